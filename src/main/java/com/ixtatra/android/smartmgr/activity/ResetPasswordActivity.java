/*
 * Resets an account password by phone number and then signs the user in. `sendValidateCode`
 * requests a code, and `register` posts the number, the code and the new password. On success the
 * returned credentials are stored, device data is fetched from the returned host, and MainActivity
 * is opened. The handlers form a chain: `resetHandler`'s success starts the sync request handled
 * by `loadDeviceHandler`. So the loading dialog opened in `register` stays up until the sync ends,
 * and every failure branch closes it. ValidateCodeCount locks the send button while the
 * server-imposed resend wait runs.
 */
package com.ixtatra.android.smartmgr.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.andreabaccega.widget.FormEditText;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.preferences.UserPreferences;
import com.ixtatra.android.smartmgr.util.HttpConnectionUtil;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.util.ValidateUtil;
import com.ixtatra.android.widget.loadingdialog.LoadingDialogUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.util.Md5Util;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.resp.AuthRSP;
import com.ixtatra.smartmgr.entities.resp.SyncRSP;

import de.devland.esperandro.Esperandro;

public class ResetPasswordActivity extends BasicActivity {

    /**
     * Package-private, not private, so the view injector in the same package can assign these
     * fields.
     */
    TextView mTvReturn;
    TextView mTvTitle;
    FormEditText mEtMobileNumber;
    FormEditText mEtValidateCode;
    Button mBtnSendValidateCode;
    FormEditText mEtPassword;
    CheckBox mCbShowPassword;
    Button mBtnSubmit;

    private String pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Must follow setContentView, because the injector searches the content view for each id
        // and fails on any that is missing.
        ButterKnife.inject(this);

