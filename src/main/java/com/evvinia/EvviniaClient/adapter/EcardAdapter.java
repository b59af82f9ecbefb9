/*
 * Binds e-card JSONObjects from the inherited item list to rows showing merchant and brand names,
 * with a background drawable looked up by name from the merchant type.
 */
package com.evvinia.EvviniaClient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvinia.orchid.R;

import org.json.JSONObject;

/**
 * 
 * 电子卡信息的Adapter
 * 
 */
public final class EcardAdapter extends LoadMoreListAdapter {

	public EcardAdapter(Context context) {
		super(context);
	}

	/**
	 * @param bizType
	 *            业务类型
	 * @return 对应业务类型的图标名称,如ecard_bg_1,为空时使用ecard_bg_9
	 */
	public static String backgroundNameFor(String bizType) {
		// Example: "" gives "ecard_bg_9" and "3" gives "ecard_bg_3"; the suffix is not checked
		// against existing drawables.
		String nameSuffix = "".equals(bizType) ? "9" : bizType;
		return "ecard_bg_" + nameSuffix;
	}

	@Override
	protected final View createItemView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cell_ecard, parent, false);
		}

		ImageView cardImage = (ImageView) convertView.findViewById(R.id.card_list_image_cardbg);
		TextView merchNameLabel = (TextView) convertView.findViewById(R.id.card_list_lb_merchname);
		TextView cardNameLabel = (TextView) convertView.findViewById(R.id.card_list_lb_cardname);

		JSONObject record = (JSONObject) items.get(position);
		merchNameLabel.setText(record.optString("merchName"));
		cardNameLabel.setText(record.optString("brandName"));

		String bizType = record.optString("merchType");
		// getIdentifier resolves the drawable by name in this app's package at run time and
		// returns 0 when no drawable has that name.
		int background = context.getResources().getIdentifier(backgroundNameFor(bizType), "drawable", context.getPackageName());
		cardImage.setImageResource(background);
		return convertView;
	}

}
