/*
 * Drives MainActivity and its CalendarFragment through Robolectric to check what a user sees and
 * does on the home screen. Tests start the activity with start() and let queued work run with
 * idle(). They reach month pages through the child fragments whose "offset" argument counts months
 * back from today, and cell() then finds a day by its formatted number in that page's grid. Some
 * tests seed state before starting: adviceToday writes straight into the copied calendar database,
 * a meeting is stored through DB, and the update and first-run tests exchange files through the
 * state directory. freshProcess() followed by start() checks what survives a restart.
 */
package com.dralanex.mmpd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dralanex.mmpd.database.DB;
import com.dralanex.mmpd.database.DatabaseHelper;
import com.dralanex.mmpd.function.SharedPref;
import com.dralanex.mmpd.item.MEETING;
import com.dralanex.mmpd.service.ApplicationService;
import com.dralanex.mmpd.util.Utils;
import com.dralanex.mmpd.view.activity.MainActivity;
import com.dralanex.mmpd.view.fragment.AboutFragmentApp;
import com.dralanex.mmpd.view.fragment.AboutFragmentUs;
import com.dralanex.mmpd.view.fragment.ApplicationPreferenceFragment;
import com.dralanex.mmpd.view.fragment.CalendarFragment;
import com.dralanex.mmpd.view.fragment.CompassFragment1;
import com.dralanex.mmpd.view.fragment.ConverterFragment;
import com.dralanex.mmpd.view.fragment.EventFragment;
import com.dralanex.mmpd.view.fragment.GanjinehFragment;
import com.dralanex.mmpd.view.fragment.IntroduceReligiousSoftwareFragment;
import com.dralanex.mmpd.view.fragment.MultiFragment;
import com.dralanex.mmpd.view.fragment.NewsFragment;
import com.dralanex.mmpd.view.fragment.PrayFragment;
import com.dralanex.mmpd.view.fragment.ReminderFragment;
import com.dralanex.mmpd.view.fragment.ZekrFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.TimeZone;

import calendar.DateConverter;
import calendar.PersianDate;

/**
 * The main window and the calendar home: start, month pages, prayer times, daily content, shortcuts,
 * drawer, update check, first-run report and day change.
 */
public class HomeTest extends AppTest {
    /**
     * Directory whose versions.json decides the update test's outcome and whose installs.jsonl
     * holds the first-run report.
     */
    private final File state = new File("/tmp/mmpd-stub");

    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Sets today's advice row of the copied calendar database: the text, or none for null.
     */
    private void adviceToday(String text) throws Exception {
        // prepareDatabase runs first so the file exists to open. Today's rows are deleted before
        // any insert, so a null text leaves the day with no advice and any other text leaves
        // exactly one row.
        new DatabaseHelper(context(), context().getFilesDir().getAbsolutePath()).prepareDatabase();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context().getFilesDir() + "/" + DatabaseHelper.DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        PersianDate today = Utils.getInstance(context()).getToday();
        db.execSQL("DELETE FROM tbMasraf WHERE Day = ? AND Month = ?", new Object[]{today.getDayOfMonth(), today.getMonth()});
        if (text != null)
            db.execSQL("INSERT INTO tbMasraf (Day, Month, QText) VALUES (?, ?, ?)", new Object[]{today.getDayOfMonth(), today.getMonth(), text});
        db.close();
    }

