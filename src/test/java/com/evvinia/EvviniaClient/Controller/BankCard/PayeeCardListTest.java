/*
 * Tests adding and deleting payee cards. open reaches the list through a logged-in home, and add
 * fills every field of the add screen and confirms. Assertions check both the list adapter and the
 * fake server's "payeeCards" array, which starts with one card.
 */
package com.evvinia.EvviniaClient.Controller.BankCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvinia.EvviniaClient.AppTest;
import com.evvinia.orchid.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PayeeCardListTest extends AppTest {
	private PayeeCardListController open() throws Exception {
		return byAction(loggedIn(), "bankcardlist");
	}

	private static ListView list(PayeeCardListController cards) {
		return (ListView) cards.findViewById(R.id.card_list);
	}

	private static String row(PayeeCardListController cards, int i) {
		// getChildAt counts only rows that are laid out, so i must be a visible row.
		return ((TextView) list(cards).getChildAt(i).findViewById(R.id.card_list_lb_cardno)).getText().toString();
	}

	/** Card number, form and SMS code on the add screen; the code typed is code, or the one sent. */
	private AddBankController add(PayeeCardListController cards, String cardNo, String code) throws Exception {
		cards.addBankCard(null);
		idle();
		AddBankController add = opened(cards);
		type(add, R.id.et_cardno, cardNo);
		// Calling the focus-change listener by hand stands in for leaving the card-number field.
		// The tests read the bank lookup's outcome from lb_bankname and the credit-card box only
		// after this step.
		add.cardNoEdit.getOnFocusChangeListener().onFocusChange(add.cardNoEdit, false);
		idle();
		type(add, R.id.et_real_name, "张三");
		type(add, R.id.et_id, "110101199001011234");
		type(add, R.id.et_expired_month, "08");
		type(add, R.id.et_expired_year, "28");
		type(add, R.id.et_cvv2, "123");
		type(add, R.id.mobile_verify_view_et_mobile, "13800000001");
		add.mobileVerifyView.getBtn_reqCode().performClick();
		idle();
		// A null code types the code the fake server recorded for this mobile after the request
		// click. Any other value is typed as it is, for example "000000" for the wrong-code path.
		type(add, R.id.mobile_verify_view_et_code, code != null ? code : server.smsCode("13800000001"));
		add.onConfirm(null);
		idle();
		return add;
	}

	@Test
	public void addsACreditCardToTheList() throws Exception {
		PayeeCardListController cards = open();
		assertEquals(1, list(cards).getAdapter().getCount());
		AddBankController add = add(cards, "6225751111222233334", null);
		assertEquals("招商银行", text(add, R.id.lb_bankname));
		assertEquals(View.VISIBLE, add.findViewById(R.id.box_credit_card_info).getVisibility());
		assertEquals(2, ((Spinner) add.findViewById(R.id.spinner_id_type)).getCount());
		// The request button stays disabled once a code has been sent.
		assertFalse(add.mobileVerifyView.getBtn_reqCode().isEnabled());
		assertTrue(add.isFinishing());
		assertEquals(2, list(cards).getAdapter().getCount());
		// The new row masks the middle digits: 6225751111222233334 keeps its first and last four,
		// giving "6225 **** **** 3334".
		assertEquals("6225 **** **** 3334", row(cards, 1));
	}

	@Test
	public void deletesACardByLongPress() throws Exception {
		PayeeCardListController cards = open();
		assertTrue(list(cards).getChildAt(0).performLongClick());
		idle();
		ListView menu = ShadowAlertDialog.getLatestAlertDialog().getListView();
		// The long-press menu names the card by its last four digits.
		assertEquals("删除尾号0123", ((MenuItem) menu.getAdapter().getItem(0)).getTitle().toString());
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		idle();
		assertEquals(0, list(cards).getAdapter().getCount());
		// Deleting from the list also empties the server's copy, not only the adapter.
		assertEquals(0, server.data.getJSONArray("payeeCards").length());
	}

	@Test
	public void wrongSmsCodeAddsNoCard() throws Exception {
		PayeeCardListController cards = open();
		AddBankController add = add(cards, "6222021111222233334", "000000");
		assertEquals("验证码错误", toast());
		assertFalse(add.isFinishing());
		assertEquals(1, server.data.getJSONArray("payeeCards").length());
	}

	@Test
	public void unknownCardNumberIsRefused() throws Exception {
		PayeeCardListController cards = open();
		AddBankController add = add(cards, "9999991111222233334", null);
		// An unknown prefix gives a toast and leaves the bank name empty, and the add screen stays
		// open with no card added.
		assertTrue(ShadowToast.showedToast("不支持该银行卡"));
		assertEquals("", text(add, R.id.lb_bankname));
		assertFalse(add.isFinishing());
		assertEquals(1, server.data.getJSONArray("payeeCards").length());
	}
}
