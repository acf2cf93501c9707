/*
 * Drives the launcher, login, registration and password-reset screens with typed text and taps
 * against the local CloudServer, then checks the screens reached, the tips shown and the account
 * data saved. Each test starts from the base class's reset server and fresh process state.
 * loginScreen and registerScreen walk the normal route to a screen. touch sends real touch events,
 * so a view that refuses clicks stays inert, unlike AppTest.tap. Timing checks move the main
 * looper's clock with idle instead of waiting in real time.
 */
package com.ixtatra.android.smartmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixtatra.android.smartmgr.activity.AboutActivity;
import com.ixtatra.android.smartmgr.activity.LoginActivity;
import com.ixtatra.android.smartmgr.activity.MainActivity;
import com.ixtatra.android.smartmgr.activity.RegisterActivity;
import com.ixtatra.android.smartmgr.activity.ResetPasswordActivity;
import com.ixtatra.android.smartmgr.activity.SplashActivity;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.preferences.UserPreferences;
import com.ixtatra.android.smartmgr.util.Comments;
import com.ixtatra.android.smartmgr.util.CustomApplication;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.devland.esperandro.Esperandro;
import de.greenrobot.event.EventBus;
import standin.cloud.CloudServer;

/** The start and the account jobs (log in, register, reset password, exit). */
public class AccountTest extends AppTest {
	/**
	 * Used only by registration flows; CloudServer.code(NEW_PN) returns the validation code the
	 * server issued for it.
	 */
	private static final String NEW_PN = "13900000000";

	@Test
	public void startOpensLoginAfterTwoSecondsWhenNobodyIsLoggedIn() {
		CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
		assertTrue(EventBus.getDefault().isRegistered(app));
		// The folder check relies on WithSdCard mounting external storage before the Application
		// starts.
		assertEquals(Environment.getExternalStorageDirectory() + "/365smart/", Comments.BasePath);
		assertTrue(new File(Comments.BasePath).isDirectory());
		Robolectric.buildActivity(SplashActivity.class).setup();
		// 1900 ms of looper time starts nothing yet; the further 200 ms (2100 ms in all) passes
		// the two-second mark, so the login screen must be the next start.
		idle(1900);
		assertNull(shadowOf(app).peekNextStartedActivity());
		idle(200);
		assertShown(next(LoginActivity.class), "登录");
		assertTrue(app.mLocationClient.isStarted());
	}

	@Test
	public void restartedAppStillLoggedInFindsItsCachedSyncData() throws ReflectiveOperationException {
		logIn(OWNER_PN, PWD);
		newProcess(); // the app restarts
		Robolectric.buildActivity(SplashActivity.class).setup();
		// newProcess dropped the in-memory sync data, so the splash screen must load it again from
		// what logIn cached; waitFor runs the looper until that happens.
		waitFor(() -> SyncRSPDataPerference.syncRSP != null);
		assertNotNull(SyncRSPDataPerference.instance().getDeviceById("ix00000000000001"));
		assertShown(next(MainActivity.class), "客厅净化器");
	}

	@Test
	public void restartWithAKeyTheServerNoLongerKnowsGoesToLogin() throws IOException {
		logIn(OWNER_PN, PWD);
		CloudServer.reset(); // the server forgets the key the app holds
		// The key saved by logIn is still in the preferences, so the splash screen sends it, and
		// with the server no longer holding it the app must land on login.
		Robolectric.buildActivity(SplashActivity.class).setup();
		next(LoginActivity.class);
	}

	@Test
	public void logInSavesTheAccountAndCachesItsSyncData() {
		MainActivity main = logIn(OWNER_PN, PWD);
		// The expected id and nickname are what CloudServer returns for OWNER_PN.
		UserPreferences user = Esperandro.getPreferences(UserPreferences.class, main);
		assertEquals("ac00000000000001", user.deviceId());
		assertEquals("小明", user.nickName());
		assertNotNull(SyncRSPDataPerference.instance().getZoneByZoneID("zn00000000000001"));
		assertShown(main, "客厅净化器");
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		LoginActivity login = loginScreen();
		// With a wrong password the tip must carry the server's text, and no new activity may have
		// been started.
		type(login, R.id.et_mobile_number, OWNER_PN);
		type(login, R.id.et_password, "654321");
		touch(login.findViewById(R.id.btn_submit));
		assertEquals("密码错误", tip());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}

	@Test
	public void emptyFieldIsRefusedByTheForm() {
		LoginActivity login = loginScreen();
		type(login, R.id.et_mobile_number, OWNER_PN);
		touch(login.findViewById(R.id.btn_submit));
		assertEquals("请输入密码", ((TextView) login.findViewById(R.id.et_password)).getError().toString());
		assertNull(ShadowDialog.getLatestDialog()); // no "登录中..." request went out
	}

