/*
 * Inflates a mobile number field, a code field and a request-code button, exposes them through
 * getters, and limits their input length. startCountdown disables the button and hands it to
 * ResendCodeTimer, which writes the countdown into it and enables it again when done.
 */
package com.evvinia.EvviniaClient.Widget;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evvinia.orchid.R;

public class MobileVerifyView extends LinearLayout {
	protected EditText mobileEdit;
	protected EditText codeEdit;
	protected Button reqCodeBtn;
	protected Context context;
	
	public MobileVerifyView(Context context) {
		this(context, null);
	}

	public MobileVerifyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// init runs from the constructor, before any subclass constructor body, and subclasses may
		// override it to use another layout.
		init(context);
	}
	
	public final void startCountdown(){
		reqCodeBtn.setEnabled(false);
		new ResendCodeTimer(this).start();
	}
	
	protected void init(Context context){
		LayoutInflater.from(context).inflate(R.layout.mobile_verify_view, this);
		this.context = context;
		mobileEdit = (EditText) findViewById(R.id.mobile_verify_view_et_mobile);
		codeEdit = (EditText) findViewById(R.id.mobile_verify_view_et_code);
		reqCodeBtn = (Button) findViewById(R.id.mobile_verify_view_btn_reqCode);
	}
	
	public Button getBtn_reqCode() {
		return reqCodeBtn;
	}
	
	public EditText getEt_code(){
		return codeEdit;
	}
	
	public EditText getEt_mobile() {
		return mobileEdit;
	}
	
	public void setCodeMaxLength(int maxLength){
		// Replaces any filters already on the field with just this length limit.
		InputFilter[] filterArray = new InputFilter[1];
		filterArray[0] = new InputFilter.LengthFilter(maxLength);
		codeEdit.setFilters(filterArray);
	}
	
	public void setMoblieMaxLength(int maxLength) {
		InputFilter[] filterArray = new InputFilter[1];
		filterArray[0] = new InputFilter.LengthFilter(maxLength);
		mobileEdit.setFilters(filterArray);
	}
}
