/*
 * Shows the payment result: the info strings from params data in a disabled list and the "result"
 * text. Back is blocked, both by the empty onBackPressed and by hiding the back button. So the
 * only way forward is onConfirm, which sends apOrderId and nextFuncName to Pay.onQueryOrderStatus.
 */
package com.evvinia.EvviniaClient.Controller.Pay;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.adapter.PayInfoAdapter;
import com.evvinia.EvviniaClient.util.JsonListParser;
import com.evvinia.orchid.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayResultController extends BaseController{
	
	protected String apOrderId;
	protected String nextFuncName;
	
	@Override
	protected final void setLayout() {
		this.setContentView(R.layout.activity_pay_result_controller);
		
	}

	@Override
	protected final String getTitleText() {
		return getString(R.string.title_PayResult);
	}

	@Override
	protected final String getControllerName() {
		return getString(R.string.controllerName_PayResult);
	}

	@Override
	protected final String getControllerJSName() {
		return null;
	}
	
	/**
	 * The empty body means the system back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed()
	{
		
	}

	public void onConfirm(View v)
	{
		JSONObject paramsJson = new JSONObject();
		
		try {
			paramsJson.put("apOrderId", apOrderId);
			paramsJson.put("nextFuncName", nextFuncName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callJsFunction("Pay.onQueryOrderStatus", paramsJson);		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(params == null)
		{
			finish();
			return;
		}
		JSONObject data = params.optJSONObject("data");
		nextFuncName = data.optString("nextFunc");
		JSONArray dataArray = data.optJSONArray("payInfo");
		// 设置控件引用
        ListView payInfoListView = (ListView) this.findViewById(R.id.pay_list_info);
        payInfoListView.setEnabled(false);
        // Unlike PayInfoController, every info string is listed as is, with no pay-type or
        // order-account split.
        List jsonList = JsonListParser.toList(dataArray);
        
        payInfoListView.setAdapter(new PayInfoAdapter(this, jsonList));
      
		String result = data.optString("result");
		TextView resultTextView = (TextView)this.findViewById(R.id.pay_tv_result);
		resultTextView.setText(result);
		
		apOrderId = data.optString("apOrderId");
		
		// With both back routes closed, the script's answer to onConfirm is left to move the user
		// on.
		backButton.setVisibility(View.GONE);
	}
}
