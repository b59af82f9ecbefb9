/*
 * Sends taps on the e-card list to script functions. A position below the card count shows that
 * card's detail with its JSON. Any position at or past the count is the load-more row and requests
 * the next page.
 */
package com.evvinia.EvviniaClient.Controller.ECard;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

/**
 * A card row opens its detail; the load-more row asks for the next page.
 */
final class CardItemClickListener implements AdapterView.OnItemClickListener {
	final ECardNewListController controller;

	CardItemClickListener(ECardNewListController controller) {
		this.controller = controller;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// For example, with 3 cards, positions 0 to 2 open details and position 3 loads more.
		if (position < controller.cards.size()) {
			ECardNewListController.callJsFunction("window.Controller.ECard.showECardDetail",
					(JSONObject) controller.cards.get(position));
		} else {
			ECardNewListController.callJsFunction("window.Controller.ECard.reqMoreCardList", null);
		}
	}
}
