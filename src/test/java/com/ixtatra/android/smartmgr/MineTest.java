/*
 * Robolectric tests that drive the Mine tab and the screens it opens as a user would. Each test
 * logs in as the owner through mineTab, finds views by their shown text, taps them, and checks
 * texts, tips and what the server stores. A child screen opened by a tap is picked up with next or
 * nextController. After it finishes, the parent is walked through comeBack so its resume code
 * reloads what changed. The user in MemoryCache is shared across tests and is reset before each
 * one, and ShareMessageTest reuses the static helpers.
 */
package com.ixtatra.android.smartmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtatra.android.smartmgr.activity.ChangeMobileNumberActivity;
import com.ixtatra.android.smartmgr.activity.ChangePasswordActivity;
import com.ixtatra.android.smartmgr.activity.CopyRightActivity;
import com.ixtatra.android.smartmgr.activity.LoginActivity;
import com.ixtatra.android.smartmgr.activity.MainActivity;
import com.ixtatra.android.smartmgr.activity.PropertyActivity;
import com.ixtatra.android.smartmgr.activity.SceneActivity;
import com.ixtatra.android.smartmgr.activity.SceneSettingActivity;
import com.ixtatra.android.smartmgr.activity.SettingActivity;
import com.ixtatra.android.smartmgr.activity.ZoneListActivity;
import com.ixtatra.android.smartmgr.activity.ZoneSettingActivity;
import com.ixtatra.android.smartmgr.preferences.UserPreferences;
import com.ixtatra.android.smartmgr.util.MemoryCache;

import java.util.Arrays;

import de.devland.esperandro.Esperandro;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.CloudServer;

/** The Mine tab: profile, password, mobile number, zones, scenes and logging out. */
public class MineTest extends AppTest {
	/**
	 * MemoryCache is set through a static method, so a user left by an earlier test, with its
	 * change flag, would otherwise reach the next test; propertyRejectsUnsafeNameAndBadEmail reads
	 * that flag.
	 */
	@Before
	public void clearCachedUser() {
		MemoryCache.setUser(null);
	}

	/** Logs in as the owner and opens the Mine tab as MainActivity does. */
	static MainActivity mineTab() {
		MainActivity main = logIn(OWNER_PN, PWD);
		click(main, R.id.fl_mine);
		// The zone list row only shows once the Mine tab's content is up, so later taps don't run
		// against the previous tab.
		waitFor(() -> visibleTexts(main).contains("我的区域列表"));
		return main;
	}

