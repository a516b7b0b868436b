/*
 * Checks the layers the screens are built on, through Robolectric: the copied calendar database
 * opened by DatabaseHelper, the note, event, meeting, news and multimedia rows stored through DB,
 * and the date, number and month-grid helpers of Utils. Each test builds its own objects from the
 * Robolectric application, and calendar() runs prepareDatabase before any query. The month-grid
 * checks rely on the getDays offset rule: a positive offset counts months back from today and a
 * negative one counts forward.
 */
package com.dralanex.mmpd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dralanex.mmpd.database.DB;
import com.dralanex.mmpd.database.DatabaseHelper;
import com.dralanex.mmpd.item.EVENT;
import com.dralanex.mmpd.item.MEETING;
import com.dralanex.mmpd.item.MESSAGE;
import com.dralanex.mmpd.item.NOTE;
import com.dralanex.mmpd.util.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import calendar.DateConverter;
import calendar.IslamicDate;
import calendar.PersianDate;

/**
 * The rules that the screens rest on: the calendar database, the app's own stores and Utils' dates.
 */
public class FoundationTest extends AppTest {

    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Returns a helper whose prepareDatabase has already run against the app's files directory, so
     * the queries below find the calendar tables in place.
     */
    private DatabaseHelper calendar() throws Exception {
        DatabaseHelper helper = new DatabaseHelper(context(), context().getFilesDir().getAbsolutePath());
        helper.prepareDatabase();
        return helper;
    }

    /**
     * Flattens events to one "title date" line each, so tests can check membership with contains
     * and compare two lookups as plain strings.
     */
    private String titles(List<EVENT> events) {
        StringBuilder text = new StringBuilder();
        for (EVENT event : events)
            text.append(event.getTitle()).append(" ").append(event.getDate()).append("\n");
        return text.toString();
    }

    @Test
    public void calendarDatabaseConvertsDatesAndFindsTheDaysOccasions() throws Exception {
        DatabaseHelper db = calendar();
        PersianDate day = new PersianDate(1405, 9, 26);
        // The table lookup must agree with DateConverter's arithmetic in both directions for a
        // date inside its years, while a year outside them (1420) yields null rather than a
        // computed date.
        IslamicDate lunar = db.getIslamic(day);
        assertEquals(DateConverter.persianToIslamic(day), lunar);
        assertEquals(day, db.getPersianDate(lunar));
        assertNull(db.getIslamic(new PersianDate(1420, 1, 1)));

        // Holiday flags come back per calendar type string: the first row for 1/1 of "s" and for
        // 1/10 of "g" is a holiday, 12/25 of "m" is an occasion without one, and 1/5 of "s"
        // returns no rows at all.
        assertEquals(1, db.getDayEvent(1, 1, "s").get(0).getHoliday());
        assertEquals(1, db.getDayEvent(1, 10, "g").get(0).getHoliday());
        assertEquals(0, db.getDayEvent(12, 25, "m").get(0).getHoliday());
        assertEquals(0, db.getDayEvent(1, 5, "s").size());
    }

    @Test
    public void monthEventsTakeTheLunarMonthsAroundTheYearsEnds() throws Exception {
        DatabaseHelper db = calendar();
        // The lunar year is taken from today, so the Ashura and Eid al-Adha lookups stay inside
        // the table's years whenever the test runs.
        int year = db.getIslamic(Utils.getInstance(context()).getToday()).getYear();
        // Muharram counts in the next lunar year, Dhu al-Hijjah in this one
        PersianDate ashura = db.getPersianDate(new IslamicDate(year + 1, 1, 10));
        PersianDate adha = db.getPersianDate(new IslamicDate(year, 12, 10));
        // Asking for Ashura's Persian month with lunar month 12 must also return Muharram's tenth,
        // lunar month 11 must not, and lunar month 13 must list exactly what month 1 does.
        String fromDhuAlHijjah = titles(db.getMonthEvent(ashura.getMonth(), 12));
        assertTrue(fromDhuAlHijjah.contains("عاشوراي حسيني " + ashura.getMonth() + "/" + ashura.getDayOfMonth()));
        assertFalse(titles(db.getMonthEvent(ashura.getMonth(), 11)).contains("عاشوراي"));
        assertEquals(titles(db.getMonthEvent(ashura.getMonth(), 1)), titles(db.getMonthEvent(ashura.getMonth(), 13)));
        // Lunar month 1 likewise reaches back to the tenth of this lunar year's last month, listed
        // under its converted Persian month and day.
        assertTrue(titles(db.getMonthEvent(adha.getMonth(), 1)).contains("عيد قربان " + adha.getMonth() + "/" + adha.getDayOfMonth()));
        // Persian occasions keep their own month and day
        assertTrue(titles(db.getMonthEvent(1, 5)).contains("روز طبيعت 1/13"));
    }

