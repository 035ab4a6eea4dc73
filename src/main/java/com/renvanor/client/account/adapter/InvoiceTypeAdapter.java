/*
 * Supplies wheel items from an in-memory list of type names. getItemsCount and getItemText read
 * that list, and getItem lets the base adapter build or reuse the wheel_text_item view before
 * overwriting its text_wheel label with the name at that index.
 */
package com.renvanor.client.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvanor.client.R;
import com.renvanor.client.order.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class InvoiceTypeAdapter extends AbstractWheelTextAdapter {
	private List<String> types = new ArrayList<String>();

	protected InvoiceTypeAdapter(Context context) {
		super(context, R.layout.wheel_text_item, 0);
		setItemTextResource(R.id.text_wheel);
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		View view = super.getItem(index, cachedView, parent);
		TextView textView = (TextView) view
				.findViewById(R.id.text_wheel);
		textView.setText(types.get(index));
		return view;
	}

	@Override
	public CharSequence getItemText(int index) {
		return types.get(index);
	}

	@Override
	public int getItemsCount() {
		return types.size();
	}

}
