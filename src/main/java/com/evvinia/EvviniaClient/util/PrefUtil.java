package com.evvinia.EvviniaClient.util;

import android.content.Context;

import com.evvinia.EvviniaClient.crypto.ByteCodec;
import com.evvinia.EvviniaClient.crypto.Hasher;

import java.nio.charset.StandardCharsets;

/**
 * Single-key strings in PrefsStore; every key goes through makeKey, so what one caller stores under
 * a key another reads, and remove deletes, under the same key.
 */
public final class PrefUtil {
	/** The stored form of a key: its hash, so names such as the user's mobile do not show. */
	public static String makeKey(String key) {
		return Hasher.getInstance().hash(key.getBytes(StandardCharsets.UTF_8));
	}

	/** null if absent. */
	public static String getString(Context context, String key) {
		return PrefsStore.read(context, makeKey(key));
	}

	public static void putString(Context context, String key, String value) {
		PrefsStore.save(context, makeKey(key), value);
	}

	public static void remove(Context context, String key) {
		// Saving null removes the entry, so getString returns null afterwards.
		PrefsStore.save(context, makeKey(key), (String) null);
	}

	/** Reads a value putEncryptedString stored under the same cryptKey; null if absent. */
	public static String getEncryptedString(Context context, String key, byte[] cryptKey) {
		String hex = getString(context, key);
		// Must be read under the cryptKey it was stored with; another key gives garbled text, not
		// an error.
		return hex == null ? null
				: new String(ByteCodec.transform(ByteCodec.decode(hex), cryptKey), StandardCharsets.UTF_8);
	}

	/** Stores value encrypted under cryptKey, as hex. */
	public static void putEncryptedString(Context context, String key, String value, byte[] cryptKey) {
		// Hex keeps the encrypted bytes intact inside a string preference.
		putString(context, key,
				ByteCodec.toHex(ByteCodec.transform(value.getBytes(StandardCharsets.UTF_8), cryptKey)));
	}
}
