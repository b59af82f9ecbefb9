package com.evvinia.EvviniaClient.Controller.Pay;

/**
 * Hands the new card list to the adapter and redraws it on the UI handler.
 */
final class ReloadCardListTask implements Runnable {

	ReloadCardListTask(PayBankCardListController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void run() {
		// The list is handed over before notifying, so the redraw counts the new rows.
		controller.cardAdapter.setItems(controller.cardList);
		controller.cardAdapter.notifyDataSetChanged();
	}

	final PayBankCardListController controller;
}
