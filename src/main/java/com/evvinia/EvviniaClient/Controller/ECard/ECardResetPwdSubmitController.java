package com.evvinia.EvviniaClient.Controller.ECard;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.orchid.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a new password pair to the JS function named in params "nextFunc", so the caller picks the
 * next step.
 */
public class ECardResetPwdSubmitController extends BaseController {
	private String nextFunc;
	protected EditText pwdEdit, confirmPwdEdit;

	@Override
	protected final void setLayout() {
		this.setContentView(R.layout.activity_ecard_reset_pwd_submit_controller);
	}

	@Override
	protected final String getTitleText() {
		return null;
	}

	@Override
	protected final String getControllerName() {
		return this.getString(R.string.controllerName_ECardResetPwdSubmit);
	}

	@Override
	protected final String getControllerJSName() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a data object there is no "nextFunc" to submit to, so the screen closes.
		if (params == null || params.optJSONObject("data") == null) {
			finish();
		} else {
			pwdEdit = (EditText) findViewById(R.id.ecard_reset_pwd_submit_et_pwd);
			confirmPwdEdit = (EditText) findViewById(R.id.ecard_reset_pwd_submit_et_confirm_pwd);
			// The title comes from params, since getTitleText returns null.
			titleView.setText(params.optString("title"));

			JSONObject data = params.optJSONObject("data");
			nextFunc = data.optString("nextFunc");
		}
	}

	public void onSubmit(View v) {
		JSONObject data = new JSONObject();
		try {
			// The Editable object itself is stored, not its toString() as the other screens do.
			data.put("pwd", pwdEdit.getText());
			data.put("confirmPwd", confirmPwdEdit.getText());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callJsFunction(nextFunc, data);
	}

}
