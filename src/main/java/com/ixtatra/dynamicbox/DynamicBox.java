/*
 * Wraps an existing view in a FrameLayout that also holds the state layouts. Every call to show()
 * leaves exactly one child visible. Construction swaps the container into the target's old
 * position in its parent, then adds the loading, failure and no-internet layouts hidden. Child
 * order is target first, then those three layouts, then custom views in the order they were added.
 * All the public show methods funnel into one private show(View).
 */
package com.ixtatra.dynamicbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixtatra.android.smartmgr.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Puts a target view in a frame together with a loading, a failure and a no-internet layout (and
 * any custom views added later), and shows exactly one of them at a time. The frame takes the
 * target's place and layout params in its parent.
 */
public class DynamicBox {
	private final FrameLayout container;
	private final View targetView;
	private final View loadingView;
	private final View exceptionView;
	private final View internetOffView;
	/**
	 * Maps each tag to its view; the views themselves live in the container.
	 */
	private final Map<String, View> customViews = new HashMap<String, View>();

	public DynamicBox(Context context, View targetView) {
		this.targetView = targetView;
		// The target must already be attached to a ViewGroup; the cast and lookups here depend on
		// it.
		ViewGroup parent = (ViewGroup) targetView.getParent();
		int index = parent.indexOfChild(targetView);
		ViewGroup.LayoutParams params = targetView.getLayoutParams();
		// The index and layout params are taken before removal, so the container can take the
		// target's exact slot and size.
		parent.removeViewAt(index);
		container = new FrameLayout(context);
		container.addView(targetView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		parent.addView(container, index, params);

		LayoutInflater inflater = LayoutInflater.from(context);
		// The container is passed as parent only so the layout params are resolved; addLayout does
		// the actual attaching, with full-size params.
		loadingView = addLayout(inflater.inflate(R.layout.exception_loading_content, container, false));
		exceptionView = addLayout(inflater.inflate(R.layout.exception_failure, container, false));
		internetOffView = addLayout(inflater.inflate(R.layout.exception_no_internet, container, false));
	}

	/**
	 * Adds the view hidden and stretched to fill the frame, and returns it so callers can keep a
	 * reference.
	 */
	private View addLayout(View view) {
		view.setVisibility(View.GONE);
		container.addView(view, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}

	/**
	 * The listener runs on a tap on any of the three state layouts or on their exception_button.
	 */
	public void setClickListener(View.OnClickListener listener) {
		for (View view : new View[] { loadingView, exceptionView, internetOffView }) {
			view.setOnClickListener(listener);
			// A layout without an exception_button gets only the whole-view click.
			View button = view.findViewById(R.id.exception_button);
			if (button != null) {
				button.setOnClickListener(listener);
			}
		}
	}

	public void addCustomView(View view, String tag) {
		// Reusing a tag replaces the map entry. The earlier view stays in the container, hidden,
		// and can no longer be reached by tag.
		customViews.put(tag, addLayout(view));
	}

	public void showCustomView(String tag) {
		// An unknown tag yields null, and show(null) then hides every child, the target included.
		show(customViews.get(tag));
	}

	public void showLoadingLayout() {
		show(loadingView);
	}

	public void showExceptionLayout() {
		show(exceptionView);
	}

	public void showInternetOffLayout() {
		show(internetOffView);
	}

	public void hideAll() {
		show(targetView);
	}

	/**
	 * Visibility is decided by identity, so all other children become GONE. For example, hideAll()
	 * makes only the target visible.
	 */
	private void show(View view) {
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			child.setVisibility(child == view ? View.VISIBLE : View.GONE);
		}
	}
}
