/*
 * Checks the security-settings screen that a page's "setup" action opens on a logged-in home. Each
 * button should start its password screen, and the pay-password buttons should hide when the user
 * record has no payPwd. next() calls idle(), takes the next started intent and asserts its target
 * class. Each click is therefore paired with one next() so that intents are matched in order.
 */
package com.evvinia.EvviniaClient.Controller.Setup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evvinia.EvviniaClient.AppTest;
import com.evvinia.EvviniaClient.Controller.GestureLockController;
import com.evvinia.EvviniaClient.Controller.HomeController;
import com.evvinia.EvviniaClient.Controller.HomeTest;
import com.evvinia.EvviniaClient.Controller.Member.Account.LoginpwdModified.LoginpwdModifiedIndexController;
import com.evvinia.EvviniaClient.Controller.Member.Account.PaypwdModified.PaypwdModifiedIndexController;
import com.evvinia.EvviniaClient.Controller.Member.Account.PaypwdRetrieved.PayPwdResetVerifyController;
import com.evvinia.orchid.R;

import org.json.JSONObject;
import org.junit.Test;

public class UserInfoSetupTest extends AppTest {
	private static Intent next(Activity from, Class<?> expected) {
		idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Reaches the screen through the page's action JSON rather than a button, and reads the opened
	 * screen from home.
	 */
	private static UserInfoSetupController safeSet() throws Exception {
		HomeController home = loggedIn();
		pageAction(home, "{\"action\":\"setup\"}");
		return opened(home);
	}

	@Test
	public void buttonsOpenThePasswordScreens() throws Exception {
		UserInfoSetupController setup = safeSet();
		assertEquals(View.VISIBLE, setup.findViewById(R.id.setup_btn_modifyPayPwd).getVisibility());
		setup.modifyLoginPwd(null);
		next(setup, LoginpwdModifiedIndexController.class);
		setup.modifyPaypwd(null);
		next(setup, PaypwdModifiedIndexController.class);
		setup.findPayPwd(null);
		next(setup, PayPwdResetVerifyController.class);
		setup.modifySignPwd(null);
		Intent gesture = next(setup, GestureLockController.class);
		// The gesture screen receives a formData extra holding JSON, and its data.iPwdState must
		// be "20".
		assertEquals("20", new JSONObject(gesture.getStringExtra("formData")).getJSONObject("data").getString("iPwdState"));
	}

	@Test
	public void withoutPayPasswordItsButtonsAreHidden() throws Exception {
		// Removing payPwd from the server's user record before logging in makes the screen hide
		// both pay-password buttons. They are GONE, not merely invisible.
		server.find("users", "mobile", "13800000001").remove("payPwd");
		UserInfoSetupController setup = safeSet();
		assertEquals(View.GONE, setup.findViewById(R.id.setup_btn_modifyPayPwd).getVisibility());
		assertEquals(View.GONE, setup.findViewById(R.id.setup_btn_findPayPwd).getVisibility());
	}
}
