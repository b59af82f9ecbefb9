/*
 * Collects the old, new and confirmation passwords for one e-card. It sends them through
 * callJsFunction together with their lengths and the card ids, which onCreate read from params
 * "data". The forgot-password button forwards that same data object to showECardResetPwd.
 */
package com.evvinia.EvviniaClient.Controller.ECard;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.orchid.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ECardModifyPwdController extends BaseController {

	private EditText oldPwdEdit; // 原密码
	private EditText newPwdEdit; // 新密码
	private EditText confirmPwdEdit; // 确认新密码
	private String customId;
	private String brandId;
	private String openBrh;

	@Override
	protected final void setLayout() {
		this.setContentView(R.layout.activity_modify_ecard_pwd_controller);
	}

	@Override
	protected final String getTitleText() {
		return this.getString(R.string.title_ECardModifyPwd);
	}

	@Override
	protected final String getControllerName() {
		return this.getString(R.string.controllerName_ECardModifyPwd);
	}

	@Override
	protected final String getControllerJSName() {
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.showActionBar = false;
		super.onCreate(savedInstanceState);

		// Without params the screen closes, and the edit fields stay null.
		if (params == null) {
			finish();
		} else {
			// params must hold a "data" object, or the optString calls throw NullPointerException.
			final JSONObject data = params.optJSONObject("data");
			customId = data.optString("customId");
			brandId = data.optString("brandId");
			openBrh = data.optString("openBrh");
			oldPwdEdit = (EditText) findViewById(R.id.modify_pwd_et_old_pwd);
			newPwdEdit = (EditText) findViewById(R.id.modify_pwd_et_pwd);
			confirmPwdEdit = (EditText) findViewById(R.id.modify_pwd_et_confirm_pwd);
		}
	}

	// 确认按钮
	public void onConfirm(View v) {
		JSONObject data = new JSONObject();
		try {
			data.put("oldPwd", oldPwdEdit.getText().toString());
			data.put("newPwd", newPwdEdit.getText().toString());
			data.put("confirmPwd", confirmPwdEdit.getText().toString());
			// Lengths are String lengths in UTF-16 units, sent next to the texts; no length is
			// sent for the confirmation.
			data.put("oldPwd_len", oldPwdEdit.getText().toString().length());
			data.put("pwd_len", newPwdEdit.getText().toString().length());
			// The key is "custId" here, while params supplied "customId".
			data.put("custId", customId);
			data.put("brandId", brandId);
			data.put("openBrh", openBrh);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callJsFunction("window.Controller.ECard.onConfirmModifyPwd", data);
	}

	// 忘记密码按钮：重置本卡的密码（data为本卡的customId、brandId与openBrh）
	public void onForgetPwd(View v) {
		// The params data object is passed on unchanged, not the fields read in onCreate.
		callJsFunction("window.Controller.ECard.showECardResetPwd", params.optJSONObject("data"));
	}
}
