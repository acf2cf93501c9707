/*
 * Draws the switch from isChecked() on every onDraw, so a change of state needs only an
 * invalidate. CompoundButton toggles the state on click and calls the change listener. The
 * listener is also kept in a field, so setChecked(checked, false) can detach and reattach it
 * around a silent change.
 */
package com.ixtatra.android.smartmgr.widget.swithbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track, green when checked and grey when not, with a white thumb at
 * the right or left end. A click toggles it.
 */
public class SwitchButton extends CompoundButton {
	private static final int COLOR_ON = 0xff4cd964;
	private static final int COLOR_OFF = 0xffcccccc;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private OnCheckedChangeListener listener;

	public SwitchButton(Context context) {
		super(context);
		init();
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setClickable(true);
		setFocusable(true);
	}

	@Override
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
		super.setOnCheckedChangeListener(listener);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// Redraws the track colour and the thumb side for the new state.
		invalidate();
	}

	/**
	 * @param notify false sets the state without calling the OnCheckedChangeListener
	 */
	public void setChecked(boolean checked, boolean notify) {
		if (notify) {
			setChecked(checked);
		} else {
			// Going through super leaves the stored listener field in place for reattaching; the
			// override would overwrite it with null.
			super.setOnCheckedChangeListener(null);
			setChecked(checked);
			super.setOnCheckedChangeListener(listener);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for 52 x 32 dp, which resolveSize keeps unless the parent's spec limits it.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (32 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// super.onDraw is not called, so CompoundButton's text and button drawable are never
		// drawn.
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		float left = getPaddingLeft();
		float top = getPaddingTop();
		// A corner radius of half the height makes both track ends full semicircles.
		float r = h / 2;
		rect.set(left, top, left + w, top + h);
		paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
		canvas.drawRoundRect(rect, r, r, paint);
		// E.g. h 32: r 16 and inset 2, so the thumb has radius 14 and its centre sits 16 px from
		// the end of the current side.
		float inset = h / 16;
		float cx = isChecked() ? left + w - r : left + r;
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, top + r, r - inset, paint);
	}
}
