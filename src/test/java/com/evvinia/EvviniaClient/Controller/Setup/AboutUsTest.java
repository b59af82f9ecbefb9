/*
 * Drives the about-us screen opened by the "aboutus" action. It checks the shown version, the
 * version-notes screen and the toast from the version check. It then sets the app's recorded
 * version to 1.1 in the AppState map, so the notes screen shows the newer text. The second test
 * checks only the merchant sign-up screen's title.
 */
package com.evvinia.EvviniaClient.Controller.Setup;

import static org.junit.Assert.assertEquals;

import com.evvinia.EvviniaClient.AppTest;
import com.evvinia.EvviniaClient.Common.AppState;
import com.evvinia.EvviniaClient.Controller.AboutUsController;
import com.evvinia.EvviniaClient.Controller.BaseDescriptionController;
import com.evvinia.orchid.R;

import org.junit.Test;

public class AboutUsTest extends AppTest {
	@Test
	public void versionNotesCheckAndClientService() throws Exception {
		AboutUsController about = byAction(home(), "aboutus");
		assertEquals("当前版本：1.0", text(about, R.id.about_us_btn_version));
		about.onVersionInfo(null);
		idle();
		BaseDescriptionController notes = opened(about);
		assertEquals("版本说明", text(notes, R.id.base_title));
		assertEquals("1.0版本：首页、支付、缴费与卡券。", text(notes, R.id.description_lb_desc));

		// While the recorded version is still 1.0, the check reports 1.1 as a newer version along
		// with its notes.
		about.onCheckVersion(null);
		idle();
		assertEquals("发现新版本1.1：1.1版本：新增手势密码登录。", toast());

		// appInfo as MyApplication fills it from a manifest whose versionName is 1.1
		AppState.getInstance().appInfo.put("version", "1.1");
		about.onVersionInfo(null);
		idle();
		assertEquals("1.1版本：新增手势密码登录。", text(opened(about), R.id.description_lb_desc));
	}

	@Test
	public void shopInShowsTheSignUpNotes() throws Exception {
		ShopInController shopIn = byAction(home(), "shopin");
		assertEquals("商户入驻", text(shopIn, R.id.base_title));
	}
}
