// Stand-in for com.github.praytimes.PrayTime of the PrayTimes library: the times of a day.
package com.github.praytimes;

public enum PrayTime {
    FAJR, SUNRISE, DHUHR, ASR, SUNSET, MAGHRIB, ISHA, MIDNIGHT
}
