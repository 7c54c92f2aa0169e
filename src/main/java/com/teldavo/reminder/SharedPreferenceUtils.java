/*
 * Reads and writes single values in the app's default SharedPreferences, with one overload per
 * type, chosen by the Java type of the default or value argument. Each read returns the default
 * when the key is absent. Each write calls commit, which stores the value synchronously on the
 * calling thread before returning.
 */
package com.teldavo.reminder;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Typed values of the default shared preferences (the reminders' state).
 */
public class SharedPreferenceUtils {

    public static String getPreference(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static boolean getPreference(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    public static int getPreference(Context context, String key, int defaultValue) {
        // Reading a key through another type's overload throws ClassCastException: a value stored
        // with the int setter and literal 5 cannot be read with 5L, which selects the long getter.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    public static long getPreference(Context context, String key, long defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defaultValue);
    }

    public static void setPreference(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    public static void setPreference(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static void setPreference(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }

    public static void setPreference(Context context, String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).commit();
    }
}
