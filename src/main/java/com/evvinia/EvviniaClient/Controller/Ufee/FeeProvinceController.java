/*
 * Lets the user pick a region from the params' data object. labelList holds the names shown in a
 * plain list, and valueList holds the matching ids. Both fields are package-visible, and taps go
 * to FeeProvinceClickListener, which receives this controller.
 */
package com.evvinia.EvviniaClient.Controller.Ufee;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.util.JsonListParser;
import com.evvinia.orchid.R;

import java.util.List;

import org.json.JSONObject;

/**
 * 省市选择界面控制器
 * 
 */
public class FeeProvinceController extends BaseController {
	/** 地区ID */
	List valueList;
	/** 地区名 */
	List labelList;

	@Override
	protected final String getTitleText() {
		return getString(R.string.title_FeeProvince);
	}

	@Override
	protected final void setLayout() {
		setContentView(R.layout.activity_fee_province_controller);
	}

	@Override
	protected final String getControllerName() {
		return null;
	}

	@Override
	protected final String getControllerJSName() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen closes at once when it was opened without params.
		if (params == null) {
			finish();
		} else {
			ListView lv = (ListView) findViewById(R.id.fee_province_lv_province);

			JSONObject jsonData = params.optJSONObject("data");
			valueList = JsonListParser.toList(jsonData
					.optJSONArray("valueList"));
			labelList = JsonListParser.toList(jsonData
					.optJSONArray("labelList"));

			// Only labelList is displayed, one name per row, using the platform's single-line
			// layout; valueList is not shown and stays in its field.
			lv.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1,
					labelList));
			lv.setOnItemClickListener(new FeeProvinceClickListener(this));
		}
	}
}
