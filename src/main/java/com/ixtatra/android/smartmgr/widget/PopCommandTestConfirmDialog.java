/*
 * Shows a modal confirmation dialog built from the pop_study_confirm layout, with a sure and a
 * not-sure button each wired to a listener from the caller. Back presses and outside taps do not
 * close it, so closing depends on the caller's code. The longer constructor also sets the tip text
 * and both button labels, and only it looks up tv_study_tips.
 */
package com.ixtatra.android.smartmgr.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.TextView;

import com.ixtatra.android.smartmgr.R;

public class PopCommandTestConfirmDialog extends Dialog {

    private boolean mCloseFromCancel;
    private AnimationDrawable loadingAnimation;
    private AnimationSet mModalInAnim;
    private AnimationSet mModalOutAnim;
    TextView tv_study_tips;
    Button bt_study_sure;
    Button bt_study_notsure;
    View conentView;

    public PopCommandTestConfirmDialog(Context context, int theme, View.OnClickListener sureclickListener,
            View.OnClickListener notsureclickListener) {
        super(context, theme);
        conentView = LayoutInflater.from(context).inflate(R.layout.pop_study_confirm, null);
        this.setContentView(conentView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        bt_study_sure = (Button) conentView.findViewById(R.id.bt_study_sure);
        bt_study_notsure = (Button) conentView.findViewById(R.id.bt_study_notsure);
        bt_study_sure.setOnClickListener(sureclickListener);
        bt_study_notsure.setOnClickListener(notsureclickListener);
    }

    /**
     * The labels are set after the listeners and replace whatever text the layout gives the
     * buttons.
     */
    public PopCommandTestConfirmDialog(Context context, int theme, String tips, String ok_string,
            String cancle_string, View.OnClickListener sureclickListener,
            View.OnClickListener notsureclickListener) {
        super(context, theme);
        View conentView = LayoutInflater.from(context).inflate(R.layout.pop_study_confirm, null);
        this.setContentView(conentView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        tv_study_tips = (TextView) conentView.findViewById(R.id.tv_study_tips);
        tv_study_tips.setText(tips);
        bt_study_sure = (Button) conentView.findViewById(R.id.bt_study_sure);
        bt_study_notsure = (Button) conentView.findViewById(R.id.bt_study_notsure);
        bt_study_sure.setOnClickListener(sureclickListener);
        bt_study_notsure.setOnClickListener(notsureclickListener);
        bt_study_notsure.setText(cancle_string);
        bt_study_sure.setText(ok_string);
    }

    /**
     * Does nothing for dialogs built with the short constructor, where tv_study_tips stays null.
     */
    public void setTips(String tip) {
        if (tv_study_tips != null) {
            tv_study_tips.setText(tip);
        }
    }

}
