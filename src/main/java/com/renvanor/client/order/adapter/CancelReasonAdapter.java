/*
 * Lists cancellation reasons with a toggle image in each row. Tapping a row flips that reason's
 * checked flag, updates the image, and posts a CancelReasonCheckState on the default EventBus. The
 * event's tag says whether any reason is now checked. The adapter holds the caller's list itself,
 * so the checked flags it sets are visible to whoever passed the list in.
 */
package com.renvanor.client.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.renvanor.client.R;
import com.renvanor.client.order.beans.CancelReasonCheckState;
import com.renvanor.client.order.beans.CancelReasonCustomDto;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;

public class CancelReasonAdapter extends BaseAdapter {

	// 原因主体
	private ArrayList<CancelReasonCustomDto> reasons = new ArrayList<>();
	private AQuery aq;

	public CancelReasonAdapter(Context context, ArrayList<CancelReasonCustomDto> reasons) {
		aq = new AQuery(context);
		// The field initializer's empty list is replaced by the caller's list; a null argument
		// would make getCount throw.
		this.reasons = reasons;
	}

	@Override
	public int getCount() {
		return reasons.size();
	}

	@Override
	public Object getItem(int arg0) {
		return reasons.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View arg1, ViewGroup arg2) {
		final View layoutView = aq.inflate(arg1, R.layout.cancel_reason_item, arg2);
		aq.recycle(layoutView);
		CancelReasonCustomDto customDto = reasons.get(position);
		aq.id(R.id.tv_reason_item).text(customDto.getCancelReasonDto().getNote());
		final ImageView checkBox = (ImageView) aq.id(R.id.checkbox_reason_item).getView();
		// A new listener is attached on every bind, replacing the previous one on a reused view,
		// so position always refers to the row currently shown.
		layoutView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean check = reasons.get(position).getChecked();
				if (check) {
					reasons.get(position).setChecked(false);
					checkBox.setSelected(false);
				}else {
					reasons.get(position).setChecked(true);
					checkBox.setSelected(true);
				}
				CancelReasonCheckState state = new CancelReasonCheckState();
				ArrayList<CancelReasonCustomDto> list = new ArrayList<>();
				// Rescans all reasons after each tap; for example, with two checked and one just
				// unchecked, the list holds one entry and the tag becomes "true".
				for (CancelReasonCustomDto dto :
						reasons) {
					if (dto.getChecked()) {
						list.add(dto);
					}
				}
				// The tag is the string "true" or "false", not a boolean, and an event is posted
				// on every tap in both branches.
				if (list.size() == 0) {
					state.setTag("false");
					EventBus.getDefault().post(state);
				} else {
					state.setTag("true");
					EventBus.getDefault().post(state);
				}
			}
		});
		// Sets the image state from the data on each bind so a recycled view does not keep a
		// previous row's selection.
		checkBox.setSelected(reasons.get(position).getChecked());
		return layoutView;
	}
}
