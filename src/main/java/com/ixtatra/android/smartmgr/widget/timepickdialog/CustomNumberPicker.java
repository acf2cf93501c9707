/*
 * Adds no behaviour to NumberPicker: each constructor hands its arguments to the matching super
 * constructor, so layouts get a plain NumberPicker under this class name.
 */
package com.ixtatra.android.smartmgr.widget.timepickdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The NumberPicker of the TimerPickDialog layout.
 */
public class CustomNumberPicker extends NumberPicker {

	public CustomNumberPicker(Context context) {
		super(context);
	}

	public CustomNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomNumberPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
