/*
 * Binds bank card JSONObjects from the inherited item list to rows showing the masked card number
 * and a card picture chosen by card type.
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
 * 银行卡信息的Adapter
 * 
 */
public final class BankCardAdapter extends LoadMoreListAdapter {

	public BankCardAdapter(Context context) {
		super(context);
	}

	@Override
	protected final View createItemView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cell_bankcard, parent, false);
		}

		ImageView cardImage = (ImageView) convertView.findViewById(R.id.card_list_image_cardbg);
		TextView cardNoLabel = (TextView) convertView.findViewById(R.id.card_list_lb_cardno);

		JSONObject record = (JSONObject) items.get(position);
		cardNoLabel.setText(record.optString("maskCardNo"));
		String cardType = record.optString("cardType");

		// The codes "01" and "00" each pick a card picture; any other value sets no image on this
		// call.
		if ("01".equals(cardType)) {
			cardImage.setImageResource(R.drawable.bankcard_jieji);
		} else if ("00".equals(cardType)) {
			cardImage.setImageResource(R.drawable.bankcard_xin);
		}

		return convertView;
	}
}
