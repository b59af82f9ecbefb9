package com.evvinia.EvviniaClient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.evvinia.EvviniaClient.Controller.HomeController;
import com.evvinia.EvviniaClient.Controller.Member.LoginController;
import com.evvinia.orchid.R;
import com.evvinia.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The app as it starts (MyApplication runs AppInitializer and the scripts), with the server
 * stand-in started for each test and the settings pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected ApiServer server;

	/**
	 * A fresh server for every test, so no session carries over between tests.
	 */
	@Before
	public void startServer() throws Exception {
		server = new ApiServer();
		server.pointAppAt(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopServer() {
		// Runs after every test, whether it passed or failed.
		server.stop();
	}

	protected static void idle() {
		// Runs everything queued on the main looper, so posted work has finished before the next
		// check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <T extends Activity> T launch(Class<T> type, String params) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		if (params != null) {
			// Screens read their parameters from the "formData" extra.
			intent.putExtra("formData", params);
		}
		// setup runs create, start and resume, as a real launch does.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Starts the screen that from asked for last, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T opened(Activity from) throws Exception {
		// null when nothing was started, and then the next line throws NullPointerException.
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** The launcher screen after logging in through the portal's login action, in front again. */
	protected static HomeController loggedIn() throws Exception {
		ActivityController<HomeController> home = Robolectric.buildActivity(HomeController.class).setup();
		idle();
		pageAction(home.get(), "{\"action\":\"login\"}");
		LoginController login = opened(home.get());
		type(login, R.id.login_et_userName, "13800000001");
		type(login, R.id.login_et_pwd, "abc123");
		// null stands for the clicked view.
		login.onLogin(null);
		idle();
		// Pausing and resuming makes the home screen pick up the login, as when the user comes
		// back to it.
		home.pause().resume();
		idle();
		return home.get();
	}

	/** A page of the portal asks the home screen for an action, as its links do. */
	protected static void pageAction(Activity home, String json) {
		WebView web = (WebView) home.findViewById(R.id.distribute_webview);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "evvinia://action?data=" + Uri.encode(json));
		idle();
	}

	/** The screen that the home screen opens for the page action of this name. */
	protected static <T extends Activity> T byAction(Activity home, String action) throws Exception {
		pageAction(home, "{\"action\":\"" + action + "\"}");
		return opened(home);
	}

	/** The home screen as the launcher starts it. */
	protected static HomeController home() {
		return launch(HomeController.class, null);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
