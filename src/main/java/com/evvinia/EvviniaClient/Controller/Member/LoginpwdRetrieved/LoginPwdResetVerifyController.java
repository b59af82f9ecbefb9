/*
 * Reuses PwdVerifyController for the login-password reset flow, adding only its controller name
 * and JavaScript name from string resources.
 */
package com.evvinia.EvviniaClient.Controller.Member.LoginpwdRetrieved;

import com.evvinia.EvviniaClient.Controller.PwdVerifyController;
import com.evvinia.orchid.R;

public class LoginPwdResetVerifyController extends PwdVerifyController {

	@Override
	protected String getControllerName() {
		return getString(R.string.controllerName_LoginPwdResetVerify);
	}

	@Override
	protected String getControllerJSName() {
		return getString(R.string.controllerJSName_LoginPwdResetVerify);
	}
}
