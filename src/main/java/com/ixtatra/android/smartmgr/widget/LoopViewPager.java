/*
 * Delays its adapter until the first measure. It also tracks each touch from down to up, so that
 * after ViewPager handles a swipe it can jump across the ends of the page range.
 */
package com.ixtatra.android.smartmgr.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A ViewPager whose pages wrap around: swiping forward on the last page goes to the first page,
 * and swiping back on the first page goes to the last.
 */
public class LoopViewPager extends ViewPager {
	private final int touchSlop;
	private float downX;
	private int downItem;
	private boolean measured;
	/**
	 * Holds an adapter set before the first measure. onMeasure installs it once, then clears it.
	 */
	private PagerAdapter pendingAdapter;

	public LoopViewPager(Context context) {
		this(context, null);
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Before its first measure the pager fills its pages then, not at once: HomeFragment sets its adapter while
	 * the fragment manager runs the transaction that creates it, where the pages' own transactions can't run.
	 */
	@Override
	public void setAdapter(PagerAdapter adapter) {
		if (measured) {
			super.setAdapter(adapter);
		} else {
			pendingAdapter = adapter;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Set first, so any later setAdapter call goes straight to ViewPager.
		measured = true;
		if (pendingAdapter != null) {
			super.setAdapter(pendingAdapter);
			pendingAdapter = null;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downItem = getCurrentItem();
			break;
		case MotionEvent.ACTION_UP:
			PagerAdapter adapter = getAdapter();
			int count = adapter == null ? 0 : adapter.getCount();
			float dx = ev.getX() - downX;
			// A swipe counts only if the horizontal travel exceeds the touch slop, and wrapping
			// needs at least two pages.
			if (count > 1 && Math.abs(dx) > touchSlop) {
				// ViewPager gets the up event first and ends its own drag, and then the jump below
				// overrides the result.
				boolean handled = super.dispatchTouchEvent(ev);
				// With 4 pages, a left swipe (dx < 0) that began on page 3 jumps to page 0 without
				// animation.
				if (dx < 0 && downItem == count - 1) {
					setCurrentItem(0, false);
				} else if (dx > 0 && downItem == 0) {
					setCurrentItem(count - 1, false);
				}
				return handled;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
