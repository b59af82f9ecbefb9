package com.evvinia.EvviniaClient.Controller.ECard;

/**
 * Redraws the record list on the UI handler after records has changed.
 */
final class RecordListRefresher implements Runnable {
	final ECardRecordListController controller;

	RecordListRefresher(ECardRecordListController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		// records must already be updated. This only tells the adapter to redraw.
		controller.recordAdapter.notifyDataSetChanged();
	}
}
