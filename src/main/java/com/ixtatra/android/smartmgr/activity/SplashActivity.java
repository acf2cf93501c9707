/*
 * Shows a splash screen and then routes to login or main. When the isNewFirstRun2 preference is
 * false, stored login data is cleared first. If still logged in, a stat request is sent to the
 * server, and statHandler sends every outcome to goMain except a failure with code -99, which goes
 * to LoginActivity. goMain schedules SyncBroadcast through AlarmUtil, loads sync data if none is
 * in memory, and delays navigation so the splash shows for at least two seconds. Each
 * SplashHandler starts its target activity and then finishes the splash.
 */
package com.ixtatra.android.smartmgr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.broadcast.SyncBroadcast;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.preferences.UserPreferences;
import com.ixtatra.android.smartmgr.util.AlarmUtil;
import com.ixtatra.android.smartmgr.util.HttpConnectionUtil;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.umeng.analytics.MobclickAgent;

import de.devland.esperandro.Esperandro;

public class SplashActivity extends BasicActivity {

	private long lastMillis; // 最开始的毫秒数
	private long delayMills = 2000; // 延迟的毫秒数

	private Handler navigationHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		UserPreferences preferences = Esperandro.getPreferences(
				UserPreferences.class, this);
		boolean isfirstnewrun = preferences.isNewFirstRun2();

		if (!isfirstnewrun) {

			// Clears the login data and blanks the base-class fields dId, securityKey and
			// preferencesserverAddress before the login check below.
			clearLoginInfo();
			dId = "";
			securityKey = "";
			preferencesserverAddress = "";

		}

		if (isLogin()) {
			// lastMillis marks when the request starts, so goMain can subtract the time the
			// request took from the two-second wait.
			lastMillis = System.currentTimeMillis();
			String url = serverAddress + "/acc/stat?" + getSecurityUrl();
			new HttpConnectionUtil(statHandler).get(url);
		} else {
			navigationHandler.postDelayed(new SplashHandler(LoginActivity.class),
					delayMills);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// 取得服务器状态
	HttpHandler statHandler = new HttpHandler(this) {
		@Override
		protected void succeeded(String json) {
			// 成功都去主页
			goMain();
		}
		@Override
		protected void exception() {
			goMain();
		}
		@Override
		protected void error() {
			goMain();
		}
		@Override
		protected void failed(String json) {
			RESTResult<?> result = JsonUtil.toObject(json,
					new TypeReference<RESTResult<?>>() {
					});
			// -99: 登录状态失效，回到登录页
			if (result.getCode() == -99) {
				// A zero delay sends the user to login as soon as the reply arrives, with no
				// minimum splash time.
				navigationHandler.postDelayed(new SplashHandler(LoginActivity.class),
						0);
			} else {
				goMain();
			}
		}
	};

	private void goMain() {
		long interval = System.currentTimeMillis() - lastMillis;

		AlarmUtil.runOnce(this, SyncBroadcast.class);

		if (SyncRSPDataPerference.syncRSP == null) {
			SyncRSPDataPerference.instance().getSyncRSPData();
		}

		// For example, a reply after 500 ms waits a further 1500 ms, while a reply at 2000 ms or
		// later navigates at once.
		if (interval < 2000) {
			navigationHandler.postDelayed(
					new SplashHandler(MainActivity.class), delayMills
							- interval);

		} else {
			navigationHandler.postDelayed(new SplashHandler(MainActivity.class),
					0);

		}
	}

	class SplashHandler implements Runnable {
		private Class clazz;

		SplashHandler(Class clazz) {
			this.clazz = clazz;
		}

		@Override
		public void run() {
			// The Intent is built on the application context, and finish removes the splash so
			// that Back does not return to it.
			startActivity(new Intent(getApplication(), clazz));
			// 结束自己
			finish();
		}

	}
}
