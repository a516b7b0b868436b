/*
 * Exercises the reminder screens of MainActivity under Robolectric by saving, editing, searching
 * and deleting events, meetings and notes. It checks both what DB holds and which alarms the
 * shadow AlarmManager has scheduled. Each test calls startApp first, which sets the activity and
 * database fields the helpers use. Helpers act on the fragment in fragment_holder after idling,
 * fill the NumberPickers of date and time dialogs, and delete through the static show_delete
 * dialog. Alarms are told apart by the "title" extra of their PendingIntent; ring sends one,
 * builds AlarmReceiverActivity from the intent it started and keeps the shadow of its media player
 * in sound.
 */
package com.dralanex.mmpd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralanex.mmpd.database.DB;
import com.dralanex.mmpd.function.show_delete;
import com.dralanex.mmpd.item.EVENT;
import com.dralanex.mmpd.item.HolderView;
import com.dralanex.mmpd.item.MEETING;
import com.dralanex.mmpd.view.activity.AlarmReceiverActivity;
import com.dralanex.mmpd.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import calendar.CivilDate;
import calendar.DateConverter;
import calendar.PersianDate;

public class RemindersTest extends AppTest {

    /**
     * Id of the Material snackbar's text view, looked up on the activity rather than on the
     * fragment.
     */
    private static final int SNACKBAR = com.google.android.material.R.id.snackbar_text;
    /**
     * Set by startApp, and null until a test calls it.
     */
    private MainActivity a;
    private DB db;
    /**
     * Shadow of the media player created last after ring, read to check whether the alarm sound
     * plays or has ended.
     */
    private ShadowMediaPlayer sound;

    private void startApp() {
        a = start();
        db = new DB(a);
    }

