/*
 * Lists the user's saved addresses: fixed home and company slots above a swipeable list of other
 * common addresses. onResume fetches the data from the server every time, so coming back from
 * ChooseAddressActivity shows fresh data; handleAddresses fills the two slots and the list.
 * Tapping a slot, a list row or the add text opens ChooseAddressActivity with ACT_TAG 1001 for
 * home, 1002 for company or 1003 for other addresses. When an existing address is edited, its id
 * and coordinates go along too. Swiping a row shows a delete item; on server success the row is
 * removed locally at the position saved in clickedPosition.
 */
package com.renvanor.client.seting.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.order.beans.AddressDto;
import com.renvanor.client.order.beans.CommonlyAddressesDto;
import com.renvanor.client.order.event.AddressEvent;
import com.renvanor.client.order.utils.NoDoubleClickListener;
import com.renvanor.client.seting.adapter.CommonlyAddAdapter;
import com.renvanor.client.user.widget.listview.SwipeMenu;
import com.renvanor.client.user.widget.listview.SwipeMenuCreator;
import com.renvanor.client.user.widget.listview.SwipeMenuItem;
import com.renvanor.client.user.widget.listview.SwipeMenuListView;
import com.umeng.analytics.MobclickAgent;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 常用地址
 */
public class CommonlyAddressActivity extends BaseActivity {

    /**
     * Minimum gap between accepted list row taps, compared against lastClickTime. A tap 1000 ms or
     * less after the last accepted one is dropped.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;// 防止重复点击的间隔(毫秒)
    CommonlyAddAdapter adapter;
    SwipeMenuListView listView;
    AddressDto homeAddress;
    AddressDto companyAddress;
    /**
     * Rows behind the swipe list, replaced by the server list in handleAddresses. Both the row tap
     * listener and the delete path index into it by position.
     */
    List<AddressDto> addressList = new ArrayList<AddressDto>();
    /**
     * Row whose delete request is in flight. It is set in the menu click listener before
     * deleteAddress runs and read in that request's success callback; it stays -1 until a row is
     * first swiped and deleted.
     */
    private int clickedPosition = -1;

