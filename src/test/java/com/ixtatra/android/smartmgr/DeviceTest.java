/*
 * Covers the Device tab, device details and the actions taken from there: rename, change of admin,
 * user list and delete. It also covers scheduled sync and live device reports. The `h3000dp`
 * qualifier makes the screen tall enough that every row is laid out and can be found by its text.
 * Tests check the local copy in `SyncRSPDataPerference` against the server's copy from
 * `serverSync`/`serverDevice`. The hub and the devices nested under it (`HUB_FAMILY`) must move or
 * disappear together.
 */
package com.ixtatra.android.smartmgr;

import static com.ixtatra.android.smartmgr.HomeTest.confirm;
import static com.ixtatra.android.smartmgr.HomeTest.pickZone;
import static com.ixtatra.android.smartmgr.HomeTest.tapClickable;
import static com.ixtatra.android.smartmgr.HomeTest.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtatra.android.smartmgr.activity.ChangeOwnerActivity;
import com.ixtatra.android.smartmgr.activity.DeviceAccountActivity;
import com.ixtatra.android.smartmgr.activity.DeviceDetailActivity;
import com.ixtatra.android.smartmgr.activity.DeviceNameActivity;
import com.ixtatra.android.smartmgr.activity.MainActivity;
import com.ixtatra.android.smartmgr.activity.SplashActivity;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.preferences.UserPreferences;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.resp.SyncRSP;
import com.jasperfect.iot.client.sdk.event.outgoing.SdkDeviceStatusUpdateEvent;

import de.devland.esperandro.Esperandro;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/** The Device tab, a device's details and what is done from there, sync and live device state. */
@Config(qualifiers = "h3000dp")
public class DeviceTest extends AppTest {
	static final String PURIFIER = "ix00000000000001", HUB = "bl00000000000036";
	/**
	 * The hub plus the three devices nested under it. `Set.of` throws at class load if an id is
	 * repeated.
	 */
	static final Set<String> HUB_FAMILY = Set.of(HUB, "ir00000000000035", "ir00000000000002", "rf00000000000032");

	static MainActivity deviceTab() {
		MainActivity main = logIn(OWNER_PN, PWD);
		// `tapClickable` fails unless the tab takes the click, then idles the main looper.
		tapClickable(main.findViewById(R.id.fl_device));
		return main;
	}

	static DeviceDetailActivity details(MainActivity main, String name) {
		tapText(main, name);
		return next(DeviceDetailActivity.class);
	}

	static Device local(String id) {
		// Null once the device has been deleted locally.
		return SyncRSPDataPerference.instance().getDeviceById(id);
	}

	@Test
	public void deviceListNestsAHubsChildrenInItsRow() {
		MainActivity main = deviceTab();
		for (String t : new String[] {"客厅净化器", "小红的插座", "红外遥控中心", "电视", "空调", "二路开关"}) {
			assertShown(main, t);
		}
		ListView list = main.findViewById(R.id.lv_device);
		// The outer list has 12 rows; the hub's children are checked inside the hub's own row.
		assertEquals(12, list.getCount());
		View hubRow = find(main.getWindow().getDecorView(), "红外遥控中心");
		// Climbs from the label to the row that is a direct child of the outer list.
		while (hubRow.getParent() != list) {
			hubRow = (View) hubRow.getParent();
		}
		// The hub row holds its own `lv_device`, which lists its three nested devices.
		ListView children = hubRow.findViewById(R.id.lv_device);
		assertEquals(3, children.getCount());
	}

	@Test
	public void detailsShowTypeStatusAndWhoseDeviceItIs() {
		MainActivity main = deviceTab();
		DeviceDetailActivity detail = details(main, "客厅净化器");
		assertEquals("空气净化器 - 1.0", text(detail, R.id.tv_type));
		assertEquals("在线", text(detail, R.id.tv_nwk_status));
		assertEquals("开启", text(detail, R.id.tv_pow_status));
		assertEquals("管理员 ＞", text(detail, R.id.tv_power));
		// Only the admin's own device offers a change of admin. A device nested under a hub and a
		// device shared with this user do not.
		assertTrue(detail.findViewById(R.id.btn_change).isShown());
		// Closed so the next lookup by text runs on the main screen again.
		detail.finish();
		DeviceDetailActivity child = details(main, "电视");
		assertEquals("电视", text(child, R.id.tv_type));
		assertEquals("客厅", text(child, R.id.tv_location));
		assertEquals("broadlink", text(child, R.id.tv_company));
		assertFalse(child.findViewById(R.id.btn_change).isShown());
		child.finish();
		DeviceDetailActivity shared = details(main, "小红的插座");
		assertEquals("被分享用户 ＞", text(shared, R.id.tv_power));
		assertEquals("关闭", text(shared, R.id.tv_pow_status));
		assertFalse(shared.findViewById(R.id.btn_change).isShown());
	}

	@Test
	public void renameSavesTheNewNameAndRefusesAnUnsafeOne() {
		DeviceDetailActivity detail = details(deviceTab(), "客厅净化器");
		tapClickable(detail.findViewById(R.id.rl_device_name));
		DeviceNameActivity rename = next(DeviceNameActivity.class);
		TextView name = rename.findViewById(R.id.et_device_name);
		assertEquals("客厅净化器", name.getText().toString());
		name.setText("客厅 净化器!");
		tapClickable(rename.findViewById(R.id.btn_submit));
		// The space and "!" are refused with a tip, and the screen stays open.
		assertEquals("输入非法，请重新输入", tip());
		assertFalse(rename.isFinishing());
		name.setText("书房净化器");
		tapClickable(rename.findViewById(R.id.btn_submit));
		waitFor(rename::isFinishing);
		assertEquals("书房净化器", local(PURIFIER).getName());
		// A plain name is saved both locally and on the server.
		assertEquals("书房净化器", serverDevice(serverSync(), PURIFIER).getName());
	}

