/*
 * The password step of registration collects a login password and its confirmation in two
 * PassGuardEdit fields and gates the confirm button on an agreement checkbox. onCreate finds these
 * views only when params arrived. onclickCheckbox toggles the button. showAgreement reads the
 * agreement text from the app assets and hands it to "RegisterDetails.showAgreement".
 * confirmRegister generates a cipher key and sends the user name from params, the encrypted
 * password, both hashes and the match result to "RegisterDetails.confirmRegister". Its keys are
 * loginPwd_len and checkPwd where the other password screens use *_len and check.
 */
package com.evvinia.EvviniaClient.Controller.Member.Register;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import cn.evvinia.passguard.PassGuardEdit;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.crypto.CipherKeyManager;
import com.evvinia.EvviniaClient.util.AssetReader;
import com.evvinia.orchid.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDetailsController extends BaseController {
	
	private CheckBox agreeCheckBox;
	private Button confirmButton;
	
	private PassGuardEdit pwdEdit;
	private PassGuardEdit confirmPwdEdit;
	
	

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_register_details_controller);
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.title_RegisterDetails);
	}

	@Override
	protected String getControllerName() {
		return getString(R.string.controllerName_RegisterDetails);
	}

	@Override
	protected String getControllerJSName() {
		return getString(R.string.controllerJSName_RegisterDetails);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (params== null) {
			finish();

		} else {
			agreeCheckBox = (CheckBox)findViewById(R.id.register_details_cb_agree);
			confirmButton = (Button)findViewById(R.id.register_details_btn_confirm);
		
			pwdEdit = (PassGuardEdit)findViewById(R.id.register_details_et_pwd);
			confirmPwdEdit = (PassGuardEdit)findViewById(R.id.register_details_et_confirmPwd);
			
			pwdEdit.setMaxLength(20);
			// The repeat and input rules are set only on the first field. The confirmation field
			// gets just the length limit.
			pwdEdit.setMatchRegex("(.)\\1+");
			pwdEdit.setInputRegex("[^'\"~ ]");
			
			confirmPwdEdit.setMaxLength(20);
			
			initPassGuardEdit(this, pwdEdit);
			initPassGuardEdit(this, confirmPwdEdit);
		}
	}
	
	/**
	 * 勾选协议
	 * @param view
	 */
	public void onclickCheckbox(View view){
		// Unlike the phone step, only the enabled state changes here, and the background stays as
		// it is.
		if(agreeCheckBox.isChecked()){
			confirmButton.setEnabled(true);
		}else{
			confirmButton.setEnabled(false);
		}
	}
	
	/**
	 * 查看协议
	 * @param view
	 */
	public void showAgreement(View view){
		// The text is read from the app assets, not from params.
		String agreement = AssetReader.readText(this,"files/registerAgreement.txt");
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("agreement", agreement);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		callJsFunction("RegisterDetails.showAgreement",jsonobject);
	}
	
	/**
	 * 确认注册
	 * @param view
	 */
	public void confirmRegister(View view){

		// The user name is taken from the params this screen was opened with. It is the phone
		// number from the earlier step.
		String phone = params.optJSONObject("data").optString("userName");
		
		CipherKeyManager k = CipherKeyManager.getInstance();
		k.generateCipherKey();
		// The key is kept in a local so the value set on the field and the "ciperKey" sent are the
		// same string.
		String cipherKey = k.cipherKey;
		
		// Only the first field is encrypted; of the confirmation field only its hash is sent.
		pwdEdit.setCipherKey(cipherKey);
		
		String encryptData = pwdEdit.getOutput1();
		String encryptDataPwdMd5 = pwdEdit.getOutput2();
		
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userName", phone);
			jsonobject.put("ciperKey", cipherKey);
			jsonobject.put("pwd", encryptData);
			jsonobject.put("pwd_md5_hash", encryptDataPwdMd5);
			jsonobject.put("confirmPwd_md5_hash", confirmPwdEdit.getOutput2());
			jsonobject.put("loginPwd_len", pwdEdit.getOutput3());
			// The match result is sent as the string "true" or "false".
			jsonobject.put("checkPwd", pwdEdit.checkMatch() ? "true" : "false");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		callJsFunction("RegisterDetails.confirmRegister",jsonobject);
	}

}
