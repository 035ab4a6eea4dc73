/*
 * Hosts two station-order pages, meeting and send-off, in a pager kept in step with a radio tab
 * group, plus a city picker popup in the title bar. The starting city code comes from the intent
 * or from saved preferences. initData fills the city grid from cached service data and shows the
 * matching city, keeping its code in the title view's tag. Picking a city updates that tag and
 * text and posts a CityEvent, and pages read the choice back through the selectedCity methods. The
 * activity registers for sticky events, closes on ServicePageEvent, retitles on ResponseCityEvent
 * and unregisters in onDestroy.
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
import com.renvanor.client.common.beans.ServiceAllDto;
import com.renvanor.client.common.beans.ServiceStationDto;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.order.adapter.CitiesGridAdapter;
import com.renvanor.client.order.beans.City;
import com.renvanor.client.order.callback.OnActivate;
import com.renvanor.client.order.event.CityEvent;
import com.renvanor.client.order.event.ResponseCityEvent;
import com.renvanor.client.order.event.ServicePageEvent;
import com.renvanor.client.order.utils.ServiceGlobal;
import com.renvanor.client.order.view.ExtViewPager;
import com.renvanor.client.order.view.MeetingStation;
import com.renvanor.client.order.view.SendOffStation;
import com.umeng.analytics.MobclickAgent;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StationOrdersActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent extra takes priority over the stored preference. If neither is set, cityCode
        // stays null and addCities matches no city, so the title keeps its layout text.
        if(getIntent().hasExtra("city_code")){
            cityCode = getIntent().getStringExtra("city_code");
        }else{
            cityCode = ShareFavors.getInstance().get("city_code");
        }
        citiesAdapter = new CitiesGridAdapter(this);
        setContentView(R.layout.order_act_station);
        // The guard avoids registering twice. registerSticky also delivers the latest sticky event
        // of each subscribed type that was already posted.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().registerSticky(this);
        }
    }

    private ExtViewPager viewPager;
    private PopupWindow cityPopup;
    private CitiesGridAdapter citiesAdapter;
    private String cityCode;
    private String cityName;

    /**
     * Array order fixes page indices: 0 is MeetingStation and 1 is SendOffStation. The pager
     * adapter builds pages from it, and activatePage matches fragments against it.
     */
    private final Class<?>[] pageClasses = {
            MeetingStation.class,
            SendOffStation.class
    };

    /**
     * Does not change alpha; it only shows or hides the maskhalf view behind the city popup.
     */
    public void backgroundAlpha(boolean visiable) {
        if(visiable){
            findViewById(R.id.maskhalf).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.maskhalf).setVisibility(View.GONE);
        }

    }

    @Override
    protected void initView() {
        aQuery.id(R.id.common_btn_exit).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.slide_right_out);
            }
        });

        viewPager = (ExtViewPager) aQuery.id(R.id.viewPagerStation).getView();
        // ViewPager raises limits below 1 to 1, so a neighbouring page is still kept alive.
        viewPager.setOffscreenPageLimit(0);
        viewPager.canNotMove(false);
        viewPager.setAdapter(new StationPagerAdapter(getSupportFragmentManager()));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ((RadioGroup) aQuery.id(R.id.main_tabGroup).getView()).check(((RadioGroup) aQuery.id(R.id.main_tabGroup).getView()).getChildAt(position).getId());
                // lastItem records the page last activated, so activate runs only on a real
                // change. For example, moving from page 0 to 1 sets lastItem to 1 and activates
                // SendOffStation once.
                if (viewPager.getCurrentItem() != viewPager.getLastItem()) {
                    viewPager.setLastItem(viewPager.getCurrentItem());
                    //直接到达各页面
                    activatePage(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ((RadioGroup) aQuery.id(R.id.main_tabGroup).getView()).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio button's tag holds its page index as text, so tag "1" gives
                // setCurrentItem(1). When the group is cleared, checkedId is -1, findViewById
                // returns null and the page is left alone.
                if (group.findViewById(checkedId) != null) {
                    viewPager.setCurrentItem(Integer.valueOf(group.findViewById(checkedId).getTag().toString()));
                }
            }
        });
        ((RadioGroup) aQuery.id(R.id.main_tabGroup).getView()).check(R.id.main_tabMeeting);

        // AQuery finds this handler by name through reflection, so OnCitiesShowOrHide must stay
        // public, keep that exact name and take a View.
        aQuery.id(R.id.common_text_right).clicked(this, "OnCitiesShowOrHide");

        // Checking the first tab gives page 0 no onPageSelected call, so it is activated here. The
        // one-second delay gives the pager time to attach its fragments; if none is attached by
        // then, activatePage finds nothing and page 0 is not activated.
        AQUtility.postDelayed(new Runnable() {
            @Override
            public void run() {
                activatePage(0);
            }
        },1000);

    }

    /**
     * Scans the fragment manager for the first fragment whose exact class equals
     * pageClasses[position] and calls activate(null) on it. Subclasses do not match, the fragment
     * must implement OnActivate, and if none matches nothing happens.
     */
    private void activatePage(int position) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.getClass() == pageClasses[position]) {
                    ((OnActivate) fragment).activate(null);
                    break;
                }
            }
        }
    }

    public void OnCitiesShowOrHide(View v) {
        MobclickAgent.onEvent(this, "0240");
        // The title's tag holds the current city code, so the grid can mark that city; without a
        // tag an empty code is passed.
        String cityCode = v.getTag() != null ? v.getTag().toString() : "";
        showCityPopup(aQuery.id(R.id.common_layout_title).getView(), cityCode);
    }

    private void showCityPopup(View view, String cityCode) {
        //创建一个PopuWidow对象
        if (cityPopup == null) {
            // The popup is built once and reused, while the adapter and item listener are bound
            // again on every show.
            View contentView = LayoutInflater.from(this).inflate(R.layout.order_pop_cities, null);
            cityPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        AQuery aQuery = new AQuery(cityPopup.getContentView());

        citiesAdapter.setCurrentCityCode(cityCode);
        aQuery.id(R.id.gridViewCities).adapter(citiesAdapter);

        //设置右图表升起
        Drawable top = getResources().getDrawable(R.mipmap.re_drop);
        // setCompoundDrawables draws with the bounds already set on the drawable, so they are set
        // to its minimum size first; the same is done when the icon is restored on dismiss.
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        this.aQuery.id(R.id.common_text_right).getTextView().setCompoundDrawables(null, null, top, null);
        //popup点击set监听
        aQuery.id(R.id.gridViewCities).itemClicked(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                City city = citiesAdapter.getItem(position);
                // Storing the code in the tag and the name in the text is what selectedCityCode
                // and selectedCityName later return.
                StationOrdersActivity.this.aQuery.id(R.id.common_text_right).tag(city.getCity_code());
                StationOrdersActivity.this.aQuery.id(R.id.common_text_right).text(city.getCity_name());
                cityPopup.dismiss();
                EventBus.getDefault().post(new CityEvent(city.getCity_code(), city.getCity_name()));
            }
        });
        citiesAdapter.notifyDataSetChanged();
        cityPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        backgroundAlpha(true);
        cityPopup.setFocusable(true);
        cityPopup.setTouchable(true);// 设置PopupWindow可触摸
        cityPopup.setOutsideTouchable(false);// 设置非PopupWindow区域不可触摸
        // Dismissing undoes what showing did: it hides the mask and puts back the down-arrow icon.
        cityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(false);
                Drawable top = getResources().getDrawable(R.mipmap.drop_icon);
                top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                StationOrdersActivity.this.aQuery.id(R.id.common_text_right).getTextView().setCompoundDrawables(null, null, top, null);
            }
        });
        cityPopup.update();
        cityPopup.showAsDropDown(view);
    }

    @Override
    protected void initData() {
        List<City> cities = new ArrayList<>();
        // The cached "service" object supplies the cities. If it is missing, the grid gets an
        // empty list and no title city is set.
        ServiceAllDto serviceAll = (ServiceAllDto) ShareFavors.getInstance().getObjBySharedPreferences("service");
        if (serviceAll != null) {
            List<ServiceStationDto> serviceStations = ServiceGlobal.getStationService(serviceAll);
            for (ServiceStationDto serviceStation : serviceStations) {
                cities.add(new City(serviceStation.getCity_name(), serviceStation.getCity_id(), serviceStation.getCity_code()));
            }
        }
        addCities(cities);
        //判断网络
        if (!SystemInfoUtil.isNetworkAvailable()) {
            // Only a warning is shown; the city list comes from the cache, so it loads even when
            // offline.
            toastShow(this, R.string.network_unable);
        }
    }

    private void addCities(List<City> cities) {
        citiesAdapter.addCities(cities);
        for (City city : cities) {
            // The first city whose code equals the starting code sets the title and both Base
            // fields.
            if (city.getCity_code().equals(this.cityCode)) {
                aQuery.id(R.id.common_text_right).text(city.getCity_name());
                aQuery.id(R.id.common_text_right).tag(city.getCity_code());
                cityName = city.getCity_name();
                cityCode = city.getCity_code();
                break;
            }
        }
    }

    /**
     * Reflects the latest choice from the popup or a ResponseCityEvent, unlike
     * selectedCityCodeBase, which keeps the code settled at start.
     */
    public String selectedCityCode() {
        Object tag = aQuery.id(R.id.common_text_right).getTag();
        return tag != null ? tag.toString() : "";
    }

    public String selectedCityName()
    {
        return aQuery.id(R.id.common_text_right).getText().toString();
    }

    public CitiesGridAdapter getCitiesGridAdapter(){
        return citiesAdapter;
    }

    class StationPagerAdapter extends FragmentStatePagerAdapter {
        public StationPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * POSITION_NONE makes the pager drop and rebuild every page whenever the adapter is
         * notified of a change.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            if (position < 0 || position >= getCount())
                return null;

            // Fragment.instantiate creates the page by class name, so each page class needs a
            // public no-argument constructor.
            return Fragment.instantiate(aQuery.getContext(), pageClasses[position].getName());
        }

        @Override
        public int getCount() {
            return pageClasses.length;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEventMainThread(ServicePageEvent event){
        finish();
    }

    /**
     * Only the title text and tag change here; the cityCode and cityName fields keep their
     * starting values.
     */
    public void onEventMainThread(ResponseCityEvent event){
        aQuery.id(R.id.common_text_right).text(event.getCityName());
        aQuery.id(R.id.common_text_right).tag(event.getCityCode());
    }

    /**
     * Returns the code set in onCreate and, if a city matched, in addCities; later picks do not
     * change it.
     */
    public String selectedCityCodeBase()
    {
        return cityCode;
    }

    public String selectedCityNameBase()
    {
        return cityName;
    }
}
