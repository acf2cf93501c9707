/*
 * Builds a dialog that switches between three states inside one layout: a single day picker
 * (show1), a loading animation (show2), and a second picker with a message (show3). Each show
 * method sets which views are visible and binds the buttons, so the caller's click listeners
 * decide what happens next. Every picker listener forwards the chosen index through the shared
 * mCallback field, which the latest show1 or show3 call replaces. show3 stops the animation that
 * show2 starts.
 */
package com.ixtatra.android.smartmgr.widget.timepickdialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixtatra.android.smartmgr.R;

public class TimerPickDialog extends Dialog {
	private DayChangedListener mCallback;
	private CustomNumberPicker dayPicker1;
	private CustomNumberPicker dayPicker2;
	private TextView txt_title;
	private ImageView mIvImg;
	private AnimationDrawable loadingAnimation;
	private LinearLayout ll_loading;
	private Button btn_neg;
	private Button btn_pos;
	private TextView txt_msg;

	public TimerPickDialog(Context context) {

		super(context, R.style.MyDialog);
		// Inflating through this wrapper gives the pickers Holo Light styling, independent of the
		// MyDialog theme used for the window itself.
		ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(
				context, android.R.style.Theme_Holo_Light);

		LayoutInflater inflater = LayoutInflater.from(context);

		// "时间频率选取"对话框的整体布局
		View conentView = inflater.cloneInContext(contextThemeWrapper).inflate(
				R.layout.timepick_dialog, null);

		setContentView(conentView);
		dayPicker1 = (CustomNumberPicker) findViewById(R.id.dayPicker1);
		dayPicker2 = (CustomNumberPicker) findViewById(R.id.dayPicker2);
		txt_title = (TextView) findViewById(R.id.txt_title);
		mIvImg = (ImageView) findViewById(R.id.tips_loading_img);
		// The cast succeeds only if the layout sets an AnimationDrawable as this image's drawable;
		// any other drawable throws ClassCastException here.
		loadingAnimation = (AnimationDrawable) mIvImg.getDrawable();
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		btn_pos = (Button) findViewById(R.id.btn_pos);
		btn_neg = (Button) findViewById(R.id.btn_neg);
		txt_msg = (TextView) findViewById(R.id.txt_msg);

	}

	public void setTxt_title(String t) {
		this.txt_title.setText(t);
	}
	
	@SuppressLint("NewApi")
	public void show1(DayChangedListener listener, String[] days,
			android.view.View.OnClickListener negtiveListener,
			android.view.View.OnClickListener positiveListener) {
		mCallback = listener;
		dayPicker1.setVisibility(View.VISIBLE);
		dayPicker2.setVisibility(View.GONE);
		// Blocking descendant focus keeps the picker's inner text field from taking focus, so
		// values are chosen by scrolling rather than typed.
		dayPicker1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		dayPicker1.setDisplayedValues(days);
		dayPicker1.setMinValue(0);
		// An empty days array gives a max of -1, which NumberPicker rejects with
		// IllegalArgumentException.
		dayPicker1.setMaxValue(days.length - 1);
		dayPicker1.setValue(0);
		dayPicker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// The callback gets the index into days, not the label: with {"Mon","Tue"},
				// scrolling to "Tue" reports 1. mCallback is read when the event fires, and a null
				// listener fails only then.
				mCallback.onDayChanged(newVal);
			}
		});
		ll_loading.setVisibility(View.GONE);
		txt_title.setText("请选择日期");
		btn_pos.setOnClickListener(positiveListener);
		btn_neg.setOnClickListener(negtiveListener);
		// INVISIBLE rather than GONE keeps the message row's space, so the layout does not shift
		// between states.
		txt_msg.setVisibility(View.INVISIBLE);

	}
	
	@SuppressLint("NewApi")
	public void show1(DayChangedListener listener, String[] days,
			android.view.View.OnClickListener negtiveListener,
			android.view.View.OnClickListener positiveListener,int selected) {
		mCallback = listener;
		dayPicker1.setVisibility(View.VISIBLE);
		dayPicker2.setVisibility(View.GONE);
		dayPicker1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		dayPicker1.setDisplayedValues(days);
		dayPicker1.setMinValue(0);
		dayPicker1.setMaxValue(days.length - 1);
		// selected is an index into days, applied after the range is set so that it falls inside
		// 0..days.length-1.
		dayPicker1.setValue(selected);
		dayPicker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				mCallback.onDayChanged(newVal);
			}
		});
		ll_loading.setVisibility(View.GONE);
		txt_title.setText("请选择日期");
		btn_pos.setOnClickListener(positiveListener);
		btn_neg.setOnClickListener(negtiveListener);
		txt_msg.setVisibility(View.INVISIBLE);

	}

	/**
	 * Leaves the title and button listeners as the previous show call set them.
	 */
	public void show2() {
		dayPicker1.setVisibility(View.GONE);
		dayPicker2.setVisibility(View.GONE);
		ll_loading.setVisibility(View.VISIBLE);
		loadingAnimation.start();
		txt_msg.setVisibility(View.INVISIBLE);
	}

	@SuppressLint("NewApi")
	public void show3(DayChangedListener listener, String[] days,String msg,
			android.view.View.OnClickListener positiveListener,
			android.view.View.OnClickListener negtiveListener) {
		txt_msg.setVisibility(View.VISIBLE);
		txt_msg.setText(msg);
		loadingAnimation.stop();
		dayPicker1.setVisibility(View.GONE);
		dayPicker2.setVisibility(View.VISIBLE);
		ll_loading.setVisibility(View.GONE);
		mCallback = listener;
		dayPicker2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		// Clearing the displayed values first lets the range change without the picker indexing
		// into a label array shorter than the old range.
		dayPicker2.setDisplayedValues(null);
		dayPicker2.setMinValue(0);
		dayPicker2.setValue(0);
		dayPicker2.setMaxValue(days.length - 1);
		dayPicker2.setDisplayedValues(days);
		dayPicker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				mCallback.onDayChanged(newVal);
			}
		});
		ll_loading.setVisibility(View.GONE);
		txt_title.setText("请选择时间段");
		// Here the first listener argument is attached to btn_neg and the second to btn_pos.
		btn_neg.setOnClickListener(positiveListener);
		btn_pos.setOnClickListener(negtiveListener);
	}

}
