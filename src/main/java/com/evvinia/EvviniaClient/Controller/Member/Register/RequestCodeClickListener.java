package com.evvinia.EvviniaClient.Controller.Member.Register;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the SMS code for the typed mobile; the script starts the countdown on
 * "mobileVerifyView".
 */
final class RequestCodeClickListener implements View.OnClickListener {
	final RegisterPhoneController controller;

	RequestCodeClickListener(RegisterPhoneController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		JSONObject data = new JSONObject();
		try {
			// The mobile is sent as typed, with no trimming or check. The key is a literal, so no
			// JSONException is expected.
			data.put("mobile", controller.mobileEdit.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RegisterPhoneController.callJsFunction("RegisterPhone.onReqCode", data);
	}
}