    @Test
    public void notesEventsAndMeetingsAreStoredUpdatedAndDeleted() {
        DB db = new DB(context());
        NOTE note = new NOTE();
        note.setTitle("یادداشت");
        note.setDesc("شرح");
        db.AddNote(note);
        // The note is read back from GetNote so it carries the id that UpdateNote and DeleteNote
        // use; each Robolectric test starts with empty app data, so index 0 is this note.
        note = db.GetNote().get(0);
        note.setDesc("شرح تازه");
        db.UpdateNote(note);
        assertEquals("شرح تازه", db.GetNote().get(0).getDesc());
        db.DeleteNote(note.getId());
        assertEquals(0, db.GetCountNote());

        EVENT event = new EVENT();
        event.setTitle("رویداد");
        event.setDate("۱۴۰۵/۹/۲۶");
        event.setRepeat("daily");
        event.setRepeat_day(",monday,sunday");
        db.AddEvent(event);
        event = db.GetEvent().get(0);
        // The repeat-day list keeps its leading comma through a store and reload, because the test
        // compares it verbatim.
        assertEquals(",monday,sunday", event.getRepeat_day());
        event.setRepeat("monthly");
        db.UpdateEvent(event);
        assertEquals("monthly", db.GetEvent().get(0).getRepeat());
        db.DeleteEvent(event.getId());
        assertEquals(0, db.GetCountEvent());

        MEETING meeting = new MEETING();
        meeting.setTitle("جلسه");
        meeting.setDate_meeting("۱۴۰۵/۱۰/۳");
        db.AddMeeting(meeting);
        // A meeting stored with a Persian-digit date string reads back as the matching
        // PersianDate, so getPersianDate must parse those digits.
        assertEquals(new PersianDate(1405, 10, 3), db.GetMeeting().get(0).getPersianDate());
    }

    @Test
    public void newsAndMultimediaSeenStateIsCounted() {
        DB db = new DB(context());
        for (int i = 0; i < 3; i++) {
            MESSAGE message = new MESSAGE();
            message.setId(String.valueOf(i));
            message.setTitle("خبر " + i);
            message.setMessage("http://media.example/v" + i + ".mp4");
            message.setImg("http://news.example/" + i + ".png");
            db.AddNews(message);
            // Each message is added to news twice and to multimedia once; GetCountNews still
            // reports 3, so a repeated AddNews of the same message adds no row.
            db.AddNews(message);
            db.AddMulti(message);
        }
        assertEquals(3, db.GetCountNews());
        assertEquals(3, db.GetCountNotRedNews());
        // News seen state is keyed by the image address: marking the second message drops the
        // unread count from 3 to 2 and IsSeenNews then returns "t", while a null key returns null.
        db.UpdateSeenNews("http://news.example/1.png", "t");
        assertEquals(2, db.GetCountNotRedNews());
        assertEquals("t", db.IsSeenNews("http://news.example/1.png"));
        assertNull(db.IsSeenNews(null));
        // Multimedia seen state is keyed by the message text instead, and an item never marked
        // reports "f".
        db.UpdateSeenMulti("http://media.example/v2.mp4", "t");
        assertEquals(2, db.GetCountNotRedMulti());
        assertEquals("t", db.IsSeenMulti("http://media.example/v2.mp4"));
        assertEquals("f", db.IsSeenMulti("http://media.example/v0.mp4"));
    }

    @Test
    public void utilsDatesNumbersAndMonthCells() {
        Utils utils = Utils.getInstance(context());
        assertEquals("۱۴۰۵/۹/۲۶", utils.formatNumber("1405/9/26"));
        // Integer.parseInt accepts any Unicode decimal digit, so this holds whether
        // formatNumber(int) returns Persian or ASCII digits.
        assertEquals(1405, Integer.parseInt(utils.formatNumber(1405)));
        PersianDate day = new PersianDate(1405, 9, 26);
        assertEquals("پنج شنبه", utils.getWeekDayName(day));
        assertEquals("۲۶ آذر ۱۴۰۵", utils.dateToString(day));
        assertEquals("۷ رجب ۱۴۴۸", utils.dateToString(DateConverter.persianToIslamic(day)));

        PersianDate today = utils.getToday();
        // getDays(0) is the current month listed from day 1, so today's cell sits at index
        // dayOfMonth - 1 and exactly one cell carries the today flag.
        List<Utils.DayEntity> month = utils.getDays(0);
        int todays = 0;
        for (Utils.DayEntity cell : month)
            if (cell.today)
                todays++;
        assertEquals(1, todays);
        assertTrue(month.get(today.getDayOfMonth() - 1).today);
        // offset today's month number back is the last Esfand, 29 days unless a leap year's
        List<Utils.DayEntity> esfand = utils.getDays(today.getMonth());
        assertEquals(new PersianDate(today.getYear() - 1, 12, 1), esfand.get(0).persianDate);
        // The size is checked against the rule that (25 * year + 11) % 33 < 8 marks a 30-day
        // Esfand; otherwise the month has 29 days.
        assertEquals((25 * (today.getYear() - 1) + 11) % 33 < 8 ? 30 : 29, esfand.size());
        // The first cell's dayOfWeek must equal the Gregorian day of week of the same date taken
        // mod 7.
        assertEquals(DateConverter.persianToCivil(esfand.get(0).persianDate).getDayOfWeek() % 7, esfand.get(0).dayOfWeek);
        // Offset month - 13 moves forward to Farvardin of next year: in month 9 it is -4, and
        // going 4 months forward from month 9 lands on month 1 of the following year, which opens
        // with a holiday and has 31 days.
        List<Utils.DayEntity> farvardin = utils.getDays(today.getMonth() - 13);
        assertEquals(new PersianDate(today.getYear() + 1, 1, 1), farvardin.get(0).persianDate);
        assertTrue(farvardin.get(0).holiday);
        assertEquals(31, farvardin.size());

        // a year the calendar database lacks warns once until the flag is cleared
        int beyond = 12 * (today.getYear() - 1416) + today.getMonth() - 1;
        utils.getDays(beyond);
        // ShadowToast counts the warning; the second call adds none, and only after
        // clearYearWarnFlag does a third call show it again.
        assertEquals(1, ShadowToast.shownToastCount());
        utils.getDays(beyond);
        assertEquals(1, ShadowToast.shownToastCount());
        utils.clearYearWarnFlag();
        utils.getDays(beyond);
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