    /**
     * Builds the single swipe item for every row, a 63 dp delete button, so menu index 0 always
     * means delete.
     */
    SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            // create "delete" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    getApplicationContext());
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xff, 0x62,
                    0x43)));
            deleteItem.setWidth(dpToPx(63));
            deleteItem.setTitle(R.string.delete);
            deleteItem.setTitleSize(14);
            deleteItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(deleteItem);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_act_commonlyadd);
    }

    @Override
    protected void initView() {
        aQuery.find(R.id.common_btn_exit).clicked(this, "onClick").image(R.mipmap.common_title_back);
        aQuery.id(R.id.common_text_title).text(getResources().getString(R.string.commonly_address)).textColorId(R.color.text_black);
        aQuery.find(R.id.common_text_right).text(getResources()
                .getString(R.string.commonly_add)).clicked(new AddressClickListener()).textColorId(R.color.text_dark_gray);
        aQuery.find(R.id.layout_edit_home).clicked(new AddressClickListener());
        aQuery.find(R.id.layout_edit_company).clicked(new AddressClickListener());
        // The view is cast to SwipeMenuListView so that the menu creator and the menu click
        // listener below can be attached.
        listView = (SwipeMenuListView) aQuery.id(R.id.lv_commonly_address).getView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Debounce example: after an accepted tap at 5000 ms, a tap at 5800 ms is ignored
                // because 800 is not over 1000, while a tap at 6100 ms opens the editor.
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    Intent intent2 = new Intent(CommonlyAddressActivity.this, ChooseAddressActivity.class);
                    // 1003: 修改常用地址
                    intent2.putExtra("ACT_TAG", 1003);
                    // Sending the row's id marks this as editing an existing address, and the
                    // coordinates give the chooser that address's location.
                    intent2.putExtra("address_id", addressList.get(i).getId());
                    if (addressList.get(i) != null) {
                        intent2.putExtra("LAT", Double.valueOf(addressList.get(i).getLatitude()));
                        intent2.putExtra("LNG", Double.valueOf(addressList.get(i).getLongitude()));
                    }
                    // The request code matches ACT_TAG. onActivityResult only hands results to
                    // super, so the list is refreshed by onResume rather than by a result.
                    startActivityForResult(intent2, 1003);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                }
            }
        });

        // set creator
        listView.setMenuCreator(menuCreator);

        // step 2. listener item click event
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                clickedPosition = position;
                switch (index) {
                    case 0:
                        // The loading dialog stays up until one of deleteAddress's callbacks
                        // dismisses it, whether the request succeeds or fails.
                        loadingDialogShow(false);
                        deleteAddress(addressList.get(position).getId());
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        listView.setMenuCreator(menuCreator);
        // Refetching on every resume keeps the slots and list in step with changes made in
        // ChooseAddressActivity, without reading any activity result.
        getCommonlyAddress();
    }

    /**
     * Time of the last accepted list row tap, in ms since the epoch, read and written by the row
     * click listener. Its start value of 0 lets the first tap through.
     */
    private long lastClickTime = 0;

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_btn_exit:// 返回按钮
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //EventBus---------------------------------
    public void onEventMainThread(AddressEvent event) {
        switch (event.getType()) {
            case 1001:// 家庭地址
                MobclickAgent.onEvent(this, "0138");
                aQuery.id(R.id.tv_home).text(event.getStreet() + event.getAddress()).textColorId(R.color.text_black);
                aQuery.id(R.id.icon_home).image(R.mipmap.setting_home_icon_h);
                break;
            case 1002:// 公司地址
                MobclickAgent.onEvent(this, "0138");
                aQuery.id(R.id.tv_company).text(event.getStreet() + event.getAddress()).textColorId(R.color.text_black);
                aQuery.id(R.id.icon_company).image(R.mipmap.setting_company_icon_h);
                break;
        }
    }

    //----------------------------------------

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the default EventBus so that AddressEvent posts no longer reach this
        // destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    //请求常用地址
    public void getCommonlyAddress() {
        // The loading dialog shown here is dismissed in handleAddresses on success, or in either
        // failure callback.
        loadingDialogShow(false);
        RcxClientProtocol.getCommonlyAddressesTask(aQuery, CommonlyAddressesDto.class, "", new HttpCallBack<CommonlyAddressesDto>() {
            @Override
            public void onSuccess(CommonlyAddressesDto commonlyAddressesDto) {
                handleAddresses(commonlyAddressesDto);
            }

            @Override
            public void taskExcept(String string, int stateCode) {
                // Server-side errors show the server's own message, while network errors below
                // show a generic notice from resources.
                Toast.makeText(CommonlyAddressActivity.this, string, Toast.LENGTH_SHORT).show();
                loadingDialogDismiss();
            }

            @Override
            public void netExcept(String string, int stateCode) {
                Toast.makeText(CommonlyAddressActivity.this, CommonlyAddressActivity.this.getResources().getString(R.string.except_notice), Toast.LENGTH_SHORT).show();
                loadingDialogDismiss();
            }

            @Override
            public void netStatus(boolean isProgress, boolean isNetConnected) {

            }
        });
    }

    private void handleAddresses(CommonlyAddressesDto commonlyAddressesDto) {
        // A null or empty name counts as no home address: only the default icon is set, and
        // homeAddress and the slot text keep whatever they held before.
        if (commonlyAddressesDto.getHome_address().getName() == null || "".equals(commonlyAddressesDto.getHome_address().getName())) {
            aQuery.id(R.id.icon_home).image(R.mipmap.setting_home_icon);
        } else {
            homeAddress = commonlyAddressesDto.getHome_address();
            aQuery.id(R.id.tv_home).text(commonlyAddressesDto.getHome_address().getName())
                    .textColorId(R.color.text_black);
            aQuery.id(R.id.icon_home).image(R.mipmap.setting_home_icon_h);

        }

        // Same rule for the company slot: a name that is null or empty leaves companyAddress
        // unchanged and shows the plain icon.
        if (commonlyAddressesDto.getCompany_address().getName() == null || "".equals(commonlyAddressesDto.getCompany_address().getName())) {
            aQuery.id(R.id.icon_company).image(R.mipmap.setting_company_icon);
        } else {
            companyAddress = commonlyAddressesDto.getCompany_address();
            aQuery.id(R.id.tv_company).text(commonlyAddressesDto.getCompany_address().getName())
                    .textColorId(R.color.text_black);
            aQuery.id(R.id.icon_company).image(R.mipmap.setting_company_icon_h);


        }
        // With no extra addresses, the list and its divider are hidden. Otherwise addressList
        // takes the server list and a new adapter is built from it, so positions seen by the row
        // and delete listeners match the rows shown.
        if (commonlyAddressesDto.getAddress_list() == null || commonlyAddressesDto.getAddress_list().size() <= 0) {
            listView.setVisibility(View.GONE);
            aQuery.id(R.id.commonly_line).visibility(View.GONE);
        } else {
            addressList = commonlyAddressesDto.getAddress_list();
            adapter = new CommonlyAddAdapter(this, commonlyAddressesDto.getAddress_list());
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
            aQuery.id(R.id.commonly_line).visibility(View.VISIBLE);
        }
        loadingDialogDismiss();
    }

    /**
     * 设置添加常用地址或者修改该地址的点击监听
     */
    class AddressClickListener extends NoDoubleClickListener {


        @Override
        public void onNoDoubleClick(View v) {
            // Any swipe menu left open is closed first, so a row is not left half-open behind the
            // chooser screen.
            if (listView.getmTouchView() != null) {
                if (listView.getmTouchView().isOpen()) {
                    listView.getmTouchView().closeMenu();
                }
            }
            Intent intent;
            long currentTime;
            switch (v.getId()) {
                // Adding a new common address sends ACT_TAG 1003 without address_id; that missing
                // id is what sets it apart from editing a list row.
                case R.id.common_text_right:
                    intent = new Intent(CommonlyAddressActivity.this, ChooseAddressActivity.class);
                    intent.putExtra("ACT_TAG", 1003);
                    startActivityForResult(intent, 1003);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    break;
                case R.id.layout_edit_home:
                    currentTime = Calendar.getInstance().getTimeInMillis();
                    if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    }
                    intent = new Intent(CommonlyAddressActivity.this, ChooseAddressActivity.class);
                    intent.putExtra("ACT_TAG", 1001);
                    // The id and coordinates are sent only for a loaded home address with a
                    // non-blank id; otherwise the chooser gets just ACT_TAG 1001.
                    if (!(homeAddress == null) && !"".equals(homeAddress.getId().trim())) {
                        intent.putExtra("address_id", homeAddress.getId());
                        intent.putExtra("LAT", Double.valueOf(homeAddress.getLatitude()));
                        intent.putExtra("LNG", Double.valueOf(homeAddress.getLongitude()));
                    }
                    startActivityForResult(intent, 1001);
                    overridePendingTransition(R.anim.slide_right_in,
                            R.anim.slide_left_out);
                    break;
                case R.id.layout_edit_company:
                    intent = new Intent(CommonlyAddressActivity.this, ChooseAddressActivity.class);
                    intent.putExtra("ACT_TAG", 1002);
                    // Same rule as home: the id and coordinates go along only when a company
                    // address with a non-blank id has been loaded.
                    if (companyAddress != null && !"".equals(companyAddress.getId().trim())) {
                        intent.putExtra("address_id", companyAddress.getId());
                        intent.putExtra("LAT", Double.valueOf(companyAddress.getLatitude()));
                        intent.putExtra("LNG", Double.valueOf(companyAddress.getLongitude()));
                    }
                    startActivityForResult(intent, 1002);
                    overridePendingTransition(R.anim.slide_right_in,
                            R.anim.slide_left_out);
                    break;
            }
        }
    }

    /**
     * Converts dp to pixels using the screen density and truncates the result; at density 2.0, 63
     * dp becomes 126 px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * 删除常用地址
     */
    private void deleteAddress(String addId) {
        RcxClientProtocol.deleteCommonlyAdd(aQuery, Object.class, addId, new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                // The row is taken from clickedPosition as it was saved at swipe time, and the
                // adapter is then told to redraw.
                addressList.remove(addressList.get(clickedPosition));
                adapter.notifyDataSetChanged();
                // Only the divider is hidden when the last row goes; the list view itself stays
                // visible with no rows.
                if (addressList.size() == 0) {
                    aQuery.id(R.id.commonly_line).visibility(View.GONE);
                }
                loadingDialogDismiss();
            }

            @Override
            public void taskExcept(String s, int i) {
                Toast.makeText(CommonlyAddressActivity.this, s, Toast.LENGTH_SHORT).show();
                loadingDialogDismiss();
            }

            @Override
            public void netExcept(String s, int i) {
                Toast.makeText(CommonlyAddressActivity.this, CommonlyAddressActivity.this.getResources().getString(R.string.except_notice), Toast.LENGTH_SHORT).show();
                loadingDialogDismiss();
            }

            @Override
            public void netStatus(boolean b, boolean b1) {

            }
        });
    }

}
