/*
 * Screen for the verify step of password recovery: a mobile field, an SMS code field and a code
 * request button in one MobileVerifyView. The request button and onNext both send the same form to
 * functions on this screen's script object, named from a string resource. The form holds the
 * mobile, the code and the "data" object from the launch params.
 */
package com.evvinia.EvviniaClient.Controller;

import android.os.Bundle;
import android.view.View;

import com.evvinia.EvviniaClient.Widget.MobileVerifyView;
import com.evvinia.orchid.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码的验证步骤：手机号与短信验证码，交给本Controller的JS对象
 */
public abstract class PwdVerifyController extends BaseController {
	private MobileVerifyView mobileVerifyView;

	@Override
	protected void setLayout() {
		setContentView(R.layout.pwd_verify);
	}

	@Override
	protected String getControllerJSName() {
		return getString(R.string.controllerJSName_PwdVerify);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mobileVerifyView = (MobileVerifyView) findViewById(R.id.pwd_verify_mobileVerifyView);
		// The request button calls <script name>.onReqCode, while the next button calls .onNext.
		mobileVerifyView.getBtn_reqCode().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callJsFunction(getControllerJSName() + ".onReqCode", form());
			}
		});
	}

	@Override
	protected View findViewByName(String name) {
		// The script can reach the verify view as "mobileVerifyView"; any other name goes to the
		// base lookup.
		if ("mobileVerifyView".equals(name)) {
			return mobileVerifyView;
		}
		return super.findViewByName(name);
	}

	public void onNext(View view) {
		callJsFunction(getControllerJSName() + ".onNext", form());
	}

	/** 手机号、验证码与启动参数中的data */
	private JSONObject form() {
		JSONObject json = new JSONObject();
		try {
			json.put("mobile", mobileVerifyView.getEt_mobile().getText().toString());
			json.put("code", mobileVerifyView.getEt_code().getText().toString());
			// org.json drops a key put with null, so without params or "data" the form has no
			// "data" key.
			json.put("data", params == null ? null : params.optJSONObject("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
