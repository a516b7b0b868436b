// Stand-in for the calendar library the app uses: conversions between the Persian, Gregorian and
// lunar calendars through Julian day numbers (JDN). Days past a month's end roll forward.
package calendar;

public class DateConverter {

    // JDN of the day before Persian 1/1/1 under the 33-year arithmetic rule, chosen so that
    // 1403/1/1 is 2024-03-20
    private static final long PERSIAN_EPOCH = 1948319;
    // JDN of lunar 1/1/1, Julian 622-07-16
    private static final long ISLAMIC_EPOCH = 1948440;

    public static CivilDate persianToCivil(PersianDate persian) {
        return jdnToCivil(persianToJdn(persian));
    }

    public static PersianDate civilToPersian(CivilDate civil) {
        return jdnToPersian(civilToJdn(civil));
    }

    public static IslamicDate persianToIslamic(PersianDate persian) {
        return jdnToIslamic(persianToJdn(persian));
    }

    public static PersianDate islamicToPersian(IslamicDate islamic) {
        return jdnToPersian(islamicToJdn(islamic));
    }

    public static IslamicDate civilToIslamic(CivilDate civil) {
        return jdnToIslamic(civilToJdn(civil));
    }

    public static CivilDate islamicToCivil(IslamicDate islamic) {
        return jdnToCivil(islamicToJdn(islamic));
    }

    static long civilToJdn(CivilDate c) {
        long a = (14 - c.getMonth()) / 12;
        long y = c.getYear() + 4800 - a;
        long m = c.getMonth() + 12 * a - 3;
        return c.getDayOfMonth() + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
    }

    private static CivilDate jdnToCivil(long jdn) {
        long a = jdn + 32044;
        long b = (4 * a + 3) / 146097;
        long c = a - 146097 * b / 4;
        long d = (4 * c + 3) / 1461;
        long e = c - 1461 * d / 4;
        long m = (5 * e + 2) / 153;
        return new CivilDate((int) (100 * b + d - 4800 + m / 10), (int) (m + 3 - 12 * (m / 10)),
                (int) (e - (153 * m + 2) / 5 + 1));
    }

    // Months 1-6 have 31 days, 7-11 have 30, month 12 has 29 or 30 in a leap year; a year is
    // leap when (25 * year + 11) mod 33 < 8, which gives (8 * n + 29) / 33 leap years in 1..n.
    private static long persianToJdn(PersianDate p) {
        long y = p.getYear() - 1;
        int m = p.getMonth() - 1;
        return PERSIAN_EPOCH + 365 * y + Math.floorDiv(8 * y + 29, 33)
                + (m < 7 ? 31 * m : 30 * m + 6) + p.getDayOfMonth();
    }

    private static PersianDate jdnToPersian(long jdn) {
        int y = (int) ((jdn - PERSIAN_EPOCH) * 33 / 12053) + 1;
        while (persianToJdn(new PersianDate(y + 1, 1, 1)) <= jdn) y++;
        while (persianToJdn(new PersianDate(y, 1, 1)) > jdn) y--;
        int d = (int) (jdn - persianToJdn(new PersianDate(y, 1, 1)));
        if (d < 186) return new PersianDate(y, d / 31 + 1, d % 31 + 1);
        d -= 186;
        return new PersianDate(y, d / 30 + 7, d % 30 + 1);
    }

    // Odd months have 30 days, even months 29, month 12 has 30 in a leap year; a year is leap
    // when (14 + 11 * year) mod 30 < 11, which gives (3 + 11 * year) / 30 leap years before it.
    private static long islamicToJdn(IslamicDate i) {
        long y = i.getYear();
        int m = i.getMonth() - 1;
        return ISLAMIC_EPOCH - 1 + 354 * (y - 1) + Math.floorDiv(3 + 11 * y, 30)
                + (59 * m + 1) / 2 + i.getDayOfMonth();
    }

    private static IslamicDate jdnToIslamic(long jdn) {
        int y = (int) ((jdn - ISLAMIC_EPOCH) * 30 / 10631) + 1;
        while (islamicToJdn(new IslamicDate(y + 1, 1, 1)) <= jdn) y++;
        while (islamicToJdn(new IslamicDate(y, 1, 1)) > jdn) y--;
        int m = 1;
        while (m < 12 && islamicToJdn(new IslamicDate(y, m + 1, 1)) <= jdn) m++;
        return new IslamicDate(y, m, (int) (jdn - islamicToJdn(new IslamicDate(y, m, 1))) + 1);
    }
}
