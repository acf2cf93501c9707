/*
 * Runs the login screen: it validates the phone number and password, posts them, and on success
 * chains a sync request before opening MainActivity. loginHandler stores the returned credentials
 * and server host in UserPreferences, then builds the sync URL from those stored values.
 * loadDeviceHandler receives the sync reply, saves the sync data and leaves this screen. The
 * loading dialog opened in login stays up across both requests and is dismissed on whichever path
 * ends the chain. The screen also starts the shared location client and turns the back key into a
 * two-press exit.
 */
package com.ixtatra.android.smartmgr.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.andreabaccega.widget.FormEditText;
import com.baidu.location.LocationClient;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.preferences.UserPreferences;
import com.ixtatra.android.smartmgr.util.ActivityManager;
import com.ixtatra.android.smartmgr.util.CustomApplication;
import com.ixtatra.android.smartmgr.util.HttpConnectionUtil;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.util.ValidateUtil;
import com.ixtatra.android.widget.loadingdialog.LoadingDialogUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.resp.AuthRSP;
import com.ixtatra.smartmgr.entities.resp.SyncRSP;
import com.umeng.analytics.MobclickAgent;

import de.devland.esperandro.Esperandro;

public class LoginActivity extends BasicActivity {
	// 登录的密码
	private String pwd;
	private LocationClient mLocationClient;
	/**
	 * Time in ms of the last back press that showed the hint; 0 means there has been none yet.
	 */
	private long exitTime = 0; // 退出程序的时间间隔参量
	
	// 登录
	FormEditText mEtMobileNumber;
	FormEditText mEtPassword;
	Button mBtnSubmit;
	TextView mTvRegister; // 注册按键
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		ButterKnife.inject(this);
		
		// 获取从Application传来的百度定位的实例，初始化。并启动百度定位功能。
		mLocationClient = ((CustomApplication) getApplication()).mLocationClient;
		// The client comes from the Application and is shared, so it is started only if it is not
		// already running.
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
			mLocationClient.requestLocation();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/** 返回键退出程序 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true; // 返回按键事件已被消费
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void exit() {
		// Example: a first press at t=10000 shows the hint and records 10000. A second press at
		// 11500 falls within 2000 ms and exits the app, while one at 12500 only shows the hint
		// again.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
			        .show();
			exitTime = System.currentTimeMillis();
		} else {
			// 调用应用程序管理器，完全退出
			ActivityManager.getAppManager().exitApp(this);
		}
	}
		
	HttpHandler loginHandler = new HttpHandler(this) {
		@Override
		protected void succeeded(String json) {
			super.succeeded(json);
			RESTResult<AuthRSP> retData = JsonUtil.toObject(json,
					new TypeReference<RESTResult<AuthRSP>>() {
					});
			
			AuthRSP data = retData.getData();
			UserPreferences pref = Esperandro.getPreferences(
					UserPreferences.class, LoginActivity.this);
			// Each auth field is written to preferences before the URL is built, because the URL
			// reads the server address, device id and key back from pref.
			pref.deviceId(data.getDid());
			pref.securityKey(data.getSecurity());
			pref.serverAddress(data.getHost());
			LogFactory.createLog().d("authRSP.getHost():" + data.getHost());
			pref.nickName(data.getName());
			pref.ftpaccount(data.getFtpUserName());
			pref.ftppwd(data.getFtpPassword());
			
			// 登录成功后让终端进行同步
			// /acc/sync?uid=MACADDRESS&security=SECURITY
			String url = "http://" + pref.serverAddress() + ":6767" + "/acc"
					+ "/sync?uid=" + Uri.encode(pref.deviceId()) + "&security="
					+ Uri.encode(pref.securityKey());
			// 日志中不输出security
			LogFactory.createLog().d("url:" + url.substring(0, url.indexOf("&security=")));
			// The dialog is not dismissed here; loadDeviceHandler's callbacks close it when the
			// sync request ends.
			new HttpConnectionUtil(loadDeviceHandler).get(url);
		}
		
		@Override
		protected void failed(String json) {
			super.failed(json);
			// A failed first request ends the chain, so the dialog is closed and no sync request
			// is sent.
			LoadingDialogUtil.dismiss();
		}
		
		@Override
		protected void exception() {
			super.exception();
			LoadingDialogUtil.dismiss();
		}
		
		@Override
		protected void error() {
			super.error();
			LoadingDialogUtil.dismiss();
		}
	};
	
	HttpHandler loadDeviceHandler = new HttpHandler(this, false) {
		@Override
		protected void succeeded(String json) {
			super.succeeded(json);
			RESTResult<SyncRSP> retData = JsonUtil.toObject(json,
					new TypeReference<RESTResult<SyncRSP>>() {
					});
			
			SyncRSP data = retData.getData();
			saveSyncRSP(data);
			
			UserPreferences pref = Esperandro.getPreferences(
					UserPreferences.class, LoginActivity.this);
			pref.syncTime(System.currentTimeMillis()); // 保存同步云端的时间
			pref.isNewFirstRun2(true);
			
			// 跳转到MainActivity
			LoadingDialogUtil.dismiss();
			Intent intent = new Intent(LoginActivity.this, MainActivity.class);
			startActivity(intent);
			// finish removes the login screen, so pressing back from MainActivity does not return
			// to it.
			finish();
		}
		
		@Override
		protected void failed(String json) {
			super.failed(json);
			LoadingDialogUtil.dismiss();
			TipsToastUtil.error(LoginActivity.this, "登录失败");
		}
		
		@Override
		protected void exception() {
			super.exception();
			LoadingDialogUtil.dismiss();
			TipsToastUtil.error(LoginActivity.this, "登录失败");
		}
		
		@Override
		protected void error() {
			super.error();
			LoadingDialogUtil.dismiss();
			TipsToastUtil.error(LoginActivity.this, "登录失败");
		}
	};
	
	// 登录
	void login() {
		// Nothing is sent and no dialog is shown unless both FormEditText fields pass validation.
		boolean allValid = ValidateUtil.validate(mEtMobileNumber, mEtPassword);
		if (allValid) {
			String pn = mEtMobileNumber.getText().toString();
			pwd = mEtPassword.getText().toString();
			LoadingDialogUtil.show(this, "登录中...");
			// 发送登录请求
			String url = restUrl + "/acc" + "/login?pn=" + Uri.encode(pn)
			        + "&pwd=" + Uri.encode(pwd) + "&model=1";
			// pn and pwd are URI-encoded above, so characters such as & or spaces in them cannot
			// break the query string.
			new HttpConnectionUtil(loginHandler).post(url, null);
		}
	}
	
	// 新用户注册
	void goRegister() {
		// 直接跳转到注册页面
		Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
		// The login screen is not finished, so leaving registration returns here.
		startActivity(intent);
	}
	
	// 忘记密码
	void goResetPassword() {
		// 跳转到重置密码页面
		Intent intent = new Intent(LoginActivity.this,
				ResetPasswordActivity.class);
		startActivity(intent);
	}
}
