package com.evvinia.EvviniaClient.Controller.Member;

import android.app.Activity;

import com.evvinia.EvviniaClient.AppTest;
import com.evvinia.EvviniaClient.Controller.HomeController;
import com.evvinia.orchid.R;

/**
 * The member screens as a user reaches them: the login screen from the portal, SMS codes as read
 * on the phone.
 */
public abstract class MemberAppTest extends AppTest {
	protected LoginController openLogin(HomeController home) throws Exception {
		// Opens login the way the portal page asks for it: a page action with action "login".
		pageAction(home, "{\"action\":\"login\"}");
		return opened(home);
	}

	protected static LoginController logIn(LoginController login, String mobile, String password) {
		type(login, R.id.login_et_userName, mobile);
		type(login, R.id.login_et_pwd, password);
		login.onLogin(null);
		idle();
		return login;
	}

	/** Types the mobile on a screen's MobileVerifyView, asks for the code and types the code sent. */
	protected void receiveCode(Activity screen, String mobile) {
		type(screen, R.id.mobile_verify_view_et_mobile, mobile);
		screen.findViewById(R.id.mobile_verify_view_btn_reqCode).performClick();
		idle();
		// The test server keeps the code it sent per mobile, so this types the code for this
		// number.
		type(screen, R.id.mobile_verify_view_et_code, server.smsCode(mobile));
	}

	protected String user(String field) throws Exception {
		// Always reads the seeded 13800000001 account, whoever is logged in.
		return server.find("users", "mobile", "13800000001").getString(field);
	}
}
