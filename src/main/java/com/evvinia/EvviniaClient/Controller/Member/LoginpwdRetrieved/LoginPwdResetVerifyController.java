package com.evvinia.EvviniaClient.Controller.Member.LoginpwdRetrieved;

import com.evvinia.EvviniaClient.Controller.VerifyController;
import com.evvinia.orchid.R;

/**
 * Verification step of the login password reset; only the names differ from the base verify
 * screen.
 */
public class LoginPwdResetVerifyController extends VerifyController {

	@Override
	protected String getControllerName() {
		return getString(R.string.controllerName_LoginPwdResetVerify);
	}

	@Override
	protected String getMenuName() {
		return getString(R.string.controllerJSName_LoginPwdResetVerify);
	}
}
