/*
 * Shows the mall page at Comments.ixtatra_mall in a WebView with JavaScript enabled and keeps
 * every followed link inside that view. The return button and the hardware back key both step back
 * through the WebView history, and the return button closes the screen only when there is no page
 * left to go back to. The tv_save view, relabeled as close, always finishes the activity at once.
 */
package com.ixtatra.android.smartmgr.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.util.Comments;

/***
 * @desc 汉拓商城
 ***/
public class IxtatraMallActivity extends BasicActivity {
    WebView wv_mall;
    TextView mTvTitle;
    TextView tv_return;
    TextView tv_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ixtatra_mall);
        ButterKnife.inject(this);
        initData();
    }

    private void initData(){
        mTvTitle.setText("汉拓商城");
        tv_save.setVisibility(View.VISIBLE);
        tv_save.setText("关闭");
        wv_mall.getSettings().setJavaScriptEnabled(true);
        wv_mall.loadUrl(Comments.ixtatra_mall);
        // Loading the URL here and returning true makes a clicked link open in this same WebView
        // instead of being passed on.
        wv_mall.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                wv_mall.loadUrl(url);
                return true;
            }
        });

        tv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wv_mall.canGoBack()) {
                    wv_mall.goBack();
                } else {
                    finish();
                }
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Back is consumed by going back a page while the WebView has history. Otherwise, and for
     * every other key, the superclass handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_mall.canGoBack()) {
            wv_mall.goBack();
            b=true;
        } else {
            b= super.onKeyDown(keyCode, event);
        }
        return b;
    }
}
