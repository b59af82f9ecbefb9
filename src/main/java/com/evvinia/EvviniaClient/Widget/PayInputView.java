/*
 * Holds a fixed set of payment input fields, taken from one inflated layout and then detached, and
 * puts back only those a verification type needs. showInputs picks the fields by type and lets the
 * controller set up each password field. getInputDic then walks the shown fields in order and
 * builds a JSON object with each value and its length. Password fields are read encrypted with a
 * freshly generated cipher key, which is sent alongside them.
 */
package com.evvinia.EvviniaClient.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.evvinia.passguard.PassGuardEdit;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.crypto.CipherKeyManager;
import com.evvinia.orchid.R;

import org.json.JSONException;
import org.json.JSONObject;

// 根据验证方式动态显示支付输入框
public class PayInputView extends LinearLayout {
	protected LinearLayout container;
	protected PassGuardEdit payPwdEdit;
	protected PassGuardEdit pinEdit;
	protected PassGuardEdit eCardPwdEdit;
	protected EditText mobileEdit;
	protected EditText cardNoEdit;
	protected PayVerifyView mvCode;
	protected PassGuardEdit advancePwdEdit;
	protected EditText advanceCardNoEdit;
	/**
	 * Passed to getOutput4 for the pin, e-card and advance card passwords. It is null until
	 * setAccountNo is called.
	 */
	protected String accountNo;

	public PayInputView(Context context) {
		this(context, null);
	}

	public PayInputView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.box_pay_input, this);

		// The layout's first child is the box that showInputs fills.
		container = (LinearLayout) this.getChildAt(0);
		pinEdit = (PassGuardEdit) findViewById(R.id.et_pin);
		pinEdit.useNumberPad(true);
		pinEdit.setMaxLength(6);
		payPwdEdit = (PassGuardEdit) findViewById(R.id.et_pay_pwd);
		payPwdEdit.useNumberPad(true);
		payPwdEdit.setMaxLength(6);
		eCardPwdEdit = (PassGuardEdit) findViewById(R.id.et_ecard_pwd);
		eCardPwdEdit.useNumberPad(true);
		eCardPwdEdit.setMaxLength(6);
		cardNoEdit = (EditText) findViewById(R.id.et_bank_cardno);
		mobileEdit = (EditText) findViewById(R.id.et_mobile);

		advanceCardNoEdit = (EditText) findViewById(R.id.et_advancecard_card_no);
		advancePwdEdit = (PassGuardEdit) findViewById(R.id.et_advancecard_card_pwd);
		advancePwdEdit.useNumberPad(true);
		advancePwdEdit.setMaxLength(6);
		mvCode = (PayVerifyView) findViewById(R.id.mv_code);
		// This runs after every findViewById, because detached views could no longer be found. The
		// fields keep the detached views for showInputs to re-add.
		container.removeAllViews();
	}

	public final void clearAll() {
		pinEdit.clear();
		payPwdEdit.clear();
		eCardPwdEdit.clear();
		advancePwdEdit.clear();
	}

	public final void showInputs(int verifyType, BaseController controller) {
		container.removeAllViews();
		// Type 0 shows the pay password and 1 adds the code view. Type 2 is pin plus code, and 3
		// is pay password, pin and code. Type 4 is the e-card password, 6 is card number and
		// mobile, and 7 is advance card number and password. Type 5 and any other value leave the
		// box empty.
		switch (verifyType) {
		case 0:
			container.addView(payPwdEdit);
			break;
		case 1:
			container.addView(payPwdEdit);
			container.addView(mvCode);
			break;
		case 2:
			container.addView(pinEdit);
			container.addView(mvCode);
			break;
		case 3:
			container.addView(payPwdEdit);
			container.addView(pinEdit);
			container.addView(mvCode);
			break;
		case 4:
			container.addView(eCardPwdEdit);
			break;
		case 6:
			container.addView(cardNoEdit);
			container.addView(mobileEdit);
			break;
		case 7:
			container.addView(advanceCardNoEdit);
			container.addView(advancePwdEdit);
			break;
		default:
			break;
		}
		if (controller != null) {
			for (int i = 0; i < container.getChildCount(); i++) {
				View view = container.getChildAt(i);
				if (view instanceof PassGuardEdit) {
					// Only password fields are passed to the controller, and only when a
					// controller is given.
					controller.initPassGuardEdit(controller, (PassGuardEdit) view);
				}
			}
		}
	}

	public String getAccountNo() {
		return accountNo;
	}

	public JSONObject getInputDic() {
		CipherKeyManager keyManager = CipherKeyManager.getInstance();
		// generateCipherKey runs before cipherKey is read. That same key is sent as "ciperKey" and set on
		// every password field before its output is read.
		keyManager.generateCipherKey();
		JSONObject inputDictionary = new JSONObject();
		String key = "";
		String enc = "";
		int length = 0;
		try {
			inputDictionary.put("ciperKey", keyManager.cipherKey);
			for (int i = 0; i < container.getChildCount(); i++) {
				View view = container.getChildAt(i);
				if (view instanceof PassGuardEdit) {
					((PassGuardEdit) view).setCipherKey(keyManager.cipherKey);
				}
				// Branches match the current field objects by identity, so a view swapped in
				// through setMvCode or setTfMobile is the one that matches.
				if (view == payPwdEdit) {
					enc = ((PassGuardEdit) view).getOutput1();
					length = ((PassGuardEdit) view).getOutput3();
					key = "payPwd";
				} else if (view == pinEdit) {
					enc = ((PassGuardEdit) view).getOutput4(accountNo);
					length = ((PassGuardEdit) view).getOutput3();
					key = "pin";
				} else if (view == eCardPwdEdit) {
					enc = ((PassGuardEdit) view).getOutput4(accountNo);
					length = ((PassGuardEdit) view).getOutput3();
					key = "eCardPwd";
				} else if (view == cardNoEdit) {
					enc = cardNoEdit.getText().toString();
					key = "cardNo";
					length = enc.length();
				} else if (view == mobileEdit) {
					enc = mobileEdit.getText().toString();
					key = "mobile";
					length = enc.length();
				} else if (view == advanceCardNoEdit) {
					enc = advanceCardNoEdit.getText().toString();
					key = "advanceCardNo";
					length = enc.length();
				} else if (view == advancePwdEdit) {
					enc = ((PassGuardEdit) view).getOutput4(accountNo);
					length = ((PassGuardEdit) view).getOutput3();
					key = "advancePwd";
				} else if (view == mvCode) {
					enc = ((PayVerifyView) view).getEt_code().getText()
							.toString();
					key = "authCode";
					length = enc.length();
				}
				// Each shown view adds a value entry and a Length entry. For type 1 the result
				// holds ciperKey, payPwd, payPwdLength, authCode and authCodeLength.
				inputDictionary.put(key, enc);
				inputDictionary.put(key + "Length", length);
				// Reset so that no value carries over to the next view.
				key = "";
				enc = "";
				length = 0;
			}

		} catch (JSONException e) {
			// On a JSONException the object is returned with whatever was put before it.
			e.printStackTrace();
		}
		return inputDictionary;
	}

	public PayVerifyView getMvCode() {
		return mvCode;
	}

	public EditText getTfMobile() {
		return mobileEdit;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public void setMvCode(PayVerifyView mvCode) {
		this.mvCode = mvCode;
	}

	public void setTfMobile(EditText tfMobile) {
		this.mobileEdit = tfMobile;
	}
}
