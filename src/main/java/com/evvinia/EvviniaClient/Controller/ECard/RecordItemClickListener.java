package com.evvinia.EvviniaClient.Controller.ECard;

import android.view.View;
import android.widget.AdapterView;

/**
 * Only the load-more row reacts: it asks for the next page of records. List position 0 is the
 * header, so adapter row n is list position n+1.
 */
final class RecordItemClickListener implements AdapterView.OnItemClickListener {
	final ECardRecordListController controller;

	RecordItemClickListener(ECardRecordListController controller) {
		this.controller = controller;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With 5 records, the rows are the header at 0, records at 1 to 5, and load-more at 6.
		// Only 6 - 1 == 5 matches.
		if (position - 1 == controller.records.size()) {
			ECardRecordListController.callJsNoArgs("window.Controller.ECard.reqMoreECardRecordList");
		}
	}
}
