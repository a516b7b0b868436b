// Stand-in for com.github.praytimes.Clock of the PrayTimes library: a time of day, 24-hour.
package com.github.praytimes;

public class Clock {
    private final int hour;
    private final int minute;

    Clock(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}
