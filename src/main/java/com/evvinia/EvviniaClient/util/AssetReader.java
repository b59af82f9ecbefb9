package com.evvinia.EvviniaClient.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Text files from the app's assets.
 */
public final class AssetReader {
	/** The asset as UTF-8 text; null when it cannot be read. */
	public static String readText(Context context, String path) {
		try {
			InputStream in = context.getAssets().open(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream and never 0 with this buffer.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			// The text is decoded once at the end, so a character split across two reads stays
			// whole.
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}
}
