/*
 * Maps wheel index i to the value minValue + i and shows it in a TextView it creates or reuses.
 * E.g. minValue 0, maxValue 23 and format "%02d" give 24 items, with index 5 showing "05".
 */
package com.ixtatra.android.smartmgr.widget.wheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel items for the numbers minValue..maxValue, each shown as String.format(format, value).
 */
public class NumericWheelAdapter implements WheelViewAdapter {
	private final Context context;
	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// A convert view that is not a TextView is replaced rather than reused.
		TextView view = convertView instanceof TextView ? (TextView) convertView : createTextView();
		view.setText(String.format(format, minValue + index));
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : createTextView();
		// The empty item uses the same styled TextView, so it is as tall as the numbers.
		view.setText("");
		return view;
	}

	private TextView createTextView() {
		TextView view = new TextView(context);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		view.setTextColor(Color.DKGRAY);
		// A single line keeps every item the same height.
		view.setSingleLine();
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		// Padding is 8 dp above and below and 16 dp at the sides.
		view.setPadding(2 * padding, padding, 2 * padding, padding);
		return view;
	}

	// the values never change, so there is nothing to report to observers
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
