/*
 * A Toast subclass whose content is the view_tips layout, filled in by makeText. setIcon and
 * setText reach into that view afterwards, so they expect an instance made by makeText rather than
 * the bare constructor.
 */
package com.ixtatra.android.widget.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtatra.android.R;

/**
 * A Toast with an icon and a message (layout view_tips), shown in the middle of the screen.
 */
public class TipsToast extends Toast {

	public TipsToast(Context context) {
		super(context);
	}

	public static TipsToast makeText(Context context, CharSequence text, int duration) {
		TipsToast result = new TipsToast(context);
		// The layout is inflated without a parent because the Toast owns the view from here on.
		View v = LayoutInflater.from(context).inflate(R.layout.view_tips, null);
		((TextView) v.findViewById(R.id.tips_msg)).setText(text);
		result.setView(v);
		// The toast is centred, with zero x and y offsets.
		result.setGravity(Gravity.CENTER, 0, 0);
		result.setDuration(duration);
		return result;
	}

	public void setIcon(int iconResId) {
		((ImageView) getView().findViewById(R.id.tips_icon)).setImageResource(iconResId);
	}

	/**
	 * Overridden to write into tips_msg of the custom view rather than Toast's own text view.
	 */
	@Override
	public void setText(CharSequence s) {
		((TextView) getView().findViewById(R.id.tips_msg)).setText(s);
	}
}
