/*
 * Base screen for changing a password, with old, new and confirm PassGuardEdit fields. onCreate
 * finds the fields, then runs the subclass hooks, then sets up each field. onConfirm makes a new
 * cipher key, sets it on all three fields and reads their outputs. It then sends them with the key
 * to the script function named in confirmAction, which setActionName must fill before the user
 * confirms.
 */
package com.evvinia.EvviniaClient.Controller;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.evvinia.passguard.PassGuardEdit;

import com.evvinia.EvviniaClient.crypto.CipherKeyManager;
import com.evvinia.orchid.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码：原密码、新密码与确认密码，确定时交给子类指定的JS函数
 */
public abstract class PwdInputController extends BaseController {
	protected TextView noticeTextView;
	protected PassGuardEdit oldPwdEdit;
	protected PassGuardEdit newPwdEdit;
	protected PassGuardEdit confirmPwdEdit;
	protected String confirmAction;

	@Override
	protected void setLayout() {
		setContentView(R.layout.pwd_input);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		noticeTextView = (TextView) findViewById(R.id.pwd_input_tv_notice);
		oldPwdEdit = (PassGuardEdit) findViewById(R.id.pwd_input_et_oldPwd);
		newPwdEdit = (PassGuardEdit) findViewById(R.id.pwd_input_et_newPwd);
		confirmPwdEdit = (PassGuardEdit) findViewById(R.id.pwd_input_et_confirmPwd);
		// The hooks run after the fields are found, so subclasses can use them, and before
		// initPassGuardEdit, so their settings come first.
		setNoticeText();
		setActionName();
		configureInputs();
		initPassGuardEdit(this, oldPwdEdit);
		initPassGuardEdit(this, newPwdEdit);
		initPassGuardEdit(this, confirmPwdEdit);
	}

	protected void setNoticeText() {
	}

	protected abstract void setActionName();

	protected abstract void configureInputs();

	public void onConfirm(View view) {
		CipherKeyManager k = CipherKeyManager.getInstance();
		// A fresh key for each confirm, set on every field before any output is read, so all
		// outputs match the key sent as "ciperKey".
		k.generateCipherKey();
		oldPwdEdit.setCipherKey(k.cipherKey);
		newPwdEdit.setCipherKey(k.cipherKey);
		confirmPwdEdit.setCipherKey(k.cipherKey);
		JSONObject json = new JSONObject();
		try {
			json.put("oldPwd", oldPwdEdit.getOutput1());
			json.put("oldPwdLen", oldPwdEdit.getOutput3());
			json.put("newPwd", newPwdEdit.getOutput1());
			json.put("newPwdLen", newPwdEdit.getOutput3());
			json.put("confirmPwd", confirmPwdEdit.getOutput1());
			// Only the new-password field's checkMatch() feeds "check", sent as the text "true" or
			// "false".
			json.put("check", newPwdEdit.checkMatch() ? "true" : "false");
			json.put("ciperKey", k.cipherKey);
		} catch (JSONException e) {
			// On failure the JSON is still sent, holding only the keys put so far.
			e.printStackTrace();
		}
		callJsFunction(confirmAction, json);
	}
}
