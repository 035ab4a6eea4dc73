/*
 * Shows the areas from CityUtils in a list whose rows display each area's address. A tap finishes
 * the screen with RESULT_OK, and the caller reads the chosen area's name in onActivityResult.
 */
package com.renvanor.client.account.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.account.model.CityUtils;
import com.renvanor.client.common.adapter.CommonAdapter;
import com.renvanor.client.common.adapter.CommonViewHolder;

import java.util.List;

/**
 * Lists the invoice areas of CityUtils; a tap returns the area's "name".
 */
public class InvoiceCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * This is the same list object the adapter shows, so a clicked position indexes straight into
	 * it. If the asset failed to load, the list is empty and nothing can be picked.
	 */
	private List<CityUtils.CityInfo> cityList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_citychoose);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
		cityList = CityUtils.getInstance().getCityList();
		CommonAdapter<CityUtils.CityInfo> adapter = new CommonAdapter<CityUtils.CityInfo>(this, R.layout.city_list_item, cityList) {
			@Override
			public void convert(CommonViewHolder holder, CityUtils.CityInfo city, int pos) {
				((TextView) holder.getView(R.id.text_city_name)).setText(city.getAddress());
			}
		};
		aQuery.id(R.id.city_list).adapter(adapter).itemClicked(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("name", cityList.get(position).getName());
		setResult(RESULT_OK, intent);
		finish();
		// Runs after finish so that the closing screen slides out to the right.
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}
}
