package com.evvinia.EvviniaClient.Controller.Ufee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvinia.EvviniaClient.Controller.FeeGroupController;
import com.evvinia.EvviniaClient.Controller.MobileIndexController;
import com.evvinia.EvviniaClient.Controller.Pay.PayInfoController;
import com.evvinia.EvviniaClient.Controller.Pay.PayResultController;
import com.evvinia.EvviniaClient.Controller.Pay.PayTestBase;
import com.evvinia.orchid.R;

import org.junit.Test;

public class WaterbillTest extends PayTestBase {
	private WaterbillController waterbill() throws Exception {
		FeeGroupController group = byAction(loggedIn(), "fee");
		group.gotoWaterbill(null);
		idle();
		return opened(group);
	}

	private static String selected(WaterbillController bill, int spinner) {
		return ((Spinner) bill.findViewById(spinner)).getSelectedItem().toString();
	}

	@Test
	public void aBillIsQueriedAndPaidWithAnAdvanceCard() throws Exception {
		WaterbillController bill = waterbill();
		assertEquals("广州市", selected(bill, R.id.ufeebill_spn_city));
		assertEquals("广州自来水公司", selected(bill, R.id.ufeebill_spn_company));
		type(bill, R.id.ufeebill_et_customer, "12345678");
		bill.onNext(null);
		idle();
		BillConfirmController confirm = opened(bill);
		ListView lines = (ListView) confirm.findViewById(R.id.bill_confirm_lv_info);
		TextView company = (TextView) lines.getAdapter().getView(0, null, lines).findViewById(R.id.cell_pay_info_desc);
		assertEquals("广州自来水公司", company.getText().toString());
		assertEquals("168.20", text(confirm, R.id.bill_confirm_et_transAmount));
		type(confirm, R.id.bill_confirm_et_transAmount, "20.5");
		confirm.gotoNext(((ViewGroup) lines.getParent()).getChildAt(1));
		idle();
		assertEquals("20.50", text(confirm, R.id.bill_confirm_et_transAmount));

		PayInfoController info = opened(confirm);
		type(info, R.id.et_advancecard_card_no, "6200000000000000001");
		type(info, R.id.et_advancecard_card_pwd, "246810");
		info.onConfirm(null);
		idle();
		assertEquals("支付成功", text((PayResultController) opened(info), R.id.pay_tv_result));
		assertEquals("459.50", server.find("advanceCards", "cardId", "6200000000000000001").getString("balance"));

		bill.onNext(null);
		idle();
		assertEquals("147.70", text(opened(bill), R.id.bill_confirm_et_transAmount));
	}

	@Test
	public void theFeeMenuOpensEachBillScreen() throws Exception {
		FeeGroupController group = byAction(loggedIn(), "fee");
		group.gotoMobile(null);
		assertEquals(MobileIndexController.class, opened(group).getClass());
		group.gotoBroadbandbill(null);
		assertEquals(BroadbandbillController.class, opened(group).getClass());
		group.gotoElecbill(null);
		assertEquals(ElecbillController.class, opened(group).getClass());
		group.gotoMobileLocal(null);
		assertEquals(MobileLocalbillController.class, opened(group).getClass());
		group.gotoTVbill(null);
		assertEquals(TVbillController.class, opened(group).getClass());
	}

	@Test
	public void anEmptyCustomerNumberIsRefused() throws Exception {
		WaterbillController bill = waterbill();
		bill.onNext(null);
		idle();
		assertEquals("请输入用户编号", toast());
		assertNull(shadowOf(bill).getNextStartedActivity());
	}

	@Test
	public void anotherProvinceLoadsItsCitiesAndCompanies() throws Exception {
		WaterbillController bill = waterbill();
		bill.showProvince(null);
		idle();
		FeeProvinceController provinces = opened(bill);
		shadowOf((ListView) provinces.findViewById(R.id.fee_province_lv_province)).performItemClick(1);
		idle();
		assertEquals("北京市", text(bill, R.id.ufeebill_et_province));
		assertEquals("北京自来水集团", selected(bill, R.id.ufeebill_spn_company));
	}
}
