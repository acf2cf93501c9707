/*
 * Robolectric tests for the Share and Message tabs, the new-message badge, About and the mall, run
 * against CloudServer after logging in. shareTab and messageTab log in and wait for a known text,
 * so each test starts on a loaded tab. Checks reach views by id or through row, then wait for the
 * list to reload. Switching to another tab and back shows that a change came from the server and
 * not only from the local list. Contacts is a content provider that picksANumberFromContacts
 * registers to answer the contact picker.
 */
package com.ixtatra.android.smartmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixtatra.android.smartmgr.activity.AboutActivity;
import com.ixtatra.android.smartmgr.activity.AlertMessageActivity;
import com.ixtatra.android.smartmgr.activity.CopyRightActivity;
import com.ixtatra.android.smartmgr.activity.IxtatraMallActivity;
import com.ixtatra.android.smartmgr.activity.MainActivity;
import com.ixtatra.android.smartmgr.activity.ShareMyDevicesActivity;
import com.ixtatra.android.smartmgr.util.Comments;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudServer;

/** The Share and Message tabs, the new-message badge, About and the mall. */
public class ShareMessageTest extends AppTest {
	/**
	 * A message in the owner's list; messageTab waits for it as the sign that the list loaded.
	 */
	private static final String WELCOME = "欢迎使用智能家居";

	@Test
	public void shareTabListsPartnersAndFindsAUserByNumber() {
		MainActivity main = shareTab();
		assertShown(main, "小红");
		type(main, R.id.et_mobile_number, EMPTY_PN);
		tap(main.findViewById(R.id.iv_share_search));
		ShareMyDevicesActivity share = next(ShareMyDevicesActivity.class);
		// A number without an account gives a 新用户 entry that carries that number.
		assertShown(share, "新用户");
		assertShown(share, "联系电话：" + EMPTY_PN);
	}

	@Test
	public void searchNeedsAValidNumberOfAnotherUser() {
		MainActivity main = shareTab();
		TextView number = main.findViewById(R.id.et_mobile_number);
		tap(main.findViewById(R.id.iv_share_search));
		// An empty field sets an error on the field itself instead of showing a tip.
		assertEquals("请输入手机号", number.getError().toString());
		// An unknown number and the owner's own number both count as no valid user.
		for (String pn : new String[] { "13912345678", OWNER_PN }) {
			number.setText(pn);
			tap(main.findViewById(R.id.iv_share_search));
			assertEquals("未找到有效的用户！", tip());
			// Clearing toasts keeps the next pass from matching the previous tip.
			ShadowToast.reset();
		}
	}

	@Test
	public void picksANumberFromContacts() {
		// Registered under the contacts authority so the URI of the picked contact reaches
		// Contacts.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		MainActivity main = shareTab();
		TextView number = main.findViewById(R.id.et_mobile_number);
		pickContact(main, "1", Activity.RESULT_OK);
		// Contact 1's spaced number arrives in the field as EMPTY_PN, with the spaces removed.
		assertEquals(EMPTY_PN, number.getText().toString());

		pickContact(main, "2", Activity.RESULT_OK);
		// Contact 2 has two numbers, so a chooser opens; item 1 is its second number, OWNER_PN.
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		picker.getListView().performItemClick(null, 1, 1);
		assertEquals(OWNER_PN, number.getText().toString());

		pickContact(main, "3", Activity.RESULT_OK);
		// Contact 3 has no number, and a cancelled pick gives the same tip.
		assertEquals("获取联系人电话失败,请手动输入手机号", tip());
		ShadowToast.reset();
		pickContact(main, "1", Activity.RESULT_CANCELED);
		assertEquals("获取联系人电话失败,请手动输入手机号", tip());
	}

	@Test
	public void partnerRowTextsCallsAndStopsSharing() {
		MainActivity main = shareTab();
		View row = row(main.findViewById(R.id.lv_expandable_share), "小红");
		// Expanding the row shows its message, call, share and delete buttons.
		row.findViewById(R.id.expandable_toggle_button).performClick();
		assertTrue(row.findViewById(R.id.iv_message1).isShown());
		row.findViewById(R.id.iv_message1).performClick();
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:" + PARTNER_PN, sms.getDataString());
		row.findViewById(R.id.iv_phone1).performClick();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + PARTNER_PN, call.getDataString());

