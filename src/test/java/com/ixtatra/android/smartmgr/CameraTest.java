/*
 * Exercises the camera features under Robolectric: tests log in through AppTest helpers, drive the
 * real screens by clicks, and check what the screens, dialogs, SEP2P_AppSDK and the cloud server
 * end up holding. Camera registrations, CallbackService listeners, the event bus and the activity
 * manager are static and shared across tests, so noCameras empties the SDK before each test and
 * closeScreens closes screens after it. addLanCamera is the shared setup for a camera that must
 * first be added through the Wi-Fi configuration flow. It keeps the search screen in the search
 * field so that it can be unregistered afterwards. Small static helpers find and click views by
 * the text they show.
 */
package com.ixtatra.android.smartmgr;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.samplesep2p_appsdk.CallbackService;
import com.example.samplesep2p_appsdk.CamObj;
import com.ixtatra.android.smartmgr.activity.CameraActivity;
import com.ixtatra.android.smartmgr.activity.CameraDefendActivity;
import com.ixtatra.android.smartmgr.activity.CameraSDContentNewActivity;
import com.ixtatra.android.smartmgr.activity.DefendActivity;
import com.ixtatra.android.smartmgr.activity.EasyConfigActivity;
import com.ixtatra.android.smartmgr.activity.MainActivity;
import com.ixtatra.android.smartmgr.activity.SearchDeviceActivity;
import com.ixtatra.android.smartmgr.camera.CameraView;
import com.ixtatra.android.smartmgr.entity.VideoDay;
import com.ixtatra.android.smartmgr.preferences.IRPreferences;
import com.ixtatra.android.smartmgr.util.ActivityManager;
import com.ixtatra.android.smartmgr.util.XmlPull;
import com.ixtatra.smartmgr.common.DeviceIRKeyTypeEnums;
import com.ixtatra.smartmgr.entities.db.Device;
import com.p2p.MSG_GET_ALARM_INFO_RESP;
import com.jasperfect.iot.client.sdk.SdkDeviceManager;
import com.p2p.SEP2P_AppSDK;
import com.p2p.SEP2P_RESULT_WIFI_INFO;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowScanResult;

import standin.camera.SdCardPage;
import standin.cloud.CloudServer;

