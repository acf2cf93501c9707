/*
 * Runs phone-number registration: a valid number requests an SMS code, a countdown limits repeat
 * requests, and submitting the form posts the number, code and password to the server. The three
 * HttpHandler fields chain the flow. registerHandler stores the returned device id, security key,
 * host and nickname in UserPreferences, then asks that host for a sync through loadDeviceHandler,
 * which saves the sync data and opens MainActivity. The loading dialog opened in register() stays
 * up across both requests and is closed by whichever handler ends the chain. The accept check box
 * gates the submit button.
 */
package com.ixtatra.android.smartmgr.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.andreabaccega.widget.FormEditText;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.log.LogFactory;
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
import com.umeng.analytics.MobclickAgent;

import de.devland.esperandro.Esperandro;

public class RegisterActivity extends BasicActivity {

    TextView mTvTitle;

    FormEditText mEtMobileNumber;

    FormEditText mEtValidateCode;

    Button mBtnSendValidateCode;

    FormEditText mEtPassword;

    Button mBtnSubmit;

    /**
     * Handles the code request; on success it shows the server's message and starts a 60-second
     * countdown with one-second ticks on the send button.
     */
    HttpHandler sendValidateCodeHandler = new HttpHandler(this, "发送中...") {
        @Override
        protected void succeeded(String json) {
            super.succeeded(json);
            RESTResult<AuthRSP> rspEntity = JsonUtil.toObject(json, new TypeReference<RESTResult<AuthRSP>>() {
            });
            TipsToastUtil.success(RegisterActivity.this, rspEntity.getMsg());
            new ValidateCodeCount(60 * 1000, 1000).start();
        }

        @Override
        protected void failed(String json) {
            super.failed(json);
            RESTResult<AuthRSP> rspEntity = JsonUtil.toObject(json, new TypeReference<RESTResult<AuthRSP>>() {
            });
            // When the result code is -3, the countdown length comes from the response's wait
            // value; for example, a wait of 30 gives 30000 ms. Other failures leave the button as
            // it is.
            if (rspEntity.getCode() == -3)
                new ValidateCodeCount(rspEntity.getData().getWait() * 1000, 1000).start();
        }

    };

