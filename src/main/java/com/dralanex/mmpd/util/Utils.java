/*
 * A process-wide singleton made once from the application context. Its constructor loads the name
 * arrays and resolves the stored theme, so names and theme are ready before any other call. Dates
 * come from a CivilDate converted with DateConverter. getDays builds each day cell of a month page
 * from three calendars of occasions in the calendar database, plus the user's meetings from DB.
 * Settings are read from and written to the default shared preferences. The text helpers turn
 * Latin digits into Persian ones.
 */
package com.dralanex.mmpd.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceViewHolder;

import calendar.CivilDate;
import calendar.DateConverter;
import calendar.IslamicDate;
import calendar.PersianDate;

import com.dralanex.mmpd.R;
import com.dralanex.mmpd.database.DB;
import com.dralanex.mmpd.database.DatabaseHelper;
import com.dralanex.mmpd.function.Share;
import com.dralanex.mmpd.item.EVENT;
import com.dralanex.mmpd.item.MEETING;
import com.github.praytimes.CalculationMethod;
import com.github.praytimes.Clock;
import com.github.praytimes.Coordinate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * App-wide helpers: today's date, names and formatting of dates and numbers in the app's language,
 * the stored settings and the day cells of the month pages.
 */
public class Utils {
    /**
     * Set by getInstance on first use and never replaced.
     */
    private static Utils myInstance;
    private final Context context;
    private final SharedPreferences prefs;
    /**
     * When set, today is taken in Iran's time zone instead of the device's.
     */
    public boolean iranTime = false;
    /**
     * The style applied by setTheme, kept across starts.
     */
    public int theme;
    /**
     * Filled by loadLanguageResource. Month arrays are indexed by month - 1, and weekDays by the
     * week column 0 to 6.
     */
    private String[] persianMonths, islamicMonths, gregorianMonths, weekDays;
    /**
     * Loaded on first need by setFontAndShape, or by setNewFont.
     */
    private Typeface typeface;
    /**
     * Makes warnYear show its toast once until clearYearWarnFlag resets it.
     */
    private boolean yearWarnShown = false;

    private Utils(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Runs first so the name arrays exist before any formatting, then updateStoredPreference
        // sets theme from the stored name.
        loadLanguageResource();
        updateStoredPreference();
    }

    public static Utils getInstance(Context context) {
        if (myInstance == null) {
            // Holds the application context, not the caller's, so the singleton does not keep an
            // activity alive.
            myInstance = new Utils(context.getApplicationContext());
        }
        return myInstance;
    }

    //region dates
    public PersianDate getToday() {
        CivilDate civil = new CivilDate();
        if (iranTime) {
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tehran"));
            // Calendar.MONTH counts from 0, hence the +1 for CivilDate's 1-based month.
            civil = new CivilDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        }
        return DateConverter.civilToPersian(civil);
    }

    /**
     * Names run from Saturday, the first day of the Persian week.
     */
    public String getWeekDayName(PersianDate date) {
        // Uses the same % 7 column as DayEntity.dayOfWeek, where 6 is Friday.
        return weekDays[DateConverter.persianToCivil(date).getDayOfWeek() % 7];
    }

    public String getMonthName(PersianDate date) {
        // Expects a month from 1 to 12; any other value throws ArrayIndexOutOfBoundsException.
        return persianMonths[date.getMonth() - 1];
    }

    public String[] monthsNamesOfCalendar(PersianDate date) {
        // A copy, so callers cannot change the stored names.
        return persianMonths.clone();
    }

    public String dateToString(PersianDate date) {
        return formatNumber(date.getDayOfMonth()) + " " + persianMonths[date.getMonth() - 1] + " " + formatNumber(date.getYear());
    }

    public String dateToString(CivilDate date) {
        return formatNumber(date.getDayOfMonth()) + " " + gregorianMonths[date.getMonth() - 1] + " " + formatNumber(date.getYear());
    }

