/*
 * Tests the gesture lock, whose patterns are digit strings of pad positions 0 to 8. The pattern's
 * hash is stored in preferences under "gesture_pwd" plus the mobile number. setEarlier leaves a
 * user and pattern as a previous session would, and start launches home, which opens the lock. The
 * tests cover setting a pattern by drawing it twice, unlocking and logging in, five failures,
 * forgetting, changing it in the settings, and real touch geometry on a 480 dp screen. logIn and
 * openLogin come from MemberAppTest.
 */
package com.evvinia.EvviniaClient.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.evvinia.EvviniaClient.Controller.Member.LoginController;
import com.evvinia.EvviniaClient.Controller.Member.MemberAppTest;
import com.evvinia.EvviniaClient.Controller.Setup.UserInfoSetupController;
import com.evvinia.EvviniaClient.crypto.ByteCodec;
import com.evvinia.EvviniaClient.crypto.Hasher;
import com.evvinia.EvviniaClient.util.PrefUtil;
import com.evvinia.orchid.R;

import cn.evvinia.passguard.PassGuardEdit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

public class GestureLockTest extends MemberAppTest {
	/** A pattern drawn on the lock view, as the view reports it. */
	private static void draw(GestureLockController lock, String pattern) {
		// Calls the pattern listener directly, skipping touch handling, then idles to run the work
		// it queues.
		lock.completeListener.onPatternComplete(pattern);
		idle();
	}

