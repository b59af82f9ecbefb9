/*
 * Drives the balance query from home the way a user would: swipe a card, type a PIN, press next,
 * then check the confirmed card number and either the result screen or the refusal. The query
 * helper runs that flow once, so the tests differ only in the PIN they pass.
 */
package com.evvinia.EvviniaClient.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.evvinia.EvviniaClient.AppTest;
import com.evvinia.orchid.R;

import org.junit.Test;

public class BalanceIndexTest extends AppTest {
	private BalanceIndexController query(String pin) throws Exception {
		BalanceIndexController balance = byAction(home(), "balance");
		balance.findViewById(R.id.balance_index_btn_swipe_card).performClick();
		// idle() runs the queued main-looper work, so the swipe's result is in place before the
		// PIN is typed.
		idle();
		type(balance, R.id.balance_index_et_pwd, pin);
		balance.onNext(null);
		idle();
		return balance;
	}

	@Test
	public void showsTheBalanceOfTheSwipedCard() throws Exception {
		BalanceIndexController balance = query("112233");
		assertEquals("6222 0212 3456 7890 123", text(balance, R.id.balance_index_tv_cardNo_toBeConfirmed));
		BaseDescriptionController result = opened(balance);
		assertEquals("卡号：6222021234567890123\n余额：3520.50元", text(result, R.id.description_lb_desc));
	}

	@Test
	public void wrongPinIsRefused() throws Exception {
		BalanceIndexController balance = query("445566");
		assertEquals("卡号或密码错误", toast());
		assertNull(shadowOf(balance).getNextStartedActivity());
	}
}
