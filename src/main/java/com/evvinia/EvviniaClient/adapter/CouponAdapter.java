/*
 * Builds coupon rows from JSONObjects in the inherited item list: product name, vendor and start
 * time text, a picture loaded by URL through Universal Image Loader, and a background chosen by
 * couponState. The state is one value for the whole adapter, so all rows in a list share one
 * background; set it with setCouponState before the list draws.
 */
package com.evvinia.EvviniaClient.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvinia.orchid.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * 
 * Coupon的行适配器
 * 
 */

public final class CouponAdapter extends LoadMoreListAdapter {

	/**
	 * 优惠券状态: 0-未使用, 1-已使用, 2-过期
	 */
	private int couponState;

	/**
	 * Built once in the static block and shared by every instance and row.
	 */
	public static DisplayImageOptions imageOptions;

	static {
		// Memory and disk caching let rows scrolled back into view reuse images without reloading
		// them; RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		// 保存的每张照片的像素为RGB_565
		imageOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public CouponAdapter(Context context) {
		super(context);
	}

	@Override
	protected final View createItemView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cell_coupon, parent, false);
		}

		ImageView cardImage = (ImageView) convertView.findViewById(R.id.card_list_image_cardbg);
		TextView productNameLabel = (TextView) convertView.findViewById(R.id.card_list_lb_merchname);
		TextView vendorNameLabel = (TextView) convertView.findViewById(R.id.card_list_lb_dec);
		TextView startTimeLabel = (TextView) convertView.findViewById(R.id.card_list_lb_date);
		ImageView picImage = (ImageView) convertView.findViewById(R.id.card_list_image_coupon);

		JSONObject record = (JSONObject) items.get(position);
		productNameLabel.setText(record.optString("productName"));
		vendorNameLabel.setText(record.optString("vendorName"));
		startTimeLabel.setText(record.optString("consumeStarttime"));

		// Loads the "img" URL asynchronously into the recycled ImageView.
		ImageLoader.getInstance().displayImage(record.optString("img"), picImage, imageOptions);

		int background;
		switch (couponState) {
		case 0: // 未使用
			background = R.drawable.coupon_canuse;
			break;
		case 1: // 已使用
			background = R.drawable.coupon_used;
			break;
		case 2: // 过期
			background = R.drawable.coupon_outuse;
			break;
		// Any state other than 0, 1 or 2 falls back to the unused background, the same as 0.
		default:
			background = R.drawable.coupon_canuse;
		}
		cardImage.setImageResource(background);
		return convertView;
	}

	/**
	 * @param couponState
	 *            优惠券状态 <br>
	 *            可取值0(未使用), 1(已使用), 2(过期)
	 */
	public final void setCouponState(int couponState) {
		// The list is not refreshed here; call this before the rows are drawn or notify the list
		// afterwards.
		this.couponState = couponState;
	}
}
