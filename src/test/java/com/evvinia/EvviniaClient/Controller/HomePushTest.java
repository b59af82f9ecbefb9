/*
 * Tests how push broadcasts reach the app. Each push is sent only to the app's own package, the
 * main looper is idled, and the activity the receiver started is read back from the shadow
 * application. One test covers the push service starting when the home screen launches and an
 * unbind reply that flags a state change. The other tests send notification clicks whose custom
 * content is JSON with or without a url. They check whether the url goes to an open home screen
 * through a new intent, is parked in PendingUrlHolder for a fresh launch, or whether the home
 * screen just opens.
 */
package com.evvinia.EvviniaClient.Controller;

import static com.evvinia.EvviniaClient.Controller.HomeTest.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.android.pushservice.PushConstants;
import com.evvinia.EvviniaClient.AppTest;
import com.evvinia.EvviniaClient.BaiduNotification.PushStateManager;
import com.evvinia.EvviniaClient.Common.PendingUrlHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class HomePushTest extends AppTest {
	private static final String NEWS = "http://portal.example/mobile/News/7";

	/** The push service delivers a broadcast to the app's receiver; returns the screen it started. */
	private static Intent push(Intent broadcast) {
		Application app = RuntimeEnvironment.getApplication();
		// setPackage keeps the broadcast to this app's receivers, and idle delivers it before the
		// started activity is read; getNextStartedActivity yields null when nothing was started.
		app.sendBroadcast(broadcast.setPackage(app.getPackageName()));
		idle();
		return shadowOf(app).getNextStartedActivity();
	}

	private static Intent click(String customContent) {
		return push(new Intent(PushConstants.ACTION_NOTIFICATION_CLICK)
				.putExtra(PushConstants.EXTRA_CUSTOM_CONTENT, customContent));
	}

	@Test
	public void homeStartsPushThenBindAndUnbindUpdateTheState() {
		PushStateManager state = PushStateManager.getInstance();
		// Both flags are cleared before launch, so the assertTrue below shows that this launch set
		// bindStateChanged.
		state.isStarted = false;
		state.bindStateChanged = false;
		launch(HomeController.class, null);
		assertTrue(state.bindStateChanged);
		assertEquals("pushApiKey", state.appId);
		assertNotNull(state.channelId);

		// The flag is cleared again so the next assert can only pass if the unbind reply (error
		// code 0) set it.
		state.bindStateChanged = false;
		push(new Intent(PushConstants.ACTION_RECEIVE).putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_UNBIND)
				.putExtra(PushConstants.EXTRA_ERROR_CODE, 0));
		assertTrue(state.bindStateChanged);
	}

	@Test
	public void clickWithUrlOpensItInTheOpenHomeScreen() {
		ActivityController<HomeController> home = Robolectric.buildActivity(HomeController.class).setup();
		Intent intent = click("{\"url\":\"" + NEWS + "\"}");
		assertEquals(HomeController.class.getName(), intent.getComponent().getClassName());
		// Replays how Android hands an intent to a running screen: pause, then newIntent, then
		// resume.
		home.pause().newIntent(intent).resume();
		assertEquals(NEWS, loaded(home.get()));
	}

	@Test
	public void clickWithUrlRelaunchesTheAppWhenHomeIsClosed() {
		// setup then destroy leaves no live home screen for the click to reach.
		Robolectric.buildActivity(HomeController.class).setup().destroy();
		Intent intent = click("{\"url\":\"" + NEWS + "\"}");
		// With no home screen open, the url is held in PendingUrlHolder and the intent has
		// FLAG_ACTIVITY_CLEAR_TOP; a home screen built from that intent then loads the url.
		assertEquals(NEWS, PendingUrlHolder.getUrl());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		HomeController home = Robolectric.buildActivity(HomeController.class, intent).setup().get();
		assertEquals(NEWS, loaded(home));
	}

	@Test
	public void clickWithoutUrlOpensHome() {
		// Content "{}" has no url, so the click only opens the home screen.
		Intent intent = click("{}");
		assertEquals(HomeController.class.getName(), intent.getComponent().getClassName());
	}
}
