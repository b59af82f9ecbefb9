/*
 * Builds the long-press menu for the payee card list, recording the pressed row in the controller
 * so onContextItemSelected later knows which card to act on.
 */
package com.evvinia.EvviniaClient.Controller.BankCard;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.evvinia.orchid.R;

import org.json.JSONObject;

final class PayeeCardContextMenu implements View.OnCreateContextMenuListener {
	final PayeeCardListController controller;

	PayeeCardContextMenu(PayeeCardListController controller) {
		this.controller = controller;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		controller.selectedPosition = position;
		JSONObject selected = (JSONObject) controller.cards
				.get(controller.selectedPosition);
		String cardNo = selected.optString("cardNo");
		// Keeps the last four digits, e.g. "1234567890123456" becomes "3456"; a cardNo shorter
		// than four characters makes substring throw.
		cardNo = cardNo.substring(cardNo.length() - 4);
		menu.add(0, 1, 0, controller.getString(
				R.string.payee_card_list_removeCard)+cardNo).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		menu.add(0, 0, 0, R.string.clientEngine_showAlert_NegativeButton_text);
	}
}
