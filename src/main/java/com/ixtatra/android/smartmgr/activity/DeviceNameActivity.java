/*
 * Lets the user rename one device. The id and current name arrive as intent extras and prefill the
 * form. save validates the input, checks it with isSafeName, then PUTs the new name to
 * /dev/changename. Only when the server succeeds does saveHandler write the name into the local
 * device store and finish, so the detail screen shows it on its next onStart.
 */
package com.ixtatra.android.smartmgr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.andreabaccega.widget.FormEditText;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.util.HttpConnectionUtil;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.util.ValidateUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class DeviceNameActivity extends BasicActivity {

	@InjectView(R.id.tv_title)
	TextView mTvTitle;
	@InjectView(R.id.et_device_name)
	FormEditText mEtDeviceName;

	private String deviceId;
	private String deviceName;
	/**
	 * Kept in a field so the success handler stores exactly the name that was sent.
	 */
	private String newDeviceName;

	private HttpHandler saveHandler = new HttpHandler(this, "保存中...") {
		@Override
		protected void succeeded(String json) {
			super.succeeded(json);
			SyncRSPDataPerference.instance().updateDeviceName(deviceId,newDeviceName);
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_name);
		ButterKnife.inject(this);
		initData();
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

	@OnClick(R.id.btn_submit)
	void save() {
		// If form validation fails nothing is sent; a name rejected by isSafeName shows an error
		// toast instead of a request.
		boolean allValid = ValidateUtil.validate(mEtDeviceName);
		if (allValid) {
			newDeviceName = mEtDeviceName.getText().toString();
			if (!StringUtils.isSafeName(newDeviceName)) {
				TipsToastUtil.error(this, "输入非法，请重新输入");
			} else {
				String url = serverAddress + "/dev/changename?did=" + deviceId
						+ "&dname=" + newDeviceName + "&" + getSecurityUrl();
				new HttpConnectionUtil(saveHandler).put(url, null);
			}
		}
	}

	private void initData() {
		Intent intent = getIntent();
		deviceId = intent.getStringExtra("deviceId");
		deviceName = intent.getStringExtra("deviceName");

		mTvTitle.setText("修改设备名称");
		mEtDeviceName.setText(deviceName);
	}
}
