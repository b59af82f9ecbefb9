/*
 * Menu screen for bill-payment categories, in which each button handler opens the matching
 * controller through startController. Nothing is stored here, and both getControllerName and
 * getControllerJSName return null, so the screen has no names of its own.
 */
package com.evvinia.EvviniaClient.Controller;

import android.view.View;

import com.evvinia.EvviniaClient.Controller.Ufee.BroadbandbillController;
import com.evvinia.EvviniaClient.Controller.Ufee.ElecbillController;
import com.evvinia.EvviniaClient.Controller.Ufee.MobileLocalbillController;
import com.evvinia.EvviniaClient.Controller.Ufee.TVbillController;
import com.evvinia.EvviniaClient.Controller.Ufee.WaterbillController;
import com.evvinia.orchid.R;

public class FeeGroupController extends BaseController {

	@Override
	protected final void setLayout() {
		setContentView(R.layout.activity_fee_group_controller);
	}

	@Override
	protected final String getTitleText() {
		return getString(R.string.home_logo_fee_text);
	}

	@Override
	protected final String getControllerName() {
		return null;
	}

	@Override
	protected final String getControllerJSName() {
		return null;
	}

	public void gotoMobile(View view) {
		// The mobile entry opens MobileIndexController from this package, not a controller from
		// the Ufee package like the other entries.
		startController(MobileIndexController.class);
	}

	public void gotoBroadbandbill(View view) {
		startController(BroadbandbillController.class);
	}

	public void gotoElecbill(View view) {
		startController(ElecbillController.class);
	}

	public void gotoMobileLocal(View view) {
		startController(MobileLocalbillController.class);
	}

	public void gotoTVbill(View view) {
		startController(TVbillController.class);
	}

	public void gotoWaterbill(View view) {
		startController(WaterbillController.class);
	}
}
