package com.evvinia.EvviniaClient.Controller.ECard;

/**
 * Redraws the e-card list on the UI handler after cards has changed.
 */
final class CardListRefresher implements Runnable {
	final ECardNewListController controller;

	CardListRefresher(ECardNewListController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		// cards must already hold the new items. This only redraws the list.
		controller.cardAdapter.notifyDataSetChanged();
	}
}
