/*
 * Click handler for the delete button in the terminate-authorization dialog. It reads the card
 * number and mobile fields and sends them to the script function AuthenticPay.onDeleteAuth.
 */
package com.evvinia.EvviniaClient.Controller.Pay;

import android.view.View;
import android.widget.EditText;

import com.evvinia.orchid.R;

import org.json.JSONException;
import org.json.JSONObject;

final class DeleteAuthClickListener implements View.OnClickListener {

	DeleteAuthClickListener(final PayInfoController controller)
	{
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		
		// The fields are looked up in controller.terminateView when the click happens, so they
		// come from the dialog that showTerminateDialog built most recently.
		EditText authCardNo = (EditText)controller.terminateView.findViewById(R.id.terminate_auth_et_authCardNo);
		EditText mobile = (EditText)controller.terminateView.findViewById(R.id.terminate_auth_et_mobile);
		
		JSONObject paramsJson = new JSONObject();
		
		try {
			paramsJson.put("cardNo", authCardNo.getText().toString());
			paramsJson.put("mobile", mobile.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		controller.callJsFunction("AuthenticPay.onDeleteAuth",paramsJson);

	}

	final PayInfoController controller;
}
