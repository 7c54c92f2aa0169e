/*
 * Wraps the default SharedPreferences in one process-wide instance that stores plain strings and
 * JSON objects, the objects as their string form. A single editor is created with the instance and
 * shared by all writes, and each write is applied asynchronously through apply().
 */
package com.renmetra.lib.baseapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import org.json.JSONObject;

public class SharedPreferencesUtility {

	private Context activity;
	private Gson gson;
	private static SharedPreferencesUtility sharedPreferncesUtility;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * This sentinel is the read default for getJSONObject. It tells a missing key apart from a
	 * stored value, so a stored literal "TeldaVo" also reads as missing.
	 */
	private String DEFAULT_VALUE = "TeldaVo";
	private ClassLoader classLoader = new ClassLoader() {
		@Override
		public Class<?> loadClass(String className)
				throws ClassNotFoundException {
			return Class.forName("android.os.Bundle");
		}
	};

	private SharedPreferencesUtility(Context activity) {
		this.activity = activity;
		this.gson = new Gson();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
		editor = sharedPreferences.edit();
	}

	/**
	 * The first caller's context picks the preferences; any context passed on a later call is
	 * ignored.
	 */
	public static SharedPreferencesUtility getInstance(Context activity) {
		if (sharedPreferncesUtility == null) {
			sharedPreferncesUtility = new SharedPreferencesUtility(activity);
		}
		return sharedPreferncesUtility;
	}

	public JSONObject getJSONObject(String key, JSONObject defaultJsonObject) {
		String jsonObjectString = sharedPreferences.getString(key, DEFAULT_VALUE);
		if (jsonObjectString.equals(DEFAULT_VALUE)) {
			return defaultJsonObject;
		} else {
			// A stored value that is not a JSON object, such as "abc", fails to parse and prints
			// its stack trace. The caller then gets the default, just as for a missing key.
			try {
				JSONObject mainObject = new JSONObject(jsonObjectString);
				return mainObject;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return defaultJsonObject;
	}

	public String getString(String key, String defaultValue) {
		String value = sharedPreferences.getString(key, defaultValue);
		return value;
	}

	/**
	 * A null object throws inside the try, so the failure is printed and nothing is stored.
	 */
	public void putJSONObject(String key, JSONObject jsonObject) {
		try {
			editor.putString(key, jsonObject.toString());
			editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void putString(String keyString, String value) {
		try {
			editor.putString(keyString, value);
			editor.apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
