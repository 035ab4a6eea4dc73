/*
 * Shows the drop-off address row of an order form. setAddress displays an address and keeps its
 * coordinates, street keyword and accuracy value for callers to read back through the getters. A
 * tap on the address text logs an analytics event for some host screens and then calls the
 * OnSelectAddress callback. AQuery is created in onViewCreated, so setAddress and getAddress work
 * only once the view exists, and the slot id the fragment sits under decides its row styling and
 * its event.
 */
package com.renvanor.client.order.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.renvanor.client.R;
import com.renvanor.client.order.activities.AirportOrdersActivity;
import com.renvanor.client.order.activities.StationOrdersActivity;
import com.renvanor.client.order.callback.OnSelectAddress;
import com.renvanor.client.order.utils.NoDoubleClickListener;
import com.umeng.analytics.MobclickAgent;

public class GetOffAddress extends Fragment {

	/**
	 * Null until onViewCreated, and every view lookup in this class goes through it.
	 */
	private AQuery query;
	private OnSelectAddress onSelectAddressListener = null;
	private String getOffLongitude = "";
	private String  getOffLatitude = "";
	private String  getOffStreet = "";
	private String accurate = "";
	
	public String getGet_off_longitude() {
		return getOffLongitude;
	}

	public String getGet_off_latitude() {
		return getOffLatitude;
	}

	public String getGet_off_street() {
		return getOffStreet;
	}

	public String getAccurate() {
		return accurate;
	}

	public void setAccurate(String accurate) {
		this.accurate = accurate;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_frgm_get_off_address_whole, container, false);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 时长统计
		MobclickAgent.onPageStart("GetOffAddress");
	}

	@Override
	public void onPause() {
		super.onPause();
		// 时长统计
		MobclickAgent.onPageEnd("GetOffAddress");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		query = new AQuery(getActivity(), view);

		bindViews();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initData();

	}

	private void bindViews() {
		// The meeting slot gets a fixed row height from a dimension resource, and any other slot
		// gets the underline background instead. The cast requires the container view to sit
		// inside a LinearLayout.
		if(getId() == R.id.meeting_get_off_address_frgm){
			int height = getActivity().getResources()
					.getDimensionPixelSize(R.dimen.size_forty_four);
			((LinearLayout.LayoutParams)query.id(R.id.container).getView()
					.getLayoutParams()).height = height;
			
		}else{
			query.<LinearLayout>id(R.id.contents)
					.background(R.drawable.underline_bg_ext);
		}
		query.id(R.id.get_off_address_text).clicked(new NoDoubleClickListener() {

					@Override
					public void onNoDoubleClick(View v) {
						onGetOffAddressClick();
					}

				});

	}

	private void initData() {

	}
	
	/**
	 *  选择下车地址
	 * @param callback
	 */
	public void setOnSelectAddress(OnSelectAddress callback){
		this.onSelectAddressListener = callback;
	}

	
	/**
	 * 设置地址
	 * @param address
	 */
	public void setAddress(String address,String keyword,String accurate,String getOffLongitude,String getOffLatitude) {
		// TextUtils.isEmpty is true for null or zero length, so an address A passed with a null
		// keyword is stored as the street too.
		if(TextUtils.isEmpty(keyword)){
			keyword=address;
		}
		this.getOffLongitude = getOffLongitude;
		this.getOffLatitude = getOffLatitude;
		this.getOffStreet = keyword;
		this.accurate = accurate;
		// Only the address is displayed; the keyword is kept for getGet_off_street alone.
		query.id(R.id.get_off_address_text).text(address);
	}
	
	/**
	 * 下车地址点击事件
	 */
	public void onGetOffAddressClick(){
		// An event is sent only for the sendoff slot in the airport screen and for the meeting or
		// sendoff slot in the station screen, each with its own id; other combinations log nothing
		// before the callback.
		if(getActivity() instanceof AirportOrdersActivity){
		
			if(getId() == R.id.sendoff_get_off_address_frgm){
				MobclickAgent.onEvent(query.getContext(), "0231");
			}
		}
		if(getActivity() instanceof StationOrdersActivity){
			if(getId() == R.id.meeting_get_off_address_frgm){
				MobclickAgent.onEvent(query.getContext(), "0241");
			}
			if(getId() == R.id.sendoff_get_off_address_frgm){
				MobclickAgent.onEvent(query.getContext(), "0251");
			}
		}
		
		if(onSelectAddressListener != null){
			onSelectAddressListener.onSelectAddress();
		}
	}
	
	/**
	 * 返回地址
	 * @return
	 */
	public String getAddress(){
		// Reads the shown text rather than a field, so it returns what setAddress last displayed
		// or the layout's initial text.
		String text = query.id(R.id.get_off_address_text).getText().toString();
		return text;
	}

	
}
