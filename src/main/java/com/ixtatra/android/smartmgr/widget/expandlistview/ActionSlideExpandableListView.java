/*
 * Keeps a single expanded adapter position and applies it to rows in two places. ExpandableAdapter
 * wraps the caller's adapter and sets each row's expandable part as the row is bound. toggle
 * changes the position and updates the rows already on screen at once. The wrapper also wires each
 * row's toggle button to toggle for that row's position, and passes every other adapter call
 * straight to the wrapped adapter.
 */
package com.ixtatra.android.smartmgr.widget.expandlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.ixtatra.android.smartmgr.R;

/**
 * A ListView whose rows each hold a hidden part with id "expandable". A click on the row's
 * "expandable_toggle_button" (or on the row itself after enableExpandOnItemClick()) shows that
 * part and hides the one of any other row; a second click hides it again.
 */
public class ActionSlideExpandableListView extends ListView {
	/**
	 * Adapter position of the expanded row, or -1 when none is.
	 */
	private int expandedPosition = -1;

	public ActionSlideExpandableListView(Context context) {
		super(context);
	}

	public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ActionSlideExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Replaces any item click listener already set on the list.
	 */
	public void enableExpandOnItemClick() {
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggle(position);
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Positions of the old adapter mean nothing for the new one, so all rows start collapsed.
		expandedPosition = -1;
		super.setAdapter(adapter == null ? null : new ExpandableAdapter(adapter));
	}

	private void toggle(int position) {
		// Toggling the expanded row gives -1, collapsing all; any other position takes its place.
		// E.g. with 3 expanded, toggle(5) hides row 3 and shows row 5.
		expandedPosition = expandedPosition == position ? -1 : position;
		for (int i = 0; i < getChildCount(); i++) {
			View expandable = getChildAt(i).findViewById(R.id.expandable);
			if (expandable != null) {
				// Child i shows adapter position getFirstVisiblePosition() + i; rows off screen
				// get their state when getView binds them again.
				expandable.setVisibility(getFirstVisiblePosition() + i == expandedPosition ? View.VISIBLE : View.GONE);
			}
		}
	}

	private class ExpandableAdapter implements WrapperListAdapter {
		private final ListAdapter wrapped;

		ExpandableAdapter(ListAdapter wrapped) {
			this.wrapped = wrapped;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = wrapped.getView(position, convertView, parent);
			View expandable = view.findViewById(R.id.expandable);
			if (expandable != null) {
				// Recycled views may carry another row's visibility, so it is set on every bind.
				expandable.setVisibility(position == expandedPosition ? View.VISIBLE : View.GONE);
			}
			View toggleButton = view.findViewById(R.id.expandable_toggle_button);
			if (toggleButton != null) {
				// The listener is replaced on each bind, so a recycled button toggles its current
				// position, not the one it was first bound to.
				toggleButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						toggle(position);
					}
				});
			}
			return view;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return wrapped;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return wrapped.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return wrapped.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers go to the wrapped adapter, so its change notifications reach the list
			// directly.
			wrapped.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			wrapped.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return wrapped.getCount();
		}

		@Override
		public Object getItem(int position) {
			return wrapped.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return wrapped.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return wrapped.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return wrapped.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return wrapped.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return wrapped.isEmpty();
		}
	}
}