		row.findViewById(R.id.iv_delete1).performClick();
		// The confirm dialog's button id comes from the com.ixtatra.android R class.
		ShadowDialog.getLatestDialog().findViewById(com.ixtatra.android.R.id.btn_pos).performClick();
		waitFor(() -> !visibleTexts(main).contains("小红"));
		// Leaving the tab and coming back reloads the list, so the partner staying gone shows the
		// server dropped the share.
		click(main, R.id.fl_message);
		click(main, R.id.fl_share);
		waitFor(() -> main.findViewById(R.id.lv_expandable_share).isShown());
		assertFalse(visibleTexts(main).contains("小红"));
	}

	@Test
	@Config(qualifiers = "h2000dp")
	public void choosesTheDevicesSharedWithAPartner() {
		MainActivity main = shareTab();
		View row = row(main.findViewById(R.id.lv_expandable_share), "小红");
		row.findViewById(R.id.expandable_toggle_button).performClick();
		row.findViewById(R.id.iv_share1).performClick();
		ShareMyDevicesActivity share = next(ShareMyDevicesActivity.class);
		waitFor(() -> visibleTexts(share).contains("红外遥控中心"));
		click(share, "客厅净化器");
		click(share, "红外遥控中心");
		click(share, "空调");
		tap(share.findViewById(R.id.tv_save));
		// The three clicks leave three devices shared with 小红, which her row shows after the
		// reload below.
		assertEquals("分享成功", tip());
		assertTrue(share.isFinishing());

		click(main, R.id.fl_message);
		click(main, R.id.fl_share);
		waitFor(() -> visibleTexts(main).contains("小红"));
		row = row(main.findViewById(R.id.lv_expandable_share), "小红");
		assertEquals("3", ((TextView) row.findViewById(R.id.tv_share_num)).getText().toString());
	}

	@Test
	@Config(qualifiers = "h2000dp")
	public void messageTabPagesByPullingUp() throws Exception {
		// Ten extra messages fill the first page and push the older share message onto the next
		// one, which is why it is missing before the pull.
		for (int i = 1; i <= 10; i++) {
			CloudServer.message(PARTNER_PN, "通知" + i);
		}
		MainActivity main = logIn(PARTNER_PN, PWD);
		click(main, R.id.fl_message);
		waitFor(() -> visibleTexts(main).contains("通知10"));
		assertTrue(visibleTexts(main).contains("通知1"));
		assertFalse(visibleTexts(main).contains("小明与您分享了设备【客厅净化器】"));
		// The pull asks for the next page, and the long click comes before that page arrives.
		pullUp(main.findViewById(R.id.lv_message));
		// picking messages to delete before the next page comes
		row(((PullToRefreshListView) main.findViewById(R.id.lv_message)).getRefreshableView(), "通知10").performLongClick();
		waitFor(() -> visibleTexts(main).contains("小明与您分享了设备【客厅净化器】"));
	}

	@Test
	public void approvingAShareRequestSharesTheDevice() {
		MainActivity main = messageTab(OWNER_PN);
		View row = row(((PullToRefreshListView) main.findViewById(R.id.lv_message)).getRefreshableView(), "同意");
		row.findViewById(R.id.btn_pos).performClick();
		// Once handled, both approve and refuse buttons lose their listeners.
		waitFor(() -> !row.findViewById(R.id.btn_pos).hasOnClickListeners());
		assertFalse(row.findViewById(R.id.btn_neg).hasOnClickListeners());

		click(main, R.id.fl_share);
		waitFor(() -> visibleTexts(main).contains("小红"));
		View partner = row(main.findViewById(R.id.lv_expandable_share), "小红");
		// The approved device raises 小红's shared count to 2.
		assertEquals("2", ((TextView) partner.findViewById(R.id.tv_share_num)).getText().toString());
	}

	@Test
	public void selectsAndDeletesMessages() {
		MainActivity main = messageTab(OWNER_PN);
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.lv_message)).getRefreshableView();
		row(list, WELCOME).performLongClick();
		// A long click enters selection mode and shows the delete bar; a click then selects the
		// row.
		assertTrue(main.findViewById(R.id.ll_delete).isShown());
		row(list, WELCOME).performClick();
		tap(main.findViewById(R.id.tv_delete));
		waitFor(() -> !visibleTexts(main).contains(WELCOME));
		assertTrue(main.findViewById(R.id.ll_navigation).isShown());

		row(list, "同意").performLongClick();
		// Select all and delete empties the list, and switching tabs and back shows the server is
		// empty too.
		tap(main.findViewById(R.id.ll_select_all));
		tap(main.findViewById(R.id.tv_delete));
		waitFor(() -> visibleTexts(main).contains("暂无消息"));
		click(main, R.id.fl_share);
		click(main, R.id.fl_message);
		waitFor(() -> visibleTexts(main).contains("暂无消息"));
	}

	@Test
	public void alarmPageClosesByItsLink() {
		MainActivity main = messageTab(OWNER_PN);
		row(((PullToRefreshListView) main.findViewById(R.id.lv_message)).getRefreshableView(), "历史截屏")
				.findViewById(R.id.btn_pos).performClick();
		AlertMessageActivity alert = next(AlertMessageActivity.class);
		WebView page = alert.findViewById(R.id.wv_message);
		// The alarm page loads the /alarm/goto address for the message's group.
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("/alarm/goto?groupId=gp00000000000001&"));
		// A plain http link leaves the page open; only the smartmgr scheme closes it.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1/other");
		assertFalse(alert.isFinishing());
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "smartmgr://suibian");
		assertTrue(alert.isFinishing());
	}

	@Test
	public void pushMessageSetsTheBadgeAndMessagesClearIt() throws Exception {
		MainActivity main = logIn(OWNER_PN, PWD);
		View badge = main.findViewById(R.id.tv_message_new);
		assertFalse(badge.isShown());
		CloudServer.message(OWNER_PN, "新的通知");
		// A push whose extra has messagetype MSG, with a new message waiting on the server, brings
		// up the badge; opening the Message tab clears it.
		PushAgent.deliver(main, new UMessage(new JSONObject("{\"extra\":{\"messagetype\":\"MSG\"}}")));
		waitFor(badge::isShown);
		click(main, R.id.fl_message);
		waitFor(() -> visibleTexts(main).contains("新的通知"));
		assertFalse(badge.isShown());
	}

	@Test
	public void aboutShowsVersionAgreementAndUpdateCheck() {
		MainActivity main = logIn(OWNER_PN, PWD);
		click(main, R.id.fl_mine);
		waitFor(() -> visibleTexts(main).contains("关于我们"));
		ListView mine = main.findViewById(R.id.lv_mine);
		// Position 3 is 关于我们, the fourth row after the zone, scene and settings rows, as
		// MineTest's row order shows.
		mine.performItemClick(row(mine, "关于我们"), 3, 3);
		CopyRightActivity about = next(CopyRightActivity.class);
		assertShown(about, "1.0");
		about.findViewById(R.id.rl_update).performClick();
		// With no newer version, the update check reports that the current one is the latest.
		assertEquals("没有更新,当前版本为最新版本", toast());
		about.findViewById(R.id.read_about).performClick();
		AboutActivity agreement = next(AboutActivity.class);
		assertTrue(text(agreement, R.id.about_content).startsWith("1. 本软件"));
	}

	@Test
	public void mallShowsItsAddress() {
		MineTest.tap(MineTest.mineTab(), "汉拓商城");
		IxtatraMallActivity mall = next(IxtatraMallActivity.class);
		assertShown(mall, "汉拓商城");
		// The mall page loads the address held in Comments.ixtatra_mall, and tv_save closes the
		// screen.
		assertEquals(Comments.ixtatra_mall, shadowOf((WebView) mall.findViewById(R.id.wv_mall)).getLastLoadedUrl());
		tap(mall.findViewById(R.id.tv_save));
		assertTrue(mall.isFinishing());
	}

	private static MainActivity shareTab() {
		MainActivity main = logIn(OWNER_PN, PWD);
		click(main, R.id.fl_share);
		// The partner's phone line appearing shows that the partner list has loaded.
		waitFor(() -> visibleTexts(main).contains("联系电话：" + PARTNER_PN));
		return main;
	}

	private static MainActivity messageTab(String pn) {
		MainActivity main = logIn(pn, PWD);
		click(main, R.id.fl_message);
		waitFor(() -> visibleTexts(main).contains(WELCOME));
		return main;
	}

	/** Clicks the nearest clickable view around the text. */
	private static void click(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		// Unlike MineTest.tap, this does not stop at list rows and does not idle the main looper.
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	private static void pickContact(MainActivity main, String contactId, int result) {
		tap(main.findViewById(R.id.iv_contact));
		// The contact icon must start an ACTION_PICK for a result, which is then answered with a
		// contact URI ending in contactId.
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);
		shadowOf(main).receiveResult(pick, result, new Intent().setData(contact));
		// Runs the result's handling, including any chooser dialog, before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger drags the list up from its bottom edge, step by step, and lets go. */
	private static void pullUp(View view) {
		long t = SystemClock.uptimeMillis();
		// Starts mid-width, 10px above the bottom edge.
		float x = view.getWidth() / 2f, y = view.getHeight() - 10;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 30; i++) {
			// Thirty moves of 20px, 10ms apart, drag the finger 600px up by t+300, and the release
			// at t+400 lands at y-600.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y - 600, 0));
	}

	/** Contacts: 1 with one spaced number, 2 with two numbers, 3 with none. */
	public static class Contacts extends ContentProvider {
		/**
		 * Row id-1 holds the numbers of contact id: id 1 has one number, id 2 has two, id 3 has
		 * none.
		 */
		private static final String[][] NUMBERS = { { "138 0000 0002" }, { PARTNER_PN, OWNER_PN }, {} };

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// A contacts URI is the contact lookup, answered with _ID and HAS_PHONE_NUMBER set to
			// the number count (1, 2 or 0).
			if (uri.getPathSegments().get(0).equals("contacts")) {
				String id = uri.getLastPathSegment();
				MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER });
				c.addRow(new Object[] { id, NUMBERS[Integer.parseInt(id) - 1].length });
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE });
			// Any other URI is taken as a phone query. The id comes from deleting every non-digit
			// in the selection, so the id must be written inline: "contact_id = 2" gives 2, while
			// a '?' placeholder leaves an empty string and parseInt throws.
			for (String n : NUMBERS[Integer.parseInt(selection.replaceAll("\\D", "")) - 1]) {
				c.addRow(new Object[] { n, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE });
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
