/*
 * Keeps the day check running: receiver is registered in onCreate and unregistered in onDestroy.
 * Both the receiver and every start command call UpdateUtils.update(true), which sends
 * "day-passed" once the date has moved on.
 */
package com.dralanex.mmpd.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.dralanex.mmpd.util.UpdateUtils;

/**
 * Runs while the app runs and checks for a new day whenever the time, date or time zone changes.
 */
public class ApplicationService extends Service {

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any of the four actions leads to the same check; UpdateUtils itself decides whether
            // the day changed.
            UpdateUtils.getInstance(getApplicationContext()).update(true);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        // TIME_TICK arrives every minute and can only reach a receiver registered at run time,
        // which is why registration happens here in code.
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UpdateUtils.getInstance(getApplicationContext()).update(true);
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again, possibly with a null intent, which this method doesn't read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not offered.
        return null;
    }
}
