/*
 * Converts dp to pixels by screen density.
 */
package com.evvinia.EvviniaClient.util;

import android.content.Context;

public final class DensityUtil {
	/** dp to pixels, rounded. */
	public static int dipToPx(Context context, float dip) {
		// 3dp at density 1.5: 4.5 + 0.5 = 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
	}
}
