/*
 * Shows the about screen: the app's version name, a website link that opens in a browser, a row
 * that opens AboutActivity, and a row that starts a manual update check. All handlers are attached
 * in initData after the views are bound, and analytics calls follow the activity's resume and
 * pause.
 */
package com.ixtatra.android.smartmgr.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixtatra.android.smartmgr.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * <p>Description: [ 关于界面 ]</p>
 */
public class CopyRightActivity extends BasicActivity {

    @InjectView(R.id.version_text) TextView mVersionText;
    @InjectView(R.id.company_website) TextView mCompanyWebsite;
    @InjectView(R.id.read_about) RelativeLayout mReadAbout;
    @InjectView(R.id.rl_update) RelativeLayout rl_update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copy_right);
        ButterKnife.inject(this);

        initData();
    }

    private void initData() {

        // If the package info can't be read, a fixed default label is shown instead of the
        // version.
        mVersionText.setText(getVersionName());

        // 访问公司官网
        mCompanyWebsite.setText(Html.fromHtml("<u>www.vendor.example</u>"));
        mCompanyWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("http://" + mCompanyWebsite.getText().toString());
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });

        // 阅读关于
        mReadAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setSave(false) is called before leaving for AboutActivity.
                setSave(false);
                Intent intent = new Intent(CopyRightActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });

        rl_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener has to be registered before forceUpdate so the result is handled;
                // each tap registers a new listener in place of the old one.
                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

                    @Override
                    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                        // Any status not listed here produces no message.
                        switch (updateStatus) {
                            case 0: // has update
                                UmengUpdateAgent.showUpdateDialog(CopyRightActivity.this, updateInfo);
                                break;
                            case 1: // has no update
                                Toast.makeText(CopyRightActivity.this, "没有更新,当前版本为最新版本", Toast.LENGTH_SHORT).show();
                                break;
                            case 3: // time out
                                Toast.makeText(CopyRightActivity.this, "超时", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                });

                UmengUpdateAgent.forceUpdate(CopyRightActivity.this);
            }
        });

    }

    private String getVersionName(){

        // This default is returned unchanged if any exception is thrown while reading the package
        // info.
        String versionName = "未知版本";

        try
        {
            PackageManager packageManager = getPackageManager();

            // Flag 0 asks for the basic package info only, which is enough to read versionName.
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packInfo.versionName;
        }
        catch (Exception e)
        {
            // keep the default name
        }

        return versionName;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics sessions are kept in pairs: this call is matched by the one in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
