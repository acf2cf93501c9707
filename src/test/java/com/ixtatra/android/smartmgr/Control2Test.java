/*
 * Drives the app's device control screens under Robolectric. Each test logs in, opens a device
 * from Home's grid with open, then presses buttons, drags sliders or answers dialogs. It checks
 * the views, and also the device SDK's own record through sdk and sdkHas and the hub's IR log
 * through sent. Results are polled with waitFor rather than asserted straight after the action.
 * SdkDeviceManager.INSTANCE is one object shared by every test, so flags one test sets can reach
 * the next unless cleared.
 */
package com.ixtatra.android.smartmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixtatra.android.smartmgr.activity.LedActivity;
import com.ixtatra.android.smartmgr.activity.MainActivity;
import com.ixtatra.android.smartmgr.activity.StudyConditionNewActivity;
import com.ixtatra.android.smartmgr.activity.StudyTVNewActivity;
import com.ixtatra.android.smartmgr.activity.SwitchActivity;
import com.ixtatra.android.smartmgr.activity.WaterHeaterActivity;
import com.ixtatra.android.smartmgr.activity.WaterKettleActivity;
import com.ixtatra.android.smartmgr.activity.WaterPurifierActivity;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.util.Comments;
import com.ixtatra.smartmgr.common.util.Md5Util;
import com.ixtatra.smartmgr.entities.db.Device;
import com.jasperfect.iot.client.sdk.SdkDeviceManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The water, lamp, IR remote and switch control screens, opened from Home, and command failures. */
public class Control2Test extends AppTest {
	/**
	 * Ids matched against Device.getId in sdk; HUB is the sender whose IR log sent reads.
	 */
	static final String HEATER = "ix00000000000005", PURIFIER = "ix00000000000008", LAMP = "ix00000000000031",
			HUB = "bl00000000000036";

	/**
	 * The busy flag is set only in the last test, but clearing it after every test keeps a later
	 * test's commands from being answered as too frequent.
	 */
	@After
	public void notBusy() {
		SdkDeviceManager.INSTANCE.setBusy(false);
	}

	/** Clicks the named device in Home's grid and returns the screen it opens. */
	static <T extends Activity> T open(MainActivity main, String name, Class<T> screen) {
		AdapterView<?> grid = main.findViewById(R.id.gv_device);
		// The grid may fill after Home appears, so this polls until the name is found; position
		// gives -1 until then.
		waitFor(() -> position(grid, name) >= 0);
		// Found again because the value seen inside the waited condition is not kept.
		int i = position(grid, name);
		// The position is passed as both the position and the row id.
		grid.performItemClick(grid.getChildAt(i), i, i);
		return next(screen);
	}

	/**
	 * Logs in as the owner first; tests that open two screens from one Home use the other overload
	 * so they log in once.
	 */
	static <T extends Activity> T open(String name, Class<T> screen) {
		return open(logIn(OWNER_PN, PWD), name, screen);
	}

	/**
	 * Returns the first row whose device name equals name, or -1. The cast assumes every grid item
	 * is a Device, and a null name throws.
	 */
	private static int position(AdapterView<?> grid, String name) {
		for (int i = 0; i < grid.getCount(); i++) {
			if (name.equals(((Device) grid.getItemAtPosition(i)).getName())) {
				return i;
			}
		}
		return -1;
	}

	/** Clicks and returns the tip the click shows. */
	static String tip(Activity a, int id) {
		// Cleared first so tip() reads the toast from this click and not one left by an earlier
		// step.
		ShadowToast.reset();
		click(a, id);
		return tip();
	}