/** Cameras: live view, arming, SD-card recordings, motion zones and adding a camera in the LAN. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // RGB565 frames as the camera view decodes them
public class CameraTest extends AppTest {
	/** The seeded camera of the owner, and a new one in the LAN with the factory login. */
	static final String CAM_ID = "ixcm000001abcde0", CAM_DID = "IXCM-000001-ABCDE";
	/**
	 * The camera that addLanCamera adds. NEW_ID is its server id, and NEW_DID is its P2P id, which
	 * ends up as the device's tag.
	 */
	static final String NEW_ID = "ixcm000002fghij0", NEW_DID = "IXCM-000002-FGHIJ";
	/**
	 * Set only by addLanCamera and read by closeScreens; it stays null in tests that add no
	 * camera.
	 */
	SearchDeviceActivity search;

	@Before
	public void noCameras() {
		// Cameras left by an earlier test would be found by LAN searches, so every test starts
		// with none registered.
		SEP2P_AppSDK.clearCameras();
		// Drops message callbacks that screens of earlier tests registered, so they cannot react
		// to this test's messages.
		CallbackService.unregAllIMsg();
	}

	@Test
	public void liveViewAsksForTheCredentialsAndStopsAtDecrypting() {
		MainActivity main = logIn(OWNER_PN, PWD);
		openHomeDevice(main, "客厅摄像头");
		CameraActivity cam = next(CameraActivity.class);
		// Starts the live view, which first asks the cloud for the camera's credentials.
		cam.findViewById(R.id.iv_begin).performClick();
		// The cloud answers with the credentials, which only the real server's key pair can open.
		waitForLog("jsons:{\"code\":0");
		ViewGroup video = cam.findViewById(R.id.fl_video_play);
		// An image view is put in the video frame while the start panel, the failure text and any
		// toast stay absent: the flow stops without reporting an error.
		assertTrue(video.getChildAt(0) instanceof ImageView);
		assertFalse(cam.findViewById(R.id.ll_begin).isShown());
		assertFalse(cam.findViewById(R.id.tv_fail).isShown());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void liveViewFromAnAlarmMessageShowsTheFailureWhenTheServerRefuses() throws IOException {
		MainActivity main = logIn(OWNER_PN, PWD);
		// Opens the message tab and then taps the live-view action of the alarm entry.
		main.findViewById(R.id.fl_message).performClick();
		waitFor(() -> visibleTexts(main).contains("实时查看"));
		tap(main.getWindow().getDecorView(), "实时查看");
		CameraActivity cam = next(CameraActivity.class);
		// Resetting happens after the screen opens but before the click, so only the credential
		// request is refused.
		CloudServer.reset(); // the server no longer knows this login
		cam.findViewById(R.id.iv_begin).performClick();
		waitFor(() -> cam.findViewById(R.id.tv_fail).isShown());
		assertShown(cam, "连接失败");
		// The start panel comes back with the failure text, so the user can try again.
		assertTrue(cam.findViewById(R.id.ll_begin).isShown());
	}

	@Test
	public void switchPopupOfTheCameraSendsTheLearnedCode() {
		MainActivity main = logIn(OWNER_PN, PWD);
		IRPreferences.instance().saveData("rf00000000000032", DeviceIRKeyTypeEnums.DeviceSWIKeyType.POWER_ON, "2600-switch-on");
		openHomeDevice(main, "客厅摄像头");
		CameraActivity cam = next(CameraActivity.class);
		// The button shows during playback; what it opens needs no connection.
		cam.findViewById(R.id.iv_image).performClick();
		// The latest popup recorded by the application shadow is the one the click just opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		waitFor(() -> find(popup.getContentView(), "二路开关") != null);
		tap(popup.getContentView(), "二路开关");
		waitFor(() -> SdkDeviceManager.INSTANCE.irSentBy("bl00000000000036").contains("2600-switch-on"));
	}

	@Test
	public void cameraViewShowsTheStandInStreamAndSavesASnapshot() throws IOException {
		SEP2P_AppSDK.addCamera(CAM_DID, "127.0.0.1", "00E04C000003", "M", "admin", "123456");
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// The view is built with no attributes. startCamera runs before any connection so the view
		// is ready to take frames.
		CameraView view = new CameraView(screen, null);
		view.startCamera();
		// initAPI is called before any CamObj is created or connected.
		CamObj.initAPI();
		CamObj cam = new CamObj();
		cam.setInfo(CAM_DID, "admin", "123456", "", "");
		cam.connectDev(true, true);
		// startVideo is retried until it returns 0, because the connection that connectDev starts
		// may not be ready at the first call.
		waitFor(() -> cam.startVideo() == 0);
		// The first decoded frame is 32 wide and 24 high; waiting on the width avoids reading an
		// earlier bitmap.
		waitFor(() -> view.getVideoBit() != null && view.getVideoBit().getWidth() == 32);
		Bitmap frame = view.getVideoBit();
		assertEquals(24, frame.getHeight());
		// Red grows to the right and green downwards in every frame.
		assertEquals(255, Color.red(frame.getPixel(31, 0)), 8);
		assertEquals(255, Color.green(frame.getPixel(0, 23)), 8);
		assertEquals(0, Color.red(frame.getPixel(0, 0)));

		File dir = Files.createTempDirectory("snap").toFile();
		List<Object> saved = new ArrayList<>();
		// Only message code 65 carries the saved file's path in obj. Any other code records null,
		// so the length check below cannot pass.
		view.cameraJPEG(dir.getPath() + "/", new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				saved.add(msg.what == 65 ? msg.obj : null);
			}
		});
		waitFor(() -> !saved.isEmpty());
		assertTrue(new File(saved.get(0).toString()).length() > 0);
		// Stops the video before the view, the reverse of the start order.
		cam.stopVideo();
		view.stopCamera();
	}

	@Test
	public void armingAllCamerasReportsTheCameraThatCouldNotBeReached() {
		MainActivity main = logIn(OWNER_PN, PWD);
		main.findViewById(R.id.btn_defend).performClick();
		DefendActivity defend = next(DefendActivity.class);
		assertShown(defend, "客厅摄像头");
		// Select-all arms every camera. The progress dialog shows at once with none of the single
		// camera done.
		defend.findViewById(R.id.ll_select_all_defend).performClick();
		assertTrue(dialogTexts().contains("己完成：0/1"));
		waitFor(() -> dialogTexts().contains("执行结果"));
		assertTrue(dialogTexts().contains("以下设备执行失败:\n客厅摄像头"));
		// The server's defend flag for the camera stays 0 because arming failed.
		assertEquals(0, serverDevice(CAM_ID).getExtStatus().get(0).get("defend"));
	}

	@Test
	public void sdCardPageFindsTheCameraInTheLanButCannotLogIn() throws IOException {
		// SdCardPage serves one recording behind the factory login; registering the camera at its
		// address lets the LAN search find it.
		SdCardPage page = new SdCardPage("admin", "123456", "20261215/P20261215_083015_090015.avi");
		try {
			SEP2P_AppSDK.addCamera(CAM_DID, page.address(), "00E04C000003", "M", "admin", "123456");
			MainActivity main = logIn(OWNER_PN, PWD);
			main.findViewById(R.id.btn_defend).performClick();
			DefendActivity defend = next(DefendActivity.class);
			// A plain click on the row opens the SD-card content, while a long click opens the
			// motion zones.
			row(defend, "客厅摄像头").performClick();
			CameraSDContentNewActivity sd = next(CameraSDContentNewActivity.class);
			// The LAN search finds the camera, and its address goes to the server.
			waitFor(() -> page.address().equals(serverDevice(CAM_ID).getLocAddr()));
			// Without the decrypted login the camera refuses its page.
			sd.findViewById(R.id.tv_save).performClick();
			waitFor(() -> dialogTexts().contains("获取SD卡内容异常"));
			waitFor(() -> dialogTexts().contains("在当前局域网没有找到该摄像头！\n请使用WIFI,并与摄像头处于同一个局域网内！"));
		} finally {
			// The page server is stopped even when a wait or an assertion fails.
			page.stop();
		}
	}

	@Test
	public void sdCardIndexOfTheCameraParsesIntoDays() throws Exception {
		// Three recordings over two days, two of them on the later day.
		SdCardPage page = new SdCardPage("admin", "123456", "20261214/P20261214_230000_233000.avi",
				"20261215/P20261215_083015_090015.avi", "20261215/P20261215_091500_094500.avi");
		try {
			String base = "http://" + page.address();
			// The /sd/ index is parsed into day entries, and base is used to build each day's
			// absolute URL, as the next assertion shows.
			List<VideoDay> days = XmlPull.init().parserDayXml(get(base + "/sd/"), base);
			assertEquals(2, days.size());
			assertEquals("20261215", days.get(1).getDay());
			assertEquals(base + "/sd/20261215/", days.get(1).getUrl());
			// substringsBetween returns each span from "/sd/" through ".avi" with both markers
			// kept, in file order.
			assertEquals(Arrays.asList("/sd/20261215/P20261215_083015_090015.avi", "/sd/20261215/P20261215_091500_094500.avi"),
					CameraSDContentNewActivity.substringsBetween(get(days.get(1).getUrl() + "recdata.db"), "/sd/", ".avi"));
		} finally {
			page.stop();
		}
	}

	@Test
	public void lanCameraWithTheFactoryLoginIsSetUpAndAdded() throws InterruptedException {
		// A camera that is already set up with a non-factory login; the final assertion checks it
		// never reaches the server.
		SEP2P_AppSDK.addCamera("IXCM-000003-KLMNO", "127.0.0.3", "00E04C000005", "L", "owner", "not-factory");
		MainActivity main = logIn(OWNER_PN, PWD);
		addLanCamera(main);
		Device added = serverDevice(NEW_ID);
		assertEquals(NEW_DID, added.getExtInfo().getTag());
		// The camera is stored with model 2 and the local address given in its SDK registration.
		assertEquals(Integer.valueOf(2), added.getModel());
		assertEquals("127.0.0.2", added.getLocAddr());
		assertEquals("ac00000000000001", added.getOwner());
		// wifiInfo returns the settings the app pushed to the camera. The WPA2 AES type follows
		// from the scan result's [WPA2-PSK-CCMP] capabilities.
		SEP2P_RESULT_WIFI_INFO joined = new SEP2P_RESULT_WIFI_INFO(SEP2P_AppSDK.wifiInfo(NEW_DID));
		assertEquals("home-wifi", joined.getSSID());
		assertEquals(SEP2P_RESULT_WIFI_INFO.WPA2_PSK_AES, joined.getAuthType());
		// Setting the camera's own user needs the server's answer decrypted; with a stand-in it stops there.
		// The camera already set up does not take the factory login and is left alone.
		assertNull(serverDevice("ixcm000003klmno0"));
	}

	@Test
	public void motionZonesAreScaledToTheFrameAndSentToTheCamera() throws InterruptedException {
		MainActivity main = logIn(OWNER_PN, PWD);
		// Pressing back closes the search screen before the arming screen opens.
		addLanCamera(main).onBackPressed();
		main.findViewById(R.id.btn_defend).performClick();
		DefendActivity defend = next(DefendActivity.class);
		// The sensitivity typed here comes back as nMDSensitivity0 in the camera's alarm settings.
		type(defend, R.id.et_sense, "8");
		// Not yet confirmed by the server on this phone, the camera is reached with its factory login.
		row(defend, "摄像头").performLongClick();
		CameraDefendActivity zones = next(CameraDefendActivity.class);
		ViewGroup cell1 = zones.findViewById(R.id.ll_zone1);
		// The zone cell gets its single draggable child once the screen has loaded.
		waitFor(() -> cell1.getChildCount() == 1);
		View video = zones.findViewById(R.id.fl_defend_video_play);
		// The frame is 320x200 and the camera area is 1280x720, as the values below show, so the
		// scale is x4 across and x3.6 down.
		assertEquals(320, video.getWidth());
		assertEquals(200, video.getHeight());
		// Zone 1 (160x100 in its cell) loses the right half of its width.
		drag(cell1.getChildAt(0), 160, 50, 80, 50);
		zones.findViewById(R.id.btn_defend_submit).performClick();
		assertEquals("报警设置成功", toast());
		MSG_GET_ALARM_INFO_RESP alarm = new MSG_GET_ALARM_INFO_RESP(SEP2P_AppSDK.alarmInfo(NEW_DID));
		assertEquals(8, alarm.getnMDSensitivity0());
		// Zones are listed top-left, top-right (x 640), bottom-left (y 360), bottom-right; each is
		// 640x360 except the shrunk zone 0.
		assertArrayEquals(new int[] { 0, 640, 0, 640 }, new int[] { alarm.getnMD_x0(), alarm.getnMD_x1(), alarm.getnMD_x2(), alarm.getnMD_x3() });
		assertArrayEquals(new int[] { 0, 0, 360, 360 }, new int[] { alarm.getnMD_y0(), alarm.getnMD_y1(), alarm.getnMD_y2(), alarm.getnMD_y3() });
		assertArrayEquals(new int[] { 320, 640, 640, 640 }, new int[] { alarm.getnMD_w0(), alarm.getnMD_w1(), alarm.getnMD_w2(), alarm.getnMD_w3() });
		assertArrayEquals(new int[] { 360, 360, 360, 360 }, new int[] { alarm.getnMD_h0(), alarm.getnMD_h1(), alarm.getnMD_h2(), alarm.getnMD_h3() });
	}

	/**
	 * Adds the new camera (factory login) through Home's add button; returns when the server holds it.
	 * The stand-in Wi-Fi search spends its 60 s on the test clock at once, so the main looper waits
	 * until the camera is set up, as the camera is within the search on a phone.
	 */
	SearchDeviceActivity addLanCamera(MainActivity main) throws InterruptedException {
		SEP2P_AppSDK.addCamera(NEW_DID, "127.0.0.2", "00E04C000004", "M", "admin", "123456");
		AddDeviceTest.wifi("home-wifi");
		// A single WPA2-PSK-CCMP scan result makes the configuration screen find the phone's
		// network with that security type.
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(ShadowScanResult.newInstance("home-wifi", "02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -50, 2412)));
		main.findViewById(R.id.btn_add).performClick();
		EasyConfigActivity config = next(EasyConfigActivity.class);
		type(config, R.id.et_password, "wifi-pass");
		config.findViewById(R.id.btn_submit).performClick();
		// Submitting started the search screen. It is built from that intent and only created, so
		// the test can poll the server before starting it.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<SearchDeviceActivity> screen = Robolectric.buildActivity(SearchDeviceActivity.class, intent).create();
		search = screen.get();
		// The poll uses real time, at most 10 s in 10 ms steps, and fails with "camera not added"
		// when the time runs out.
		long end = System.currentTimeMillis() + 10000;
		while (serverDevice(NEW_ID) == null) {
			assertTrue("camera not added", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
		// The rest of the lifecycle runs only once the server holds the camera.
		screen.start().resume().visible();
		return search;
	}

	/** Closes this test's screens, and the search screen goes off the event bus as its destruction would. */
	@After
	public void closeScreens() {
		// exitApp(null) finishes every screen that ActivityManager tracks.
		ActivityManager.getAppManager().exitApp(null);
		if (search != null) {
			// The search screen was never destroyed here; without this it would still get bus
			// events in later tests.
			EventBus.getDefault().unregister(search);
		}
	}

	/** GET with the factory login as Basic auth. */
	static String get(String url) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			// Sends "admin:123456" Base64-encoded as a Basic authorization header.
			c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("admin:123456".getBytes(UTF_8)));
			return new String(c.getInputStream().readAllBytes(), UTF_8);
		} catch (IOException e) {
			// An I/O failure becomes an AssertionError, so callers need no throws clause.
			throw new AssertionError(e);
		}
	}

	static void waitForLog(String start) {
		// Matches on the message start, so the rest of the logged text may vary.
		waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith(start)));
	}

	static void drag(View v, float x0, float y0, float x1, float y1) {
		// Down, move and up share down time 0 at times 0, 10 and 20 ms; the gesture ends where the
		// move ended.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	static List<String> dialogTexts() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns an empty list when no dialog is showing, so contains() stays false and waitFor
		// keeps polling.
		return d != null && d.isShowing() ? visibleTexts(d.getWindow().getDecorView()) : new ArrayList<>();
	}

	static void openHomeDevice(MainActivity main, String name) {
		AdapterView<?> grid = main.findViewById(R.id.gv_device);
		View item = row(grid, name);
		int position = grid.getPositionForView(item);
		// The position and id come from the adapter, so the item listener gets the same values as
		// on a real tap.
		grid.performItemClick(item, position, grid.getItemIdAtPosition(position));
	}

	static View row(Activity a, String name) {
		// Looks in the arming screen's device list.
		return row((ListView) a.findViewById(R.id.lv_defend_device), name);
	}

	/** Clicks the view showing the text, or the nearest parent that takes clicks. */
	static void tap(View root, String text) {
		View v = find(root, text);
		// Climbs from the text view to the first ancestor with a click listener, for rows whose
		// label is not clickable itself.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}
}
