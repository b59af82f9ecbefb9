/*
 * Tests paying a home page order from the account balance. The correct pay password pays order
 * P000001, sets its status to "1", and the result screen lists the pay type. Confirming there
 * toasts, finishes the result, info and method screens, and adds the order to the records. A wrong
 * password empties the field and leaves status "0". An order of 150 needs an SMS code as well, and
 * back on the method screen leaves the payment.
 */
package com.evvinia.EvviniaClient.Controller.Pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.evvinia.orchid.R;

import org.junit.Test;

public class PayTest extends PayTestBase {
	@Test
	public void paysAnOrderFromTheHomePage() throws Exception {
		PayMethodController methods = ordered("35");
		assertEquals("P000001", text(methods, R.id.orderaccount));
		// The first entry in container_account opens the balance payment screen.
		PayInfoController info = chosen(methods, R.id.container_account);
		assertEquals("账户余额支付", text(info, R.id.paytype));
		type(info, R.id.et_pay_pwd, "135790");
		info.onConfirm(null);
		idle();
		PayResultController result = opened(info);
		assertEquals("支付成功", text(result, R.id.pay_tv_result));
		ListView rows = result.findViewById(R.id.pay_list_info);
		// Row 1 of the result list shows the pay type.
		assertEquals("账户余额支付", ((TextView) rows.getAdapter().getView(1, null, rows)
				.findViewById(R.id.cell_pay_info_desc)).getText().toString());
		assertEquals("1", server.find("orders", "orderId", "P000001").getString("status"));

		result.onConfirm(null);
		idle();
		assertEquals("订单已支付", toast());
		assertTrue(result.isFinishing() && info.isFinishing() && methods.isFinishing());
		assertTrue(records("order_home_spec1").endsWith("  电影票  35.00元"));
	}

	@Test
	public void wrongPayPasswordIsRefusedWithTheServersMessage() throws Exception {
		PayInfoController info = chosen(ordered("35"), R.id.container_account);
		type(info, R.id.et_pay_pwd, "000000");
		info.onConfirm(null);
		idle();
		assertEquals("支付密码错误", toast());
		// A refused password empties the field and leaves the order unpaid.
		assertEquals("", text(info, R.id.et_pay_pwd));
		assertEquals("0", server.find("orders", "orderId", "P000001").getString("status"));
	}

	@Test
	public void anOrderOf100OrMoreNeedsTheSmsCode() throws Exception {
		// 150 is at least 100, so a code is needed; the 35 orders in the other tests pay without
		// one.
		PayInfoController info = chosen(ordered("150"), R.id.container_account);
		info.findViewById(R.id.mobile_verify_view_btn_reqCode).performClick();
		idle();
		// Right after a code is requested, the request button is disabled.
		assertFalse(info.findViewById(R.id.mobile_verify_view_btn_reqCode).isEnabled());
		type(info, R.id.et_pay_pwd, "135790");
		// The "x" prefix makes the code wrong.
		type(info, R.id.mobile_verify_view_et_code, "x" + server.smsCode("13800000001"));
		info.onConfirm(null);
		idle();
		assertEquals("验证码错误", toast());

		// The password is typed again because a refusal empties it, as the previous test shows.
		type(info, R.id.et_pay_pwd, "135790");
		type(info, R.id.mobile_verify_view_et_code, server.smsCode("13800000001"));
		info.onConfirm(null);
		idle();
		assertEquals("1", server.find("orders", "orderId", "P000001").getString("status"));
	}

	@Test
	public void backOnTheOrderScreensLeavesThePayment() throws Exception {
		PayMethodController methods = ordered("35");
		// Back on the method screen finishes it.
		methods.onBackPressed();
		idle();
		assertTrue(methods.isFinishing());
	}
}
