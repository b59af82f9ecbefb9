package com.evvinia.EvviniaClient.Controller.Pay;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the SMS code of this order, sent to the mobile shown in the verify view; the script
 * starts the countdown on "mobileVerifyView".
 */
final class PayRequestCodeListener implements View.OnClickListener {

	PayRequestCodeListener(PayInfoController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		JSONObject paramsJson = new JSONObject();
		try {
			paramsJson.put("order", controller.orderId);
			// The mobile is read from the verify view's label at tap time, so the code goes to the
			// number shown, not to one stored in the controller.
			paramsJson.put("mobile", controller.payInputView.getMvCode().getTvMobile().getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PayInfoController.callJsFunction("Pay.onReqCode", paramsJson);
	}

	final PayInfoController controller;
}
