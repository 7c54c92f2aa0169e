/*
 * Reads and writes strings in the app's default SharedPreferences, and stores string maps there as
 * Gson JSON text, the format LocalNotification's alarm map uses.
 */
package com.teldavo.localnotification;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public class NMSharedPrefrenceUtil {

    public static String getPrefrence(Context ctx, String pref, String defaultValue) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(ctx);
        return preferences.getString(pref, defaultValue);
    }

    /**
     * A missing key gives a new empty LinkedHashMap; otherwise Gson builds the map from the stored
     * JSON.
     */
    public static Map<String, String> getPrefrence(Context ctx, String pref) {
        Gson strJson = new Gson();
        String strData = NMSharedPrefrenceUtil.getPrefrence(ctx, pref, null);
        if (strData == null) {
            return new LinkedHashMap<String, String>();
        }
        Type type = new TypeToken<Map<String, String>>() {}.getType();
        return strJson.fromJson(strData, type);
    }

    public static void setPrefrence(Context ctx, String prefKey, String strPrefrence) {
        // commit writes synchronously, blocking the caller until the value is stored, and its
        // success flag is discarded.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(prefKey, strPrefrence).commit();
    }

    public static void setPrefrence(Context ctx, String prefKey, Map<String, String> value) {
        Gson strJson = new Gson();
        // Gson writes a null map as the text "null".
        String strOutput = strJson.toJson(value);
        NMSharedPrefrenceUtil.setPrefrence(ctx, prefKey, strOutput);
    }
}
