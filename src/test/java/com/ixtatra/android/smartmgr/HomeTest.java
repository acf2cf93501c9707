/*
 * Covers the Home tab: dashboard, zone switching, opening devices, deleting them, and running or
 * editing scenes. It also provides static helpers used by `DeviceTest`. Those helpers idle the
 * main looper after each tap, so the UI settles before the next step, and they find dialogs
 * through `ShadowDialog`. Tests that need an extra scene register it on the server before `logIn`,
 * so the login sync already brings it.
 */
package com.ixtatra.android.smartmgr;

import org.robolectric.shadows.ShadowLooper;
import java.util.List;
import java.util.ArrayList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.example.samplesep2p_appsdk.CallbackService;
import com.ixtatra.android.smartmgr.activity.CameraActivity;
import com.ixtatra.android.smartmgr.activity.CurtainControlActivity;
import com.ixtatra.android.smartmgr.activity.DisinfectActivity;
import com.ixtatra.android.smartmgr.activity.ExtensionSocketActivity;
import com.ixtatra.android.smartmgr.activity.LedActivity;
import com.ixtatra.android.smartmgr.activity.MainActivity;
import com.ixtatra.android.smartmgr.activity.PurifierNewThreeActivity;
import com.ixtatra.android.smartmgr.activity.SceneSettingActivity;
import com.ixtatra.android.smartmgr.activity.SocketControlActivity;
import com.ixtatra.android.smartmgr.activity.StudyConditionNewActivity;
import com.ixtatra.android.smartmgr.activity.StudyTVNewActivity;
import com.ixtatra.android.smartmgr.activity.SwitchActivity;
import com.ixtatra.android.smartmgr.activity.WaterHeaterActivity;
import com.ixtatra.android.smartmgr.activity.WaterKettleActivity;
import com.ixtatra.android.smartmgr.activity.WaterPurifierActivity;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.util.MemoryCache;
import com.ixtatra.android.smartmgr.widget.dialog.LoadingDialog;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.Zone;
import com.ixtatra.smartmgr.entities.resp.SyncRSP;
import com.jasperfect.iot.client.sdk.SdkDeviceManager;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's Home tab: dashboard, zones, devices and scenes. */
public class HomeTest extends AppTest {
	static final String LIGHT = "ix00000000000031", CURTAIN = "ix00000000000034";

