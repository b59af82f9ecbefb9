/*
 * Tests logging in through the home screen's own login button. Success finishes the login screen,
 * shows the mobile on the home screen, stores it under "username" in the preferences and hides the
 * button. Logging out is confirmed in an alert dialog; it clears the label, shows the button again
 * and reloads the portal home url. A wrong password keeps the login screen open and toasts the
 * server's message.
 */
package com.evvinia.EvviniaClient.Controller.Member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import com.evvinia.EvviniaClient.AppTest;
import com.evvinia.EvviniaClient.Controller.HomeController;
import com.evvinia.EvviniaClient.util.PrefUtil;
import com.evvinia.orchid.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends AppTest {
	/** The home's 登录 button, then the log-in screen it opens. */
	private LoginController logIn(HomeController home, String password) throws Exception {
		home.findViewById(R.id.home_btn_login).performClick();
		idle();
		// The log-in screen is the one the home button started.
		LoginController login = opened(home);
		type(login, R.id.login_et_userName, "13800000001");
		type(login, R.id.login_et_pwd, password);
		login.onLogin(null);
		idle();
		return login;
	}

	@Test
	public void logsInWithTheHomeButtonAndOutAgain() throws Exception {
		HomeController home = home();
		LoginController login = logIn(home, "abc123");
		assertTrue(login.isFinishing());
		assertEquals("13800000001", text(home, R.id.home_lb_mobile));
		assertEquals("13800000001", PrefUtil.getString(home, "username"));
		assertEquals(View.GONE, home.findViewById(R.id.home_btn_login).getVisibility());

		home.findViewById(R.id.home_btn_logout).performClick();
		idle();
		// The latest alert dialog is the logout confirmation; its positive button accepts.
		assertEquals("确定要退出登录吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("", text(home, R.id.home_lb_mobile));
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_btn_login).getVisibility());
		WebView web = (WebView) home.findViewById(R.id.distribute_webview);
		// After logout the web view ends on the portal home url.
		assertEquals("http://portal.example/mobile/Home/Index", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
		HomeController home = home();
		LoginController login = logIn(home, "wrong1");
		// A refused login leaves the screen open and the mobile label empty.
		assertFalse(login.isFinishing());
		assertEquals("用户名或密码错误", toast());
		assertEquals("", text(home, R.id.home_lb_mobile));
	}
}
