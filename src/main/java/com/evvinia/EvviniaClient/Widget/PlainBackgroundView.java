/*
 * Scroll view that uses one decoded background bitmap as its background when the layout gives it
 * none.
 */
package com.evvinia.EvviniaClient.Widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.evvinia.orchid.R;

public class PlainBackgroundView extends ScrollView {
	protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Static, so it is decoded once and shared by every instance. The one-argument constructor
	 * neither decodes nor applies it.
	 */
	protected static Bitmap background;

	public PlainBackgroundView(Context context) {
		super(context, null);
	}

	public PlainBackgroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (background == null) {
			background = BitmapFactory.decodeResource(getResources(),
					R.drawable.homelife_bg);
		}
		if (getBackground() == null) {
			setBackgroundDrawable(new BitmapDrawable(getResources(), background));
		}
	}

}
