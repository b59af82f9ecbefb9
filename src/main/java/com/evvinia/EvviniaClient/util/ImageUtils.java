package com.evvinia.EvviniaClient.util;

import android.graphics.Bitmap;

public final class ImageUtils {
	/** The bitmap resized by scale on both axes. */
	public static Bitmap scale(Bitmap bitmap, float scale) {
		// Each side is rounded: 0.5 on a 101-pixel side gives 51. true turns on filtering.
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true);
	}
}
