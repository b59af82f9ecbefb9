package com.evvinia.EvviniaClient.Controller.Pay;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the chosen card row on to the script function named by cardAction; the load-more row is
 * ignored.
 */
final class BankCardItemClickListener implements AdapterView.OnItemClickListener {

	BankCardItemClickListener(PayBankCardListController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The load-more row comes after the last card, so any position at or past cardList.size()
		// is that row. With three cards, position 3 is load-more.
		if (position >= controller.cardList.size())
		{
			return;
		}
		JSONObject paramsJson = new JSONObject();
		try {
			paramsJson.put("card", (JSONArray) controller.cardList.get(position));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PayBankCardListController.callJsFunction(controller.cardAction, paramsJson);
	}

	final PayBankCardListController controller;
}
