/*
 * Lets the user edit one text property passed in by the launching Intent and writes the accepted
 * value into the shared MemoryCache. onCreate inflates the layout and binds the views, then
 * initData fills the title and editor from the extras. save() later compares the edit with the
 * original value, checks it according to its kind, and closes the screen.
 */
package com.ixtatra.android.smartmgr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.util.MemoryCache;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

public class PropertyActivity extends BasicActivity {

    TextView mTvTitle;

    EditText mEtValue;

    /**
     * Selects which property is edited: 1 user name, 2 user email, 3 scene name, 4 zone name, as
     * the branches in save() show.
     */
    private int key;

    private String title;
    private String value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property);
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

        Intent intent = this.getIntent();
        // A missing "key" extra falls back to 1, so the screen then edits the user name.
        this.key = intent.getIntExtra("key", 1);
        this.title = intent.getStringExtra("title");
        this.value = intent.getStringExtra("value");
        mTvTitle.setText(title);
        mEtValue.setText(value);
    }

    void save() {
        String newValue = mEtValue.getText().toString();
        // An unchanged value skips checking and storage and simply closes the screen; a changed
        // value with a key outside 1 to 4 also saves nothing.
        if (!newValue.equals(value)) {
            if (key == 1) {// 用户名
                if (StringUtils.isSafeName(newValue)) {
                    MemoryCache.getUser().setName(newValue);
                    // Only the user edits raise the change flag; scene and zone names are stored
                    // without it.
                    MemoryCache.getUser().setChange(true);
                } else {
                    TipsToastUtil.error(this, "输入非法，请重新输入");
                    // Returning before finish() keeps the screen open so the user can correct the
                    // entry.
                    return;
                }
            } else if (key == 2) {// 用户email
                if (StringUtils.isValidEmail(newValue)) {
                    MemoryCache.getUser().setEmail(newValue);
                    MemoryCache.getUser().setChange(true);
                } else {
                    TipsToastUtil.error(this, "输入非法，请重新输入");
                    return;
                }
            } else if (key == 3) {// 场景名称
                if (StringUtils.isSafeName(newValue)) {
                    MemoryCache.getSceneImp().getScene().setName(newValue);
                } else {
                    TipsToastUtil.error(this, "输入非法，请重新输入");
                    return;
                }
            } else if (key == 4) {// 区域名称
                if (StringUtils.isSafeName(newValue)) {
                    MemoryCache.setZonename(newValue);
                } else {
                    TipsToastUtil.error(this, "输入非法，请重新输入");
                    return;
                }
            }
        }
        finish();
    }
}
