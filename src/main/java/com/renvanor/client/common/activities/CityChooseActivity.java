/*
 * Lists the cities passed in through the launching intent. When one is tapped, it stores that
 * city's code, name and coordinates in shared preferences, fetches the services for that location,
 * and opens the next screen. The fetch ends in goToNextPage whether it succeeds or fails, so the
 * user moves on either way. goToNextPage compares the installed version code with the saved one to
 * choose between the guide and the main screen. onDestroy saves the current code once this
 * activity finishes, so the next comparison sees them equal.
 */
package com.renvanor.client.common.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.common.adapter.CommonAdapter;
import com.renvanor.client.common.adapter.CommonViewHolder;
import com.renvanor.client.common.beans.CityCDto;
import com.renvanor.client.common.beans.ServiceAllDto;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.DeviceUtil;
import com.renvanor.client.network.utils.ShareFavors;

import java.util.List;

public class CityChooseActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Set from the intent in initData; stays null when the intent carries no city list.
	 */
	private List<CityCDto> cityList;
	/**
	 * Filled by goToNextPage; -1 means the lookup has not run or has failed, and onDestroy then
	 * saves nothing.
	 */
	private int appVersionCode = -1;

	String latitude = "" ;
	String longitude = "" ;
	String cityCode = "";
	String cityId = "";
	String cityName = "";
	String locationAddress = "" ;
	String createType;
	String skinId = "";
	String startTime = "";
	String endTime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content view is set, so it comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_citychoose);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {
		Intent intent=getIntent();
		// Without the list, only a toast appears and no adapter is attached, so the list stays
		// empty.
		if(!intent.hasExtra("cityList")){
			Toast.makeText(this,getString(R.string.no_data), Toast.LENGTH_LONG).show();
		}
		else{
			createType = intent.getStringExtra("ctreate_type");
			skinId = intent.getStringExtra("skin_id");
			startTime = intent.getStringExtra("start_time");
			endTime = intent.getStringExtra("end_time");

			cityList =(List<CityCDto>) intent.getSerializableExtra("cityList");
			CommonAdapter<CityCDto> commonAdapter = new CommonAdapter<CityCDto>(CityChooseActivity.this, R.layout.city_list_item, cityList) {
				@Override
				public void convert(CommonViewHolder holder, CityCDto city, int pos) {
					bindCityView(holder, city, pos);
				}
				public void bindCityView(CommonViewHolder holder, CityCDto city, int pos) {
					TextView text = (TextView) holder.getView(R.id.text_city_name);
					text.setText(city.getName());
				}
			};
			// Item taps come back to onItemClick with the row position, which indexes cityList
			// directly.
			aQuery.id(R.id.city_list).adapter(commonAdapter).itemClicked(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String name = cityList.get(position).getName();
		latitude = cityList.get(position).getLatitude();
		longitude = cityList.get(position).getLongitude();
		cityCode = cityList.get(position).getCode();
		cityName = cityList.get(position).getName();
		cityId = cityList.get(position).getId();

		ShareFavors.getInstance().put("service_from_city_list", "service_from_city_list");

		// Clears the stored location entry and replaces the city and coordinates with the chosen
		// city's values.
		ShareFavors.getInstance().put("LOCATION_GAO_DE", "");
		ShareFavors.getInstance().put("city_code",cityCode);
		ShareFavors.getInstance().put("city_name",cityName);
		ShareFavors.getInstance().put("lat",latitude);
		ShareFavors.getInstance().put("lng",longitude);

		// The dialog is dismissed in each of the three outcome callbacks below before navigating.
		loadingDialogShow(false);
		RcxClientProtocol.getLBSServicesTask(aQuery, ServiceAllDto.class,latitude,longitude,cityCode,cityId, new HttpCallBack<ServiceAllDto>() {
			@Override
			public void onSuccess(ServiceAllDto result) {
				handleServiceData(result);
			}

			@Override
			public void taskExcept(String err, int code) {
				loadingDialogDismiss();
				goToNextPage(latitude,longitude,cityCode,cityId);
			}

			@Override
			public void netExcept(String err, int code) {
				loadingDialogDismiss();
				goToNextPage(latitude,longitude,cityCode,cityId);
			}

			@Override
			public void netStatus(boolean netSuc, boolean cacheSuc) {
			}

			protected void handleServiceData(ServiceAllDto result){
				loadingDialogDismiss();
				// A null body skips the save but still navigates, the same as the error paths.
				if(result!=null){
					ShareFavors.getInstance().saveObjBySharedPreferences(result,"service");
				}
				goToNextPage(latitude,longitude,cityCode,cityId);
			}
		});
	}
	@Override
	protected void onDestroy() {
		if( appVersionCode != -1 ){
			ShareFavors.getInstance().put("VersionCode", appVersionCode + "");
		}
		super.onDestroy();
	}

	private void goToNextPage(String latitude,String longitude,String cityCode,String cityId){
		int lastVersionCode = 0;

		try{
			// A missing or non-numeric saved value falls back to 0, so on a fresh install any
			// nonzero version code differs from it.
			lastVersionCode = Integer.parseInt(ShareFavors.getInstance().get("VersionCode"));
		}catch (Exception e) {

		}

		try {
			appVersionCode	= DeviceUtil.getVersionCode( this );
		} catch (PackageManager.NameNotFoundException e1) {
		}

		// For example, saved 12 and installed 13 set first to 1, which sends the user to the
		// guide; equal codes leave first as it was.
		if(appVersionCode != lastVersionCode){
			ShareFavors.getInstance().put("first","1");
		}

		Intent intent = null;

		// The guide branch sets first to 2, so later runs with an unchanged version go straight to
		// the main screen.
		if(ShareFavors.getInstance().get("first").equals("1")){
			intent = new Intent(CityChooseActivity.this,LeadActivity.class);
			intent.putExtra("lat", latitude) ;
			intent.putExtra("lng", longitude) ;
			intent.putExtra("city_code", cityCode);
			intent.putExtra("city_name", cityName);
			intent.putExtra("city_id", cityId) ;
			intent.putExtra("location_address",locationAddress) ;
			intent.putExtra("ctreate_type",createType);
			intent.putExtra("skin_id",skinId);
			intent.putExtra("start_time",startTime);
			intent.putExtra("end_time",endTime);
			ShareFavors.getInstance().put("first", "2");
		}else{
			intent = new Intent(CityChooseActivity.this,MainActivity.class);
			intent.putExtra("lat", latitude) ;
			intent.putExtra("lng", longitude) ;
			intent.putExtra("city_code", cityCode);
			intent.putExtra("city_name", cityName);
			intent.putExtra("city_id", cityId) ;
			intent.putExtra("location_address",locationAddress) ;
			intent.putExtra("ctreate_type",createType);
			intent.putExtra("skin_id",skinId);
			intent.putExtra("start_time",startTime);
			intent.putExtra("end_time",endTime);
		}

		// Finishing leads to onDestroy, which records appVersionCode for the next comparison.
		startActivity(intent);
		finish();
	}
}
