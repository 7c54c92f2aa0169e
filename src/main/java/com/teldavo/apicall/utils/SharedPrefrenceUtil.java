/*
 * Reads and writes string values in the app's default shared preferences. setPrefrence uses
 * commit, so it writes to disk synchronously before returning.
 */
package com.teldavo.apicall.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * String values of the default shared preferences (the cached web-service token).
 */
public class SharedPrefrenceUtil {

    public static String getPrefrence(Context ctx, String pref, String defaultValue) {
        // Returns defaultValue when the key is absent; a key holding a non-string value makes
        // getString throw a ClassCastException.
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString(pref, defaultValue);
    }

    public static void setPrefrence(Context ctx, String prefKey, String value) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(prefKey, value).commit();
    }
}
