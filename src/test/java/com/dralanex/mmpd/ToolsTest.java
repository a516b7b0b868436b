/*
 * Robolectric tests that reach the settings, converter and compass screens and check what they
 * show. Each test starts MainActivity with start(), inherited from AppTest. It reaches a screen
 * either by clicking a tile in the wigetRecycle list or by calling open(activity, position), and
 * then checks the fragment it gets. The converter test fills the date fields and presses the
 * button through convert(), then reads the results through text().
 */
package com.dralanex.mmpd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralanex.mmpd.function.SharedPref;
import com.dralanex.mmpd.view.activity.MainActivity;
import com.dralanex.mmpd.view.fragment.ApplicationPreferenceFragment;
import com.dralanex.mmpd.view.fragment.CompassFragment1;
import com.dralanex.mmpd.view.fragment.ConverterFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ToolsTest extends AppTest {

    @Test
    public void settingsConverterAndCompassOpenFromDrawerAndShortcuts() {
        // Saved before start() so the activity can read it when it builds its tiles; tiles 0, 1
        // and 2 must open the screens listed below, in that order.
        SharedPref.setDefaults("wiget", "10,5,4", RuntimeEnvironment.getApplication());
        MainActivity activity = start();
        Class<?>[] screens = {ApplicationPreferenceFragment.class, ConverterFragment.class, CompassFragment1.class};
        // Drawer positions given to open() for the same three screens, matched index for index
        // with screens.
        int[] positions = {11, 2, 3};
        for (int i = 0; i < 3; i++) {
            RecyclerView tiles = activity.findViewById(R.id.wigetRecycle);
            // findViewHolderForAdapterPosition gives null for a tile that is not laid out, so this
            // needs at least three tiles on screen.
            tiles.findViewHolderForAdapterPosition(i).itemView.performClick();
            idle();
            assertTrue(screens[i].isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder)));
            activity.onBackPressed();
            assertTrue(screens[i].isInstance(open(activity, positions[i])));
            // Going back and idling before the next pass lets it find the tile list on the home
            // screen again.
            activity.onBackPressed();
            idle();
        }
    }

    @Test
    public void converterShowsTheDayInAllThree() {
        View v = open(start(), 2).getView();
        int[] types = {R.id.converter_shamsi, R.id.converter_islamic, R.id.converter_gregorian};
        // Each row is the same day, 20 March 2024, written in its own calendar, with the Shamsi
        // row in Persian digits; so every pass expects the same three results.
        String[][] dates = {{"۱۴۰۳", "۱", "۱"}, {"1445", "9", "10"}, {"2024", "3", "20"}};
        for (int i = 0; i < 3; i++) {
            v.findViewById(types[i]).performClick();
            convert(v, dates[i]);
            assertEquals("۱ فروردین ۱۴۰۳", text(v, R.id.converter_shamsi_result));
            assertEquals("۱۰ رمضان ۱۴۴۵", text(v, R.id.converter_islamic_result));
            assertEquals("۲۰ مارس ۲۰۲۴", text(v, R.id.converter_gregorian_result));
        }
        // The Gregorian type is still selected from the last pass, and month 13 is invalid, so the
        // latest toast must be the error message.
        convert(v, new String[]{"2024", "13", "1"});
        assertEquals("روز، ماه و سال درستی وارد کنید", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void compassWithoutPlaceSaysSo() {
        View v = open(start(), 3).getView();
        // This test saves no place before start(), so the needle is hidden and a hint is shown
        // instead.
        assertEquals(View.GONE, v.findViewById(R.id.compass_needle).getVisibility());
        assertEquals("برای جهت قبله، از قسمت تنظیمات محل زندگی خود را انتخاب کنید", text(v, R.id.qibla));
    }

    /**
     * date holds year, month and day in that order; the calendar type must already be selected.
     */
    private void convert(View v, String[] date) {
        ((EditText) v.findViewById(R.id.converter_year)).setText(date[0]);
        ((EditText) v.findViewById(R.id.converter_month)).setText(date[1]);
        ((EditText) v.findViewById(R.id.converter_day)).setText(date[2]);
        v.findViewById(R.id.converter_button).performClick();
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