    HttpHandler registerHandler = new HttpHandler(this) {
        @Override
        protected void succeeded(String json) {
            super.succeeded(json);
            RESTResult<AuthRSP> rspEntity = JsonUtil.toObject(json, new TypeReference<RESTResult<AuthRSP>>() {
            });
            AuthRSP authRSP = rspEntity.getData();
            UserPreferences user = Esperandro.getPreferences(UserPreferences.class, RegisterActivity.this);
            user.deviceId(authRSP.getDid());
            user.securityKey(authRSP.getSecurity());
            user.serverAddress(authRSP.getHost());
            user.nickName(authRSP.getName());
            // The sync URL is built from the values just written, so the preferences must be
            // stored before this line; the dialog is left open for the follow-up request.
            String url = "http://" + user.serverAddress() + ":6767/acc/sync?uid=" + user.deviceId() + "&security=" + user.securityKey();
            new HttpConnectionUtil(loadDeviceHandler).get(url);
        }

        @Override
        protected void failed(String json) {
            super.failed(json);
            // Any failure of the registration request ends the chain here, so each failure path
            // closes the dialog.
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

    /**
     * Completes the chain after a successful registration: it saves the sync payload, records the
     * sync time and sets isNewFirstRun2 before moving on to MainActivity.
     */
    HttpHandler loadDeviceHandler = new HttpHandler(this, false) {
        @Override
        protected void succeeded(String json) {
            super.succeeded(json);
            RESTResult<SyncRSP> rspEntity = JsonUtil.toObject(json, new TypeReference<RESTResult<SyncRSP>>() {
            });
            saveSyncRSP(rspEntity.getData());
            UserPreferences user = Esperandro.getPreferences(UserPreferences.class, RegisterActivity.this);
            user.syncTime(System.currentTimeMillis());
            user.isNewFirstRun2(true);
            LoadingDialogUtil.dismiss();

            Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
            startActivity(intent);
            // Finishing takes the registration screen off the back stack, so Back from
            // MainActivity does not return to it.
            finish();
        }

        @Override
        protected void failed(String json) {
            super.failed(json);
            LoadingDialogUtil.dismiss();
            TipsToastUtil.error(RegisterActivity.this, "登录失败");
        }

        @Override
        protected void exception() {
            super.exception();
            LoadingDialogUtil.dismiss();
            TipsToastUtil.error(RegisterActivity.this, "登录失败");
        }

        @Override
        protected void error() {
            super.error();
            LoadingDialogUtil.dismiss();
            TipsToastUtil.error(RegisterActivity.this, "登录失败");
        }
    };
    private String pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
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

    private void initData() {
        mTvTitle.setText("注册用户");
        // This must come after ButterKnife.inject, because attaching the click listener there
        // makes the button clickable; the accept box enables it again.
        mBtnSubmit.setClickable(false);
    }

    void sendValidateCode() {
        boolean isAllValid = ValidateUtil.validate(mEtMobileNumber);
        if (isAllValid) {
            String pn = mEtMobileNumber.getText().toString();
            // The crc parameter is Md5Util.Md5_16 of the number followed by a fixed suffix, and it
            // is sent alongside pn.
            String crc = Md5Util.Md5_16(pn + "HSMR");
            LogFactory.createLog().d("pn:" + pn + "HSMR");
            LogFactory.createLog().d("crc:" + crc);
            String url = restUrl + "/acc/reg/code?pn=" + pn + "&crc=" + crc;
            HttpConnectionUtil httpConnection = new HttpConnectionUtil(sendValidateCodeHandler);
            httpConnection.get(url);
        }
    }

    /**
     * Counts down on the send-code button: each tick disables the button, greys its text and shows
     * the whole seconds left, so 45500 ms remaining shows 45. onFinish restores the blue,
     * clickable label.
     */
    class ValidateCodeCount extends CountDownTimer {

        ValidateCodeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mBtnSendValidateCode.setClickable(true);
            mBtnSendValidateCode.setTextColor(getResources().getColor(R.color.blue));
            mBtnSendValidateCode.setText("发送验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mBtnSendValidateCode.setClickable(false);
            mBtnSendValidateCode.setTextColor(getResources().getColor(R.color.grey));
            mBtnSendValidateCode.setText(millisUntilFinished / 1000 + "秒后重新发送");
        }
    }

    void register() {
        // The request is made only when the combined check of all three fields passes; otherwise
        // nothing is sent and no dialog opens.
        boolean isAllValid = ValidateUtil.validate(mEtMobileNumber, mEtValidateCode, mEtPassword);
        if (isAllValid) {
            String pn = mEtMobileNumber.getText().toString();
            String code = mEtValidateCode.getText().toString();
            pwd = mEtPassword.getText().toString();

            LoadingDialogUtil.show(this, "注册中...");
            // 密码可含 & # 等字符，需编码后放入查询参数
            String url = restUrl + "/acc/reg/confirm?pn=" + pn + "&code=" + code + "&pwd=" + Uri.encode(pwd) + "&model=1";
            // The post has no body; all values travel in the query string, and only the password
            // is encoded.
            new HttpConnectionUtil(registerHandler).post(url, null);
        }
    }

    /**
     * When checked, the password shows as plain text; when unchecked, it is masked again.
     */
    void showPasswordCheckedChange(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    void acceptCheckedChange(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            mBtnSubmit.setClickable(true);
            mBtnSubmit.setBackgroundResource(R.drawable.selector_button1);
        } else {
            mBtnSubmit.setClickable(false);
            mBtnSubmit.setBackgroundResource(R.drawable.bg_grey);
        }
    }

    /**
     * Opens the about screen without finishing this one, so Back returns to the filled-in form.
     */
    void readAbout() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }


}
