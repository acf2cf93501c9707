/*
 * Makes a button square by measuring it once as usual, then again with its measured width imposed
 * as both dimensions.
 */
package com.ixtatra.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button whose height always equals its width.
 */
public class SquareButton extends Button {

	public SquareButton(Context context) {
		super(context);
	}

	public SquareButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The first pass fixes the width from the parent's constraints, and the second pass forces
		// width and height to it exactly. For example, a measured width of 120 px gives a 120×120
		// px button.
		int side = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		super.onMeasure(side, side);
	}
}
