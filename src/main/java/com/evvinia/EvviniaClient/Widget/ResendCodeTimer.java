/*
 * Counts down 60 seconds in one-second ticks on the verify view's request button, then restores
 * the button's label and enables it again.
 */
package com.evvinia.EvviniaClient.Widget;

import android.os.CountDownTimer;

import com.evvinia.orchid.R;

// 重发验证码定时器
final class ResendCodeTimer extends CountDownTimer {
	final MobileVerifyView verifyView;

	public ResendCodeTimer(MobileVerifyView mobileVerifyView) {
		super(60000L, 1000L);
        this.verifyView = mobileVerifyView;
    }

	@Override
	public final void onFinish() {
		verifyView.reqCodeBtn.setText(verifyView.context.getString(R.string.mobile_verify_view_btn_reqCode_text));
		verifyView.reqCodeBtn.setEnabled(true);
    }

	@Override
    public final void onTick(long millisUntilFinished) {
    	// Shows whole seconds left, then the suffix text: 45000 ms shows 45 followed by the
    	// suffix.
    	verifyView.reqCodeBtn.setText(millisUntilFinished / 1000L + verifyView.context.getString(R.string.mobile_verify_view_timeCounter_text));
    }
}
