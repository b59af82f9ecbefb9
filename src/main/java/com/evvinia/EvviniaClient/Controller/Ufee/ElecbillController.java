/*
 * Electricity bill screen: it supplies its title and controller names from string resources and
 * leaves all behaviour to UfeeBillBaseController.
 */
package com.evvinia.EvviniaClient.Controller.Ufee;

import android.os.Bundle;

import com.evvinia.orchid.R;

/**
 * 电费账单界面控制器
 * 
 */
public class ElecbillController extends UfeeBillBaseController {

	@Override
	protected final String getTitleText() {
		return getString(R.string.title_Elecbill);
	}

	@Override
	protected final String getControllerName() {
		return getString(R.string.controllerName_Elecbill);
	}

	@Override
	protected final String getControllerJSName() {
		return getString(R.string.controllerJSName_Elecbill);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Only defers to the base class, which does all the setup.
		super.onCreate(savedInstanceState);
	}
}
