/*
 * Shows one ride order's details and lets the passenger rate the driver, collect or drop the
 * driver, open a complaint, and top up a negative balance through one of several payment channels.
 * initData reads the order id, status and grade from the launching Intent. For an ungraded order
 * with status 9 it fetches the appraisal tags first and chains to the detail request; in every
 * other case it fetches the detail directly. The detail callback decides which views show, and
 * each later onResume refetches only the cancel-fee row. Tag lists, the comment text, the
 * collection state and the pay-method lists are fields shared by the listeners and network
 * callbacks. EventBus events close the balance dialog, report payment results and refresh
 * complaint data, and leaving the screen posts an event back to its caller.
 */
package com.renvanor.client.order.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import client.rcx.com.freamworklibs.util.CommonUtil;

import com.androidquery.AQuery;
import com.bangcle.uihijacksdk.BangcleViewHelper;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.GlobalConstants;
import com.renvanor.client.R;
import com.renvanor.client.account.activities.CreditCardActivity;
import com.renvanor.client.account.event.CreditEvent;
import com.renvanor.client.common.beans.Feedback;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.HttpCallBackImplement;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.network.utils.Constants;
import com.renvanor.client.order.beans.AppraiseTagDto;
import com.renvanor.client.order.beans.CarInfoDto;
import com.renvanor.client.order.beans.DriverInfoDto;
import com.renvanor.client.order.beans.OrderGradeDto;
import com.renvanor.client.order.beans.OrderShareDto;
import com.renvanor.client.order.beans.UserOrderDetailDto;
import com.renvanor.client.order.beans.UserOrderDto;
import com.renvanor.client.order.event.ComplaintEvent;
import com.renvanor.client.order.event.OrderEvent;
import com.renvanor.client.order.event.UpdateOrdersEvent;
import com.renvanor.client.order.view.AmountLessDialog;
import com.renvanor.client.order.view.AppraiseAlertDialog;
import com.renvanor.client.order.view.FlowLayout;
import com.renvanor.client.order.view.RechargeDialog;
import com.renvanor.client.order.view.TagAdapter;
import com.renvanor.client.order.view.TagFlowLayout;
import com.renvanor.client.share.WeiXinShareActivity;
import com.renvanor.client.user.activities.SetUserPhoneActivity;
import com.renvanor.client.user.activities.WebPayActivity;
import com.renvanor.client.user.beans.AliPayDto;
import com.renvanor.client.user.beans.CommonPayDto;
import com.renvanor.client.user.beans.Dlogin;
import com.renvanor.client.user.beans.PayMethodDto;
import com.renvanor.client.user.beans.UserInfoDto;
import com.renvanor.client.user.beans.WeiXinPayDto;
import com.renvanor.client.user.beans.WeiXinPayEvent;
import com.renvanor.client.user.utils.AliPayUtil;
import com.renvanor.client.user.utils.ShareUtil;
import com.renvanor.client.user.utils.UnionPayUtil;
import com.renvanor.client.utils.SomeLimit;
import com.renvanor.client.utils.UiUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.ypy.eventbus.EventBus;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class OrderInfoActivity extends BaseActivity {

    /**
     * Order info from the latest detail response, replaced by loadOrderDetail and by the onResume
     * refetch; the cost row hands this object to CostDetailsActivity.
     */
    private UserOrderDto order;
    private TagFlowLayout tagFlowLayout;
    private TagAdapter<Feedback> tagAdapter;
    private TextView collectionHintText;
    private ImageView collectionImage;

    /**
     * True while the good-tag tab is checked. The tag click listener uses it to decide whether a
     * click edits goodTags and selectedGoodTags or badTags and selectedBadTags, so it has to match
     * the list currentTags was filled from.
     */
    private boolean goodTagSelected;
    /**
     * Set by the first rating above zero, so the automatic choice of the bad or good tab happens
     * only once; later rating changes leave the user's tab choice alone.
     */
    private boolean tagsInitialized;
    /**
     * Order id from the Intent extra "order_id"; every detail fetch, the grade submit and the
     * complaint screen use it.
     */
    private String orderId;
    /**
     * Set only when a detail response shows a driver; collectOrCancelDriver and the blacklist
     * listener send this id to the server.
     */
    private String driverId;
    // 订单状态
    private int orderStatus;
    /**
     * Lets onResume skip its refetch on the first resume, because initData already started the
     * load; every later resume, such as a return from the complaint or cost screen, refetches.
     */
    private boolean hasResumed = false;

    /**
     * Grade from the Intent extra "grade", default 0; with status 9, a zero grade makes initData
     * load the appraisal tags before the detail.
     */
    private int orderGrade;
    private final int starOne = 1;
    private final int starTwo = 2;
    private final int starThree = 3;
    private final int starFour = 4;
    /**
     * The recharge picker currently on screen, if any; showRechargeDialog and showAmountLessDialog
     * dismiss the old one before creating or showing a new dialog, so one reference is enough.
     */
    private RechargeDialog rechargeDialog;
    /**
     * The list the TagAdapter was built on. Every update clears and refills it in place and it is
     * never reassigned, because the adapter keeps a reference to this same list object.
     */
    private List<Feedback> currentTags = new ArrayList<>();
    /**
     * Bad and good tags from the appraisal-tag request, replaced wholesale in loadAppraiseTags.
     * currentTags holds the same Feedback objects after a tab switch, so selection flags set
     * through either list stay visible when the user switches tabs back.
     */
    private List<Feedback> badTags = new ArrayList<>();
    private List<Feedback> goodTags = new ArrayList<>();
    /**
     * Rebuilt on each submit from both selected lists; after a successful grade its contents
     * become the read-only tag display.
     */
    private List<Feedback> submitTags = new ArrayList<>();
    /**
     * Tags picked on each tab, in click order. Both lists are sent on submit, so picks on the tab
     * that is not currently shown still count.
     */
    private List<Feedback> selectedBadTags = new ArrayList<>();
    private List<Feedback> selectedGoodTags = new ArrayList<>();
    private final int maxTagCount = 4;
    /**
     * Free-text comment from the appraisal dialog; it starts empty and the dialog resets it to
     * empty on cancel or on an entry of 1 to 4 characters.
     */
    private String appraiseMessage = "";

    /**
     * Whole stars read from the big RatingBar at submit; the int cast drops any fraction, so a bar
     * at 4.7 submits 4.
     */
    private int starRating = 5;
    /**
     * Set after a successful grade and sent in UpdateOrdersEvent on exit, so the list screen
     * learns whether row orderIndex changed.
     */
    private boolean orderUpdated = false;
    /**
     * Position of this order in the caller's list, from the extra "order_index"; it stays -1 when
     * the extra is absent.
     */
    private int orderIndex = -1;
    /**
     * Low-balance dialog. It is dismissed by a CreditEvent with status 1, by a successful result
     * from any pay channel, and by a balance check that finds no debt.
     */
    private AmountLessDialog amountLessDialog;
    /**
     * True only when the extra "action" equals "OrderTracking". It chooses which event is posted
     * on exit and, for an order with a driver, triggers the balance check.
     */
    private boolean fromOrderTracking = false;
    /**
     * SDK handle created with Constants.APP_ID when the activity is constructed; payByWechat uses
     * it both to check that the app is installed and to send the pay request.
     */
    final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
    /**
     * Relation value shown by updateCollectionState's three branches 0, 1 and 2. A confirmed
     * collect sets 1, an uncollect sets 0, and a blacklist sets 2.
     */
    private Integer collectionState = 0;
    /**
     * Complaint id and text from the order detail, overwritten by a ComplaintEvent and passed to
     * ComplaintActivity as extras.
     */
    private String complaintId = "";
    private String complaintComment = "";
    private int assessShare;
    /**
     * 1 or 0 from the anonymous checkbox, sent with the grade. It starts at 1, and only a change
     * of the box updates it.
     */
    private int anonymousEvaluation = 1;

    /**
     * Alert-button listener that closes the alert and blacklists the current driver with type "1";
     * a successful call hides the collect controls.
     */
    private View.OnClickListener blackDriverClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UiUtil.hideAlertDialog();
            addDriverToBlack("1", driverId);
        }
    };

    /**
     * Runs when the post-collect alert is confirmed. Only at this point is the icon marked
     * selected and the hint changed, even though collectionState was already set to 1 when the
     * server call succeeded.
     */
    private View.OnClickListener collectSuccessClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UiUtil.hideAlertDialog();
            collectionImage.setSelected(true);
            collectionHintText.setText(getResources().getString(R.string.yi_shou_cang_driver));
            Toast.makeText(OrderInfoActivity.this, R.string.collection_driver_success, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_act_info);
        // Instance used by ShareHttpCallBack for QQ and Qzone shares; their results come back
        // through onActivityResult.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
    }

    @Override
    protected void initView() {
        // Each clicked(this, "onClick") binding calls the public onClick method by name through
        // AQuery, so renaming or changing the signature of onClick breaks these buttons without a
        // compile error.
        aQuery.id(R.id.common_btn_exit).clicked(this, "onClick").getImageView().setImageResource(R.mipmap.back_icon);
        aQuery.id(R.id.common_text_title).text(getString(R.string.order_info)).textColorId(R.color.black_51);
        // The complaint button starts invisible; loadOrderDetail makes it visible only when driver
        // info is shown.
        aQuery.id(R.id.common_text_right).text(getString(R.string.order_complain)).textColorId(R.color.black_66).clicked(this, "onClick").visibility(View.INVISIBLE);

        aQuery.id(R.id.iv_driver_head).image(R.mipmap.user_avatar);
        aQuery.id(R.id.bt_submit_appraise).clicked(this, "onClick");
        aQuery.id(R.id.rl_order_expense).clicked(this, "onClick");
        aQuery.id(R.id.order_index_wrapper).clicked(this, "onClick");
        aQuery.id(R.id.order_index_close_ib).clicked(this, "onClick");
        ((RatingBar) aQuery.id(R.id.appraise_bar_small).getView()).setStepSize(0.1f);

        // The tag area starts disabled; which tags respond to clicks is switched later through
        // setIsChildrenEable.
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.flow_view);
        tagFlowLayout.setEnabled(false);

        ((RatingBar) aQuery.id(R.id.appraise_bar_big).getView()).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Logs an analytics event on every change, including the change caused by the
                // one-star clamp below.
                MobclickAgent.onEvent(OrderInfoActivity.this, "0124");
                // Clamps the rating to at least one star; setRating calls this listener again with
                // 1.0, and that second call does the reveal below.
                if (ratingBar.getRating() < 1.0f) {
                    ratingBar.setRating(1.0f);
                }
                // After the clamp the rating is always above zero, so any change reveals the tab
                // bar, the tag notice, the comment link, the tag list and the anonymous checkbox.
                if (ratingBar.getRating() > 0f) {
                    aQuery.id(R.id.appraise_notice).visibility(View.GONE);
                    aQuery.id(R.id.tag_change_radio).visibility(View.VISIBLE);
                    aQuery.id(R.id.tag_notice_wrapper).visibility(View.VISIBLE);
                    aQuery.id(R.id.appraise_checked_say_wrapper).visibility(View.VISIBLE);
                    tagFlowLayout.setVisibility(View.VISIBLE);
                    aQuery.id(R.id.checkbox_wrapper).visibility(View.VISIBLE);
                    // The first rating decides the starting tab: 1 to 3 stars check tag_bad and
                    // anything higher checks tag_good. For example, 2.5 stars checks tag_bad, and
                    // the radio listener then fills currentTags with badTags.
                    if(!tagsInitialized) {
                        tagsInitialized = true;
                        if (ratingBar.getRating() > 0 && ratingBar.getRating() <= 3) {
                            ((RadioGroup) aQuery.id(R.id.tag_change_radio).getView()).check(R.id.tag_bad);
                        } else {
                            ((RadioGroup) aQuery.id(R.id.tag_change_radio).getView()).check(R.id.tag_good);
                        }
                    }
                }
            }
        });

        // The hint text and star icon are kept in fields because network callbacks and
        // updateCollectionState change them later.
        collectionHintText = (TextView) aQuery.id(R.id.tv_hint_collection).getView();
        collectionImage = (ImageView) aQuery.id(R.id.image_collection).getView();
        collectionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon's selected state stands for "collected": a tap on a selected icon sends
                // type "2" and a tap on an unselected one sends type "1".
                if (collectionImage.isSelected()) {
                    collectOrCancelDriver(driverId, "2");
                } else if (!collectionImage.isSelected()) {

                    collectOrCancelDriver(driverId, "1");
                }
            }
        });

        // The adapter reads currentTags by reference. Each tag is a new TextView with a space
        // added on both sides of its text, and its initial selected state comes from
        // Feedback.isSelected.
        tagAdapter = new TagAdapter<Feedback>(currentTags) {
            @Override
            public boolean getChildSelecteStatu(int position, Feedback feedback) {
                return isFeedbackSelected(position, feedback);
            }

            @Override
            public View getView(FlowLayout parent, int position, Feedback feedback) {
                return createTagView(parent, position, feedback);
            }

            public View createTagView(FlowLayout parent, int position, Feedback feedback) {
                TextView tv = (TextView) LayoutInflater.from(OrderInfoActivity.this).inflate(R.layout.flow_layout_item,
                        tagFlowLayout, false);
                // The padding spaces are part of the displayed text only; the Feedback value
                // itself is left unchanged.
                tv.setText(" " + feedback.getValue() + " ");
                return tv;
            }

            public boolean isFeedbackSelected(int position, Feedback feedback) {
                return feedback.isSelected();
            }
        };
        // The adapter must be set before any notifyDataChanged call on it; the tab switch and both
        // detail layouts rely on it.
        tagFlowLayout.setAdapter(tagAdapter);
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, TagFlowLayout parent) {
                // Toggles one tag. The position indexes currentTags and is used unchanged in
                // goodTags or badTags, which lines up because a tab switch copies the whole active
                // list into currentTags in the same order.
                if (view.isSelected()) {
                    view.setSelected(false);
                    ((Feedback) currentTags.get(position)).setIsSelected(false);
                    if (goodTagSelected) {
                        goodTags.get(position).setIsSelected(false);
                        // Drops the entry that was added to the selected list when this tag was
                        // picked.
                        selectedGoodTags.remove(currentTags.get(position));
                    } else {
                        badTags.get(position).setIsSelected(false);
                        selectedBadTags.remove(currentTags.get(position));
                    }
                } else {
                    view.setSelected(true);
                    if (goodTagSelected) {
                        goodTags.get(position).setIsSelected(true);
                        selectedGoodTags.add(currentTags.get(position));
                    } else {
                        badTags.get(position).setIsSelected(true);
                        selectedBadTags.add(currentTags.get(position));
                    }
                    // The flag is set on the currentTags entry as well, so the adapter draws the
                    // tag as selected after the next rebuild.
                    currentTags.get(position).setIsSelected(true);
                }
                return true;
            }
        });

        // Keeps anonymousEvaluation as 1 when checked and 0 when unchecked; the value is read only
        // when the grade is submitted.
        aQuery.id(R.id.anonymous_evaluation).getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    anonymousEvaluation = 1;
                } else {
                    anonymousEvaluation = 0;
                }
            }
        });

        /**
         * 优良评标签切换button
         */
        ((RadioGroup) aQuery.id(R.id.tag_change_radio).getView()).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A tab switch replaces the whole content of currentTags and the notice text.
                // Picks already made on the other tab stay in that tab's selected list and are
                // still submitted.
                switch (checkedId) {
                    case R.id.tag_bad:
                        goodTagSelected = false;
                        aQuery.id(R.id.tag_notice_tv).getTextView().setText(OrderInfoActivity.this.getString(R.string.bad_tag_selected));
                        currentTags.clear();
                        currentTags.addAll(badTags);
                        tagAdapter.notifyDataChanged();
                        break;
                    case R.id.tag_good:
                        goodTagSelected = true;
                        aQuery.id(R.id.tag_notice_tv).getTextView().setText(OrderInfoActivity.this.getString(R.string.good_tag_selected));
                        currentTags.clear();
                        currentTags.addAll(goodTags);
                        tagAdapter.notifyDataChanged();
                        break;
                }
            }
        });
        // Opens the comment dialog through onClick's tv_say_appraise case.
        aQuery.id(R.id.tv_say_appraise).clicked(this, "onClick");
    }

    @Override
    protected void initData() {

        // The name list has to exist before getNewPayMethodsSort, whose callback clears and
        // refills it. Until the server answers, picker positions index the default
        // GlobalConstants.PAY_METHODS_INTS, so the resource array must list names in that same
        // order.
        rechargeMethodNames = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.recharge_methods_array)));
        getNewPayMethodsSort();

        // Passing the field as the default keeps -1 when the caller sent no index.
        orderIndex = getIntent().getIntExtra("order_index", orderIndex);
        orderId = getIntent().getStringExtra("order_id");
        // Status and grade default to 0 when the extras are missing, and a 0 status takes the
        // direct detail load below.
        orderStatus = getIntent().getIntExtra("status", 0);
        orderGrade = getIntent().getIntExtra("grade", 0);
        if (getIntent().hasExtra("action") && "OrderTracking".equals(getIntent().getStringExtra("action"))) {
            fromOrderTracking = true;
        }
        // Shows the id from the Intent right away; the detail response writes the server's id into
        // the same view later.
        if (orderId != null) {
            aQuery.id(R.id.order_id).text(orderId);
        }

        // Status 9 with grade 0 goes through loadAppraiseTags, which shows its own loading dialog
        // and then calls loadOrderDetail; every other case shows the dialog and loads the detail
        // directly.
        if (orderStatus == 9) {
            aQuery.id(R.id.order_cancel).visibility(View.INVISIBLE);
            if (orderGrade == 0) {
                loadAppraiseTags();
            } else {

                loadingDialogShow(false);
                loadOrderDetail(orderId);
            }

        } else {
            loadingDialogShow(false);
            loadOrderDetail(orderId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the first resume because initData already loads. Later resumes refresh only the
        // cancel-fee row, not the driver block or the rating area.
        if (hasResumed) {
            RcxClientProtocol.getOrderDetailTask(aQuery, UserOrderDetailDto.class, orderId, new HttpCallBack<UserOrderDetailDto>() {

                @Override
                public void onSuccess(UserOrderDetailDto data) {
                    handleOrderDetail(data);
                }

                public void handleOrderDetail(UserOrderDetailDto data) {
                    order = data.getOrder_info();
                    double amount = order.getCancel_amount();
                    // A positive cancel fee shows in the amount row. A whole amount drops its
                    // decimal part, so 30.0 shows as "30", while 12.5 keeps Java's own text
                    // "12.5"; the yuan string is appended after it.
                    if (amount > 0) {

                        String assignedAmount = order.getCancel_amount() + "";

                        String result = (amount == (int) amount) ? ((int) amount) + "" : assignedAmount; // 如果是整数，去掉后面的小数部分
                        DecimalFormat f = new DecimalFormat("######0.00");
                        aQuery.id(R.id.driver_line1).visibility(View.VISIBLE);
                        aQuery.id(R.id.driver_line2).visibility(View.VISIBLE);
                        aQuery.id(R.id.rl_order_expense).visibility(View.VISIBLE);
                        aQuery.id(R.id.order_amount).text(result + getResources().getString(R.string.yuan));
                        aQuery.id(R.id.order_cost_detail).text(getString(R.string.order_cost_cancel));
                        aQuery.id(R.id.iv_arrow).visibility(View.INVISIBLE);
                    } else {
                        aQuery.id(R.id.iv_arrow).visibility(View.VISIBLE);
                        aQuery.id(R.id.order_cost_detail).text(getString(R.string.order_cost_detail));
                    }

                }

                // Failures are ignored here, so the views keep their earlier values.
                @Override
                public void taskExcept(String failInfo, int errbody) {

                }

                @Override
                public void netExcept(String failInfo, int errhead) {

                }

                @Override
                public void netStatus(boolean netstatus, boolean netsched) {
                }
            });
        }
        // Set after the check, so the first call of onResume never refetches.
        hasResumed = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back first closes the indicator overlay if it is showing. Otherwise it posts the same
        // exit event as the title-bar back button and finishes with the same slide animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (aQuery.id(R.id.order_index_wrapper).getView().getVisibility() == View.VISIBLE) {
                aQuery.id(R.id.order_index_wrapper).visibility(View.GONE);
                handled = true;
            } else {
                // Opened from tracking, the screen posts OrderEvent finish; otherwise it tells the
                // list which row this was and whether its grade changed. This branch is kept
                // identical to the common_btn_exit case in onClick, so both exits notify the
                // caller the same way.
                if (fromOrderTracking) {
                    OrderEvent s = new OrderEvent(OrderEvent.OrderStatus.finish);
                    EventBus.getDefault().post(s);
                } else {
                    UpdateOrdersEvent event2 = new UpdateOrdersEvent();
                    event2.setOrder_index(orderIndex);
                    event2.setUpdate_orders_item(orderUpdated);
                    EventBus.getDefault().post(event2);
                }
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                handled = true;
            }
        } else {
            // Keys other than back go to the superclass, and its result is returned unchanged.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    public void onClick(View v) {
        // Handles every view bound by name in initView; ids with no case, such as
        // order_index_wrapper, do nothing.
        switch (v.getId()) {
            case R.id.common_btn_exit:
                if (fromOrderTracking) {
                    OrderEvent s = new OrderEvent(OrderEvent.OrderStatus.finish);
                    EventBus.getDefault().post(s);
                } else {
                    UpdateOrdersEvent event2 = new UpdateOrdersEvent();
                    event2.setOrder_index(orderIndex);
                    event2.setUpdate_orders_item(orderUpdated);
                    EventBus.getDefault().post(event2);
                }
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            case R.id.common_text_right:
                MobclickAgent.onEvent(this, "0121");
                // Hands the order id and any existing complaint data to the complaint screen; a
                // ComplaintEvent later refreshes those fields.
                Intent i_complain = new Intent(this, ComplaintActivity.class);
                i_complain.putExtra("order_id", orderId);
                i_complain.putExtra("complaint_id", complaintId);
                i_complain.putExtra("complaint_comment", complaintComment);
                startActivity(i_complain);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.tv_say_appraise:
                // Opens the comment dialog prefilled with appraiseMessage. Cancel clears the
                // message. Confirm keeps the text only if it is empty or at least 5 characters
                // long: a 3-character entry shows a toast, clears the message and leaves the
                // dialog open, while an empty or 6-character entry closes it.
                AppraiseAlertDialog.Builder builder = new AppraiseAlertDialog.Builder(this);
                builder.setCancelable(true)
                        .setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        appraiseMessage = "";
                                    }
                                })
                        .setPositiveButton(R.string.confirm,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (dialog instanceof AppraiseAlertDialog) {
                                            appraiseMessage = ((AppraiseAlertDialog) dialog).getEditeMsg();
                                            if (appraiseMessage != null && appraiseMessage.length() > 0 && appraiseMessage.length() < 5) {
                                                appraiseMessage = "";
                                                Toast.makeText(OrderInfoActivity.this, OrderInfoActivity.this.getString(R.string.get_appraise_edit_msg),
                                                        Toast.LENGTH_SHORT).show();
                                            } else {
                                                dialog.dismiss();
                                            }
                                        } else {
                                            dialog.dismiss();
                                        }
                                    }
                                })
                        .setEditMsg(appraiseMessage);
                BangcleViewHelper.show(builder.create());
                break;
            case R.id.bt_submit_appraise:
                // 评论次数
                MobclickAgent.onEvent(OrderInfoActivity.this, "0125");
                starRating = (int) ((RatingBar) aQuery.id(R.id.appraise_bar_big).getView()).getRating();
                // Guards submission without stars, whatever the state of the bar.
                if (starRating <= 0) {
                    Toast.makeText(OrderInfoActivity.this, OrderInfoActivity.this.getString(R.string.get_appraise_star_msg),
                            Toast.LENGTH_SHORT).show();
                    return;
                }

                StringBuilder value = new StringBuilder();
                submitTags.clear();
                // Puts the tags whose tone matches the stars first: with 2 stars the bad picks
                // lead, with 5 the good picks lead. Each key is followed by a comma, so picks with
                // keys A and B give "A,B," and the trailing comma is sent as it is.
                if (starRating <= 3) {
                    submitTags.addAll(selectedBadTags);
                    submitTags.addAll(selectedGoodTags);
                } else {
                    submitTags.addAll(selectedGoodTags);
                    submitTags.addAll(selectedBadTags);
                }
                for (int i = 0; i < submitTags.size(); i++) {
                    value.append(submitTags.get(i).getKey()).append(",");
                }
                // A rating of 3 or less needs at least one tag or some comment text; 4 or 5 stars
                // may be sent with neither.
                if (starRating <= 3 && value.length() < 1 && appraiseMessage.length() < 1) {
                    Toast.makeText(OrderInfoActivity.this, OrderInfoActivity.this.getString(R.string.get_appraise_tag_msg), Toast.LENGTH_SHORT).show();
                    return;
                }
                // submitOrderGrade's callbacks dismiss this loading dialog on success and on both
                // kinds of failure.
                loadingDialogShow(false);
                submitOrderGrade(orderId, starRating, new String(value), appraiseMessage, anonymousEvaluation);
                break;
            case R.id.rl_order_expense:
                MobclickAgent.onEvent(this, "0119");
                // The cost detail opens only when the Intent said status 9, and it receives the
                // last loaded order.
                if (orderStatus == 9) {
                    Intent i_cost = new Intent(this, CostDetailsActivity.class);
                    i_cost.putExtra("user_order", order);
                    startActivity(i_cost);
                }

                break;
            case R.id.order_index_close_ib:
                // Stores no_order_indicate, which loadOrderDetail checks, so the indicator overlay
                // stops appearing on later ungraded orders as well.
                ShareFavors.getInstance().put("no_order_indicate", true);
                aQuery.id(R.id.order_index_wrapper).visibility(View.GONE);
                break;

        }
    }

    /**
     * Sends type "1" to collect or "2" to drop the driver. The success branch reads the icon's
     * selected state, which the request has not changed, to tell which action finished. An
     * unselected icon means a collect, which sets state 1 and asks for confirmation through an
     * alert. A selected icon means an uncollect, which is applied at once.
     */
    private void collectOrCancelDriver(String driver_id, final String type) {
        loadingDialogShow(false);
        RcxClientProtocol.CollectionOrCancel(aQuery, Object.class, type, driver_id, new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                loadingDialogDismiss();

                //type=1收藏，2解除收藏
                if (!collectionImage.isSelected()) {
                    collectionState = 1;
                    String positiveText = "";
                    String title = "";
                    String text = "收藏司机后，可在日租／半日租服务中指定已收藏的司机";
                    UiUtil.showAlertDialog(OrderInfoActivity.this, title, "确定", true, positiveText, text,
                            collectSuccessClickListener);
                } else if (collectionImage.isSelected()) {
                    collectionImage.setSelected(false);
                    collectionState = 0;
                    collectionHintText.setText(getResources().getString(R.string.click_collection_dricer));
                    Toast.makeText(OrderInfoActivity.this, R.string.collection_driver_jiechu, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void taskExcept(String failInfo, int errbody) {
                loadingDialogDismiss();
                Toast.makeText(OrderInfoActivity.this, failInfo.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void netExcept(String failInfo, int errhead) {
                loadingDialogDismiss();
                Toast.makeText(OrderInfoActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void netStatus(boolean netstatus, boolean netsched) {
            }
        });

    }

    /**
     * Blacklists driverId with the given type. On success it hides the icon and hint, shows the
     * blacklist label and sets collectionState to 2, the same view state that
     * updateCollectionState(2) produces.
     */
    private void addDriverToBlack(String type, final String driverId) {
        RcxClientProtocol.driverToBlack(aQuery, Object.class, type, driverId, new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {

                Toast.makeText(OrderInfoActivity.this, R.string.yi_la_hei, Toast.LENGTH_SHORT).show();
                collectionImage.setVisibility(View.GONE);
                aQuery.id(R.id.tv_collection_back_orderinfo).visibility(View.VISIBLE);
                collectionState = 2;
                collectionHintText.setVisibility(View.GONE);

            }

            @Override
            public void taskExcept(String failInfo, int errbody) {
                loadingDialogDismiss();
                Toast.makeText(OrderInfoActivity.this, failInfo.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void netExcept(String failInfo, int errhead) {
                loadingDialogDismiss();
                Toast.makeText(OrderInfoActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void netStatus(boolean netstatus, boolean netsched) {
            }
        });

    }

    /**
     * Sends the stars as a string together with the comma list of tag keys, the comment and the
     * anonymous flag. On success the rating area becomes read-only: the submit block and tab bar
     * hide, the comment shows with a line-count-based gravity, the big bar becomes an indicator,
     * and the submitted tags are displayed through the same adapter.
     */
    private void submitOrderGrade(String orderId, int starRating, String value, String message, int anonymousEvaluation) {
        RcxClientProtocol.getOrderGreadTask(aQuery, OrderGradeDto.class, orderId, starRating + "", value, message, anonymousEvaluation,
                new HttpCallBack<OrderGradeDto>() {

                    @Override
                    public void onSuccess(OrderGradeDto data) {
                        handleGradeResult(data);
                    }

                    public void handleGradeResult(OrderGradeDto data) {
                        loadingDialogDismiss();
                        Toast.makeText(OrderInfoActivity.this, R.string.order_evaluate_success, Toast.LENGTH_LONG).show();
                        aQuery.id(R.id.submit_appraise_wrapper).visibility(View.GONE);
                        aQuery.id(R.id.tag_change_radio).visibility(View.GONE);
                        aQuery.id(R.id.tag_notice_wrapper).visibility(View.GONE);
                        aQuery.id(R.id.tv_appraise_msg).visibility(View.VISIBLE);
                        aQuery.id(R.id.tv_appraise_msg).text(appraiseMessage);
                        TextView textView = aQuery.id(R.id.tv_appraise_msg).getTextView();
                        ViewTreeObserver viewTreeObserver = textView.getViewTreeObserver();
                        setTextGravityByLines(textView, viewTreeObserver);

                        ((RatingBar) aQuery.id(R.id.appraise_bar_big).getView()).setIsIndicator(true);

                        // currentTags is refilled in place so that the adapter, which holds this
                        // list, shows the submitted tags.
                        currentTags.clear();
                        currentTags.addAll(submitTags);
                        // Display mode uses true and 1, and loadOrderDetail's edit mode uses false
                        // and 0. Both are set before notifyDataChanged so the rebuild uses the new
                        // mode.
                        tagFlowLayout.setIsChildrenEable(true);
                        tagFlowLayout.setLayoutStatue(1);
                        tagAdapter.notifyDataChanged();
                        // Reported to the list screen on exit so the list refreshes this row.
                        orderUpdated = true;
                    }

                    @Override
                    public void taskExcept(String failInfo, int errbody) {
                        // The failure text is always toasted. For errbody 3008 or 3002 it is
                        // toasted a second time, the user is logged out through SomeLimit, and
                        // SetUserPhoneActivity is started.
                        loadingDialogDismiss();
                        Toast.makeText(OrderInfoActivity.this, failInfo, Toast.LENGTH_LONG).show();
                        if (errbody == 3008 || errbody == 3002) {
                            Toast.makeText(OrderInfoActivity.this, failInfo, Toast.LENGTH_LONG).show();
                            SomeLimit.logout(OrderInfoActivity.this);
                            Intent i_phone = new Intent();
                            i_phone.setClass(OrderInfoActivity.this, SetUserPhoneActivity.class);
                            startActivity(i_phone);
                        }
                    }

                    @Override
                    public void netExcept(String failInfo, int errhead) {
                        loadingDialogDismiss();
                        Toast.makeText(OrderInfoActivity.this, R.string.net_error, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void netStatus(boolean netstatus, boolean netsched) {
                    }
                });
    }

    //根据文字行数设置文字的对齐方式为居中或居左
    private void setTextGravityByLines(final TextView textView, ViewTreeObserver viewTreeObserver) {
        // Line count is known only after layout, so the choice is made in a pre-draw listener:
        // zero or one line centers the text and two or more align it left. The listener is never
        // removed and returns true so drawing continues, which means it runs again before each
        // draw and follows later text changes.
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (textView.getLineCount() <= 1) {
                    textView.setGravity(Gravity.CENTER_HORIZONTAL
                            | Gravity.CENTER_VERTICAL);
                } else {
                    textView.setGravity(Gravity.LEFT);
                }
                return true;
            }
        });
    }

    /**
     * Fetches the detail and lays out one of three states. With status 11 or 12, the rating area
     * hides, driver info shows only for a driver with show_driver_info equal to 1, and a positive
     * cancel fee fills the cost row. Otherwise, when a driver id exists, the driver, car and
     * amount show, and the rating area is editable for grade 0 or read-only with stored tags for
     * any other grade. With neither, only the id and the loading state change.
     */
    private void loadOrderDetail(String orderId) {

        RcxClientProtocol.getOrderDetailTask(aQuery, UserOrderDetailDto.class, orderId, new HttpCallBack<UserOrderDetailDto>() {
            @Override
            public void onSuccess(UserOrderDetailDto data) {
                handleOrderDetail(data);
            }

            public void handleOrderDetail(UserOrderDetailDto data) {
                // Dismissing first covers both entry paths, since initData and loadAppraiseTags
                // each showed the loading dialog before this request.
                loadingDialogDismiss();
                order = data.getOrder_info();
                DriverInfoDto di = data.getDriver_info();
                CarInfoDto ci = data.getCar_info();
                // Complaint data is copied on every detail load, so the complaint screen gets the
                // server's current values.
                complaintId = order.getComplaint_id();
                complaintComment = order.getComplaint_comment();
                assessShare = order.getAssess_share();
                aQuery.id(R.id.order_id).text(order.getOrder_id());

                if (order != null && (order.getStatus() == 11 || order.getStatus() == 12)) {
                    aQuery.id(R.id.rl_order_expense).visibility(View.INVISIBLE);
                    aQuery.id(R.id.appraise_bar_big).visibility(View.INVISIBLE);
                    aQuery.id(R.id.flow_view).visibility(View.GONE);
                    aQuery.id(R.id.tv_appraise_msg).visibility(View.GONE);
                    aQuery.id(R.id.submit_appraise_wrapper).visibility(View.GONE);
                    aQuery.id(R.id.tag_change_radio).visibility(View.GONE);
                    aQuery.id(R.id.tag_notice_wrapper).visibility(View.GONE);
                    aQuery.id(R.id.order_cancel).visibility(View.VISIBLE);
                    aQuery.id(R.id.order_id_content).visibility(View.VISIBLE);
                    aQuery.id(R.id.driver_line2).visibility(View.INVISIBLE);
                    // The driver block needs a non-empty driver id and show_driver_info equal to
                    // 1; in every other case the complaint button, the driver block and its
                    // divider stay invisible.
                    if (di != null && !TextUtils.isEmpty(di.getDriver_id())) {
                        if (di.getShow_driver_info() == 1) {
                            aQuery.id(R.id.common_text_right).visibility(View.VISIBLE);
                            aQuery.id(R.id.ll_driver_info).visibility(View.VISIBLE);
                            aQuery.id(R.id.driver_line1).visibility(View.VISIBLE);
                            aQuery.id(R.id.iv_driver_head).image(di.getDriver_avatar());
                            aQuery.id(R.id.driver_name).text(di.getDriver_name());
                            aQuery.id(R.id.car_type).text(ci.getCar_color() + "   " + ci.getCar_name());
                            aQuery.id(R.id.car_no).text(ci.getCar_no());
                            aQuery.id(R.id.tv_grade).text(di.getDriver_rating() + "");
                            driverId = di.getDriver_id();
                            // The server's relation value drives the collect icon and hint through
                            // updateCollectionState.
                            collectionState = di.getRelation();
                            updateCollectionState(collectionState);
                        } else {
                            aQuery.id(R.id.common_text_right).visibility(View.INVISIBLE);
                            aQuery.id(R.id.ll_driver_info).visibility(View.INVISIBLE);
                            aQuery.id(R.id.driver_line1).visibility(View.INVISIBLE);
                        }
                    } else {
                        aQuery.id(R.id.common_text_right).visibility(View.INVISIBLE);
                        aQuery.id(R.id.ll_driver_info).visibility(View.INVISIBLE);
                        aQuery.id(R.id.driver_line1).visibility(View.INVISIBLE);
                    }

                    // Formats the cancel fee the same way as onResume: 30.0 shows as "30" and 12.5
                    // as "12.5".
                    double amount_c = order.getCancel_amount();
                    if (amount_c > 0) {

                        String assignedAmount = order.getCancel_amount() + "";

                        String result = (amount_c == (int) amount_c) ? ((int) amount_c) + "" : assignedAmount; // 如果是整数，去掉后面的小数部分
                        DecimalFormat f = new DecimalFormat("######0.00");
                        aQuery.id(R.id.driver_line1).visibility(View.VISIBLE);
                        aQuery.id(R.id.driver_line2).visibility(View.VISIBLE);
                        aQuery.id(R.id.rl_order_expense).visibility(View.VISIBLE);
                        aQuery.id(R.id.order_amount).text(result + getResources().getString(R.string.yuan));
                        aQuery.id(R.id.order_cost_detail).text(getString(R.string.order_cost_cancel));
                        aQuery.id(R.id.iv_arrow).visibility(View.INVISIBLE);
                    } else {
                        aQuery.id(R.id.iv_arrow).visibility(View.VISIBLE);
                        aQuery.id(R.id.order_cost_detail).text(getString(R.string.order_cost_detail));
                    }


                } else if (di != null && di.getDriver_id() != null) {
                    // When opened from tracking, the screen also checks the passenger balance,
                    // which may raise the low-balance dialog.
                    if (fromOrderTracking) {
                        releaseLoadingDialog();
                    }
                    aQuery.id(R.id.ll_driver_info).visibility(View.VISIBLE);
                    aQuery.id(R.id.rl_order_expense).visibility(View.VISIBLE);
                    aQuery.id(R.id.appraise_bar_big).visibility(View.VISIBLE);
                    aQuery.id(R.id.submit_appraise_wrapper).visibility(View.GONE);
                    aQuery.id(R.id.common_text_right).visibility(View.VISIBLE);
                    aQuery.id(R.id.ll_driver_info).visibility(View.VISIBLE);
                    aQuery.id(R.id.driver_line1).visibility(View.VISIBLE);
                    aQuery.id(R.id.driver_line2).visibility(View.VISIBLE);
                    aQuery.id(R.id.iv_driver_head).image(di.getDriver_avatar());
                    aQuery.id(R.id.driver_name).text(di.getDriver_name());
                    aQuery.id(R.id.car_type).text(ci.getCar_color() + "   " + ci.getCar_name());
                    aQuery.id(R.id.car_no).text(ci.getCar_no());
                    // The amount is shown as Java's default number text plus the yuan string,
                    // without the whole-number trimming used for cancel fees.
                    aQuery.id(R.id.order_amount).text(order.getSub_amount() + getResources().getString(R.string.yuan));
                    aQuery.id(R.id.tv_grade).text(di.getDriver_rating() + "");
                    driverId = di.getDriver_id();
                    collectionState = di.getRelation();
                    updateCollectionState(collectionState);

                    ((RatingBar) aQuery.id(R.id.appraise_bar_small).getView()).setRating(di.getDriver_rating());
                    // Not yet rated: the submit block and the editable big bar show, and the tags
                    // stay hidden until the rating listener reveals them on the first star.
                    if (data.getOrder_info().getGrade() == 0) {
                        aQuery.id(R.id.tv_appraise_msg).visibility(View.GONE);
                        aQuery.id(R.id.submit_appraise_wrapper).visibility(View.VISIBLE);
                        // The indicator overlay shows unless the user closed it once before.
                        if(!ShareFavors.getInstance().getBoolean("no_order_indicate")) {
                            aQuery.id(R.id.order_index_wrapper).visibility(View.VISIBLE);
                        }
                        // INVISIBLE rather than GONE keeps the tag area's space, so the layout
                        // does not jump when the rating listener shows it.
                        aQuery.id(R.id.flow_view).visibility(View.INVISIBLE);
                        ((RatingBar) aQuery.id(R.id.appraise_bar_big).getView()).setIsIndicator(false);
                        // Edit mode: tags are clickable through the flow layout's click listener,
                        // and the rebuild draws them with their Feedback selected flags.
                        tagFlowLayout.setIsChildrenEable(false);
                        tagFlowLayout.setLayoutStatue(0);
                        tagAdapter.notifyDataChanged();
                        aQuery.id(R.id.appraise_notice).visibility(View.GONE);
                    } else {
                        // Already rated: the stored comment, the stars from order.getGrade and the
                        // driver's stored tags show read-only.
                        aQuery.id(R.id.flow_view).visibility(View.VISIBLE);
                        aQuery.id(R.id.tv_appraise_msg).visibility(View.VISIBLE);
                        aQuery.id(R.id.submit_appraise_wrapper).visibility(View.GONE);
                        aQuery.id(R.id.tv_appraise_msg).text(di.getDriver_comment());
                        TextView textView = aQuery.id(R.id.tv_appraise_msg).getTextView();
                        ViewTreeObserver viewTreeObserver = textView.getViewTreeObserver();
                        setTextGravityByLines(textView, viewTreeObserver);
                        ((RatingBar) aQuery.id(R.id.appraise_bar_big).getView()).setRating(order.getGrade());
                        ((RatingBar) aQuery.id(R.id.appraise_bar_big).getView()).setIsIndicator(true);
                        // Each stored driver_star string becomes a display-only Feedback with key
                        // "0"; a null list leaves the tag area empty.
                        List<String> starList = di.getDriver_star();
                        List<Feedback> feedbacks = new ArrayList<>();
                        if (starList != null) {
                            for (String s : starList) {
                                Feedback f = new Feedback("0", s);
                                feedbacks.add(f);
                            }
                        }

                        currentTags.clear();
                        currentTags.addAll(feedbacks);
                        tagFlowLayout.setIsChildrenEable(true);
                        tagFlowLayout.setLayoutStatue(1);
                        tagAdapter.notifyDataChanged();
                        // The tab bar and notice are hidden because the read-only tags come from
                        // the server, not from the good and bad lists.
                        aQuery.id(R.id.tag_change_radio).visibility(View.GONE);
                        aQuery.id(R.id.tag_notice_wrapper).visibility(View.GONE);
                    }
                }
            }

            @Override
            public void taskExcept(String failInfo, int errbody) {
                // Server failures show the server's text; network failures below show a fixed
                // message.
                loadingDialogDismiss();
                Toast.makeText(OrderInfoActivity.this, failInfo, Toast.LENGTH_LONG).show();
            }

            @Override
            public void netExcept(String failInfo, int errhead) {
                loadingDialogDismiss();
                Toast.makeText(OrderInfoActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void netStatus(boolean netstatus, boolean netsched) {
            }
        });
    }

    /**
     * Parses text in yyyy-MM-dd HH:mm:ss form in the default time zone with a new formatter each
     * call. Any failure, including null input, is caught and returns null instead of throwing.
     */
    public Date getDate(String str) {
        Date returnDate = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            returnDate = dateFormat.parse(str);
        } catch (Exception e) {
        }
        return returnDate;
    }


    /*
     * 状态为1时关闭余额不足对话框
     */
    public void onEventMainThread(CreditEvent event) {
        // Status values other than 1 are ignored.
        switch (event.getStatus()) {
            case 1:
                if (amountLessDialog != null) {
                    amountLessDialog.dismiss();
                }
                break;
        }

    }

    /*
     * 查询乘客余额，欠费且未绑定信用卡时提示充值
     */
    private void releaseLoadingDialog() {
        // Shows the low-balance dialog only when the amount parses below zero, credit_card_no is
        // exactly "0" and the stored recharge_status is not "0". The debt is passed as a positive
        // number: "-25.5" becomes "25.5" and "-30" becomes "30.0". Any other balance dismisses
        // both balance dialogs, except that a debt with recharge_status "0" changes nothing, and a
        // missing passenger_info changes nothing either.
        RcxClientProtocol.getUserInfoTask(aQuery, UserInfoDto.class, new HttpCallBackImplement() {
            @Override
            public void onSuccess(Object data) {
                handleUserInfo((UserInfoDto) data);
            }

            public void handleUserInfo(UserInfoDto data) {
                Dlogin dlogin;
                dlogin = data.getPassenger_info();
                if (dlogin != null) {
                    String amount = dlogin.getAmount();
                    String credit_card_no = dlogin.getCredit_card_no();
                    if (amount != null && Double.valueOf(amount) < 0 && credit_card_no != null && credit_card_no.equals("0")) {
                        String assignedAmount = new String("" + -1.0 * Double.valueOf(amount));
                        // recharge_status is read fresh from preferences into the global before
                        // each check, so a changed setting applies without a restart.
                        GlobalConstants.recharge_status = ShareFavors.getInstance().get("recharge_status");
                        if (!GlobalConstants.recharge_status.equals("0")) {
                            showAmountLessDialog(assignedAmount);
                        }
                    } else {
                        if (amountLessDialog != null) {
                            amountLessDialog.dismiss();
                        }
                        if (rechargeDialog != null) {
                            rechargeDialog.dismiss();
                        }
                    }
                }
            }
        });
    }

    /**
     * Applies a relation value. 0 hides the blacklist label and sets the collect hint, 1 selects
     * the icon with the collected hint, and 2 hides the icon and hint and shows the blacklist
     * label. Other values leave the views unchanged, and state 0 does not clear the icon's
     * selected flag.
     */
    private void updateCollectionState(Integer state) {
        if (state.equals(0)) {
            aQuery.id(R.id.tv_collection_back_orderinfo).visibility(View.GONE);
            collectionHintText.setText(getResources().getString(R.string.click_collection_dricer));
        } else if (state.equals(1)) {
            collectionImage.setSelected(true);
            collectionHintText.setText(getResources().getString(R.string.yi_shou_cang_driver));
        } else if (state.equals(2)) {
            collectionImage.setVisibility(View.GONE);
            collectionHintText.setVisibility(View.GONE);
            aQuery.id(R.id.tv_collection_back_orderinfo).visibility(View.VISIBLE).text(R.string.yi_la_hei);
        }
    }

    private void showAmountLessDialog(final String assignedAmount) {
        // The dialog cannot be cancelled by back. Its positive button opens the recharge picker
        // for the same amount, the more button opens CreditCardActivity, and the negative button
        // only closes it.
        AmountLessDialog.Builder builder = new AmountLessDialog.Builder(this).setMessage("¥" + assignedAmount).setCancelable(false)
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showRechargeDialog(assignedAmount);
                    }
                }).setNegativeButton(new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setMoreButton(new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i_credit = new Intent(OrderInfoActivity.this, CreditCardActivity.class);
                        startActivity(i_credit);
                    }
                });
        // Older balance and recharge dialogs are dismissed before the field is replaced, so no
        // earlier dialog stays on screen without a reference.
        if (amountLessDialog != null) {
            amountLessDialog.dismiss();
        }
        if (rechargeDialog != null) {
            rechargeDialog.dismiss();
        }
        amountLessDialog = builder.create();
        BangcleViewHelper.show(amountLessDialog);
    }

    /**
     * Pay-type codes in picker order. The position tapped in rechargeDialog indexes this array, so
     * it has to stay aligned with rechargeMethodNames. It starts from GlobalConstants and is
     * replaced by the server list.
     */
    private int[] payMethodTypes = GlobalConstants.PAY_METHODS_INTS;
    /**
     * Names shown in the recharge picker, filled from resources in initData and rebuilt from
     * server codes by buildPayMethodNames.
     */
    List<String> rechargeMethodNames;
    /**
     * Assigned in onCreate and used only once share results are handled.
     */
    public Tencent mTencent;

    /**
     * Replaces the codes only when the server returns a non-empty list, then rebuilds the names
     * from that list. An empty or missing list keeps the defaults, and no failure handling is
     * overridden here.
     */
    public void getNewPayMethodsSort() {
        RcxClientProtocol.getPayMethodTask(aQuery, PayMethodDto.class, new HttpCallBackImplement() {
            @Override
            public void onSuccess(Object data) {
                handlePayMethods((PayMethodDto) data);
            }

            public void handlePayMethods(PayMethodDto data) {
                if (data.getPay_invoke() != null && data.getPay_invoke().length > 0) {
                    payMethodTypes = data.getPay_invoke();
                    rechargeMethodNames.clear();
                    buildPayMethodNames(payMethodTypes);
                }
            }
        });
    }

    /**
     * Appends one name per code: 11, 3, 12 and 4 each add their string. Picker positions index
     * payMethodTypes directly, so each code needs a case both here and in payWithMethod; a code
     * with no case adds no name and moves every later name one position away from its code.
     */
    private void buildPayMethodNames(int[] payMethodTypes) {
        for (int i = 0; i < payMethodTypes.length; i++) {
            switch (payMethodTypes[i]) {
                case 11:
                    rechargeMethodNames.add(getString(R.string.pay_pay_pal));
                    break;
                case 3:
                    rechargeMethodNames.add(getString(R.string.pay_ali));
                    break;
                case 12:
                    rechargeMethodNames.add(getString(R.string.pay_wei_xin));
                    break;
                case 4:
                    rechargeMethodNames.add(getString(R.string.pay_yin_lian));
                    break;
            }
        }
    }

    /**
     * With stored recharge_status "0" the only result is a toast of GlobalConstants.recharge_info.
     * Otherwise a new untitled picker that cannot be cancelled lists rechargeMethodNames, and a
     * tap pays the amount with the method at that position and closes the picker.
     */
    private void showRechargeDialog(final String amount) {

        GlobalConstants.recharge_status = ShareFavors.getInstance().get("recharge_status");
        if (GlobalConstants.recharge_status.equals("0")) {
            CommonUtil.toast(1, GlobalConstants.recharge_info);
        } else {
            if (rechargeDialog != null) {
                rechargeDialog.dismiss();
            }
            rechargeDialog = new RechargeDialog(this, R.style.RechargeDialog, rechargeMethodNames);
            // requestWindowFeature must come before the dialog is shown, since Android rejects it
            // once content has been added.
            rechargeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rechargeDialog.setCancelable(false);
            rechargeDialog.setCanceledOnTouchOutside(false);
            BangcleViewHelper.show(rechargeDialog);
            rechargeDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    payWithMethod(amount, position);
                    rechargeDialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10103、10104 为 QQ / QQ空间 分享的回调
        if (requestCode != 10103 && requestCode != 10104) {
            if (data != null && data.hasExtra("pay_result")) {
                String msg = "";
                String payResult = data.getExtras().getString("pay_result");
                if (payResult.equalsIgnoreCase("success")) {
                    msg = getString(R.string.pay_success);
                    if (amountLessDialog != null) {
                        amountLessDialog.dismiss();
                    }
                } else if (payResult.equalsIgnoreCase("fail")) {
                    msg = getString(R.string.pay_fail);
                } else if (payResult.equalsIgnoreCase("cancel")) {
                    msg = getString(R.string.cancel);
                }
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        }
    }


    /**
     * Receives AliPayUtil's raw result string as msg.obj. Status "6001" toasts pay_cancel and
     * "9000" only closes the low-balance dialog; other statuses are ignored. The handler is
     * created with the activity on the main thread, so handleMessage runs on the UI thread.
     */
    private Handler payResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String resultStatus = AliPayUtil.getAliPayResultStatus((String) msg.obj);

            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "6001")) {
                Toast.makeText(OrderInfoActivity.this, R.string.pay_cancel, Toast.LENGTH_SHORT).show();
            }
            if (TextUtils.equals(resultStatus, "9000")) {
                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                if (amountLessDialog != null) {
                    amountLessDialog.dismiss();
                }

            }
        }

    };

    /**
     * Error code -2 toasts pay_cancel, -1 toasts pay_fail, and 0 toasts pay_success and closes the
     * low-balance dialog; other codes are ignored.
     */
    public void onEventMainThread(WeiXinPayEvent event) {
        switch (event.getErrCode()) {
            case -2:
                Toast.makeText(this, getResources().getString(R.string.pay_cancel), Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(this, getResources().getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
                break;
            case 0:
                Toast.makeText(this, R.string.pay_success, Toast.LENGTH_SHORT).show();

                if (amountLessDialog != null) {
                    amountLessDialog.dismiss();
                }
                break;
        }
    }

    /**
     * Keeps the complaint fields current, so the next visit to the complaint screen receives the
     * updated values.
     */
    public void onEventMainThread(ComplaintEvent event) {
        complaintId = event.getComplaint_id();
        complaintComment = event.getComplaint_comment();
    }

    /**
     * Converts the amount text to hundredths with BigDecimal: "25.5" becomes "2550", and a third
     * decimal is cut off, so "12.345" becomes "1234". The picker position selects the code. The
     * code-12 branch skips the loading dialog here because payByWechat shows it only after the
     * install check.
     */
    private void payWithMethod(String pay_invoke, int position) {
        String assignedAmount = "" + (new BigDecimal(pay_invoke).multiply(new BigDecimal(100)).intValue());
        switch (payMethodTypes[position]) {
            case 11:
                loadingDialogShow(false);
                payByPaypal(assignedAmount);
                return;
            case 3:
                loadingDialogShow(false);
                payByAlipay(assignedAmount);
                return;
            case 12:
                payByWechat(assignedAmount);
                return;
            case 4:
                loadingDialogShow(false);
                payByUnionpay(assignedAmount);
                return;
        }
    }

    /**
     * Stores the server's bad and good lists, preloads currentTags with the bad ones, then chains
     * to loadOrderDetail, which dismisses the loading dialog shown here. On failure the detail is
     * never fetched.
     */
    private void loadAppraiseTags() {
        loadingDialogShow(false);
        RcxClientProtocol.getAppraiseTagTask(aQuery, AppraiseTagDto.class, new HttpCallBack<AppraiseTagDto>() {
            @Override
            public void onSuccess(AppraiseTagDto data) {
                handleAppraiseTags(data);
            }

            public void handleAppraiseTags(AppraiseTagDto dto) {
                badTags = dto.getBad_appraise();
                goodTags = dto.getGood_appraise();
                if (badTags != null && badTags.size() > 0) {
                    currentTags.addAll(badTags);
                }
                loadOrderDetail(orderId);
            }

            @Override
            public void taskExcept(String failInfo, int errbody) {
                loadingDialogDismiss();
                Toast.makeText(OrderInfoActivity.this, failInfo, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void netExcept(String failInfo, int errhead) {
                loadingDialogDismiss();
                Toast.makeText(OrderInfoActivity.this, failInfo, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void netStatus(boolean netstatus, boolean netsched) {
            }
        });

    }

    /**
     * Requests an order number for the amount in hundredths and hands the returned pay_invoke
     * string to UnionPayUtil.PayUnionpay.
     */
    private void payByUnionpay(final String assignedAmount) {
        RcxClientProtocol.getPayUnionpayTask(aQuery, CommonPayDto.class, assignedAmount, null, new HttpCallBack<CommonPayDto>() {

            @Override
            public void onSuccess(CommonPayDto data) {
                handleUnionpayResult(data);
            }

            public void handleUnionpayResult(CommonPayDto dto) {
                loadingDialogDismiss();
                String orderNo = dto.getPay_invoke();
                UnionPayUtil.PayUnionpay(OrderInfoActivity.this, orderNo);
            }

            @Override
            public void taskExcept(String failInfo, int errbody) {
                loadingDialogDismiss();
                Toast.makeText(OrderInfoActivity.this, failInfo, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void netExcept(String failInfo, int errhead) {
                loadingDialogDismiss();
                Toast.makeText(OrderInfoActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void netStatus(boolean netstatus, boolean netsched) {
            }
        });
    }

    /**
     * Checks recharge_status again after the server answers. When recharging is allowed, it opens
     * WebPayActivity on the returned URL with request code 1101, and onActivityResult reads the
     * pay_result extra that comes back.
     */
    private void payByPaypal(String assignedAmount) {
        RcxClientProtocol.getPaypalTask(aQuery, CommonPayDto.class, assignedAmount, null, new HttpCallBack<CommonPayDto>() {
            @Override
            public void onSuccess(CommonPayDto data) {
                handlePaypalResult(data);
            }

            public void handlePaypalResult(CommonPayDto data) {
                loadingDialogDismiss();
                GlobalConstants.recharge_status = ShareFavors.getInstance().get("recharge_status");
                if (GlobalConstants.recharge_status.equals("0")) {
                    CommonUtil.toast(1, GlobalConstants.recharge_info);
                } else {
                    String url = data.getPay_invoke();
                    Intent intent = new Intent(OrderInfoActivity.this, WebPayActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("isPaypal", "isPaypal");
                    startActivityForResult(intent, 1101);
                }
            }

            @Override
            public void taskExcept(String failInfo, int errbody) {
                loadingDialogDismiss();
                Toast.makeText(OrderInfoActivity.this, failInfo, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void netExcept(String failInfo, int errhead) {
                loadingDialogDismiss();
                Toast.makeText(OrderInfoActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void netStatus(boolean netstatus, boolean netsched) {
            }
        });
    }

    /**
     * Gets the order string for the amount in hundredths and starts aliPay with payResultHandler,
     * which receives the outcome.
     */
    private void payByAlipay(String assignedAmount) {
        RcxClientProtocol.getAliPayTask(aQuery, AliPayDto.class, assignedAmount, null, new HttpCallBack<AliPayDto>() {
            @Override
            public void onSuccess(AliPayDto data) {
                handleAliPayResult(data);
            }

            public void handleAliPayResult(AliPayDto data) {
                loadingDialogDismiss();
                try {
                    // The pay list is disabled before the SDK call and enabled again only if that
                    // call throws.
                    aQuery.id(R.id.pay_method_list_view).enabled(false);

                    String orderInfo = data.getPay_invoke();
                    AliPayUtil.aliPay(OrderInfoActivity.this, orderInfo, payResultHandler);
                } catch (Exception e) {
                    aQuery.id(R.id.pay_method_list_view).enabled(true);
                }

            }

            @Override
            public void taskExcept(String failInfo, int errbody) {
                loadingDialogDismiss();
                Toast.makeText(OrderInfoActivity.this, failInfo, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void netExcept(String failInfo, int errhead) {
                loadingDialogDismiss();
                Toast.makeText(OrderInfoActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void netStatus(boolean netstatus, boolean netsched) {
            }
        });
    }

    /**
     * Nothing is requested when the app is missing; a toast explains instead. Otherwise the fields
     * of the server's pay request are copied into a PayReq one to one and sent through wxApi, and
     * the outcome returns as a WeiXinPayEvent.
     */
    private void payByWechat(final String assignedAmount) {
        if(wxApi.isWXAppInstalled()) {
            loadingDialogShow(false);
            RcxClientProtocol.getWXPayTask(aQuery, WeiXinPayDto.class, assignedAmount, null, new HttpCallBack<WeiXinPayDto>() {
                @Override
                public void onSuccess(WeiXinPayDto data) {
                    handleWeiXinResult(data);
                }

                public void handleWeiXinResult(WeiXinPayDto data) {
                    loadingDialogDismiss();
                    aQuery.id(R.id.pay_method_list_view).enabled(false);

                    WeiXinPayDto.PayReqDto resp = data.getPay_invoke();
                    PayReq req = new PayReq();
                    req.appId = resp.getAppid();
                    req.partnerId = resp.getPartnerId();
                    req.prepayId = resp.getPrepayId();
                    req.packageValue = resp.getPackageValue();
                    req.nonceStr = resp.getNonceStr();
                    req.timeStamp = resp.getTimeStamp();
                    req.sign = resp.getSign();
                    wxApi.sendReq(req);
                }

                @Override
                public void taskExcept(String failInfo, int errbody) {
                    loadingDialogDismiss();
                    Toast.makeText(OrderInfoActivity.this, failInfo, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void netExcept(String failInfo, int errhead) {
                    loadingDialogDismiss();
                    Toast.makeText(OrderInfoActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void netStatus(boolean netstatus, boolean netsched) {
                }
            });
        } else {
            Toast.makeText(this, R.string.wei_xin_toast_uninstalled, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Callback for a share-info request whose type chooses the target. Types 1 and 2 call
     * WeiXinShareActivity.share with last argument false and true, 3 shares to QQ and 4 to Qzone
     * with shareListener, and any other type only dismisses the loading dialog.
     */
    public class ShareHttpCallBack implements HttpCallBack<OrderShareDto> {

        int shareType;

        public ShareHttpCallBack(int type) {
            this.shareType = type;
        }

        @Override
        public void onSuccess(OrderShareDto data) {
            loadingDialogDismiss();
            switch (shareType) {
                case 1:
                    WeiXinShareActivity.share(OrderInfoActivity.this, 0, data, false);
                    break;
                case 2:
                    WeiXinShareActivity.share(OrderInfoActivity.this, 0, data, true);
                    break;
                case 3:
                    mTencent.shareToQQ(OrderInfoActivity.this, ShareUtil.getQQShareTextParams(
                            data.getShare_url(), data.getShare_title(), data.getShare_info(), data.getShare_logo()), shareListener);
                    break;
                case 4:
                    mTencent.shareToQzone(OrderInfoActivity.this, ShareUtil.getQzoneShareTextParams(
                            data.getShare_url(), data.getShare_title(), data.getShare_info(), data.getShare_logo()), shareListener);
                    break;
            }
        }

        @Override
        public void taskExcept(String failInfo, int errbody) {
            loadingDialogDismiss();
            // Failure toasts use the application context rather than the activity.
            Toast.makeText(getApplicationContext(), failInfo, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void netExcept(String failInfo, int errhead) {
            loadingDialogDismiss();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void netStatus(boolean netstatus, boolean netsched) {
        }
    }

    /**
     * Reports QQ and Qzone share results, reached through onActivityResult's 10103 and 10104 path;
     * a cancelled share shows nothing.
     */
    IUiListener shareListener = new IUiListener() {
        @Override
        public void onComplete(Object arg0) {
            Toast.makeText(getApplicationContext(), getString(R.string.share_success), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError arg0) {
            Toast.makeText(getApplicationContext(), getString(R.string.share_fail), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
        }
    };


}
