package com.evvinia.EvviniaClient.Controller.Pay;

import android.view.View;
import android.widget.TextView;

import com.evvinia.orchid.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the SMS code of the card-verification payment, with the card number and mobile shown
 * on the screen; the script starts the countdown on "mobileVerifyView".
 */
final class AuthenticRequestCodeListener implements View.OnClickListener {

	AuthenticRequestCodeListener(AuthenticPayController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		// Both values are read from the labels at tap time, so the request carries what is shown.
		TextView cardNo = (TextView) controller.findViewById(R.id.tv_cardno);
		TextView mobile = (TextView) controller.findViewById(R.id.mobile_verify_view_tv_mobile);
		JSONObject paramsJson = new JSONObject();
		try {
			paramsJson.put("cardNo", cardNo.getText().toString());
			paramsJson.put("mobile", mobile.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This is the same script function as the order payment's request, which sends "order"
		// instead of "cardNo".
		AuthenticPayController.callJsFunction("Pay.onReqCode", paramsJson);
	}

	final AuthenticPayController controller;
}
