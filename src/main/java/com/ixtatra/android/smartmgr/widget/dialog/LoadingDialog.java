/*
 * Shows a modal progress dialog. onCreate binds the layout's image, message and cancel button, and
 * takes the image's drawable as a frame animation that show starts and dismiss stops. A
 * constructor message waits until onCreate can display it, and setText replaces it later. Views
 * exist only after onCreate, so setText and setCancleVisible need the dialog shown first.
 */
package com.ixtatra.android.smartmgr.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtatra.android.smartmgr.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Class Name : LoadingDialog
 *
 *         Class Description : 进度响应对话框。
 *
 */
public class LoadingDialog extends AlertDialog {
	/**
	 * 进度响应动画资源。
	 */
	private AnimationDrawable loadingAnimation;

	/**
	 * 进度响应提示文字。
	 */
	private TextView mTvMsg;
	/**
	 * 进度响应提示图片。
	 */
	private ImageView mIvImg;
	/**
	 * 响应提示信息。
	 */
	private String message = null;
	/**取消按钮*/
	private Button bt_loading_cancle;

	/**
	 * Constructor
	 *
	 * @param context
	 */
	public LoadingDialog(Context context) {
		super(context);
		setCancelable(false);
	}
	 /**
	 * Constructor
	 * @param context
	 * @param message
	 */
	public LoadingDialog(Context context,String message) {
		 super(context);
		 this.message = message;
		 setCancelable(false);
	 }

	/**
	 * Same as the two-argument constructor, except the caller decides whether the dialog can be
	 * cancelled, rather than always getting a non-cancelable dialog.
	 */
	public LoadingDialog(Context context,String message,boolean iscancel) {
		 super(context);
		 this.message = message;
		 setCancelable(iscancel);
	 }

	/**
	 * @see android.app.AlertDialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.loading);
		 mIvImg = (ImageView) findViewById(R.id.tips_loading_img);
		 mTvMsg = (TextView) findViewById(R.id.tips_loading_msg);
		 // Assumes the layout's image holds an AnimationDrawable; any other drawable makes this
		 // cast fail.
		 loadingAnimation = (AnimationDrawable) mIvImg.getDrawable();
		 bt_loading_cancle = (Button) findViewById(R.id.bt_loading_cancle);
		 if (message != null) {
			 displayMessage();
		 }
	 }

	/**
	 * 显示对话框，启动动画。
	 *
	 * @see android.app.AlertDialog#show()
	 */
	@Override
	public void show() {
		 super.show();
		 // super.show() runs onCreate on the first show, so loadingAnimation is already bound when
		 // start is called here.
		 loadingAnimation.start();
	 }

	/**
	 * 销毁对话框，停止动画。
	 *
	 * @see android.app.Dialog#dismiss()
	 */
	@Override
	public void dismiss() {
		 super.dismiss();
		 // Null when dismiss is called on a dialog that was never shown, because onCreate has not
		 // run yet.
		 if (loadingAnimation != null) {
			 loadingAnimation.stop();
		 }
	}

	public void setCancleVisible(View.OnClickListener l){
		bt_loading_cancle.setVisibility(View.VISIBLE);
		bt_loading_cancle.setOnClickListener(l);
	}

	/**
	 * 设置提示信息。
	 * @param message
	 */
	public void setText(String message) {
		 this.message = message;
		 displayMessage();
	 }

	/**
	 * 设置提示信息。
	 *
	 * @param resId
	 */
	public void setText(int resId) {
		 setText(getContext().getString(resId));
	}

	/**
	 * 显示提示信息。
	 */
	private void displayMessage() {
		// isNotBlank is false for null, empty or whitespace-only text, so a message such as "  "
		// hides the view instead of showing blank space.
		if (StringUtils.isNotBlank(message)) {
			mTvMsg.setVisibility(View.VISIBLE);
			mTvMsg.setText(message);
		} else {
			mTvMsg.setVisibility(View.GONE);
		}
	}

}
