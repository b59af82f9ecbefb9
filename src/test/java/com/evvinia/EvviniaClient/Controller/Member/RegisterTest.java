/*
 * Tests registration reached from the login screen's right title button. The phone screen receives
 * an SMS code, the agreement box is ticked, and confirm opens the details screen, where the
 * password is set. next() runs that phone step up to confirm and keeps the screen in phone so
 * later checks can read what it started. The full test registers, reads the agreement, and logs in
 * with the new account on the login screen that is still open.
 */
package com.evvinia.EvviniaClient.Controller.Member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.evvinia.EvviniaClient.Controller.HomeController;
import com.evvinia.EvviniaClient.Controller.Member.Register.RegisterAgreementController;
import com.evvinia.EvviniaClient.Controller.Member.Register.RegisterDetailsController;
import com.evvinia.EvviniaClient.Controller.Member.Register.RegisterPhoneController;
import com.evvinia.orchid.R;

import org.junit.Test;

public class RegisterTest extends MemberAppTest {
	/**
	 * Set by next() and by the full test, so the refusal tests can ask which activity it started.
	 */
	private RegisterPhoneController phone;

	private void next(String mobile, boolean wrongCode) throws Exception {
		LoginController login = openLogin(home());
		login.findViewById(R.id.base_btn_right).performClick();
		idle();
		phone = opened(login);
		receiveCode(phone, mobile);
		if (wrongCode) {
			// Types a code that cannot match: "654321" when the sent code is "123456", otherwise
			// "123456".
			type(phone, R.id.mobile_verify_view_et_code, server.smsCode(mobile).equals("123456") ? "654321" : "123456");
		}
		// The agreement box is ticked before confirm in every case, so a refusal comes only from
		// the code or the number.
		phone.findViewById(R.id.checkbox_agree).performClick();
		phone.findViewById(R.id.btn_confirm).performClick();
		idle();
	}

	@Test
	public void registersFromTheLoginScreenThenLogsIn() throws Exception {
		HomeController home = launch(HomeController.class, null);
		LoginController login = openLogin(home);
		login.findViewById(R.id.base_btn_right).performClick();
		idle();
		phone = opened(login);
		receiveCode(phone, "13900000009");
		// Right after a code is requested, the request button is disabled.
		assertFalse(phone.findViewById(R.id.mobile_verify_view_btn_reqCode).isEnabled());
		phone.findViewById(R.id.checkbox_agree).performClick();
		phone.findViewById(R.id.btn_confirm).performClick();
		idle();
		RegisterDetailsController details = opened(phone);
		// Ticking the details screen's agreement box enables its confirm button.
		details.findViewById(R.id.register_details_cb_agree).performClick();
		assertTrue(details.findViewById(R.id.register_details_btn_confirm).isEnabled());
		details.showAgreement(null);
		idle();
		RegisterAgreementController agreement = opened(details);
		assertTrue(text(agreement, R.id.register_agreement_tv_content).startsWith("用户注册协议"));
		type(details, R.id.register_details_et_pwd, "pass123");
		type(details, R.id.register_details_et_confirmPwd, "pass123");
		details.findViewById(R.id.register_details_btn_confirm).performClick();
		idle();
		assertEquals("注册成功，请登录", toast());
		// Success finishes both register screens and leaves the login screen on top.
		assertTrue(details.isFinishing() && phone.isFinishing());

		logIn(login, "13900000009", "pass123");
		assertTrue(login.isFinishing());
		assertEquals("13900000009", text(home, R.id.home_lb_mobile));
	}

	@Test
	public void aWrongCodeIsRefused() throws Exception {
		next("13900000009", true);
		assertEquals("验证码错误", toast());
		assertNull(shadowOf(phone).getNextStartedActivity());
	}

	@Test
	public void aTakenNumberIsRefused() throws Exception {
		// 13800000001 is the existing member, so the number counts as taken.
		next("13800000001", false);
		assertEquals("该手机号已注册", toast());
		assertNull(shadowOf(phone).getNextStartedActivity());
	}

	@Test
	public void aPasswordUnlikeItsConfirmationOrOfOneRepeatedCharacterIsRefused() throws Exception {
		next("13900000009", false);
		RegisterDetailsController details = opened(phone);
		type(details, R.id.register_details_et_pwd, "pass123");
		type(details, R.id.register_details_et_confirmPwd, "pass124");
		// Tried in turn: pass123 against pass124, then the all-same "aaaaaa"; neither creates a
		// user.
		details.confirmRegister(null);
		idle();
		assertEquals("两次输入的密码不一致", toast());
		type(details, R.id.register_details_et_pwd, "aaaaaa");
		type(details, R.id.register_details_et_confirmPwd, "aaaaaa");
		details.confirmRegister(null);
		idle();
		assertEquals("密码过于简单，不能全为同一字符", toast());
		assertFalse(details.isFinishing());
		assertNull(server.find("users", "mobile", "13900000009"));
	}
}
