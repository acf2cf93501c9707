/*
 * Lays out a bar inset by half a thumb width, spaces tickCount ticks evenly along it, and places
 * both Thumbs at x = barLeft + index * tickDistance. onSizeChanged fixes the bar ends, the centre
 * line and the ConnectingLine, then places the thumbs again. Because of that, setThumbIndices may
 * be called before layout. A touch is turned into a segment index and goes through
 * setThumbIndices, the same path callers use, and only then reaches the listener.
 */
package com.ixtatra.android.smartmgr.widget.rangebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixtatra.android.smartmgr.R;

/**
 * A horizontal bar with tickCount ticks and two thumbs sitting on ticks, joined by a
 * ConnectingLine. A tap on the bar moves the thumbs to the two ticks around the tapped segment and
 * reports the new indices to the listener; setThumbIndices moves them without a report.
 */
public class RangeBar extends View {
	private int tickCount;
	private float tickHeight;
	private float barWeight;
	private float connectingLineWeight;
	private int connectingLineColor;
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Thumb leftThumb;
	private Thumb rightThumb;
	private ConnectingLine connectingLine;
	/**
	 * The thumbs start on the first two ticks, the leftmost segment.
	 */
	private int leftIndex = 0;
	private int rightIndex = 1;
	private float barLeft;
	private float barRight;
	private float yPos;
	private OnRangeBarChangeListener listener;

	public RangeBar(Context context) {
		super(context);
		init(context, null);
	}

	public RangeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RangeBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeBar);
		tickCount = a.getInt(R.styleable.RangeBar_tickCount, 5);
		tickHeight = a.getDimension(R.styleable.RangeBar_tickHeight, 12 * density);
		barWeight = a.getDimension(R.styleable.RangeBar_barWeight, 2 * density);
		int barColor = a.getColor(R.styleable.RangeBar_barColor, Color.LTGRAY);
		connectingLineWeight = a.getDimension(R.styleable.RangeBar_connectingLineWeight, 4 * density);
		connectingLineColor = a.getColor(R.styleable.RangeBar_connectingLineColor, 0xff33b5e5);
		float thumbRadius = a.getDimension(R.styleable.RangeBar_thumbRadius, 12 * density);
		int thumbImage = a.getResourceId(R.styleable.RangeBar_thumbImageNormal, 0);
		int thumbColor = a.getColor(R.styleable.RangeBar_thumbColorNormal, 0xff33b5e5);
		a.recycle();

		barPaint.setColor(barColor);
		barPaint.setStrokeWidth(barWeight);
		leftThumb = new Thumb(context, thumbImage, thumbRadius, thumbColor);
		rightThumb = new Thumb(context, thumbImage, thumbRadius, thumbColor);
	}

	public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
		this.listener = listener;
	}

	public void setThumbIndices(int leftThumbIndex, int rightThumbIndex) {
		leftIndex = leftThumbIndex;
		rightIndex = rightThumbIndex;
		placeThumbs();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// With no width limit the bar asks for 250 dp.
		if (MeasureSpecMode.getMode(widthMeasureSpec) == MeasureSpecMode.UNSPECIFIED) {
			width = (int) (250 * density);
		}
		// Tall enough for the largest of a thumb, a tick and the connecting line. E.g. at density
		// 2, a 12 dp radius, 12 dp tick and 4 dp line give max(48, 24, 8) = 48 px plus padding.
		int height = (int) Math.max(2 * leftThumb.getHalfHeight(), Math.max(tickHeight, connectingLineWeight))
				+ getPaddingTop() + getPaddingBottom();
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// EXACTLY takes the parent's size, AT_MOST caps the wish at it, and any other mode keeps
		// the wish.
		switch (MeasureSpecMode.getMode(heightMeasureSpec)) {
		case EXACTLY:
			height = heightSize;
			break;
		case AT_MOST:
			height = Math.min(height, heightSize);
			break;
		default:
			break;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float half = leftThumb.getHalfWidth();
		// Insetting by half a thumb keeps thumbs on the end ticks inside the padding.
		barLeft = getPaddingLeft() + half;
		barRight = w - getPaddingRight() - half;
		yPos = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2f;
		leftThumb.setY(yPos);
		rightThumb.setY(yPos);
		float density = getResources().getDisplayMetrics().density;
		// ConnectingLine takes its weight in dp and draws its top at the given y
		connectingLine = new ConnectingLine(getContext(), yPos - connectingLineWeight / 2,
				connectingLineWeight / density, connectingLineColor);
		placeThumbs();
	}

	private float tickDistance() {
		// E.g. width 300, no padding, 12 px thumb half width: the bar runs 12..288, and 5 ticks
		// lie 276 / 4 = 69 px apart.
		return (barRight - barLeft) / (tickCount - 1);
	}

	private void placeThumbs() {
		leftThumb.setX(barLeft + leftIndex * tickDistance());
		rightThumb.setX(barLeft + rightIndex * tickDistance());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawLine(barLeft, yPos, barRight, yPos, barPaint);
		for (int i = 0; i < tickCount; i++) {
			float x = barLeft + i * tickDistance();
			canvas.drawLine(x, yPos - tickHeight / 2, x, yPos + tickHeight / 2, barPaint);
		}
		// The line is skipped when the thumbs coincide or cross.
		if (rightThumb.getX() > leftThumb.getX()) {
			connectingLine.draw(canvas, leftThumb, rightThumb);
		}
		// Thumbs are drawn last so they cover the bar, ticks and line.
		leftThumb.draw(canvas);
		rightThumb.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// With the 69 px spacing above, an up at x 150 gives (150 - 12) / 69 = 2, so the
			// thumbs go to ticks 2 and 3.
			int segment = (int) ((event.getX() - barLeft) / tickDistance());
			// Clamping to tickCount - 2 keeps segment + 1 a real tick. A tap past the right end
			// picks the last segment, and one left of the bar picks the first.
			segment = Math.max(0, Math.min(tickCount - 2, segment));
			// The listener hears only a change of indices.
			if (segment != leftIndex || segment + 1 != rightIndex) {
				setThumbIndices(segment, segment + 1);
				if (listener != null) {
					listener.onIndexChangeListener(this, leftIndex, rightIndex);
				}
			}
		}
		// Claiming every event, the down included, is what makes the up arrive here.
		return true;
	}

	public interface OnRangeBarChangeListener {
		void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
	}
}
