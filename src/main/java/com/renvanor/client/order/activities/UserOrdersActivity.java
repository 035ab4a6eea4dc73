/*
 * Shows the user's orders as a paged pull-to-refresh list, filtered by an order type picked from a
 * collapsible grid, and lets rows with an amount still owed start a payment. loadOrders asks the
 * server for ten orders at an offset of pageIndex times ten for selectedTypeIndex. Its callback
 * replaces the list on page 0, appends on later pages, and switches to the empty or error page
 * when the first page returns nothing or fails. Pull down, a type change, the retry spans, payment
 * success and the order events all reset pageIndex to 0 before loading, while pull up increments
 * it. Rows use one of three layouts chosen from order status, the amount waiting to be paid and
 * the stored recharge_status flag. Paying opens a dialog over payMethodNames, whose positions must
 * line up with payMethodCodes, and the chosen code routes to the Alipay, UnionPay, PayPal or
 * WeChat request.
 */
package com.renvanor.client.order.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import client.rcx.com.freamworklibs.util.CommonUtil;

import com.androidquery.AQuery;
import com.bangcle.uihijacksdk.BangcleViewHelper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.GlobalConstants;
import com.renvanor.client.R;
import com.renvanor.client.common.adapter.CommonAdapter;
import com.renvanor.client.common.adapter.CommonViewHolder;
import com.renvanor.client.common.view.PullToRefreshListView.PullToRefreshBase;
import com.renvanor.client.common.view.PullToRefreshListView.PullToRefreshListView;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.HttpCallBackImplement;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.network.utils.Constants;
import com.renvanor.client.order.beans.UserOrderDto;
import com.renvanor.client.order.beans.UserOrderListDto;
import com.renvanor.client.order.event.OrderCancelNotice;
import com.renvanor.client.order.event.OrderEvent;
import com.renvanor.client.order.event.UpdateOrdersEvent;
import com.renvanor.client.order.view.RechargeDialog;
import com.renvanor.client.user.activities.WebPayActivity;
import com.renvanor.client.user.beans.AliPayDto;
import com.renvanor.client.user.beans.CommonPayDto;
import com.renvanor.client.user.beans.PayMethodDto;
import com.renvanor.client.user.beans.WaitPayEvent;
import com.renvanor.client.user.beans.WeiXinPayDto;
import com.renvanor.client.user.beans.WeiXinPayEvent;
import com.renvanor.client.user.utils.AliPayUtil;
import com.renvanor.client.user.utils.UnionPayUtil;
import com.renvanor.client.user.utils.time.TextUtil;
import com.renvanor.client.utils.UiUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 功能：个人用户订单页面
 *
 */
