/*
 * Reports whether a network is connected by checking Wi-Fi, then mobile data, then the active
 * network, returning true at the first connected one.
 */
package com.dralanex.mmpd.function;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class hasConnection {
    public static boolean isConnected(Context myContext) {
        ConnectivityManager cm =
                (ConnectivityManager) myContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        // Catches a connected active network of a type the two typed lookups above do not cover.
        netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        // Reached only when all three lookups are null or disconnected.
        return false;
    }

}