	@Test
	public void changeAdminHandsTheHubAndItsChildrenToAnotherAccount() {
		DeviceDetailActivity detail = details(deviceTab(), "红外遥控中心");
		tapClickable(detail.findViewById(R.id.btn_change));
		ChangeOwnerActivity change = next(ChangeOwnerActivity.class);
		waitFor(() -> visibleTexts(change).contains("小红"));
		// Searching for the `EMPTY_PN` account replaces the list of existing share users with that
		// account.
		type(change, R.id.et_mobile_number, EMPTY_PN);
		tapClickable(change.findViewById(R.id.iv_share_search));
		waitFor(() -> visibleTexts(change).contains("新用户"));
		assertFalse(visibleTexts(change).contains("小红"));
		tapText(change, "新用户");
		// Changing admin warns that all earlier shares of the device are dropped.
		confirm("提示：设备一旦更换管理员，之前所有对于此设备的分享动作都会被删除！\n是否确认更换此设备管理员？");
		waitFor(change::isFinishing);
		SyncRSP server = serverSync();
		for (String id : HUB_FAMILY) {
			// The new account's id must reach the hub and each child, in both copies.
			assertEquals("ac00000000000003", local(id).getOwner());
			assertEquals("ac00000000000003", serverDevice(server, id).getOwner());
		}
	}

	@Test
	public void usersOfADeviceListItsAdminFirst() {
		DeviceDetailActivity detail = details(deviceTab(), "客厅净化器");
		tapClickable(detail.findViewById(R.id.tv_power));
		DeviceAccountActivity users = next(DeviceAccountActivity.class);
		ListView list = users.findViewById(R.id.lv_account);
		// The list loads asynchronously; the admin comes first, then the shared user.
		waitFor(() -> list.getCount() == 2);
		assertEquals("小明", ((Device) list.getItemAtPosition(0)).getName());
		assertEquals("小红", ((Device) list.getItemAtPosition(1)).getName());
		assertShown(users, PARTNER_PN);
	}

	@Test
	public void deletingAHubFromItsDetailsRemovesItsChildrenToo() {
		MainActivity main = deviceTab();
		DeviceDetailActivity detail = details(main, "红外遥控中心");
		tapClickable(detail.findViewById(R.id.btn_delete));
		confirm("确定删除设备【红外遥控中心】吗？");
		waitFor(detail::isFinishing);
		SyncRSPDataPerference data = SyncRSPDataPerference.instance();
		SyncRSP server = serverSync();
		for (String id : HUB_FAMILY) {
			assertNull(local(id));
			assertNull(serverDevice(server, id));
			// Zone links of every deleted device go too.
			assertTrue(data.getZoneDevs().stream().noneMatch(z -> id.equals(z.getDid())));
		}
		pickZone(main, "客厅");
		assertShown(main, "客厅灯");
		// In 客厅, the other devices still show, but a device nested under the deleted hub does not.
		assertFalse(visibleTexts(main).contains("电视"));
	}

	@Test
	public void syncIsScheduledFromTheStartAndTheBackgroundAndBringsServerChanges() throws Exception {
		logIn(OWNER_PN, PWD);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ALARM_SERVICE));
		// Launching `SplashActivity` again schedules a one-shot sync alarm (interval 0).
		Robolectric.buildActivity(SplashActivity.class).setup();
		MainActivity main = next(MainActivity.class);
		ShadowAlarmManager.ScheduledAlarm once = alarms.peekNextScheduledAlarm();
		assertEquals(0, once.interval);
		// going to the background (home key) makes it hourly
		main.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		// 3600000 ms is one hour.
		waitFor(() -> alarms.peekNextScheduledAlarm() != null && alarms.peekNextScheduledAlarm().interval == 3600000L);
		// renamed on another phone; a day after the last sync the alarm's broadcast fetches it
		server("PUT", "/dev/changename?did=" + PURIFIER + "&dname=abc&" + securityQuery(), null);
		// A last-sync time of 0 makes the next sync due. `operation.send` then fires the alarm's
		// `PendingIntent`, which fetches the server rename.
		Esperandro.getPreferences(UserPreferences.class, main).syncTime(0);
		alarms.peekNextScheduledAlarm().operation.send();
		waitFor(() -> "abc".equals(local(PURIFIER).getName()));
	}

	@Test
	public void aDeviceReportRefreshesTheScreens() {
		MainActivity main = logIn(OWNER_PN, PWD);
		assertShown(main, "模式 自动");
		Device report = new Device();
		report.setId(PURIFIER);
		report.setPowStatus(1);
		// The report copies the stored status map, so only mode and level change. Mode "2" shows
		// 手动 and level "3" shows 3档.
		Map<String, Object> status = new HashMap<>(local(PURIFIER).getExtStatus().get(0));
		status.put("arpMod", "2");
		status.put("arpLvl", "3");
		List<Map<String, Object>> ext = new ArrayList<>();
		ext.add(status);
		report.setExtStatus(ext);
		// The default `EventBus` carries SDK status reports to the screens.
		EventBus.getDefault().post(new SdkDeviceStatusUpdateEvent(report));
		waitFor(() -> visibleTexts(main).contains("模式 手动"));
		assertShown(main, "档位 3档");
	}
}
