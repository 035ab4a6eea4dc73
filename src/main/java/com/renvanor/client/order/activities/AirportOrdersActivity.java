/*
 * Hosts two airport order pages in a swipeable pager tied to a tab bar, plus a city picker in the
 * title bar. The starting city code comes from the intent or from preferences, and the city list
 * from a cached service object. populateCities resolves that code to a name, kept as the title's
 * text, with the code in the title's tag. The tab group and the pager keep each other in step, and
 * each real page change calls the matching fragment's activate callback. Picking a city updates
 * the title and posts a CityEvent. Incoming ResponseCityEvent and ServicePageEvent events update
 * the title or close the activity.
 */
package com.renvanor.client.order.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import client.rcx.com.freamworklibs.util.SystemInfoUtil;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.common.beans.ServiceAirportDto;
import com.renvanor.client.common.beans.ServiceAllDto;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.order.adapter.CitiesGridAdapter;
import com.renvanor.client.order.beans.City;
import com.renvanor.client.order.callback.OnActivate;
import com.renvanor.client.order.event.CityEvent;
import com.renvanor.client.order.event.ResponseCityEvent;
import com.renvanor.client.order.event.ServicePageEvent;
import com.renvanor.client.order.utils.ServiceGlobal;
import com.renvanor.client.order.view.ExtViewPager;
import com.renvanor.client.order.view.MeetingAirport;
import com.renvanor.client.order.view.SendOffAirport;
import com.umeng.analytics.MobclickAgent;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AirportOrdersActivity extends BaseActivity {

    private PopupWindow citiesPopup;
    private CitiesGridAdapter citiesAdapter;
    /**
     * The code chosen at start and resolved in populateCities. Unlike the title's tag, it is not
     * changed by later picks or events.
     */
    private String baseCityCode;
    private String baseCityName;
    private ExtViewPager viewPager;

    /**
     * Sets the page order for both the pager positions and the tab tags. Both classes must
     * implement OnActivate, since activatePage casts to it.
     */
    private final Class[] pageClasses = new Class[]{MeetingAirport.class, SendOffAirport.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An explicit city_code extra wins over the code saved in preferences.
        if (getIntent().hasExtra("city_code")) {
            baseCityCode = getIntent().getStringExtra("city_code");
        } else {
            baseCityCode = ShareFavors.getInstance().get("city_code");
        }
        citiesAdapter = new CitiesGridAdapter(this);

        setContentView(R.layout.order_act_airport);
        // Sticky registration delivers the last sticky event of each subscribed type at once. The
        // isRegistered check avoids a second registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().registerSticky(this);
    }


    @Override
    protected void initView() {
        aQuery.id(R.id.common_btn_exit).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AirportOrdersActivity.this.finish();
                AirportOrdersActivity.this.overridePendingTransition(0, R.anim.slide_right_out);
            }
        });

        viewPager = (ExtViewPager) aQuery.id(R.id.viewPagerAirPort).getView();
        viewPager.setOffscreenPageLimit(0);
        viewPager.canNotMove(false);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(0);
        // Last item 0 matches the start page. Swiping back to page 0 later therefore counts as a
        // change, while the first activation of page 0 is left to the delayed call below.
        viewPager.setLastItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                ((RadioGroup) aQuery.id(R.id.main_tabGroup).getView()).check(((RadioGroup) aQuery.id(R.id
                        .main_tabGroup).getView()).getChildAt(position).getId());
                // Only a real change of page triggers activatePage. For example, going from 0 to 1
                // records 1 and activates SendOffAirport, while a repeated selection of 1 does
                // nothing.
                if (viewPager.getCurrentItem() != viewPager.getLastItem()) {
                    viewPager.setLastItem(viewPager.getCurrentItem());
                    //计算页的激活事件
                    activatePage(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        (((RadioGroup) aQuery.id(R.id.main_tabGroup).getView())).setOnCheckedChangeListener(new
                                                                                                    RadioGroup.OnCheckedChangeListener() {
                                                                                                        @Override
                                                                                                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                                                                                                            if (group.findViewById(checkedId) != null) {
                                                                                                                // Each tab's tag must be its page index as a string
                                                                                                                // ("0" or "1"); Integer.valueOf throws on anything
                                                                                                                // else.
                                                                                                                viewPager.setCurrentItem(Integer.valueOf(group.findViewById(checkedId).getTag().toString()));
                                                                                                            }
                                                                                                        }
                                                                                                    }

        );
        ((RadioGroup) aQuery.id(R.id.main_tabGroup).getView()).check(R.id.main_tabMeeting);
        // AQuery invokes the handler method by name through reflection, so OnCitiesShowOrHide must
        // stay public, take a View and keep this exact name.
        aQuery.id(R.id.common_text_right).clicked(this, "OnCitiesShowOrHide");

        //激活第一页
        AQUtility.postDelayed(new Runnable() {
            @Override
            public void run() {
                activatePage(0);
            }
        }, 1000);
    }

    /**
     * Scans the support FragmentManager's fragments for one whose exact class is pageClasses[i]
     * and calls activate(null) on the first match. Subclasses do not match, and nothing happens if
     * the list is null or no fragment matches.
     */
    private void activatePage(int i) {
        List<Fragment> childFragments = getSupportFragmentManager().getFragments();
        if (childFragments != null) {
            Class[] pageClasses1 = pageClasses;
            for (Fragment childFragment : childFragments) {
                if (childFragment != null && childFragment.getClass() == pageClasses1[i]) {
                    ((OnActivate) childFragment).activate(null);
                    break;
                }
            }
        }
    }


    public void OnCitiesShowOrHide(View v) {
        MobclickAgent.onEvent(this, "0221");
        String currentCity = "";
        // The title's tag holds the current city code; with no tag, an empty code is passed to the
        // picker.
        if (null != v.getTag()) {
            currentCity = v.getTag().toString();
        }
        showCitiesPopup(aQuery.id(R.id.common_layout_title).getView(), currentCity);
    }

    /**
     * 显示城市列表
     */
    private void showCitiesPopup(View parent, String currentCity) {
        // The popup is built once and reused; later calls rebind the adapter and the item listener
        // to its existing content view.
        if (citiesPopup == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View popCity = inflater.inflate(R.layout.order_pop_cities, null);
            citiesPopup = new PopupWindow(popCity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }

        final AQuery search = new AQuery(citiesPopup.getContentView());

        citiesAdapter.setCurrentCityCode(currentCity);
        search.id(R.id.gridViewCities).adapter(citiesAdapter);
        Drawable drawable = getResources().getDrawable(R.mipmap.re_drop); // 箭头向上
        // setCompoundDrawables draws with the bounds as given, so they are set to the minimum size
        // first; the dismiss listener does the same for the restored icon.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        aQuery.id(R.id.common_text_right).getTextView().setCompoundDrawables(null, null, drawable, null);
        search.id(R.id.gridViewCities).itemClicked(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                City bean = citiesAdapter.getItem(position);

                // The tag holds the code read by selectedCityCode and passed back into this
                // picker, and the text holds the name.
                aQuery.id(R.id.common_text_right).tag(bean.getCity_code());
                aQuery.id(R.id.common_text_right).text(bean.getCity_name());
                citiesPopup.dismiss();
                // Other parts learn of the pick only through this CityEvent; baseCityCode is left
                // unchanged.
                EventBus.getDefault().post(new CityEvent(bean.getCity_code(), bean.getCity_name()));
            }
        });

        citiesAdapter.notifyDataSetChanged();

        citiesPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The mask is shown before the popup opens and hidden again only by the dismiss listener.
        backgroundAlpha(true);
        citiesPopup.setFocusable(true);
        citiesPopup.setTouchable(true);
        citiesPopup.setOutsideTouchable(false);
        citiesPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            public void onDismiss() {
                backgroundAlpha(false);
                Drawable drawable = getResources().getDrawable(R.mipmap.drop_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                aQuery.id(R.id.common_text_right).getTextView().setCompoundDrawables(null, null, drawable, null);
            }
        });
        citiesPopup.update();
        citiesPopup.showAsDropDown(parent);
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bShow true为半透明，false为全透明
     */
    public void backgroundAlpha(boolean bShow) {
        // Shows or hides the maskhalf overlay view rather than changing the window's alpha.
        if (bShow) {
            findViewById(R.id.maskhalf).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.maskhalf).setVisibility(View.GONE);
        }
    }


    @Override
    protected void initData() {
        List<City> citeis = new ArrayList<City>();
        // The city list comes only from the cached "service" object. With no cache the list stays
        // empty and no title city is resolved.
        ServiceAllDto serviceDto = (ServiceAllDto) ShareFavors
                .getInstance().getObjBySharedPreferences("service");
        if (serviceDto != null) {
            List<ServiceAirportDto> airportList = ServiceGlobal.getAirportService(serviceDto);
            for (ServiceAirportDto airportDto : airportList) {
                citeis.add(new City(airportDto.getCity_name(), airportDto.getCity_id(), airportDto.getCity_code()));
            }
        }
        populateCities(citeis);
        // Lack of network only produces a toast; the cached cities are still used.
        if (!SystemInfoUtil.isNetworkAvailable()) {
            toastShow(this, R.string.network_unable);
        }
    }

    /**
     * Appends the cities to the adapter, then copies the name of the first city whose code equals
     * baseCityCode into the title and baseCityName. If nothing matches, baseCityName stays null
     * and the title is left unchanged.
     */
    private void populateCities(List<City> cities) {
        citiesAdapter.addCities(cities);
        for (City city : cities) {
            if (city.getCity_code().equals(baseCityCode)) {
                aQuery.id(R.id.common_text_right).text(city.getCity_name());
                aQuery.id(R.id.common_text_right).tag(city.getCity_code());
                baseCityName = city.getCity_name();
                baseCityCode = city.getCity_code();
                break;
            }
        }
    }

    /**
     * Reflects the latest pick or ResponseCityEvent, unlike selectedCityCodeBase, which keeps the
     * starting city.
     */
    public String selectedCityCode() {
        return aQuery.id(R.id.common_text_right).getTag().toString();
    }

    public String selectedCityName() {
        return aQuery.id(R.id.common_text_right).getText().toString();
    }

    public String selectedCityCodeBase() {
        return baseCityCode;
    }

    public String selectedCityNameBase() {
        return baseCityName;
    }

    public CitiesGridAdapter getCitiesGridAdapter() {
        return citiesAdapter;
    }


    /**
     * (非 Javadoc)
     *
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * (非 Javadoc)
     *
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus finds onEventMainThread methods by name and parameter type and calls them on the
     * main thread, so these names must not change.
     */
    public void onEventMainThread(ServicePageEvent event) {
        this.finish();
    }

    public void onEventMainThread(ResponseCityEvent event) {
        // Updates only the current selection; the base city fields keep their starting values.
        aQuery.id(R.id.common_text_right).text(event.getCityName());
        aQuery.id(R.id.common_text_right).tag(event.getCityCode());
    }

    /**
     * FragmentStatePagerAdapter can destroy pages and later recreate them through getItem. This is
     * why activatePage looks fragments up in the FragmentManager each time instead of holding
     * references.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Out-of-range positions return null.
            if (i >= 0 && i < getCount()) {
                return Fragment.instantiate(aQuery.getContext(), pageClasses[i].getName());
            }
            return null;
        }

        @Override
        public int getCount() {
            return pageClasses.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page whenever the adapter is
            // notified of a change.
            return POSITION_NONE;
        }
    }
}
