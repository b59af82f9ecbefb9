package com.evvinia.EvviniaClient.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Draws text as a QR code.
 */
public final class QrCodeEncoder {
	private static final int SIZE = 400;

	/** A SIZE x SIZE black-on-white QR code of text; null when it cannot be encoded. */
	public static Bitmap createBitmap(String text) {
		try {
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
			int[] pixels = new int[SIZE * SIZE];
			for (int y = 0; y < SIZE; y++) {
				for (int x = 0; x < SIZE; x++) {
					// get takes (x, y), while the array is row-major, at index y * SIZE + x.
					pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
			return bitmap;
		} catch (Exception e) {
			// Encoding failures, such as too much text for one code, give null.
			return null;
		}
	}
}
