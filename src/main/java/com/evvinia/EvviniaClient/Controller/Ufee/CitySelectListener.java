/*
 * Spinner listener that stores the chosen city index and reports it to Fee.onSelect with its code
 * from cityValue.
 */
package com.evvinia.EvviniaClient.Controller.Ufee;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chosen city is kept and reported, so the script loads that city's companies.
 */
final class CitySelectListener implements AdapterView.OnItemSelectedListener {
	final UfeeBillBaseController controller;

	CitySelectListener(UfeeBillBaseController controller) {
		this.controller = controller;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Stored before the report, so the controller already holds the new index when the script
		// runs.
		controller.cityIndex = position;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("name", "tf_city");
			jsonObject.put("index", position);
			// Empty when cityValue is null or too short; with three codes, position 3 sends "".
			jsonObject.put("value", controller.cityValue != null && position < controller.cityValue.size()
					? controller.cityValue.get(position) : "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UfeeBillBaseController.callJsFunction("Fee.onSelect", jsonObject);
	}

	/**
	 * Clearing the selection changes nothing and reports nothing.
	 */
	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
