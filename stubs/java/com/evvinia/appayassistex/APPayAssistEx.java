// Stand-in for the payment plugin (a billing service): startPay opens APPayAssistActivity, which
// answers unpaid ("evvinia_pay_fail") unless a test has called setPaidForTest(true).
package com.evvinia.appayassistex;

import android.app.Activity;
import android.content.Intent;

public class APPayAssistEx {
	/** The request code under which the caller gets the plugin's answer. */
	public static final int REQUESTCODE = 1356;

	static final String EXTRA_PAY_DATA = "payData";
	static final String EXTRA_MODE = "mode";

	static boolean paid;

	/** Test-only: makes the plugin answer "evvinia_pay_success" (true) or "evvinia_pay_fail" (false). */
	public static void setPaidForTest(boolean paidForTest) {
		paid = paidForTest;
	}

	public static int startPay(Activity activity, String payData, String mode) {
		Intent intent = new Intent(activity, APPayAssistActivity.class);
		intent.putExtra(EXTRA_PAY_DATA, payData);
		intent.putExtra(EXTRA_MODE, mode);
		activity.startActivityForResult(intent, REQUESTCODE);
		return 0;
	}
}
