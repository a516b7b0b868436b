/*
 * Robolectric tests of the app's content screens: each test starts MainActivity through AppTest,
 * opens a drawer position, acts on the fragment's views with click() and checks texts, snackbars,
 * toasts, dialogs and started intents. The helpers share the fields a and v, so show(), or start()
 * and open(), must run before click() or text(). Every share check goes through sharedAndCopied().
 */
package com.dralanex.mmpd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dralanex.mmpd.database.DatabaseHelper;
import com.dralanex.mmpd.function.SharedPref;
import com.dralanex.mmpd.item.EVENT;
import com.dralanex.mmpd.util.Utils;
import com.dralanex.mmpd.view.activity.MainActivity;
import com.dralanex.mmpd.view.fragment.AboutFragmentUs;
import com.dralanex.mmpd.view.fragment.CalendarFragment;
import com.dralanex.mmpd.view.fragment.EventFragment;
import com.dralanex.mmpd.view.fragment.GanjinehFragment;
import com.dralanex.mmpd.view.fragment.PrayFragment;
import com.dralanex.mmpd.view.fragment.ZekrFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import calendar.CivilDate;
import calendar.DateConverter;
import calendar.PersianDate;

public class ContentTest extends AppTest {
    private MainActivity a;
    private View v;

    /**
     * Sets both fields that the other helpers read; v is the view of the fragment shown at that
     * drawer position.
     */
    private View show(int position) {
        a = start();
        v = open(a, position).getView();
        return v;
    }

    /**
     * The idle after the click lets posted work run, so the asserts see the screen's updated
     * state.
     */
    private View click(int id) {
        View view = v.findViewById(id);
        view.performClick();
        idle();
        return view;
    }

