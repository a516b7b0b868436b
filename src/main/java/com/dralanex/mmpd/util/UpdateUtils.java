package com.dralanex.mmpd.util;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import calendar.PersianDate;

/**
 * Notices that the day changed since the last update and tells the app with the local broadcast
 * "day-passed".
 */
public class UpdateUtils {
    private static UpdateUtils myInstance;
    private final Context context;
    private PersianDate lastDay;

    private UpdateUtils(Context context) {
        this.context = context;
    }

    public static UpdateUtils getInstance(Context context) {
        if (myInstance == null) {
            myInstance = new UpdateUtils(context.getApplicationContext());
        }
        return myInstance;
    }

    /**
     * The first run only records today. With updateDate, a later run on another day sends
     * "day-passed" and records the new day.
     */
    public void update(boolean updateDate) {
        PersianDate today = Utils.getInstance(context).getToday();
        if (updateDate && !today.equals(lastDay)) {
            if (lastDay != null) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("day-passed"));
            }
            lastDay = today;
        }
    }
}
