/*
 * Adapter for the bank-card list that renders each item, a JSONArray, as a card row. Index 4 gives
 * the card number text and index 0 picks the background image.
 */
package com.evvinia.EvviniaClient.Controller.Pay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvinia.EvviniaClient.adapter.LoadMoreListAdapter;
import com.evvinia.orchid.R;

import org.json.JSONArray;

final class BankCardAdapter extends LoadMoreListAdapter 
{
	public BankCardAdapter(PayBankCardListController controller, Context context)
	{
		super(context);
		this.controller = controller;
	}
	
	@Override
	protected final View createItemView(int position, View convertView, ViewGroup parent)
	{
		View rView = convertView;

		if (convertView == null)
		{
			// A new row is inflated only when there is no recycled view to reuse.
			rView = inflater.inflate(R.layout.cell_bankcard, parent, false);
		}

		ImageView backImgView = (ImageView) rView.findViewById(R.id.card_list_image_cardbg);
		TextView cardNoView = (TextView) rView.findViewById(R.id.card_list_lb_cardno);
		
		JSONArray data = (JSONArray)items.get(position);
		cardNoView.setText(data.optString(4));
		// 1 selects the debit image and 2 the credit image; any other type leaves the image the
		// reused view already had.
		int cardType = data.optInt(0);
		
		
		if(cardType == 1)//借记
		{
			backImgView.setImageResource(R.drawable.bankcard_jieji);
		}
		else if(cardType == 2)//信用卡
		{
			backImgView.setImageResource(R.drawable.bankcard_xin);
		}

		return rView;
	}
	
	final PayBankCardListController controller;
}
