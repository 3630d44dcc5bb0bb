package com.privenex.common.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The office settings, kept in one shared preferences file. A setting is named by a number (the
 * settings screens' keys) or by a string (per-document entries keyed by file path); the two kinds
 * never collide. Setting a string to null removes it.
 */
public class RuntimeConfig {

	private static final String PREFERENCE_NAME = "office_runtime_config";

	private static RuntimeConfig mInstance = null;

	public static synchronized RuntimeConfig getInstance() {
		if (mInstance == null) {
			mInstance = new RuntimeConfig();
		}
		return mInstance;
	}

	private SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	private static String toKey(int key) {
		return "key_" + key;
	}

	private static String toKey(String key) {
		return "path_" + key;
	}

	public boolean getBooleanPreference(Context context, int key, boolean defValue) {
		return getPreferences(context).getBoolean(toKey(key), defValue);
	}

	public void setBooleanPreference(Context context, int key, boolean value) {
		getPreferences(context).edit().putBoolean(toKey(key), value).apply();
	}

	public int getIntPreference(Context context, int key, int defValue) {
		return getPreferences(context).getInt(toKey(key), defValue);
	}

	public void setIntPreference(Context context, int key, int value) {
		getPreferences(context).edit().putInt(toKey(key), value).apply();
	}

	public int getIntPreference(Context context, String key, int defValue) {
		return getPreferences(context).getInt(toKey(key), defValue);
	}

	public void setIntPreference(Context context, String key, int value) {
		getPreferences(context).edit().putInt(toKey(key), value).apply();
	}

	public String getStringPreference(Context context, int key, String defValue) {
		return getPreferences(context).getString(toKey(key), defValue);
	}

	public void setStringPreference(Context context, int key, String value) {
		if (value == null) {
			getPreferences(context).edit().remove(toKey(key)).apply();
		} else {
			getPreferences(context).edit().putString(toKey(key), value).apply();
		}
	}

	public String getStringPreference(Context context, String key, String defValue) {
		return getPreferences(context).getString(toKey(key), defValue);
	}

	public void setStringPreference(Context context, String key, String value) {
		if (value == null) {
			getPreferences(context).edit().remove(toKey(key)).apply();
		} else {
			getPreferences(context).edit().putString(toKey(key), value).apply();
		}
	}

	/**
	 * Marks that files of a document type (the file manager's type codes, 8 text) changed on disk,
	 * so the lists showing that type reload.
	 */
	public void setTypeUpdate(Context context, int type, boolean updated) {
		getPreferences(context).edit().putBoolean("type_update_" + type, updated).apply();
	}
}
