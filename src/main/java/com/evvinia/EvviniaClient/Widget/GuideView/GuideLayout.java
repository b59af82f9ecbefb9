/*
 * Overlay layout that dims everything except one rectangle and places an instruction image,
 * optionally with an up or down arrow, next to that rectangle. showGuide records the arrow mode
 * and image, hides the three images and posts an ArrangeGuideTask carrying the target rect.
 * arrangeViews reads the laid-out image heights and sets top margins to stack the images above or
 * below showRect. onDraw fills the dim color everywhere outside showRect, which setShowRect
 * replaces.
 */
package com.evvinia.EvviniaClient.Widget.GuideView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvinia.EvviniaClient.util.DensityUtil;
import com.evvinia.orchid.R;

public class GuideLayout extends RelativeLayout {
	public static int MODE_NONE = 0;
	public static int MODE_ARROW_UP = 1;
	public static int MODE_ARROW_DOWN = 2;
	/**
	 * Holds one of the MODE_ constants; showGuide sets it and arrangeViews reads it to pick which
	 * arrow to show and on which side of the rect to place the images.
	 */
	int arrowMode = MODE_NONE;
	ImageView infoImage;
	ImageView arrowUpImage;
	ImageView arrowDownImage;
	/**
	 * Area left undimmed by onDraw and used by arrangeViews as the anchor for placement; it starts
	 * empty, so at first the whole layout is dimmed.
	 */
	Rect showRect;
	public GuideLayout(Context context,AttributeSet attributeSet) {
		super(context,attributeSet);
		// ViewGroups skip onDraw by default; without this call the dim layer drawn in onDraw would
		// never appear.
		this.setWillNotDraw(false);
		this.showRect = new Rect(0,0,0,0);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.guide_layout,this);
		this.infoImage = (ImageView)this.findViewById(R.id.guide_image_info);
		this.arrowUpImage = (ImageView)this.findViewById(R.id.guide_image_arrow_up);
		this.arrowDownImage = (ImageView)this.findViewById(R.id.guide_image_arrow_down);
		// INVISIBLE rather than GONE keeps the images measured and laid out, so arrangeViews can
		// read their real heights before revealing them.
		this.infoImage.setVisibility(ImageView.INVISIBLE);
		arrowUpImage.setVisibility(ImageView.INVISIBLE);
		arrowDownImage.setVisibility(ImageView.INVISIBLE);
	}
	
	/**
	 * Moves a child vertically by replacing only its top margin and keeping the other three. The
	 * child's params must be MarginLayoutParams (RelativeLayout's are), and setLayoutParams is
	 * what requests the new layout.
	 */
	static void setMarginTop(View view,int offsetY){
		MarginLayoutParams params = (MarginLayoutParams)view.getLayoutParams();
		params.setMargins(params.leftMargin,offsetY,params.rightMargin,params.bottomMargin);
		view.setLayoutParams(params);
	}
	
	/**
	 * 根据箭头模式把说明图片(和箭头)放在showRect的上方或下方
	 */
	static void arrangeViews(GuideLayout layout) {
		// Heights come from the last layout pass, so this must run after the images are laid out;
		// the visible arrow's height is added below to get the full block height.
		int contentHeight = layout.infoImage.getHeight();
		int spaceAbove = layout.showRect.top;
		int spaceBelow = layout.getHeight() - layout.showRect.top - layout.showRect.height();
		layout.infoImage.setVisibility(ImageView.VISIBLE);
		boolean placeAbove;
		// An up arrow points at the rect from below, so the block goes under it; a down arrow puts
		// it above; with no arrow the block goes above only when the space above the rect exceeds
		// the info image's height.
		if (layout.arrowMode == MODE_ARROW_UP) {
			layout.arrowUpImage.setVisibility(ImageView.VISIBLE);
			contentHeight += layout.arrowUpImage.getHeight();
			placeAbove = false;
		} else if (layout.arrowMode == MODE_ARROW_DOWN) {
			layout.arrowDownImage.setVisibility(ImageView.VISIBLE);
			contentHeight += layout.arrowDownImage.getHeight();
			placeAbove = true;
		} else {
			placeAbove = layout.showRect.top > contentHeight;
		}
		if (placeAbove) {
			// Gap is a quarter of the spare space above, capped at 20dp. Example: rect.top 600,
			// info 200, arrow 40 (block 240), 20dp = 60px: gap = min(90, 60) = 60 and infoTop =
			// 600 - 60 - 240 = 300.
			int gap = Math.min((spaceAbove - contentHeight) / 4, DensityUtil.dipToPx(layout.getContext(), 20.0F));
			int infoTop = layout.showRect.top - gap - contentHeight;
			setMarginTop(layout.infoImage, infoTop);
			if (layout.arrowDownImage.getVisibility() == View.VISIBLE) {
				// Puts the arrow right under the info image, so the arrow's bottom sits gap pixels
				// above the rect; in the example it spans 500 to 540.
				setMarginTop(layout.arrowDownImage, infoTop + (contentHeight - layout.arrowDownImage.getHeight()));
			}
		} else {
			// Same capped gap below the rect. Example: rect.bottom 400, spaceBelow 1000, block
			// 240, 20dp = 60px gives top = 400 + min(190, 60) = 460; the arrow starts there and
			// the info image follows just under it.
			int top = Math.min((spaceBelow - contentHeight) / 4, DensityUtil.dipToPx(layout.getContext(), 20.0F))
					+ layout.showRect.bottom;
			if (layout.arrowUpImage.getVisibility() == View.VISIBLE) {
				setMarginTop(layout.arrowUpImage, top);
				top += layout.arrowUpImage.getHeight();
			}
			setMarginTop(layout.infoImage, top);
		}
	}
	
	public final void showGuide(RectF rect,int resId,int mode) {
		arrowMode = mode;
		infoImage.setImageResource(resId);
		// Everything is hidden until arrangeViews places it, and both arrows are reset so only the
		// one for the new mode is made visible later.
		infoImage.setVisibility(ImageView.INVISIBLE);
		arrowUpImage.setVisibility(ImageView.INVISIBLE);
		arrowDownImage.setVisibility(ImageView.INVISIBLE);
		//等到绘制完成
		post(new ArrangeGuideTask(this,rect));
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		// DIFFERENCE removes showRect from the clip, so drawColor fills only the surrounding area
		// and the rect stays as a clear window onto whatever lies below.
		canvas.clipRect(showRect, Region.Op.DIFFERENCE);
		canvas.drawColor(getResources().getColor(R.color.guide_view_bg));
		super.onDraw(canvas);
	}
	
	/**
	 * @param showRect the showRect to set
	 */
	public void setShowRect(Rect showRect) {
		// The rect is kept by reference, so later changes made by the caller show up at the next
		// draw.
		this.showRect = showRect;
	}
}
