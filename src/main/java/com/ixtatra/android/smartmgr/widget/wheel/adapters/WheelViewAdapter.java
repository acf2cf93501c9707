package com.ixtatra.android.smartmgr.widget.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * View-based counterpart of WheelAdapter. WheelAdapter returns strings and a maximum length for
 * width; this returns views, so implementations handle recycling through convertView. getItem
 * takes indices from 0 to getItemsCount() - 1. Slots with no item, above or below the data or when
 * cycling is off, come from getEmptyItem instead. Implementations whose data changes should notify
 * every registered DataSetObserver so observers see the change.
 */
public interface WheelViewAdapter {
	/**
	 * Gets items count
	 * 
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * Get a View that displays the data at the specified position in the data
	 * set. You can either create a View manually or inflate it from an XML
	 * layout file.
	 * 
	 * @param index
	 *            The item index whose View we want.
	 * @param convertView
	 *            The old View to reuse, if possible. Note: You should check
	 *            that this View is non-null and of an appropriate type before
	 *            using. If it is not possible to convert this View to display
	 *            the correct data, this method can create a new View.
	 * @param parent
	 *            The parent containing the returned View.
	 * @return A new or recycled View with data.
	 */
	public abstract View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * <p>
	 * Get a View that can be shown as an empty item in the wheel view when
	 * there is empty space at the top or bottom. Or when cycling is disabled.
	 * </p>
	 * <p>
	 * Although you can create a View manually, the most common way is to
	 * inflate one from XML. The convertView object will be an old instance of
	 * the item view that we returned before. Of course, it is not necessary to
	 * re-use this View, you can create a new one if it's easier.
	 * </p>
	 * 
	 * @param convertView
	 *            The old View to reuse, if possible. Note: You should check
	 *            that this View is non-null and of an appropriate type before
	 *            using. If it is not possible to convert this View to display
	 *            the correct data, this method can create a new View.
	 * @param parent
	 *            The parent that this View will eventually be attached to.
	 * @return A new View instance.
	 */
	public abstract View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * Register an observer that is called when changes happen to the data used
	 * by this adapter.
	 * 
	 * @param observer
	 *            the object that gets notified when the data set changes.
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this
	 * adapter via {@link #registerDataSetObserver}.
	 * 
	 * @param observer
	 *            the object to unregister.
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
