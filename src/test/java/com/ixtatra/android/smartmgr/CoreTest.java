package com.ixtatra.android.smartmgr;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixtatra.android.smartmgr.activity.DeviceDetailActivity;
import com.ixtatra.android.smartmgr.activity.LoginActivity;
import com.ixtatra.android.smartmgr.activity.MainActivity;

import java.io.IOException;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudServer;

/** Issue 2: the core classes as the screens use them (HttpHandler reading replies, Localizer labels). */
public class CoreTest extends AppTest {
	@Test
	public void unknownSecurityKeyReplyReturnsTheAppToLogin() throws IOException {
		MainActivity main = logIn(OWNER_PN, PWD);
		CloudServer.reset(); // the server forgets the key the app holds
		main.findViewById(R.id.fl_share).performClick();
		next(LoginActivity.class);
		assertEquals("您的帐号已在另一台设备登录,如非本人操作,则密码可能已经泄露,建议尽快修改密码",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg)).getText().toString());
	}

	@Test
	public void deviceDetailShowsTheLocalizedTypeAndStatus() {
		MainActivity main = logIn(OWNER_PN, PWD);
		main.findViewById(R.id.fl_device).performClick();
		waitFor(() -> main.findViewById(R.id.rl_device) != null); // the device tab's rows
		rowOf(main.findViewById(R.id.fl_content), "客厅净化器").performClick();
		DeviceDetailActivity detail = next(DeviceDetailActivity.class);
		assertEquals("空气净化器 - 1.0", text(detail, R.id.tv_type));
		assertEquals("在线", text(detail, R.id.tv_nwk_status));
		assertEquals("开启", text(detail, R.id.tv_pow_status));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The device row (rl_device) in the list that shows the name. */
	private static View rowOf(View list, String name) {
		ArrayList<View> found = new ArrayList<>();
		list.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
		View v = found.get(0);
		while (v.getId() != R.id.rl_device) {
			v = (View) v.getParent();
		}
		return v;
	}
}
