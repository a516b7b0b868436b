// Stand-in for com.github.praytimes.CalculationMethod of the PrayTimes library: the conventions
// for fajr, maghrib, isha and midnight.
package com.github.praytimes;

public enum CalculationMethod {
    MWL(18, 17, false, 0, false),
    ISNA(15, 15, false, 0, false),
    Egypt(19.5, 17.5, false, 0, false),
    Makkah(18.5, 90, true, 0, false),
    Karachi(18, 18, false, 0, false),
    Tehran(17.7, 14, false, 4.5, true),
    Jafari(16, 14, false, 4, true);

    /** Sun's depression in degrees at fajr. */
    final double fajr;
    /** Sun's depression in degrees at isha, or minutes after maghrib when ishaMinutes. */
    final double isha;
    final boolean ishaMinutes;
    /** Sun's depression in degrees at maghrib; 0 means maghrib is at sunset. */
    final double maghrib;
    /** Midnight between sunset and fajr (Jafari) rather than between sunset and sunrise. */
    final boolean jafariMidnight;

    CalculationMethod(double fajr, double isha, boolean ishaMinutes, double maghrib,
                      boolean jafariMidnight) {
        this.fajr = fajr;
        this.isha = isha;
        this.ishaMinutes = ishaMinutes;
        this.maghrib = maghrib;
        this.jafariMidnight = jafariMidnight;
    }
}