    /**
     * Idling first lets pending fragment transactions commit, so the view returned belongs to the
     * screen now shown.
     */
    private View screen() {
        idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_holder).getView();
    }

    /**
     * Idles after the click, so its effects are done before the next step reads the screen.
     */
    private void tap(int id) {
        screen().findViewById(id).performClick();
        idle();
    }

    private void type(int id, String text) {
        ((EditText) screen().findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The snackbar's text, once the one that it replaces has gone: their animations take clock time. */
    private String snackbar() {
        // Moves the main looper clock on by one second before reading the text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return text(a, SNACKBAR);
    }

    /** Opens the add screen from the drawer's reminder list with the given type tab checked. */
    private void add(int tab) {
        // Drawer item 4 opens the reminder list; tap idles after each step, so the tab is checked
        // before the add button is pressed.
        open(a, 4);
        tap(tab);
        tap(R.id.addfab);
    }

    private void saveEvent(String title) {
        // Only the title is set; the date, time and repeat stay at the add screen's defaults.
        add(R.id.eventrb);
        type(R.id.title, title);
        tap(R.id.ok);
    }

    /** Sets the pickers of the date or time dialog that the button opens and confirms it. */
    private void pick(int button, int... values) {
        // The values go to the dialog's pickers in the order that pickers collects them.
        tap(button);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        pickers(dialog.getWindow().getDecorView(), pickers);
        for (int i = 0; i < values.length; i++) {
            // The old value is read before setValue because the listener is told both the old and
            // the new value.
            int old = pickers.get(i).getValue();
            pickers.get(i).setValue(values[i]);
            // a turn of the wheel tells its listener
            NumberPicker.OnValueChangeListener listener = shadowOf(pickers.get(i)).getOnValueChangeListener();
            // NumberPicker.setValue does not call the change listener, so the test calls it
            // itself, skipping pickers that have none.
            if (listener != null)
                listener.onValueChange(pickers.get(i), old, values[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void pickers(View view, List<NumberPicker> found) {
        // Searches depth first in child order, so pickers are collected in the order the layout
        // nests them.
        if (view instanceof NumberPicker)
            found.add((NumberPicker) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                pickers(((ViewGroup) view).getChildAt(i), found);
    }

    private ListView list() {
        return screen().findViewById(R.id.remiderlist);
    }

    private View row(int position) {
        // Builds a fresh row from the adapter instead of reading a child of the ListView, so it
        // works whether or not the list has been laid out.
        return list().getAdapter().getView(position, null, list());
    }

    private void delete(int position) {
        row(position).findViewById(R.id.delete).performClick();
        // The dialog must be open before its ok button is pressed and closed after the deletion.
        assertTrue(show_delete.d.isShowing());
        show_delete.ok_btn.performClick();
        idle();
        assertFalse(show_delete.d.isShowing());
    }

    private List<ScheduledAlarm> scheduled() {
        return shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private static String title(ScheduledAlarm alarm) {
        // The title comes from the "title" extra of the intent saved in the alarm's PendingIntent.
        return shadowOf(alarm.operation).getSavedIntent().getStringExtra("title");
    }

    private ScheduledAlarm alarm(String title) {
        for (ScheduledAlarm alarm : scheduled())
            if (title(alarm).equals(title))
                return alarm;
        // Returns null when no alarm has the title, so a caller that uses the result then fails.
        return null;
    }

    /** The titles of the scheduled alarms, sorted and joined by commas. */
    private String alarms() {
        List<String> titles = new ArrayList<>();
        for (ScheduledAlarm alarm : scheduled())
            titles.add(title(alarm));
        // Natural order makes the result independent of scheduling order; duplicates are kept, one
        // entry for each alarm.
        titles.sort(null);
        return String.join(",", titles);
    }

    /** Fires the alarm as AlarmManager does and opens the screen that its PendingIntent starts. */
    private ActivityController<AlarmReceiverActivity> ring(ScheduledAlarm alarm) throws Exception {
        // Any data source is given empty media info so the shadow player can play it; the create
        // listener stores the new player's shadow in sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sound = shadow);
        alarm.operation.send();
        // The activity is built from the intent that sending the PendingIntent started, as the
        // system would start it.
        return Robolectric.buildActivity(AlarmReceiverActivity.class,
                shadowOf(a.getApplication()).getNextStartedActivity()).setup();
    }

    private static String shown(Activity alarm) {
        // Title, date and time are joined by single spaces, the form the tests compare against.
        return text(alarm, R.id.title) + " " + text(alarm, R.id.date) + " " + text(alarm, R.id.time);
    }

    @Test
    public void listSearchEditAndDelete() {
        startApp();
        saveEvent("alpha");
        saveEvent("beta");
        open(a, 1);
        RecyclerView tiles = a.findViewById(R.id.wigetRecycle);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            HolderView tile = (HolderView) tiles.getChildViewHolder(tiles.getChildAt(i));
            // Only the tile whose Id is 1 is clicked; it shows the reminder list in
            // fragment_holder.
            if (tile.Id == 1)
                tile.itemView.performClick();
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.fragment_holder).getVisibility());
        // Both saved events are listed.
        assertEquals(2, list().getCount());

        // Tapping the first row opens its editor with its title filled in.
        row(0).performClick();
        assertEquals("alpha", ((EditText) screen().findViewById(R.id.title)).getText().toString());
        type(R.id.title, "gamma");
        tap(R.id.ok);
        // The edit moves the event's own alarm and leaves the other one.
        assertEquals("beta,gamma", alarms());

        // Searching for "bet" leaves only beta; deleting that row removes beta's alarm while
        // gamma's stays.
        type(R.id.searchEdt, "bet");
        tap(R.id.SearchBtn);
        assertEquals(1, list().getCount());
        delete(0);
        assertEquals(0, list().getCount());
        // One event is left in the database.
        assertEquals(1, db.GetEvent().size());
        assertEquals("gamma", alarms());
    }

    @Test
    public void eventOnceAtThePickedDateAndTime() {
        startApp();
        add(R.id.eventrb);
        tap(R.id.ok);
        // Pressing ok with an empty title shows this snackbar and saves nothing.
        assertEquals("لطفا عنوان را وارد کنید", snackbar());
        assertEquals(0, db.GetEvent().size());

        type(R.id.title, "alpha");
        // The second value, 0, selects the first month: picking 1405, 0, 1 is expected to give the
        // Persian date 1405/1/1 below.
        pick(R.id.year, 1405, 0, 1);
        // Picks hour 8 and minute 30.
        pick(R.id.timebtn, 8, 30);
        tap(R.id.ok);
        assertEquals("alpha", db.GetEvent().get(0).getTitle());
        CivilDate c = DateConverter.persianToCivil(new PersianDate(1405, 1, 1));
        Calendar expected = Calendar.getInstance();
        // Calendar months are zero-based, hence getMonth() - 1.
        expected.set(c.getYear(), c.getMonth() - 1, c.getDayOfMonth(), 8, 30, 0);
        // set keeps the current milliseconds, so both sides drop them by integer division.
        assertEquals(expected.getTimeInMillis() / 1000, scheduled().get(0).triggerAtTime / 1000);
    }

    /** Asserts that each alarm of the title repeats by the days from its next occurrence on. */
    private void upcoming(String title, int days) {
        // Each alarm with the title must repeat every given number of days and trigger after now
        // but within one interval.
        long now = System.currentTimeMillis();
        for (ScheduledAlarm alarm : scheduled())
            if (title(alarm).equals(title)) {
                assertEquals(AlarmManager.INTERVAL_DAY * days, alarm.interval);
                assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + alarm.interval);
            }
    }

    @Test
    public void eventWeeklyAndMonthlyRepeat() {
        startApp();
        add(R.id.eventrb);
        type(R.id.title, "weekly");
        // The dayly option shows the weekday toggles.
        tap(R.id.dayly);
        int[] week = {R.id.saterday, R.id.sunday, R.id.monday, R.id.tusday, R.id.wendsday, R.id.thersday, R.id.friday};
        for (int day : week)
            tap(day);
        tap(R.id.ok);
        // The stored days start with a comma and follow a fixed order from monday to sunday, not
        // the order they were tapped.
        assertEquals(",monday,tusday,wendsday,thersday,firday,saterday,sunday", db.GetEvent().get(0).getRepeat_day());
        // one alarm a weekday, each at its next occurrence
        assertEquals("weekly,weekly,weekly,weekly,weekly,weekly,weekly", alarms());
        upcoming("weekly", 7);
        // The seven alarms must fall on seven distinct weekdays, one each.
        java.util.Set<Integer> weekdays = new java.util.HashSet<>();
        for (ScheduledAlarm alarm : scheduled()) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            weekdays.add(at.get(Calendar.DAY_OF_WEEK));
        }
        assertEquals(7, weekdays.size());
        // an edit to Monday only keeps Monday's alarm; deleting the event removes it
        row(0).performClick();
        for (int i = 0; i < week.length; i++)
            if (week[i] != R.id.monday)
                tap(week[i]);
        tap(R.id.ok);
        assertEquals("weekly", alarms());
        delete(0);
        // With no alarms left, the joined string is empty.
        assertEquals("", alarms());

        add(R.id.eventrb);
        type(R.id.title, "monthly");
        tap(R.id.monthly);
        ((NumberPicker) screen().findViewById(R.id.monthday)).setValue(0);
        tap(R.id.ok);
        assertEquals("0", db.GetEvent().get(0).getRepeat_day());
        // Monthly repeats are scheduled every 30 days.
        upcoming("monthly", 30);
    }

    @Test
    public void meetingRemindsAtItsReminderTime() throws Exception {
        startApp();
        // The event saved first shows that the meeting's alarm does not replace it.
        saveEvent("alpha");
        add(R.id.meetingrb);
        type(R.id.title2, "team");
        // a day that the current month may lack
        pick(R.id.dateBtn2, 1406, 0, 31);
        // Picks 7:05.
        pick(R.id.timeBtn3, 7, 5);
        tap(R.id.ok);
        assertEquals("team", db.GetMeeting().get(0).getTitle());
        // The meeting's alarm is its own: the event's alarm stays.
        assertEquals("alpha,team", alarms());

        row(0).performClick();
        type(R.id.title2, "board");
        tap(R.id.ok);
        MEETING meeting = db.GetMeeting().get(0);
        // The stored reminder time uses Persian digits, with no zero padding on the minute.
        assertEquals("۷:۵", meeting.getTime_remind());
        assertEquals("alpha,board", alarms());
        // Ringing the edited alarm shows the new title with the stored date and time.
        assertEquals("board " + meeting.getDate_remind() + " ۷:۵", shown(ring(alarm("board")).get()));

        delete(0);
        assertEquals(0, db.GetMeeting().size());
        // Deleting the meeting leaves only the event's alarm.
        assertEquals("alpha", alarms());
    }

    @Test
    public void noteNeedsTitleAndDescription() {
        startApp();
        add(R.id.noterb);
        // Neither title nor description is set yet.
        tap(R.id.ok_img);
        assertEquals("لطفا عنوان را وارد کنید", snackbar());
        type(R.id.title3, "list");
        tap(R.id.ok_img);
        // With only a title, the description message follows, and still nothing is stored.
        assertEquals("لطفا شرح را وارد کنید", snackbar());
        assertEquals(0, db.GetNote().size());

        type(R.id.descEdt, "bread");
        tap(R.id.ok_img);
        // The row's subtitle shows the note's description.
        assertEquals("bread", ((TextView) row(0).findViewById(R.id.subtitle)).getText().toString());
        row(0).performClick();
        assertEquals("bread", ((EditText) screen().findViewById(R.id.descEdt)).getText().toString());
        type(R.id.descEdt, "milk");
        tap(R.id.ok_img);
        assertEquals("milk", db.GetNote().get(0).getDesc());
        delete(0);
        assertEquals(0, db.GetNote().size());
    }

    @Test
    public void alarmShowsItsReminderAndSoundsUntilClosed() throws Exception {
        startApp();
        saveEvent("alpha");
        // The only scheduled alarm is alpha's.
        ActivityController<AlarmReceiverActivity> screen = ring(scheduled().get(0));
        EVENT event = db.GetEvent().get(0);
        assertEquals("alpha " + event.getDate() + " " + event.getTime(), shown(screen.get()));
        // The alarm screen starts its sound as it opens.
        assertEquals(ShadowMediaPlayer.State.STARTED, sound.getState());
        screen.get().findViewById(R.id.close).performClick();
        // Close finishes the activity, and the player reaches END only after destroy has run.
        assertTrue(screen.get().isFinishing());
        screen.destroy();
        assertEquals(ShadowMediaPlayer.State.END, sound.getState());
    }
}
