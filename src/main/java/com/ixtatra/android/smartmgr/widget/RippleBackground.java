/*
 * Draws the ripple behind the layout's children. startRippleAnimation records a start time and
 * invalidates. Each onDraw then works out every circle's radius and alpha from the time elapsed
 * since that start, and posts the next frame, so the animation runs only while running is true.
 * stopRippleAnimation clears the flag and redraws once without circles. All circles share one
 * Paint, whose colour and alpha are reset for each circle.
 */
package com.ixtatra.android.smartmgr.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixtatra.android.smartmgr.R;

/**
 * A RelativeLayout that, while its ripple animation runs, draws rb_rippleAmount circles behind
 * its children. Each circle grows from rb_radius to rb_radius * rb_scale over rb_duration ms and
 * fades out; the circles start evenly spread over that time. rb_type 0 fills them, 1 strokes them.
 */
public class RippleBackground extends RelativeLayout {
	private static final int TYPE_STROKE = 1;

	private float radius;
	private int duration;
	private int rippleAmount;
	private float scale;
	private int color;
	private Paint paint;
	private boolean running = false;
	private long startTime;

	public RippleBackground(Context context) {
		super(context);
		init(context, null);
	}

	public RippleBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RippleBackground(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RippleBackground);
		color = a.getColor(R.styleable.RippleBackground_rb_color, Color.rgb(0x00, 0x99, 0xcc));
		float strokeWidth = a.getDimension(R.styleable.RippleBackground_rb_strokeWidth, 2 * density);
		radius = a.getDimension(R.styleable.RippleBackground_rb_radius, 64 * density);
		duration = a.getInt(R.styleable.RippleBackground_rb_duration, 3000);
		rippleAmount = a.getInt(R.styleable.RippleBackground_rb_rippleAmount, 6);
		scale = a.getFloat(R.styleable.RippleBackground_rb_scale, 6.0f);
		int type = a.getInt(R.styleable.RippleBackground_rb_type, 0);
		a.recycle();

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		if (type == TYPE_STROKE) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
		} else {
			paint.setStyle(Paint.Style.FILL);
		}
		// ViewGroups skip onDraw by default; without this no circle would ever be drawn.
		setWillNotDraw(false);
	}

	public void startRippleAnimation() {
		if (!running) {
			running = true;
			// Restarting takes a fresh start time, so the first circle begins again at rb_radius.
			startTime = SystemClock.uptimeMillis();
			invalidate();
		}
	}

	public void stopRippleAnimation() {
		if (running) {
			running = false;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A zero duration would divide by zero in the phase below, so nothing is drawn then; with
		// rippleAmount 0 the loop and its division never run.
		if (!running || duration <= 0) {
			return;
		}
		long elapsed = SystemClock.uptimeMillis() - startTime;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		for (int i = 0; i < rippleAmount; i++) {
			// Each circle is shifted by i * duration / rippleAmount ms and wraps every duration
			// ms. E.g. duration 3000, amount 6, elapsed 1000, i 2: (1000 + 1000) % 3000 / 3000 =
			// 0.67, giving a third of the colour's alpha and, with scale 6, radius rb_radius *
			// 4.33.
			float phase = ((elapsed + (long) i * duration / rippleAmount) % duration) / (float) duration;
			// setColor restores the colour's own alpha before it is scaled down.
			paint.setColor(color);
			paint.setAlpha((int) (Color.alpha(color) * (1 - phase)));
			canvas.drawCircle(cx, cy, radius * (1 + (scale - 1) * phase), paint);
		}
		postInvalidateOnAnimation();
	}
}