	/**
	 * A finger drawn over the pad as a 480 dp wide screen shows it: 64 px circles 192 px apart in
	 * the centred square, each touched off its centre by off px up and to the left.
	 */
	private static void trace(GestureLockController lock, int off, String pattern) {
		View pad = lock.findViewById(R.id.gesture_lock_lockView);
		// The pad is drawn once into an off-screen bitmap before any touch.
		pad.draw(new Canvas(Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888)));
		float x = 0, y = 0;
		for (int i = 0; i < pattern.length(); i++) {
			int p = pattern.charAt(i) - '0';
			// Position p sits at column p % 3 and row p / 3. For p = 4 and off = 0, x = 192 + 32 =
			// 224, and y adds (height − width) / 2 to place the square in the middle of the pad.
			x = p % 3 * 192 + 32 - off;
			y = (pad.getHeight() - pad.getWidth()) / 2 + p / 3 * 192 + 32 - off;
			// The first point is a down event and the rest are moves, with the up event at the
			// last point.
			pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	private static String stored() {
		return PrefUtil.getString(RuntimeEnvironment.getApplication(), "gesture_pwd13800000001");
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** What an earlier run left: the user 13800000001 set pattern after logging in with abc123. */
	private static void setEarlier(String pattern) {
		PrefUtil.putString(RuntimeEnvironment.getApplication(), "username", "13800000001");
		PassGuardEdit pwd = new PassGuardEdit(RuntimeEnvironment.getApplication());
		pwd.setText("abc123");
		pwd.setCipherKey("k1");
		// The lock gets formData with state "01" and the login password encrypted by PassGuardEdit
		// under key k1. Drawing the same pattern twice then stores it.
		GestureLockController lock = launch(GestureLockController.class, "{\"data\":{\"iPwdState\":\"01\",\"loginPwd\":\""
				+ pwd.getOutput1() + "\",\"ciperKey\":\"k1\"}}");
		draw(lock, pattern);
		draw(lock, pattern);
	}

	private HomeController home;

	/** The app starts with a user and a pattern stored: the lock opens. */
	private GestureLockController start() throws Exception {
		home = launch(HomeController.class, null);
		return opened(home);
	}

	@Test
	public void offersAPatternAfterLoginAndKeepsItWhenDrawnTwiceAlike() throws Exception {
		ActivityController<HomeController> app = Robolectric.buildActivity(HomeController.class).setup();
		home = app.get();
		logIn(openLogin(home), "13800000001", "abc123");
		// Pausing and resuming after login brings up the offer to set a pattern, and confirm
		// accepts it.
		app.pause().resume();
		idle();
		confirm();
		GestureLockController lock = opened(home);
		draw(lock, "0124");
		assertEquals("请再次绘制手势密码", text(lock, R.id.gesture_lock_hint));
		draw(lock, "0125");
		assertEquals("两次绘制不一致，请重新绘制", toast());
		// A mismatched second drawing stores nothing.
		assertNull(stored());
		draw(lock, "0124");
		draw(lock, "0124");
		assertTrue(lock.isFinishing());
		assertEquals(Hasher.getInstance().hash("0124".getBytes()), stored());
	}

	@Test
	public void unlocksAtStartAndLogsInWithTheStoredPassword() throws Exception {
		setEarlier("0124");
		GestureLockController lock = start();
		draw(lock, "0125");
		// One miss leaves four tries, so five attempts are allowed.
		assertEquals("手势密码错误，还可以再试4次", toast());
		draw(lock, "0124");
		assertTrue(lock.isFinishing());
		assertEquals("13800000001", text(home, R.id.home_lb_mobile));
		// The pattern's stored hash is no key to the stored password.
		assertFalse(PrefUtil.getEncryptedString(RuntimeEnvironment.getApplication(), "login_pwd13800000001",
				ByteCodec.decode(stored())).startsWith("APMP"));
	}

	@Test
	public void fiveWrongPatternsClearItAndAskForTheLoginPassword() throws Exception {
		setEarlier("0124");
		GestureLockController lock = start();
		for (int i = 0; i < 5; i++) {
			draw(lock, "0125");
		}
		assertNull(stored());
		assertTrue(opened(lock) instanceof LoginController);
	}

	@Test
	public void forgettingItClearsItAndAsksForTheLoginPassword() throws Exception {
		setEarlier("0124");
		GestureLockController lock = start();
		lock.onForgetPwd(null);
		confirm();
		assertNull(stored());
		assertTrue(opened(lock) instanceof LoginController);
	}

	@Test
	public void changesThePatternInTheSafetySettingsAfterTheOldOne() throws Exception {
		setEarlier("0124");
		draw(start(), "0124");
		UserInfoSetupController setup = byAction(home, "setup");
		setup.modifySignPwd(null);
		idle();
		GestureLockController lock = opened(setup);
		draw(lock, "3456");
		// Changing the pattern first needs the old one, and a wrong drawing counts as a failed
		// try.
		assertEquals("手势密码错误，还可以再试4次", toast());
		draw(lock, "0124");
		draw(lock, "3456");
		draw(lock, "3456");
		assertTrue(lock.isFinishing());
		assertEquals(Hasher.getInstance().hash("3456".getBytes()), stored());
		// As at the next start: logged out, the user's pattern and password still stored.
		pageAction(home, "{\"action\":\"logout\"}");
		confirm();
		// The username is stored again, as it would be at the next start after a logout.
		PrefUtil.putString(RuntimeEnvironment.getApplication(), "username", "13800000001");
		draw(start(), "3456");
		assertEquals("13800000001", text(home, R.id.home_lb_mobile));
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void aLineOverAChosenMiddlePointPassesItBy() throws Exception {
		// The segment from 0 to 8 runs through 4, which is already chosen, so the traced pattern
		// stays 408 and matches.
		unlocksWhenTraced("408", 0);
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void onALargeScreenACircleIsHitWhereItIsDrawn() throws Exception {
		// Each touch lands 20 px up and left of a circle's centre, which is within the 32 px
		// radius of a 64 px circle.
		unlocksWhenTraced("012", 20);
	}

	/** The pattern stored earlier, traced by touch off centre by off px, opens the lock at start. */
	private void unlocksWhenTraced(String pattern, int off) throws Exception {
		setEarlier(pattern);
		GestureLockController lock = start();
		trace(lock, off, pattern);
		assertTrue(lock.isFinishing());
	}
}