    public String dateToString(IslamicDate date) {
        return formatNumber(date.getDayOfMonth()) + " " + islamicMonths[date.getMonth() - 1] + " " + formatNumber(date.getYear());
    }

    public String dayTitleSummary(PersianDate date) {
        return getWeekDayName(date) + " " + dateToString(date);
    }

    /**
     * Days in a Persian month: the last day that stays in the month after a round trip through the
     * civil calendar.
     */
    private int monthLength(int year, int month) {
        // Starts at 29, the shortest month. Each step tries day length + 1: for month 1, days 30
        // and 31 come back in month 1, giving 31. A day the month lacks comes back in another
        // month and stops the loop.
        int length = 29;
        while (length < 31 && DateConverter.civilToPersian(DateConverter.persianToCivil(
                new PersianDate(year, month, length + 1))).getMonth() == month) {
            length++;
        }
        return length;
    }

    /**
     * The cells of the month that lies offset months before today's (a negative offset is a later
     * month), each marked for today, holidays (Fridays included), events and meetings.
     */
    public List<DayEntity> getDays(int offset) {
        PersianDate today = getToday();
        // Month is made 0-based and moved back by offset. With today in month 2 and offset 3: 2 -
        // 3 - 1 = -2; floorDiv gives -1, so the previous year; floorMod gives 10, so month 11.
        int month = today.getMonth() - offset - 1;
        // floorDiv rounds negative values down, where / would round -2/12 to 0 and keep the wrong
        // year.
        int year = today.getYear() + Math.floorDiv(month, 12);
        month = Math.floorMod(month, 12) + 1;

        // The calendar database is prepared before the queries. An IOException from
        // prepareDatabase is dropped and the cells are still built.
        DatabaseHelper db = new DatabaseHelper(context, context.getFilesDir().getAbsolutePath());
        try {
            db.prepareDatabase();
        } catch (IOException ignored) {
        }
        // Meetings are loaded once for the whole month and matched to each day below.
        List<MEETING> meetings = new DB(context).GetMeeting();
        List<DayEntity> days = new ArrayList<>();
        int length = monthLength(year, month);
        for (int i = 1; i <= length; i++) {
            PersianDate persianDate = new PersianDate(year, month, i);
            CivilDate civilDate = DateConverter.persianToCivil(persianDate);
            DayEntity day = new DayEntity();
            day.persianDate = persianDate;
            day.num = formatNumber(i);
            day.dayOfWeek = civilDate.getDayOfWeek() % 7;
            day.today = persianDate.equals(today);
            // Fridays (column 6) start as holidays; occasions below can mark more days.
            day.holiday = day.dayOfWeek == 6;
            // Each calendar is queried by its own month and day: the Persian date with "s", the
            // civil date with "m", and the Islamic date with "g".
            List<EVENT> events = new ArrayList<>(db.getDayEvent(month, i, "s"));
            events.addAll(db.getDayEvent(civilDate.getMonth(), civilDate.getDayOfMonth(), "m"));
            // A null result means the year is outside the database's span. The warning is shown
            // once, and that day's "g" occasions are left out.
            IslamicDate islamicDate = db.getIslamic(persianDate);
            if (islamicDate == null) {
                warnYear(year);
            } else {
                events.addAll(db.getDayEvent(islamicDate.getMonth(), islamicDate.getDayOfMonth(), "g"));
            }
            // An occasion with holiday 1 sets holiday; any other value sets event. A day with only
            // holiday occasions keeps event false.
            for (EVENT event : events) {
                if (event.getHoliday() == 1)
                    day.holiday = true;
                else
                    day.event = true;
            }
            // A day is flagged when any meeting's PersianDate equals it.
            for (MEETING meeting : meetings) {
                if (persianDate.equals(meeting.getPersianDate()))
                    day.meeting = true;
            }
            days.add(day);
        }
        return days;
    }

