/*
 * Exercises each device control screen under Robolectric. `open` logs in as the seeded owner,
 * finds the device's row on Home by its id, clicks it, and waits until the device SDK's watch list
 * holds the device. Then a test taps controls and checks both the screen and the SDK copy of the
 * device. On screen it checks drawable resource ids, shown texts and tips; in the SDK it checks
 * power status and the `extStatus` maps. Helpers read static singletons
 * (`SdkDeviceManager.INSTANCE`, `SyncRSPDataPerference`, the latest `ShadowDialog`), so they only
 * work once the screen or dialog they read is open.
 */
package com.ixtatra.android.smartmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixtatra.android.smartmgr.activity.CurtainControlActivity;
import com.ixtatra.android.smartmgr.activity.DisinfectActivity;
import com.ixtatra.android.smartmgr.activity.ExtensionSocketActivity;
import com.ixtatra.android.smartmgr.activity.ExtensionSocketConfigActivity;
import com.ixtatra.android.smartmgr.activity.ExtensionSocketTimeActivity;
import com.ixtatra.android.smartmgr.activity.MainActivity;
import com.ixtatra.android.smartmgr.activity.PurifierNewThreeActivity;
import com.ixtatra.android.smartmgr.activity.SocketControlActivity;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.widget.wheel.WheelView;
import com.ixtatra.smartmgr.entities.db.Device;
import com.jasperfect.iot.client.sdk.SdkDeviceManager;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/** The device control screens, each opened from Home for the owner's seeded device of its type. */
public class ControlTest extends AppTest {
	/**
	 * Seeded device ids, one per control screen. Tests find devices by these ids, never by their
	 * display names.
	 */
	static final String SOCKET = "bl00000000000030", CURTAIN = "ix00000000000034", STRIP = "ix00000000000039",
			PURIFIER = "ix00000000000001", CABINET = "ix00000000000007";

	/** Logs in as the owner and clicks the device on Home (listId: its grid or purifier list); returns the screen opened. */
	static <T extends Activity> T open(String deviceId, int listId, Class<T> screen) {
		MainActivity main = logIn(OWNER_PN, PWD);
		// Home fills its lists after login, so this polls until the id appears. `position` gives
		// -1 while the view or its adapter is still null or empty.
		waitFor(() -> position(main.findViewById(listId), deviceId) >= 0);
		AdapterView<?> list = main.findViewById(listId);
		int p = position(list, deviceId);
		// The adapter builds a fresh row (`convertView` null), so no laid-out child is needed. The
		// position doubles as the item id.
		list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
		T activity = next(screen);
		// Commands go out through the SDK, which only knows watched devices, and `sdk` returns
		// null until the device is watched.
		waitFor(() -> sdk(deviceId) != null);
		return activity;
	}