	static int background(Activity a, int id) {
		// Gives the drawable resource the background was built from, so tests can compare it with
		// R.drawable ids.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** The device SDK's record of a watched device's first status map. */
	static Map<String, Object> sdk(String id) {
		// Only watched devices are searched, and only the first status map is read.
		for (Device d : SdkDeviceManager.INSTANCE.getWatchList()) {
			if (d.getId().equals(id)) {
				return d.getExtStatus().get(0);
			}
		}
		throw new AssertionError(id + " not watched");
	}

	static boolean sdkHas(String id, String key, int value) {
		// Compares string forms, so a stored 20 matches whether it is held as a number or as "20".
		// A missing key gives "null" and never matches.
		return String.valueOf(value).equals(String.valueOf(sdk(id).get(key)));
	}

	/** The last n IR codes the hub sent. */
	static List<String> sent(int n) {
		List<String> all = SdkDeviceManager.INSTANCE.irSentBy(HUB);
		// With 5 codes and n = 2 this is subList(3, 5). With fewer codes than n, all of them come
		// back, so a two-code check fails while only one has been sent.
		return all.subList(Math.max(0, all.size() - n), all.size());
	}

	/** Moves the slider and lets go, as a finger would. */
	static void drag(SeekBar bar, int progress) {
		// setProgress alone never calls onStopTrackingTouch, which is where the screen acts on the
		// new value, so the release is called by hand.
		bar.setProgress(progress);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		// Runs work posted to the main looper by the listener.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void waterHeaterPowerAndTemperatureWithinLimits() {
		WaterHeaterActivity heater = open("厨房热水器", WaterHeaterActivity.class);
		// The heater starts at its top temperature, so heating up only shows the limit tip.
		assertEquals("60", text(heater, R.id.tv_tp1));
		assertEquals("已设置成最高温度", tip(heater, R.id.btn_heating_up));
		// 40 clicks take it from 60 down to 20.
		for (int i = 60; i > 20; i--) {
			click(heater, R.id.btn_cool_down);
		}
		assertEquals("20", text(heater, R.id.tv_tp1));
		assertEquals("已设置成最低温度", tip(heater, R.id.btn_cool_down));
		// The view changes before the SDK record does, so the record is awaited separately.
		waitFor(() -> sdkHas(HEATER, "tp1", 20));
		click(heater, R.id.btn_power);
		waitFor(() -> background(heater, R.id.btn_power) == R.drawable.wh_power_off);
		assertTrue(sdkHas(HEATER, "sw", 0));
		// Switching off keeps the set temperature.
		assertEquals("20", text(heater, R.id.tv_tp1));
	}

	@Test
	public void waterPurifierReadingsFlushAndFilterReset() {
		WaterPurifierActivity pur = open("厨房净水器", WaterPurifierActivity.class);
		pur.onWindowFocusChanged(true); // its window gains focus, as on a device
		for (String s : Arrays.asList("TDS 300", "TDS 20", "制水中", "水压正常", "1200L", "20%", "30%", "10%", "40%")) {
			assertShown(pur, s);
		}
		// The warning is shown at start and must be gone once the membrane reading is reset.
		assertTrue(pur.findViewById(R.id.tv_warn).isShown());
		click(pur, R.id.civw_4);
		// The dialog's views come from the library's R, not the app's.
		TextView msg = ShadowDialog.getLatestDialog().findViewById(com.ixtatra.android.R.id.txt_msg);
		assertEquals("是否已更换RO膜配件，需要重置RO膜的清洁度吗?", msg.getText().toString());
		ShadowDialog.getLatestDialog().findViewById(com.ixtatra.android.R.id.btn_pos).performClick();
		waitFor(() -> "100%".equals(text(pur, R.id.tv_civw_4)));
		// The screen shows 100% while the SDK record holds 0 for this key.
		assertTrue(sdkHas(PURIFIER, "rodRO", 0));
		assertFalse(pur.findViewById(R.id.tv_warn).isShown());
		click(pur, R.id.ll_water_bottom);
		waitFor(() -> "冲洗中".equals(text(pur, R.id.tv_water_work)));
		// Starting a flush leaves the reset reading alone.
		assertEquals("100%", text(pur, R.id.tv_civw_4));
	}

	@Test
	public void kettleSwitchesBetweenItsPanels() {
		WaterKettleActivity kettle = open("电水壶", WaterKettleActivity.class);
		assertShown(kettle, "预计 5 分钟");
		assertFalse(kettle.findViewById(R.id.ll_right).isShown());
		click(kettle, R.id.iv_right);
		assertFalse(kettle.findViewById(R.id.rl_left).isShown());
		// Both temperature views are awaited because the right panel shows them after the switch.
		waitFor(() -> kettle.findViewById(R.id.civ_wendu_rihgt).isShown() && kettle.findViewById(R.id.civ_wendu_left).isShown());
		click(kettle, R.id.iv_left);
		assertTrue(kettle.findViewById(R.id.rl_left).isShown());
		assertFalse(kettle.findViewById(R.id.ll_right).isShown());
		// a status broadcast without extras or without a device id is not for this kettle
		kettle.sendBroadcast(new Intent(Comments.broadtoPur));
		kettle.sendBroadcast(new Intent(Comments.broadtoPur).putExtra("handleid", 0x42));
		shadowOf(Looper.getMainLooper()).idle();
		// a kettle screen opened again and closed takes its receiver with it
		long receivers = kettleReceivers();
		// A second screen runs its whole lifecycle; an unchanged count means destroy unregistered
		// its receiver.
		Robolectric.buildActivity(WaterKettleActivity.class, kettle.getIntent()).setup().pause().stop().destroy();
		assertEquals(receivers, kettleReceivers());
	}

	static long kettleReceivers() {
		// Counts registered receivers of the kettle's receiver type only.
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(r -> r.broadcastReceiver instanceof WaterKettleActivity.SendBroadCastReceiver).count();
	}

	@Test
	public void ledScreenModesBrightnessAndColour() {
		LedActivity led = open("客厅灯", LedActivity.class);
		assertEquals(R.drawable.brt_4, background(led, R.id.sb_brt));
		click(led, R.id.iv_mode_1);
		// Mode 1 shows both the brighter slider and the mode value in the SDK record.
		waitFor(() -> background(led, R.id.sb_brt) == R.drawable.brt_6 && sdkHas(LAMP, "lmpMod", 4));
		assertEquals(R.drawable.cct_4, background(led, R.id.sb_cct));
		// Slider 80 maps to brightness level 3 and 90 to level 4.
		drag(led.findViewById(R.id.sb_brt), 80);
		waitFor(() -> sdkHas(LAMP, "brtLvl", 3));
		drag(led.findViewById(R.id.sb_brt), 90);
		waitFor(() -> sdkHas(LAMP, "brtLvl", 4));
		drag(led.findViewById(R.id.sb_cct), 70);
		waitFor(() -> sdkHas(LAMP, "ctpMod", 2));
		click(led, R.id.iv_power);
		// Power off draws the empty brightness background and disables the slider.
		waitFor(() -> background(led, R.id.sb_brt) == R.drawable.brt_0);
		assertEquals(R.drawable.cct_2, background(led, R.id.sb_cct));
		assertFalse(led.findViewById(R.id.sb_brt).isEnabled());
		assertEquals("请先打开电源", tip(led, R.id.iv_mode_2));
		// a model 2 lamp has a single colour temperature
		Device lamp = SyncRSPDataPerference.instance().getDeviceById(LAMP);
		lamp.setModel(2);
		SyncRSPDataPerference.instance().addOneDeviceToDeviceList(lamp, false);
		// The first two broadcasts lack the handleid and "deciceid" extras; only the third names
		// this lamp and redraws it as model 2.
		led.sendBroadcast(new Intent("toDevice"));
		led.sendBroadcast(new Intent("toDevice").putExtra("handleid", 66));
		led.sendBroadcast(new Intent("toDevice").putExtra("handleid", 66).putExtra("deciceid", LAMP));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.cct_0, background(led, R.id.sb_cct));
		assertFalse(led.findViewById(R.id.sb_cct).isEnabled());
	}

