/*
 * Shows one scenic line across a two-page pager, with a radio group acting as tabs that stays in
 * step with the pager in both directions. onCreate reads the chosen ScenicListDto and two sets of
 * city strings from the intent and registers for sticky EventBus events. initView wires the pager
 * and tabs, disables the tab whose service is "0", and after one second calls activatePage for the
 * starting page. activatePage finds the live fragment of that page's class and passes it the
 * scenic through OnActivate. The public getters expose the city strings, and either event finishes
 * the screen.
 */
package com.renvanor.client.order.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.common.beans.ScenicListDto;
import com.renvanor.client.order.callback.OnActivate;
import com.renvanor.client.order.event.FinishServcePageEvent;
import com.renvanor.client.order.event.ServicePageEvent;
import com.renvanor.client.order.view.ExtViewPager;
import com.renvanor.client.order.view.MeetingScenic;
import com.renvanor.client.order.view.SendOffScenic;
import com.ypy.eventbus.EventBus;

import java.util.List;

public class ScenicSpotLineActivity extends BaseActivity {

    private ExtViewPager pager;
    /**
     * Page order matters: index 0 is the meeting page and 1 the send-off page. getItem and
     * activatePage index into this array, and the radio buttons' tags are parsed as indices into
     * it.
     */
    private final Class[] pageClasses = new Class[] { MeetingScenic.class, SendOffScenic.class };

    private ScenicListDto scenic;
    private String cityCode;
    private String cityName;
    private String cityLat;
    private String cityLon;

    /**
     * Filled from the extras suffixed "Base" and returned by the selectedCity* getters without an
     * x; the unsuffixed fields above are returned by the getters ending in x.
     */
    private String cityCodeBase;
    private String cityNameBase;
    private String cityLatBase;
    private String cityLonBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Required: releaseLoadingDialog and activatePage dereference scenic without a null check.
        scenic = (ScenicListDto) getIntent().getSerializableExtra("scenic");

        cityCodeBase = getIntent().getStringExtra("cityCodeBase");
        cityNameBase = getIntent().getStringExtra("cityNameBase");
        cityLatBase = getIntent().getStringExtra("cityLatBase");
        cityLonBase = getIntent().getStringExtra("cityLonBase");

        cityCode = getIntent().getStringExtra("cityCode");
        cityName = getIntent().getStringExtra("cityName");
        cityLat = getIntent().getStringExtra("cityLat");
        cityLon = getIntent().getStringExtra("cityLon");

        setContentView(R.layout.activity_scenic_spot_line);
        if (!EventBus.getDefault().isRegistered(this)) {
            // Sticky registration delivers any sticky event already posted, so a
            // FinishServcePageEvent still held by the bus closes this screen as soon as it opens.
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    protected void initView() {

        aQuery.id(R.id.common_text_right).gone();
        aQuery.id(R.id.common_btn_exit_scenic).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(0, R.anim.slide_right_out);
            }
        });

        pager = (ExtViewPager) aQuery.id(R.id.viewPagerScenicSpot).getView();

        // ViewPager raises limits below 1 to 1, so with two pages both fragments stay attached,
        // which lets activatePage find either one.
        pager.setOffscreenPageLimit(0);
        // Switched to true by releaseLoadingDialog when one tab is disabled.
        pager.canNotMove(false);
        pager.setAdapter(new ScenicPagerAdapter(getSupportFragmentManager()));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                ((RadioGroup) aQuery.id(R.id.main_tabGroup_scenic).getView()).check(((RadioGroup) aQuery.id(R.id.main_tabGroup_scenic).getView()).getChildAt(position).getId());
                // The last-item guard makes activatePage run once per real page change; selecting
                // page 1 while page 1 is already recorded does nothing.
                if (pager.getCurrentItem() != pager.getLastItem()) {
                    pager.setLastItem(pager.getCurrentItem());
                    activatePage(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        ((RadioGroup) aQuery.id(R.id.main_tabGroup_scenic).getView()).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // findViewById returns null when checkedId is -1, as after clearCheck, so nothing
                // moves. The tag string is parsed as the page index, e.g. tag "1" selects the
                // send-off page; a non-numeric tag would throw.
                if (group.findViewById(checkedId) != null) {
                    pager.setCurrentItem(Integer.valueOf(group.findViewById(checkedId).getTag().toString()));
                }
            }
        });

        // The one-second delay gives the adapter time to add its fragments; activatePage does
        // nothing if no fragment of the right class is found yet.
        if (releaseLoadingDialog()) {
            ((RadioGroup) aQuery.id(R.id.main_tabGroup_scenic).getView()).check(R.id.main_tabMeeting_scenic);
            AQUtility.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activatePage(0);
                }
            }, 1000);
        } else {
            ((RadioGroup) aQuery.id(R.id.main_tabGroup_scenic).getView()).check(R.id.main_tabTakeOff_scenic);
            AQUtility.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activatePage(1);
                }
            }, 1000);
        }
    }

    // Disables the tab whose service is unavailable; returns true when the meeting tab should be selected.
    private boolean releaseLoadingDialog() {
        boolean isTab = true;
        // Example: double "1", single "0" disables the meeting tab, locks swiping and returns
        // false. Double "0", single "2" disables the take-off tab and returns true. When both are
        // "0" or neither is, no tab is disabled and the result is true.
        if ((!scenic.getDouble_service().equals("0")) && (scenic.getSingle_service().equals("0"))) {
            aQuery.id(R.id.main_tabMeeting_scenic).enabled(false).background(R.drawable.scenic_single_noservice);
            pager.canNotMove(true);
            isTab= false;
        } else if ((scenic.getDouble_service().equals("0")) && (!scenic.getSingle_service().equals("0"))) {
            aQuery.id(R.id.main_tabTakeOff_scenic).enabled(false).background(R.drawable.scenic_double_noservice);
            pager.canNotMove(true);
        }
        return isTab;
    }

    /**
     * Builds each page by class name from pageClasses; a position outside the array yields null.
     */
    class ScenicPagerAdapter extends FragmentStatePagerAdapter {
        public ScenicPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page whenever the adapter
            // reports a data change.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return position >= 0 && position < getCount() ? Fragment.instantiate(aQuery.getContext(), pageClasses[position].getName()) : null;
        }

        @Override
        public int getCount() {
            return pageClasses.length;
        }
    }

    /**
     * Matches the exact class, so subclasses are skipped, and every page class must implement
     * OnActivate or the cast throws. Only the first match is activated.
     */
    private void activatePage(int position) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.getClass() == pageClasses[position]) {
                    ((OnActivate) fragment).activate(scenic);
                    break;
                }
            }
        }
    }

    @Override
    protected void initData() {

    }


    public String selectedCityCode() {
        return cityCodeBase;
    }

    public String selectedCityName() {
        return cityNameBase;
    }

    public String selectedCityLat() {
        return cityLatBase;
    }

    public String selectedCityLon() {
        return cityLonBase;
    }

    /**
     * The x-suffixed getters return the unsuffixed city set rather than the Base set.
     */
    public String selectedCityCodex() {
        return cityCode;
    }

    public String selectedCityNamex() {
        return cityName;
    }

    public String selectedCityLatx() {
        return cityLat;
    }

    public String selectedCityLonx() {
        return cityLon;
    }

    /**
     * Both events close the screen the same way; because registration is sticky they may arrive
     * from posts made before it opened.
     */
    public void onEventMainThread(FinishServcePageEvent event) {
        finish();
    }

    public void onEventMainThread(ServicePageEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard keeps unregister from running for an object the bus does not hold.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
