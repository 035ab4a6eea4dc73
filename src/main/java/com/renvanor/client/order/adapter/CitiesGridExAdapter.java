/*
 * Fills a grid of order_item_city cells with CityCDto names, drawing in green the city whose code
 * equals the one from setCurrentCityCode and the others in black_88. It uses the same layout and
 * colours as CitiesGridAdapter but reads name and code from CityCDto. Callers load data with
 * addCities, which replaces the contents, and must set the current code before the grid is drawn.
 */
package com.renvanor.client.order.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;
import com.renvanor.client.R;
import com.renvanor.client.common.beans.CityCDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市列表适配器
 */

public class CitiesGridExAdapter extends BaseAdapter {

	private AQuery aq;
	private List<CityCDto> cities;
	private String currentCityCode;

	public CitiesGridExAdapter(Activity activity) {
		aq = new AQuery(activity);
		cities = new ArrayList<CityCDto>();
	}

	@Override
	public int getCount() {
		return cities == null ? 0 : cities.size();
	}

	@Override
	public CityCDto getItem(int arg0) {
		return cities.get(arg0);
	}
	
	/**
	 * 设置当前城市
	 * 
	 * @param code
	 */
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
	public void addCities(List<CityCDto> cities) {
		// Empties the list built in the constructor and copies the new entries in, so the adapter
		// keeps its own list and the caller's list is left untouched.
		this.cities.clear();
		this.cities.addAll(cities);
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		View layoutView = aq.inflate(arg1, R.layout.order_item_city, arg2);
		aq.recycle(layoutView);
		CityCDto city = cities.get(arg0);
		aq.id(R.id.city_text).text(city.getName());
		// The current code is the receiver of equals, so it must be set non-null before the first
		// bind; each branch sets a colour so a reused cell never keeps an earlier highlight.
		if(currentCityCode.equals(city.getCode())){
			aq.id(R.id.city_text).textColorId(R.color.text_green);
		}
		else{
			aq.id(R.id.city_text).textColorId(R.color.black_88);
		}
		return layoutView;
	}

}