	@Test
	public void tvAndAirConditionerRemotesSendLearnedCodes() {
		MainActivity main = logIn(OWNER_PN, PWD);
		StudyTVNewActivity tv = open(main, "电视", StudyTVNewActivity.class);
		click(tv, R.id.ll_tv_power);
		// sent(1) checks only the newest code, so each press must produce its own code.
		waitFor(() -> sent(1).equals(Arrays.asList("2600a0tv00")));
		click(tv, R.id.iv_voice_a);
		waitFor(() -> sent(1).equals(Arrays.asList("2600a0tv02")));
		assertEquals("没有学习命令码，请先设置命令", tip(tv, R.id.iv_voice_no));
		// Finished so the next grid click starts from Home again.
		tv.finish();
		StudyConditionNewActivity ac = open(main, "空调", StudyConditionNewActivity.class);
		click(ac, R.id.ll_power_on);
		waitFor(() -> sent(1).equals(Arrays.asList("2600a0ac01")));
		click(ac, R.id.iv_cold3);
		waitFor(() -> sent(1).equals(Arrays.asList("2600a0ac10")));
		assertEquals("没有学习命令码，请先设置命令", tip(ac, R.id.iv_warm1));
	}

	@Test
	public void switchRemoteWaysAndAll() {
		SwitchActivity sw = open("二路开关", SwitchActivity.class);
		// A two-way switch shows the second way's row but not the third's.
		assertTrue(sw.findViewById(R.id.ll_way2).isShown());
		assertFalse(sw.findViewById(R.id.ll_way3).isShown());
		click(sw, R.id.btn_way1_on);
		waitFor(() -> sent(1).equals(Arrays.asList("b2c3rf0102")));
		assertEquals(sw.getResources().getColor(R.color.pink), ((TextView) sw.findViewById(R.id.tv_way1_on)).getCurrentTextColor());
		click(sw, R.id.ll_all_off);
		// All off sends one code per way, first way first.
		waitFor(() -> sent(2).equals(Arrays.asList("b2c3rf0103", "b2c3rf0105")));
		int blue = sw.getResources().getColor(R.color.blue);
		assertEquals(blue, ((TextView) sw.findViewById(R.id.tv_way1_off)).getCurrentTextColor());
		assertEquals(blue, ((TextView) sw.findViewById(R.id.tv_way2_off)).getCurrentTextColor());
		click(sw, R.id.ll_all_on);
		waitFor(() -> sent(2).equals(Arrays.asList("b2c3rf0102", "b2c3rf0104")));
		click(sw, R.id.tv_return);
		// Leaving the screen stores power status 1 for the switch device.
		assertEquals(1, (int) SyncRSPDataPerference.instance().getDeviceById("rf00000000000032").getPowStatus());
	}

