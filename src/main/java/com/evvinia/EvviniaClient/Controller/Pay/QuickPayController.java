/*
 * Quick-pay confirmation screen that asks for an SMS code and a quick-pay password. onCreate shows
 * the mobile number from params data as read-only and wires the request-code button to
 * QuickPayRequestCodeListener. onConfirm sends the order, code and password to
 * Pay.onVerifyQuickPay. The script reaches the verify view by the name "mobileVerifyView".
 */
package com.evvinia.EvviniaClient.Controller.Pay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.Widget.MobileVerifyView;
import com.evvinia.orchid.R;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickPayController extends BaseController{

	/**
	 * This is set only when params has a "data" object; otherwise it stays null and is sent as
	 * such.
	 */
	String order;
	
	//手机号码
	private EditText mobileEdit;
	//验证码
	private EditText codeEdit;
	//快捷支付密码
	private EditText pwdEdit;
	
	private MobileVerifyView mobileVerifyView;
	
	/**
	 * Resolves "mobileVerifyView" to this screen's view, which stays null when params had no data.
	 */
	@Override
	protected final View findViewByName(String name)
	{
		View rView = null;

		if (name == null)
		{
			rView =  null;
		}
		else if("mobileVerifyView".equals(name))
		{
			rView =  mobileVerifyView;
		}
		else
		{
			rView = super.findViewByName(name);
		}
		return rView;
	}
	
	@Override
	protected final void setLayout() {
		this.setContentView(R.layout.activity_quick_pay_controller);
		
	}

	@Override
	protected final String getTitleText() {
		return null;
	}

	@Override
	protected final String getControllerName() {
		return getString(R.string.controllerName_QuickPay);
	}

	@Override
	protected final String getControllerJSName() {
		return null;
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		if(params == null)
		{
			finish();
			return;
		}
		
		// The password field is looked up before the data check, so onConfirm can always read it.
		pwdEdit = (EditText)this.findViewById(R.id.quick_pay_et_pwd);

		titleView.setText(params.optString("title"));
		
		JSONObject data = params.optJSONObject("data");
		// Without "data", the verify view and code field are never set, and onConfirm sends no code.
		if(data != null)
		{
			order = data.optString("order");
			
			mobileVerifyView = (MobileVerifyView)this.findViewById(R.id.quick_pay_MobileVerifyView);
			mobileEdit = mobileVerifyView.getEt_mobile();
			codeEdit = mobileVerifyView.getEt_code();
			
			mobileEdit.setText(params.optJSONObject("data").optString("mobile"));
			// Disabling the field and removing its background makes the mobile number
			// display-only.
			mobileEdit.setEnabled(false);
			mobileEdit.setBackgroundResource(0);
			
			Button btn_reqCode = mobileVerifyView.getBtn_reqCode();
			btn_reqCode.setOnClickListener(new QuickPayRequestCodeListener(this));
			
		}
	}
	
	public void onConfirm(View v){
		// With no data the code field was never set, so an empty code is sent.
		String code = codeEdit != null ? codeEdit.getText().toString() : "";
		String pwd = pwdEdit.getText().toString();
		
		JSONObject paramsJson = new JSONObject();
		
		try {
			paramsJson.put("order", order);
			paramsJson.put("vCode", code);
			paramsJson.put("pwd",pwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		callJsFunction("Pay.onVerifyQuickPay", paramsJson);
	}
}
