/*
 * Screen for changing the account's mobile number: the user requests a verification code for a
 * number, then submits the number, code and password. Both requests go through HttpConnectionUtil
 * with an HttpHandler that parses the RESTResult reply. A ValidateCodeCount timer locks the send
 * button until another code may be requested. ButterKnife.inject must follow setContentView,
 * because the bound views come from that layout.
 */
package com.ixtatra.android.smartmgr.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.andreabaccega.widget.FormEditText;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.util.HttpConnectionUtil;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.smartmgr.util.MemoryCache;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.util.ValidateUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.util.Md5Util;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.umeng.analytics.MobclickAgent;

public class ChangeMobileNumberActivity extends BasicActivity {
	@InjectView(R.id.tv_title)
	TextView mTvTitle;
	@InjectView(R.id.et_mobile_number)
	FormEditText mEtMobileNumber;
	@InjectView(R.id.et_validate_code)
	FormEditText mEtValidateCode;
	@InjectView(R.id.et_password)
	FormEditText mEtPassword;
	@InjectView(R.id.btn_send_validate_code)
	Button mBtnSendValidateCode;
	private String pn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_mobile_number);
		ButterKnife.inject(this);

		initData();
	}

	private void initData() {
		mTvTitle.setText("修改账号");
	}

	@OnClick(R.id.btn_send_validate_code)
	void sendValidateCode() {
		// Only the number field is checked. The request carries the number, a check value from
		// Md5Util.Md5_16 over the number plus a fixed suffix, and the base security query.
		boolean allValid = ValidateUtil.validate(mEtMobileNumber);
		if (allValid) {
			String pn = mEtMobileNumber.getText().toString();
			String crc = Md5Util.Md5_16(pn + "HSMR");
			String url = serverAddress + "/acc/pn/code?" + getSecurityUrl()
					+ "&pn=" + pn + "&crc=" + crc;
			new HttpConnectionUtil(sendValidateCodeHandler).get(url);
		}
	}

	@OnClick(R.id.btn_submit)
	void save() {
		// All three fields must pass. Only the password is URI-encoded; the number and code go
		// into the URL as typed.
		boolean allValid = ValidateUtil.validate(mEtMobileNumber,
				mEtValidateCode, mEtPassword);
		if (allValid) {
			pn = mEtMobileNumber.getText().toString();
			String code = mEtValidateCode.getText().toString();
			String pwd = mEtPassword.getText().toString();
			String url = serverAddress + "/acc/pn/change?" + getSecurityUrl()
					+ "&pn=" + pn + "&code=" + code + "&pwd=" + Uri.encode(pwd);
			new HttpConnectionUtil(saveHandler).put(url, null);
		}
	}

	/**
	 * Success shows the server message and starts a 60-second cooldown. On failure only code -3
	 * starts one, lasting as many seconds as the reply's data, e.g. data 25 gives 25000 ms.
	 */
	HttpHandler sendValidateCodeHandler = new HttpHandler(this, "发送中...") {
		@Override
		protected void succeeded(String json) {
			super.succeeded(json);
			RESTResult<Integer> result = JsonUtil.toObject(json,
					new TypeReference<RESTResult<Integer>>() {
					});
			TipsToastUtil.success(ChangeMobileNumberActivity.this,
					result.getMsg());
			new ValidateCodeCount(60 * 1000, 1000).start();
		}

		@Override
		protected void failed(String json) {
			super.failed(json);
			RESTResult<Integer> result = JsonUtil.toObject(json,
					new TypeReference<RESTResult<Integer>>() {
					});
			if (result.getCode() == -3) {
				new ValidateCodeCount(result.getData() * 1000, 1000).start();
			}
		}
	};

	/**
	 * On success the user held in MemoryCache is cleared and the screen closes; failures fall to
	 * HttpHandler's own handling.
	 */
	HttpHandler saveHandler = new HttpHandler(this, "保存中...") {
		@Override
		protected void succeeded(String json) {
			super.succeeded(json);
			RESTResult<Object> result = JsonUtil.toObject(json,
					new TypeReference<RESTResult<Object>>() {
					});
			TipsToastUtil.success(ChangeMobileNumberActivity.this,
					result.getMsg());
			MemoryCache.setUser(null);
			ChangeMobileNumberActivity.this.finish();
		}
	};

	/**
	 * Ticks every second: with 59000 ms left the button shows "59秒后重新发送", grey and unclickable.
	 * onFinish makes it blue and clickable again and restores its label.
	 */
	class ValidateCodeCount extends CountDownTimer {

		ValidateCodeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			mBtnSendValidateCode.setClickable(true);
			mBtnSendValidateCode.setTextColor(getResources().getColor(
					R.color.blue));
			mBtnSendValidateCode.setText("发送验证码");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mBtnSendValidateCode.setClickable(false);
			mBtnSendValidateCode.setTextColor(getResources().getColor(
					R.color.grey));
			mBtnSendValidateCode.setText(millisUntilFinished / 1000 + "秒后重新发送");
		}
	}

	/**
	 * Analytics sessions are paired: onResume and onPause each report to MobclickAgent after the
	 * base call.
	 */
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
}
