/*
 * Tests how home routes page actions, JSON with an "action" key, to screens, and how plugin
 * payment and scan results return to home. The answer helper is shared with DistributeIndexTest.
 * It needs a pending started activity and builds that screen from the recorded intent to get its
 * result.
 */
package com.evvinia.EvviniaClient.Controller;

import static com.evvinia.EvviniaClient.Controller.HomeTest.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evvinia.EvviniaClient.AppTest;
import com.evvinia.EvviniaClient.Controller.BankCard.PayeeCardListController;
import com.evvinia.EvviniaClient.Controller.Member.LoginController;
import com.evvinia.EvviniaClient.Controller.Setup.SetupHomeController;
import com.evvinia.EvviniaClient.Controller.Setup.UserInfoSetupController;
import com.evvinia.EvviniaClient.qrcode.MipcaCaptureController;
import com.evvinia.EvviniaClient.qrcode.QrCodeEncoder;
import com.evvinia.appayassistex.APPayAssistActivity;
import com.evvinia.appayassistex.APPayAssistEx;
import com.evvinia.orchid.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeActionsTest extends AppTest {
	@After
	public void unpaid() {
		// The paid flag is static, so it is reset after each test.
		APPayAssistEx.setPaidForTest(false);
	}

	private static String next(Activity from) {
		// Each call consumes the next started activity, so consecutive calls read consecutive
		// starts.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	/** Runs the screen that from started for a result and hands its result back to from. */
	static void answer(Activity from, Class<? extends Activity> type) {
		Intent request = shadowOf(from).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(type, request).setup().get();
		// The started screen's result code and intent go back through the shadow, as
		// onActivityResult would receive them.
		shadowOf(from).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	@Test
	public void pageActionsOpenTheirScreens() throws Exception {
		HomeController home = launch(HomeController.class, null);
		pageAction(home, "{\"action\":\"personalcenter\"}");
		assertEquals(SetupHomeController.class.getName(), next(home));
		pageAction(home, "{\"action\":\"advanceCard\"}");
		assertEquals(AdvanceCardController.class.getName(), next(home));
		pageAction(home, "{\"action\":\"bankcardlist\"}");
		// Without a login, the card list action opens the login screen instead.
		assertEquals(LoginController.class.getName(), next(home));

		home = loggedIn();
		pageAction(home, "{\"action\":\"bankcardlist\"}");
		assertEquals(PayeeCardListController.class.getName(), next(home));
		pageAction(home, "{\"action\":\"setup\"}");
		Intent safeSet = shadowOf(home).getNextStartedActivity();
		assertEquals(UserInfoSetupController.class.getName(), safeSet.getComponent().getClassName());
		// The safety settings intent carries formData JSON whose data.payPwdSet is "1".
		assertEquals("1", new JSONObject(safeSet.getStringExtra("formData")).getJSONObject("data").getString("payPwdSet"));
		pageAction(home, "{\"action\":\"goback\"}");
		assertTrue(home.isFinishing());
	}

	/** A portal page pays through the plugin, from a tab other than home. */
	private static HomeController payByPlugin() {
		HomeController home = launch(HomeController.class, null);
		// Switching to the search tab lets the test see the payment return to the home tab.
		home.onSearch(null);
		pageAction(home, "{\"action\":\"pay\",\"payType1\":\"1\",\"payAmount\":\"12.00\",\"payOrderId\":\"P1\"}");
		answer(home, APPayAssistActivity.class);
		idle();
		return home;
	}

	@Test
	public void unpaidPluginGoesBackHome() {
		HomeController home = payByPlugin();
		assertEquals(HomeTest.HOME, loaded(home));
		assertTrue(HomeTest.red(home, R.id.gohome_tv));
		// An unpaid plugin result shows no toast, only the return to home.
		assertNull(toast());
	}

	@Test
	public void paidPluginCompletesThePayment() {
		APPayAssistEx.setPaidForTest(true);
		HomeController home = payByPlugin();
		assertEquals("支付成功", toast());
		assertEquals(HomeTest.HOME, loaded(home));
	}

	@Test
	public void scannedUrlLoadsInHome() {
		HomeController home = launch(HomeController.class, null);
		MipcaCaptureController.picture = QrCodeEncoder.createBitmap("http://portal.example/mobile/Shop/5");
		try {
			pageAction(home, "{\"action\":\"swip\"}");
			answer(home, MipcaCaptureController.class);
		} finally {
			// The picture is static, so it is cleared even if the scan fails.
			MipcaCaptureController.picture = null;
		}
		assertEquals("http://portal.example/mobile/Shop/5", loaded(home));
	}
}
