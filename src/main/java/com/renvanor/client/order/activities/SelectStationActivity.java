/*
 * Lets the user pick a station from the list passed in the "StationList" extra and returns its
 * name, longitude and latitude to the caller under result code 1. initData shows an empty state
 * when the list is missing or empty. Otherwise it gives StationsDtoListAdapter the caller's
 * "longitude" and "latitude" extras along with the list. Closing through the exit button slides
 * the screen down and sets no result.
 */
package com.renvanor.client.order.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.androidquery.AQuery;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.common.beans.StationsDto;
import com.renvanor.client.order.adapter.StationsDtoListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectStationActivity extends BaseActivity {

    private StationsDtoListAdapter stationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        stationAdapter = new StationsDtoListAdapter(this);
        setContentView(R.layout.order_act_select_station);
        setExitAnim(0, R.anim.slide_out_to_bottom);
    }

    @Override
    protected void initView() {

        aQuery.id(R.id.common_text_title).text(R.string.station_choose);
        aQuery.id(R.id.common_btn_exit).image(R.mipmap.common_icon_exit).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.slide_out_to_bottom);
            }
        });

        aQuery.id(R.id.select_list_address).adapter(stationAdapter);
        aQuery.id(R.id.select_list_address).itemClicked(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("address", ((StationsDto) stationAdapter.getItem(position)).getName());
                data.putExtra("longitude", ((StationsDto) stationAdapter.getItem(position)).getLongitude());
                data.putExtra("latitude", ((StationsDto) stationAdapter.getItem(position)).getLatitude());
                // Result code 1 differs from RESULT_OK (-1); the caller has to test for 1 before
                // reading the station's extras.
                setResult(1, data);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // An empty starting list makes a missing extra show the empty layout.
        List<StationsDto> addrs = new ArrayList<StationsDto>(0);
        if (getIntent().hasExtra("StationList")) {
            // Unchecked cast of the serialized extra; a null result falls into the empty branch.
            addrs = (List<StationsDto>) getIntent().getSerializableExtra("StationList");
        }

        if (addrs == null || addrs.size() == 0) {
            aQuery.id(R.id.fr_data).invisible();
            aQuery.id(R.id.ll_empty).visible();
        } else {
            aQuery.id(R.id.ll_empty).invisible();
            aQuery.id(R.id.fr_data).visible();
            // Passes the caller's own coordinate extras unchanged, null if they were not supplied.
            stationAdapter.setAddress(getIntent().getStringExtra("longitude"),getIntent().getStringExtra("latitude"));
            stationAdapter.addList(addrs);
            stationAdapter.notifyDataSetChanged();
        }
    }
}
