/*
 * Shows a non-cancelable dialog from the pop_study_commandtest layout, with a loading animation
 * and one test button wired to the caller's listener. startLoading and stopLoading post messages
 * to a Handler, so the animation starts and stops on the thread that built the dialog, whichever
 * thread calls them.
 */
package com.ixtatra.android.smartmgr.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ixtatra.android.smartmgr.R;

public class PopCommandTestDialog extends Dialog {

    ImageView iv_study_loading;
    Button bt_study_test;
    private AnimationDrawable loadingAnimation;

    private final int startloading = 1;
    private final int stoploading = 2;

    /**
     * Created without a Looper argument, so it binds to the Looper of the constructing thread, and
     * the dialog must be built on a thread that has one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case startloading:
                loadingAnimation.start();
                break;
            case stoploading:
                loadingAnimation.stop();
                break;

            default:
                break;
            }

        };

    };

    public PopCommandTestDialog(Context context, int theme, View.OnClickListener clickListener) {
        super(context, theme);
        // 设置弹出窗体的View
        View conentView = LayoutInflater.from(context).inflate(R.layout.pop_study_commandtest, null);
        this.setContentView(conentView);
        setCanceledOnTouchOutside(false);
        iv_study_loading = (ImageView) conentView.findViewById(R.id.iv_study_loading);
        bt_study_test = (Button) conentView.findViewById(R.id.bt_study_test);
        // The image in the layout must hold an AnimationDrawable, or this cast throws.
        loadingAnimation = (AnimationDrawable) iv_study_loading.getDrawable();
        bt_study_test.setOnClickListener(clickListener);
        setCancelable(false);

    }

    public void startLoading() {
        handler.sendEmptyMessage(startloading);

    }

    public void stopLoading() {
        handler.sendEmptyMessage(stoploading);

    }
}
