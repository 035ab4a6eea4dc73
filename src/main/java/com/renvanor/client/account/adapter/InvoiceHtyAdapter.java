/*
 * Supplies invoice history rows to a list view. The caller hands over the list once, and getCount
 * and getItem read it directly. getView inflates or reuses a row and fills its four text views
 * from the entry at that position. The ViewHolder kept in each row's tag saves repeated view
 * lookups, while the holder field is only a slot that every getView call overwrites. Each entry's
 * amount must parse as a double and its status as an int, or getView throws.
 */
package com.renvanor.client.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvanor.client.R;
import com.renvanor.client.account.beans.InvoiceHistoryDto;

import java.text.DecimalFormat;
import java.util.List;

public class InvoiceHtyAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ViewHolder holder;
	/**
	 * Kept by reference, so getCount and getView always read the caller's current list.
	 */
	private List<InvoiceHistoryDto> invoices;
	private Context context;

	public InvoiceHtyAdapter(Context context, List<InvoiceHistoryDto> invoices) {
		this.context = context;
		this.invoices = invoices;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return invoices.size();
	}

	@Override
	public Object getItem(int position) {
		return invoices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an entry's id changes when entries before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no recycled row; otherwise the row already carries its
		// holder in the tag from an earlier pass.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.list_item_invoice_hty, null);
			holder.payType = (TextView) convertView
					.findViewById(R.id.tv_pay_type);
			holder.createdAt = (TextView) convertView
					.findViewById(R.id.tv_created_at);
			holder.amount = (TextView) convertView.findViewById(R.id.tv_amount);
			holder.status = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// "##0.00" always keeps two decimals: 12.5 formats as "12.50".
		DecimalFormat vdf = new DecimalFormat("##0.00");

		holder.payType.setText(invoices.get(position).getTitle());
		holder.createdAt.setText(invoices.get(position).getCreated_at());
		holder.amount.setText(vdf.format(Double.valueOf(invoices.get(position)
				.getAmount())) + "\u5143");

		// The status string is parsed as an int, and 0, 1 and 2 each pick their own string and
		// colour resource.
		switch (Integer.parseInt(invoices.get(position).getStatus())) {
		case 0:
			holder.status.setText(context.getResources().getString(
					R.string.invoice_status_1));
			holder.status.setTextColor(context.getResources().getColor(
					R.color.incoice_type_3));
			break;
		case 1:
			holder.status.setText(context.getResources().getString(
					R.string.invoice_status_2));
			holder.status.setTextColor(context.getResources().getColor(
					R.color.incoice_type_1));
			break;
		case 2:
			holder.status.setText(context.getResources().getString(
					R.string.invoice_status_3));
			holder.status.setTextColor(context.getResources().getColor(
					R.color.incoice_type_2));
			break;
		}

		return convertView;
	}

	static class ViewHolder {
		TextView payType;
		TextView createdAt;
		TextView amount;
		TextView status;
	}

}
