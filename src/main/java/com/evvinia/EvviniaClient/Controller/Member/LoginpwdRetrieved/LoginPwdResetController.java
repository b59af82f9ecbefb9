/*
 * Collects a new login password of up to 20 characters in one PassGuardEdit and sends it,
 * encrypted, to a JavaScript function whose name comes in with params as data.nextFunc. onCreate
 * reads that name and sets up the field, and finishes at once when params is missing. onSubmit
 * generates a fresh cipher key, sets it on the field, and passes the outputs with the key and the
 * match result to that function.
 */
package com.evvinia.EvviniaClient.Controller.Member.LoginpwdRetrieved;

import android.os.Bundle;
import android.view.View;

import cn.evvinia.passguard.PassGuardEdit;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.crypto.CipherKeyManager;
import com.evvinia.orchid.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPwdResetController extends BaseController{

	private String nextFunc;
	protected PassGuardEdit pwdEdit;

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_login_pwd_reset_controller);
	}

	@Override
	protected String getTitleText() {
		return null;
	}

	@Override
	protected String getControllerName() {
		return null;
	}

	@Override
	protected String getControllerJSName() {
		return null;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (params== null) {
			finish();
		} else {

			titleView.setText(params.optString("title"));
			// If params has no "data" object, optJSONObject returns null and this line throws. A
			// missing nextFunc becomes an empty string.
			nextFunc = params.optJSONObject("data").optString("nextFunc");

			pwdEdit = (PassGuardEdit) findViewById(R.id.reset_pwd_et_pwd);
			// This replaces the title just set from params with the fixed reset title.
			titleView.setText(getString(R.string.title_PaypwdRetrievedReset));
			
			pwdEdit.setMaxLength(20);
			pwdEdit.setMatchRegex("(.)\\1+");
			pwdEdit.setInputRegex("[^'\"~ ]");
			pwdEdit.setHint(R.string.loginpwd_retrieved_reset_new_pwd_hint);
			
			initPassGuardEdit(this, pwdEdit);
		}
	}

	public void onSubmit(View view){
		
		CipherKeyManager k = CipherKeyManager.getInstance();
		k.generateCipherKey();
		pwdEdit.setCipherKey(k.cipherKey);
		
		String encryptData = pwdEdit.getOutput1();
		String encryptDataPwdMd5 = pwdEdit.getOutput2();
		
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("pwd", encryptData);
			jsonobject.put("pwd_md5_hash", encryptDataPwdMd5);
			jsonobject.put("pwd_len", pwdEdit.getOutput3());
			jsonobject.put("ciperKey",k.cipherKey);
			jsonobject.put("check", pwdEdit.checkMatch() ? "true" : "false");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		// The target function is whatever params named, so the same screen can feed different
		// flows.
		callJsFunction(nextFunc, jsonobject);
	}

}
