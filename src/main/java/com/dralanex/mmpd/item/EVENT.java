/*
 * A plain data holder with a getter and setter per field and no checks. Adapters, Utils.getDays
 * and the database code fill and read it.
 */
package com.dralanex.mmpd.item;

/**
 * Holds one event: a user reminder from eventTB, or an occasion from the calendar database, whose
 * description is kept under the Massage name.
 */
public class EVENT {
    /**
     * For user events, EventAdapter uses this id both as the database key and as the base of the
     * alarm codes id*8 to id*8+7.
     */
    int id;
    String title;
    /**
     * Shown beside time in the reminder rows. MonthEventAdapter passes it through formatNumber.
     */
    String date;
    String time;
    String repeat;
    String repeat_day;
    String massage;
    int day;
    /**
     * Utils.getDays marks the day a holiday only when this is 1; any other value marks it as an
     * event day.
     */
    int holiday;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getRepeat() {
        return repeat;
    }

    public String getRepeat_day() {
        return repeat_day;
    }

    public String getMassage() {
        return massage;
    }

    public int getDay() {
        return day;
    }

    public int getHoliday() {
        return holiday;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public void setRepeat_day(String repeat_day) {
        this.repeat_day = repeat_day;
    }

    public void setMassage(String massage) {
        this.massage = massage;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setHoliday(int holiday) {
        this.holiday = holiday;
    }
}
