package com.dralanex.mmpd;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.dralanex.mmpd.util.UpdateUtils;
import com.dralanex.mmpd.util.Utils;
import com.dralanex.mmpd.view.activity.MainActivity;
import com.dralanex.mmpd.view.fragment.CalendarFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as a user does, from MainActivity. The app keeps process-wide state in statics,
 * which a new process would not have; each test starts from that clean state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshProcess() throws Exception {
        for (Class<?> c : new Class<?>[]{Utils.class, UpdateUtils.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("myInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
        MainActivity.menuPosition = 0;
        CalendarFragment.wigetList.clear();
        CalendarFragment.wigetListshow = new ArrayList<>();
        CalendarFragment.wigetListNotShow.clear();
    }

    protected MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Opens a drawer position as a tap on the drawer does and returns the fragment it shows.
     */
    protected Fragment open(MainActivity activity, int position) {
        activity.selectItem(position);
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for work that comes back from the app's own
     * threads (network calls to the stub server).
     */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        idle();
    }
}
