package com.evvinia.EvviniaClient.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Spinner;

import com.evvinia.EvviniaClient.Controller.Pay.OrderController;
import com.evvinia.EvviniaClient.Controller.Pay.PayTestBase;
import com.evvinia.orchid.R;

import org.json.JSONObject;
import org.junit.Test;

public class MobileIndexTest extends PayTestBase {
	private MobileIndexController topUp(String mobile) throws Exception {
		FeeGroupController group = byAction(loggedIn(), "fee");
		group.gotoMobile(null);
		idle();
		MobileIndexController top = opened(group);
		type(top, R.id.mobile_index_et_mobile, mobile);
		return top;
	}

	@Test
	public void aTopUpIsConfirmedAndGoesToPayment() throws Exception {
		MobileIndexController top = topUp("13800000002");
		assertEquals("138 0000 0002", text(top, R.id.mobile_index_tv_mobile_toBeConfirmed));
		Spinner amounts = (Spinner) top.findViewById(R.id.mobile_index_spn_account);
		assertEquals(4, amounts.getCount());
		amounts.setSelection(1);
		top.onConfirm(null);
		idle();
		OrderController order = opened(top);
		assertEquals("P000001", text(order, R.id.orderaccount));
		JSONObject saved = server.find("orders", "orderId", "P000001");
		assertEquals("50.00", saved.getString("amount"));
		assertEquals("手机充值13800000002", saved.getString("goodsName"));
	}

	@Test
	public void aWrongMobileNumberIsRefused() throws Exception {
		MobileIndexController top = topUp("1380000");
		top.onConfirm(null);
		idle();
		assertEquals("请输入正确的手机号", toast());
		assertNull(shadowOf(top).getNextStartedActivity());
	}
}
