package ir.prinetec.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the registration values in the app's private SharedPreferences. get returns null for a
 * key that was never put.
 */
public class SecurePreferences {
	private static final String PREFERENCES_NAME = "ir.prinetec.preferences";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static void put(Context context, String key, String value) {
		preferences(context).edit().putString(key, value).apply();
	}

	public static String get(Context context, String key) {
		return preferences(context).getString(key, null);
	}
}
