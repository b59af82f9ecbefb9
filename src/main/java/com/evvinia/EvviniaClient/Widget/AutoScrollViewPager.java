package com.evvinia.EvviniaClient.Widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that turns to its next page by itself every few seconds while it is attached to a
 * window, going back to the first after the last.
 */
public class AutoScrollViewPager extends ViewPager {
	private static final long INTERVAL = 4000L;
	private final Handler handler = new Handler();
	private final Runnable turnPage = new Runnable() {
		public void run() {
			PagerAdapter adapter = getAdapter();
			// With fewer than two pages nothing turns, but the cycle keeps running and picks up
			// pages added later.
			if (adapter != null && adapter.getCount() > 1) {
				// The modulo wraps the last page back to the first: with 3 pages, page 2 goes to
				// 0.
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
			}
			// Reposts itself every time, so a single post keeps the cycle going until it is
			// removed.
			handler.postDelayed(this, INTERVAL);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Each attach starts one cycle and each detach removes it, so cycles do not pile up.
		handler.postDelayed(turnPage, INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removed before detaching, so no page turns on a view that has left the window.
		handler.removeCallbacks(turnPage);
		super.onDetachedFromWindow();
	}
}
