/*
 * A static wrapper over one private preferences file. init must run once before any getter or
 * setter, or they throw NullPointerException on the null handle.
 */
package com.evvidor.paopaolong_bd.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's values, kept in one SharedPreferences file.
 */
public class SharedPreferencesUtils {
	private static SharedPreferences preferences;

	/**
	 * A second call only swaps the handle; the file name is fixed, so stored values stay.
	 */
	public static void init(Context context) {
		preferences = context.getSharedPreferences("paopao", Context.MODE_PRIVATE);
	}

	public static int getInt(String key) {
		// A key that was never set reads as 0.
		return getInt(key, 0);
	}

	public static int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public static long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	public static void setValue(String key, int value) {
		// commit writes before returning, so the value is stored by the time setValue ends. Its
		// boolean result is dropped.
		preferences.edit().putInt(key, value).commit();
	}

	public static void setValue(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}
}
