/*
 * Lists stations by name and shows a current-address icon on the row whose coordinates match those
 * stored by setAddress. addList appends to the held list rather than replacing it.
 */
package com.renvanor.client.order.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;
import com.renvanor.client.R;
import com.renvanor.client.common.beans.StationsDto;

import java.util.ArrayList;
import java.util.List;

public class StationsDtoListAdapter extends BaseAdapter{

	private List<StationsDto> stations;
	private AQuery query;

	public StationsDtoListAdapter(Activity context) {
		query = new AQuery(context);
		stations = new ArrayList<StationsDto>();
	}

	@Override
	public int getCount() {
		return stations==null?0:stations.size();
	}

	@Override
	public Object getItem(int position) {
		return stations.get(position);
	}
	private String longitude;
	private String latitude;
	
	/**
	 * The stored values are read again on each getView, so they take effect on the next redraw.
	 */
	public void setAddress(String longitude,String latitude){
		this.longitude=longitude;
		this.latitude=latitude;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void addList(List<StationsDto> data) {
		stations.addAll(data);
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		v = query.inflate(v, R.layout.order_item_station, parent);
		query.recycle(v);
		
		StationsDto station = stations.get(position);
		
		// Coordinates match only as equal strings, so "116.40" and "116.4" differ. If either
		// stored value is null, every row hides the icon.
		if(longitude!=null&&latitude!=null&&longitude.equals(station.getLongitude())&&latitude.equals(station.getLatitude())){
			query.id(R.id.current_address_icon).visible();
		}else {
			query.id(R.id.current_address_icon).invisible();
		}
		
		query.id(R.id.station_text).text(station.getName());
		return v;
	}
}
