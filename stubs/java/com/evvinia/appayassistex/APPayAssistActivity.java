// Stand-in for the payment plugin's screen: on creation it sets its result, extra "result" = JSON
// {"evvinia_pay_res", "payTime" (the time of this answer), and "payAmount", "payOrderId" copied from
// the pay data where present}.
package com.evvinia.appayassistex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class APPayAssistActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JSONObject result = new JSONObject();
		try {
			result.put("evvinia_pay_res", APPayAssistEx.paid ? "evvinia_pay_success" : "evvinia_pay_fail");
			String payData = getIntent().getStringExtra(APPayAssistEx.EXTRA_PAY_DATA);
			JSONObject order = payData == null ? new JSONObject() : new JSONObject(payData);
			result.put("payTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
			for (String key : new String[] { "payAmount", "payOrderId" }) {
				if (order.has(key)) {
					result.put(key, order.get(key));
				}
			}
		} catch (JSONException e) {
			// Pay data that is not JSON has nothing to copy.
		}
		setResult(RESULT_OK, new Intent().putExtra("result", result.toString()));
		finish();
	}
}
