package com.evvinia.EvviniaClient.Controller.Pay;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the quick-pay SMS code of the order; the script starts the countdown on
 * "mobileVerifyView".
 */
final class QuickPayRequestCodeListener implements View.OnClickListener {

	QuickPayRequestCodeListener(QuickPayController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		JSONObject paramsJson = new JSONObject();
		try {
			// Only the order is sent. No mobile is read from the screen, unlike the order and
			// card-verification requests.
			paramsJson.put("order", controller.order);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		QuickPayController.callJsFunction("Pay.onReqCode", paramsJson);
	}

	final QuickPayController controller;
}