	@Test
	public void productLogoIsFetchedSavedAndShown() {
		// The saved logo's file name is the MD5 of this key string.
		String md5 = Md5Util.Md5_32("ixtatra_1.0_5");
		MainActivity main = logIn(OWNER_PN, PWD);
		WaterHeaterActivity heater = open(main, "厨房热水器", WaterHeaterActivity.class);
		ImageView logo = heater.findViewById(R.id.iv_logo);
		File saved = new File(Comments.BasePath + Comments.LogoPath + md5 + ".jpg");
		// Waits for both the decoded bitmap and the file written to disk.
		waitFor(() -> logo.getDrawable() instanceof BitmapDrawable && saved.exists());
		logo.performClick();
		// Clicking the logo starts a VIEW intent for the product link.
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.com/heater", view.getDataString());
		heater.finish();
		WaterHeaterActivity again = open(main, "厨房热水器", WaterHeaterActivity.class);
		// The reopened screen shows a bitmap logo again.
		assertTrue(((ImageView) again.findViewById(R.id.iv_logo)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void failedCommandsTellWhyAndRollTheSliderBack() {
		LedActivity led = open("客厅灯", LedActivity.class);
		SeekBar bar = led.findViewById(R.id.sb_brt);
		// Commands to the lamp now fail as unreachable.
		SdkDeviceManager.INSTANCE.setOutOfReach(LAMP);
		ShadowToast.reset();
		drag(bar, 170);
		assertEquals("操作失败，请检查设备!!!", tip());
		// The failed drag rolls the slider back to its earlier brt_4 background.
		waitFor(() -> background(led, R.id.sb_brt) == R.drawable.brt_4);
		ShadowToast.reset();
		click(led, R.id.iv_power);
		assertEquals("操作失败，请检查设备!!!", tip());
		// Called with no ids before the busy flag is set.
		SdkDeviceManager.INSTANCE.setOutOfReach();
		SdkDeviceManager.INSTANCE.setBusy(true);
		assertEquals("请求过于频繁!", tip(led, R.id.iv_mode_1));
		// No failed command changed the SDK's brightness level.
		assertTrue(sdkHas(LAMP, "brtLvl", 4));
	}
}
