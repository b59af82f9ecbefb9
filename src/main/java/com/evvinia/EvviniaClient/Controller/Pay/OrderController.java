/*
 * Order screen built on PayInfoController that shows the order details without a payment input.
 * onCreate keeps the "pMethod" object from params data. onConfirm sends it, with the order id set
 * by the parent's "setData" event, to the script function named in nextFunc.
 */
package com.evvinia.EvviniaClient.Controller.Pay;

import android.os.Bundle;
import android.view.View;

import com.evvinia.orchid.R;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderController extends PayInfoController{

	@Override
	protected final void setLayout() {
		
		this.setContentView(R.layout.activity_order_controller);
		
	}

	@Override
	protected final String getTitleText() {
		return getString(R.string.title_Order);
	}

	@Override
	protected final String getControllerName() {
		return getString(R.string.controllerName_Order);
	}

	@Override
	protected final String getControllerJSName() {
		return null;
	}
	
	/**
	 * Left empty so this screen never builds a payment input, which keeps payInputView null.
	 */
	@Override
	protected final void bindPayInfo(JSONObject input)
	{

	}
	
	private	JSONObject	payMethod;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The parent onCreate finishes the screen when there are no params.
		if (params == null) {
			return;
		}
		JSONObject data = params.optJSONObject("data");
		payMethod = data.optJSONObject("pMethod");
	}

	@Override
	public void onConfirm(View v){
		
		JSONObject param = new JSONObject();
		try {
			// pMethod is left out when params data had none; the order id still goes in.
			if (payMethod != null) {
				param.put("pMethod", payMethod);
			}
			param.put("order", orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 执行下一步操作
		callJsFunction(nextFunc, param);

		
	}
}
