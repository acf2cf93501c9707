/*
 * Turns touches into edits of cropRect. On ACTION_DOWN, findHandle picks a handle. Each
 * ACTION_MOVE passes the finger's delta to drag, which moves or resizes the box and clamps it to
 * bitmapRect. Up or cancel ends the drag. Edge handles are bit flags, so a touch at a corner
 * combines one horizontal and one vertical edge.
 */
package com.ixtatra.android.smartmgr.widget.OverlayFrame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A crop box drawn in one colour over an image area (setBitmapRect). The box starts as the whole
 * area; dragging inside it moves it, dragging near an edge or corner resizes it, always within the
 * area. getEdge_left_top_w_h() reports the box in this view's coordinates.
 */
public class CropOverlayView extends View {
	private static final int HANDLE_NONE = 0;
	private static final int HANDLE_MOVE = 1;
	private static final int HANDLE_LEFT = 2;
	private static final int HANDLE_TOP = 4;
	private static final int HANDLE_RIGHT = 8;
	private static final int HANDLE_BOTTOM = 16;

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint();
	private final RectF bitmapRect = new RectF();
	private final RectF cropRect = new RectF();
	private float touchRadius;
	private float minSize;
	private int handle = HANDLE_NONE;
	private float lastX;
	private float lastY;

	public CropOverlayView(Context context) {
		this(context, (AttributeSet) null);
	}

	public CropOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(Color.WHITE);
	}

	public CropOverlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(Color.WHITE);
	}

	public CropOverlayView(Context context, int color) {
		super(context);
		init(color);
	}

	private void init(int color) {
		float density = getResources().getDisplayMetrics().density;
		// The grab distance around each edge is 24 dp, and the box never shrinks below twice that.
		// At density 2 this gives touchRadius 48 px and minSize 96 px.
		touchRadius = 24 * density;
		minSize = 2 * touchRadius;
		borderPaint.setColor(color);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(3 * density);
		fillPaint.setColor(color);
		// An alpha of 0x40 out of 0xFF makes the fill about a quarter opaque over the image.
		fillPaint.setAlpha(0x40);
	}

	public void setBitmapRect(Rect rect) {
		bitmapRect.set(rect);
		// Resets the crop box to the whole new area, dropping any earlier crop.
		cropRect.set(rect);
		invalidate();
	}

	/** @return {left, top, width, height} of the crop box */
	public float[] getEdge_left_top_w_h() {
		return new float[] { cropRect.left, cropRect.top, cropRect.width(), cropRect.height() };
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for a size that reaches the area's right and bottom edges, so the whole area fits
		// when the parent allows.
		setMeasuredDimension(resolveSize((int) bitmapRect.right, widthMeasureSpec),
				resolveSize((int) bitmapRect.bottom, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(cropRect, fillPaint);
		canvas.drawRect(cropRect, borderPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handle = findHandle(x, y);
			lastX = x;
			lastY = y;
			if (handle != HANDLE_NONE) {
				// Stops parents such as a pager or scroll view from taking over the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// Returning true is what delivers the later MOVE events. A miss returns false, so the
			// touch passes to other views.
			return handle != HANDLE_NONE;
		case MotionEvent.ACTION_MOVE:
			if (handle == HANDLE_NONE) {
				return false;
			}
			// Uses the change since the previous event, not since down, so an amount cut off by
			// clamping is not carried forward.
			drag(x - lastX, y - lastY);
			lastX = x;
			lastY = y;
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			handle = HANDLE_NONE;
			return true;
		}
		return false;
	}

	private int findHandle(float x, float y) {
		int h = HANDLE_NONE;
		boolean inY = y > cropRect.top - touchRadius && y < cropRect.bottom + touchRadius;
		boolean inX = x > cropRect.left - touchRadius && x < cropRect.right + touchRadius;
		// Left is tested before right, so if a narrow box puts both in reach, left wins. Top
		// likewise wins over bottom.
		if (inY && Math.abs(x - cropRect.left) < touchRadius) {
			h |= HANDLE_LEFT;
		} else if (inY && Math.abs(x - cropRect.right) < touchRadius) {
			h |= HANDLE_RIGHT;
		}
		if (inX && Math.abs(y - cropRect.top) < touchRadius) {
			h |= HANDLE_TOP;
		} else if (inX && Math.abs(y - cropRect.bottom) < touchRadius) {
			h |= HANDLE_BOTTOM;
		}
		// Moving applies only to a touch inside the box and away from every edge.
		if (h == HANDLE_NONE && cropRect.contains(x, y)) {
			h = HANDLE_MOVE;
		}
		return h;
	}

	private void drag(float dx, float dy) {
		if (handle == HANDLE_MOVE) {
			// Clamps the move so no side leaves the area. For example, with the box 10 px from the
			// area's right edge, a dx of 25 becomes 10.
			dx = Math.max(bitmapRect.left - cropRect.left, Math.min(bitmapRect.right - cropRect.right, dx));
			dy = Math.max(bitmapRect.top - cropRect.top, Math.min(bitmapRect.bottom - cropRect.bottom, dy));
			cropRect.offset(dx, dy);
			return;
		}
		if ((handle & HANDLE_LEFT) != 0) {
			// Example with minSize 96: if left is 150, right is 300 and dx is 100, then left + dx
			// is 250, which is limited to 300 - 96 = 204.
			cropRect.left = Math.max(bitmapRect.left, Math.min(cropRect.right - minSize, cropRect.left + dx));
		}
		if ((handle & HANDLE_RIGHT) != 0) {
			cropRect.right = Math.min(bitmapRect.right, Math.max(cropRect.left + minSize, cropRect.right + dx));
		}
		if ((handle & HANDLE_TOP) != 0) {
			cropRect.top = Math.max(bitmapRect.top, Math.min(cropRect.bottom - minSize, cropRect.top + dy));
		}
		if ((handle & HANDLE_BOTTOM) != 0) {
			cropRect.bottom = Math.min(bitmapRect.bottom, Math.max(cropRect.top + minSize, cropRect.bottom + dy));
		}
	}
}
