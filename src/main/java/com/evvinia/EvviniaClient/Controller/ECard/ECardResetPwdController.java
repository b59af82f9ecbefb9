/*
 * Inherits everything from PwdVerifyController except the controller name resource; its onCreate
 * only calls the superclass.
 */
package com.evvinia.EvviniaClient.Controller.ECard;

import android.os.Bundle;

import com.evvinia.EvviniaClient.Controller.PwdVerifyController;
import com.evvinia.orchid.R;

public class ECardResetPwdController extends PwdVerifyController {

	@Override
	protected final String getControllerName() {
		return this.getString(R.string.controllerName_ECardResetPwd);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
