/*
 * Tests that a logged-in member's records screen opens the tab tagged order_jiaofei_dingdan on a
 * description screen titled 缴费订单, listing the stored bill payment as "time  name  amount元".
 */
package com.evvinia.EvviniaClient.Controller.Member;

import static org.junit.Assert.assertEquals;

import com.evvinia.EvviniaClient.Controller.BaseDescriptionController;
import com.evvinia.EvviniaClient.Controller.Member.TransactionRecord.RecordGroupController;
import com.evvinia.orchid.R;

import org.junit.Test;

public class RecordGroupTest extends MemberAppTest {
	@Test
	public void showsTheUsersBillPaymentRecords() throws Exception {
		RecordGroupController group = byAction(loggedIn(), "records");
		// The tab is found by its tag through the window's decor view, not by an id.
		group.getWindow().getDecorView().findViewWithTag("order_jiaofei_dingdan").performClick();
		idle();
		BaseDescriptionController records = opened(group);
		assertEquals("缴费订单", text(records, R.id.base_title));
		assertEquals("2025-03-01 10:15  手机充值  50.00元", text(records, R.id.description_lb_desc));
	}
}
