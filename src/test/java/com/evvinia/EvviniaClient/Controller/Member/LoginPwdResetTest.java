/*
 * Tests retrieving a login password by SMS from the login screen. The verify screen receives a
 * code for the mobile, next opens the reset screen, and the new password replaces the old one in
 * the server's user record, which later logins confirm. An unregistered number stops on the verify
 * screen with a toast and starts nothing.
 */
package com.evvinia.EvviniaClient.Controller.Member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evvinia.EvviniaClient.Controller.HomeController;
import com.evvinia.EvviniaClient.Controller.Member.LoginpwdRetrieved.LoginPwdResetController;
import com.evvinia.EvviniaClient.Controller.Member.LoginpwdRetrieved.LoginPwdResetVerifyController;
import com.evvinia.orchid.R;

import org.junit.Test;

public class LoginPwdResetTest extends MemberAppTest {
	@Test
	public void aNewPasswordLogsInAndTheOldOneNoLonger() throws Exception {
		HomeController home = launch(HomeController.class, null);
		LoginController login = openLogin(home);
		login.gotoLoginRetrievedIndex(null);
		idle();
		LoginPwdResetVerifyController verify = opened(login);
		// A width above zero shows the code field and the request button are laid out on this
		// screen.
		assertTrue(verify.findViewById(R.id.mobile_verify_view_et_code).getWidth() > 0);
		assertTrue(verify.findViewById(R.id.mobile_verify_view_btn_reqCode).getWidth() > 0);
		receiveCode(verify, "13800000001");
		verify.onNext(null);
		idle();
		LoginPwdResetController reset = opened(verify);
		// "888888" is all one character, so it is refused and the stored password stays "abc123".
		type(reset, R.id.reset_pwd_et_pwd, "888888");
		reset.onSubmit(null);
		idle();
		assertEquals("密码过于简单，不能全为同一字符", toast());
		assertFalse(reset.isFinishing());
		assertEquals("abc123", user("loginPwd"));
		type(reset, R.id.reset_pwd_et_pwd, "new456");
		reset.onSubmit(null);
		idle();
		assertEquals("重设登录密码成功", toast());
		assertTrue(reset.isFinishing() && verify.isFinishing());

		// The login screen is still open beneath the finished verify and reset screens, so it is
		// reused.
		logIn(login, "13800000001", "abc123");
		assertEquals("用户名或密码错误", toast());
		logIn(login, "13800000001", "new456");
		assertTrue(login.isFinishing());
	}

	@Test
	public void anUnknownNumberGetsNoFurther() throws Exception {
		LoginController login = openLogin(home());
		login.gotoLoginRetrievedIndex(null);
		idle();
		LoginPwdResetVerifyController verify = opened(login);
		receiveCode(verify, "13900000009");
		verify.onNext(null);
		idle();
		assertEquals("该手机号未注册", toast());
		// A null next activity means the verify screen opened no reset screen.
		assertNull(shadowOf(verify).getNextStartedActivity());
	}
}
