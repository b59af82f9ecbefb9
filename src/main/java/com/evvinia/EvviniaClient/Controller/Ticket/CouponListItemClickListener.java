package com.evvinia.EvviniaClient.Controller.Ticket;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.json.JSONObject;

/**
 * A coupon row opens its detail; the load-more row asks for the current tab's next page. The
 * status tab header comes before the rows.
 */
final class CouponListItemClickListener implements AdapterView.OnItemClickListener {
	final CouponListController controller;

	CouponListItemClickListener(CouponListController controller) {
		this.controller = controller;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions include the header. With one header, position 0 is the tab header (index -1,
		// ignored) and position 1 is the first coupon.
		int index = position - ((ListView) parent).getHeaderViewsCount();
		if (index < 0) {
			return;
		}
		if (index < controller.getCurrentList().size()) {
			CouponListController.callJsFunction("window.Controller.TicketCard.showCardDetail",
					(JSONObject) controller.getCurrentList().get(index));
		} else {
			// Any index past the list is the load-more row; the params carry the current tab.
			CouponListController.callJsFunction("window.Controller.TicketCard.reqMoreCardList",
					controller.buildRequestParams());
		}
	}
}
