/*
 * Shows registration agreement text that arrives in params as data.agreement in a single TextView.
 * It has no JavaScript name, and it finishes at once when no params came.
 */
package com.evvinia.EvviniaClient.Controller.Member.Register;

import android.os.Bundle;
import android.widget.TextView;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.orchid.R;

public class RegisterAgreementController extends BaseController{

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_register_agreement_controller);
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.title_RegisterAgreement);
	}

	@Override
	protected String getControllerName() {
		return getString(R.string.controllerName_RegisterAgreement);
	}

	@Override
	protected String getControllerJSName() {
		return null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (params == null) {
			finish();
		} else {
			TextView textView = (TextView) findViewById(R.id.register_agreement_tv_content);
			// A missing agreement shows empty text, because optString returns an empty string. A
			// missing "data" object makes optJSONObject return null, and this line throws.
			textView.setText(params.optJSONObject("data").optString("agreement"));
		}
	}

}
