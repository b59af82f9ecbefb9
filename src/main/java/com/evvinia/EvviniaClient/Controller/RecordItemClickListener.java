package com.evvinia.EvviniaClient.Controller;

import android.view.View;
import android.widget.AdapterView;

/**
 * Only the load-more row takes taps: it asks the script for the next page of records, which
 * arrives as "addList".
 */
final class RecordItemClickListener implements AdapterView.OnItemClickListener {
    final AdvanceCardController controller;

    RecordItemClickListener(AdvanceCardController controller) {
        this.controller = controller;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is ignored, so every row that delivers a click asks for the next page.
        AdvanceCardController.callJsFunction("AdvanceCardIndex.reqMoreRecordList", null);
    }
}
