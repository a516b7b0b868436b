// Stand-in for the calendar library the app uses: a Gregorian (civil) date.
package calendar;

import java.util.Calendar;

public class CivilDate {

    private final int year;
    private final int month;
    private final int dayOfMonth;

    /** Today, from the clock in the default time zone. */
    public CivilDate() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
    }

    public CivilDate(int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }

    public int getYear() {
        return year;
    }

    /** 1-based: 1 is January. */
    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    /** 1 is Sunday and 7 is Saturday, as in java.util.Calendar. */
    public int getDayOfWeek() {
        return (int) ((DateConverter.civilToJdn(this) + 1) % 7) + 1;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CivilDate)) return false;
        CivilDate c = (CivilDate) o;
        return year == c.year && month == c.month && dayOfMonth == c.dayOfMonth;
    }

    @Override
    public int hashCode() {
        return (year * 13 + month) * 32 + dayOfMonth;
    }
}
