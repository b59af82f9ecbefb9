package com.evvinia.EvviniaClient.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's key-value store over SharedPreferences: a named map is the preferences file of that
 * name; single entries under made keys (PrefUtil.makeKey) live in the file "entries".
 */
public final class PrefsStore {
	private static final String ENTRIES = "entries";

	/** The map stored under name; empty when nothing is stored. */
	public static <V> Map<String, V> load(Context context, String name) {
		// A copy: changes to the returned map are never written back.
		return new HashMap(context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll());
	}

	/** Adds the entries of map to the map stored under name; Booleans stay Booleans, the rest is text. */
	public static void save(Context context, String name, Map map) {
		SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		for (Object item : map.entrySet()) {
			Map.Entry entry = (Map.Entry) item;
			String key = (String) entry.getKey();
			Object value = entry.getValue();
			if (value instanceof Boolean) {
				// Booleans need putBoolean so they read back as Booleans; numbers and everything
				// else are stored as strings.
				editor.putBoolean(key, (Boolean) value);
			} else {
				// A null value removes that key.
				editor.putString(key, value == null ? null : value.toString());
			}
		}
		// commit writes to disk before returning.
		editor.commit();
	}

	/** The entry under an already-made key; null if absent. */
	public static String read(Context context, String madeKey) {
		return context.getSharedPreferences(ENTRIES, Context.MODE_PRIVATE).getString(madeKey, null);
	}

	/** Stores the entry under an already-made key; a null value removes it. */
	public static void save(Context context, String madeKey, String value) {
		context.getSharedPreferences(ENTRIES, Context.MODE_PRIVATE).edit().putString(madeKey, value).commit();
	}
}
