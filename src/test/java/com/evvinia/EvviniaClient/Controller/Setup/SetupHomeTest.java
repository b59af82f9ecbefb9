/*
 * Exercises the personal-center setup screen opened by the "personalcenter" action. It covers the
 * portal pages, the version check, cache clearing, installing or launching a partner app, and
 * entering a recommender. dialog() returns the newest alert dialog, and ok() clicks its positive
 * button and then calls idle(). Each test changes shared state (the version map, the shadow
 * package manager or the server's user record) before the screen call that reads it.
 */
package com.evvinia.EvviniaClient.Controller.Setup;

import static com.evvinia.EvviniaClient.Controller.HomeTest.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.evvinia.EvviniaClient.AppTest;
import com.evvinia.EvviniaClient.Common.AppState;
import com.evvinia.EvviniaClient.Controller.DistributeIndexController;
import com.evvinia.EvviniaClient.Controller.HomeTest;
import com.evvinia.orchid.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

public class SetupHomeTest extends AppTest {
	/**
	 * The partner app's package name. The second half of the partner test registers a package and
	 * a launcher activity under this name so that onNongshangtong finds them.
	 */
	private static final String PARTNER = "com.nachuan.zyva.vegetableagricola";

	/**
	 * Returns whichever dialog was shown last, so it must be read right after the action that
	 * raised it.
	 */
	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void ok(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void aboutServiceAndHelpOpenTheirPortalPages() throws Exception {
		SetupHomeController setup = byAction(home(), "personalcenter");
		setup.onClientService(null);
		idle();
		assertEquals("http://portal.example/mobile/MyCenter/Service?appversion=1.1",
				loaded((DistributeIndexController) opened(setup)));
		setup.onHelp(null);
		idle();
		assertEquals("http://portal.example/mobile/MyCenter/HelpCenter?appversion=1.1",
				loaded((DistributeIndexController) opened(setup)));
	}

	@Test
	public void versionCheckSendsTheAppsVersion() throws Exception {
		SetupHomeController setup = byAction(home(), "personalcenter");
		setup.onCheckVer(null);
		idle();
		// Before the version is set, 1.1 counts as newer. After 1.1 is stored under "version", the
		// same check gives the up-to-date toast, so the comparison depends on that map entry.
		assertEquals("发现新版本1.1：1.1版本：新增手势密码登录。", toast());
		// appInfo as MyApplication fills it from a manifest whose versionName is 1.1
		AppState.getInstance().appInfo.put("version", "1.1");
		setup.onCheckVer(null);
		idle();
		assertEquals("当前已是最新版本", toast());
	}

	@Test
	public void clearCacheEmptiesTheCache() throws Exception {
		SetupHomeController setup = byAction(home(), "personalcenter");
		// The assertions follow onClearBuf with no idle(), so the file deletion and its toast both
		// happen within the call itself.
		File cached = new File(setup.getCacheDir(), "page.html");
		assertTrue(cached.createNewFile());
		setup.onClearBuf(null);
		assertFalse(cached.exists());
		assertEquals("清除成功", toast());
	}

	@Test
	public void partnerAppIsInstalledFromTheBundleElseOpened() throws Exception {
		SetupHomeController setup = byAction(home(), "personalcenter");
		// No package of the partner's name is installed yet, so the screen asks first. Confirming
		// starts an install intent whose data points to a non-empty package file.
		setup.onNongshangtong(null);
		assertEquals("尚未安装农商通，是否安装？", shadowOf(dialog()).getMessage());
		ok(dialog());
		Intent install = shadowOf(setup).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);

		// Installing the package alone does not give a launch target. The shadow package manager
		// also needs an activity with a MAIN/LAUNCHER filter, and the screen's second call starts
		// that activity.
		PackageInfo installed = new PackageInfo();
		installed.packageName = PARTNER;
		installed.versionCode = 1;
		ShadowPackageManager pm = shadowOf(setup.getPackageManager());
		pm.installPackage(installed);
		ComponentName main = new ComponentName(PARTNER, PARTNER + ".MainActivity");
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
		setup.onNongshangtong(null);
		assertEquals(main, shadowOf(setup).getNextStartedActivity().getComponent());
	}

	@Test
	public void recommenderIsRefusedWhenEmptyThenSentAndShown() throws Exception {
		// Starts from a logged-in home because the recommender is saved on the logged-in user's
		// server record.
		SetupHomeController setup = byAction(loggedIn(), "personalcenter");
		setup.onRecommender(null);
		idle();
		AddRecommenderController add = opened(setup);
		// An empty name raises an alert instead of submitting. A filled name is first shown in a
		// dialog, and only after confirming is it stored and the add screen finishes.
		add.onSubmit(null);
		assertEquals("请输入推荐人", shadowOf(dialog()).getMessage());

		((EditText) add.findViewById(R.id.recName)).setText("李四");
		add.onSubmit(null);
		assertEquals("李四", shadowOf(dialog()).getMessage());
		ok(dialog());
		assertEquals("李四", server.find("users", "mobile", "13800000001").getString("recName"));
		assertTrue(add.isFinishing());

		// With a recommender now on record, the same button opens a different screen, the
		// recommender view, which shows the saved name.
		setup.onRecommender(null);
		idle();
		RecommenderController shown = opened(setup);
		assertEquals("李四", ((EditText) shown.findViewById(R.id.recName)).getText().toString());
	}
}
