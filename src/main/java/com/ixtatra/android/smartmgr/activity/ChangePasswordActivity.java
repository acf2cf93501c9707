/*
 * On submit, checks the two password fields. Only when the first is non-empty and both match does
 * it write the password into the cached user and close the screen. Any failed check shows an error
 * toast and leaves the screen open so the user can retry.
 */
package com.ixtatra.android.smartmgr.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.util.MemoryCache;
import com.ixtatra.android.widget.toast.TipsToastUtil;

/**
 * Puts the new password on the cached user, like PropertyActivity does for name and email.
 * SettingActivity sends it with the original password when the user saves.
 */
public class ChangePasswordActivity extends BasicActivity {

    EditText mEtPassword;
    EditText mEtRepeatPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Only the inherited back button is bound this way.
        ButterKnife.inject(this);
        mEtPassword = (EditText) findViewById(R.id.et_password);
        mEtRepeatPassword = (EditText) findViewById(R.id.et_repeat_password);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    void save() {
        String password = mEtPassword.getText().toString();
        // Only the first field is checked for emptiness. An empty repeat field then fails the
        // match check below.
        if (password.equals("")) {
            TipsToastUtil.error(this, "请输入密码");
            return;
        }
        if (!password.equals(mEtRepeatPassword.getText().toString())) {
            TipsToastUtil.error(this, "两次输入的密码不一致");
            return;
        }
        // Besides storing the new value, the next two calls mark the user as changed and,
        // separately, mark its password as changed.
        MemoryCache.getUser().setPwd(password);
        MemoryCache.getUser().setChange(true);
        MemoryCache.getUser().setPasswordChange(true);
        // Closes without setting a result, so the caller sees the change only through MemoryCache.
        finish();
    }
}