public class UserOrdersActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    /**每页订单数量*/
    private static final int ITEM_COUNT_PER_PAGE = 10;
    /**
     * 订单集合
     */
    private List<UserOrderDto> orders = new ArrayList<UserOrderDto>();
    /**当前页数索引*/
    private int pageIndex = 0;
    /**订单类型适配器*/
    private CommonAdapter<String> orderTypeAdapter;
    /**订单类型展开标签*/
    private boolean isTypeListExpanded = false;
    /**订单类型展开收起动画标签*/
    private boolean isAnimating = false;
    /**订单类型文字数据*/
    private String[] orderTypeNames;
    /**
     * Overwritten in onCreate by the intent extra, which may be null; only the value "2", from the
     * intent or from storage, changes behaviour, by selecting the enterprise order type names.
     */
    private String userType = "1"; //1:个人类型,2:商务用户
    /**已选择的订单类型*/
    private int selectedTypeIndex = 0;
    //微信
    final IWXAPI wxApi = WXAPIFactory.createWXAPI(this,Constants.APP_ID);
    /**订单列表适配器*/
    private CommonAdapter<UserOrderDto> orderAdapter;

    /**支付宝支付结果回调*/
    private Handler payResultHandler = new Handler() {
        // The Handler is created during field initialisation, so it is bound to the thread that
        // constructs the activity; AliPayUtil posts the raw payment result text to it as msg.obj.
        @Override
        public void handleMessage(Message msg) {
            // AliPayUtil extracts the status from the raw result text; any status other than the
            // two compared below leaves the list and screen unchanged.
            String resultStatus = AliPayUtil.getAliPayResultStatus((String) msg.obj);
            if (TextUtils.equals(resultStatus, "6001")) {   //取消支付
                Toast.makeText(UserOrdersActivity.this, R.string.pay_cancel, Toast.LENGTH_SHORT).show();
            }
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {  //支付成功
                //在支付后重新刷新订单状态数据
                pageIndex = 0;
                // Reloading from page 0 replaces the whole list, so the paid order's new status
                // and amount show up instead of the cached row.
                loadOrders(pageIndex * ITEM_COUNT_PER_PAGE, selectedTypeIndex);
            }
        }
    };
    //小数点格式化格式
    final DecimalFormat priceFormat = new DecimalFormat("######0.00");
    //支付方式
    List<String> payMethodNames;
    /**
     * Default codes, replaced by the server's list in handlePayMethods; payByMethod indexes this
     * array with the dialog's item position, so it has to stay in step with payMethodNames.
     */
    private int[] payMethodCodes = GlobalConstants.PAY_METHODS_INTS;    //支付方式
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userType = getIntent().getStringExtra("user_type");
        // Either source being "2" selects the enterprise names; the names are resolved here
        // because showEmptyMessage and the type grid both index into orderTypeNames by
        // selectedTypeIndex.
        if ("2".equals(userType)||"2".equals(ShareFavors.getInstance().get("user_type"))) {
            orderTypeNames = getResources().getStringArray(R.array.order_type_enterprise);
        }else {
            orderTypeNames = getResources().getStringArray(R.array.order_type);
        }
        //视图初始化
        setContentView(R.layout.user_atc_orders);
    }

    /**
     * AQuery's clicked(this, "onClick") calls the public onClick(View) below by its method name,
     * so renaming that method or changing its signature silently disconnects the header buttons.
     */
    @Override
    protected void initView() {
        //页眉按钮
        aQuery.id(R.id.common_btn_exit).clicked(this, "onClick").getImageView().
                setImageResource(R.mipmap.back_icon);
        //页眉标题
        aQuery.id(R.id.common_text_title).text(getString(R.string.orders)).textColorId(R.color.black_51);
        //页眉右侧按钮
        aQuery.id(R.id.common_text_right).text(getString(R.string.select_order_type)).clicked(this, "onClick").enabled(true);
        //订单列表
        ((PullToRefreshListView)aQuery.id(R.id.lv_user_orders).getView()).setOnItemClickListener(this);
        //设置错误页点击重试文字内容
        SpannableStringBuilder clickSsb = new SpannableStringBuilder(getString(R.string.net_error_click_again));
        // The retry span restarts from page 0 with the current type, the same path as a pull down.
        ClickableSpan netClickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds){
                // Overrides the default link look: green text on a white background with no
                // underline.
                ds.setColor(getResources().getColor(R.color.green_c682));
                ds.bgColor = getResources().getColor(R.color.white);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                pageIndex = 0;
                loadOrders(pageIndex * ITEM_COUNT_PER_PAGE, selectedTypeIndex);
            }
        };
        // Only characters 6 to 9 of net_error_click_again are tappable (the end index 10 is
        // exclusive), so a change to that string resource needs these offsets changed too.
        clickSsb.setSpan(netClickableSpan, 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        aQuery.id(R.id.tv_error_content).getTextView().setText(clickSsb);
        // LinkMovementMethod is what routes taps to the ClickableSpan; without it the styled text
        // would show but ignore clicks.
        aQuery.id(R.id.tv_error_content).getTextView().setMovementMethod(LinkMovementMethod.getInstance());
        //设置空页面文字内容(默认显示全部订单内容)
        showEmptyMessage(orderTypeNames[selectedTypeIndex]);
    }

    /**
     * Builds the empty-page text as the selected type name followed by no_order_msg, with a
     * tappable range that reloads page 0.
     */
    private void showEmptyMessage(String orderTypeName){
        //设置空页面文字内容
        SpannableStringBuilder clickSsb = new SpannableStringBuilder(orderTypeName);
        clickSsb.append(getString(R.string.no_order_msg));
        ClickableSpan emptyClickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds){
                ds.setColor(getResources().getColor(R.color.green_c682));
                ds.bgColor = getResources().getColor(R.color.white);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                pageIndex = 0;
                loadOrders(pageIndex * ITEM_COUNT_PER_PAGE, selectedTypeIndex);
            }
        };
        // The range is shifted by the name length so it lands on characters 6 to 9 of no_order_msg
        // whatever the type name is; for a four-character name it covers indices 10 to 13.
        clickSsb.setSpan(emptyClickableSpan, orderTypeName.length() + 6, orderTypeName.length() + 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        aQuery.id(R.id.tv_empty_content).getTextView().setText(clickSsb);
        aQuery.id(R.id.tv_empty_content).getTextView().setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
        // The resource names are a starting list; getNewPayMethodsSort runs asynchronously, so a
        // dialog opened before its response arrives uses these names with the default
        // payMethodCodes.
        payMethodNames = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.recharge_methods_array)));
        getNewPayMethodsSort();//获取支付方式
        //订单列表
        ((PullToRefreshListView)aQuery.id(R.id.lv_user_orders).getView()).setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The layout id is -1 because the layout is chosen per position by the listener's
        // getLayoutId below.
        orderAdapter = new CommonAdapter<UserOrderDto>(this, -1, orders) {
            @Override
            public void convert(CommonViewHolder holder, UserOrderDto item, int position){
                bindItemByType(holder, item, position);
            }

            public void bindItemByType(CommonViewHolder holder, UserOrderDto item, int position){
                // View type 0 is an ongoing order, 1 a finished one and 2 one still waiting for
                // payment, as decided by getItemViewType.
                switch(orderAdapter.getItemViewType(position)){
                    case 0:
                        bindStatusItem(holder, item);break;
                    case 1:
                        bindFinishedItem(holder, item);break;
                    case 2:
                        bindWaitPayItem(holder, item);break;
                }
            }
        };
        orderAdapter.setMultiItemTypeSupportListener(new CommonAdapter.MultiItemTypeSupportListener() {
            @Override
            public int getItemViewType(int position) {
                UserOrderDto dto = orders.get(position);
                int status = dto.getStatus();
                // The flag is re-read from ShareFavors on each call and copied into
                // GlobalConstants; a value of "0" rules out type 2. For example status 9 with
                // wait_pay 15.0 is type 2 when the flag is not "0" and type 1 when it is.
                GlobalConstants.recharge_status = ShareFavors.getInstance().get("recharge_status");
                if(GlobalConstants.recharge_status.equals("0")){
                    return status <= 8 ? 0 : 1;
                }else {
                    if(status > 8 && dto.getWait_pay() > 0){
                        return 2;
                    }else{
                        return status <= 8 ? 0 : 1;
                    }
                }
            }

            @Override
            public int getViewTypeCount() {
                // Must cover the three values 0, 1 and 2 returned by getItemViewType, since list
                // views require each view type to be below this count.
                return 3;
            }

            @Override
            public int getLayoutId(int position) {
                // Must reach the same decision as getItemViewType for the same position: type 0
                // uses the going item layout, type 1 the order list item and type 2 the should-pay
                // item, otherwise a recycled row would be bound with the wrong views.
                UserOrderDto dto = orders.get(position);
                int status = dto.getStatus();
                //设置标记
                GlobalConstants.recharge_status = ShareFavors.getInstance().get("recharge_status");
                if(GlobalConstants.recharge_status.equals("0")){
                    return status <= 8 ? R.layout.user_going_order_list_item : R.layout.user_order_list_item;
                }else{
                    if(status <= 8){
                        return R.layout.user_going_order_list_item;
                    }else{
                        if(dto.getWait_pay() > 0){
                            return R.layout.user_order_should_pay_list_item;
                        }else{
                            return R.layout.user_order_list_item;
                        }
                    }
                }
            }
        });
        ((PullToRefreshListView)aQuery.id(R.id.lv_user_orders).getView()).setAdapter(orderAdapter);
        //下拉刷新
        ((PullToRefreshListView)aQuery.id(R.id.lv_user_orders).getView()).setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//下拉刷新
                // Pull down goes back to the first page; handleOrderList clears the old rows when
                // pageIndex is 0.
                pageIndex = 0;
                loadOrders(pageIndex * ITEM_COUNT_PER_PAGE, selectedTypeIndex);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上拉加载更多
                // Pull up requests the next page, for example pageIndex 2 gives start 20; the
                // error callbacks decrement it again so a failed page is retried.
                pageIndex++;
                loadOrders(pageIndex * ITEM_COUNT_PER_PAGE, selectedTypeIndex);
            }
        });
        //订单类型
        orderTypeAdapter = new CommonAdapter<String>(this, R.layout.order_type_layout_item, orderTypeNames) {
            @Override
            public void convert(CommonViewHolder holder, String item, int position) {
                bindOrderTypeItem(holder, item, position);
            }

            public void bindOrderTypeItem(CommonViewHolder holder, String item, int position){
                ((TextView)holder.getConvertView()).setText(item);
            }
        };
        ((GridView)aQuery.id(R.id.order_type).getView()).setAdapter(orderTypeAdapter);
        //GridView设置单选
        ((GridView)aQuery.id(R.id.order_type).getView()).setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ((GridView)aQuery.id(R.id.order_type).getView()).setItemChecked(selectedTypeIndex, true);
        ((GridView)aQuery.id(R.id.order_type).getView()).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while the grid height animates. A tap collapses the grid from
                // 105 dp to 0, and the end of that animation flips isTypeListExpanded back to
                // false.
                if(!isAnimating) {
                    ((GridView)parent).setItemChecked(position,true);
                    animateViewHeight(aQuery.id(R.id.order_type).getView(), 105, 0);
                    // The chosen position is both the type index sent to the server and the index
                    // of the name shown on the empty page.
                    selectedTypeIndex = position;
                    pageIndex = 0;
                    loadOrders(pageIndex * ITEM_COUNT_PER_PAGE, selectedTypeIndex);
                }
            }
        });
        //加载订单列表
        loadOrders(pageIndex * ITEM_COUNT_PER_PAGE, selectedTypeIndex);
    }

    /**
     * Handles the header buttons wired in initView: the back button closes the screen with a
     * slide, the right text toggles the type grid.
     */
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.common_btn_exit:
                finish();
                // Called right after finish so the slide pair replaces the default exit
                // transition.
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            case  R.id.common_text_right:
                if(!isAnimating) {
                    // The stored expanded flag picks the direction, 105 dp down to 0 or 0 up to
                    // 105; the guard above prevents starting a second animation before the first
                    // one ends.
                    if (isTypeListExpanded)
                        animateViewHeight(aQuery.id(R.id.order_type).getView(), 105, 0);
                    else
                        animateViewHeight(aQuery.id(R.id.order_type).getView(), 0, 105);
                }
                break;
        }
    }

    /**
     * Animates a view's layout height between two dp values over 300 ms. isAnimating is true from
     * start to end, and the end toggles isTypeListExpanded, so each caller must pass the direction
     * opposite to the current state.
     */
    private void animateViewHeight(final View view, float start, float end){
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each animated dp value is converted to pixels and requestLayout applies the new
                // height on the next layout pass.
                view.getLayoutParams().height = UiUtil.dip2px(UserOrdersActivity.this, (Float) valueAnimator.getAnimatedValue());
                view.requestLayout();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isTypeListExpanded = ! isTypeListExpanded;
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    /**
     * Fills the fields shared by all three row layouts, so every layout returned by getLayoutId
     * has to contain these view ids.
     */
    private void bindOrderCommon(CommonViewHolder holder, UserOrderDto order){
        // 判断如果等于2时为企业订单，在订单列表加显示企业订单标志（‘企’字）
        if (order.getOrder_type().equals("2")) {
            ((TextView)holder.getView(R.id.tv_qi)).setVisibility(View.VISIBLE);
        }else{
            ((TextView)holder.getView(R.id.tv_qi)).setVisibility(View.GONE);
        }
        // Scenic "1" and "2" show the single or round route badge; any other value makes the badge
        // INVISIBLE, which keeps its space in the row.
        switch (order.getScenic()) {
            case "1":
                holder.getView(R.id.zhuan_xian_route).setVisibility(View.VISIBLE);
                holder.getView(R.id.zhuan_xian_route).setBackgroundResource(R.mipmap.zhuan_xian_single);
                break;
            case "2":
                holder.getView(R.id.zhuan_xian_route).setVisibility(View.VISIBLE);
                holder.getView(R.id.zhuan_xian_route).setBackgroundResource(R.mipmap.zhuan_xian_round);
                break;
            default:
                holder.getView(R.id.zhuan_xian_route).setVisibility(View.INVISIBLE);
                break;
        }
        ((TextView)holder.getView(R.id.user_order_service_name)).setText(order.getService_type_name());
        // The booking time is shown as received, with no formatting.
        String localDate = order.getBook_time();
        ((TextView)holder.getView(R.id.user_order_time)).setText(localDate);
        //出行人
        String myPhone = ShareFavors.getInstance().getDecrypt("phone");
        // A missing stored phone becomes an empty string; when the passenger phone equals the
        // stored phone the row shows the ben_ren string instead of a name.
        if(TextUtil.isEmpty(myPhone))myPhone = "";
        if(order.getPassenger_phone().equals(myPhone))
            ((TextView)holder.getView(R.id.user_passenger_name)).setText(R.string.ben_ren);
        else{
            // Falls back from passenger name to passenger phone when the name is empty.
            if(!TextUtil.isEmpty(order.getPassenger_name()))
                ((TextView)holder.getView(R.id.user_passenger_name)).setText(order.getPassenger_name());
            else
                ((TextView)holder.getView(R.id.user_passenger_name)).setText(order.getPassenger_phone());
        }
        // The POI name is preferred for each end of the trip, with the raw address as fallback.
        if(TextUtil.isEmpty(order.getFrom_poi_name()))
            ((TextView)holder.getView(R.id.tv_from_address)).setText(order.getFrom_address());
        else
            ((TextView)holder.getView(R.id.tv_from_address)).setText(order.getFrom_poi_name());
        if(TextUtil.isEmpty(order.getTo_poi_name()))
            ((TextView)holder.getView(R.id.tv_to_address)).setText(order.getTo_address());
        else
            ((TextView)holder.getView(R.id.tv_to_address)).setText(order.getTo_poi_name());

    }

    /**
     * Binds a finished order that still has an amount to pay, showing the paid sub amount and the
     * waiting amount and wiring the pay action.
     */
    private void bindWaitPayItem(CommonViewHolder holder, UserOrderDto order){
        bindOrderCommon(holder, order);
        // The sub amount is parsed from text and formatted to two decimals, so "12.5" shows as
        // ¥12.50; an empty or non-positive value hides the field.
        if(!TextUtil.isEmpty(order.getSub_amount()) && Double.parseDouble(order.getSub_amount()) > 0){
            ((TextView)holder.getView(R.id.tv_amount)).setVisibility(View.VISIBLE);
            ((TextView)holder.getView(R.id.tv_amount)).setText("\u00a5" + priceFormat.format(Double.parseDouble(order.getSub_amount())));
        }else{
            ((TextView)holder.getView(R.id.tv_amount)).setVisibility(View.GONE);
        }
        ((TextView)holder.getView(R.id.tv_wait_pay_money)).setText("\u00a5" + priceFormat.format(order.getWait_pay()));
        // The flag is read again here; "0" hides the pay container, otherwise a tap on the wrapper
        // opens the recharge dialog with the wait_pay value as a string and this order's id.
        GlobalConstants.recharge_status = ShareFavors.getInstance().get("recharge_status");
        if(GlobalConstants.recharge_status.equals("0")){
            ((LinearLayout)holder.getView(R.id.containerline_wait_pay)).setVisibility(View.GONE);
        }else{
            // The listener is set on each bind, replacing the previous one, so a recycled row pays
            // for the order it currently shows.
            holder.getView(R.id.wait_pay_wrapper).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 充值对话框
                    showRechargeDialog(order.getWait_pay() + "", order.getOrder_id());
                }
            });
        }
    }

    /**
     * Maps ongoing statuses to their labels; 1 to 4 each have their own label and 6, 7 and 8 share
     * the in-service label.
     */
    private void bindStatusItem(CommonViewHolder holder, UserOrderDto order){
        bindOrderCommon(holder, order);
        switch (order.getStatus()) {
            case 1:
                ((TextView)holder.getView(R.id.tv_order_status)).setText(R.string.order_status_single);
                break;
            case 2:
                ((TextView)holder.getView(R.id.tv_order_status)).setText(R.string.order_status_assign);
                break;
            case 3:
                ((TextView)holder.getView(R.id.tv_order_status)).setText(R.string.order_status_start);
                break;
            case 4:
                ((TextView)holder.getView(R.id.tv_order_status)).setText(R.string.order_status_arrive);
                break;
            case 6:
            case 7:
            case 8:
                ((TextView)holder.getView(R.id.tv_order_status)).setText(R.string.order_status_service);
                break;
        }
    }

    /**
     * Binds a finished row: status 9 is labelled by its rating, 10 as a failed payment and any
     * other value above 8 as cancelled.
     */
    private void bindFinishedItem(CommonViewHolder holder, UserOrderDto order){
        bindOrderCommon(holder, order);
        switch (order.getStatus()){
            case 9:
                // Grade 0 means not yet rated; the UpdateOrdersEvent handler sets grade 1 so the
                // next bind shows the evaluated label without a reload.
                if(order.getGrade() == 0){
                    ((TextView)holder.getView(R.id.tv_status)).setText(R.string.order_status_unevaluated);
                    ((TextView)holder.getView(R.id.tv_amount)).setVisibility(View.VISIBLE);
                }else{
                    ((TextView)holder.getView(R.id.tv_status)).setText(R.string.order_status_evaluated);
                    ((TextView) holder.getView(R.id.tv_amount)).setVisibility(View.VISIBLE);
                }
                // For status 9 an empty sub amount hides the amount; otherwise it is formatted
                // like the other rows.
                if(TextUtil.isEmpty(order.getSub_amount()))
                    ((TextView)holder.getView(R.id.tv_amount)).setVisibility(View.GONE);
                else
                    ((TextView)holder.getView(R.id.tv_amount)).setText("\u00a5"+
                            priceFormat.format(Double.parseDouble(order.getSub_amount())));
                break;
            case 10:
                ((TextView)holder.getView(R.id.tv_status)).setText(R.string.pay_fail);
                ((TextView)holder.getView(R.id.tv_amount)).setVisibility(View.GONE);
                break;
            // Unlike status 9, the cancelled label shows the amount only when it parses to a value
            // above zero.
            default:
                ((TextView)holder.getView(R.id.tv_status)).setText(R.string.order_status_cancel);
                if(!TextUtil.isEmpty(order.getSub_amount()) && Double.parseDouble(order.getSub_amount()) > 0){
                    ((TextView)holder.getView(R.id.tv_amount)).setVisibility(View.VISIBLE);
                    ((TextView)holder.getView(R.id.tv_amount)).setText("\u00a5" + priceFormat.format(Double.parseDouble(order.getSub_amount())));
                }else{
                    ((TextView)holder.getView(R.id.tv_amount)).setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * start is the row offset and index the order type filter; the page size goes out as the text
     * "10". The loading dialog shown here is dismissed by each result callback.
     */
    private void loadOrders(int start, int index){
        loadingDialogShow(false);
        RcxClientProtocol.getUserOrdersTask(aQuery,
                UserOrderListDto.class,
                ITEM_COUNT_PER_PAGE + "",
                start + "",
                index,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        handleOrderList((UserOrderListDto)data);
                    }

                    /**
                    * Function: 订单列表数据处理
                    * @param dto
                    */
                    public void handleOrderList(UserOrderListDto dto){
                        loadingDialogDismiss();
                        //返回数据
                        List<UserOrderDto> list = dto.getOrder_list();
                        if(list != null && list.size() > 0){
                            aQuery.id(R.id.lv_user_orders).visibility(View.VISIBLE);
                            aQuery.id(R.id.ll_error).visibility(View.INVISIBLE);
                            aQuery.id(R.id.ll_empty).visibility(View.INVISIBLE);
                            // The first page switches the list to BOTH so pull up is only possible
                            // once data has arrived, and clears the old rows so the new page
                            // replaces them.
                            if(pageIndex == 0){
                                ((PullToRefreshListView)aQuery.id(R.id.lv_user_orders).getView()).setMode(PullToRefreshBase.Mode.BOTH);
                                orders.clear();
                            }
                            orders.addAll(dto.getOrder_list());
                            orderAdapter.notifyDataSetChanged();
                            ((PullToRefreshListView) aQuery.id(R.id.lv_user_orders).getView()).onRefreshComplete();
                            // After a first-page load the list scrolls back to the top.
                            if (pageIndex == 0)
                                ((PullToRefreshListView) aQuery.id(R.id.lv_user_orders).getView())
                                        .mRefreshableView.smoothScrollToPosition(0);
                        }else if(list != null && list.size() == 0){
                            ((PullToRefreshListView) aQuery.id(R.id.lv_user_orders).getView()).onRefreshComplete();
                            // An empty first page clears the rows and shows the empty page with
                            // the current type's name; an empty later page keeps the rows and
                            // shows the no-more footer (state 3).
                            if(pageIndex == 0){
                                orders.clear();
                                orderAdapter.notifyDataSetChanged();
                                aQuery.id(R.id.lv_user_orders).visibility(View.INVISIBLE);
                                aQuery.id(R.id.ll_error).visibility(View.INVISIBLE);
                                //空页面提醒内容
                                showEmptyMessage(orderTypeNames[selectedTypeIndex]);
                                aQuery.id(R.id.ll_empty).visibility(View.VISIBLE);
                            }else{
                                orders.addAll(dto.getOrder_list());
                                orderAdapter.notifyDataSetChanged();
                                ((PullToRefreshListView)aQuery.id(R.id.lv_user_orders).getView()).setFootViewTextState(3);//显示没有更多提示
                            }
                        }else{
                            ((PullToRefreshListView) aQuery.id(R.id.lv_user_orders).getView()).onRefreshComplete();
                            // A null list on the first page shows the empty page; on a later page
                            // it only ends the refresh and keeps the rows.
                            if(pageIndex == 0){
                                aQuery.id(R.id.lv_user_orders).visibility(View.INVISIBLE);
                                aQuery.id(R.id.ll_error).visibility(View.INVISIBLE);
                                //空页面提醒内容
                                showEmptyMessage(orderTypeNames[selectedTypeIndex]);
                                aQuery.id(R.id.ll_empty).visibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void taskExcept(String msg, int code) {//错误信息 和 后台传回的错误状态
                        // A server error on the first page shows the error page and clears the
                        // list; on a later page it keeps the rows and decrements pageIndex so the
                        // next pull up asks for the same offset again.
                        loadingDialogDismiss();
                        ((PullToRefreshListView) aQuery.id(R.id.lv_user_orders).getView()).onRefreshComplete();
                        //返回数据
                        if (pageIndex == 0) {
                            aQuery.id(R.id.lv_user_orders).visibility(View.INVISIBLE);
                            aQuery.id(R.id.ll_error).visibility(View.VISIBLE);
                            aQuery.id(R.id.ll_empty).visibility(View.INVISIBLE);
                            Toast.makeText(UserOrdersActivity.this, R.string.fail, Toast.LENGTH_SHORT).show();
                            ((PullToRefreshListView) aQuery.id(R.id.lv_user_orders).getView())
                                    .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            // Together with the switch back to PULL_FROM_START, clearing means
                            // pull up is unavailable until a first page loads successfully.
                            orders.clear();
                            orderAdapter.notifyDataSetChanged();
                            ((PullToRefreshListView) aQuery.id(R.id.lv_user_orders).getView())
                                    .mRefreshableView.smoothScrollToPosition(0);
                        } else{
                            pageIndex--;
                            Toast.makeText(UserOrdersActivity.this, R.string.fail_more, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void netExcept(String msg, int error) {
                        // Network failures are handled exactly like the server error above.
                        loadingDialogDismiss();
                        ((PullToRefreshListView) aQuery.id(R.id.lv_user_orders).getView()).onRefreshComplete();
                        //返回数据
                        if (pageIndex == 0) {
                            aQuery.id(R.id.lv_user_orders).visibility(View.INVISIBLE);
                            aQuery.id(R.id.ll_error).visibility(View.VISIBLE);
                            aQuery.id(R.id.ll_empty).visibility(View.INVISIBLE);
                            Toast.makeText(UserOrdersActivity.this, R.string.fail, Toast.LENGTH_SHORT).show();
                            ((PullToRefreshListView) aQuery.id(R.id.lv_user_orders).getView())
                                    .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            orders.clear();
                            orderAdapter.notifyDataSetChanged();
                            ((PullToRefreshListView) aQuery.id(R.id.lv_user_orders).getView())
                                    .mRefreshableView.smoothScrollToPosition(0);
                        } else{
                            pageIndex--;
                            Toast.makeText(UserOrdersActivity.this, R.string.fail_more, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void netStatus(boolean b, boolean b1) {

                    }
                });
    }
    /**
     * Only the cancel and finish statuses reload the list; other order events are ignored.
     */
    public void onEventMainThread(OrderEvent orderEvent){
        if(orderEvent.getOrderStatus() == OrderEvent.OrderStatus.cancel
                || orderEvent.getOrderStatus() == OrderEvent.OrderStatus.finish){
            //订单状态变化，订单列表数据更新
            pageIndex = 0;
            loadOrders(pageIndex * ITEM_COUNT_PER_PAGE, selectedTypeIndex);
        }
    }

    /**
     * A cancel notice always reloads the first page.
     */
    public void onEventMainThread(OrderCancelNotice orderCancelNotice){
        pageIndex = 0;
        loadOrders(pageIndex * ITEM_COUNT_PER_PAGE, selectedTypeIndex);
    }

    /**
     * order_index is a position in orders, the same value handed to the detail screen as
     * "order_index"; the row is marked as rated locally, and a false flag or an index of -1 leaves
     * the list untouched.
     */
    public void onEventMainThread(UpdateOrdersEvent updateOrdersEvent){
        int order_index = updateOrdersEvent.getOrder_index();
        boolean update_orders_item = updateOrdersEvent.isUpdate_orders_item();
        if (update_orders_item&&order_index != -1){
            orders.get(order_index).setGrade(1);
            orderAdapter.notifyDataSetChanged();
            // Invalidating after the change notice makes the list rebuild its rows so the
            // evaluated label shows.
            orderAdapter.notifyDataSetInvalidated();
        }
    }

    /**
     * The request code is not checked, so any returning screen whose result carries pay_result is
     * treated as a payment result, such as the PayPal web page started with 1001.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle extras = data.getExtras();
            String payResult = extras.getString("pay_result");
            // Only "success" reloads the list; "fail" and "cancel" show a toast, and any other
            // value does nothing.
            if (payResult.equalsIgnoreCase("success")) {
                Toast.makeText(this, getString(R.string.pay_success), Toast.LENGTH_SHORT).show();
                pageIndex = 0;
                loadOrders(pageIndex * ITEM_COUNT_PER_PAGE, selectedTypeIndex);
            } else if (payResult.equalsIgnoreCase("fail")) {
                Toast.makeText(this, getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
            } else if (payResult.equalsIgnoreCase("cancel")) {
                Toast.makeText(this, getString(R.string.pay_cancel), Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * A wait-pay event reloads from the first page so rows reflect the new amounts.
     */
    public void onEventMainThread(WaitPayEvent waitPayEvent) {
        //刷新订单列表
        pageIndex = 0;
        loadOrders(pageIndex * ITEM_COUNT_PER_PAGE, selectedTypeIndex);
    }
    //微信支付结果
    public void onEventMainThread(WeiXinPayEvent weiXinPayEvent) {
        // Error code 0 shows success and reloads, -1 shows failure and -2 cancellation; any other
        // code is ignored.
        switch (weiXinPayEvent.getErrCode()) {
            case -2:
                Toast.makeText(this, getResources().getString(R.string.pay_cancel), Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(this, getResources().getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
                break;
            case 0:
                Toast.makeText(this, getResources().getString(R.string.pay_success), Toast.LENGTH_SHORT).show();
                //在支付后重新刷新订单状态数据
                pageIndex = 0;
                loadOrders(pageIndex * ITEM_COUNT_PER_PAGE, selectedTypeIndex);
                break;
        }

    }

    /**
     * 功能：item点击事件
     * @param adapterView
     * @param view
     * @param i
     * @param l
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Records an analytics event with MobclickAgent before navigating.
        MobclickAgent.onEvent(this, "0118");
        // The click position is used directly as the index into orders.
        UserOrderDto dto = orders.get(i);
        //状态小于等于8的为进行中的订单(status <= 8)，其余为已经完成的订单
        if(dto.getStatus() <= 8) {
            // Ongoing orders open the tracking screen with request code 1002; its result goes
            // through onActivityResult, which acts only on a pay_result extra.
            Intent intent = new Intent(this, OrderTrackingActivity.class);
            intent.putExtra("UserOrder", (dto.getOrder_id()));
            intent.putExtra("ACT_TAG", "1");
            startActivityForResult(intent, 1002);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            return;
        }else {
            // Finished orders open the detail screen with the row position, id, status, grade and
            // the whole order, so the position can come back in an UpdateOrdersEvent.
            Intent intent = new Intent(this, OrderInfoActivity.class);
            intent.putExtra("order_index", i);//当前选择的哪一个订单
            intent.putExtra("order_id", dto.getOrder_id());
            intent.putExtra("status", dto.getStatus());
            intent.putExtra("grade", dto.getGrade());
            intent.putExtra("user_order", dto);
            startActivity(intent);
        }
    }

    /**
     * Function: 获取新支付方式
     */
    public void getNewPayMethodsSort(){
        // Asks the server for the current payment methods; only onSuccess is overridden, so on
        // failure the resource names and default codes stay in use.
        RcxClientProtocol.getPayMethodTask(aQuery, PayMethodDto.class, new HttpCallBackImplement() {
            @Override
            public void onSuccess(Object data) {
                handlePayMethods((PayMethodDto)data);
            }
            /**
             * Function: 支付方式处理
             * @param dto
             */
            public void handlePayMethods(PayMethodDto dto){
                // A null or empty server list keeps the current names and codes.
                if (dto.getPay_invoke() != null && dto.getPay_invoke().length > 0) {
                    // Names are cleared before the rebuild, and the server's array becomes
                    // payMethodCodes and is compacted in place by addPayMethodNames.
                    payMethodCodes = dto.getPay_invoke();
                    payMethodNames.clear();
                    addPayMethodNames(payMethodCodes);
                }
            }
        });
    }

    /**
     * Function: 添加支付名称
     * @param payMethodCodes
     */
    private void addPayMethodNames(int[] payMethodCodes){
        // Only codes 3, 4, 11 and 12 add a name, and each such code moves to its name's position,
        // so the name list stays aligned with payMethodCodes.
        for (int i = 0; i < payMethodCodes.length; i++) {
            // Size before this code is looked at; for codes {5, 3, 12} the names become [pay_ali,
            // pay_wei_xin] and the array becomes {3, 12, 12}, with only the first two entries
            // meaningful.
            int named = payMethodNames.size();
            switch (payMethodCodes[i]) {
                case 3:
                    payMethodNames.add(getString(R.string.pay_ali));
                    break;
                case 4:
                    payMethodNames.add(getString(R.string.pay_yin_lian));
                    break;
                case 11:
                    payMethodNames.add(getString(R.string.pay_pay_pal));
                    break;
                case 12:
                    payMethodNames.add(getString(R.string.pay_wei_xin));
                    break;
            }
            if (payMethodNames.size() > named) {
                payMethodCodes[named] = payMethodCodes[i];
            }
        }
    }

    /**
     * 功能：展示充值对话框
     * @param price
     * @param order_id
     */
    private void showRechargeDialog(String price,String order_id){
        // The flag is checked again when the dialog is requested; "0" shows recharge_info instead
        // of opening it.
        GlobalConstants.recharge_status = ShareFavors.getInstance().get("recharge_status");
        if(GlobalConstants.recharge_status.equals("0")){
            CommonUtil.toast(1, GlobalConstants.recharge_info);
        }else{
            // The dialog lists payMethodNames; the tapped position is passed to payByMethod, which
            // reads payMethodCodes at that same position.
            RechargeDialog dialog = new RechargeDialog(this, R.style.RechargeDialog, payMethodNames);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // The dialog is shown through BangcleViewHelper rather than by calling show on it
            // directly.
            BangcleViewHelper.show(dialog);
            // Final copies let the anonymous listener capture the dialog, price and order id.
            final RechargeDialog finalDialog = dialog;
            final String finalPrice = price;
            final String finalOrder_id = order_id;
            dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Payment is started before the dialog is dismissed.
                    payByMethod(finalPrice, finalOrder_id, i);
                    finalDialog.dismiss();
                }
            });
        }
    }
    /**
     * 功能：按照支付方式支付(充值，余额也用此进行充值)
     * @param price
     * @param order_id
     * @param position
     */
    private void payByMethod(String price, String order_id, int position){
        // Converts the price text to hundredths as an integer string: "12.5" becomes 1250, and
        // "12.345" becomes 1234.5, which intValue truncates to 1234.
        BigDecimal tempPrice;
        String rechargePrice;
        tempPrice = new BigDecimal(price).multiply(new BigDecimal(100));

        rechargePrice =  "" + tempPrice.intValue();
        // Only codes 3, 4, 11 and 12 start a payment; any other code does nothing. The WeChat
        // branch shows no loading dialog here because payWeixin shows it only after checking that
        // the app is installed.
        switch (payMethodCodes[position]){
            case 3://支付宝支付
                loadingDialogShow(false);
                payAlipay(rechargePrice, order_id);
                break;
            case 4://银联支付
                loadingDialogShow(false);
                payUnionpay(rechargePrice, order_id);
                break;
            case 11:
                loadingDialogShow(false);
                payPaypal(rechargePrice, order_id);
                break;
            case 12://微信支付
                payWeixin(rechargePrice, order_id);
                break;
        }
    }
    /**
     * 功能：支付宝
     * @param rechargePrice
     * @param Order
     */
    private void payAlipay(String rechargePrice, String Order) {
        // Requests an Alipay order string from the server and hands it to AliPayUtil; the outcome
        // arrives in payResultHandler.
        RcxClientProtocol.getAliPayTask(aQuery, AliPayDto.class, rechargePrice, Order,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        handleAliPayResult((AliPayDto)data);
                    }

                    /**
                     * Function: 获取支付宝返回数据
                     * @param dto
                     */
                    public void handleAliPayResult(AliPayDto dto) {
                        loadingDialogDismiss();
                        try {
                            // The payment method list is disabled while the payment runs and
                            // re-enabled if starting the payment throws.
                            aQuery.id(R.id.pay_method_list_view).enabled(false);
                            AliPayUtil.aliPay(UserOrdersActivity.this, dto.getPay_invoke(), payResultHandler);
                        } catch (Exception e) {
                            aQuery.id(R.id.pay_method_list_view).enabled(true);
                        }
                    }

                    @Override
                    public void taskExcept(String msg, int code) {
                        loadingDialogDismiss();
                        Toast.makeText(UserOrdersActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void netExcept(String msg, int error) {
                        loadingDialogDismiss();
                        Toast.makeText(UserOrdersActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void netStatus(boolean b, boolean b1) {

                    }
                });
    }
    /**
     * 功能：微信
     * @param rechargePrice
     * @param Order
     */
    private void payWeixin(String rechargePrice, String Order) {
        // Without the WeChat app no request is sent and only a toast is shown.
        if (wxApi.isWXAppInstalled()) {
            loadingDialogShow(false);
            RcxClientProtocol.getWXPayTask(aQuery, WeiXinPayDto.class, rechargePrice, Order, new HttpCallBack() {
                @Override
                public void onSuccess(Object data) {
                    handleWeiXinPayResult((WeiXinPayDto)data);
                }

                /**
                 * Function: 获取微信支付返回数据
                 * @param dto
                 */
                public void handleWeiXinPayResult(WeiXinPayDto dto) {
                    loadingDialogDismiss();
                    aQuery.id(R.id.pay_method_list_view).enabled(false);
                    WeiXinPayDto.PayReqDto wx = dto.getPay_invoke();
                    // The request is filled field by field from the server's pay_invoke data and
                    // sent through wxApi; this callback does not receive the outcome, which the
                    // WeiXinPayEvent handler reacts to.
                    PayReq req = new PayReq();
                    req.appId = wx.getAppid();
                    req.partnerId = wx.getPartnerId();
                    req.prepayId = wx.getPrepayId();
                    req.packageValue = wx.getPackageValue();
                    req.nonceStr = wx.getNonceStr();
                    req.timeStamp = wx.getTimeStamp();
                    req.sign = wx.getSign();
                    wxApi.sendReq(req);
                }

                @Override
                public void taskExcept(String msg, int code) {
                    loadingDialogDismiss();
                    Toast.makeText(UserOrdersActivity.this, msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void netExcept(String msg, int error) {
                    loadingDialogDismiss();
                    Toast.makeText(UserOrdersActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void netStatus(boolean b, boolean b1) {

                }
            });
        } else {
            Toast.makeText(this, R.string.wei_xin_toast_uninstalled, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 功能：paypal
     * @param rechargePrice
     * @param Order
     */
    private void payPaypal(String rechargePrice, String Order){
        // Requests a PayPal payment page URL from the server and opens it in WebPayActivity.
        RcxClientProtocol.getPaypalTask(aQuery, CommonPayDto.class, rechargePrice, Order, new HttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                handlePaypalResult((CommonPayDto)data);
            }

            /**
             * Function: paypal支付返回数据
             * @param dto
             */
            public void handlePaypalResult(CommonPayDto dto){
                loadingDialogDismiss();
                // The flag is checked again after the server reply; "0" shows recharge_info
                // instead of opening the page.
                GlobalConstants.recharge_status = ShareFavors.getInstance().get("recharge_status");
                if(GlobalConstants.recharge_status.equals("0")){
                    CommonUtil.toast(1, GlobalConstants.recharge_info);
                }else{
                    String url = dto.getPay_invoke();
                    Intent intent = new Intent(UserOrdersActivity.this, WebPayActivity.class);
                    intent.putExtra("waitPay", true);
                    intent.putExtra("url", url);
                    intent.putExtra("isPaypal", "isPaypal");
                    // Request code 1001; the page's pay_result comes back through
                    // onActivityResult.
                    startActivityForResult(intent, 1001);
                }
            }

            @Override
            public void taskExcept(String msg, int code) {
                loadingDialogDismiss();
                Toast.makeText(UserOrdersActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void netExcept(String msg, int error) {
                loadingDialogDismiss();
                Toast.makeText(UserOrdersActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void netStatus(boolean b, boolean b1) {

            }
        });
    }
    /**
     * 功能：银联
     * @param rechargePrice
     * @param Order
     */
    private void payUnionpay(String rechargePrice, String Order){
        // Requests UnionPay payment data from the server and passes it to UnionPayUtil.
        RcxClientProtocol.getPayUnionpayTask(aQuery, CommonPayDto.class, rechargePrice, Order, new HttpCallBack() {
            @Override
            public void onSuccess(Object data) {
                handleUnionpayResult((CommonPayDto)data);
            }

            /**
             * Function: 银联支付返回数据
             * @param dto
             */
            public void handleUnionpayResult(CommonPayDto dto){
                loadingDialogDismiss();
                // pay_invoke is passed on unchanged as the sign argument; this callback does not
                // handle the payment's outcome.
                String sign = dto.getPay_invoke();
                UnionPayUtil.PayUnionpay(UserOrdersActivity.this, sign);
            }

            @Override
            public void taskExcept(String msg, int code) {
                loadingDialogDismiss();
                Toast.makeText(UserOrdersActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void netExcept(String msg, int error) {
                loadingDialogDismiss();
                Toast.makeText(UserOrdersActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void netStatus(boolean b, boolean b1) {

            }
        });
    }
}