	@Test
	public void registerSendsACodeAndLogsTheNewUserIn() throws IOException {
		RegisterActivity reg = registerScreen();
		type(reg, R.id.et_mobile_number, NEW_PN);
		// After a send, the button's label becomes a countdown: digits followed by a fixed suffix.
		touch(reg.findViewById(R.id.btn_send_validate_code));
		assertEquals("验证码已发送", tip());
		assertTrue(text(reg, R.id.btn_send_validate_code).matches("\\d+秒后重新发送"));
		// The terms screen opens above the register screen, which stays alive, so typing continues
		// on reg afterwards.
		touch(reg.findViewById(R.id.tv_declare));
		assertTrue(visibleTexts(next(AboutActivity.class)).toString().contains("365智能卫士"));
		type(reg, R.id.et_validate_code, CloudServer.code(NEW_PN));
		type(reg, R.id.et_password, "abc&123");
		// Clears earlier dialogs so that the null check below sees only what the first submit
		// shows.
		ShadowDialog.reset();
		touch(reg.findViewById(R.id.btn_submit));
		assertNull("confirm goes out only once the terms are accepted", ShadowDialog.getLatestDialog());
		// Accepting the terms lets the second submit go through to the main screen.
		touch(reg.findViewById(R.id.cb_accept));
		touch(reg.findViewById(R.id.btn_submit));
		assertShown(next(MainActivity.class), "回家");
	}

	@Test
	public void codeAskedAgainTooSoonWaitsTheSecondsTheServerGives() {
		LoginActivity login = loginScreen();
		// The register screen is opened twice from the same login screen, so the second send meets
		// the server's resend wait for NEW_PN.
		touch(login.findViewById(R.id.tv_register));
		RegisterActivity reg = next(RegisterActivity.class);
		type(reg, R.id.et_mobile_number, NEW_PN);
		touch(reg.findViewById(R.id.btn_send_validate_code));
		assertEquals("验证码已发送", tip());
		touch(reg.findViewById(R.id.tv_return));
		touch(login.findViewById(R.id.tv_register));
		reg = next(RegisterActivity.class);
		type(reg, R.id.et_mobile_number, NEW_PN);
		// Drops the first send's toast so that tip() waits for the new one instead of returning
		// the old text.
		ShadowToast.reset();
		TextView send = reg.findViewById(R.id.btn_send_validate_code);
		touch(send);
		// Stripping every non-digit leaves N; for example, a tip holding 60 gives wait = 60.
		int wait = Integer.parseInt(tip().replaceAll("\\D", "")); // "验证码已发送,N秒后可重新获取"
		// Looper time just short of the wait: with N = 60 that is 59000 ms and the button must
		// still refuse clicks; the last 1000 ms restores its label and clickability.
		idle(wait * 1000 - 1000);
		assertFalse(send.isClickable());
		idle(1000);
		assertEquals("发送验证码", send.getText().toString());
		assertTrue(send.isClickable());
	}

	@Test
	public void resetPasswordLogsInWithTheNewOne() throws IOException {
		LoginActivity login = loginScreen();
		touch(login.findViewById(R.id.tv_reset_password));
		ResetPasswordActivity reset = next(ResetPasswordActivity.class);
		type(reset, R.id.et_mobile_number, OWNER_PN);
		touch(reset.findViewById(R.id.btn_send_validate_code));
		assertEquals("验证码已发送", tip());
		// The code is the one the server issued for OWNER_PN; submitting it with a new password
		// must reach the main screen with the owner's devices.
		type(reset, R.id.et_validate_code, CloudServer.code(OWNER_PN));
		type(reset, R.id.et_password, "new-pwd");
		touch(reset.findViewById(R.id.btn_submit));
		assertShown(next(MainActivity.class), "客厅净化器");
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		LoginActivity login = loginScreen();
		// No looper time passes between the two presses, so the second lands well inside two
		// seconds; the first press only shows a toast.
		back(login);
		assertEquals("再按一次退出程序", toast());
		assertFalse(login.isFinishing());
		back(login);
		assertTrue(login.isFinishing());
	}

	/**
	 * next's waitFor moves the looper past the splash delay, so no explicit idle is needed here.
	 */
	private static LoginActivity loginScreen() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		return next(LoginActivity.class);
	}

	private static RegisterActivity registerScreen() {
		touch(loginScreen().findViewById(R.id.tv_register));
		return next(RegisterActivity.class);
	}

	/**
	 * Moves the main looper's clock by ms and runs every task due by then; 0 runs only what is
	 * already due.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** A finger's tap: a click only where the view takes one. */
	private static void touch(View view) {
		// Both events share one time and the point (0,0) inside the view, so the view's own touch
		// handling decides whether a click follows; performClick, by contrast, calls the listener
		// regardless.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
		// Runs the work the click posted before the test looks at the result.
		idle(0);
	}

	/**
	 * Only a key-down is dispatched, so the screen's exit behaviour must be reached from its
	 * key-down handling.
	 */
	private static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
