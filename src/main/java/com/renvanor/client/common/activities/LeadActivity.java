/*
 * A guide screen that CityChooseActivity opens on first run or after a version change. initData
 * copies the city and location extras it receives into fields. onClick forwards them unchanged to
 * MainActivity together with a first_start_app flag, then finishes, so the guide does not stay
 * underneath. The back key is swallowed, so the guide can only be left through the start view.
 */
package com.renvanor.client.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.common.view.LeadLayout;

public class LeadActivity extends BaseActivity implements View.OnClickListener ,LeadLayout.OnViewChangeListener {

	/**
	 * Index of the page the guide layout last reported through OnViewChange.
	 */
	private int currentPage ;
	private int pageCount;
	String latitude = "" ;
	String longitude = "" ;
	String cityCode = "" ;
	String cityId = "" ;
	String cityName ;
	String locationAddress = "" ;
	String createType;
	String skinId = "";
	String startTime = "";
	String endTime = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_lead);
	}

	@Override
	protected void initView() {
		
		aQuery.id(R.id.start).clicked(this);
		
		LeadLayout leadLayout = (LeadLayout)aQuery.id(R.id.lead_layout).getView();
		leadLayout.SetOnViewChangeListener(this);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		latitude = intent.getStringExtra("lat");
		longitude = intent.getStringExtra("lng");
		cityCode = intent.getStringExtra("city_code");
		cityName = intent.getStringExtra("city_name");
		cityId = intent.getStringExtra("city_id");
		locationAddress = intent.getStringExtra("location_address");
		createType = intent.getStringExtra("ctreate_type");
		skinId = intent.getStringExtra("skin_id");
		startTime = intent.getStringExtra("start_time");
		endTime = intent.getStringExtra("end_time");
	}
	
	@Override
	public boolean onKeyDown(int keyCode ,KeyEvent event){
		if( keyCode == KeyEvent.KEYCODE_BACK ){
			// Returning true consumes the back press; other keys get default handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.start:
				Intent intent = new Intent(LeadActivity.this,MainActivity.class);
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
				// Tells the main screen it is being opened straight from the guide.
				intent.putExtra("first_start_app", true);

				startActivity(intent);
				finish();
				break;
			default:
				break;
		}
	}
	@Override
	public void OnViewChange(int view) {
		// Only indices from 0 to pageCount - 1 that differ from the current page are recorded.
		if(view >= 0 && view <= pageCount - 1 && currentPage != view){
			currentPage = view;
		}
	}
}
