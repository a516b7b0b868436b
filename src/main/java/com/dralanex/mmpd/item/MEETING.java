/*
 * Holds one meeting reminder: its title, the meeting's and the reminder's date and time as plain
 * strings, an id and a PersianDate. Every value goes in and out through plain getters and setters,
 * with no checks or parsing, so string formats are whatever the caller stores.
 */
package com.dralanex.mmpd.item;

import calendar.PersianDate;

public class MEETING {
    String title;
    String time_remind;
    String time_meeting;
    String date_remind;
    String date_meeting;
    int id;
    /**
     * Only this field is private. The others are package-private, so code in the same package can
     * also assign them directly.
     */
    private PersianDate date;


    public String getTitle() {
        return title;
    }

    public String getTime_remind() {
        return time_remind;
    }

    public String getTime_meeting() {
        return time_meeting;
    }

    public String getDate_remind() {
        return date_remind;
    }

    public String getDate_meeting() {
        return date_meeting;
    }

    public PersianDate getPersianDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public void setPersianDate(PersianDate date) {
        this.date = date;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTime_remind(String time_remind) {
        this.time_remind = time_remind;
    }

    public void setTime_meeting(String time_meeting) {
        this.time_meeting = time_meeting;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDate_remind(String date_remind) {
        this.date_remind = date_remind;
    }

    public void setDate_meeting(String date_meeting) {
        this.date_meeting = date_meeting;
    }

    /**
     * Returns the same field as getPersianDate, so the two getters can be used interchangeably.
     */
    public PersianDate getDate() {
        return date;
    }
}
