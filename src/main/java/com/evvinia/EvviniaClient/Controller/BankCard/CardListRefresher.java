package com.evvinia.EvviniaClient.Controller.BankCard;

import java.util.List;

/**
 * Makes list the controller's cards and the adapter's items, then redraws the list on the UI
 * handler.
 */
final class CardListRefresher implements Runnable {
	final PayeeCardListController controller;
	final List list;

	CardListRefresher(PayeeCardListController controller, List list) {
		this.controller = controller;
		this.list = list;
	}

	@Override
	public final void run() {
		// cards and the adapter's items are the same list, so a position in one matches the other.
		controller.cards = list;
		controller.cardAdapter.setItems(list);
		controller.cardAdapter.notifyDataSetChanged();
	}
}
