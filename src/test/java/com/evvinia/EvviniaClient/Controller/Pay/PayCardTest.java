/*
 * Tests paying a 35 order by bank card through the unionPay method, whose list holds two cards.
 * Card 0 is already delegated and pays on the quick pay screen with an SMS code and the pay
 * password. Card 1 must first be verified with an SMS code, expiry date and CVV2, after which it
 * is marked authed and the order is paid. Other tests cover a card number that does not match,
 * ending a delegation in a dialog, and the add card screen.
 */
package com.evvinia.EvviniaClient.Controller.Pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.evvinia.EvviniaClient.Controller.BankCard.AddBankController;
import com.evvinia.orchid.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PayCardTest extends PayTestBase {
	/** Pays by bank card: chooses the card at position, then confirms its number on the pay info screen. */
	private PayInfoController cardInfo(int position, String cardNo) throws Exception {
		// Orders 35 and picks the unionPay method, which opens the card list.
		PayBankCardListController cards = chosen(ordered("35"), R.id.container_unionPay);
		ListView list = (ListView) cards.findViewById(R.id.card_list);
		assertEquals(2, list.getAdapter().getCount());
		// performItemClick runs the list's item click listener as a tap at that position would.
		shadowOf(list).performItemClick(position);
		idle();
		PayInfoController info = opened(cards);
		// The typed number has to match the chosen card: 6222020200001234560 differs from card 0's
		// 6222020200001234567 only in the last digit.
		type(info, R.id.et_bank_cardno, cardNo);
		return info;
	}

	@Test
	public void aNewCardIsVerifiedAndThenDelegatesPayment() throws Exception {
		PayInfoController info = cardInfo(1, "6225750200007654321");
		assertEquals("银联卡支付", text(info, R.id.paytype));
		// The mobile field is already filled for card 1, and the SMS code is read for that number.
		assertEquals("13900000002", text(info, R.id.et_mobile));
		info.onConfirm(null);
		idle();
		AuthenticPayController verify = opened(info);
		assertEquals("招商银行", text(verify, R.id.tv_bank_name));
		verify.findViewById(R.id.mobile_verify_view_btn_reqCode).performClick();
		idle();
		type(verify, R.id.mobile_verify_view_et_code, server.smsCode("13900000002"));
		type(verify, R.id.et_expired_year, "28");
		type(verify, R.id.et_expired_month, "12");
		type(verify, R.id.et_cvv2, "124");
		// With expiry 28/12, CVV2 "124" is refused; "123" below is accepted.
		verify.onConfirm(null);
		idle();
		assertEquals("信用卡有效期或CVV2错误", toast());

		type(verify, R.id.et_cvv2, "123");
		verify.onConfirm(null);
		idle();
		assertEquals("支付成功", text(opened(verify), R.id.pay_tv_result));
		// Verification marks card K2 as authed on the server.
		assertTrue(server.find("payCards", "cardId", "K2").getBoolean("authed"));
	}

	@Test
	public void aDelegatedCardPaysWithTheSmsCodeAndPayPassword() throws Exception {
		PayInfoController info = cardInfo(0, "6222020200001234567");
		info.onConfirm(null);
		idle();
		QuickPayController quick = opened(info);
		quick.findViewById(R.id.mobile_verify_view_btn_reqCode).performClick();
		idle();
		type(quick, R.id.mobile_verify_view_et_code, server.smsCode("13800000001"));
		type(quick, R.id.quick_pay_et_pwd, "135790");
		quick.onConfirm(null);
		idle();
		assertEquals("支付成功", text(opened(quick), R.id.pay_tv_result));
		// The server stores payMethod "2" for this card payment.
		assertEquals("2", server.find("orders", "orderId", "P000001").getString("payMethod"));
	}

	@Test
	public void aCardNumberNotMatchingTheChosenCardIsRefused() throws Exception {
		PayInfoController info = cardInfo(0, "6222020200001234560");
		info.onConfirm(null);
		idle();
		assertEquals("银行卡号或预留手机号不符", toast());
	}

	@Test
	public void theDelegationIsEndedFromThePayInfoScreen() throws Exception {
		// The card number stays empty because this test never confirms a payment.
		PayInfoController info = cardInfo(0, "");
		info.findViewById(R.id.pay_info_btn_terminate_auth).performClick();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.terminate_auth_et_authCardNo)).setText("6222020200001234567");
		((EditText) dialog.findViewById(R.id.terminate_auth_et_mobile)).setText("13800000001");
		dialog.findViewById(R.id.terminate_auth_btn_deleteAuth).performClick();
		idle();
		assertEquals("已终止委托支付", toast());
		// After success the dialog closes and K1 is no longer authed.
		assertFalse(dialog.isShowing());
		assertFalse(server.find("payCards", "cardId", "K1").getBoolean("authed"));
	}

	@Test
	public void addingACardOpensTheAddCardScreen() throws Exception {
		PayBankCardListController cards = chosen(ordered("35"), R.id.container_unionPay);
		cards.addBankCard(null);
		idle();
		assertTrue(opened(cards) instanceof AddBankController);
	}
}
