/*
 * Lets the user choose a payment method. It reuses PayInfoController's setup, but bindPayInfo is
 * empty so no payment input is built. onCreate reads nextFunc and the order id from params data
 * into its own fields, then shows one container for each matching entry in "payList" and tags it
 * with that entry's type. onConfirm reads the tag from the tapped button's parent container and
 * sends it, with the order id, to that nextFunc.
 */
package com.evvinia.EvviniaClient.Controller.Pay;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvinia.orchid.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayMethodController extends PayInfoController{

	/**
	 * These fields are separate from the parent's nextFunc and orderId, which are only filled by a
	 * setData event.
	 */
	protected String methodNextFunc;
	protected String methodOrderId;
	
	@Override
	protected final void setLayout() {
		this.setContentView(R.layout.activity_pay_method_controller);
		
	}

	@Override
	protected final String getTitleText() {
		return getString(R.string.title_PayMethod);
	}

	@Override
	protected final String getControllerName() {
		return getString(R.string.controllerName_PayMethodSelect);
	}

	@Override
	protected final String getControllerJSName() {
		return getString(R.string.controllerJSName_PayMethodSelect);
	}
	
	@Override
	protected final void bindPayInfo(JSONObject input)
	{

	}
	

	@Override
	public void onConfirm(View v){
		JSONObject jso = new JSONObject();

		try {
			JSONObject pMethod = new JSONObject();
			// The button must sit directly inside a tagged container, because the type comes from
			// that parent's tag. For example, tag "1" sends {pMethod:{type:"1"}, order:<id>}.
			pMethod.put("type", ((RelativeLayout)v.getParent()).getTag());

			jso.put("pMethod", pMethod);
			jso.put("order", methodOrderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 执行下一步操作
		callJsFunction(methodNextFunc, jso);

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(params == null)
		{
			finish();
			return;
		}
		
		RelativeLayout account_layout = (RelativeLayout) this.findViewById(R.id.container_account);
		RelativeLayout unionPay_layout = (RelativeLayout) this.findViewById(R.id.container_unionPay);
		RelativeLayout advancePay_layout = (RelativeLayout) this.findViewById(R.id.container_advancePay);
		TextView empty_layout = (TextView) this.findViewById(R.id.pay_method_tv_empty);
		// All containers and the empty text start hidden, so only the labels found below decide
		// what shows.
		account_layout.setVisibility(View.GONE);
		unionPay_layout.setVisibility(View.GONE);
		advancePay_layout.setVisibility(View.GONE);
		empty_layout.setVisibility(View.GONE);
		
		JSONObject data = params.optJSONObject("data");
		methodNextFunc = data.optString("nextFunc");
		methodOrderId = data.optString("order");
		
		JSONArray list = data.optJSONArray("payList");
		if(list.length() == 0)
		{
			empty_layout.setVisibility(View.VISIBLE);
		}
		else
		{
			// Shown until a method's container is.
			empty_layout.setVisibility(View.VISIBLE);
			for(int i = 0; i < list.length(); i++)
			{
				JSONObject item = list.optJSONObject(i);
				
				String label = item.optString("label");
				RelativeLayout target = null;
				
				// Each item matches at most one flag, tested in this order. A quick-pay label
				// matches but sets no target, so it never shows a container.
				if(label.contains(getString(R.string.pay_method_flag_account))){
					
					target = account_layout;
					
				}else if(label.contains(getString(R.string.pay_method_flag_quickPay))){
					
					//快捷支付关闭

				}else if(label.contains(getString(R.string.pay_method_flag_unionPay))){
					
					target = unionPay_layout;

				}else if(label.contains(getString(R.string.pay_method_flag_advancePay))){
					
					target = advancePay_layout;
					
				}
				
				// If two items match the same container, the later item's type overwrites the tag.
				if(target != null)
				{
					target.setVisibility(View.VISIBLE);
					// The empty text stays visible only when no item matched a shown container.
					empty_layout.setVisibility(View.GONE);
					target.setTag(item.optString("type"));
				}
			}
		}
		refreshView();
	}

	
}
