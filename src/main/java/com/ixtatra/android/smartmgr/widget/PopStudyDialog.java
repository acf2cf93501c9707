/*
 * Shows a progress dialog from pop_study_control with a status text, a loading animation and a
 * cancel button wired to the caller's listener. Outside taps do not close it, but no setCancelable
 * call is made, so the back key still can. Loading start and stop go through a Handler bound to
 * the constructing thread, as in PopCommandTestDialog.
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
import android.widget.TextView;

import com.ixtatra.android.smartmgr.R;

public class PopStudyDialog extends Dialog {
    View conentView;
    TextView tv_study_state;
    ImageView iv_study_loading;
    Button bt_study_cancle;
    
    private AnimationDrawable loadingAnimation;

    /**
     * Message codes for the handler; any other code is ignored.
     */
    private final int startloading = 1;
    private final int stoploading = 2;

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

    public PopStudyDialog(Context context, int theme, View.OnClickListener clickListener) {
        super(context, theme);
        conentView = LayoutInflater.from(context).inflate(R.layout.pop_study_control, null);
        this.setContentView(conentView);
        setCanceledOnTouchOutside(false);
        tv_study_state = (TextView) conentView.findViewById(R.id.tv_study_state);
        iv_study_loading = (ImageView) conentView.findViewById(R.id.iv_study_loading);
        bt_study_cancle = (Button) conentView.findViewById(R.id.bt_study_cancle);
        // The image in the layout must hold an AnimationDrawable, or this cast throws.
        loadingAnimation = (AnimationDrawable) iv_study_loading.getDrawable();
        bt_study_cancle.setOnClickListener(clickListener);
    }

    public void startLoading() {
        handler.sendEmptyMessage(startloading);

    }

    public void stopLoading() {
        handler.sendEmptyMessage(stoploading);

    }

    /**
     * Resets the status line by clearing its text and setting it GONE, so it takes no space in the
     * layout.
     */
    public void setDefault() {
        tv_study_state.setText("");
        tv_study_state.setVisibility(View.GONE);

    }
}
