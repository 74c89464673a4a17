/*
 * Each method fetches the default preferences from the context on every call, so nothing is held
 * between calls.
 */
package com.samsung.allsharecontrol.washer;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Int values in the default shared preferences, the file ConfigManager keeps its other settings in.
 */
public class SharedPreferenceUtil {

	public static void put(Context context, String key, int value) {
		// commit writes synchronously, so the value is saved by the time put returns.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
	}

	/**
	 * Returns -1 when the key was never saved.
	 */
	public static int getInt(Context context, String key) {
		return getInt(context, key, -1);
	}

	public static int getInt(Context context, String key, int defValue) {
		// A key that holds a value of another type makes getInt throw a ClassCastException.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
	}
}
