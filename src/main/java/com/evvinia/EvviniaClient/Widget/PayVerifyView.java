/*
 * Variant of the mobile verify view whose layout shows the mobile number as text instead of an
 * input field, keeping the code field and request button.
 */
package com.evvinia.EvviniaClient.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evvinia.orchid.R;

public class PayVerifyView extends MobileVerifyView {
	protected TextView tvMobile;

	public PayVerifyView(Context context) {
		super(context);
	}

	public PayVerifyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final void init(Context context) {
		// Called from the base constructor. mobileEdit is not set here and stays null.
		LayoutInflater.from(context).inflate(R.layout.box_verify_view, this);
		this.context = context;
		tvMobile = (TextView) findViewById(R.id.mobile_verify_view_tv_mobile);
		codeEdit = (EditText) findViewById(R.id.mobile_verify_view_et_code);
		reqCodeBtn = (Button) findViewById(R.id.mobile_verify_view_btn_reqCode);
	}

	public TextView getTvMobile() {
		return tvMobile;
	}

	public void setTvMobile(TextView tvMobile) {
		this.tvMobile = tvMobile;
	}
}