	/**
	 * Linear search by `Device` id that returns the first match, or -1 when the list, its adapter
	 * or a match is missing. The cast assumes every adapter item is a `Device`.
	 */
	private static int position(AdapterView<?> list, String deviceId) {
		for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (((Device) list.getAdapter().getItem(i)).getId().equals(deviceId)) {
				return i;
			}
		}
		return -1;
	}

	/** The device as the device SDK holds it. */
	static Device sdk(String deviceId) {
		// Null until the SDK watches the device. If ids repeat, the first entry wins.
		return SdkDeviceManager.INSTANCE.getWatchList().stream().filter(d -> d.getId().equals(deviceId)).findFirst().orElse(null);
	}

	static String sdkStatus(String deviceId, int index, String key) {
		// `String.valueOf` lets tests compare numbers and strings alike: a stored 1 gives "1", and
		// a missing key gives "null". It throws if the device is not watched.
		return String.valueOf(sdk(deviceId).getExtStatus().get(index).get(key));
	}

	static int image(View view) {
		// Gives the resource id the drawable was inflated from, so tests compare it with
		// `R.drawable` constants. The view must be an `ImageView`.
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	/** Scrolls the open TimerPickDialog's picker to index and presses its 确定 button. */
	static void pick(int index) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		NumberPicker picker = dialog.findViewById(R.id.dayPicker1);
		picker.setValue(index);
		// `NumberPicker.setValue` does not notify listeners, so the dialog's listener is called by
		// hand (old value 0) to record the pick.
		shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 0, index);
		TextView neg = dialog.findViewById(R.id.btn_neg);
		// The 确定 label can sit on either button, so whichever of `btn_neg` and `btn_pos` carries
		// it is tapped.
		tap(neg.getText().toString().equals("确定") ? neg : dialog.findViewById(R.id.btn_pos));
	}

	/** Brings the activity back to the front, as when the screen above it closes. */
	static void resume(Activity activity) {
		// Calls `onResume` directly, so the screen re-reads state that a screen above it saved
		// before finishing.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
	}

	@Test
	public void socketSwitchesOffAndOn() {
		SocketControlActivity screen = open(SOCKET, R.id.gv_device, SocketControlActivity.class);
		View socket = screen.findViewById(R.id.iv_socket_on_off);
		// The socket is seeded as on; each tap on `rl_socket_new` toggles it.
		assertEquals(R.drawable.socket_big_open, image(socket));
		tap(screen.findViewById(R.id.rl_socket_new));
		// The image changes only after the command's reply, hence the wait before reading power
		// status.
		waitFor(() -> image(socket) == R.drawable.socket_big_close);
		assertEquals(0, (int) sdk(SOCKET).getPowStatus());
		tap(screen.findViewById(R.id.rl_socket_new));
		waitFor(() -> image(socket) == R.drawable.socket_big_open);
		assertEquals(1, (int) sdk(SOCKET).getPowStatus());
	}

	@Test
	public void curtainClosesOpensAndPauses() {
		CurtainControlActivity screen = open(CURTAIN, R.id.gv_device, CurtainControlActivity.class);
		// The pause icon also shows the curtain state: `curtain_c` after close, `curtain_o` after
		// open.
		View curtain = screen.findViewById(R.id.iv_cur_pause);
		tap(screen.findViewById(R.id.iv_cur_close));
		waitFor(() -> image(curtain) == R.drawable.curtain_c);
		assertEquals("0", sdkStatus(CURTAIN, 0, "sw"));
		tap(screen.findViewById(R.id.iv_cur_open));
		waitFor(() -> image(curtain) == R.drawable.curtain_o);
		assertEquals("1", sdkStatus(CURTAIN, 0, "sw"));
		tap(curtain);
		// Pause is awaited as "3" in the locally synced copy and then checked in the SDK. Power
		// stays 1 through all three commands.
		waitFor(() -> "3".equals(String.valueOf(SyncRSPDataPerference.instance().getDeviceById(CURTAIN).getExtStatus().get(0).get("sw"))));
		assertEquals("3", sdkStatus(CURTAIN, 0, "sw"));
		assertEquals(1, (int) sdk(CURTAIN).getPowStatus());
	}

	/**
	 * `getChildAt` counts laid-out rows only, so `row` is a visible index.
	 */
	static int mark(ListView rows, int row) {
		return image(rows.getChildAt(row).findViewById(R.id.iv_mark));
	}

	@Test
	public void powerStripSwitchesAllOutletsAndOne() {
		ExtensionSocketActivity screen = open(STRIP, R.id.gv_device, ExtensionSocketActivity.class);
		ListView rows = screen.findViewById(R.id.lv_sockets);
		// The strip has three outlet rows; the wait covers their layout.
		waitFor(() -> rows.getChildCount() == 3);
		tap(screen.findViewById(R.id.ll_all_off));
		// The first and last rows stand in for all three.
		waitFor(() -> mark(rows, 0) == R.drawable.extension_socket_mark_off && mark(rows, 2) == R.drawable.extension_socket_mark_off);
		assertEquals(0, (int) sdk(STRIP).getPowStatus());
		tap(rows.getChildAt(1));
		waitFor(() -> mark(rows, 1) == R.drawable.extension_socket_mark_on);
		// Outlet state sits one map after its row, because map 0 belongs to the whole strip. So
		// tapping row 1 sets `extStatus[2]` to "1", while row 0's map 1 stays "0".
		assertEquals("1", sdkStatus(STRIP, 2, "sw"));
		assertEquals("0", sdkStatus(STRIP, 1, "sw"));
		tap(screen.findViewById(R.id.ll_all_on));
		waitFor(() -> mark(rows, 0) == R.drawable.extension_socket_mark_on && mark(rows, 2) == R.drawable.extension_socket_mark_on);
		assertEquals(1, (int) sdk(STRIP).getPowStatus());
	}

	@Test
	public void lowPowerCutOffIsSavedAndShown() {
		ExtensionSocketActivity strip = open(STRIP, R.id.gv_device, ExtensionSocketActivity.class);
		// On the strip screen `tv_save` opens the config screen.
		tap(strip.findViewById(R.id.tv_save));
		ExtensionSocketConfigActivity config = next(ExtensionSocketConfigActivity.class);
		// Switching the cut-off on shows the default 0.5 w threshold. `pick(2)` then gives 2.0 w.
		tap(config.findViewById(R.id.switchbutton_onoff));
		assertShown(config, "当功率小于0.5w自动断电");
		tap(config.findViewById(R.id.ll_showdialog));
		pick(2);
		assertShown(config, "当功率小于2.0w自动断电");
		tap(config.findViewById(R.id.tv_save));
		waitForTip("保存成功！");
		assertTrue(config.isFinishing());
		// The cut-off flag lives in the strip-wide map 0.
		assertEquals("1", sdkStatus(STRIP, 0, "watMod"));
		resume(strip);
		// After resume the strip screen shows the saved threshold.
		assertShown(strip, "已开启功率小于2.0w自动断电");
	}

	@Test
	public void lowPowerCutOffFailsWhileTheStripIsOutOfReach() {
		ExtensionSocketActivity strip = open(STRIP, R.id.gv_device, ExtensionSocketActivity.class);
		tap(strip.findViewById(R.id.tv_save));
		ExtensionSocketConfigActivity config = next(ExtensionSocketConfigActivity.class);
		tap(config.findViewById(R.id.switchbutton_onoff));
		// From here the SDK fails commands to the strip. The save tip is then 保存失败, the config
		// screen stays open and `watMod` stays "0".
		SdkDeviceManager.INSTANCE.setOutOfReach(STRIP);
		tap(config.findViewById(R.id.tv_save));
		waitForTip("保存失败！");
		assertFalse(config.isFinishing());
		assertEquals("0", sdkStatus(STRIP, 0, "watMod"));
	}

	/** Opens the first outlet's timer, returns what it shows, and saves it moved the given hours on. */
	static String setTimer(ExtensionSocketActivity strip, int hours) {
		ListView rows = strip.findViewById(R.id.lv_sockets);
		waitFor(() -> rows.getChildCount() == 3);
		tap(rows.getChildAt(0).findViewById(R.id.iv_setting));
		ExtensionSocketTimeActivity timer = next(ExtensionSocketTimeActivity.class);
		// Read before the wheel moves, so it is the timer as stored.
		String shown = text(timer, R.id.tv_show_tips);
		WheelView hour = timer.findViewById(R.id.wv_hour);
		// The wheel wraps at 24; for example, 23 + 2 gives item 1.
		hour.setCurrentItem((hour.getCurrentItem() + hours) % 24);
		tap(timer.findViewById(R.id.tv_save));
		// Saving finishes the timer screen asynchronously.
		waitFor(timer::isFinishing);
		resume(strip);
		return shown;
	}

	@Test
	public void outletTimerIsSavedAndShown() {
		ExtensionSocketActivity strip = open(STRIP, R.id.gv_device, ExtensionSocketActivity.class);
		// A fresh outlet shows 0 minutes. Moving 2 hours saves `mins1` = 2 × 60 = 120 in map 1,
		// the first outlet's map.
		assertEquals("定时己设置设备于0分钟后开启", setTimer(strip, 2));
		assertEquals("保存成功！", tip());
		assertEquals("120", sdkStatus(STRIP, 1, "mins1"));
		waitFor(() -> visibleTexts(strip).contains("设备2小时0分钟后开启"));
		// the screen then starts on the close timer, set an hour ahead, which runs first
		setTimer(strip, 1);
		assertEquals("60", sdkStatus(STRIP, 1, "mins2"));
		waitFor(() -> visibleTexts(strip).contains("设备1小时0分钟后关闭"));
		// Adding 0 hours saves nothing new, so the returned text is the stored close timer.
		assertEquals("定时己设置设备于1小时0分钟后关闭", setTimer(strip, 0));
	}

	/** Taps the purifier's fan level bar on the level's segment. */
	static void tapLevel(PurifierNewThreeActivity screen, int level) {
		View bar = screen.findViewById(R.id.pur_rb_level);
		// The bar is split into four equal segments and x lands in the middle of one. On a 400 px
		// bar, level 4 gives 400 × 3.5 / 4 = 350.
		float x = bar.getWidth() * (level - 0.5f) / 4;
		long t = SystemClock.uptimeMillis();
		// A down followed by an up at the same point and time makes one tap. Meta state is 0.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
	}

	@Test
	public void purifierSetsModeLevelTimerDisinfectAndAnion() {
		PurifierNewThreeActivity screen = open(PURIFIER, R.id.lv_device, PurifierNewThreeActivity.class);
		// The purifier is seeded in auto mode.
		assertEquals(R.drawable.pur_auto_on, image(screen.findViewById(R.id.pur_iv_auto)));
		tapLevel(screen, 4);
		waitFor(() -> "4".equals(sdkStatus(PURIFIER, 0, "arpLvl")));
		// The chosen level's label turns `little_blue` once the SDK has level "4".
		waitFor(() -> ((TextView) screen.findViewById(R.id.pur_tv_level4)).getCurrentTextColor() == screen.getResources().getColor(R.color.little_blue));
		tap(screen.findViewById(R.id.iv_pur_timer));
		// Picker index 1 sets one hour: `mins` = 60 and the text reads 1时0分.
		pick(1);
		waitFor(() -> screen.findViewById(R.id.tv_water_warn).isShown());
		assertEquals("  设备于1时0分后关闭", text(screen, R.id.tv_water_warn));
		assertEquals("60", sdkStatus(PURIFIER, 0, "mins"));
		tap(screen.findViewById(R.id.iv_kill));
		waitFor(() -> image(screen.findViewById(R.id.iv_kill)) == R.drawable.pur_kill_on);
		tap(screen.findViewById(R.id.iv_anion));
		waitFor(() -> image(screen.findViewById(R.id.iv_anion)) == R.drawable.pur_anion_on);
		assertEquals("1", sdkStatus(PURIFIER, 0, "arpDisinfect"));
		assertEquals("1", sdkStatus(PURIFIER, 0, "arpAnion"));
		// given a fan level the purifier runs manually, as its later reports say
		assertEquals(R.drawable.pur_auto_off, image(screen.findViewById(R.id.pur_iv_auto)));
		// Tapping auto puts `arpMod` back to "1".
		tap(screen.findViewById(R.id.pur_iv_auto));
		waitFor(() -> image(screen.findViewById(R.id.pur_iv_auto)) == R.drawable.pur_auto_on);
		assertEquals("1", sdkStatus(PURIFIER, 0, "arpMod"));
	}

	@Test
	public void purifierRefusesCommandsWhileOffOrLocked() {
		PurifierNewThreeActivity screen = open(PURIFIER, R.id.lv_device, PurifierNewThreeActivity.class);
		// The first power tap turns the seeded-on purifier off.
		tap(screen.findViewById(R.id.pur_iv_power));
		waitFor(() -> image(screen.findViewById(R.id.pur_iv_power)) == R.drawable.pur_power_off);
		assertEquals(0, (int) sdk(PURIFIER).getPowStatus());
		tap(screen.findViewById(R.id.iv_anion));
		// While off, commands are refused at once with a tip, so no wait is needed.
		assertEquals("请先开机!", tip());
		tap(screen.findViewById(R.id.pur_iv_power));
		waitFor(() -> image(screen.findViewById(R.id.pur_iv_power)) == R.drawable.pur_power_on);
		tap(screen.findViewById(R.id.pur_iv_child));
		waitFor(() -> image(screen.findViewById(R.id.pur_iv_child)) == R.drawable.pur_lock_on);
		// With the child lock on, the level bar is refused.
		tapLevel(screen, 1);
		assertEquals("请先解锁!", tip());
		tap(screen.findViewById(R.id.pur_iv_power));
		// Power is locked as well, so the tap leaves it on.
		assertEquals(R.drawable.pur_power_on, image(screen.findViewById(R.id.pur_iv_power)));
		// The lock is released through its text label, not the icon.
		tap(screen.findViewById(R.id.pur_tv_child));
		waitFor(() -> image(screen.findViewById(R.id.pur_iv_child)) == R.drawable.pur_lock_off);
		Map<String, Object> status = sdk(PURIFIER).getExtStatus().get(0);
		// All four values are joined so a failure shows every one. Anion and lock stay 0, the
		// level stays 2 and power is 1, so neither refused command went through.
		assertEquals("0 2 0 1", status.get("arpAnion") + " " + status.get("arpLvl") + " " + status.get("lock") + " " + sdk(PURIFIER).getPowStatus());
	}

	@Test
	public void cabinetRunsItsModesFanAndUltrasonic() {
		DisinfectActivity screen = open(CABINET, R.id.gv_device, DisinfectActivity.class);
		// The cabinet starts in standby.
		assertShown(screen, "设备处于待机状态\n可按开关键使用");
		tap(screen.findViewById(R.id.iv_sw));
		// After power on the switch shows `dy_off` and level 1.
		waitFor(() -> image(screen.findViewById(R.id.iv_sw)) == R.drawable.dy_off);
		assertEquals(R.drawable.level_1, image(screen.findViewById(R.id.iv_jh_level)));
		assertEquals(1, (int) sdk(CABINET).getPowStatus());
		tap(screen.findViewById(R.id.iv_rq));
		// Two taps on `iv_rq` step to level 2, shown as 20. In the SDK this is mode 11, level 12.
		tap(screen.findViewById(R.id.iv_rq));
		assertEquals(R.drawable.level_2, image(screen.findViewById(R.id.iv_rq_level)));
		assertShown(screen, "20");
		waitFor(() -> "11_12".equals(sdkStatus(CABINET, 0, "dscMod") + "_" + sdkStatus(CABINET, 0, "dscLvl")));
		tap(screen.findViewById(R.id.iv_fs));
		waitFor(() -> image(screen.findViewById(R.id.iv_sc_fs)) == R.drawable.fs_b_1);
		// the cabinet's report after the fan change still runs the programme of mode 11 level 12
		assertShown(screen, "20");
		assertEquals(R.drawable.level_2, image(screen.findViewById(R.id.iv_rq_level)));
		// The ultrasonic control is accepted here, leaving `ultLvl` 12 beside `fanLvl` 11.
		tap(screen.findViewById(R.id.iv_dw));
		waitFor(() -> image(screen.findViewById(R.id.iv_sc_dw)) == R.drawable.dw_b_2);
		assertEquals("12 11", sdkStatus(CABINET, 0, "ultLvl") + " " + sdkStatus(CABINET, 0, "fanLvl"));
		// Power off goes back to standby and sets `dscMod` to "0".
		tap(screen.findViewById(R.id.iv_sw));
		waitFor(() -> visibleTexts(screen).contains("设备处于待机状态\n可按开关键使用"));
		assertEquals("0", sdkStatus(CABINET, 0, "dscMod"));
	}

	@Test
	public void cabinetGuardsItsControls() {
		DisinfectActivity screen = open(CABINET, R.id.gv_device, DisinfectActivity.class);
		// Fan changes are refused while the cabinet is off.
		tap(screen.findViewById(R.id.iv_fs));
		assertEquals("请先开机", tip());
		tap(screen.findViewById(R.id.iv_sw));
		waitFor(() -> image(screen.findViewById(R.id.iv_sw)) == R.drawable.dy_off);
		// `iv_dw` is refused while ultrasonic is off.
		tap(screen.findViewById(R.id.iv_dw));
		assertEquals("请先打开超声波", tip());
		// The `iv_wb` programme gives level 3, that is mode 11, level 13. After it, the same
		// `iv_dw` tap is accepted.
		tap(screen.findViewById(R.id.iv_wb));
		assertEquals(R.drawable.level_3, image(screen.findViewById(R.id.iv_rq_level)));
		waitFor(() -> "11_13".equals(sdkStatus(CABINET, 0, "dscMod") + "_" + sdkStatus(CABINET, 0, "dscLvl")));
		tap(screen.findViewById(R.id.iv_dw));
		waitFor(() -> "12".equals(sdkStatus(CABINET, 0, "ultLvl")));
	}
}
