/*
 * Exercises adding devices: Wi-Fi devices found by the search after the Wi-Fi setup screen, and IR
 * remotes added under the hub, whose keys are learned through the study dialogs and then uploaded.
 * Before each test no device is in search range and every hub is online again. Tests then place
 * devices with SdkDeviceManager and take hubs offline with BLDeviceManager. Results are checked in
 * both the app's local data (SyncRSPDataPerference, IRPreferences) and what the server holds, read
 * through serverDevice. The learn, detail, lamp and wifi helpers act out the repeated user steps
 * and device setup.
 */
package com.ixtatra.android.smartmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtatra.android.smartmgr.activity.DeviceDetailActivity;
import com.ixtatra.android.smartmgr.activity.EasyConfigActivity;
import com.ixtatra.android.smartmgr.activity.MainActivity;
import com.ixtatra.android.smartmgr.activity.SearchDeviceActivity;
import com.ixtatra.android.smartmgr.activity.StudyConditionNewActivity;
import com.ixtatra.android.smartmgr.activity.StudyTVNewActivity;
import com.ixtatra.android.smartmgr.activity.SwitchConfigActivity;
import com.ixtatra.android.smartmgr.fragment.DeviceFragment;
import com.ixtatra.android.smartmgr.preferences.IRPreferences;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.preferences.UserPreferences;
import com.ixtatra.smartmgr.common.DeviceIRKeyTypeEnums.DeviceARCIRKeyType;
import com.ixtatra.smartmgr.common.DeviceIRKeyTypeEnums.DeviceSWIKeyType;
import com.ixtatra.smartmgr.common.DeviceIRKeyTypeEnums.DeviceTVIRKeyType;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.DeviceExtInfo;
import com.jasperfect.iot.client.sdk.SdkDeviceManager;
import com.jasperfect.iot.client.sdk.broadlink.BLDeviceManager;
import com.jasperfect.iot.client.sdk.event.outgoing.SdkBroadLinkErrorEvent;

import de.devland.esperandro.Esperandro;
import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/** Adding Wi-Fi devices and IR remotes, and learning remote keys on a hub. */
public class AddDeviceTest extends AppTest {
	/**
	 * The hub's device id and MAC; learned codes are checked to begin with the MAC in lower case,
	 * b4430d000036, and added remotes to carry HUB as pid.
	 */
	static final String HUB = "bl00000000000036", HUB_MAC = "B4430D000036";

	@Before
	public void resetDevices() {
		// setOffline with no MAC brings every hub back online, as the offline test also relies on
		// before learning again.
		SdkDeviceManager.INSTANCE.setDevicesInRange(Collections.<Device>emptyList());
		BLDeviceManager.INSTANCE.setOffline();
	}

	/** Takes the search screen off the event bus, as its destruction would. */
	@After
	public void unregisterSearch() {
		if (search != null) {
			EventBus.getDefault().unregister(search);
		}
	}

	/**
	 * Set only by tests that reach the search screen; JUnit makes a new instance per test, so it
	 * stays null for the others.
	 */
	SearchDeviceActivity search;

	@Test
	public void addsWifiDevicesFoundTogetherBySearch() {
		MainActivity main = logIn(OWNER_PN, PWD);
		wifi("home-wifi");
		// Two lamps in range at once, so the search must list both of them.
		Device lamp = lamp("aa31", "新灯"), lamp2 = lamp("bb31", "新灯2");
		SdkDeviceManager.INSTANCE.setDevicesInRange(Arrays.asList(lamp, lamp2));

		tap(main.findViewById(R.id.btn_add));
		EasyConfigActivity config = next(EasyConfigActivity.class);
		assertEquals("home-wifi", text(config, R.id.tv_ssid));
		type(config, R.id.et_password, "secret");
		tap(config.findViewById(R.id.btn_submit));
		search = next(SearchDeviceActivity.class);
		// The role label appears once per found device, so a count of two means both lamps are
		// listed.
		waitFor(() -> Collections.frequency(visibleTexts(search), "管理者") == 2);
		assertShown(search, "新灯");
		assertShown(search, "新灯2");
		// The upload runs in the background; waiting until the server holds key-aa31 ensures the
		// fields below are read from the uploaded copy.
		waitFor(() -> "key-aa31".equals(serverDevice(lamp.getId()).getExtInfo().getKey()));
		Device uploaded = serverDevice(lamp.getId());
		// The owner must be the id the app saved at login (UserPreferences.deviceId).
		assertEquals(Esperandro.getPreferences(UserPreferences.class, RuntimeEnvironment.getApplication()).deviceId(), uploaded.getOwner());
		assertEquals("pwd-aa31", uploaded.getExtInfo().getPwd());
		assertEquals("home-wifi", uploaded.getExtInfo().getSsid());

		tap(search.findViewById(R.id.btn_abort));
		assertTrue(search.isFinishing());
	}

