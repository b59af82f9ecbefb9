package com.evvinia.EvviniaClient.Controller.Ufee;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chosen bill type is kept and reported, so the script selects it back ("selected", which clears
 * what was typed for the old type) and shows that type's fields and notice.
 */
final class TypeSelectListener implements AdapterView.OnItemSelectedListener {
	final UfeeBillBaseController controller;

	TypeSelectListener(UfeeBillBaseController controller) {
		this.controller = controller;
	}

	/**
	 * A Spinner also reports its initial selection, so the script receives a tf_type select when
	 * the list is first shown.
	 */
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The index is stored before reporting, so the controller and the script agree on the
		// chosen type.
		controller.typeIndex = position;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("name", "tf_type");
			jsonObject.put("index", position);
			// The value is "" when typeValue is null or lacks this position. The index is sent
			// anyway.
			jsonObject.put("value", controller.typeValue != null && position < controller.typeValue.size()
					? controller.typeValue.get(position) : "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UfeeBillBaseController.callJsFunction("Fee.onSelect", jsonObject);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
