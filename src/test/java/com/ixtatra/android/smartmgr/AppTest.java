package com.ixtatra.android.smartmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.smartmgr.activity.LoginActivity;
import com.ixtatra.android.smartmgr.activity.MainActivity;
import com.ixtatra.android.smartmgr.activity.SplashActivity;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.preferences.UserPreferences;
import com.ixtatra.android.smartmgr.util.ActivityManager;
import com.ixtatra.android.smartmgr.util.Comments;
import com.ixtatra.android.smartmgr.util.CustomApplication;
import com.ixtatra.android.smartmgr.util.HttpConnectionManager;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.resp.SyncRSP;
import com.jasperfect.iot.client.sdk.SdkDeviceManager;

import butterknife.internal.DebouncingOnClickListener;

import de.devland.esperandro.Esperandro;
import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudServer;

/** Runs the app from its launcher activity against the stand-in cloud server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTest.WithSdCard.class)
public abstract class AppTest {
	/** The real Application on a device whose SD card is mounted (the storage folder, logos and snapshots go there). */
	public static class WithSdCard extends CustomApplication {
		@Override
		public void onCreate() {
			// Storage must be mounted before super.onCreate runs, because AccountTest checks that
			// the base path folder exists on it.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			super.onCreate();
		}
	}

	/**
	 * Phone numbers that logIn uses, all sharing the password PWD.
	 */
	public static final String OWNER_PN = "13800000000", PARTNER_PN = "13800000001", EMPTY_PN = "13800000002", PWD = "123456";

	@BeforeClass
	public static void startServer() {
		// Started once per test class, before any test in it runs.
		CloudServer.ensureStarted();
	}

	@Before
	public void resetServer() throws IOException, ReflectiveOperationException {
		// Cleans the server first, then the app's statics, then the location and SDK state left by
		// the previous test.
		CloudServer.reset();
		newProcess();
		LocationClient.clearPosition();
		SdkDeviceManager.INSTANCE.clearWatchList(true);
		SdkDeviceManager.INSTANCE.setOutOfReach();
	}

	/**
	 * Forgets what a new process of the app would not hold: the preference objects Esperandro caches (bound to an
	 * earlier test's context), the sync data in memory, the activities kept for exit, the first-run flag and the click
	 * debouncer's lock. Saved files and preferences stay.
	 */
	public static void newProcess() throws ReflectiveOperationException {
		// With Esperandro's instance dropped, getPreferences builds new objects against the
		// current test's application.
		setStatic(Esperandro.class, "instance", null);
		setStatic(SyncRSPDataPerference.class, "perference", null);
		setStatic(ActivityManager.class, "instance", null);
		setStatic(DebouncingOnClickListener.class, "enabled", true);
		SyncRSPDataPerference.syncRSP = null;
		Comments.isfirst = true;
		setStatic(EventBus.class, "defaultInstance", null); // only this test's Application on the event bus
		// The new default bus starts empty, so the Application must register again to receive its
		// events.
		EventBus.getDefault().register(RuntimeEnvironment.getApplication());
	}

	/**
	 * Works on private static fields; a boolean value such as true is unboxed by Field.set.
	 */
	private static void setStatic(Class<?> c, String name, Object value) throws ReflectiveOperationException {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/**
	 * Lets the requests still running end and runs what they and the clicks left queued (ButterKnife re-enables clicks
	 * from the looper), so that nothing of this test reaches the next one.
	 */
	@After
	public void drainLooper() throws ReflectiveOperationException {
		HttpConnectionManager requests = HttpConnectionManager.getInstance();
		// HttpConnectionManager keeps waiting and running requests in private lists; reflection
		// reads them, and the same list objects are polled below.
		Field queue = HttpConnectionManager.class.getDeclaredField("queue"), active = HttpConnectionManager.class.getDeclaredField("active");
		queue.setAccessible(true);
		active.setAccessible(true);
		List<?> waiting = (List<?>) queue.get(requests), running = (List<?>) active.get(requests);
		waitFor(() -> {
			// Both checks run inside one block synchronized on the manager, so they see a single
			// moment for code that updates the lists under that lock.
			synchronized (requests) {
				return waiting.isEmpty() && running.isEmpty();
			}
		});
		// A last idle runs what the finished requests and ButterKnife posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper, moving its clock on, until the condition holds (10 s of real time at most). */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline is in real time. Each pass sleeps at least 10 ms, so about 1000 passes fit,
		// moving the looper clock by up to about 100 s.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// Moving the looper clock lets delayed tasks, such as the splash delay, fire; the
			// sleep gives background request threads time to finish.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the next activity the app starts and takes its intent. */
	public static Intent nextStarted() {
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// get, unlike peek, removes the intent, so the next call sees the following start.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits for the next activity the app starts, checks its class and creates it as the system would. */
	public static <T extends Activity> T next(Class<T> expected) {
		return nextController(expected).get();
	}

	/** Like next(), but keeps the controller to bring the screen back when the one above it closes. */
	public static <T extends Activity> ActivityController<T> nextController(Class<T> expected) {
		Intent intent = nextStarted();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume for this intent, as the system would.
		return Robolectric.buildActivity(expected, intent).setup();
	}

	/** Starts the app at its launcher activity and logs in; returns the main screen reached. */
	public static MainActivity logIn(String pn, String pwd) {
		Robolectric.buildActivity(SplashActivity.class).setup();
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.et_mobile_number, pn);
		type(login, R.id.et_password, pwd);
		// next waits for the main screen, so a failed login surfaces as a timeout there.
		login.findViewById(R.id.btn_submit).performClick();
		return next(MainActivity.class);
	}

	public static String toast() {
		// Waits only until any toast exists, so an earlier toast still counts unless ShadowToast
		// was reset.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The message of the app's latest tip (TipsToast shows it in its own view). */
	public static String tip() {
		waitFor(() -> ShadowToast.getLatestToast() != null);
		// tips_msg lives in the library's R (com.ixtatra.android.R), not in this app's R.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.ixtatra.android.R.id.tips_msg))
				.getText().toString();
	}

	/** Waits for the app's tip to show this text. */
	public static void waitForTip(String text) {
		try {
			// tip() first waits for any toast; this then waits until its text matches.
			waitFor(() -> text.equals(tip()));
		} catch (AssertionError e) {
			// On timeout the check is repeated so the failure reports the expected and actual tip
			// text instead of a bare timeout.
			assertEquals(text, tip());
		}
	}

	/** Clicks the view and lets the screen settle (ButterKnife takes no second tap before that). */
	public static void tap(View v) {
		// performClick calls the listener even on views that are not clickable, unlike touch in
		// AccountTest.
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void click(Activity a, int id) {
		tap(a.findViewById(id));
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** The first view under v that shows exactly this text, or null. */
	public static View find(View v, String text) {
		// Depth-first, parent before children; the whole text must match exactly.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** The child of the list that shows the text. */
	public static View row(ViewGroup list, String text) {
		// Only the group's current children are searched; for an adapter list that means rows
		// already laid out, unlike detail in AddDeviceTest, which builds the rows itself.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (find(list.getChildAt(i), text) != null) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(text + " not listed");
	}

	/** Calls the stand-in server as another client of the account would. */
	public static String server(String method, String path, String body) {
		try {
			// The CloudServer listens on this fixed local port.
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:6767" + path).openConnection();
			c.setRequestMethod(method);
			if (body != null) {
				c.setDoOutput(true);
				try (OutputStream out = c.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			// getInputStream throws IOException on an HTTP error status, and that becomes an
			// UncheckedIOException.
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The query part naming the logged-in account to the server. */
	public static String securityQuery() {
		UserPreferences user = Esperandro.getPreferences(UserPreferences.class, RuntimeEnvironment.getApplication());
		// The saved deviceId is sent as uid, together with the saved security key.
		return "uid=" + user.deviceId() + "&security=" + user.securityKey();
	}

	/** What the stand-in server holds for the logged-in account. */
	public static SyncRSP serverSync() {
		// The anonymous TypeReference keeps the generic type so that Jackson builds
		// RESTResult<SyncRSP>; only its data is returned.
		return JsonUtil.toObject(server("GET", "/acc/sync?" + securityQuery(), null), new TypeReference<RESTResult<SyncRSP>>() {
		}).getData();
	}

	/** The device as the stand-in server holds it for the logged-in account, or null. */
	public static Device serverDevice(String id) {
		return serverDevice(serverSync(), id);
	}

	public static Device serverDevice(SyncRSP sync, String id) {
		// A linear search over all devices, giving null when the id is absent.
		return sync.getDevs().stream().filter(d -> id.equals(d.getId())).findFirst().orElse(null);
	}

	/** The texts a person sees on the activity's screen. */
	public static List<String> visibleTexts(Activity activity) {
		return visibleTexts(activity.getWindow().getDecorView());
	}

	public static List<String> visibleTexts(View root) {
		List<String> texts = new ArrayList<>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
		// whole.
		if (!view.isShown()) {
			return;
		}
		// Empty texts are left out.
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
		// assertNotNull receives the text or null, so a failure message lists every visible text.
		assertNotNull(text + " not in " + visibleTexts(activity), visibleTexts(activity).contains(text) ? text : null);
	}
}
