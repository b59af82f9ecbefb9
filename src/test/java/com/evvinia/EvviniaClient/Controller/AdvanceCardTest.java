/*
 * Robolectric tests of the advance card screen, which is opened by the home screen's "advanceCard"
 * page action against the test server. inquire fills in card number and password, confirms, and
 * idles the main looper so the server call and its UI updates finish before asserting. Checks made
 * on the screen are read from the latest AlertDialog message. Server refusals are read from the
 * latest toast. Which panel shows is read from view visibilities.
 */
package com.evvinia.EvviniaClient.Controller;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvinia.EvviniaClient.AppTest;
import com.evvinia.orchid.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AdvanceCardTest extends AppTest {
	private AdvanceCardController inquire(String cardNo, String pwd) throws Exception {
		AdvanceCardController card = byAction(home(), "advanceCard");
		type(card, R.id.advance_card_logincard_et_cardno, cardNo);
		type(card, R.id.advance_card_logincard_et_pwd, pwd);
		card.onConfirm(null);
		idle();
		return card;
	}

	/**
	 * Returns null when no alert was shown, so the assertion fails cleanly instead of throwing.
	 */
	private static String dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	private static int visibility(AdvanceCardController card, int id) {
		return card.findViewById(id).getVisibility();
	}

	@Test
	public void showsTheCardAndPagesItsRecords() throws Exception {
		// Ten records are added to the stored card before the query so the records list has rows
		// to page through.
		JSONArray records = server.find("advanceCards", "cardId", "6200000000000000001").getJSONArray("records");
		for (int i = 0; i < 10; i++) {
			// "08000" + i gives times 080000 to 080009, one per record.
			records.put(new JSONObject().put("txnDt", "20250101").put("txnTime", "08000" + i).put("txnAt", "-1.00")
					.put("availAt", "520.00"));
		}
		AdvanceCardController card = inquire("6200000000000000001", "246810");
		assertEquals(View.GONE, visibility(card, R.id.advance_card_content_logincard));
		assertEquals(View.VISIBLE, visibility(card, R.id.advance_card_content_cardinfo));
		assertEquals(5, ((ListView) card.findViewById(R.id.advance_card_lv_cardinfo)).getAdapter().getCount());

		card.onClickTabRight(null);
		idle();
		assertEquals(View.GONE, visibility(card, R.id.advance_card_content_cardinfo));
		assertEquals(View.VISIBLE, visibility(card, R.id.advance_card_content_cardrecord));
		ListView list = (ListView) card.findViewById(R.id.advance_card_lv_cardrecord);
		// With the ten added records the list shows 11 rows. Clicking the row at index 10, the
		// last one, grows it to 12.
		assertEquals(11, list.getAdapter().getCount());
		list.performItemClick(list.getChildAt(10), 10, 0);
		idle();
		assertEquals(12, list.getAdapter().getCount());
	}

	@Test
	public void aReopenedScreenShowsItsForm() throws Exception {
		HomeController home = home();
		// Opened twice: the second time, the records tab before a query still shows the form.
		for (int i = 0; i < 2; i++) {
			AdvanceCardController card = byAction(home, "advanceCard");
			card.onClickTabRight(null);
			idle();
			assertEquals(View.VISIBLE, visibility(card, R.id.advance_card_content_logincard));
			type(card, R.id.advance_card_logincard_et_cardno, "6200000000000000001");
			type(card, R.id.advance_card_logincard_et_pwd, "246810");
			card.onConfirm(null);
			idle();
			assertEquals(View.VISIBLE, visibility(card, R.id.advance_card_content_cardrecord));
			// Closing the screen lets the next pass open a fresh one from the same home screen.
			card.finish();
		}
	}

	@Test
	public void shortCardNumberIsRefusedOnTheScreen() throws Exception {
		// 18 digits, one short of the 19 the message asks for.
		inquire("620000000000000000", "246810");
		assertEquals("卡号有误，请输入19位卡号", dialog());
	}

	@Test
	public void emptyPasswordIsRefusedOnTheScreen() throws Exception {
		inquire("6200000000000000001", "");
		assertEquals("请输入6位卡密码", dialog());
	}

	@Test
	public void shortPasswordIsRefusedOnTheScreen() throws Exception {
		// Five digits gets a different message from the empty case above.
		inquire("6200000000000000001", "24681");
		assertEquals("密码须为6位数字", dialog());
	}

	@Test
	public void wrongPasswordIsRefusedByTheServer() throws Exception {
		// 246810 succeeds for this card elsewhere, so 135790 is refused by the server, not the
		// screen.
		AdvanceCardController card = inquire("6200000000000000001", "135790");
		assertEquals("卡号或密码错误", toast());
		// After a refusal the form panel stays visible.
		assertEquals(View.VISIBLE, visibility(card, R.id.advance_card_content_logincard));
	}
}