    private CalendarFragment home(MainActivity activity) {
        return (CalendarFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder_cal);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private View page(CalendarFragment home, int offset) {
        // Returns the view of the child month page whose "offset" argument matches, or null if no
        // child fragment has that offset.
        for (Fragment page : home.getChildFragmentManager().getFragments())
            if (page.getArguments().getInt("offset") == offset)
                return page.getView();
        return null;
    }

    /**
     * The cell of a day on the month page at that offset.
     */
    private TextView cell(CalendarFragment home, int offset, int day) {
        String number = Utils.getInstance(context()).formatNumber(day);
        ViewGroup grid = page(home, offset).findViewById(R.id.month_grid);
        // Row 0 of the grid is skipped, and each later row is searched across its seven cells; the
        // first cell whose text equals the formatted number is returned, or null if none matches.
        for (int r = 1; r < grid.getChildCount(); r++)
            for (int c = 0; c < 7; c++) {
                TextView cell = (TextView) ((ViewGroup) grid.getChildAt(r)).getChildAt(c);
                if (number.contentEquals(cell.getText()))
                    return cell;
            }
        return null;
    }

    private int background(View view) {
        // Identifies a background by the resource it was created from, or 0 when there is none, so
        // tests can compare it against drawable ids.
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void startOpensTheHomeRunsTheServiceAndShowsTodaysAdvice() throws Exception {
        // The advice row is written before start, so the dialog shown on opening must carry this
        // text.
        adviceToday("توصیه امروز");
        MainActivity activity = start();
        // The first service MainActivity starts must be ApplicationService.
        assertEquals(ApplicationService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(View.VISIBLE, MainActivity.fragment_holder_cal.getVisibility());
        PersianDate today = Utils.getInstance(activity).getToday();
        assertEquals(Utils.getInstance(activity).getMonthName(today), activity.getSupportActionBar().getTitle());
        // The drawer list has 16 entries, positions 0 to 15, which the drawer test walks through.
        assertEquals(16, ((RecyclerView) activity.findViewById(R.id.navigation_view)).getAdapter().getItemCount());
        Dialog advice = ShadowDialog.getLatestDialog();
        assertEquals("توصیه امروز", text(advice.getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void monthPagesMarkDaysAndATapShowsTheDay() throws Exception {
        adviceToday(null);
        Utils utils = Utils.getInstance(context());
        PersianDate today = utils.getToday();
        // A day other than today is chosen, so tapping it changes the selection: day 2 if today is
        // the 1st, day 1 otherwise.
        int other = today.getDayOfMonth() == 1 ? 2 : 1;
        MEETING meeting = new MEETING();
        meeting.setTitle("جلسه");
        meeting.setDate_meeting(today.getYear() + "/" + today.getMonth() + "/" + other);
        new DB(context()).AddMeeting(meeting);
        MainActivity activity = start();
        CalendarFragment home = home(activity);
        View view = home.getView();
        // Offset 0, today's month, sits at pager item 2500; the other pages are reached relative
        // to it.
        assertEquals(2500, ((ViewPager) view.findViewById(R.id.calendar_pager)).getCurrentItem());
        assertEquals(R.drawable.day_today, background(cell(home, 0, today.getDayOfMonth())));
        assertEquals(utils.dateToString(today), text(view, R.id.shamsi_date));

        TextView day = cell(home, 0, other);
        // Index 3 of getCompoundDrawables is the bottom drawable, which marks the day holding the
        // stored meeting.
        assertNotNull(day.getCompoundDrawables()[3]);
        day.performClick();
        idle();
        PersianDate chosen = new PersianDate(today.getYear(), today.getMonth(), other);
        assertEquals(R.drawable.day_selected, background(day));
        assertEquals(utils.getWeekDayName(chosen), text(view, R.id.week_day_name));
        assertEquals(utils.dateToString(chosen), text(view, R.id.shamsi_date));
        assertEquals(utils.dateToString(DateConverter.persianToCivil(chosen)), text(view, R.id.gregorian_date));
        assertEquals(utils.dateToString(DateConverter.persianToIslamic(chosen)), text(view, R.id.islamic_date));
        // Choosing another day shows the today button; pressing it returns to today and hides the
        // button again.
        assertEquals(View.VISIBLE, view.findViewById(R.id.todayfab).getVisibility());
        view.findViewById(R.id.todayfab).performClick();
        idle();
        assertEquals(utils.dateToString(today), text(view, R.id.shamsi_date));
        assertEquals(View.GONE, view.findViewById(R.id.todayfab).getVisibility());

        view.findViewById(R.id.shamsi_date).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(utils.dateToString(today), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // a day past the years of the calendar table shows its computed lunar date
        home.bringDate(new PersianDate(1416, 1, 1));
        idle();
        // The page for 1416/1/1 is at offset 12 * (year - 1416) + month - 1, the same month
        // FoundationTest's warning check reaches.
        cell(home, (today.getYear() - 1416) * 12 + today.getMonth() - 1, 2).performClick();
        idle();
        assertEquals(utils.dateToString(DateConverter.persianToIslamic(new PersianDate(1416, 1, 2))), text(view, R.id.islamic_date));

        // Farvardin's first day: a holiday with its title, and the toolbar names the month
        home.bringDate(new PersianDate(today.getYear(), 1, 1));
        idle();
        // Farvardin of this year is month - 1 pages back, and bringDate both moves the pager there
        // and selects day 1, as the selected background shows.
        int offset = today.getMonth() - 1;
        TextView nowruz = cell(home, offset, 1);
        assertEquals(activity.getResources().getColor(R.color.holiday), nowruz.getCurrentTextColor());
        assertEquals(R.drawable.day_selected, background(nowruz));
        assertEquals(activity.getResources().getStringArray(R.array.persian_months)[0], activity.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, view.findViewById(R.id.holiday_title).getVisibility());
        assertTrue(text(view, R.id.holiday_title).contains("نوروز"));
        // the page's next arrow goes to the later month
        ViewPager pager = view.findViewById(R.id.calendar_pager);
        page(home, offset).findViewById(R.id.next).performClick();
        idle();
        // The next arrow lowers the offset by one, moving the pager from 2500 + offset to 2500 +
        // offset - 1, and the toolbar turns to the second month name.
        assertEquals(2500 + offset - 1, pager.getCurrentItem());
        assertEquals(activity.getResources().getStringArray(R.array.persian_months)[1], activity.getSupportActionBar().getTitle());

        // A long press on day 10 opens a choice dialog whose negative button opens
        // ReminderFragment with its static type set to "meeting".
        cell(home, offset - 1, 10).performLongClick();
        idle();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        choice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(ReminderFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder).getClass());
        assertEquals("meeting", ReminderFragment.type);
    }

    @Test
    public void locationPromptLeadsToSettingsAndAPlaceShowsPrayerTimes() throws Exception {
        adviceToday(null);
        MainActivity activity = start();
        // Without a stored location, start shows a prompt whose positive button opens the settings
        // screen, and the fajr field stays empty.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(ApplicationPreferenceFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder).getClass());
        assertEquals("", text(home(activity).getView(), R.id.fajr));

        // The coordinates are stored as a "lat,lng" string under "Location" before going back, so
        // the home screen returns with a place and its label names the city.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("Location", "35.6892,51.3890").commit();
        activity.onBackPressed();
        idle();
        View view = home(activity).getView();
        assertTrue(text(view, R.id.oghatTV).contains("تهران"));
        int[] times = {R.id.fajr, R.id.sunrise, R.id.dhuhr, R.id.asr, R.id.sunset, R.id.maghrib, R.id.isgha, R.id.midnight};
        int last = -1;
        // The first seven times must rise strictly through the day as minutes since midnight, for
        // example "05:12" gives 312; the midnight entry is left out of the loop.
        for (int i = 0; i < 7; i++) {
            String[] clock = text(view, times[i]).split(":");
            int minutes = Integer.parseInt(clock[0]) * 60 + Integer.parseInt(clock[1]);
            assertTrue(minutes > last);
            last = minutes;
        }
        // the prompt is once only
        PreferenceManager.getDefaultSharedPreferences(activity).edit().remove("Location").commit();
        // With the location removed and the process restarted, no dialog is added, so the prompt's
        // shown state outlives the restart.
        int shown = ShadowDialog.getShownDialogs().size();
        freshProcess();
        start();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
    @Test
    public void contentButtonsShowTheSelectedDaysTextsToShareAndCopy() throws Exception {
        MainActivity activity = start();
        CalendarFragment home = home(activity);
        PersianDate today = Utils.getInstance(activity).getToday();
        // Day 1 of the current month is selected, so every text shown comes from that day.
        cell(home, 0, 1).performClick();
        idle();
        int month = today.getMonth() - 1;
        // Day of year of the 1st: the first six months have 31 days and the rest 30. For month 9,
        // month = 8 gives 8 * 31 + 1 - 2 = 247, which is 6 * 31 + 2 * 30 + 1.
        int dayOfYear = month < 7 ? month * 31 + 1 : month * 31 + 1 - (month - 6);
        int[] buttons = {R.id.qoran, R.id.hadis, R.id.sire, R.id.moshavere, R.id.sokhan, R.id.velayat, R.id.shohada, R.id.ahkam, R.id.qa};
        String[] titles = {"قرآن کریم", "حدیث روز", "سیره و سنت", "مشاوره", "سخن بزرگان", "شمیم ولایت", "شهدا", "احکام", "پرسش و پاسخ"};
        View dialog = null;
        // Each button opens a dialog with its own title, and only the first dialog's title line is
        // checked against the day of year.
        for (int i = 0; i < buttons.length; i++) {
            home.getView().findViewById(buttons[i]).performClick();
            idle();
            dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertEquals(titles[i], text(dialog, R.id.dialogtitle));
            if (i == 0)
                assertEquals("موضوع آیه روز " + dayOfYear, text(dialog, R.id.title));
        }
        // After the loop, dialog is the last one opened. Its three fields joined by newlines must
        // end with the day of year. Share starts a chooser whose wrapped intent text begins with
        // that joined text, and copy puts exactly that text on the clipboard.
        String shown = text(dialog, R.id.aye) + "\n" + text(dialog, R.id.trans) + "\n" + text(dialog, R.id.address) + "\n";
        assertTrue(shown.endsWith(dayOfYear + "\n"));
        dialog.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith(shown));
        dialog.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shown, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Reads the labels of the home shortcut tiles, in order, from CalendarFragment's static list.
     */
    private List<String> tiles() {
        java.util.ArrayList<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < CalendarFragment.wigetListshow.size(); i++)
            texts.add(CalendarFragment.wigetListshow.get(i).getText());
        return texts;
    }

    @Test
    public void shortcutsAreAddedAndRemovedAndKeptAfterARestart() throws Exception {
        start();
        assertEquals(java.util.Arrays.asList("یادآوری", "اعمال و ادعیه", "مناسبت های ماه", "افزودن"), tiles());
        RecyclerView grid = CalendarFragment.wigetRecycle;
        // Tapping the add tile at position 3 opens a list of 7 offers; choosing the seventh,
        // settings, closes the dialog and inserts that tile just before the add tile.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        idle();
        android.widget.ListView offered = (android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.wigetRecycle);
        assertEquals(7, offered.getAdapter().getCount());
        View settings = offered.getAdapter().getView(6, null, offered);
        assertEquals("تنظیمات", text(settings, R.id.wiget_txt));
        settings.performClick();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(java.util.Arrays.asList("یادآوری", "اعمال و ادعیه", "مناسبت های ماه", "تنظیمات", "افزودن"), tiles());

        // closing tile 1 leaves tile 10 as it is
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        View close = first.itemView.findViewById(R.id.wiget_close);
        // A long press reveals the tile's close button and pressing it removes that tile, while a
        // long press on the add tile leaves its close button hidden.
        first.itemView.performLongClick();
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        idle();
        assertEquals(java.util.Arrays.asList("اعمال و ادعیه", "مناسبت های ماه", "تنظیمات", "افزودن"), tiles());
        grid.findViewHolderForAdapterPosition(3).itemView.performLongClick();
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.wiget_close).getVisibility());

        // The removal is still in place after a restart.
        freshProcess();
        start();
        assertEquals(java.util.Arrays.asList("اعمال و ادعیه", "مناسبت های ماه", "تنظیمات", "افزودن"), tiles());
    }

    @Test
    public void drawerOpensEachScreenWithItsPictureAndBackReturnsHome() {
        MainActivity activity = start();
        // Indexed by drawer position: 0 and 1 hold no screen here, and position 15 has no entry
        // because it finishes the activity.
        Class<?>[] screens = {null, null, ConverterFragment.class, CompassFragment1.class, ReminderFragment.class,
                ZekrFragment.class, PrayFragment.class, EventFragment.class, GanjinehFragment.class, NewsFragment.class,
                MultiFragment.class, ApplicationPreferenceFragment.class, IntroduceReligiousSoftwareFragment.class,
                AboutFragmentApp.class, AboutFragmentUs.class};
        RecyclerView drawer = activity.findViewById(R.id.navigation_view);
        DrawerLayout layout = activity.findViewById(R.id.drawer_layout);
        for (int position = 2; position <= 15; position++) {
            // Each position is scrolled into view first, so findViewHolderForAdapterPosition
            // returns a bound holder to click.
            drawer.scrollToPosition(position);
            idle();
            drawer.findViewHolderForAdapterPosition(position).itemView.performClick();
            idle();
            if (position == 15)
                break;
            assertEquals(screens[position], activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder).getClass());
            // Each screen swaps the toolbar picture to Tool_Pic at its position and hides the
            // calendar holder.
            assertEquals((int) MainActivity.Tool_Pic[position], shadowOf(MainActivity.img.getDrawable()).getCreatedFromResId());
            assertEquals(View.GONE, MainActivity.fragment_holder_cal.getVisibility());
            // back first closes an open drawer, then returns to the calendar
            layout.openDrawer(GravityCompat.START, false);
            activity.onBackPressed();
            assertEquals(position, MainActivity.menuPosition);
            layout.closeDrawer(GravityCompat.START, false);
            activity.onBackPressed();
            idle();
            assertEquals(View.VISIBLE, MainActivity.fragment_holder_cal.getVisibility());
            assertEquals((int) MainActivity.Tool_Pic[1], shadowOf(MainActivity.img.getDrawable()).getCreatedFromResId());
        }
        // Pressing position 15 in the last pass finished the activity.
        assertTrue(activity.isFinishing());

        // On a fresh start, back on the home screen finishes the activity and menuPosition is 0.
        MainActivity again = start();
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertEquals(0, MainActivity.menuPosition);
    }

    @Test
    public void updateDialogOpensTheStoreWhenTheServerListsANewerVersion() throws Exception {
        MainActivity current = start();
        // With no versions.json present, the test waits on a condition that is never met;
        // afterwards neither the window nor any shown dialog has the update title.
        waitFor(() -> false);
        assertNull(current.getWindow().getDecorView().getRootView().findViewById(R.id.internet_dialog_txt_title));
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            assertNull(dialog.findViewById(R.id.internet_dialog_txt_title));

        File versions = new File(state, "versions.json");
        state.mkdirs();
        // A version list that names the package with 5.5.0 makes the next start show the update
        // dialog; its positive button closes the dialog and opens the store's details page for the
        // package.
        Files.write(versions.toPath(), "{\"com.dralanex.mmpd\": \"5.5.0\"}".getBytes());
        try {
            MainActivity activity = start();
            waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.internet_dialog_txt_title) != null);
            Dialog update = ShadowDialog.getLatestDialog();
            assertEquals("نسخه جدید در دسترس میباشد!", text(update.getWindow().getDecorView(), R.id.internet_dialog_txt_title));
            update.findViewById(R.id.internet_dialog_btn_positive).performClick();
            assertFalse(update.isShowing());
            assertEquals("bazaar://details?id=com.dralanex.mmpd", shadowOf(activity).getNextStartedActivity().getDataString());
        } finally {
            // The file is deleted even when an assertion fails, so later tests start with no newer
            // version listed.
            versions.delete();
        }
    }

    @Test
    public void firstRunIsReportedOnceAndOkClearsTheFlag() throws Exception {
        File installs = new File(state, "installs.jsonl");
        // A model unique to this run tags the report, so only this run's lines are counted in a
        // file that may also hold lines from earlier runs.
        String model = "first run " + System.nanoTime();
        ShadowBuild.setModel(model);
        assertTrue(SharedPref.isFirst(context()));
        start();
        // Sending the report clears the first-run flag, and the wait ends once isFirst turns
        // false.
        waitFor(() -> !SharedPref.isFirst(context()));
        assertFalse(SharedPref.isFirst(context()));
        List<String> lines = Files.readAllLines(installs.toPath());
        lines.removeIf(line -> !line.contains(model));
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).contains("\"appname\": \"com.dralanex.mmpd\""));
        // After a restart the flag stays cleared and no second line with this model appears.
        freshProcess();
        start();
        waitFor(() -> false);
        assertEquals(1, Files.readAllLines(installs.toPath()).stream().filter(line -> line.contains(model)).count());
    }

    @Test
    public void aNewDayRestartsTheActivityOnResume() {
        TimeZone zone = TimeZone.getDefault();
        try {
            // Etc/GMT+12 and Etc/GMT-14 are 26 hours apart, so the local date moves forward by at
            // least one day between the two zones.
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            idle();
            // ApplicationService is started before the zone change, and the broadcast that follows
            // must leave dayIsPassed set on the paused activity.
            Robolectric.buildService(ApplicationService.class).create().startCommand(0, 1);
            controller.pause();
            // the clock is now a day further on in the device's zone
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14"));
            context().sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
            idle();
            assertTrue(controller.get().dayIsPassed);
            // Resuming with dayIsPassed set finishes the activity and starts a new MainActivity.
            controller.resume();
            assertTrue(controller.get().isFinishing());
            assertEquals(MainActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The default zone is restored even on failure, so later tests run in the usual zone.
            TimeZone.setDefault(zone);
        }
    }
}
