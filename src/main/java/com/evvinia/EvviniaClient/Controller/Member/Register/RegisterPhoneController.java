/*
 * The phone step of registration reads a mobile number and an SMS code from a MobileVerifyView.
 * The confirm button is gated on the agreement checkbox. onCreate wires an AgreeCheckListener to
 * the checkbox and a RequestCodeClickListener to the verify view's request-code button. It then
 * sets the button's starting state. showNext sends the raw number and code to
 * "RegisterPhone.showNext". findViewByName lets the base class resolve the name "mobileVerifyView"
 * to this screen's verify view. Unlike the other screens, onCreate does not check params.
 */
package com.evvinia.EvviniaClient.Controller.Member.Register;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.Widget.MobileVerifyView;
import com.evvinia.orchid.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPhoneController extends BaseController {

	private MobileVerifyView mobileVerifyView;
	private EditText codeEdit;
	
	private CheckBox agreeCheckBox;
	/**
	 * Package-private so AgreeCheckListener, in the same package, can enable and recolor it.
	 */
	Button confirmButton;
	
	
	EditText mobileEdit;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_register_phone_controller);
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.title_RegisterPhone);
	}

	@Override
	protected String getControllerName() {
		return getString(R.string.controllerName_RegisterPhone);
	}

	@Override
	protected String getControllerJSName() {
		return getString(R.string.controllerJSName_RegisterPhone);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		confirmButton = (Button)findViewById(R.id.btn_confirm);

		mobileVerifyView = (MobileVerifyView) findViewById(R.id.register_phone_MobileVerifyView);
		mobileEdit = mobileVerifyView.getEt_mobile();
		codeEdit = mobileVerifyView.getEt_code();

		mobileEdit.setHint(getString(R.string.register_phone_java_et_mobile_hint));

		agreeCheckBox = (CheckBox)findViewById(R.id.checkbox_agree);
		// A checked-change listener fires only on changes, so the starting state is set separately
		// below.
		agreeCheckBox.setOnCheckedChangeListener(new AgreeCheckListener(this));
		
		
		mobileVerifyView.getBtn_reqCode().setOnClickListener(new RequestCodeClickListener(this));
		
		// Applies the checkbox's state at creation to the button, both its enabled state and its
		// color.
		onclickCheckbox();
			
	}
	@Override
	protected View findViewByName(String pName){
		// A null name returns null here instead of being passed to the base lookup.
		if(pName == null){
			return null;
		}else if("mobileVerifyView".equals(pName)){
			return mobileVerifyView;
		}else{
			return super.findViewByName(pName);
		}
	}

	/**
	 * 勾选协议
	 */
	 public void onclickCheckbox() {
		 // The same logic as AgreeCheckListener, so the two must be kept in step.
		 if(agreeCheckBox.isChecked()){
			 confirmButton.setEnabled(true);
			 confirmButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_blue_long_drawable));
		 }else{
			 confirmButton.setEnabled(false);
			 confirmButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_gray_long_drawable));
			}
		}
	
	

	
	/**
	 * 转到下一步
	 * @param view
	 */
	public void showNext(View view){
		// The text is sent as typed, with no trimming or validation here. Any checking is left to
		// the script side.
		String mobile =mobileEdit.getText().toString();
		String code =codeEdit.getText().toString();

		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("mobile", mobile);
			jsonobject.put("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		callJsFunction("RegisterPhone.showNext", jsonobject);

		
	}
	
	
	
	
}
