/*
 * Collects a new six-digit pay password and its confirmation in two PassGuardEdit fields and hands
 * the result to the JavaScript function "PaypwdSetIndex.onConfirm". onCreate sets up both fields
 * only when params arrived, and finishes the screen otherwise. onConfirm takes the clicked View,
 * gets a fresh cipher key from the CipherKeyManager singleton and sets it on the first field. It
 * then gathers that field's outputs and the confirmation field's hash into one JSON object. It
 * depends on onCreate having found both fields.
 */
package com.evvinia.EvviniaClient.Controller.Member.Account.paypwdset;

import android.os.Bundle;
import android.view.View;

import cn.evvinia.passguard.PassGuardEdit;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.crypto.CipherKeyManager;
import com.evvinia.orchid.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PaypwdSetIndexController extends BaseController{
	
	private PassGuardEdit pwdEdit;
	private PassGuardEdit confirmPwdEdit;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_paypwd_set_index);
	}
	
	@Override
	protected String getTitleText() {
		return getString(R.string.title_PaypwdSetIndex);
	}

	@Override
	protected String getControllerName() {
		return getString(R.string.controllerName_PaypwdSetIndex);
	}

	@Override
	protected String getControllerJSName() {
		return getString(R.string.controllerJSName_PaypwdSetIndex);
	}

	public void onConfirm(View view){
		
		CipherKeyManager k = CipherKeyManager.getInstance();
		// The key is generated and set before getOutput1 is read, so the encrypted value and the
		// "ciperKey" sent beside it belong together.
		k.generateCipherKey();
		pwdEdit.setCipherKey(k.cipherKey);
		
		String encryptData = pwdEdit.getOutput1();
		String encryptDataPwdMd5 = pwdEdit.getOutput2();
		// Only the confirmation's hash is taken, so the script side can compare it with
		// payPwd_md5_hash.
		String encryptConfirmDataPwdMd5 = confirmPwdEdit.getOutput2();
		
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("payPwd", encryptData);
			jsonobject.put("payPwd_md5_hash", encryptDataPwdMd5);
			jsonobject.put("confirmPayPwd_md5_hash", encryptConfirmDataPwdMd5);
			jsonobject.put("payPwd_len", pwdEdit.getOutput3());
			jsonobject.put("ciperKey", k.cipherKey);
			// The match result goes as the strings "true" or "false", not as a JSON boolean.
			jsonobject.put("check", pwdEdit.checkMatch() ? "true" : "false");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callJsFunction("PaypwdSetIndex.onConfirm",jsonobject);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (params == null) {
			finish();
		} else {

			pwdEdit = (PassGuardEdit) findViewById(R.id.paypwd_set_index_et_payPwd);
			// Six digits on the number pad, as the change and reset screens take it.
			pwdEdit.setMaxLength(6);
			pwdEdit.useNumberPad(true);
			// The regex (.)\1+ describes a value made of one character repeated, such as 111111.
			// The input regex admits any single character other than a single quote, double quote,
			// tilde or space.
			pwdEdit.setMatchRegex("(.)\\1+");
			pwdEdit.setInputRegex("[^'\"~ ]");
			initPassGuardEdit(this, pwdEdit);
			
			confirmPwdEdit = (PassGuardEdit) findViewById(R.id.paypwd_set_index_et_confirmPayPwd);
			confirmPwdEdit.setMaxLength(6);
			confirmPwdEdit.useNumberPad(true);
			initPassGuardEdit(this, confirmPwdEdit);
		}
	}
}