	/**
	 * Mimics returning from a child screen, so whatever the activity does on restart or resume
	 * runs; idling the main looper then runs the work that code posted.
	 */
	static void comeBack(ActivityController<?> c) {
		c.pause().stop().restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Like find(), but only a view that is shown. */
	static View findShown(View v, String text) {
		// isShown is false if this view or any ancestor is hidden, so texts on other tabs never
		// match.
		if (v.isShown() && v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		// Depth first in child order, so the first match wins: where a text appears twice, as 设置
		// does on the Mine tab, the earlier one in the tree is returned.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = findShown(((ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** Taps the text as a person would: the clickable view or list row holding it. */
	static void tap(View root, String text) {
		View v = findShown(root, text);
		assertNotNull(text, v);
		// Climbs to the first ancestor with a click listener, or stops at a list row (a view whose
		// parent is an AdapterView), since rows answer to the list's item click rather than to
		// their own listener.
		while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		if (v.hasOnClickListeners()) {
			v.performClick();
		} else {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			// The position comes from the list, so the item click carries the same position and id
			// a real touch would.
			int p = list.getPositionForView(v);
			list.performItemClick(v, p, list.getItemIdAtPosition(p));
		}
		// Runs posted work, such as started activities or dialogs, before the caller checks the
		// result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tap(Activity a, String text) {
		tap(a.getWindow().getDecorView(), text);
	}

	static void longTap(Activity a, String text) {
		View v = findShown(a.getWindow().getDecorView(), text);
		// Same climb as tap but for long clicks; unlike tap it does not idle the main looper
		// afterwards.
		while (!v.isLongClickable() && !(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		v.performLongClick();
	}

	static View dialog() {
		// The root of the latest shown dialog, so tap(View, String) can search inside a dialog.
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** From the Mine tab's settings row, once the account has loaded. */
	static ActivityController<SettingActivity> settings(MainActivity main) {
		tap(main, "设置");
		// The controller is returned rather than the activity so callers can run comeBack on it
		// later.
		ActivityController<SettingActivity> c = nextController(SettingActivity.class);
		waitFor(() -> visibleTexts(c.get()).contains("修改帐号 :"));
		return c;
	}

	/** Edits a value on the PropertyActivity the app opened and saves it. */
	static PropertyActivity property(String value) {
		// Takes the PropertyActivity started by the previous tap, so the caller must have opened
		// one; it is returned so a test can check that it stayed open after rejected input.
		PropertyActivity p = next(PropertyActivity.class);
		type(p, R.id.et_value, value);
		click(p, R.id.btn_submit);
		return p;
	}

	static void saveWithOriginalPassword(SettingActivity s, String pwd) {
		click(s, R.id.btn_submit);
		// Submitting opens an alert whose custom view is cast straight to the EditText for the
		// original password, which is filled in and confirmed.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(pwd);
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void mineTabShowsNicknameAndRows() {
		MainActivity main = mineTab();
		// Texts in tree order: nickname, the settings link beside it, then the list rows, so 设置
		// appears twice and tap(main, "设置") takes the first.
		assertEquals(Arrays.asList("小明", "设置", "我的区域列表", "我的情景列表", "设置", "关于我们", "汉拓商城", "退出登录"),
				visibleTexts(main).subList(0, 8));
		tap(main, "关于我们");
		assertEquals(CopyRightActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logOutReturnsToLoginWithLoginDataCleared() {
		MainActivity main = mineTab();
		// Read before logging out, because logout empties the key.
		String key = Esperandro.getPreferences(UserPreferences.class, main).securityKey();
		click(main, R.id.btn_logout);
		next(LoginActivity.class);
		assertEquals("", Esperandro.getPreferences(UserPreferences.class, main).securityKey());
		// Polls until the server answers the old key with code -99, so logout ended the session on
		// the server too and not only in preferences.
		waitFor(() -> server("GET", "/acc/view?uid=ac00000000000001&security=" + key, null).contains("\"code\":-99"));
	}

	@Test
	public void profileSavesEditedNicknameAndEmail() {
		MainActivity main = mineTab();
		ActivityController<SettingActivity> c = settings(main);
		assertShown(c.get(), OWNER_PN);
		assertShown(c.get(), "xiaoming@example.com");
		tap(c.get(), "小明");
		property("大明");
		// Each edit returns through comeBack so the settings screen shows the new value before the
		// next tap searches for text.
		comeBack(c);
		tap(c.get(), "xiaoming@example.com");
		property("daming@example.com");
		comeBack(c);
		assertShown(c.get(), "大明");
		// The edits are held until this save, which needs the original password.
		saveWithOriginalPassword(c.get(), PWD);
		waitForTip("保存成功");
		click(c.get(), R.id.tv_return);
		// Reselecting the Mine tab makes it show the saved nickname.
		click(main, R.id.fl_mine);
		waitFor(() -> visibleTexts(main).contains("大明"));
		ActivityController<SettingActivity> again = settings(main);
		assertShown(again.get(), "daming@example.com");
	}

	@Test
	public void profileSaveNeedsAChangeAndTheOriginalPassword() {
		MainActivity main = mineTab();
		// Makes the server fail the account view request, so this SettingActivity opens without
		// account data; the later settings call finds the nickname again.
		server("POST", "/standin/fail?route=GET%20/acc/view", null);
		tap(main, "设置");
		SettingActivity unloaded = next(SettingActivity.class);
		// With nothing loaded, submitting reports that nothing changed, and a loaded but unedited
		// screen below gives the same tip.
		click(unloaded, R.id.btn_submit);
		waitForTip("未作修改无需保存");
		click(unloaded, R.id.tv_return);
		ActivityController<SettingActivity> c = settings(main);
		click(c.get(), R.id.btn_submit);
		waitForTip("未作修改无需保存");
		tap(c.get(), "小明");
		property("大明");
		comeBack(c);
		// An empty original password and a wrong one give different tips.
		saveWithOriginalPassword(c.get(), "");
		waitForTip("请输入原始密码");
		saveWithOriginalPassword(c.get(), "654321");
		waitForTip("原始密码错误");
	}

	@Test
	public void propertyRejectsUnsafeNameAndBadEmail() {
		MainActivity main = mineTab();
		ActivityController<SettingActivity> c = settings(main);
		tap(c.get(), "小明");
		// The space and '!' make the name invalid, and the PropertyActivity stays open to be
		// corrected.
		PropertyActivity p = property("大 明!");
		waitForTip("输入非法，请重新输入");
		assertEquals(false, p.isFinishing());
		tap(c.get(), "xiaoming@example.com");
		p = property("daming@");
		waitForTip("输入非法，请重新输入");
		assertEquals(false, p.isFinishing());
		// Rejected input leaves the cached user unmarked as changed.
		assertEquals(false, MemoryCache.getUser().isChange());
	}

	@Test
	public void changePasswordThenLogInWithIt() {
		MainActivity main = mineTab();
		ActivityController<SettingActivity> c = settings(main);
		// 未修改 becomes 已修改 once a new password waits to be saved.
		assertShown(c.get(), "未修改");
		tap(c.get(), "修改密码 :");
		ChangePasswordActivity cp = next(ChangePasswordActivity.class);
		click(cp, R.id.btn_submit);
		assertEquals("请输入密码", tip());
		type(cp, R.id.et_password, "abcdef");
		type(cp, R.id.et_repeat_password, "abcdeg");
		click(cp, R.id.btn_submit);
		assertEquals("两次输入的密码不一致", tip());
		assertFalse(cp.isFinishing());
		type(cp, R.id.et_repeat_password, "abcdef");
		click(cp, R.id.btn_submit);
		// Matching entries close the screen at once; the password only reaches the server with the
		// later save, which the login at the end proves with code 0.
		assertTrue(cp.isFinishing());
		comeBack(c);
		assertShown(c.get(), "已修改");
		saveWithOriginalPassword(c.get(), PWD);
		waitForTip("保存成功");
		assertTrue(server("POST", "/acc/login?pn=" + OWNER_PN + "&pwd=abcdef", null).contains("\"code\":0"));
	}

	@Test
	public void changeMobileNumberWithCodeAndCountdown() throws Exception {
		MainActivity main = mineTab();
		ActivityController<SettingActivity> c = settings(main);
		tap(c.get(), OWNER_PN);
		String pn = "13900000009";
		ChangeMobileNumberActivity first = sendCode(pn);
		waitForTip("验证码已发送");
		// back and in again: the server says how long to wait, and the countdown goes on
		click(first, R.id.tv_return);
		tap(c.get(), OWNER_PN);
		ChangeMobileNumberActivity cm = sendCode(pn);
		// The tip now carries the server's wait after a comma, so only its start is fixed.
		assertTrue(tip(), tip().startsWith("验证码已发送,"));
		// CloudServer.code gives the code the server issued for this number.
		type(cm, R.id.et_validate_code, CloudServer.code(pn));
		type(cm, R.id.et_password, PWD);
		click(cm, R.id.btn_submit);
		waitForTip("修改成功");
		waitFor(cm::isFinishing);
		comeBack(c);
		waitFor(() -> visibleTexts(c.get()).contains(pn));
	}

	/** Asks for a code on the screen the app opened and waits for the button's countdown. */
	static ChangeMobileNumberActivity sendCode(String pn) {
		ChangeMobileNumberActivity cm = next(ChangeMobileNumberActivity.class);
		type(cm, R.id.et_mobile_number, pn);
		click(cm, R.id.btn_send_validate_code);
		TextView send = cm.findViewById(R.id.btn_send_validate_code);
		// The button text ending in 秒后重新发送 shows that the countdown started.
		waitFor(() -> send.getText().toString().endsWith("秒后重新发送"));
		return cm;
	}

	@Test
	public void zonesAddEditAndDelete() {
		MainActivity main = mineTab();
		tap(main, "我的区域列表");
		ActivityController<ZoneListActivity> c = nextController(ZoneListActivity.class);
		// The first two texts are skipped, and each zone shows its name followed by its device
		// count.
		assertEquals(Arrays.asList("客厅", "关联设备数:8", "厨房", "关联设备数:6"), visibleTexts(c.get()).subList(2, 6));
		click(c.get(), R.id.btn_add_bar);
		ActivityController<ZoneSettingActivity> zs = nextController(ZoneSettingActivity.class);
		click(zs.get(), R.id.rl_zone_name);
		property("卧室");
		comeBack(zs);
		// Tapping a device name adds it to the new zone, giving the count of 1 checked below.
		tap(zs.get(), "消毒柜");
		click(zs.get(), R.id.tv_save);
		waitFor(zs.get()::isFinishing);
		comeBack(c);
		// The new zone follows the two seeded ones, at texts 6 and 7.
		assertEquals(Arrays.asList("卧室", "关联设备数:1"), visibleTexts(c.get()).subList(6, 8));
		tap(c.get(), "卧室");
		ActivityController<ZoneSettingActivity> edit = nextController(ZoneSettingActivity.class);
		tap(edit.get(), "客厅净化器");
		click(edit.get(), R.id.tv_save);
		waitFor(edit.get()::isFinishing);
		comeBack(c);
		assertShown(c.get(), "关联设备数:2");
		// A long tap asks for confirmation in a dialog, and 确认 confirms the delete.
		longTap(c.get(), "卧室");
		tap(dialog(), "确认");
		waitFor(() -> !visibleTexts(c.get()).contains("卧室"));
	}

	@Test
	public void zoneWithoutANameIsNotSaved() {
		// Registered before logging in, so the nameless zone is in the list the app loads.
		server("POST", "/zone/reg?uid=ac00000000000001&security=seed-key-owner", "{\"name\":\"\"}");
		MainActivity main = mineTab();
		tap(main, "我的区域列表");
		ActivityController<ZoneListActivity> c = nextController(ZoneListActivity.class);
		((ListView) c.get().findViewById(R.id.lv_zone_list)).performItemClick(null, 2, 2);
		ZoneSettingActivity zs = next(ZoneSettingActivity.class);
		click(zs, R.id.tv_save);
		waitForTip("名字不能为空");
	}

	@Test
	public void scenesAddSetAndDelete() {
		MainActivity main = mineTab();
		tap(main, "我的情景列表");
		ActivityController<SceneActivity> c = nextController(SceneActivity.class);
		// Searching only under the grandparent of the 厨房 text picks that group's 添加 and not
		// another group's.
		tap((View) findShown(c.get().getWindow().getDecorView(), "厨房").getParent().getParent(), "添加");
		ActivityController<SceneSettingActivity> ss = nextController(SceneSettingActivity.class);
		tap(ss.get(), "消毒柜");
		// The device tap opens a list dialog; item 1 sets the device to 开启, which shows once the
		// looper runs.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertShown(ss.get(), "开启");
		click(ss.get(), R.id.rl_scene_name);
		property("做饭");
		comeBack(ss);
		assertShown(ss.get(), "做饭");
		click(ss.get(), R.id.tv_save);
		waitFor(ss.get()::isFinishing);
		comeBack(c);
		int i = visibleTexts(c.get()).indexOf("做饭");
		// The device count is the text right after the scene's name.
		assertEquals("关联设备 : 1个", visibleTexts(c.get()).get(i + 1));
		// A long tap starts selection mode, the tap selects the scene, and tv_delete removes it.
		longTap(c.get(), "做饭");
		tap(c.get(), "做饭");
		click(c.get(), R.id.tv_delete);
		waitFor(() -> !visibleTexts(c.get()).contains("做饭"));
	}

	@Test
	public void sceneDeviceNotSetAndSystemSceneName() {
		MainActivity main = mineTab();
		tap(main, "我的情景列表");
		ActivityController<SceneActivity> c = nextController(SceneActivity.class);
		tap(c.get(), "观影模式");
		ActivityController<SceneSettingActivity> ss = nextController(SceneSettingActivity.class);
		tap(ss.get(), "客厅灯");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		click(ss.get(), R.id.tv_save);
		waitFor(ss.get()::isFinishing);
		comeBack(c);
		int i = visibleTexts(c.get()).indexOf("观影模式");
		assertEquals("关联设备 : 1个", visibleTexts(c.get()).get(i + 1));
		tap(c.get(), "回家");
		SceneSettingActivity home = next(SceneSettingActivity.class);
		// 回家 is a system scene, so its name cannot be edited.
		click(home, R.id.rl_scene_name);
		waitForTip("系统情景名称不能修改");
	}
}
