package com.evvinia.EvviniaClient.Controller.Ticket;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped merchant's detail; the adapter exposes no items, so merchList is indexed by
 * position.
 */
final class CouponMerchItemClickListener implements AdapterView.OnItemClickListener {
	final CouponMerchListController controller;

	CouponMerchItemClickListener(CouponMerchListController controller) {
		this.controller = controller;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// optJSONObject gives null for a position outside merchList, so the script then gets null
		// data rather than an exception being thrown.
		CouponMerchListController.callJsFunction("TicketDetail.presentMerchDetail",
				controller.merchList.optJSONObject(position));
	}
}
