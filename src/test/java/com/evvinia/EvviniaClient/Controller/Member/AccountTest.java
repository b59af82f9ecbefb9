/*
 * Tests the account screens of a logged-in member against the user records held by the test
 * server. It checks which pay-password button shows, the user info list, changing the login and
 * pay passwords, and resetting the pay password by SMS. Each step calls a screen action with a
 * null view, idles the looper, and takes the screen opened by the previous one. Results are read
 * from toasts and from the stored user record through user().
 */
package com.evvinia.EvviniaClient.Controller.Member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvinia.EvviniaClient.Controller.Member.Account.AccountIndexController;
import com.evvinia.EvviniaClient.Controller.Member.Account.LoginpwdModified.LoginpwdModifiedIndexController;
import com.evvinia.EvviniaClient.Controller.Member.Account.PaypwdModified.PaypwdModifiedIndexController;
import com.evvinia.EvviniaClient.Controller.Member.Account.PaypwdRetrieved.PayPwdResetController;
import com.evvinia.EvviniaClient.Controller.Member.Account.PaypwdRetrieved.PayPwdResetVerifyController;
import com.evvinia.EvviniaClient.Controller.Member.Account.UserInfo.UserInfoController;
import com.evvinia.EvviniaClient.Controller.Member.Account.paypwdset.PaypwdSetIndexController;
import com.evvinia.EvviniaClient.Controller.PwdInputController;
import com.evvinia.orchid.R;

import org.json.JSONObject;
import org.junit.Test;

public class AccountTest extends MemberAppTest {
	private AccountIndexController account() throws Exception {
		// The "account" action opens the account screen from a logged-in home screen.
		return byAction(loggedIn(), "account");
	}

	private static int shown(AccountIndexController account, int id) {
		// Returns the visibility constant, compared with View.GONE or View.VISIBLE.
		return account.findViewById(id).getVisibility();
	}

	/**
	 * Shared by the login and pay password screens, since both are PwdInputController: it fills
	 * old, new and confirmation, confirms, then idles so the reply and toast arrive.
	 */
	private static void change(PwdInputController screen, String old, String pwd, String confirm) {
		type(screen, R.id.pwd_input_et_oldPwd, old);
		type(screen, R.id.pwd_input_et_newPwd, pwd);
		type(screen, R.id.pwd_input_et_confirmPwd, confirm);
		screen.onConfirm(null);
		idle();
	}

	@Test
	public void showsTheUsersInfoAndThePayPasswordButtons() throws Exception {
		AccountIndexController account = account();
		// This user starts with a pay password, so "set" is hidden and "modify" shown.
		assertEquals(View.GONE, shown(account, R.id.account_index_btn_setPaypwd));
		assertEquals(View.VISIBLE, shown(account, R.id.account_index_btn_modifyPaypwd));
		account.showUserInfo(null);
		idle();
		UserInfoController info = opened(account);
		ListView list = (ListView) info.findViewById(R.id.user_info_lv_info);
		// Builds the first row straight from the adapter with no view to reuse.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("手机号", ((TextView) row.findViewById(R.id.cell_pay_info_label)).getText().toString());
		assertEquals("13800000001", ((TextView) row.findViewById(R.id.cell_pay_info_desc)).getText().toString());
	}

	@Test
	public void changesTheLoginPasswordOnlyWithTheOldOne() throws Exception {
		AccountIndexController account = account();
		account.modifyLoginpwd(null);
		idle();
		LoginpwdModifiedIndexController screen = opened(account);
		// The old password is "abc123". "wrong1" is refused, the all-same "aaaaaa" is refused, and
		// only "new456" finishes the screen and is stored.
		change(screen, "wrong1", "new456", "new456");
		assertEquals("原登录密码错误", toast());
		change(screen, "abc123", "aaaaaa", "aaaaaa");
		assertEquals("密码过于简单，不能全为同一字符", toast());
		change(screen, "abc123", "new456", "new456");
		assertEquals("密码修改成功", toast());
		assertTrue(screen.isFinishing());
		assertEquals("new456", user("loginPwd"));
	}

	@Test
	public void setsAPayPasswordTypedTwiceAlike() throws Exception {
		// Emptying payPwd before the account screen opens makes it offer "set" rather than
		// "modify".
		server.find("users", "mobile", "13800000001").put("payPwd", "");
		AccountIndexController account = account();
		assertEquals(View.GONE, shown(account, R.id.account_index_btn_modifyPaypwd));
		account.setPaypwd(null);
		idle();
		PaypwdSetIndexController screen = opened(account);
		type(screen, R.id.paypwd_set_index_et_payPwd, "246810");
		// "246810" and "246811" differ in the last digit, so they are refused as unequal.
		type(screen, R.id.paypwd_set_index_et_confirmPayPwd, "246811");
		screen.onConfirm(null);
		idle();
		assertEquals("两次输入的密码不一致", toast());
		// Six digits are kept, as the change and reset screens take them.
		type(screen, R.id.paypwd_set_index_et_payPwd, "2468101");
		type(screen, R.id.paypwd_set_index_et_confirmPayPwd, "2468101");
		screen.onConfirm(null);
		idle();
		// From "2468101" only the first six digits "246810" are stored.
		assertEquals("246810", user("payPwd"));
		// After the set succeeds, the open account screen swaps its two buttons without being
		// reopened.
		assertEquals(View.VISIBLE, shown(account, R.id.account_index_btn_modifyPaypwd));
		assertEquals(View.GONE, shown(account, R.id.account_index_btn_setPaypwd));
	}

	@Test
	public void changesThePayPasswordToSixDigitsConfirmed() throws Exception {
		AccountIndexController account = account();
		account.modifyPaypwd(null);
		idle();
		PaypwdModifiedIndexController screen = opened(account);
		// The old pay password is "135790". Five digits "24681" are refused, then a mismatched
		// confirmation, then "246810" is stored.
		change(screen, "135790", "24681", "24681");
		assertEquals("支付密码须为6位数字", toast());
		change(screen, "135790", "246810", "246811");
		assertEquals("两次输入的密码不一致", toast());
		change(screen, "135790", "246810", "246810");
		assertEquals("246810", user("payPwd"));
	}

	@Test
	public void retrievesThePayPasswordWithTheAccountsMobile() throws Exception {
		// Adds a registered user whose mobile is not this account's, so the verify step must
		// refuse it with 请输入本账户的手机号.
		server.data.getJSONArray("users").put(new JSONObject().put("mobile", "13800000009"));
		AccountIndexController account = account();
		account.retrievePaypwd(null);
		idle();
		PayPwdResetVerifyController verify = opened(account);
		receiveCode(verify, "13800000009");
		verify.onNext(null);
		idle();
		assertEquals("请输入本账户的手机号", toast());
		receiveCode(verify, "13800000001");
		verify.onNext(null);
		idle();
		// The reset screen is opened by the verify screen; success finishes both.
		PayPwdResetController reset = opened(verify);
		type(reset, R.id.pwd_reset_et_pwd, "246810");
		type(reset, R.id.pwd_reset_et_confirmPwd, "246810");
		reset.onSubmit(null);
		idle();
		assertEquals("重设支付密码成功", toast());
		assertTrue(reset.isFinishing() && verify.isFinishing());
		assertEquals("246810", user("payPwd"));
	}
}
