/*
 * Starts the app from the splash screen through the WithSdCard application, waits for the login
 * screen and prints its class and visible texts; the test passes when the submit button is shown.
 */
package com.ixtatra.android.smartmgr;

import static org.junit.Assert.assertTrue;

import com.ixtatra.android.smartmgr.activity.LoginActivity;
import com.ixtatra.android.smartmgr.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The README's start command: the launcher activity through the real Application, to the screen reached. */
public class AppStartTest extends AppTest {
	@Test
	public void startsTheApp() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		LoginActivity login = next(LoginActivity.class);
		System.out.println("Screen reached: " + login.getClass().getSimpleName() + " " + visibleTexts(login));
		assertTrue(login.findViewById(R.id.btn_submit).isShown());
	}
}
