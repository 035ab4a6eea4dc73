package com.renvanor.client.order.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter for wheel view.
 */
public interface WheelViewAdapter {

	/**
	 * 
	 * @param index item position
	 * @param convertView reusable item view 可复用的视图
	 * @param parent the parent view group
	 * @return the view for wheel item
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * @return the empty view for wheel item
	 */
	View getEmptyItem(View convertView, ViewGroup parent);
	
	/**
	 * Get count of items in wheel
	 * @return the items count
	 */
	int getItemsCount();
	/**
	 * Register an observer that is called when changes happen to the data used
	 * by this adapter.
	 * @param observer the object that gets notified when the data set changes.
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this
	 * adapter via {@link #registerDataSetObserver}.
	 * @param observer the object to unregister.
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