    private String text(int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private String snackbar() {
        return ((TextView) a.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    /** The text handed to the share chooser and the clipboard by the share and copy icons. */
    private String[] sharedAndCopied() {
        click(R.id.share);
        // The share icon starts a chooser; the intent actually shared rides in its EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        click(R.id.copy);
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying also shows a toast, checked here for every caller.
        assertEquals(ShadowToast.getTextOfLatestToast().trim(), "در کلیپ بورد کپی شد");
        return new String[]{shared, clipboard.getPrimaryClip().getItemAt(0).getText().toString()};
    }

    @Test
    public void homeShortcutsOpenTheirScreens() {
        // Set before start() so the home list shows these four shortcuts in this order; the i-th
        // shortcut must open screens[i] and leave the drawer at drawer[i].
        SharedPref.setDefaults("wiget", "2,3,6,9", RuntimeEnvironment.getApplication());
        a = start();
        Class<?>[] screens = {PrayFragment.class, EventFragment.class, ZekrFragment.class, GanjinehFragment.class};
        int[] drawer = {6, 7, 5, 8};
        for (int i = 0; i < screens.length; i++) {
            CalendarFragment.wigetRecycle.findViewHolderForAdapterPosition(i).itemView.performClick();
            idle();
            assertEquals(screens[i], a.getSupportFragmentManager().findFragmentById(R.id.fragment_holder).getClass());
            assertEquals(drawer[i], MainActivity.menuPosition);
        }
    }

    @Test
    public void zekrCounterCountsToTheTarget() {
        // Position 5 shows ZekrFragment, as the shortcut test also expects. Counting is refused
        // until a zekr is chosen and a target is typed; the untouched count shows a Latin 0, while
        // counted values show Persian digits.
        show(5);
        click(R.id.countUp);
        assertEquals("ذکر مورد نظر را انتخاب کنید", snackbar());
        ((Spinner) v.findViewById(R.id.zekr)).setSelection(1);
        TextView target = v.findViewById(R.id.countEdt);
        click(R.id.countUp);
        assertEquals("لطفا تعداد ذکر را وارد نمایید", target.getError().toString());
        assertEquals("0", text(R.id.zekrCount));
        target.setText("2");
        click(R.id.countUp);
        click(R.id.countUp);
        assertEquals("۲", text(R.id.zekrCount));
        // Runs any timed work queued by the earlier clicks before the third click, which at the
        // target of 2 must show the finished message and leave the count at 2.
        shadowOf(a.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        click(R.id.countUp);
        assertEquals("ذکر شما به پایان رسید", snackbar());
        assertEquals("۲", text(R.id.zekrCount));
        click(R.id.zero);
        assertEquals("0", text(R.id.zekrCount));
        ((TextView) v.findViewById(R.id.startEdt)).setText("1");
        // The start field takes effect as soon as it is typed, without a click.
        assertEquals("۱", text(R.id.zekrCount));
        // an emptied start field counts from zero
        ((TextView) v.findViewById(R.id.startEdt)).setText("");
        click(R.id.countUp);
        assertEquals("۱", text(R.id.zekrCount));
    }

    @Test
    public void prayShowsTheDeedsAndPrayersOfToday() {
        // Position 6 opens on the amal tab with the month's text; the zekr and namaz tabs show the
        // weekday's text, and linamal is visible only on the amal tab.
        show(6);
        String weekDay = Utils.getInstance(a).getWeekDayName(Utils.getInstance(a).getToday());
        String monthDeeds = text(R.id.text2);
        assertTrue(monthDeeds.startsWith("اعمال ماه "));
        click(R.id.zekr);
        assertEquals("ذکر روز " + weekDay, text(R.id.text2));
        assertEquals(View.GONE, v.findViewById(R.id.linamal).getVisibility());
        click(R.id.amal);
        assertEquals(View.VISIBLE, v.findViewById(R.id.linamal).getVisibility());
        assertEquals(monthDeeds, text(R.id.text2));
        click(R.id.namaz);
        assertTrue(((RadioButton) v.findViewById(R.id.namaz)).isChecked());
        assertEquals("نماز روز " + weekDay, text(R.id.text2));
        String[] out = sharedAndCopied();
        // The shared text is the shown text followed by a line with the app's name; the copied
        // text is the shown text alone.
        assertTrue(out[0].startsWith("نماز روز " + weekDay + "\nتقویم شمیم یار97"));
        assertEquals("نماز روز " + weekDay, out[1]);
        // the two rows of tabs are one set
        click(R.id.amal);
        assertFalse(((RadioButton) v.findViewById(R.id.namaz)).isChecked());
        assertTrue(((RadioButton) v.findViewById(R.id.amal)).isChecked());
        assertEquals(monthDeeds, text(R.id.text2));
        click(R.id.zekr);
        click(R.id.ziyarat);
        click(R.id.zekr);
        assertEquals("ذکر روز " + weekDay, text(R.id.text2));
    }

    @Test
    public void monthEventsBrowseSearchAndDescribe() {
        // Position 7 is the occasions list; shown keeps the count for today's month for the check
        // after the screen is reopened.
        show(7);
        String[] months = a.getResources().getStringArray(R.array.persian_months);
        ListView list = v.findViewById(R.id.eventlist);
        int shown = list.getAdapter().getCount();
        assertEquals(months[Utils.getInstance(a).getToday().getMonth() - 1], text(R.id.month));
        // next steps forward one month; the bound of 12 steps ends the loop if Farvardin never
        // comes up.
        for (int i = 0; !text(R.id.month).equals(months[0]); i++) {
            assertTrue(i < 12);
            click(R.id.next);
        }
        Adapter adapter = list.getAdapter();
        // Occasions must come sorted by day, with ties allowed.
        for (int i = 1; i < adapter.getCount(); i++)
            assertTrue(((EVENT) adapter.getItem(i - 1)).getDay() <= ((EVENT) adapter.getItem(i)).getDay());
        int farvardin = adapter.getCount();
        click(R.id.nexttxt);
        assertEquals(months[1], text(R.id.month));
        // a whole year back gives the same occasions
        int ordibehesht = list.getAdapter().getCount();
        for (int i = 0; i < 12; i++)
            click(R.id.prevtxt);
        assertEquals(ordibehesht, list.getAdapter().getCount());
        // prev steps back one month, here from the previous year's Ordibehesht to its Farvardin.
        click(R.id.prev);
        assertEquals(months[0], text(R.id.month));
        assertEquals(farvardin, list.getAdapter().getCount());
        ((TextView) v.findViewById(R.id.searchEdt)).setText("عید نوروز");
        click(R.id.SearchBtn);
        // Searching for Nowruz must find the four occasions on days 1 to 4.
        assertEquals(4, list.getAdapter().getCount());
        for (int i = 0; i < 4; i++)
            assertEquals(i + 1, ((EVENT) list.getAdapter().getItem(i)).getDay());
        // Tapping position 1, the second result, opens a dialog with that day's description.
        list.performItemClick(null, 1, 1);
        idle();
        assertEquals("دومین روز تعطیلات نوروز است.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());

        // without the calendar table's rows for today and for the Esfand day that the step back
        // from Farvardin looks up, the lunar occasions are still placed
        PersianDate today = Utils.getInstance(a).getToday();
        // Opened from the app's files directory, where the app keeps this database, and edited
        // directly.
        SQLiteDatabase calendar = SQLiteDatabase.openDatabase(a.getFileStreamPath(DatabaseHelper.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        String year = "" + today.getYear();
        calendar.delete("tbMain", "Year = ? AND Month = ? AND Day = ?", new String[]{year, "" + today.getMonth(), "" + today.getDayOfMonth()});
        // Esfand has 29 days in common years, so the day is capped at 29; e.g. on the 31st the row
        // for 29 Esfand is removed.
        calendar.delete("tbMain", "Year = ? AND Month = 12 AND Day = ?", new String[]{year, "" + Math.min(today.getDayOfMonth(), 29)});
        calendar.close();
        click(R.id.next);
        // The list still fills after the rows are gone: Ordibehesht keeps its count, and the step
        // back to Esfand works.
        assertEquals(ordibehesht, list.getAdapter().getCount());
        click(R.id.prev);
        click(R.id.prev);
        assertEquals(months[11], text(R.id.month));
        // Leaving for drawer position 1 and coming back must open on today's month again, with its
        // original count.
        a.selectItem(1);
        v = open(a, 7).getView();
        assertEquals(shown, ((ListView) v.findViewById(R.id.eventlist)).getAdapter().getCount());
    }

    @Test
    public void treasuryShowsTodaysItemOfEachCategory() {
        // Position 8 picks each category's item by the day of the Persian year.
        show(8);
        PersianDate today = Utils.getInstance(a).getToday();
        CivilDate first = DateConverter.persianToCivil(new PersianDate(today.getYear(), 1, 1));
        CivilDate now = DateConverter.persianToCivil(today);
        // day is 1 on 1 Farvardin: it counts the days between the Gregorian equivalents of 1
        // Farvardin and today, plus one; e.g. 3 Farvardin gives 2 + 1 = 3.
        long day = ChronoUnit.DAYS.between(LocalDate.of(first.getYear(), first.getMonth(), first.getDayOfMonth()),
                LocalDate.of(now.getYear(), now.getMonth(), now.getDayOfMonth())) + 1;
        assertEquals("موضوع آیه روز " + day, text(R.id.title));
        int[] tabs = {R.id.hadis, R.id.sire, R.id.moshavere, R.id.sokhan, R.id.shohada, R.id.ahkam, R.id.qa, R.id.qoran, R.id.velayat};
        for (int tab : tabs) {
            click(tab);
            assertTrue(text(R.id.trans).endsWith(" روز " + day));
        }
        // After the tab clicks the title is hidden, and the last tab clicked, velayat, is the one
        // shared below.
        assertEquals(View.GONE, v.findViewById(R.id.title).getVisibility());
        String[] out = sharedAndCopied();
        String item = "متن ولایت روز " + day + "\nمنبع ولایت روز " + day + "\n";
        assertTrue(out[0].startsWith(item + "تقویم شمیم یار97"));
        assertEquals(item, out[1]);
    }

    @Test
    public void religiousSoftwareOffersInstallOrRun() {
        // Position 12 lists two programs: the first offers to install, the second to run.
        ListView list = show(12).findViewById(R.id.ReligiousSoftwareList);
        assertEquals(2, list.getAdapter().getCount());
        View install = list.getAdapter().getView(0, null, list);
        View run = list.getAdapter().getView(1, null, list);
        TextView installButton = install.findViewById(R.id.img);
        TextView runButton = run.findViewById(R.id.img);
        assertEquals("نصب", installButton.getText().toString());
        assertEquals("اجرا", runButton.getText().toString());
        installButton.performClick();
        // Install opens the market page of the program's package; run starts an activity, here
        // MainActivity.
        assertEquals("market://details?id=com.example.religious", shadowOf(a).getNextStartedActivity().getDataString());
        runButton.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // a device with no app for the link says so
        shadowOf(a.getApplication()).checkActivities(true);
        installButton.performClick();
        assertEquals("برنامه ای برای باز کردن پیوند دانلود یافت نشد", ShadowToast.getTextOfLatestToast());
        // An item click recolors the title of the clicked row.
        list.performItemClick(install, 0, 0);
        assertEquals(a.getResources().getColor(R.color.dark_text_day_name),
                ((TextView) install.findViewById(R.id.title)).getCurrentTextColor());
    }

    @Test
    public void religiousSoftwareOfflineShowsOnlyAToast() {
        // With no active network and no networks at all, the screen never sets an adapter and only
        // shows the disconnect toast.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).clearAllNetworks();
        ListView list = show(12).findViewById(R.id.ReligiousSoftwareList);
        assertNull(list.getAdapter());
        assertEquals(a.getString(R.string.disconnect), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutTheAppSharesAndCopiesItsText() {
        // Position 13 is the app's about page; the shared text must begin with the whole copied
        // text.
        show(13);
        assertTrue(text(R.id.text3).startsWith("نرم افزار تقویم «شمیم یار»"));
        String[] out = sharedAndCopied();
        assertTrue(out[1].startsWith("نرم افزار تقویم «شمیم یار»"));
        assertTrue(out[0].startsWith(out[1]));
    }

    @Test
    public void aboutUsShowsTheCentersPage() {
        // Position 14 must show AboutFragmentUs, checked by its type and by the center's name in
        // its text.
        a = start();
        Fragment us = open(a, 14);
        assertTrue(us instanceof AboutFragmentUs);
        v = us.getView();
        assertTrue(text(R.id.text3).contains("مرکز ملی پاسخگویی به سؤالات دینی"));
    }
}
