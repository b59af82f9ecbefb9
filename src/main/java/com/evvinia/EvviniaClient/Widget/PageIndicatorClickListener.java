package com.evvinia.EvviniaClient.Widget;

import android.view.View;

/**
 * A tap on a dot turns the pager to that dot's page; each dot carries its index as its tag.
 */
final class PageIndicatorClickListener implements View.OnClickListener {
	final ViewPagerIndicator indicator;

	PageIndicatorClickListener(ViewPagerIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public final void onClick(View view) {
		// The tag must be an Integer. A dot with any other tag, or none, throws here.
		indicator.viewPager.setCurrentItem((Integer) view.getTag());
	}
}