	@Test
	public void dashboardShowsZoneScenesDevicesAndAqi() {
		// Gives the location client a position so the AQI panel appears. Without one, as in the
		// zone test, the panel stays hidden.
		LocationClient.setPosition(39.9, 116.4);
		MainActivity main = logIn(OWNER_PN, PWD);
		// Login starts `CallbackService` as the next started service.
		assertEquals(CallbackService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		for (String t : new String[] {"默认区域", "回家", "起床", "客厅净化器", "状态 开启", "厨房热水器", "电视"}) {
			assertShown(main, t);
		}
		// The AQI data arrives after login, hence the wait.
		waitFor(() -> main.findViewById(R.id.rl_aqi).isShown());
		assertShown(main, "北京");
		assertShown(main, "85");
	}

	@Test
	public void switchingZoneShowsThatZoneOnHomeAndDeviceTabs() {
		MainActivity main = logIn(OWNER_PN, PWD);
		pickZone(main, "厨房");
		assertShown(main, "厨房热水器");
		assertFalse("no position, no AQI", main.findViewById(R.id.rl_aqi).isShown());
		assertFalse(visibleTexts(main).contains("客厅灯"));
		tapClickable(main.findViewById(R.id.fl_device));
		assertEquals("厨房", text(main, R.id.tv_zone));
		pickZone(main, "客厅");
		assertShown(main, "客厅灯");
		assertFalse(visibleTexts(main).contains("厨房热水器"));
	}

	@Test
	public void withNoZonesTheZoneTitleSaysSo() {
		MainActivity main = logIn(PARTNER_PN, PWD);
		tapClickable(main.findViewById(R.id.tv_zone));
		assertEquals("没有更多的区域", tip());
	}

	@Test
	public void tappingADeviceOpensTheScreenOfItsType() {
		MainActivity main = logIn(OWNER_PN, PWD);
		// Maps device type to the screen class it should open. A type missing here makes
		// `screens.get` return null and the test fails.
		Map<Integer, Class<?>> screens = Map.ofEntries(Map.entry(2, StudyConditionNewActivity.class),
				Map.entry(3, CameraActivity.class), Map.entry(5, WaterHeaterActivity.class),
				Map.entry(7, DisinfectActivity.class), Map.entry(8, WaterPurifierActivity.class),
				Map.entry(30, SocketControlActivity.class), Map.entry(31, LedActivity.class),
				Map.entry(32, SwitchActivity.class), Map.entry(34, CurtainControlActivity.class),
				Map.entry(35, StudyTVNewActivity.class), Map.entry(37, WaterKettleActivity.class),
				Map.entry(39, ExtensionSocketActivity.class));
		AdapterView<?> grid = main.findViewById(R.id.gv_device);
		// The grid holds 13 devices. Each click's intent is taken in order by `nextStarted` and
		// must carry the device id as "id".
		assertEquals(13, grid.getCount());
		for (int i = 0; i < grid.getCount(); i++) {
			Device d = (Device) grid.getItemAtPosition(i);
			grid.performItemClick(null, i, i);
			Intent started = nextStarted();
			assertEquals(d.getName(), screens.get(d.getType()).getName(), started.getComponent().getClassName());
			assertEquals(d.getId(), started.getStringExtra("id"));
		}
		// Purifiers sit in their own list and open `PurifierNewThreeActivity`.
		AdapterView<?> purifiers = main.findViewById(R.id.lv_device);
		purifiers.performItemClick(null, 0, 0);
		assertEquals(PurifierNewThreeActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void longPressDeletesADeviceWithItsZoneLinksAndSceneSettings() {
		MainActivity main = logIn(OWNER_PN, PWD);
		AdapterView<?> grid = main.findViewById(R.id.gv_device);
		int pos = 0;
		// Walks until the light is found; the test fails if it is not in the grid.
		while (!"客厅灯".equals(((Device) grid.getItemAtPosition(pos)).getName())) {
			pos++;
		}
		// Calls the long-click listener directly, with a null row view.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, pos, pos);
		confirm("确定删除设备【客厅灯】吗？");
		waitFor(() -> !visibleTexts(main).contains("客厅灯"));
		SyncRSPDataPerference local = SyncRSPDataPerference.instance();
		assertNull(local.getDeviceById(LIGHT));
		assertTrue(local.getZoneDevs().stream().noneMatch(z -> LIGHT.equals(z.getDid())));
		// Deleting the light also drops its zone links and scene settings, locally and on the
		// server.
		assertTrue(local.getSceneExecs().stream().noneMatch(e -> LIGHT.equals(e.getDid())));
		SyncRSP server = serverSync();
		assertTrue(server.getDevs().stream().noneMatch(d -> LIGHT.equals(d.getId())));
		assertTrue(server.getSceneExecs().stream().noneMatch(e -> LIGHT.equals(e.getDid())));
	}

	@Test
	public void runningASceneSwitchesItsDevicesArmsTheCameraAndSaysSo() {
		String camera = "ixcm000001abcde0";
		// Registers, with the owner's uid and key, a scene of three devices: light and curtain
		// off, camera armed.
		server("POST", "/scene/reg?uid=ac00000000000001&security=seed-key-owner", "{\"id\":\"sc00000000000001\",\"name\":\"观影模式\",\"execs\":["
				+ "{\"did\":\"" + LIGHT + "\",\"mac\":\"ACCF23000031\",\"extStatus\":[{\"sw\":0}]},"
				+ "{\"did\":\"" + CURTAIN + "\",\"mac\":\"ACCF23000034\",\"extStatus\":[{\"sw\":0}]},"
				+ "{\"did\":\"" + camera + "\",\"mac\":\"00E04C000003\",\"extStatus\":[{\"defend\":1}]}]}");
		MainActivity main = logIn(OWNER_PN, PWD);
		pickZone(main, "客厅");
		// Scene commands go through the SDK, so light and curtain must be watched first.
		waitFor(() -> watched(LIGHT) && watched(CURTAIN));
		assertTrue(clickable(find(main.getWindow().getDecorView(), "观影模式")).performClick());
		List<String> shown = new ArrayList<>(); // the progress dialog's texts, one main-looper task at a time
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Runs one main-looper task at a time and records the progress text after each, so
		// intermediate counts such as 1/3 are caught. The loop stops once a toast appears.
		waitFor(() -> {
			while (!looper.isIdle()) {
				looper.runOneTask();
				shown.add(progressText());
			}
			return ShadowToast.getLatestToast() != null;
		});
		assertTrue(shown.toString(), shown.contains("己完成：1/3"));
		assertEquals("执行成功", tip());
		assertEquals("己完成：3/3", progressText());
		// Arming the camera is checked on the server's copy.
		waitFor(() -> serverDevice(camera).getExtStatus().get(0).get("defend").equals(1));
		assertEquals(0, (int) SyncRSPDataPerference.instance().getDeviceById(LIGHT).getPowStatus());
		// The light is off in both the local copy and the SDK.
		assertEquals(0, SdkDeviceManager.INSTANCE.getWatchList().stream()
				.filter(d -> LIGHT.equals(d.getId())).findFirst().get().getPowStatus().intValue());
	}

	@Test
	public void sceneResultListsDevicesOutOfReach() {
		MainActivity main = logIn(OWNER_PN, PWD);
		pickZone(main, "客厅");
		// With both devices out of reach, the failure dialog names them, and the light's local
		// power stays 1.
		SdkDeviceManager.INSTANCE.setOutOfReach(LIGHT, CURTAIN);
		tapText(main, "观影模式");
		waitFor(() -> dialogMsg("以下设备执行失败") != null);
		String msg = dialogMsg("以下设备执行失败");
		assertTrue(msg, msg.contains("客厅灯") && msg.contains("客厅窗帘"));
		assertEquals(1, (int) SyncRSPDataPerference.instance().getDeviceById(LIGHT).getPowStatus());
	}

	@Test
	public void builtInSceneRunsItsDefaultItemsAndAnEmptySceneSaysSo() {
		// Registers a scene of type 9 in a zone with no devices.
		server("POST", "/scene/reg?uid=ac00000000000001&security=seed-key-owner",
				"{\"name\":\"空场景\",\"type\":9,\"zid\":\"zn00000000000001\"}");
		MainActivity main = logIn(OWNER_PN, PWD);
		pickZone(main, "客厅");
		waitFor(() -> watched(LIGHT) && watched("bl00000000000036"));
		tapText(main, "外出");
		assertEquals("执行成功", tip());
		// The built-in 外出 scene turns off the purifier and the curtain without any device list
		// being registered for it.
		assertEquals(0, (int) SyncRSPDataPerference.instance().getDeviceById("ix00000000000001").getPowStatus());
		assertEquals(0, (int) SyncRSPDataPerference.instance().getDeviceById(CURTAIN).getPowStatus());
		// Clears toasts so `tip` reads the empty-scene message, not 执行成功.
		ShadowToast.reset();
		tapText(main, "空场景");
		assertEquals("该情景未设置任何设备", tip());
	}

	@Test
	public void longPressOnASceneOpensItsSettings() {
		MainActivity main = logIn(OWNER_PN, PWD);
		View scene = clickable(find(main.getWindow().getDecorView(), "睡眠"));
		scene.performLongClick();
		assertEquals(SceneSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
		// The long-pressed scene is handed over through `MemoryCache`.
		assertEquals("睡眠", MemoryCache.getSceneImp().getScene().getName());
	}

	@Test
	public void homeTabShowsAgainAfterAnotherTab() {
		MainActivity main = logIn(OWNER_PN, PWD);
		tapClickable(main.findViewById(R.id.fl_mine));
		tapClickable(main.findViewById(R.id.fl_home));
		assertShown(main, "回家");
		assertShown(main, "客厅净化器");
	}

	// helpers shared with DeviceTest ------------------------------------------------------------

	/** Taps a view that must take the click, and lets the screen settle. */
	static void tapClickable(View v) {
		// The assert makes a tap on a view with no click handling fail the test.
		assertTrue(v.performClick());
		// Runs the queued main-looper work the click scheduled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps tv_zone and picks the zone named in the zone dialog. */
	static void pickZone(Activity a, String zone) {
		tapClickable(a.findViewById(R.id.tv_zone));
		AdapterView<?> list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_listview);
		// Every row with a matching name is clicked. With no match the zone stays as it was, and
		// the assert below fails.
		for (int i = 0; i < list.getCount(); i++) {
			if (zone.equals(((Zone) list.getItemAtPosition(i)).getName())) {
				list.performItemClick(null, i, i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(zone, text(a, R.id.tv_zone));
	}

	/** Taps the clickable view holding the given text. */
	static void tapText(Activity a, String text) {
		tapClickable(clickable(find(a.getWindow().getDecorView(), text)));
	}

	static View clickable(View v) {
		// Climbs to the nearest ancestor with a click listener; the walk fails if none has one.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Confirms the open IosAlertDialog after checking its message. */
	static void confirm(String msg) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Dialog ids come from `com.ixtatra.android.R`, not the app's `R`.
		assertEquals(msg, ((TextView) d.findViewById(com.ixtatra.android.R.id.txt_msg)).getText().toString());
		tapClickable(d.findViewById(com.ixtatra.android.R.id.btn_pos));
	}

	/** The message of a shown IosAlertDialog that starts so, or null. */
	static String dialogMsg(String start) {
		// The first shown dialog whose message matches wins.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView msg = d.findViewById(com.ixtatra.android.R.id.txt_msg);
			if (msg != null && msg.getText().toString().startsWith(start)) {
				return msg.getText().toString();
			}
		}
		return null;
	}

	/** The text of the last progress dialog shown. */
	static String progressText() {
		String text = null;
		// When several loading dialogs have been shown, the last one wins. The result is null if
		// none was shown.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof LoadingDialog) {
				text = ((TextView) d.findViewById(R.id.tips_loading_msg)).getText().toString();
			}
		}
		return text;
	}

	static boolean watched(String id) {
		return SdkDeviceManager.INSTANCE.getWatchList().stream().anyMatch(d -> id.equals(d.getId()));
	}
}
