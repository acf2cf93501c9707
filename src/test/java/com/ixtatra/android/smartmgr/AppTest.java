package com.ixtatra.android.smartmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtatra.android.smartmgr.activity.LoginActivity;
import com.ixtatra.android.smartmgr.activity.MainActivity;
import com.ixtatra.android.smartmgr.activity.SplashActivity;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudServer;

/** Runs the app from its launcher activity against the stand-in cloud server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	public static final String OWNER_PN = "13800000000", PARTNER_PN = "13800000001", EMPTY_PN = "13800000002", PWD = "123456";

	@BeforeClass
	public static void startServer() {
		CloudServer.ensureStarted();
	}

	@Before
	public void resetServer() throws IOException {
		CloudServer.reset();
	}

	/** Runs the main looper, moving its clock on, until the condition holds (10 s of real time at most). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the next activity the app starts, checks its class and creates it as the system would. */
	public static <T extends Activity> T next(Class<T> expected) {
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Starts the app at its launcher activity and logs in; returns the main screen reached. */
	public static MainActivity logIn(String pn, String pwd) {
		Robolectric.buildActivity(SplashActivity.class).setup();
		LoginActivity login = next(LoginActivity.class);
		((TextView) login.findViewById(R.id.et_mobile_number)).setText(pn);
		((TextView) login.findViewById(R.id.et_password)).setText(pwd);
		login.findViewById(R.id.btn_submit).performClick();
		return next(MainActivity.class);
	}

	public static String toast() {
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts a person sees on the activity's screen. */
	public static List<String> visibleTexts(Activity activity) {
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	public static void assertShown(Activity activity, String text) {
		assertNotNull(text + " not in " + visibleTexts(activity), visibleTexts(activity).contains(text) ? text : null);
	}
}
