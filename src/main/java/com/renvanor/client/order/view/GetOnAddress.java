/*
 * Shows the pick-up address row of an order form. setAddress displays an address and keeps its
 * coordinates, street keyword and accuracy value for the getters, and a tap on the address text
 * calls the OnSelectAddress callback. AQuery is created in onViewCreated, so setAddress and
 * getAddress need the view to exist, and the slot id the fragment is placed under decides its row
 * styling.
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
import com.renvanor.client.order.callback.OnSelectAddress;
import com.renvanor.client.order.utils.NoDoubleClickListener;
import com.umeng.analytics.MobclickAgent;

public class GetOnAddress extends Fragment {
	
	private AQuery query;
	private OnSelectAddress onSelectAddressListener = null;
	public static final int RESULT_CODE_ADDRESS = 1;
	private String getOnLongitude = "";
	private String  getOnLatitude = "";
	private String  getOnStreet = "";
	private String accurate = "";
	
	public String getGet_on_longitude() {
		return getOnLongitude;
	}

	public String getGet_on_latitude() {
		return getOnLatitude;
	}

	public String getGet_on_street() {
		return getOnStreet;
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
		View view = inflater.inflate(R.layout.order_frgm_get_on_address_whole, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		query = new AQuery(getActivity(), view);

		bindViews();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// 时长统计
		MobclickAgent.onPageStart("GetOnAddress");
	}

	@Override
	public void onPause() {
		super.onPause();
		// 时长统计
		MobclickAgent.onPageEnd("GetOnAddress");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initData();

	}

	private void bindViews() {
		// The meeting slot gets a fixed row height, and the halfdayrent and carrental slots get
		// the underline background; any other slot keeps the layout as inflated. The height cast
		// needs the container to sit inside a LinearLayout.
		if(getId() == R.id.meeting_get_on_address_frgm){
			int height = getActivity().getResources()
					.getDimensionPixelSize(R.dimen.size_forty_four);
			((LinearLayout.LayoutParams)query.id(R.id.container).getView()
					.getLayoutParams()).height = height;
			
		}
		if(getId() == R.id.halfdayrent_get_on_address_frgm ||
				getId() == R.id.carrental_get_on_address_frgm){
			query.<LinearLayout>id(R.id.contents)
			.background(R.drawable.underline_bg_ext);
		}
		// Taps reach the same onGetOnAddressClick that callers may also invoke directly.
		query.id(R.id.get_on_address_text).clicked(new NoDoubleClickListener() {

					@Override
					public void onNoDoubleClick(View v) {
						onGetOnAddressClick();
					}

				});

	}

	private void initData() {

	}
	
	/**
	 *  选择上车地址
	 * @param callback
	 */
	public void setOnSelectAddress(OnSelectAddress callback){
		this.onSelectAddressListener = callback;
	}
	
	/**
	 * 上车地址点击事件
	 */
	public void onGetOnAddressClick(){
		// Unlike the drop-off row, no analytics event is sent, and without a callback the tap does
		// nothing.
		if(onSelectAddressListener != null){
			onSelectAddressListener.onSelectAddress();
		}
	}
	
	/**
	 * 设置地址
	 * @param address
	 */
	public void setAddress(String address,String keyword,String accurate,String getOnLongitude,String getOnLatitude) {
		// An empty or null keyword falls back to the address, so the street is never empty when
		// the address is not.
		if(TextUtils.isEmpty(keyword)){
			keyword=address;
		}
		this.getOnLongitude = getOnLongitude;
		this.getOnLatitude = getOnLatitude;
		this.getOnStreet = keyword;
		this.accurate = accurate;
		query.id(R.id.get_on_address_text).text(address);
	}
	
	/**
	 * 返回地址
	 * @return
	 */
	public String getAddress(){
		// Returns the displayed text, not a stored field.
		String text = query.id(R.id.get_on_address_text).getText().toString();
		return text;
	}

}
