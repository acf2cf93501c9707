package com.ixtatra.android.smartmgr.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.util.MemoryCache;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Puts the new password on the cached user, like PropertyActivity does for name and email.
 * SettingActivity sends it with the original password when the user saves.
 */
public class ChangePasswordActivity extends BasicActivity {

    TextView mTvTitle;

    EditText mEtPassword;

    EditText mEtRepeatPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Only the inherited back button is bound this way; the fields are looked up below.
        ButterKnife.inject(this);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mEtRepeatPassword = (EditText) findViewById(R.id.et_repeat_password);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        mTvTitle.setText("修改密码");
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

    void save() {
        String password = mEtPassword.getText().toString();
        if (password.equals("")) {
            TipsToastUtil.error(this, "请输入新密码");
            return;
        }
        if (!password.equals(mEtRepeatPassword.getText().toString())) {
            TipsToastUtil.error(this, "两次输入的密码不一致");
            return;
        }
        MemoryCache.getUser().setPwd(password);
        MemoryCache.getUser().setChange(true);
        MemoryCache.getUser().setPasswordChange(true);
        finish();
    }
}
