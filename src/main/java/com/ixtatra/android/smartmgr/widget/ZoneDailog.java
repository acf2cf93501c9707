/*
 * Shows a view built by the caller in a themed dialog that back presses and outside taps close.
 */
package com.ixtatra.android.smartmgr.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class ZoneDailog extends Dialog{
	public ZoneDailog(Context context, int theme,View v) {
		super(context, theme);
		setContentView(v);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
	}
}