    /**
     * The cell of that day, or null for a day that the month lacks.
     */
    public DayEntity getDay(int offset, int day) {
        List<DayEntity> days = getDays(offset);
        // day counts from 1. For day 31 in a 30-day month this returns null; day 0 or below
        // throws. Each call rebuilds the whole month through getDays.
        return day <= days.size() ? days.get(day - 1) : null;
    }

    /**
     * The calendar database has lunar dates for a span of years only; the first day outside it
     * warns once until clearYearWarnFlag.
     */
    private void warnYear(int year) {
        if (!yearWarnShown) {
            yearWarnShown = true;
            // The year is shown with Persian digits through formatNumber.
            Toast.makeText(context, context.getString(R.string.year_warn, formatNumber(year)), Toast.LENGTH_LONG).show();
        }
    }

    public void clearYearWarnFlag() {
        yearWarnShown = false;
    }

    /**
     * One cell of a month page.
     */
    public static class DayEntity {
        public PersianDate persianDate;
        public String num;
        /**
         * Column in the week, 0 for Saturday to 6 for Friday.
         */
        public int dayOfWeek;
        /**
         * Flags the month page reads to style the cell: today, holiday, occasion present, meeting
         * present.
         */
        public boolean today, holiday, event, meeting;
    }
    //endregion

