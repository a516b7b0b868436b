// Stand-in for com.github.praytimes.PrayTimesCalculator of the PrayTimes library: the day's
// prayer times from the sun's position (declination and equation of time of the date).
package com.github.praytimes;

import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.Map;
import java.util.TimeZone;

public class PrayTimesCalculator {
    private final CalculationMethod method;
    /** Julian day of the date's local solar midnight at the current longitude. */
    private double julianDay;
    private double latitude;

    public PrayTimesCalculator(CalculationMethod method) {
        this.method = method;
    }

    /**
     * Times for the calendar date of {@code date} in the default time zone, in that zone's offset
     * on that date. Times are worked out in local solar hours, then shifted to the zone.
     */
    public Map<PrayTime, Clock> calculate(Date date, Coordinate coordinate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        julianDay = julianDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)) - coordinate.getLongitude() / 360;
        latitude = coordinate.getLatitude();
        double riseAngle = 0.833 + 0.0347 * Math.sqrt(coordinate.getElevation());
        // First guesses, then one more pass with the sun's position at each first result.
        double fajr = 5, sunrise = 6, dhuhr = 12, asr = 13, sunset = 18, maghrib = 18, isha = 18;
        for (int pass = 0; pass < 2; pass++) {
            fajr = angleTime(method.fajr, fajr, false);
            sunrise = angleTime(riseAngle, sunrise, false);
            dhuhr = 12 - sun(dhuhr)[1];
            asr = asrTime(asr);
            sunset = angleTime(riseAngle, sunset, true);
            maghrib = method.maghrib == 0 ? sunset : angleTime(method.maghrib, maghrib, true);
            isha = method.ishaMinutes ? maghrib + method.isha / 60 : angleTime(method.isha, isha, true);
        }
        double midnight = sunset + ((method.jafariMidnight ? fajr : sunrise) + 24 - sunset) / 2;

        double shift = TimeZone.getDefault().getOffset(date.getTime()) / 3600000.0
                - coordinate.getLongitude() / 15;
        Map<PrayTime, Clock> times = new EnumMap<>(PrayTime.class);
        times.put(PrayTime.FAJR, clock(fajr + shift));
        times.put(PrayTime.SUNRISE, clock(sunrise + shift));
        times.put(PrayTime.DHUHR, clock(dhuhr + shift));
        times.put(PrayTime.ASR, clock(asr + shift));
        times.put(PrayTime.SUNSET, clock(sunset + shift));
        times.put(PrayTime.MAGHRIB, clock(maghrib + shift));
        times.put(PrayTime.ISHA, clock(isha + shift));
        times.put(PrayTime.MIDNIGHT, clock(midnight + shift));
        return times;
    }

    /** Julian day at 0h UT of a Gregorian date (month 1-12). */
    private static double julianDay(int year, int month, int day) {
        if (month <= 2) {
            year--;
            month += 12;
        }
        int century = year / 100;
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day
                + 2 - century + century / 4 - 1524.5;
    }

    /** Declination in degrees and equation of time in hours at local solar hour {@code hour}. */
    private double[] sun(double hour) {
        double d = julianDay + hour / 24 - 2451545.0;
        double anomaly = Math.toRadians(357.529 + 0.98560028 * d);
        double meanLongitude = 280.459 + 0.98564736 * d;
        double longitude = Math.toRadians(meanLongitude + 1.915 * Math.sin(anomaly)
                + 0.020 * Math.sin(2 * anomaly));
        double obliquity = Math.toRadians(23.439 - 0.00000036 * d);
        double rightAscension = Math.toDegrees(Math.atan2(
                Math.cos(obliquity) * Math.sin(longitude), Math.cos(longitude))) / 15;
        double equation = meanLongitude / 15 - rightAscension;
        equation -= 24 * Math.round(equation / 24);
        double declination = Math.toDegrees(Math.asin(Math.sin(obliquity) * Math.sin(longitude)));
        return new double[]{declination, equation};
    }

    /** When the sun is {@code angle} degrees below the horizon, before or after noon. */
    private double angleTime(double angle, double hour, boolean afterNoon) {
        double[] sun = sun(hour);
        double lat = Math.toRadians(latitude);
        double decl = Math.toRadians(sun[0]);
        double hourAngle = Math.toDegrees(Math.acos((-Math.sin(Math.toRadians(angle))
                - Math.sin(lat) * Math.sin(decl)) / (Math.cos(lat) * Math.cos(decl)))) / 15;
        double noon = 12 - sun[1];
        return afterNoon ? noon + hourAngle : noon - hourAngle;
    }

    /** Asr: an object's shadow is its noon shadow plus its own length (shadow factor 1). */
    private double asrTime(double hour) {
        double zenithAtNoon = Math.toRadians(Math.abs(latitude - sun(hour)[0]));
        double altitude = Math.toDegrees(Math.atan(1 / (1 + Math.tan(zenithAtNoon))));
        return angleTime(-altitude, hour, true);
    }

    private static Clock clock(double hours) {
        long minutes = Math.floorMod(Math.round(hours * 60), 1440L);
        return new Clock((int) (minutes / 60), (int) (minutes % 60));
    }
}
