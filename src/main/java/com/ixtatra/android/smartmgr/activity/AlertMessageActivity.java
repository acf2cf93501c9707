/*
 * Shows one group's alarm page in a WebView. initData builds the URL from the intent's groupId
 * plus the server address and security query inherited from BasicActivity, then loads it with
 * JavaScript enabled and intercepts link clicks.
 */
package com.ixtatra.android.smartmgr.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;

import com.ixtatra.android.smartmgr.R;
import com.umeng.analytics.MobclickAgent;

public class AlertMessageActivity extends BasicActivity {

    WebView mWvMessage;
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_message);
        ButterKnife.inject(this);
        initData();
    }

    private void initData() {
        groupId = getIntent().getStringExtra("groupId");
        // If the intent has no groupId extra, string concatenation puts the text null into the
        // query.
        String url = serverAddress + "/alarm/goto?groupId=" + groupId + "&" + getSecurityUrl();
        mWvMessage.getSettings().setJavaScriptEnabled(true);
        mWvMessage.loadUrl(url);
        mWvMessage.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("smartmgr://suibian")) {
                    finish();
                }
                return true;
            }
        });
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
}
