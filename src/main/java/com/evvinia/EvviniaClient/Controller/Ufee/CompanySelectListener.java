/*
 * Spinner listener that stores the chosen company index and reports it to Fee.onSelect as
 * "tf_company" with its code.
 */
package com.evvinia.EvviniaClient.Controller.Ufee;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chosen company is kept and reported, so the script loads its bill types.
 */
final class CompanySelectListener implements AdapterView.OnItemSelectedListener {
	final UfeeBillBaseController controller;

	CompanySelectListener(UfeeBillBaseController controller) {
		this.controller = controller;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Set before the report, so the script sees the new index.
		controller.companyIndex = position;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("name", "tf_company");
			jsonObject.put("index", position);
			// Falls back to "" when companyValue is missing or has no entry at this position, e.g.
			// position 2 with two codes.
			jsonObject.put("value", controller.companyValue != null && position < controller.companyValue.size()
					? controller.companyValue.get(position) : "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UfeeBillBaseController.callJsFunction("Fee.onSelect", jsonObject);
	}

	/**
	 * An empty selection is not reported.
	 */
	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
