package com.evvinia.EvviniaClient.Controller.Setup;

import static org.junit.Assert.assertEquals;

import com.evvinia.EvviniaClient.AppTest;
import com.evvinia.EvviniaClient.Controller.AboutUsController;
import com.evvinia.EvviniaClient.Controller.BaseDescriptionController;
import com.evvinia.EvviniaClient.Controller.Help.ClientServiceController;
import com.evvinia.orchid.R;

import org.junit.Test;

public class AboutUsTest extends AppTest {
	@Test
	public void versionNotesCheckAndClientService() throws Exception {
		AboutUsController about = launch(AboutUsController.class, null);
		assertEquals("当前版本：1.0", text(about, R.id.about_us_btn_version));
		about.onVersionInfo(null);
		idle();
		BaseDescriptionController notes = opened(about);
		assertEquals("版本说明", text(notes, R.id.base_title));
		assertEquals("1.0版本：首页、支付、缴费与卡券。", text(notes, R.id.description_lb_desc));

		about.onCheckVersion(null);
		idle();
		assertEquals("发现新版本1.1：1.1版本：新增手势密码登录。", toast());
		about.onUserService(null);
		idle();
		assertEquals(ClientServiceController.class, opened(about).getClass());
	}

	@Test
	public void shopInShowsTheSignUpNotes() {
		ShopInController shopIn = launch(ShopInController.class, null);
		assertEquals("商户入驻", text(shopIn, R.id.base_title));
	}
}
