package com.evvinia.EvviniaClient.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evvinia.EvviniaClient.AppTest;
import com.evvinia.EvviniaClient.Common.PendingUrlHolder;
import com.evvinia.orchid.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class HomeTest extends AppTest {
	/**
	 * Pushed into the web view history below so that going back has a page to return to.
	 */
	static final String HOME = "http://portal.example/mobile/Home/Index";

	/** Runs what the screens post for later (loads after 50 ms, exit actions after 300 ms). */
	public static void later() {
		// idleFor runs every task due within 500 ms, so one call covers both the 50 ms and the 300
		// ms delays.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	public static String loaded(Activity screen) {
		// later() runs first because the screens post their loads instead of loading at once.
		later();
		return shadowOf((WebView) screen.findViewById(R.id.distribute_webview)).getLastLoadedUrl();
	}

	/** Whether the tab with this label is the red one. */
	public static boolean red(Activity screen, int labelId) {
		// A tab counts as red only when its label's current colour equals the
		// navi_btn_text_pressed resource colour.
		return ((TextView) screen.findViewById(labelId)).getCurrentTextColor()
				== screen.getResources().getColor(R.color.navi_btn_text_pressed);
	}

	@Test
	public void portalTabsAdsAndBack() {
		HomeController home = launch(HomeController.class, null);
		// The first page is the mall url with an appversion query, not HOME.
		assertEquals("http://mall.example/app/Home/Index?appversion=1.1", loaded(home));

		((View) home.findViewById(R.id.onsearch_tv).getParent()).performClick();
		assertEquals("http://portal.example/mobile/Find/Index", loaded(home));
		assertEquals(true, red(home, R.id.onsearch_tv));
		assertFalse(red(home, R.id.gohome_tv));
		((View) home.findViewById(R.id.showmine_tv).getParent()).performClick();
		assertEquals("http://portal.example/mobile/MyCenter", loaded(home));

		ViewPager ads = (ViewPager) home.findViewById(R.id.home_ads);
		// The ad pager's adapter reports 2 * 10000 = 20000 pages.
		assertEquals(2 * 10000, ads.getAdapter().getCount());
		ads.getChildAt(0).performClick();
		assertEquals("http://portal.example/mobile/Activity/1", loaded(home));

		ShadowWebView web = shadowOf((WebView) home.findViewById(R.id.distribute_webview));
		// Two history entries let the web view go back, so back steps back once in the page
		// instead of finishing the screen.
		web.pushEntryToHistory(HOME);
		web.pushEntryToHistory("http://portal.example/mobile/Activity/1");
		home.onBackPressed();
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(home.isFinishing());
	}

	@Test
	public void launchQueryThenPendingPushUrlComeFirst() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeController.class)
				.setData(Uri.parse("evvinia://open?http://portal.example/mobile/Shop/9"));
		HomeController home = Robolectric.buildActivity(HomeController.class, intent).setup().get();
		assertEquals("http://portal.example/mobile/Shop/9", loaded(home));

		// A second launch with the same intent loads the pending url instead of the query url, and
		// the holder is then null.
		PendingUrlHolder.setUrl("http://portal.example/mobile/News/3");
		home = Robolectric.buildActivity(HomeController.class, intent).setup().get();
		assertEquals("http://portal.example/mobile/News/3", loaded(home));
		assertNull(PendingUrlHolder.getUrl());
	}
}
