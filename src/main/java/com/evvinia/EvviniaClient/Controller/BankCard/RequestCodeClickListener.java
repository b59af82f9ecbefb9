/*
 * Collects the add-bank-card form into one JSON object and passes it to the script function
 * AddCard.onReqCode when the request-code button is tapped. It reads the form fields, the selected
 * ID type and the card type directly from the controller's fields. The script call goes through
 * JsRegistry, so its effect depends on the script that is loaded.
 */
package com.evvinia.EvviniaClient.Controller.BankCard;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the SMS code with the card form; confirming later sends only the code, so the card
 * details travel here.
 */
final class RequestCodeClickListener implements View.OnClickListener {
	final AddBankController controller;

	RequestCodeClickListener(AddBankController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		JSONObject data = new JSONObject();
		try {
			data.put("cardNo", controller.cardNoEdit.getText().toString());
			data.put("bankName", controller.bankNameView.getText().toString());
			data.put("realName", controller.realNameEdit.getText().toString());
			// The ID type is sent as the selected spinner item's text.
			data.put("idType", controller.idTypeSpinner.getSelectedItem().toString());
			data.put("idNo", controller.idNoEdit.getText().toString());
			data.put("mobile", controller.mobileVerifyView.getEt_mobile().getText().toString());
			// cardType is sent as the controller holds it at the moment of the tap.
			data.put("cardType", controller.cardType);
			data.put("expiredYear", controller.expiredYearEdit.getText().toString());
			data.put("expiredMonth", controller.expiredMonthEdit.getText().toString());
			data.put("cvv2", controller.cvv2Edit.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Calls AddCard.onReqCode(data) in the script engine.
		AddBankController.callJsFunction("AddCard.onReqCode", data);
	}
}
