/*
 * Holds the position as currentItem plus a pixel scrollingOffset kept within half an item of zero.
 * Drags, flings and settling scrolls all feed pixel deltas into doScroll, which moves currentItem
 * one step per item height crossed and notifies the listeners. Flings and settling run on the
 * Scroller, which computeScroll steps frame by frame, ending a fling with justify. onDraw rebinds
 * and draws the seven slots around currentItem, shifted by the offset. itemHeight comes from
 * onMeasure, and touch and drawing do nothing until it is known.
 */
package com.ixtatra.android.smartmgr.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.widget.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel showing the current item in the middle (over the wheel_val band) with two
 * neighbours above and below. Dragging scrolls it, a fling keeps it turning, and it always comes
 * to rest on an item. When cyclic, the first item follows the last; otherwise the ends show empty
 * items. Changing listeners hear every change of the current item.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	/** items drawn on each side of the current one, one more than visible for partial items */
	private static final int SIDE_ITEMS = VISIBLE_ITEMS / 2 + 1;

	private WheelViewAdapter viewAdapter;
	private boolean isCyclic = false;
	private int currentItem = 0;
	/** how far the items are moved down from their rest position, in px */
	private int scrollingOffset = 0;
	private int itemHeight = 0;
	/**
	 * Views are reused per slot, where slot = offset from the current item + SIDE_ITEMS. Item and
	 * empty views are kept apart, so the adapter gets back the kind it made.
	 */
	private final View[] itemViews = new View[2 * SIDE_ITEMS + 1];
	private final View[] emptyViews = new View[2 * SIDE_ITEMS + 1];
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private GestureDetector gestureDetector;
	private Scroller scroller;
	private int lastScrollY;
	private Drawable centerDrawable;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops any fling or settling scroll in progress.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is the previous y minus the current y, so its negation moves the items
				// with the finger.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The fling starts from y 0, matching lastScrollY, so computeScroll measures its
				// deltas from there; the huge bounds leave only friction to end it.
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				postInvalidateOnAnimation();
				return true;
			}
		});
		centerDrawable = context.getResources().getDrawable(R.drawable.wheel_val);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		// Cached views came from the old adapter and may not suit the new one.
		for (int i = 0; i < itemViews.length; i++) {
			itemViews[i] = null;
			emptyViews[i] = null;
		}
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		index = normalize(index);
		if (index != currentItem) {
			scrollingOffset = 0;
			changeCurrentItem(index);
			invalidate();
		}
	}

	private int normalize(int index) {
		int count = viewAdapter.getItemsCount();
		if (isCyclic) {
			// E.g. count 12: -1 becomes (-1 % 12 + 12) % 12 = 11, and 12 becomes 0. Without
			// cycling, indices are clamped to 0..count - 1.
			return (index % count + count) % count;
		}
		return Math.max(0, Math.min(count - 1, index));
	}

	private void changeCurrentItem(int index) {
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
	}

	private void doScroll(int delta) {
		scrollingOffset += delta;
		int moved = 0;
		// E.g. itemHeight 40, offset 0, delta +50: 50 > 20, so moved becomes -1 and the offset 10.
		// The previous item is now current and drawn 10 px low.
		while (scrollingOffset > itemHeight / 2) {
			moved--;
			scrollingOffset -= itemHeight;
		}
		while (scrollingOffset < -itemHeight / 2) {
			moved++;
			scrollingOffset += itemHeight;
		}
		int count = viewAdapter.getItemsCount();
		int pos = currentItem + moved;
		// Past an end of a non-cyclic wheel the offset is dropped and any fling stopped, and
		// normalize keeps the end item current.
		if (!isCyclic && (pos < 0 || pos >= count)) {
			scrollingOffset = 0;
			scroller.forceFinished(true);
		}
		pos = normalize(pos);
		if (pos != currentItem) {
			changeCurrentItem(pos);
		}
		invalidate();
	}

	/** scrolls back onto the nearest item */
	private void justify() {
		if (scrollingOffset != 0) {
			lastScrollY = 0;
			// Scrolls by -scrollingOffset over 300 ms; computeScroll passes the deltas through
			// doScroll until the offset reaches 0.
			scroller.startScroll(0, 0, 0, -scrollingOffset, 300);
			postInvalidateOnAnimation();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			// The Scroller reports an absolute position, so only the change since the last frame
			// is applied.
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			// A finished fling is followed by a settling scroll; once a settling scroll ends the
			// offset is 0 and justify does nothing.
			if (scroller.isFinished()) {
				justify();
			} else {
				postInvalidateOnAnimation();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0 || itemHeight == 0) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Keeps a scrolling parent from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// An up the detector does not consume, one that ends no fling, settles the wheel unless a
		// scroll is already running.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP
				&& scroller.isFinished()) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int itemWidth = 0;
		if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			// The current item's view, measured without limits, sets every item's height and the
			// wheel's width.
			View view = itemViews[SIDE_ITEMS] = viewAdapter.getItem(currentItem, itemViews[SIDE_ITEMS], null);
			int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			view.measure(unspecified, unspecified);
			itemHeight = view.getMeasuredHeight();
			itemWidth = view.getMeasuredWidth();
		}
		setMeasuredDimension(resolveSize(itemWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0 || itemHeight == 0) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Top of the middle band. E.g. height 200, no padding, itemHeight 40 gives 80, so slots i
		// = -3..3 sit at -40..200, and the outer two show only while scrolled.
		int top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2;
		centerDrawable.setBounds(0, top, getWidth(), top + itemHeight);
		centerDrawable.draw(canvas);
		for (int i = -SIDE_ITEMS; i <= SIDE_ITEMS; i++) {
			int slot = i + SIDE_ITEMS;
			int index = currentItem + i;
			View view;
			// Without cycling, slots before the first or after the last item get the adapter's
			// empty item.
			if (isCyclic || (index >= 0 && index < count)) {
				view = itemViews[slot] = viewAdapter.getItem(normalize(index), itemViews[slot], null);
			} else {
				view = emptyViews[slot] = viewAdapter.getEmptyItem(emptyViews[slot], null);
			}
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			// Views drawn with no parent must be measured and laid out here to get a size.
			view.layout(0, 0, width, itemHeight);
			canvas.save();
			canvas.translate(getPaddingLeft(), top + i * itemHeight + scrollingOffset);
			view.draw(canvas);
			canvas.restore();
		}
	}
}