	@Test
	public void wifiSetUpOpensByItselfAndChecksWifiAndPassword() {
		// Wi-Fi is off before login. logIn has already taken the main screen's start, so the next
		// start must be the Wi-Fi setup the app opens on its own for this account.
		wifi(null);
		logIn(EMPTY_PN, PWD);
		EasyConfigActivity config = next(EasyConfigActivity.class);
		assertShown(config, "无WiFi网络");
		tap(config.findViewById(R.id.btn_submit));
		waitForTip("请先接入WiFi网络");

		wifi("home-wifi");
		// The screen is resumed by hand so that it reads the newly connected network.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(config);
		tap(config.findViewById(R.id.btn_submit));
		assertEquals("请输入密码", ((TextView) config.findViewById(R.id.et_password)).getError().toString());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

		type(config, R.id.et_password, "secret");
		tap(config.findViewById(R.id.btn_submit));
		search = next(SearchDeviceActivity.class);
		// Nothing is in range, so the search ends with retry shown and abort hidden, and retry
		// closes the search screen.
		waitFor(() -> search.findViewById(R.id.btn_retry).isShown());
		assertFalse(search.findViewById(R.id.btn_abort).isShown());
		tap(search.findViewById(R.id.btn_retry));
		assertTrue(search.isFinishing());
	}

	@Test
	public void addsTvRemoteToHubAndLearnsItsKeys() {
		// The hub's add button shows a list dialog, and item 0 leads to the TV remote study
		// screen.
		DeviceDetailActivity hub = detail(logIn(OWNER_PN, PWD), "红外遥控中心");
		tap(hub.findViewById(R.id.btn_add));
		shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
		StudyTVNewActivity tv = next(StudyTVNewActivity.class);
		assertShown(tv, "电视机遥控设置");

		// A learning run cancelled at once, so this key must stay unlearned.
		tv.findViewById(R.id.iv_tvx_1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_study_cancle).performClick();
		// One power key is learned and must be stored under both TV_POWER_OFF and TV_POWER_ON.
		learn(tv.findViewById(R.id.ll_tv_power));
		tap(tv.findViewById(R.id.tv_save));
		waitForTip("上传成功！");
		waitFor(tv::isFinishing);
		// The new remote is the device of type 35 that is not the one already in the account.
		Device added = SyncRSPDataPerference.instance().getDevs().stream()
				.filter(d -> d.getType() == 35 && !"ir00000000000035".equals(d.getId())).findFirst().get();
		String code = IRPreferences.instance().getIRData(added.getId(), DeviceTVIRKeyType.TV_POWER_OFF);
		// The code must start with the hub's MAC in lower case, which ties it to HUB.
		assertTrue(code.startsWith("b4430d000036"));
		assertEquals(code, IRPreferences.instance().getIRData(added.getId(), DeviceTVIRKeyType.TV_POWER_ON));
		assertEquals("the cancelled key stays unlearned", 2, IRPreferences.instance().getIRData(added.getId()).size());
		Device uploaded = serverDevice(added.getId());
		// The server keeps the new remote under the hub as its pid.
		assertEquals(HUB, uploaded.getPid());
		assertEquals(code, uploaded.getIrData().get(DeviceTVIRKeyType.TV_POWER_OFF));
	}

	@Test
	public void addsThreeWaySwitchRemoteToHub() {
		DeviceDetailActivity hub = detail(logIn(OWNER_PN, PWD), "红外遥控中心");
		tap(hub.findViewById(R.id.btn_add));
		// Item 2 opens a second dialog, in which the entry with the three-way label is clicked by
		// its text.
		shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "三路开关").performClick();
		SwitchConfigActivity sw = next(SwitchConfigActivity.class);
		assertTrue(sw.findViewById(R.id.ll_way3).isShown());