        initData();
    }

    private void initData() {
        mTvTitle.setText("重置密码");
    }

    /**
     * Only the phone field is validated here. The crc parameter is a 16-character MD5 of the
     * number with a fixed suffix appended, e.g. Md5_16(pn + "HSMR") for whatever number was typed.
     */
    void sendValidateCode() {
        boolean allValid = ValidateUtil.validate(mEtMobileNumber);

        if (allValid) {

            String pn = mEtMobileNumber.getText().toString();
            String crc = Md5Util.Md5_16(pn + "HSMR");

            String url = restUrl + "/acc/forget/code?pn=" + pn + "&crc=" + crc;

            new HttpConnectionUtil(sendValidateCodeHandler).get(url);
        }
    }

    /**
     * On success it shows the server's message and starts a 60-second lockout. On failure it
     * starts a lockout only when the server says a code is still pending.
     */
    HttpHandler sendValidateCodeHandler = new HttpHandler(this, "发送中...") {

        @Override
        protected void succeeded(String json) {
            super.succeeded(json);

            RESTResult<AuthRSP> result = JsonUtil.toObject(json, new TypeReference<RESTResult<AuthRSP>>() {
            });
            TipsToastUtil.success(ResetPasswordActivity.this, result.getMsg());

            // 60 * 1000 = 60000 ms with 1000 ms ticks, so the button label counts down in whole
            // seconds until onFinish re-enables it.
            new ValidateCodeCount(60 * 1000, 1000).start();
        }

        @Override
        protected void failed(String json) {
            super.failed(json);

            RESTResult<AuthRSP> result = JsonUtil.toObject(json, new TypeReference<RESTResult<AuthRSP>>() {
            });

            // -3: a code was sent recently, wait the remaining seconds before resending
            if (result.getCode() == -3) {
                // The wait value is in seconds and is converted to milliseconds, e.g. a wait of 42
                // gives a 42000 ms countdown.
                new ValidateCodeCount(result.getData().getWait() * 1000, 1000).start();
            }
        }
    };

    /**
     * All three fields must validate before anything is sent. Only the password is URL-encoded;
     * the number and code go into the query as typed, and model is always 1.
     */
    void register() {
        boolean allValid = ValidateUtil.validate(mEtMobileNumber, mEtValidateCode, mEtPassword);

        if (allValid) {

            final String pn = mEtMobileNumber.getText().toString();
            final String code = mEtValidateCode.getText().toString();
            pwd = mEtPassword.getText().toString();

            // The dialog is not closed here or in resetHandler's success; loadDeviceHandler closes
            // it once the follow-up sync finishes.
            LoadingDialogUtil.show(this, "重置中...");

            String url = restUrl + "/acc/forget/upt?pn=" + pn + "&code=" + code + "&pwd=" + Uri.encode(pwd)
                    + "&model=1";

            // The body is null; every parameter travels in the query string.
            new HttpConnectionUtil(resetHandler).post(url, null);
        }
    }

    HttpHandler resetHandler = new HttpHandler(this) {

        @Override
        protected void succeeded(String json) {
            super.succeeded(json);

            RESTResult<AuthRSP> result = JsonUtil.toObject(json, new TypeReference<RESTResult<AuthRSP>>() {
            });
            AuthRSP authRSP = result.getData();

            // The stored device id, security key, server address and nickname replace any previous
            // session's values and are read back just below.
            UserPreferences userPreferences = Esperandro.getPreferences(UserPreferences.class, ResetPasswordActivity.this);
            userPreferences.deviceId(authRSP.getDid());
            userPreferences.securityKey(authRSP.getSecurity());
            userPreferences.serverAddress(authRSP.getHost());
            userPreferences.nickName(authRSP.getName());

            //加载设备信息
            String itemUrl = "http://" + userPreferences.serverAddress() + ":6767"
                    + "/acc/sync?uid=" + userPreferences.deviceId()
                    + "&security=" + userPreferences.securityKey();

            new HttpConnectionUtil(loadDeviceHandler).get(itemUrl);
        }

        @Override
        protected void failed(String json) {
            super.failed(json);

            // Each non-success path closes the dialog here, since the chain stops and
            // loadDeviceHandler will never run.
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

            // The returned data is saved before the sync time is set, so the stored time marks
            // data that is already in place.
            RESTResult<SyncRSP> result = JsonUtil.toObject(json, new TypeReference<RESTResult<SyncRSP>>() {
            });

            //保存服务器返回的信息
            saveSyncRSP(result.getData());

            //保存同步时间
            UserPreferences userPreferences = Esperandro.getPreferences(UserPreferences.class, ResetPasswordActivity.this);
            userPreferences.syncTime(System.currentTimeMillis());

            userPreferences.isNewFirstRun2(true);

            LoadingDialogUtil.dismiss();

            // finish() removes this screen, so Back from MainActivity does not return to the reset
            // form.
            Intent intent = new Intent(ResetPasswordActivity.this, MainActivity.class);
            ResetPasswordActivity.this.startActivity(intent);
            ResetPasswordActivity.this.finish();
        }

        @Override
        protected void failed(String json) {
            super.failed(json);

            // All three failure paths close the dialog and show the same error toast, so the user
            // can retry from this screen.
            LoadingDialogUtil.dismiss();
            TipsToastUtil.error(ResetPasswordActivity.this, "登录失败");
        }

        @Override
        protected void exception() {
            super.exception();

            LoadingDialogUtil.dismiss();
            TipsToastUtil.error(ResetPasswordActivity.this, "登录失败");
        }

        @Override
        protected void error() {
            super.error();

            LoadingDialogUtil.dismiss();
            TipsToastUtil.error(ResetPasswordActivity.this, "登录失败");
        }
    };

    /**
     * Checked shows the password as plain text; unchecked masks it again. The toggle takes effect
     * on the field's existing text immediately.
     */
    void showPasswordCheckedChange(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    // Keeps the send button disabled and shows the remaining seconds until a new code may be requested
    class ValidateCodeCount extends CountDownTimer {

        ValidateCodeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the clickable state, the blue colour and the original label once the
            // countdown ends.
            mBtnSendValidateCode.setClickable(true);
            mBtnSendValidateCode.setTextColor(getResources().getColor(R.color.blue));
            mBtnSendValidateCode.setText("发送验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // This runs on every tick, and the button is locked from the first tick. The seconds
            // shown are truncated, e.g. 59400 ms displays 59.
            mBtnSendValidateCode.setClickable(false);
            mBtnSendValidateCode.setTextColor(getResources().getColor(R.color.grey));
            mBtnSendValidateCode.setText(millisUntilFinished / 1000 + "秒后重新发送");
        }
    }


}
