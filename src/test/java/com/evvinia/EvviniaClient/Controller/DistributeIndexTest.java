/*
 * Tests the portal web page opened from the settings' about entry. page() goes home → personal
 * center → about us and keeps home in a field, so a test can use it after the page finishes. The
 * tests cover the loaded URL, tab reloads, scan and plugin payment results handed back to the
 * page, back handling, exit, and the wallet card path.
 */
package com.evvinia.EvviniaClient.Controller;

import static com.evvinia.EvviniaClient.Controller.HomeActionsTest.answer;
import static com.evvinia.EvviniaClient.Controller.HomeTest.later;
import static com.evvinia.EvviniaClient.Controller.HomeTest.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import com.evvinia.EvviniaClient.AppTest;
import com.evvinia.EvviniaClient.Controller.Setup.SetupHomeController;
import com.evvinia.EvviniaClient.qrcode.MipcaCaptureController;
import com.evvinia.EvviniaClient.qrcode.QrCodeEncoder;
import com.evvinia.EvviniaClient.util.AssetReader;
import com.evvinia.appayassistex.APPayAssistActivity;
import com.evvinia.appayassistex.APPayAssistEx;
import com.evvinia.orchid.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class DistributeIndexTest extends AppTest {
	private HomeController home;

	/** The portal's about page, opened from the settings. */
	private DistributeIndexController page() throws Exception {
		home = home();
		SetupHomeController setup = byAction(home, "personalcenter");
		setup.onAboutUs(null);
		idle();
		return opened(setup);
	}

	@Test
	public void aboutUsOpensThePortalPageWhoseTabsReloadIt() throws Exception {
		DistributeIndexController page = page();
		// The page URL carries the appversion query parameter.
		assertEquals("http://portal.example/mobile/MyCenter/AboutUs?appversion=1.1", loaded(page));

		((View) page.findViewById(R.id.showmore_tv).getParent()).performClick();
		assertEquals("http://portal.example/mobile/Category/Index", loaded(page));
		assertTrue(HomeTest.red(page, R.id.showmore_tv));
	}

	@Test
	public void aScanOrAPluginPaymentOnAPortalPageIsHandedOn() throws Exception {
		DistributeIndexController page = page();
		// The capture screen decodes this static picture in place of a camera frame. The finally
		// block resets it and the paid flag because both are static and would leak into later
		// tests.
		MipcaCaptureController.picture = QrCodeEncoder.createBitmap("http://portal.example/mobile/Shop/5");
		APPayAssistEx.setPaidForTest(true);
		try {
			pageAction(page, "{\"action\":\"swip\"}");
			// answer runs the screen the action started and feeds its result back to the page.
			answer(page, MipcaCaptureController.class);
			assertEquals("http://portal.example/mobile/Shop/5", loaded(page));
			pageAction(page, "{\"action\":\"pay\",\"payType1\":\"1\",\"payAmount\":\"12.00\",\"payOrderId\":\"P1\"}");
			answer(page, APPayAssistActivity.class);
			idle();
			assertEquals("支付成功", toast());
		} finally {
			MipcaCaptureController.picture = null;
			APPayAssistEx.setPaidForTest(false);
		}
	}

	@Test
	public void backStepsBackThenAsksBeforeQuitting() throws Exception {
		DistributeIndexController page = page();
		// While the webview can go back, back stays in the page and shows no dialog. Once it
		// can't, back asks before quitting.
		shadowOf((WebView) page.findViewById(R.id.distribute_webview)).setCanGoBack(true);
		page.onBackPressed();
		assertNull(ShadowDialog.getLatestDialog());

		shadowOf((WebView) page.findViewById(R.id.distribute_webview)).setCanGoBack(false);
		page.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗？", shadowOf(dialog).getMessage());
		// The page stays open until the positive button is pressed.
		assertFalse(page.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(page.isFinishing());
	}

	@Test
	public void exitClosesThePageThenTheTabsReloadHome() throws Exception {
		DistributeIndexController page = page();
		page.exit(null);
		assertTrue(page.isFinishing());
		// After the page finishes and later() runs, home's more tab loads the category index.
		later();
		home.showMore(null);
		assertEquals("http://portal.example/mobile/Category/Index", loaded(home));
	}

	@Test
	public void theWalletButtonShowsTheCardThatOpensTheCardSite() throws Exception {
		home = home();
		home.findViewById(R.id.home_btn_wallet).performClick();
		idle();
		LanhuaCardDetailController card = opened(home);
		// The card description comes from the lanhuaCard.txt asset.
		assertEquals(AssetReader.readText(card, "files/lanhuaCard.txt"), text(card, R.id.description_lb_desc));
		assertEquals(View.VISIBLE, card.findViewById(R.id.include_wallet_title).getVisibility());
		card.showLanhuaWeb(null);
		idle();
		DistributeIndexController page = opened(card);
		// The card site URL also gets the appversion parameter.
		assertEquals("http://www.cardservice.example?appversion=1.1", loaded(page));
	}
}