		// a run cancelled at once leaves nothing behind for the next key
		sw.findViewById(R.id.btn_way1_on).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_study_cancle).performClick();
		learn(sw.findViewById(R.id.btn_way3_on));
		tap(sw.findViewById(R.id.tv_save));
		waitForTip("上传成功！");
		waitFor(sw::isFinishing);
		Device added = SyncRSPDataPerference.instance().getDevs().stream()
				.filter(d -> "三路开关".equals(d.getName())).findFirst().get();
		// The model must be 3, and the server must hold three extStatus entries for the new
		// switch.
		assertEquals(3, (int) added.getModel());
		assertEquals(3, serverDevice(added.getId()).getExtStatus().size());
		String code = IRPreferences.instance().getIRData(added.getId(), DeviceSWIKeyType.WAY3_ON);
		assertTrue(code.startsWith("b4430d000036"));
		assertEquals(code, serverDevice(added.getId()).getIrData().get(DeviceSWIKeyType.WAY3_ON));
		// The cancelled WAY1_ON key reads back as an empty string, not null.
		assertEquals("", IRPreferences.instance().getIRData(added.getId(), DeviceSWIKeyType.WAY1_ON));
	}

	@Test
	public void relearnsAcKeys() {
		// The AC remote is listed inside the hub's row, so detail searches the nested list.
		DeviceDetailActivity ac = detail(logIn(OWNER_PN, PWD), "红外遥控中心", "空调");
		tap(ac.findViewById(R.id.tv_setting));
		StudyConditionNewActivity study = next(StudyConditionNewActivity.class);
		assertShown(study, "空调设置");

		learn(study.findViewById(R.id.iv_cold1));
		tap(study.findViewById(R.id.tv_save));
		waitForTip("上传成功！");
		waitFor(study::isFinishing);
		// The iv_cold1 key is stored under COOL_20 on the remote already in the account, and the
		// server must hold the same code.
		String code = IRPreferences.instance().getIRData("ir00000000000002", DeviceARCIRKeyType.COOL_20);
		assertTrue(code.startsWith("b4430d000036"));
		assertEquals(code, serverDevice("ir00000000000002").getIrData().get(DeviceARCIRKeyType.COOL_20));
	}

	@Test
	public void learningFailsOnAnOfflineHubAndUploadFailureKeepsTheCodes() {
		DeviceDetailActivity tv = detail(logIn(OWNER_PN, PWD), "红外遥控中心", "电视");
		tap(tv.findViewById(R.id.tv_setting));
		StudyTVNewActivity study = next(StudyTVNewActivity.class);
		// With the hub's MAC offline the learning run fails at once: a tip appears and no study
		// dialog is left showing.
		BLDeviceManager.INSTANCE.setOffline(HUB_MAC);
		tap(study.findViewById(R.id.iv_tvx_1));
		waitForTip("设备进入学习状态失败，请确认设备在线，请再次尝试");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Passing no MAC puts every hub online again.
		BLDeviceManager.INSTANCE.setOffline();
		learn(study.findViewById(R.id.iv_tvx_1));
		// Asks the server to fail POST /dev/upl, with the space in the route encoded as %20, so
		// the save's upload fails.
		server("POST", "/standin/fail?route=POST%20/dev/upl", null);
		tap(study.findViewById(R.id.tv_save));
		// Even when the upload fails the screen closes, the local device's nwkStatus reads 2, and
		// the learned code stays in IRPreferences.
		waitForTip("上传云端失败！");
		waitFor(study::isFinishing);
		assertEquals(2, (int) SyncRSPDataPerference.instance().getDeviceById("ir00000000000035").getNwkStatus());
		assertTrue(IRPreferences.instance().getIRData("ir00000000000035", DeviceTVIRKeyType.TVX_BTN_1).startsWith("b4430d000036"));
	}

	@Test
	public void wrongKeyMakesTheAppFetchTheHubKeysAgain() {
		DeviceDetailActivity tv = detail(logIn(OWNER_PN, PWD), "红外遥控中心", "电视");
		tap(tv.findViewById(R.id.tv_setting));
		next(StudyTVNewActivity.class);
		// The study screen puts the hub on the SDK watch list; waiting for that makes sure it is
		// there before the keys change.
		waitFor(() -> SdkDeviceManager.INSTANCE.getWatchList().size() == 1);
		// Changes the hub's key and pwd on the server as another client would, so only a fresh
		// fetch can bring new-key into the app.
		server("PUT", "/dev/upt-secr?" + securityQuery(),
				"[{\"id\":\"" + HUB + "\",\"extInfo\":{\"key\":\"new-key\",\"pwd\":\"new-pwd\"}}]");
		// Empties the list (false here, unlike the true in the base @Before), so the check below
		// can only pass once the hub is added again.
		SdkDeviceManager.INSTANCE.clearWatchList(false);

		// An SDK error event with code -7 for the hub's MAC is what must send the app to fetch the
		// hub's keys again.
		EventBus.getDefault().post(new SdkBroadLinkErrorEvent(-7, HUB_MAC));
		waitFor(() -> "new-key".equals(SyncRSPDataPerference.instance().getDeviceById(HUB).getExtInfo().getKey()));
		waitFor(() -> SdkDeviceManager.INSTANCE.getWatchList().size() == 1);
		assertEquals(HUB, SdkDeviceManager.INSTANCE.getWatchList().get(0).getId());
	}

	/** Learns one key as a person does: tap it, test the learned code, confirm it worked. */
	static void learn(View key) {
		key.performClick();
		// Waits for the study dialog to show its test button after the tap, polling both
		// conditions until they hold.
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.bt_study_test) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_study_test).performClick();
		// Testing the code brings up a confirm dialog whose positive button accepts it.
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
	}

	/** Opens the device tab and the detail screen of a device, or of a remote listed under it. */
	static DeviceDetailActivity detail(MainActivity main, String name, String... under) {
		// Waits until the device tab's fragment has replaced the content, then reads its list.
		tap(main.findViewById(R.id.fl_device));
		waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof DeviceFragment);
		ListView list = main.getSupportFragmentManager().findFragmentById(R.id.fl_content).getView().findViewById(R.id.lv_device);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with no recycled view builds a fresh row from the adapter, so rows that are
			// off screen are found too.
			View row = list.getAdapter().getView(i, null, list);
			if (find(row, name) != null) {
				// Only under[0] is used. A later match in the nested list replaces an earlier one,
				// and if nothing matches, the outer row is tapped.
				if (under.length > 0) {
					ListView subs = row.findViewById(R.id.lv_device);
					for (int j = 0; j < subs.getAdapter().getCount(); j++) {
						View sub = subs.getAdapter().getView(j, null, subs);
						if (find(sub, under[0]) != null) {
							row = sub;
						}
					}
				}
				// rl_device on either the outer row or the nested row opens that device's detail
				// screen.
				tap(row.findViewById(R.id.rl_device));
				return next(DeviceDetailActivity.class);
			}
		}
		// Reached only when no row shows the name.
		throw new AssertionError(name + " not listed");
	}

	/** A lamp of the maker's, in range of the device search. */
	static Device lamp(String n, String name) {
		Device lamp = new Device();
		// For n = aa31 the id is ix0000000000aa31 and the MAC is ACCF2300AA31; key-aa31 and
		// pwd-aa31 are what the add test expects on the server.
		lamp.setId("ix0000000000" + n);
		lamp.setType(31);
		lamp.setMac("ACCF2300" + n.toUpperCase());
		lamp.setName(name);
		lamp.setExtInfo(new DeviceExtInfo());
		lamp.getExtInfo().setCompany("ixtatra");
		lamp.getExtInfo().setKey("key-" + n);
		lamp.getExtInfo().setPwd("pwd-" + n);
		return lamp;
	}

	/** Connects the machine to the Wi-Fi network of this SSID, or turns Wi-Fi off (null). */
	static void wifi(String ssid) {
		Context app = RuntimeEnvironment.getApplication();
		// With a null ssid the Wi-Fi network is disconnected and unavailable; the connection info
		// is replaced only when an SSID is given.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(ssid != null ? DetailedState.CONNECTED : DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, ssid != null, ssid != null));
		if (ssid != null) {
			WifiInfo info = ShadowWifiInfo.newInstance();
			shadowOf(info).setSSID(ssid);
			shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		}
	}
}
