/*
 * Base screen for setting a new password, with a password and a confirm field. onCreate reads
 * data.nextFunc from the launch params, then finds the fields, runs the subclass hook and sets up
 * each field. onSubmit makes a fresh cipher key, sets it on both fields and sends their outputs
 * with the key to that function.
 */
package com.evvinia.EvviniaClient.Controller;

import android.os.Bundle;
import android.view.View;

import cn.evvinia.passguard.PassGuardEdit;

import com.evvinia.EvviniaClient.crypto.CipherKeyManager;
import com.evvinia.orchid.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重设密码：新密码与确认密码交给启动参数data.nextFunc指定的JS函数
 */
public abstract class PwdResetBaseController extends BaseController {
	private String nextFunc;
	protected PassGuardEdit pwdEdit;
	protected PassGuardEdit confirmPwdEdit;

	@Override
	protected void setLayout() {
		setContentView(R.layout.pwd_reset);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without launch params the screen closes at once, so its fields are never set up.
		if (params == null) {
			finish();
			return;
		}
		// optString yields an empty name when nextFunc is absent.
		nextFunc = params.optJSONObject("data").optString("nextFunc");
		pwdEdit = (PassGuardEdit) findViewById(R.id.pwd_reset_et_pwd);
		confirmPwdEdit = (PassGuardEdit) findViewById(R.id.pwd_reset_et_confirmPwd);
		configureInputs();
		initPassGuardEdit(this, pwdEdit);
		initPassGuardEdit(this, confirmPwdEdit);
	}

	protected abstract void configureInputs();

	public void onSubmit(View view) {
		CipherKeyManager k = CipherKeyManager.getInstance();
		// A new key is made per submit and set on both fields before their outputs are read, so
		// the outputs match the "ciperKey" sent.
		k.generateCipherKey();
		pwdEdit.setCipherKey(k.cipherKey);
		confirmPwdEdit.setCipherKey(k.cipherKey);
		JSONObject json = new JSONObject();
		try {
			json.put("pwd", pwdEdit.getOutput1());
			json.put("pwd_md5_hash", pwdEdit.getOutput2());
			json.put("pwd_len", pwdEdit.getOutput3());
			json.put("confirmPwd", confirmPwdEdit.getOutput1());
			json.put("ciperKey", k.cipherKey);
			// "check" comes from the password field's checkMatch() alone.
			json.put("check", pwdEdit.checkMatch() ? "true" : "false");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callJsFunction(nextFunc, json);
	}
}
