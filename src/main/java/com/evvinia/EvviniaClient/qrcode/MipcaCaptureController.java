package com.evvinia.EvviniaClient.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.evvinia.EvviniaClient.Controller.HomeController;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * The QR code scanner: decodes the camera's picture and returns the text with result code 28 and
 * extra "recode"; with no code found it just closes.
 */
public class MipcaCaptureController extends Activity {
	/**
	 * The camera's picture. The camera is a device: here whoever stands in for it (a test, the
	 * start) puts the picture in before the scanner opens.
	 */
	public static Bitmap picture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no picture set, the scanner closes without a result, just as when no code is found.
		if (picture != null) {
			int width = picture.getWidth();
			int height = picture.getHeight();
			// One int per pixel: a 640x480 picture needs 307,200.
			int[] pixels = new int[width * height];
			picture.getPixels(pixels, 0, width, 0, 0, width, height);
			try {
				String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
						new RGBLuminanceSource(width, height, pixels)))).getText();
				Intent intent = new Intent();
				intent.putExtra("recode", text);
				// Only a decoded code sets a result; otherwise the caller gets RESULT_CANCELED.
				setResult(HomeController.RESULT_RECODE, intent);
			} catch (Exception e) {
				// No QR code in the picture
			}
		}
		// Finishes inside onCreate, so the scanner never stays on screen.
		finish();
	}
}
