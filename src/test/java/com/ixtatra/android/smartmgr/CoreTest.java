/*
 * Checks how the app handles a reply rejecting its session key. After login, `CloudServer.reset`
 * makes the server forget the key, so the next request, sent when the share tab is clicked, is
 * refused. The app must return to `LoginActivity` with the other-device warning.
 */
package com.ixtatra.android.smartmgr;

import static org.junit.Assert.assertEquals;

import com.ixtatra.android.smartmgr.activity.LoginActivity;
import com.ixtatra.android.smartmgr.activity.MainActivity;

import java.io.IOException;

import org.junit.Test;

import standin.cloud.CloudServer;

/** HttpHandler reading a server reply through JsonUtil and RESTResult (Localizer labels: DeviceTest). */
public class CoreTest extends AppTest {
	@Test
	public void unknownSecurityKeyReplyReturnsTheAppToLogin() throws IOException {
		MainActivity main = logIn(OWNER_PN, PWD);
		CloudServer.reset(); // the server forgets the key the app holds
		main.findViewById(R.id.fl_share).performClick();
		next(LoginActivity.class);
		assertEquals("您的帐号已在另一台设备登录,如非本人操作,则密码可能已经泄露,建议尽快修改密码", tip());
	}
}
