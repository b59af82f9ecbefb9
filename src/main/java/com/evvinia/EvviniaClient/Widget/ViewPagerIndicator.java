/*
 * Row of dot images showing which ViewPager page is selected. setViewPager makes this the pager's
 * page listener, and each callback is forwarded to the listener set with setOnPageChangeListener.
 * onPageSelected also moves the highlighted dot. setPageSize rebuilds the dots and setCurrentPage
 * recolors them; with fewer than two pages the row is hidden.
 */
package com.evvinia.EvviniaClient.Widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvinia.orchid.R;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerIndicator extends LinearLayout implements
		OnPageChangeListener {
	private int pageSize;
	private int currentPage;
	ViewPager viewPager;
	private LinearLayout container;
	private List<ImageView> indicatorViews;
	private OnPageChangeListener pageChangeListener;
	/**
	 * Shared by every dot. Each dot's tag holds its index.
	 */
	private OnClickListener clickListener = new PageIndicatorClickListener(this);
	private Context context;

	public ViewPagerIndicator(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		container = this;
		indicatorViews = new ArrayList<ImageView>();
		// Starts with no dots and hidden.
		setPageSize(0);
		setCurrentPage(0);
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public OnPageChangeListener getOnPageChangeListener() {
		return pageChangeListener;
	}

	public int getPageSize() {
		return pageSize;
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrolled(position, positionOffset,
					positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int page) {
		setCurrentPage(page);
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(page);
		}
	}

	public void setCurrentPage(int currentPage) {
		if (pageSize >= 2) {
			setVisibility(View.VISIBLE);
			if (pageSize != 0) {
				// Wraps the index: with 3 pages, page 4 highlights dot 1 and is stored as 1.
				currentPage = currentPage % pageSize;
			}
			for (int i = 0, p = pageSize; i < p; i++) {
				ImageView view = indicatorViews.get(i);
				if (view != null) {
					if (i == currentPage) {
						view.setImageResource(R.drawable.shape_page_indicator_f);
					} else {
						view.setImageResource(R.drawable.shape_page_indicator_n);
					}
				}
			}
			this.currentPage = currentPage;
		} else {
			// With fewer than two pages, currentPage is left unchanged.
			setVisibility(View.INVISIBLE);
		}

	}

	public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
		this.pageChangeListener = onPageChangeListener;
	}

	public void setPageSize(int pageSize) {
		container.removeAllViews();
		// Empties the list so its indices line up with the new dots.
		indicatorViews.removeAll(indicatorViews);
		if (pageSize >= 2) {
			setVisibility(View.VISIBLE);
			for (int i = 0; i < pageSize; i++) {
				ImageView icon = new ImageView(context);
				// Sizes and margins here are in pixels.
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
						10, 10);
				para.setMargins(10, 0, 10, 0);
				icon.setLayoutParams(para);
				icon.setTag(i);
				icon.setOnClickListener(clickListener);
				indicatorViews.add(icon);
				container.addView(icon);
			}
			// New dots have no image until setCurrentPage runs, so call it after changing the
			// size.
			this.pageSize = pageSize;
		} else {
			this.pageSize = pageSize;
			setVisibility(View.INVISIBLE);
		}
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// Replaces any listener already set on the pager. Set outside listeners on this indicator
		// instead so they are forwarded.
		this.viewPager.setOnPageChangeListener(this);
	}

}
