/*
 * Replaces the parent's height limit with AT_MOST Integer.MAX_VALUE >> 2, the largest size a
 * MeasureSpec holds. The list then measures to the summed height of all its rows, not the single
 * row it gets when the height is unspecified.
 */
package com.ixtatra.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that measures all of its rows, so it shows its full height inside a ScrollView.
 */
public class McListView extends ListView {

	public McListView(Context context) {
		super(context);
	}

	public McListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public McListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
