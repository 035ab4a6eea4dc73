/*
 * Fills a grid of order_item_city cells with City names. The current city's name is coloured
 * text_green and the rest black_88. addCities replaces the list contents. setCurrentCityCode must
 * be called before the grid draws, since getView calls equals on that code.
 */
package com.renvanor.client.order.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;
import com.renvanor.client.R;
import com.renvanor.client.order.beans.City;

import java.util.ArrayList;
import java.util.List;

/**
 * 选取支持的城市列表adapter
 */

public class CitiesGridAdapter extends BaseAdapter {

	private AQuery aq;
	private List<City> cities;
	private String currentCityCode;

	public CitiesGridAdapter(Activity activity) {
		aq = new AQuery(activity);
		cities = new ArrayList<City>();
	}

	@Override
	public int getCount() {
		return cities == null ? 0 : cities.size();
	}

	@Override
	public City getItem(int arg0) {
		return cities.get(arg0);
	}
	
	public void setCurrentCityCode(String code) {
		this.currentCityCode = code;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * 刷新界面数据
	 * 
	 * @param cities
	 */
	public void addCities(List<City> cities) {
		// Clearing first means repeated calls show only the newest list, not an accumulation.
		this.cities.clear();
		this.cities.addAll(cities);
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		View layoutView = aq.inflate(arg1, R.layout.order_item_city, arg2);
		aq.recycle(layoutView);

		City city = cities.get(arg0);
		aq.id(R.id.city_text).text(city.getCity_name());
		// Codes are compared as exact strings, and a null current code throws here; both branches
		// set a colour so recycled cells never keep green from another city.
		if(currentCityCode.equals(city.getCity_code())){
			aq.id(R.id.city_text).textColorId(R.color.text_green);
		}
		else{
			aq.id(R.id.city_text).textColorId(R.color.black_88);
		}
		return layoutView;
	}

}
