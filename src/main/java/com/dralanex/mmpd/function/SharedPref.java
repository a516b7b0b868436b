package com.dralanex.mmpd.function;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * Small values kept in the app's default shared preferences: the first-run flag, the version of
 * the copied calendar database and free string defaults such as the shortcut list.
 */
public class SharedPref {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * True until setFirst(false) is stored.
     */
    public static boolean isFirst(Context context) {
        return prefs(context).getBoolean("first", true);
    }

    public static void setFirst(boolean first, Context context) {
        prefs(context).edit().putBoolean("first", first).apply();
    }

    /**
     * 0 until a version is stored.
     */
    public static int getVer(Context context) {
        return prefs(context).getInt("ver", 0);
    }

    public static void setVer(Context context, int ver) {
        prefs(context).edit().putInt("ver", ver).apply();
    }

    /**
     * null while the key is unset.
     */
    public static String getDefaults(String key, Context context) {
        return prefs(context).getString(key, null);
    }

    public static void setDefaults(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }
}
