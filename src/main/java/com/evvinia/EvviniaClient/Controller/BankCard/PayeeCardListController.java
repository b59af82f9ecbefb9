/*
 * Shows the payee bank cards in a ListView backed by cards, a list shared with BankCardAdapter
 * through setItems. Events replace the list (reloadTableview) or drop the deleted row
 * (finishDelete), and each change is applied by posting a CardListRefresher to handler.
 * selectedPosition is written by PayeeCardContextMenu when a row is long-pressed, and it is read
 * both when the delete request is sent and when finishDelete arrives.
 */
package com.evvinia.EvviniaClient.Controller.BankCard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.adapter.BankCardAdapter;
import com.evvinia.EvviniaClient.util.JsonListParser;
import com.evvinia.orchid.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayeeCardListController extends BaseController {
	private ListView cardListView;

	BankCardAdapter cardAdapter;
	int selectedPosition;
	List cards;

	private void refreshCards(final List list) {

		handler.post(new CardListRefresher(this, list));
	}

	@Override
	protected final View findViewByName(String key) {
		if (key != null)
			return key.equals("tableview") ? cardListView : super
					.findViewByName(key);
		else
			return null;
	}

	@Override
	protected final void dispatchEvent(View source, String key, Object value) {
		if (key != null) {
			if ("reloadTableview".equals(key)) {
				// Only a reload aimed at cardListView is handled here; the old cards are cleared
				// at once, and the parsed JSON array goes to the refresher.
				if (cardListView.equals((ListView) source)) {
					cards.clear();
					refreshCards(JsonListParser.toList((JSONArray) value));
				} else
					super.dispatchEvent(source, key, value);
			}

			else if ("finishDelete".equals(key)) {
				// Removes by index, so selectedPosition must still name the row chosen from the
				// menu and be in range, or remove throws IndexOutOfBoundsException.
				cards.remove(this.selectedPosition);
				refreshCards(cards);
			}

			else
				super.dispatchEvent(source, key, value);
		}
	}

	@Override
	protected final void setLayout() {
		this.setContentView(R.layout.activity_card_list);
	}

	/**
	 * Takes a View so it can serve as a click handler; it sends no data.
	 */
	public void addBankCard(View v) {
		callJsFunction("PayeeCardList.addCard", null);
	}

	@Override
	protected final String getTitleText() {
		return this.getString(R.string.title_BankCardList);
	}

	@Override
	protected final String getControllerName() {
		return this.getString(R.string.controllerName_BankCardList);
	}

	@Override
	protected final String getControllerJSName() {
		return this.getString(R.string.controllerJSName_BankCardList);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		showActionBar = false;
		super.onCreate(savedInstanceState);

		// Created before the adapter receives it in setItems below.
		cards = new ArrayList();

		cardListView = (ListView) findViewById(R.id.card_list);

		LinearLayout layout = (LinearLayout) findViewById(R.id.screen_layout);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout buttonLayout = new LinearLayout(this);
		buttonLayout.setLayoutParams(param);
		// The add-card button is inflated into its own full-width row and appended to
		// screen_layout, after the list already in that layout.
		LayoutInflater.from(this).inflate(R.layout.item_btn_add_card, buttonLayout);
		layout.addView(buttonLayout);
		cardAdapter = new BankCardAdapter(this);
		cardAdapter.setItems(cards);
		cardListView.setAdapter(cardAdapter);
		cardListView.setOnCreateContextMenuListener(new PayeeCardContextMenu(
				this));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Item id 1 is the remove entry added by PayeeCardContextMenu, and it sends the selected
		// card's id and number. Id 0 and any other id only reach the superclass.
		if (item.getItemId() == 1) {
			JSONObject data = new JSONObject();
			try {
				JSONObject selected = (JSONObject) cards.get(selectedPosition);
				data.put("cardId", selected.optString("cardId"));
				data.put("cardNo", selected.optString("cardNo"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			callJsFunction("PayeeCardList.deletaCard", data);
		}
		return super.onContextItemSelected(item);
	}

	@Override
	final protected void requestCardList() {
		callJsFunction("PayeeCardList.reqBankCardList", null);

	}
}
