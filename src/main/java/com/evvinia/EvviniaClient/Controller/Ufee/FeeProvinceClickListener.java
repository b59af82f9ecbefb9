/*
 * Item listener that reports the tapped province to Fee.onSelect with its code and label, then
 * closes the picker screen.
 */
package com.evvinia.EvviniaClient.Controller.Ufee;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the chosen province (code and name at the same index) and closes the picker.
 */
final class FeeProvinceClickListener implements AdapterView.OnItemClickListener {
	final FeeProvinceController controller;

	FeeProvinceClickListener(FeeProvinceController controller) {
		this.controller = controller;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("name", "tf_province");
			jsonObject.put("index", position);
			// valueList and labelList are read at the row position, so both must follow the row
			// order.
			jsonObject.put("value", controller.valueList.get(position));
			jsonObject.put("label", controller.labelList.get(position));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The report is sent before finish(), while the screen is still open.
		FeeProvinceController.callJsFunction("Fee.onSelect", jsonObject);
		controller.finish();
	}
}
