/*
 * Lists AirportsDto names in order_item_airport rows and flags the airport whose coordinates match
 * the point set through setAddress. Airports accumulate through addList. Coordinates are compared
 * as exact strings, so "121.3" and "121.30" count as different. The comparison is skipped while
 * either coordinate is null.
 */
package com.renvanor.client.order.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;
import com.renvanor.client.R;
import com.renvanor.client.common.beans.AirportsDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 机场列表adapter
 */

public class AirportsDtoListAdapter extends BaseAdapter {

	private AQuery aq;
	private List<AirportsDto> airports;
	private String longitude;  //用于比较当前点与列表中的点
	private String latitude;

	public AirportsDtoListAdapter(Activity activity) {
		aq = new AQuery(activity);
		airports = new ArrayList<AirportsDto>();
	}

	@Override
	public int getCount() {
		return airports == null ? 0 : airports.size();
	}

	@Override
	public Object getItem(int arg0) {
		return airports.get(arg0);
	}
	/**
	 * Both coordinates stay null until this is called, and until then no row shows the
	 * current-location icon.
	 */
	public void setAddress(String longitude, String latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * 刷新界面数据
	 * 
	 * @param airports
	 */
	public void addList(List<AirportsDto> airports) {
		// Appends without clearing, so calling it twice with the same list shows each airport
		// twice.
		this.airports.addAll(airports);
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		View layoutView = aq.inflate(arg1, R.layout.order_item_airport, arg2);
		aq.recycle(layoutView);
		AirportsDto airport = airports.get(arg0);	
		if(longitude != null && latitude != null && longitude.equals(airport.getLongitude()) 
				&& latitude.equals(airport.getLatitude())){
			aq.id(R.id.current_address_icon).visible();
		}else{
			// invisible keeps the icon's space, so names stay aligned whether or not a row is
			// marked.
			aq.id(R.id.current_address_icon).invisible();
		}
		aq.id(R.id.airport_text).text(airport.getName());
		return layoutView;
	}

}
