/*
 * Lists drivers to choose from, appended one at a time through addItem. The row whose driver id
 * equals the id given to setDriverId shows the selected icon. Rows come from specify_driver_item
 * and show avatar, name and plate, car, rating and a coloured service count.
 */
package com.renvanor.client.order.adapter;

import android.app.Activity;
import android.text.Html;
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

public class SpecifyDriverAdapter extends BaseAdapter{

	private List<SelectDriver> drivers;
	private AQuery query;
	/**
	 * Starts empty, so no row is marked until setDriverId is called; it must stay non-null because
	 * getView calls equals on it.
	 */
	private String driverId="";

	public SpecifyDriverAdapter(Activity context) {
		query = new AQuery(context);
		drivers = new ArrayList<SelectDriver>();
	}

	@Override
	public int getCount() {
		return drivers==null?0:drivers.size();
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
		v = query.inflate(v, R.layout.specify_driver_item, parent);
		query.recycle(v);

		SelectDriver bean = drivers.get(position);
		
		// The mask overlay is hidden on every row.
		query.id(R.id.mask).gone();

		if (bean != null) {
			ImageOptions imageOptions = BitmapUtil.getLoadImageOptionsEx(R.mipmap.user_avatar, false);
			BitmapUtil.loadImageEx(query.id(R.id.driver_icon),	bean.getDriver_avatar(), imageOptions);
			query.id(R.id.driver_name).text(bean.getDriver_name()+" "+bean.getCar_no());
			query.id(R.id.car_model).text(bean.getCar_color()+" "+bean.getCar_name());
			query.id(R.id.driver_rating).getRatingBar().setRating(bean.getDriver_rating());
			query.id(R.id.driver_rating_num).text(bean.getDriver_rating()+"");
			// The service count is wrapped in an HTML font tag so only the number takes the green
			// colour.
			query.id(R.id.service_number_driver).text(Html.fromHtml("<font color=\"#00c682\">"+bean.getService_number()+"</font>次"));
			// The driver id is turned into a string before comparing, so id 12 matches driverId
			// "12".
			if (driverId.equals(bean.getDriver_id()+"")){
				query.id(R.id.selected).visible();
			}else {
				query.id(R.id.selected).invisible();
			}
		}
		return v;
	}

	public void setDriverId(String driverId){
		this.driverId=driverId;
	}

}
