/*
 * Lists scenic lines for a city, reading them from the ServiceAllDto cached in ShareFavors under
 * "service", and lets the user switch city through a popup grid. onCreate takes the base city code
 * from the "city_code" extra or the saved preference. initData fills the grid with type-15 cities,
 * matches the base code to fill both city sets, then loads the list. A city picked in the popup
 * updates only the plain set and reloads the list; a city with no scenic entries falls back to the
 * default city from resources. Tapping a row opens ScenicSpotLineActivity with that item and both
 * city sets.
 */
package com.renvanor.client.order.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.androidquery.AQuery;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.common.beans.CityCDto;
import com.renvanor.client.common.beans.ScenicDto;
import com.renvanor.client.common.beans.ScenicListDto;
import com.renvanor.client.common.beans.ServiceAllDto;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.order.adapter.CitiesGridExAdapter;
import com.renvanor.client.order.adapter.ScenicListAdapter;
import com.renvanor.client.order.event.FinishScenicListEvent;
import com.renvanor.client.order.event.ResponseCityEvent;
import com.renvanor.client.order.utils.ServiceGlobal;
import com.umeng.analytics.MobclickAgent;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ScenicSpotListActivity extends BaseActivity {

    private CitiesGridExAdapter citiesAdapter;
    private PopupWindow cityPopup;

    /**
     * One list object reused for every load; fillScenicList clears and refills it, and row clicks
     * index into it.
     */
    private List<ScenicListDto> scenicList = new ArrayList<ScenicListDto>();
    private ListView scenicListView;

    /**
     * Set by selectDefaultCity, by a popup pick, and by the default-city fallback, which changes
     * only code and name and leaves lat and lon as they were.
     */
    private String cityCode;
    private String cityName;
    private String cityLat;
    private String cityLon;

    /**
     * Set only in onCreate and selectDefaultCity; popup choices never change them.
     */
    private String cityCodeBase;
    private String cityNameBase;
    private String cityLatBase;
    private String cityLonBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The intent extra takes precedence over the stored preference.
        if (getIntent().hasExtra("city_code")) {
            cityCodeBase = getIntent().getStringExtra("city_code");
        } else {
            cityCodeBase = ShareFavors.getInstance().get("city_code");
        }
        citiesAdapter = new CitiesGridExAdapter(this);
        setContentView(R.layout.activity_scenic_spot_list);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    protected void initView() {

        aQuery.id(R.id.common_btn_exit).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        aQuery.id(R.id.common_text_title).text(getString(R.string.scenic_line));

        scenicListView = (ListView) aQuery.id(R.id.lv_scenic).getView();
        scenicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ScenicSpotListActivity.this, ScenicSpotLineActivity.class);
                // Positions line up because the adapter was built over this same list.
                intent.putExtra("scenic", scenicList.get(position));
                intent.putExtra("cityCodeBase", cityCodeBase);
                intent.putExtra("cityNameBase", cityNameBase);
                intent.putExtra("cityLatBase", cityLatBase);
                intent.putExtra("cityLonBase", cityLonBase);

                intent.putExtra("cityCode", cityCode);
                intent.putExtra("cityName", cityName);
                intent.putExtra("cityLat", cityLat);
                intent.putExtra("cityLon", cityLon);
                startActivity(intent);
            }
        });

        // AQuery finds the handler by name through reflection, so OnCitiesShowOrHide must stay
        // public, keep that exact name and take a View.
        aQuery.id(R.id.common_text_right).clicked(this, "OnCitiesShowOrHide");
    }

    public void OnCitiesShowOrHide(View view) {
        MobclickAgent.onEvent(ScenicSpotListActivity.this, "0221");
        // The tag holds the code last written by selectDefaultCity, a popup pick, the fallback or
        // ResponseCityEvent; with no tag, an empty code goes to the adapter as the current city.
        String selectedCityCode = view.getTag() != null ? view.getTag().toString() : "";
        showCityPopup(aQuery.id(R.id.common_layout_title).getView(), selectedCityCode);
    }

    private void showCityPopup(View parent, String currentCityCode) {
        // The popup is built once and reused; adapter, listeners and background are set again on
        // every show.
        if (cityPopup == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View   citiesView = layoutInflater.inflate(R.layout.order_pop_cities, null);
            cityPopup = new PopupWindow(citiesView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }

        AQuery aqCities = new AQuery(cityPopup.getContentView());
        citiesAdapter.setCurrentCityCode(currentCityCode);
        aqCities.id(R.id.gridViewCities).adapter(citiesAdapter);

        //设置按钮点起后场景背景
        Drawable drawable3 = ScenicSpotListActivity.this.getResources().getDrawable(R.mipmap.re_drop);
        // setCompoundDrawables draws nothing without bounds, so they are set from the drawable's
        // own minimum size.
        drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
        aQuery.id(R.id.common_text_right).getTextView().setCompoundDrawables(null, null, drawable3, null);

        aqCities.id(R.id.gridViewCities).itemClicked(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityCDto ct = citiesAdapter.getItem(position);
                // Tag and text change together so the next popup opens with this city marked as
                // current.
                aQuery.id(R.id.common_text_right).tag(ct.getCode());
                aQuery.id(R.id.common_text_right).text(ct.getName());

                cityCode = ct.getCode();
                cityName = ct.getName();
                cityLat  = ct.getLatitude();
                cityLon  = ct.getLongitude();

                // Dismissing runs the dismiss listener, which hides the mask and restores the
                // arrow icon.
                cityPopup.dismiss();
                loadScenicList(cityCode);
            }
        });

        citiesAdapter.notifyDataSetChanged();
        cityPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The mask is shown before the popup opens and hidden again only in the dismiss listener.
        backgroundAlpha(true);
        cityPopup.setFocusable(true);
        cityPopup.setTouchable(true);
        cityPopup.setOutsideTouchable(false);
        cityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(false);
                Drawable drawable = ScenicSpotListActivity.this.getResources().getDrawable(R.mipmap.drop_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                aQuery.id(R.id.common_text_right).getTextView().setCompoundDrawables(null, null, drawable, null);
            }
        });

        cityPopup.update();
        cityPopup.showAsDropDown(parent);
    }

    /**
     * Darkens by toggling the visibility of the maskhalf overlay, not by changing window alpha.
     */
    public void backgroundAlpha(boolean darkness) {
        if (darkness) {
            ((View) findViewById(R.id.maskhalf)).setVisibility(View.VISIBLE);
        } else {
            ((View) findViewById(R.id.maskhalf)).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        ServiceAllDto serviceAllDto = (ServiceAllDto) ShareFavors.getInstance().getObjBySharedPreferences("service");
        if (serviceAllDto != null) {
            // Only cities of type 15 are offered; if no service data is cached, the grid stays
            // empty and both city sets stay null.
            List<CityCDto> cities = ServiceGlobal.getCitiesByType(serviceAllDto, 15);
            citiesAdapter.addCities(cities);
            selectDefaultCity(cities);
        }
        // Loads with the base code even when no city matched it; loadScenicList then falls back to
        // the default city.
        loadScenicList(cityCodeBase);
    }

    private void loadScenicList(String cityCode) {

        fillScenicList(cityCode);

        // Example: a code with no entry, or whose entry has an empty list, leaves scenicList
        // empty, so the default city code from resources is loaded instead and the title shows the
        // default city name.
        if (scenicList.size() == 0) {

            fillScenicList(getResources().getString(R.string.default_citycode));

            this.cityCode = getResources().getString(R.string.default_citycode);
            this.cityName = getResources().getString(R.string.default_cityname);

            aQuery.id(R.id.common_text_right).text(cityName);
            aQuery.id(R.id.common_text_right).tag(this.cityCode);
        }
        // A new adapter is attached on each load over the same list object.
        ScenicListAdapter adapter = new ScenicListAdapter(this, scenicList);
        scenicListView.setAdapter(adapter);
        aQuery.id(R.id.ll_error).visibility(View.GONE);
        scenicListView.setVisibility(View.VISIBLE);
    }

    private void fillScenicList(String cityCode) {

        // Clearing first means a city with no match leaves the list empty rather than keeping the
        // previous city's lines.
        scenicList.clear();
        ServiceAllDto serviceAll = ((ServiceAllDto) ShareFavors.getInstance().getObjBySharedPreferences("service"));
        if (serviceAll != null && serviceAll.getScenic() != null && serviceAll.getScenic().size() > 0) {
            for (ScenicDto scenicDto : serviceAll.getScenic()) {
                // The scan stops at the first entry for this city with a non-empty list; a
                // matching entry with an empty list does not stop it, so a later entry with the
                // same code can still supply lines.
                if (scenicDto != null && scenicDto.getCity_code().equals(cityCode)) {
                    if (scenicDto.getScenic_list().size() > 0) {
                        scenicList.addAll(scenicDto.getScenic_list());
                        return;
                    }
                    aQuery.id(R.id.ll_error).visibility(View.VISIBLE);
                    scenicListView.setVisibility(View.GONE);
                } else {
                    aQuery.id(R.id.ll_error).visibility(View.VISIBLE);
                    scenicListView.setVisibility(View.GONE);
                }
            }
        } else {
            aQuery.id(R.id.ll_error).visibility(View.VISIBLE);
            scenicListView.setVisibility(View.GONE);
        }
    }

    private void selectDefaultCity(List<CityCDto> cities) {
        citiesAdapter.addCities(cities);
        // The first city whose code equals cityCodeBase fills both sets; if none matches, both
        // sets stay null and the title is left unchanged.
        for (CityCDto ct : cities) {
            if (ct.getCode().equals(cityCodeBase)) {
                aQuery.id(R.id.common_text_right).text(ct.getName());
                aQuery.id(R.id.common_text_right).tag(ct.getCode());

                cityCode = cityCodeBase = ct.getCode();
                cityName = cityNameBase = ct.getName();
                cityLat  = cityLatBase  = ct.getLatitude();
                cityLon  = cityLonBase  = ct.getLongitude();
                break;
            }
        }
    }

    public void onEventMainThread(FinishScenicListEvent event) {
        finish();
    }

    /**
     * Updates only the title text and tag, not the city fields or the list, so it changes which
     * city the next popup marks as current.
     */
    public void onEventMainThread(ResponseCityEvent event) {
        aQuery.id(R.id.common_text_right).text(event.getCityName());
        aQuery.id(R.id.common_text_right).tag(event.getCityCode());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if registered, pairing with the guarded sticky registration in
        // onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