    //region text
    /**
     * Latin digits become Persian ones; Integer.parseInt reads them back.
     */
    public String formatNumber(String number) {
        char[] chars = number.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Each digit keeps its offset from '0' but counts from U+06F0, so '7' becomes U+06F7.
            // Other characters, such as ':' or '/', stay as they are.
            if (chars[i] >= '0' && chars[i] <= '9')
                chars[i] = (char) (chars[i] - '0' + '\u06f0');
        }
        return new String(chars);
    }

    public String formatNumber(int number) {
        return formatNumber(String.valueOf(number));
    }

    /**
     * Text for display; the platform shapes Persian letters itself.
     */
    public String shape(String text) {
        // Returns the text unchanged.
        return text;
    }

    public String getPersianFormattedClock(Clock clock) {
        // Locale.ENGLISH keeps String.format from writing locale digits, so formatNumber converts
        // from Latin ones. Hour 9 and minute 5 give "09:05" before conversion.
        return formatNumber(String.format(Locale.ENGLISH, "%02d:%02d", clock.getHour(), clock.getMinute()));
    }

    public void copyToClipboard(View view) {
        // The view must be a TextView, or the cast throws ClassCastException.
        Share.copyToClipBoard(view.getContext(), ((TextView) view).getText().toString());
    }

    public void setActivityTitleAndSubtitle(Activity activity, String title, String subtitle) {
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        // A theme without an action bar gives null, and then nothing is set.
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setSubtitle(subtitle);
        }
    }

    public void setNewFont() {
        // Reads the asset again on every call; setFontAndShape calls this only when no typeface is
        // loaded.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSansMobile.ttf");
    }

    public void setFontAndShape(PreferenceViewHolder holder) {
        if (typeface == null)
            setNewFont();
        TextView title = (TextView) holder.findViewById(android.R.id.title);
        TextView summary = (TextView) holder.findViewById(android.R.id.summary);
        // Either view may be missing from a preference layout, so each is checked on its own.
        if (title != null) {
            title.setTypeface(typeface);
            title.setText(shape(title.getText().toString()));
        }
        if (summary != null) {
            summary.setTypeface(typeface);
            summary.setText(shape(summary.getText().toString()));
        }
    }
    //endregion

    //region language
    public String getAppLanguage() {
        // Fixed to "fa"; changeAppLanguage builds its locale from this.
        return "fa";
    }

    public void changeAppLanguage(Context context) {
        Locale locale = new Locale(getAppLanguage());
        // Locale.setDefault changes the default for the whole process, which is why
        // getPersianFormattedClock names Locale.ENGLISH explicitly.
        Locale.setDefault(locale);
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        // The context's resources switch to the new locale and layout direction for resources read
        // after this call.
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public void loadLanguageResource() {
        // The arrays are read in the configuration active at the time of the call.
        persianMonths = context.getResources().getStringArray(R.array.persian_months);
        islamicMonths = context.getResources().getStringArray(R.array.islamic_months);
        gregorianMonths = context.getResources().getStringArray(R.array.gregorian_months);
        weekDays = context.getResources().getStringArray(R.array.week_days);
    }
    //endregion

    //region stored settings
    public void setTheme(Context context, int style) {
        context.setTheme(style);
        theme = style;
        // Stores the style's entry name rather than its int id; updateStoredPreference maps the
        // name back with getIdentifier.
        prefs.edit().putString("ThemeStyle", context.getResources().getResourceEntryName(style)).apply();
    }

    /**
     * The theme entry chosen in the settings.
     */
    public String getTheme() {
        // Reads the "Theme" key, a different key from the "ThemeStyle" that setTheme writes.
        // updateStoredPreference falls back to this value.
        return prefs.getString("Theme", "LightTheme");
    }

    /**
     * The place chosen in the settings, stored as "latitude,longitude"; null until one is chosen.
     */
    public Coordinate getCoordinate() {
        String location = prefs.getString("Location", "");
        if (TextUtils.isEmpty(location))
            return null;
        // "12.5,34.25" splits into latitude 12.5 and longitude 34.25, with elevation 0. A value
        // without a comma throws ArrayIndexOutOfBoundsException.
        String[] parts = location.split(",");
        return new Coordinate(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), 0);
    }

    /**
     * Name of the chosen place; with fallback, its coordinates when the name is unknown.
     */
    public String getCityName(boolean fallback) {
        String location = prefs.getString("Location", "");
        String[] coordinates = context.getResources().getStringArray(R.array.city_coordinates);
        for (int i = 0; i < coordinates.length; i++) {
            // city_coordinates and city_names are parallel arrays. The stored text must equal an
            // entry exactly to find its name.
            if (coordinates[i].equals(location))
                return context.getResources().getStringArray(R.array.city_names)[i];
        }
        // Without a match, fallback returns the raw coordinates with Persian digits, and no
        // fallback returns "".
        return fallback ? formatNumber(location) : "";
    }

    public CalculationMethod getCalculationMethod() {
        // valueOf throws IllegalArgumentException if the stored text names no CalculationMethod
        // constant.
        return CalculationMethod.valueOf(prefs.getString("PrayTimeMethod", CalculationMethod.Tehran.name()));
    }

    public void setMoathenName(int position, String name) {
        // Both keys go in one edit, so they are applied together.
        prefs.edit().putInt("MoathenPosition", position).putString("MoathenName", name).apply();
    }

    public int getAthanVolume() {
        // 5 until a volume is stored.
        return prefs.getInt("AthanVolume", 5);
    }

    public int getPermissionStatus() {
        // 0 until setPermissionStatus stores a value.
        return prefs.getInt("PermissionStatus", 0);
    }

    public void setPermissionStatus(int status) {
        prefs.edit().putInt("PermissionStatus", status).apply();
    }

    /**
     * The once-only location prompt flag, on for a new install.
     */
    public void ThemeChange(boolean change) {
        prefs.edit().putBoolean("ThemeChange", change).apply();
    }

    public boolean getThemeChange() {
        // true until ThemeChange(false) is stored.
        return prefs.getBoolean("ThemeChange", true);
    }

    public void updateStoredPreference() {
        int style = context.getResources().getIdentifier(
                prefs.getString("ThemeStyle", getTheme()), "style", context.getPackageName());
        // getIdentifier returns 0 when no style has that name, and LightTheme is used then.
        theme = style == 0 ? R.style.LightTheme : style;
    }
    //endregion

    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by the service's class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName()))
                return true;
        }
        return false;
    }
}
