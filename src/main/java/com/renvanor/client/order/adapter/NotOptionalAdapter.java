/*
 * Feeds a list of drivers into a list view as disabled rows: callers append drivers one at a time
 * with addItem, and getView fills each no_option_item row with the driver's avatar, name and
 * plate, car, rating and service count. One AQuery instance, bound to the activity, is pointed at
 * each row view in turn.
 */
package com.renvanor.client.order.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import client.rcx.com.freamworklibs.util.BitmapUtil;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.renvanor.client.R;
import com.renvanor.client.order.beans.SelectDriver;

import java.util.ArrayList;
import java.util.List;

public class NotOptionalAdapter extends BaseAdapter {

	private AQuery query;
	private List<SelectDriver> drivers;

	public NotOptionalAdapter(Activity context) {
		query = new AQuery(context);
		drivers = new ArrayList<SelectDriver>();
	}

	@Override
	public int getCount() {
		return drivers == null ? 0 : drivers.size();
	}

	@Override
	public Object getItem(int position) {
		return drivers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void addItem(SelectDriver selectDriver) {
		drivers.add(selectDriver);
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// AQuery reuses the recycled row when one is passed and inflates the layout otherwise;
		// recycle then scopes the following id lookups to this row.
		v = query.inflate(v, R.layout.no_option_item, parent);
		query.recycle(v);
		
		// Every row is disabled, whatever driver it shows.
		v.setEnabled(false);

		SelectDriver bean = drivers.get(position);
		// A null entry leaves the row's fields as the inflated or recycled view already had them.
		if (bean != null) {
			ImageOptions imageOptions = BitmapUtil.getLoadImageOptionsEx(R.mipmap.user_avatar, false);
			BitmapUtil.loadImageEx(query.id(R.id.driver_icon),	bean.getDriver_avatar(), imageOptions);
			query.id(R.id.driver_name).text(bean.getDriver_name()+" "+bean.getCar_no());
			query.id(R.id.car_model).text(bean.getCar_color()+" "+bean.getCar_name());
			query.id(R.id.driver_rating).getRatingBar().setRating(bean.getDriver_rating());
			query.id(R.id.driver_rating_num).text(bean.getDriver_rating()+"");
			query.id(R.id.service_number_driver).text(bean.getService_number()+"次");
		}
		return v;
	}
}
