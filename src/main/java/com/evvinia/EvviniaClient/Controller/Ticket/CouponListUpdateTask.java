package com.evvinia.EvviniaClient.Controller.Ticket;

import java.util.List;

/**
 * Points the adapter at the tab's list and redraws it on the UI handler.
 */
final class CouponListUpdateTask implements Runnable {
	final CouponListController controller;
	final List list;

	CouponListUpdateTask(CouponListController controller, List list) {
		this.controller = controller;
		this.list = list;
	}

	@Override
	public final void run() {
		// setItems comes before the notify, so the redraw shows the chosen tab's rows.
		controller.adapter.setItems(list);
		controller.adapter.notifyDataSetChanged();
	}
}
