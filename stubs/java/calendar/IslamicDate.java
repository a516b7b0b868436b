// Stand-in for the calendar library the app uses: a lunar (Hijri) date.
package calendar;

public class IslamicDate {

    private final int year;
    private final int month;
    private final int dayOfMonth;

    public IslamicDate(int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
    }

    public int getYear() {
        return year;
    }

    /** 1-based: 1 is Muharram. */
    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IslamicDate)) return false;
        IslamicDate i = (IslamicDate) o;
        return year == i.year && month == i.month && dayOfMonth == i.dayOfMonth;
    }

    @Override
    public int hashCode() {
        return (year * 13 + month) * 32 + dayOfMonth;
    }
}
