/*
 * Shows the user's in-progress orders in a pull-to-refresh list, ten rows per page, and opens
 * OrderTrackingActivity for a tapped row. onResume and pull-down reset pageIndex to 0, and pull-up
 * increments it. Each then calls loadOrders with offset pageIndex * 10. The callbacks read the
 * same pageIndex to decide whether results replace or extend orderList. They step it back when a
 * later page is empty or fails, so the next pull-up retries that offset. listView and shareFavors
 * are set in initView and initData, and every later step dereferences them.
 */
package com.renvanor.client.order.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import client.rcx.com.freamworklibs.util.CommonUtil;

import com.androidquery.AQuery;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.common.adapter.CommonAdapter;
import com.renvanor.client.common.adapter.CommonViewHolder;
import com.renvanor.client.common.view.PullToRefreshListView.PullToRefreshBase;
import com.renvanor.client.common.view.PullToRefreshListView.PullToRefreshListView;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.order.beans.UserOrderDto;
import com.renvanor.client.order.beans.UserOrderListDto;
import com.renvanor.client.user.utils.time.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行中订单列表页面
 */
public class UnderwayOrderListActivity extends BaseActivity {

    //指定加载第几页
    private int pageIndex = 0;

    /**
     * 下拉刷新列表
     */
    private PullToRefreshListView listView;
    /**
     * 列表适配器
     */
    private CommonAdapter<UserOrderDto> orderAdapter;
    /**
     * 列表的数据
     */
    private List<UserOrderDto> orderList = new ArrayList<>();
    /**
     * Assigned in initData. loadOrders reads the decrypted "user_token" from it, so initData must
     * run before the first load in onResume.
     */
    private ShareFavors shareFavors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_act_underway);
        loadingDialogShow(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen and reloads from the first page. The
        // offset is pageIndex * 10, matching the page size "10" sent in loadOrders, so pageIndex 2
        // asks for rows starting at 20.
        pageIndex = 0;
        loadOrders(pageIndex * 10);
    }

    @Override
    protected void initView() {
        // Only initView assigns this field. initData, the item click listener and every loadOrders
        // callback use it.
        listView = (PullToRefreshListView) aQuery.id(R.id.listView_UnderwayOrder).getView();
        aQuery.id(R.id.common_text_title).text(R.string.tv_order_going_list);
        // AQuery looks up "onClicked" by name through reflection, so renaming that method silently
        // disconnects the back button.
        aQuery.id(R.id.common_btn_exit).clicked(this, "onClicked");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserOrderDto underwayOrder = (UserOrderDto) orderAdapter.getItem(position);
                Bundle bundle = new Bundle();
                // The tracking screen receives the order id under the key "UserOrder" and ACT_TAG
                // as the string "1". Both keys are passed as-is.
                bundle.putString("UserOrder", underwayOrder.getOrder_id());
                Intent intent = new Intent(UnderwayOrderListActivity.this, OrderTrackingActivity.class);
                intent.putExtras(bundle);
                intent.putExtra("ACT_TAG", "1");
                startActivity(intent);
            }
        });
    }

    public void onClicked(View v) {
        switch (v.getId()) {
            case R.id.common_btn_exit:
                finish();
                // The slide animation is applied after finish() so that it replaces the default
                // exit transition.
                this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
        }
    }

    @Override
    protected void initData() {
        shareFavors=ShareFavors.getInstance();
        // BOTH allows pull-down and pull-up. A failed first page narrows this to pull-down only,
        // and a later non-empty first page restores BOTH.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        orderAdapter = new CommonAdapter<UserOrderDto>(this, R.layout.underway_orderlist_item, orderList) {
            @Override
            public void convert(CommonViewHolder vh, UserOrderDto bean, int position) {
                bindItem(vh, bean, position);
            }

            // A row is filled only when the status is 1, 2, 3, 4, 6, 7 or 8. For any other status,
            // such as 5, this method sets none of the row's fields.
            public void bindItem(CommonViewHolder vh, UserOrderDto item, int position) {
                if (item.getStatus() == 1
                        || item.getStatus() == 2
                        || item.getStatus() == 3
                        || item.getStatus() == 4
                        ||  item.getStatus() == 6
                        ||  item.getStatus() == 7
                        ||   item.getStatus() == 8 ) {
                    ((TextView) vh.getView(R.id.user_order_service_name)).setText(item.getService_type_name());
                    ((TextView) vh.getView(R.id.user_order_time)).setText(item.getBook_time());
                    // Route badge: "1" shows the single-route image and "2" the round-trip image.
                    // "0" or any other value makes it INVISIBLE, so it still reserves its space in
                    // the row.
                    switch (item.getScenic()){
                        case "1":
                            vh.getView(R.id.zhuan_xian_route).setVisibility(View.VISIBLE);
                            vh.getView(R.id.zhuan_xian_route).setBackgroundResource(R.mipmap.zhuan_xian_single);
                            break;
                        case "2":
                            vh.getView(R.id.zhuan_xian_route).setVisibility(View.VISIBLE);
                            vh.getView(R.id.zhuan_xian_route).setBackgroundResource(R.mipmap.zhuan_xian_round);
                            break;
                        case "0":
                        default:
                            vh.getView(R.id.zhuan_xian_route).setVisibility(View.INVISIBLE);
                            break;
                    }
                    // Unlike the route badge, tv_qi uses GONE, so the row takes up no space for it
                    // when the order type is not "2".
                    if (item.getOrder_type().equals("2")) {
                        ((TextView) vh.getView(R.id.tv_qi)).setVisibility(View.VISIBLE);
                    } else {
                        ((TextView) vh.getView(R.id.tv_qi)).setVisibility(View.GONE);
                    }
                    // The POI name is preferred and the raw address is the fallback when the name
                    // is empty. The start address follows the same rule below.
                    if (TextUtil.isEmpty(item.getTo_poi_name())) {
                        ((TextView) vh.getView(R.id.tv_end_address_unserwaylist)).setText(item.getTo_address());
                    } else {
                        ((TextView) vh.getView(R.id.tv_end_address_unserwaylist)).setText(item.getTo_poi_name());
                    }
                    if (TextUtil.isEmpty(item.getFrom_poi_name())) {
                        ((TextView) vh.getView(R.id.tv_start_address_unserwaylist)).setText(item.getFrom_address());
                    } else {
                        ((TextView) vh.getView(R.id.tv_start_address_unserwaylist)).setText(item.getFrom_poi_name());
                    }

                    // The stored phone is normalised to "" when empty, so equals() always has a
                    // non-null argument. If the passenger phone matches it, the row shows the
                    // ben_ren string. Otherwise it shows the passenger name if present, else the
                    // passenger phone.
                    String passenger_phone = ShareFavors.getInstance().getDecrypt("phone");
                    if(TextUtil.isEmpty(passenger_phone)) passenger_phone = "";
                    if(item.getPassenger_phone().equals(passenger_phone)){
                        ((TextView) vh.getView(R.id.tv_user_name_underwaylist)).setText(R.string.ben_ren);
                    }else if(!TextUtil.isEmpty(item.getPassenger_name())){
                        ((TextView) vh.getView(R.id.tv_user_name_underwaylist)).setText(item.getPassenger_name());
                    }else{
                        ((TextView) vh.getView(R.id.tv_user_name_underwaylist)).setText(item.getPassenger_phone());
                    }

                    // Statuses 6, 7 and 8 share one label. No other status reaches this switch
                    // because of the check above.
                    switch (item.getStatus()) {
                        case 1:
                            ((TextView) vh.getView(R.id.tv_order_status)).setText(R.string.order_status_single);
                            break;
                        case 2:
                            ((TextView) vh.getView(R.id.tv_order_status)).setText(R.string.order_status_assign);
                            break;
                        case 3:
                            ((TextView) vh.getView(R.id.tv_order_status)).setText(R.string.order_status_start);
                            break;
                        case 4:
                            ((TextView) vh.getView(R.id.tv_order_status)).setText(R.string.order_status_arrive);
                            break;
                        case 6:
                        case 7:
                        case 8:
                            ((TextView) vh.getView(R.id.tv_order_status)).setText(R.string.order_status_service);
                            break;
                    }
                }
            }
        };
        listView.setAdapter(orderAdapter);
        // OnRefreshListener2 gives separate callbacks, so pull-down restarts at page 0 and pull-up
        // fetches the next page.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 0;
                loadOrders(pageIndex * 10);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter is incremented before the request. Going from 0 to 1 requests offset
                // 10. If that page is empty or fails, the callbacks decrement it back to 0.
                pageIndex++;
                loadOrders(pageIndex * 10);
            }
        });
    }

    /**
     * 从服务器获取数据
     */
    private void loadOrders(int start) {
        loadingDialogShow(false);
        // Page size and offset are sent as strings, the size fixed at "10" to match the pageIndex
        // * 10 arithmetic. The token is the decrypted "user_token" from shareFavors.
        RcxClientProtocol.getOrderGoingTask(aQuery, UserOrderListDto.class,shareFavors.getDecrypt("user_token"), "10", start + "", new HttpCallBack() {
            @Override
            public void onSuccess(Object bean) {
                handleOrderList((UserOrderListDto) bean);
            }

            public void handleOrderList(UserOrderListDto bean) {

                loadingDialogDismiss();
                List<UserOrderDto> underwayOrdersList = bean.getOrder_list();
                // A null list and an empty list take the same branch.
                if (underwayOrdersList != null && underwayOrdersList.size() > 0) {
                    // Only page 0 clears orderList before appending, so a pull-down replaces the
                    // list while a pull-up extends it.
                    if (pageIndex == 0) {
                        //第一页有数据就开启上拉
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                        orderList.clear();
                    }
                    orderList.addAll(bean.getOrder_list());
                    orderAdapter.notifyDataSetChanged();
                    // Stops the pull indicator that the refresh gesture started.
                    listView.onRefreshComplete();
                } else {
                    // An empty first page switches to the empty view. An
                    // empty later page ends the refresh animation and steps pageIndex back.
                    if (pageIndex == 0) {
                        listView.setVisibility(View.INVISIBLE);
                        aQuery.id(R.id.fr_empty_underwayList).visibility(View.VISIBLE);
                    } else {
                        pageIndex--;
                        listView.onRefreshComplete();
                    }

                }

            }

            @Override
            public void taskExcept(String errMsg, int errCode) {
                loadingDialogDismiss();
                listView.onRefreshComplete();
                // A failed first page clears the list and disables pull-up, so no page past the
                // failed one can be requested. A failed later page steps pageIndex back, so the
                // next pull-up retries the same offset. For example, a failure at pageIndex 2
                // returns it to 1, and the next pull-up asks for offset 20 again.
                if (pageIndex == 0) {
                    //如果数据异常就关闭上拉
                    CommonUtil.toast(1, R.string.except_data);
                    listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                    orderList.clear();
                    orderAdapter.notifyDataSetChanged();
                } else {
                    pageIndex--;
                    CommonUtil.toast(1, R.string.except_data);
                }
            }

            @Override
            public void netExcept(String errMsg, int errCode) {
                // Same recovery as taskExcept. Only the toast text differs (except_notice instead
                // of except_data).
                loadingDialogDismiss();
                listView.onRefreshComplete();
                if (pageIndex == 0) {
                    //如果数据异常就关闭上拉
                    CommonUtil.toast(1, R.string.except_notice);
                    listView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                    orderList.clear();
                    orderAdapter.notifyDataSetChanged();
                } else {
                    pageIndex--;
                    CommonUtil.toast(1, R.string.except_notice);
                }
            }

            @Override
            public void netStatus(boolean isConnected, boolean isWifi) {

            }
        });
    }

}
