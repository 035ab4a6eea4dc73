/*
 * Lets the user pick an airport from the list passed in the "AirPortList" extra and returns its
 * name, longitude and latitude to the caller under result code 1. initData shows an empty state
 * when the extra is missing or empty. Otherwise it passes the caller's "longitude" and "latitude"
 * extras and the list to AirportsDtoListAdapter. The exit button closes the screen with a
 * slide-down animation and sets no result.
 */
package com.renvanor.client.order.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.androidquery.AQuery;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.common.beans.AirportsDto;
import com.renvanor.client.order.adapter.AirportsDtoListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectAirPortActivity extends BaseActivity {

    private AirportsDtoListAdapter airportAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        airportAdapter = new AirportsDtoListAdapter(this);
        setContentView(R.layout.order_act_select_airport);
        setExitAnim(0, R.anim.slide_out_to_bottom);
    }

    @Override
    protected void initView() {

        aQuery.id(R.id.common_text_title).text(R.string.airport_choose);
        aQuery.id(R.id.common_btn_exit).image(R.mipmap.common_icon_exit).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(0, R.anim.slide_out_to_bottom);
            }
        });

        aQuery.id(R.id.select_list_address).adapter(airportAdapter);
        aQuery.id(R.id.select_list_address).itemClicked(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("address", ((AirportsDto) airportAdapter.getItem(position)).getName());
                data.putExtra("longitude", ((AirportsDto) airportAdapter.getItem(position)).getLongitude());
                data.putExtra("latitude", ((AirportsDto) airportAdapter.getItem(position)).getLatitude());
                // The result code is 1, not RESULT_OK (-1), so callers must check for 1 to read
                // the address, longitude and latitude extras.
                setResult(1, data);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Starting from an empty list means a missing extra falls through to the empty state.
        List<AirportsDto> addrs = new ArrayList<AirportsDto>(0);
        if (getIntent().hasExtra("AirPortList")) {
            // Unchecked cast; a null extra is handled by the empty-state branch below.
            addrs = (List<AirportsDto>) getIntent().getSerializableExtra("AirPortList");
        }

        if (addrs == null || addrs.size() == 0) {
            aQuery.id(R.id.fr_data).invisible();
            aQuery.id(R.id.ll_empty).visible();
        } else {
            aQuery.id(R.id.ll_empty).invisible();
            aQuery.id(R.id.fr_data).visible();
            // These coordinates come straight from the caller's extras and are null if it sent
            // none.
            airportAdapter.setAddress(getIntent().getStringExtra("longitude"),getIntent().getStringExtra("latitude"));
            airportAdapter.addList(addrs);
            airportAdapter.notifyDataSetChanged();
        }
    }

}
