/*
 * Starts the activity the package manager gives as the app's launcher and lets pending work run.
 * It then prints every visible non-empty text in the window and draws the window into a PNG file
 * under target. Native graphics mode on the class lets drawing on the Canvas produce real pixels.
 */
package com.evvinia.EvviniaClient;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the server stand-in, then the launcher screen; prints the texts it shows and
 * saves a picture of it as target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launcher class is loaded by name from the launch intent. setup() then takes the
		// activity through create, start and resume.
		Activity screen = Robolectric.buildActivity(Activity.class.getClassLoader()
				.loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		idle();
		View root = screen.getWindow().getDecorView();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		printTexts(root);
		// The bitmap takes the decor view's laid-out size, so the drawing covers the whole window.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/start-screen.png");
	}

	private static void printTexts(View view) {
		// A view that is not VISIBLE is skipped together with all its children, so nothing under a
		// hidden container is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		// Children are visited in order, so texts print depth-first in layout order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
