/*
 * Shows the user's coupons in a pull-to-refresh list with two tabs: usable coupons (server type
 * "1") and used or expired ones (type "2"). initView wires the clicks and the tappable retry
 * links, and initData builds the row adapter and starts the first load of usable coupons.
 * loadCoupons sends the request, and its callback ends either in showCoupons or in one of the two
 * error branches. Fetched lists are cached per tab in canUseCoupons and overTimeCoupons, while
 * displayedCoupons is the one list the adapter reads, so every tab switch copies a cache into it
 * and calls notifyDataSetChanged. currentTab, the two empty flags and firstOverTimeLoad decide
 * whether a switch reuses cached data or requests again.
 */
package com.renvanor.client.promotion.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.common.adapter.CommonAdapter;
import com.renvanor.client.common.adapter.CommonViewHolder;
import com.renvanor.client.common.view.PullToRefreshListView.PullToRefreshBase;
import com.renvanor.client.common.view.PullToRefreshListView.PullToRefreshListView;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.promotion.bean.AllCouponDto;
import com.renvanor.client.promotion.bean.AllCouponListDto;
import com.renvanor.client.promotion.event.CouponExchangeEvent;
import com.renvanor.client.utils.UiUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户优惠券列表界面
 */
public class UserCouponsActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    // 可用优惠券
    private final int canUseType = 0;
    // 已过期（使用失效）优惠券
    private final int overTimeType = 1;
    // 当前tab, 默认展示可用优惠券
    private int currentTab = 0;
    /**
     * Set by showCoupons when a load for the usable tab returns no coupons. While it is true,
     * switching to that tab shows the empty panel without a request. It is cleared by a non-empty
     * usable load or by an exchange event received while the other tab is showing.
     */
    private boolean canUseEmpty = false;
    /**
     * Set when a type "2" load returns nothing. No code here sets it back to false, so later
     * switches to that tab show the empty panel directly. Pull-to-refresh and the retry links
     * still request again.
     */
    private boolean overTimeEmpty = false;
    // 当前第一次加载使用失效优惠券
    private boolean firstOverTimeLoad = true;
    /**
     * The adapter is built over this exact list object, so it is only changed in place with clear
     * and addAll. If it were reassigned, the list view would keep showing the old object.
     */
    List<AllCouponDto> displayedCoupons = new ArrayList<>();
    /**
     * These per-tab caches are replaced by showCoupons with the list taken from the response.
     * After a successful load they point at that list, not at a copy.
     */
    List<AllCouponDto> canUseCoupons = new ArrayList<>();
    List<AllCouponDto> overTimeCoupons = new ArrayList<>();
    /**
     * Created in initData before the first loadCoupons call, so every callback that notifies it
     * finds it set.
     */
    CommonAdapter<AllCouponDto> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView and initData look views up in this layout, so it has to be set before they run.
        setContentView(R.layout.promotion_act_usercoupon);
    }

    /**
     * The header and both tabs refer to onClick by its name as a string, so that method has to
     * keep its name, its public access and its single View parameter. This method also turns part
     * of the error text and part of the empty text into tappable reload links.
     */
    @Override
    protected void initView() {
        // 返回按键
        aQuery.id(R.id.common_btn_exit).clicked(this, "onClick")
                .getImageView().setImageResource(R.mipmap.back_icon);
        // 标题
        aQuery.id(R.id.common_text_title)
                .text(getString(R.string.coupon))
                .textColorId(R.color.black_51).clicked(this, "onClick");
        // 兑换优惠券
        aQuery.id(R.id.common_text_right)
                .text(getString(R.string.exchange_coupon))
                .textColorId(R.color.black_66).clicked(this, "onClick");
        // 可用优惠券tab
        aQuery.id(R.id.btn_can_use_coupon).clicked(this, "onClick");
        // 使用失效优惠券tab
        aQuery.id(R.id.btn_over_time_coupon).clicked(this, "onClick");
        // 优惠券列表
        ((PullToRefreshListView) aQuery.id(R.id.lv_coupons).getView()).setOnItemClickListener(this);

        // 请求网络失败，点击重新加载按钮
        SpannableStringBuilder style2 = new SpannableStringBuilder(
                getString(R.string.net_error_click_again));
        // 设置文字的可单击区域
        style2.setSpan(new ClickableSpan() {
                           // Draws the link part in the green colour on a white background with no
                           // underline, instead of the default link look.
                           @Override
                           public void updateDrawState(TextPaint ds) {
                               ds.setColor(getResources().getColor(R.color.green_c682));
                               ds.bgColor = getResources().getColor(R.color.white);
                               ds.setUnderlineText(false);
                           }

                           @Override
                           public void onClick(View arg0) {
                               // Retries whichever tab is showing: tab 0 maps to server type "1"
                               // and the other tab to "2".
                               if (currentTab == canUseType) {
                                   loadCoupons("1");
                               } else {
                                   loadCoupons("2");
                               }
                           }
                       }, 6, 10,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only characters 6 to 9 of the string react to taps, since the end index 10 is exclusive.
        // If the string resource changes length or wording, the range has to be moved with it.
        aQuery.id(R.id.tv_error_content).getTextView().setText(style2);
        // LinkMovementMethod routes touches on the TextView to the ClickableSpan. Without it the
        // span is drawn but taps do nothing.
        aQuery.id(R.id.tv_error_content).getTextView().setMovementMethod(LinkMovementMethod
                .getInstance());

        // 无优惠券，点击重新加载
        SpannableStringBuilder style3 = new SpannableStringBuilder(
                getString(R.string.no_coupon_msg));
        // 设置文字的可单击区域
        style3.setSpan(new ClickableSpan() {
                           @Override
                           public void updateDrawState(TextPaint ds) {
                               // Same link styling as the error text above.
                               ds.setColor(getResources().getColor(R.color.green_c682));
                               ds.bgColor = getResources().getColor(R.color.white);
                               ds.setUnderlineText(false);
                           }

                           @Override
                           public void onClick(View arg0) {
                               // Same per-tab reload as the error link, mapping tab 0 to "1" and
                               // the other tab to "2".
                               if (currentTab == canUseType) {
                                   loadCoupons("1");
                               } else {
                                   loadCoupons("2");
                               }
                           }
                       }, 7, 11,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The empty-state link covers characters 7 to 10 of its string, with end index 11
        // exclusive, and has to be moved if that resource text changes.
        aQuery.id(R.id.tv_empty_content).getTextView().setText(style3);
        aQuery.id(R.id.tv_empty_content).getTextView().setMovementMethod(LinkMovementMethod
                .getInstance());
    }

    /**
     * Builds the adapter over displayedCoupons and sets up pull-down refresh from the top of the
     * list. It then loads the usable tab, which matches the default currentTab of 0.
     */
    @Override
    protected void initData() {
        // 优惠券适配器
        adapter = new CommonAdapter<AllCouponDto>(this,
                R.layout.user_coupon_list_item_new, displayedCoupons) {

            @Override
            public void convert(CommonViewHolder holder, AllCouponDto t, int position) {
                // Row binding is done in bindCoupon below.
                bindCoupon(holder, t, position);
            }

            // List rows are recycled, so each branch sets visibility and selected state on each
            // view for the current coupon. For type 1 the amount panel shows value_name without
            // its first character. Any other type shows the discount panel, with the first
            // character of value in the big text and the rest plus the discount suffix in the
            // small text. For example, value "85" gives big "8" and small "5" followed by that
            // suffix.
            public void bindCoupon(CommonViewHolder holder, AllCouponDto dto, int position) {
                // 类型：满减/折扣
                if (dto.getType() == 1) {
                    ((RelativeLayout) holder.getView(R.id.rl_coupon_discount)).setVisibility(View
                            .INVISIBLE);
                    ((RelativeLayout) holder.getView(R.id.rl_coupon_amount)).setVisibility(View
                            .VISIBLE);
                    ((TextView) holder.getView(R.id.tv_coupon_amount)).setText(dto.getValue_name()
                            .substring(1));
                } else {
                    ((RelativeLayout) holder.getView(R.id.rl_coupon_discount)).setVisibility(View
                            .VISIBLE);
                    ((RelativeLayout) holder.getView(R.id.rl_coupon_amount)).setVisibility(View
                            .INVISIBLE);
                    ((TextView) holder.getView(R.id.tv_coupon_discount_small))
                            .setText(dto.getValue().substring(1) + getString(R
                                    .string.discount));
                    ((TextView) holder.getView(R.id.tv_coupon_discount_big)).setText(dto.getValue()
                            .substring(0, 1));
                }
                // 状态：可用/已使用/已过期
                if (dto.getStatus() == null) {
                    ((TextView) holder.getView(R.id.tv_coupon_amount)).setSelected(false);
                    ((TextView) holder.getView(R.id.tv_coupon_msg)).setSelected(false);
                    ((TextView) holder.getView(R.id.tv_coupon_detail)).setSelected(false);
                    ((TextView) holder.getView(R.id.tv_coupon_time)).setSelected(false);
                    ((TextView) holder.getView(R.id.tv_coupon_discount_small)).setSelected(false);
                    ((TextView) holder.getView(R.id.tv_coupon_discount_big)).setSelected(false);
                    ((TextView) holder.getView(R.id.tv_rule_content_simple)).setSelected(false);
                    ((ImageView) holder.getView(R.id.iv_coupon_useful)).setVisibility(View.VISIBLE);
                    ((ImageView) holder.getView(R.id.iv_coupon_useful)).setBackgroundResource(R
                            .mipmap.promotion_icon_coupon_over_time);
                    ((ImageView) holder.getView(R.id.iv_coupon_detail)).setBackgroundResource
                            (R.mipmap.user_coupon_item_detail_gray);
                } else {
                    // A null status is handled above with grey texts and the over-time stamp, the
                    // same look as status "3". Any other value is switched on here.
                    switch (dto.getStatus()) {
                        // Status "1" is the only case that marks the text views as selected, which
                        // lets selector drawables in the row layout show active colours. It also
                        // hides the stamp and uses the green detail arrow.
                        case "1":
                            ((TextView) holder.getView(R.id.tv_coupon_amount)).setSelected(true);
                            ((TextView) holder.getView(R.id.tv_coupon_msg)).setSelected(true);
                            ((TextView) holder.getView(R.id.tv_coupon_detail)).setSelected(true);
                            ((TextView) holder.getView(R.id.tv_coupon_time)).setSelected(true);
                            ((TextView) holder.getView(R.id.tv_coupon_discount_small)).setSelected
                                    (true);
                            ((TextView) holder.getView(R.id.tv_coupon_discount_big)).setSelected
                                    (true);
                            ((TextView) holder.getView(R.id.tv_rule_content_simple)).setSelected
                                    (true);
                            ((ImageView) holder.getView(R.id.iv_coupon_useful)).setVisibility(View
                                    .INVISIBLE);
                            ((ImageView) holder.getView(R.id.iv_coupon_detail)).setBackgroundResource
                                    (R.mipmap.user_coupon_item_detail_green);
                            break;
                        // Status "2" clears the selected state on every text and stamps the row
                        // with the used icon.
                        case "2":
                            ((TextView) holder.getView(R.id.tv_coupon_amount)).setSelected(false);
                            ((TextView) holder.getView(R.id.tv_coupon_msg)).setSelected(false);
                            ((TextView) holder.getView(R.id.tv_coupon_detail)).setSelected(false);
                            ((TextView) holder.getView(R.id.tv_coupon_time)).setSelected(false);
                            ((TextView) holder.getView(R.id.tv_coupon_discount_small)).setSelected
                                    (false);
                            ((TextView) holder.getView(R.id.tv_coupon_discount_big)).setSelected
                                    (false);
                            ((TextView) holder.getView(R.id.tv_rule_content_simple)).setSelected
                                    (false);
                            ((ImageView) holder.getView(R.id.iv_coupon_useful)).setVisibility(View
                                    .VISIBLE);
                            ((ImageView) holder.getView(R.id.iv_coupon_useful)).setBackgroundResource(R
                                    .mipmap.promotion_icon_coupon_used);
                            ((ImageView) holder.getView(R.id.iv_coupon_detail)).setBackgroundResource
                                    (R.mipmap.user_coupon_item_detail_gray);
                            break;
                        // Status "3" gets the same look as a null status: unselected texts, the
                        // over-time stamp and the grey detail arrow.
                        case "3":
                            ((TextView) holder.getView(R.id.tv_coupon_amount)).setSelected(false);
                            ((TextView) holder.getView(R.id.tv_coupon_msg)).setSelected(false);
                            ((TextView) holder.getView(R.id.tv_coupon_detail)).setSelected(false);
                            ((TextView) holder.getView(R.id.tv_coupon_time)).setSelected(false);
                            ((TextView) holder.getView(R.id.tv_coupon_discount_small)).setSelected
                                    (false);
                            ((TextView) holder.getView(R.id.tv_coupon_discount_big)).setSelected
                                    (false);
                            ((TextView) holder.getView(R.id.tv_rule_content_simple)).setSelected
                                    (false);
                            ((ImageView) holder.getView(R.id.iv_coupon_useful)).setVisibility(View
                                    .VISIBLE);
                            ((ImageView) holder.getView(R.id.iv_coupon_useful)).setBackgroundResource(R
                                    .mipmap.promotion_icon_coupon_over_time);
                            ((ImageView) holder.getView(R.id.iv_coupon_detail)).setBackgroundResource
                                    (R.mipmap.user_coupon_item_detail_gray);
                            break;
                        // Any other status leaves these views untouched, so a recycled row keeps
                        // the state its previous coupon set.
                        default:
                            break;
                    }
                }
                // 名称
                ((TextView) holder.getView(R.id.tv_coupon_msg)).setText(dto.getEvent_name());
                // 过期时间
                ((TextView) holder.getView(R.id.tv_coupon_time)).setText(getString(R.string
                        .valid_time) + dto.getOverdue_time());
                // 简介
                String rule_content_simple = dto.getRule_content_simple();
                // The margin is changed on the params object this layout already holds, not on a
                // new one.
                LinearLayout ll_inner_coupon_detail = (LinearLayout) holder.getView(R.id
                        .ll_inner_coupon_detail);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                        ll_inner_coupon_detail.getLayoutParams();
                // TextUtils.isEmpty treats both null and "" as having no rule text.
                if (TextUtils.isEmpty(rule_content_simple)) {
                    // 不显示使用规则
                    ((LinearLayout) holder.getView(R.id.ll_coupon_detail)).setGravity(Gravity
                            .CENTER_VERTICAL);
                    // With no rule text, the detail block is centred vertically and its bottom
                    // margin is removed.
                    layoutParams.setMargins(0, 0, 0, 0);
                    ((TextView) holder.getView(R.id.tv_rule_content_simple)).setVisibility(View
                            .GONE);
                } else {
                    // 显示使用规则
                    ((TextView) holder.getView(R.id.tv_rule_content_simple)).setVisibility(View
                            .VISIBLE);
                    ((TextView) holder.getView(R.id.tv_rule_content_simple)).setText
                            (rule_content_simple);
                    ((LinearLayout) holder.getView(R.id.ll_coupon_detail)).setGravity(Gravity
                            .BOTTOM);
                    // With rule text, the block sits at the bottom with a bottom margin of 5
                    // passed through UiUtil.dip2px.
                    layoutParams.setMargins(0, 0, 0, UiUtil.dip2px(
                            UserCouponsActivity.this, 5.0F));
                    // Setting the params back requests a new layout pass, so the margin change is
                    // applied.
                    ll_inner_coupon_detail.setLayoutParams(layoutParams);
                }
            }
        };

        // 优惠券下拉刷新
        ((PullToRefreshListView) aQuery.id(R.id.lv_coupons).getView()).setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ((PullToRefreshListView) aQuery.id(R.id.lv_coupons).getView()).setAdapter(adapter);
        ((PullToRefreshListView) aQuery.id(R.id.lv_coupons).getView()).setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down refresh reloads only the tab that is currently selected.
                if (currentTab == canUseType) {
                    loadCoupons("1");
                } else {
                    loadCoupons("2");
                }
            }
        });

        // 加载优惠券
        loadCoupons("1");
    }

    /**
     * 请求用户优惠券（可用/不可用）
     *
     * @param type 1:可用，2:不可用
     */
    private void loadCoupons(String type) {
        // Each request shows the loading dialog here. It is dismissed on every callback path
        // except netStatus, either directly or through showCoupons.
        loadingDialogShow(false);
        // The response is parsed into AllCouponListDto and handed back through HttpCallBack. The
        // type string chooses which set the server returns.
        RcxClientProtocol.getAllCouponPassengerTask(aQuery,
                AllCouponListDto.class,
                type,
                new HttpCallBack() {
                    // netStatus is left empty, so no screen state changes on it.
                    @Override
                    public void netStatus(boolean status, boolean isShow) {
                    }

                    @Override
                    public void onSuccess(Object objClass) {
                        // The cast matches the class passed to the request above.
                        showCoupons((AllCouponListDto) objClass);
                    }

                    // A server-side failure shows the message it receives, while netExcept below
                    // shows a fixed network-error string. Otherwise both branches reset the screen
                    // the same way: the error panel is shown, the list and empty panels are
                    // hidden, and both the shown list and the current tab's cache are cleared.
                    @Override
                    public void taskExcept(String message, int code) {
                        loadingDialogDismiss();
                        Toast.makeText(UserCouponsActivity.this, message, Toast.LENGTH_SHORT).show();
                        aQuery.id(R.id.ll_error).visibility(View.VISIBLE);
                        aQuery.id(R.id.lv_coupons).visibility(View.INVISIBLE);
                        aQuery.id(R.id.ll_empty).visibility(View.INVISIBLE);
                        displayedCoupons.clear();
                        // Tab highlights are set again for the current tab, because the request
                        // may have been started from a tab switch or a refresh.
                        if (currentTab == canUseType) {
                            canUseCoupons.clear();
                            aQuery.id(R.id.btn_can_use_coupon).getView().setSelected(true);
                            aQuery.id(R.id.btn_over_time_coupon).getView().setSelected(false);
                            aQuery.id(R.id.line_can_use_coupon).getView().setSelected(true);
                            aQuery.id(R.id.line_over_time_coupon).getView().setSelected(false);
                        } else {
                            overTimeCoupons.clear();
                            aQuery.id(R.id.btn_can_use_coupon).getView().setSelected(false);
                            aQuery.id(R.id.btn_over_time_coupon).getView().setSelected(true);
                            aQuery.id(R.id.line_can_use_coupon).getView().setSelected(false);
                            aQuery.id(R.id.line_over_time_coupon).getView().setSelected(true);
                        }
                        // The adapter has to be told about the cleared list. onRefreshComplete
                        // ends the pull indicator if this load came from a pull.
                        adapter.notifyDataSetChanged();
                        ((PullToRefreshListView) aQuery.id(R.id.lv_coupons).getView())
                                .onRefreshComplete();
                    }

                    @Override
                    public void netExcept(String message, int code) {
                        // Same reset as taskExcept, except that the toast shows the fixed
                        // network-error string.
                        loadingDialogDismiss();
                        Toast.makeText(UserCouponsActivity.this, R.string.net_error,
                                Toast.LENGTH_SHORT)
                                .show();
                        aQuery.id(R.id.ll_error).visibility(View.VISIBLE);
                        aQuery.id(R.id.lv_coupons).visibility(View.INVISIBLE);
                        aQuery.id(R.id.ll_empty).visibility(View.INVISIBLE);
                        displayedCoupons.clear();
                        if (currentTab == canUseType) {
                            canUseCoupons.clear();
                            aQuery.id(R.id.btn_can_use_coupon).getView().setSelected(true);
                            aQuery.id(R.id.btn_over_time_coupon).getView().setSelected(false);
                            aQuery.id(R.id.line_can_use_coupon).getView().setSelected(true);
                            aQuery.id(R.id.line_over_time_coupon).getView().setSelected(false);
                        } else {
                            overTimeCoupons.clear();
                            aQuery.id(R.id.btn_can_use_coupon).getView().setSelected(false);
                            aQuery.id(R.id.btn_over_time_coupon).getView().setSelected(true);
                            aQuery.id(R.id.line_can_use_coupon).getView().setSelected(false);
                            aQuery.id(R.id.line_over_time_coupon).getView().setSelected(true);
                        }
                        adapter.notifyDataSetChanged();
                        ((PullToRefreshListView) aQuery.id(R.id.lv_coupons).getView())
                                .onRefreshComplete();
                    }
                });
    }

    /**
     * Runs only on a successful response. A null or empty list shows the empty panel and marks the
     * current tab empty. Otherwise the list is cached for the current tab and copied into
     * displayedCoupons. In both cases the coupon ids are stored locally and the list view is
     * refreshed.
     */
    private void showCoupons(AllCouponListDto dto) {
        loadingDialogDismiss();
        List<AllCouponDto> couponList = dto.getCoupon_list();
        // A null list is handled like an empty one, and size() <= 0 can only be true for size 0.
        if (couponList == null || couponList.size() <= 0) {
            // 无优惠券
            aQuery.id(R.id.lv_coupons).visibility(View.INVISIBLE);
            aQuery.id(R.id.ll_empty).visibility(View.VISIBLE);
            aQuery.id(R.id.ll_error).visibility(View.INVISIBLE);
            // 0 is canUseType, the usable tab.
            if (currentTab == 0) {
                canUseEmpty = true;
                canUseCoupons.clear();
                aQuery.id(R.id.btn_can_use_coupon).getView().setSelected(true);
                aQuery.id(R.id.btn_over_time_coupon).getView().setSelected(false);
                aQuery.id(R.id.line_can_use_coupon).getView().setSelected(true);
                aQuery.id(R.id.line_over_time_coupon).getView().setSelected(false);
            } else {
                overTimeEmpty = true;
                overTimeCoupons.clear();
                aQuery.id(R.id.btn_can_use_coupon).getView().setSelected(false);
                aQuery.id(R.id.btn_over_time_coupon).getView().setSelected(true);
                aQuery.id(R.id.line_can_use_coupon).getView().setSelected(false);
                aQuery.id(R.id.line_over_time_coupon).getView().setSelected(true);
            }
        } else {
            // 有优惠券
            displayedCoupons.clear();
            if (currentTab == 0) {
                // 可用券
                aQuery.id(R.id.btn_can_use_coupon).getView().setSelected(true);
                aQuery.id(R.id.line_can_use_coupon).getView().setSelected(true);
                aQuery.id(R.id.btn_over_time_coupon).getView().setSelected(false);
                aQuery.id(R.id.line_over_time_coupon).getView().setSelected(false);
                // The cache keeps the response's own list, while addAll below copies its elements
                // into displayedCoupons. Later clears of displayedCoupons therefore leave the
                // cache intact.
                canUseCoupons = dto.getCoupon_list();
                canUseEmpty = false;
                displayedCoupons.addAll(canUseCoupons);
            } else {
                // 不可用券
                aQuery.id(R.id.btn_can_use_coupon).getView().setSelected(false);
                aQuery.id(R.id.line_can_use_coupon).getView().setSelected(false);
                aQuery.id(R.id.btn_over_time_coupon).getView().setSelected(true);
                aQuery.id(R.id.line_over_time_coupon).getView().setSelected(true);
                // Same as the usable branch, with the result cached for the over-time tab.
                overTimeCoupons = dto.getCoupon_list();
                displayedCoupons.addAll(overTimeCoupons);
            }
            aQuery.id(R.id.lv_coupons).visibility(View.VISIBLE);
            aQuery.id(R.id.ll_empty).visibility(View.INVISIBLE);
            aQuery.id(R.id.ll_error).visibility(View.INVISIBLE);
        }

        // 将优惠券的id拼成字符串保存到本地
        if (couponList != null && couponList.size() > 0) {
            // Puts a comma before each id, so the result always starts with a comma. For example,
            // ids 5 and 9 give ",5,9".
            String couponsIds = "";
            for (AllCouponDto bean : couponList) {
                couponsIds = couponsIds + "," + bean.getId();
            }
            // The key is the decrypted stored "phone" value followed by COUPONS, and COUPONS_RE is
            // reset to "0" on every load. Both tabs write the same keys, so the tab that loaded
            // last decides what is stored.
            ShareFavors.getInstance().put(ShareFavors.getInstance().getDecrypt("phone") + "COUPONS", couponsIds);
            ShareFavors.getInstance().put(ShareFavors.getInstance().getDecrypt("phone") + "COUPONS_RE", "0");
        } else {
            // A null or empty response stores an empty id string under the same key.
            ShareFavors.getInstance().put(ShareFavors.getInstance().getDecrypt("phone") + "COUPONS", "");
            ShareFavors.getInstance().put(ShareFavors.getInstance().getDecrypt("phone") + "COUPONS_RE", "0");
        }
        // Runs for both the empty and the filled case. onRefreshComplete stops any pull-to-refresh
        // indicator.
        adapter.notifyDataSetChanged();
        ((PullToRefreshListView) aQuery.id(R.id.lv_coupons).getView())
                .onRefreshComplete();
    }

    /**
     * Receives every click that initView wired by the name "onClick".
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_btn_exit:
                finish();
                // Closing slides the screen out to the right. Opening the exchange screen below
                // uses the mirrored animations.
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            case R.id.common_text_right:
                // 兑换优惠券
                MobclickAgent.onEvent(UserCouponsActivity.this, "0114");
                // This screen learns of a successful exchange through onEventMainThread, not
                // through an activity result.
                Intent intent = new Intent(this, CouponExchangeActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.btn_can_use_coupon:
                // 可用优惠券tab
                currentTab = canUseType;
                // Both the tab button and its underline are selected so the pair always shows the
                // same tab.
                aQuery.id(R.id.btn_can_use_coupon).getView().setSelected(true);
                aQuery.id(R.id.btn_over_time_coupon).getView().setSelected(false);
                aQuery.id(R.id.line_can_use_coupon).getView().setSelected(true);
                aQuery.id(R.id.line_over_time_coupon).getView().setSelected(false);

                // 是否有可用券
                if (canUseEmpty) {
                    // A usable tab known to be empty shows the empty panel without a request.
                    aQuery.id(R.id.lv_coupons).visibility(View.INVISIBLE);
                    aQuery.id(R.id.ll_error).visibility(View.INVISIBLE);
                    aQuery.id(R.id.ll_empty).visibility(View.VISIBLE);
                } else {
                    // If the cache is empty and the tab is not flagged empty, the usable list is
                    // fetched again. This happens, for example, after a failed load or after an
                    // exchange event that cleared the cache.
                    if (canUseCoupons.size() > 0) {
                        displayedCoupons.clear();
                        displayedCoupons.addAll(canUseCoupons);
                        adapter.notifyDataSetChanged();
                        aQuery.id(R.id.lv_coupons).visibility(View.VISIBLE);
                        aQuery.id(R.id.ll_error).visibility(View.INVISIBLE);
                        aQuery.id(R.id.ll_empty).visibility(View.INVISIBLE);
                    } else {
                        loadCoupons("1");
                    }
                }
                break;
            case R.id.btn_over_time_coupon:
                // 不可用优惠券（使用失效）tab
                currentTab = overTimeType;
                aQuery.id(R.id.btn_can_use_coupon).getView().setSelected(false);
                aQuery.id(R.id.btn_over_time_coupon).getView().setSelected(true);
                aQuery.id(R.id.line_can_use_coupon).getView().setSelected(false);
                aQuery.id(R.id.line_over_time_coupon).getView().setSelected(true);
                // The shown list is emptied first, so usable coupons never appear under the
                // over-time tab while its data is loading.
                displayedCoupons.clear();
                adapter.notifyDataSetChanged();

                // 是否有使用失效券
                if (overTimeEmpty) {
                    aQuery.id(R.id.lv_coupons).visibility(View.INVISIBLE);
                    aQuery.id(R.id.ll_empty).visibility(View.VISIBLE);
                } else {
                    aQuery.id(R.id.lv_coupons).visibility(View.VISIBLE);
                    aQuery.id(R.id.ll_empty).visibility(View.INVISIBLE);
                    // The first visit always fetches. Later visits reuse overTimeCoupons when it
                    // has items, and fetch again only when it is empty, such as after a failed
                    // load.
                    if (firstOverTimeLoad) {
                        // 第一次展开使用失效tab, 请求网络
                        firstOverTimeLoad = false;
                        // Besides repeating the two panel settings above, this also hides the
                        // error panel before the first fetch.
                        aQuery.id(R.id.lv_coupons).visibility(View.VISIBLE);
                        aQuery.id(R.id.ll_empty).visibility(View.INVISIBLE);
                        aQuery.id(R.id.ll_error).visibility(View.INVISIBLE);
                        loadCoupons("2");
                    } else {
                        if (overTimeCoupons.size() > 0) {
                            aQuery.id(R.id.lv_coupons).visibility(View.VISIBLE);
                            aQuery.id(R.id.ll_empty).visibility(View.INVISIBLE);
                            aQuery.id(R.id.ll_error).visibility(View.INVISIBLE);
                            displayedCoupons.clear();
                            displayedCoupons.addAll(overTimeCoupons);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty cache without the empty flag means the last load failed, so
                            // the list is requested again.
                            loadCoupons("2");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Reports the tap as an analytics event through MobclickAgent before opening the detail
        // screen.
        MobclickAgent.onEvent(this,
                "0116");
        Intent intent = new Intent(this, CouponDetailActivity.class);
        // The clicked coupon comes from displayedCoupons at the position the list reports, under
        // the extra key "allCouponDto". AllCouponDto has to be Serializable or Parcelable for this
        // putExtra call to compile.
        intent.putExtra("allCouponDto", displayedCoupons.get(arg2));
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
    }

    //兑换优惠券成功
    public void onEventMainThread(CouponExchangeEvent event) {
        // If the usable tab is showing, it reloads at once. Otherwise the usable cache is dropped
        // and its empty flag cleared, so the next switch to that tab reaches the size check in
        // onClick and fetches fresh data.
        if (currentTab == canUseType) {
            loadCoupons("1");
        } else {
            canUseCoupons.clear();
            canUseEmpty = false;
        }
    }
}
