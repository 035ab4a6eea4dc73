/*
 * Builds the personal-center screen: avatar, name, counts for coupons, orders and saved drivers,
 * balance, card state, and rows that open other screens. On each resume a logged-in user's profile
 * is fetched through RcxClientProtocol. The success callback writes each field into ShareFavors,
 * encrypting some of them, and then calls refreshUserViews, which reads those same keys back into
 * the views. A logged-out user, or a failed fetch, gets whatever is stored or the logged-out
 * layout. onClick sends each row to its screen, or to SetUserPhoneActivity when not logged in, and
 * onResume also consumes a pending sticky OrderInfoEvent to open an order's details.
 */
package com.renvanor.client.user.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import client.rcx.com.freamworklibs.util.CommonUtil;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.GlobalConstants;
import com.renvanor.client.R;
import com.renvanor.client.account.activities.CreditCardActivity;
import com.renvanor.client.account.view.activity.InvoiceMainActivity;
import com.renvanor.client.common.activities.FeedbackActivity;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.order.activities.OrderInfoActivity;
import com.renvanor.client.order.activities.UserOrdersActivity;
import com.renvanor.client.order.event.OrderInfoEvent;
import com.renvanor.client.promotion.activities.UserCouponsActivity;
import com.renvanor.client.seting.activities.CommonlyAddressActivity;
import com.renvanor.client.seting.activities.SettingMainActivity;
import com.renvanor.client.user.beans.ActivitysDto;
import com.renvanor.client.user.beans.DGroupList;
import com.renvanor.client.user.beans.Dlogin;
import com.renvanor.client.user.beans.UserInfoDto;
import com.renvanor.client.utils.SomeLimit;
import com.umeng.analytics.MobclickAgent;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 */

public class UserMainActivity extends BaseActivity {
	private List<ActivitysDto> activityList = new ArrayList<ActivitysDto>();
	private boolean rechargeDotPending = false;
	private boolean orderDotPending = false;
	private boolean couponDotPending = false;
	private boolean invitationDotPending = false;
	private boolean noticeDotPending = false;
    /**
     * Assigned in initView; the preference row in onClick and the profile callback both
     * dereference it, so they depend on initView having run.
     */
    private ShareFavors shareFavors;
    /**
     * Starts as "1" and is replaced by the server's user type after each successful profile fetch;
     * the orders row forwards it as the "user_type" extra.
     */
    private String userType = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_act_usermain);
		// Registers the same slide-to-bottom exit animation that the exit button applies by hand
		// in onClick.
		setExitAnim(0, R.anim.slide_out_to_bottom);
		setTag(1);
		// Draws from stored values at once, so the screen is filled before onResume's network
		// refresh completes.
		refreshUserViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A logged-in user triggers a fetch whose callbacks end in refreshUserViews; otherwise the
		// views are redrawn directly, for example after a logout on another screen.
		if (SomeLimit.isLogin()) {
			getUserInfo();
		} else {
			refreshUserViews();
		}
        // Runs after the view refresh, so a pending order event is handled on every resume whether
        // or not the user is logged in.
        releaseLoadingDialog();
	}

    // 处理粘性的订单详情事件
    private void releaseLoadingDialog() {
        // A sticky event is the last OrderInfoEvent posted, kept by EventBus even if it was posted
        // while this screen was not showing.
        OrderInfoEvent sticky = EventBus.getDefault().getStickyEvent(OrderInfoEvent.class);
        if(sticky != null){
            onEventMainThread(sticky);
            // Removed even when onEventMainThread skipped it because the screen was off, so a
            // stored event is acted on at most once here.
            EventBus.getDefault().removeStickyEvent(sticky);
        }
    }

    /**
     * 根据订单号查询订单详情
     *
     * @param event
     */
    public void onEventMainThread(OrderInfoEvent event){
        // Opens the order details only while this activity is on screen; otherwise the event is
        // ignored.
        if(this.isOnScreen()){
            EventBus.getDefault().removeStickyEvent(event);
            Intent intent=new Intent(this,OrderInfoActivity.class);
            intent.putExtra("order_id",event.getOrderId());
            // status, grade and action are fixed constants rather than values taken from the
            // event; only order_id comes from it.
            intent.putExtra("status", 9);
            intent.putExtra("grade", 0);
            intent.putExtra("action", "UserInfo");
            EventBus.getDefault().removeStickyEvent(event);
            startActivity(intent);

        }
    }

	// 初始化的时候调用的函数,在这个地方编写代码
	@Override
	protected void initView() {
		shareFavors = ShareFavors.getInstance();
		aQuery.id(R.id.common_text_title).text(R.string.title_usermain)
				.textColorId(R.color.text_black);
		// AQuery's clicked(handler, "onClick") finds the handler method by name, so onClick must
		// stay public, keep that name and take a single View.
		aQuery.id(R.id.common_btn_exit).image(R.mipmap.common_icon_exit)
				.clicked(this, "onClick");
		aQuery.id(R.id.common_btn_right).image(R.mipmap.account_icon_setting)
				.visibility(View.VISIBLE).clicked(this, "onClick");
		aQuery.find(R.id.layout_myinvoice).clicked(this, "onClick");
		aQuery.id(R.id.tv_username).clicked(this, "onClick");
		aQuery.id(R.id.layout_recharge).clicked(this, "onClick");
		aQuery.id(R.id.layout_credit).clicked(this, "onClick");
		aQuery.id(R.id.layout_friends).clicked(this, "onClick");
		aQuery.id(R.id.layout_coupon).clicked(this, "onClick");
		aQuery.id(R.id.layout_feedback).clicked(this, "onClick");
		aQuery.id(R.id.layout_myorder).clicked(this, "onClick");
		aQuery.id(R.id.layout_userinfo).clicked(this, "onClick");
		aQuery.id(R.id.layout_drivercollection).clicked(this, "onClick");
		aQuery.id(R.id.layout_commonAddress).clicked(this, "onClick");
		aQuery.id(R.id.layout_userperset).clicked(this, "onClick");
		// 充值
		GlobalConstants.recharge_status = ShareFavors.getInstance().get("recharge_status");
		if (GlobalConstants.recharge_status.equals("0")){
			aQuery.id(R.id.layout_recharge).visibility(View.GONE);
		}else {
			aQuery.id(R.id.layout_recharge).visibility(View.VISIBLE);
		}
	}


	@Override
	protected void initData() {
	}

	// 点击监听事件写在的地方
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.common_btn_exit:
			finish();
			overridePendingTransition(0, R.anim.slide_out_to_bottom);
			break;
		case R.id.common_btn_right:
			MobclickAgent.onEvent(UserMainActivity.this, "0137");;
			startActivity(new Intent(UserMainActivity.this,
					SettingMainActivity.class));
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		// No break here: a tap on the name falls through to the user-info row's case, so both open
		// the same screen.
		case R.id.tv_username:
			// 个人信息
		case  R.id.layout_userinfo:
			if (SomeLimit.isLogin()) {
				Intent intent = new Intent(UserMainActivity.this,
						UserInfoActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			} else {
				// The analytics event is recorded only on the logged-out path of this row.
				MobclickAgent.onEvent(UserMainActivity.this, "0101");;
				Intent intent = new Intent(UserMainActivity.this,
						SetUserPhoneActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_from_bottom, 0);
			}
			break;
		

		case R.id.layout_coupon:
			// 优惠券
			MobclickAgent.onEvent(UserMainActivity.this, "0113");;
			if (SomeLimit.isLogin()) {
				Intent intent = new Intent(UserMainActivity.this,
						UserCouponsActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			} else {
				Intent intent = new Intent(UserMainActivity.this,
						SetUserPhoneActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_from_bottom, 0);
			}
			break;
		case R.id.layout_credit:
			// 信用卡
			if (SomeLimit.isLogin()) {
				Intent intent = new Intent(UserMainActivity.this,
						CreditCardActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);

			} else {
				Intent intent = new Intent(UserMainActivity.this,
						SetUserPhoneActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_from_bottom, 0);
			}
			break;
		case R.id.layout_recharge:
			// 充值
			MobclickAgent.onEvent(UserMainActivity.this, "0107");
			if (SomeLimit.isLogin()) {

				Intent intent = new Intent(UserMainActivity.this,
						RechargeActivity.class);

				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);

				// The recharge badge is hidden only when its pending flag is set and the badge is
				// visible; the recharge screen is started either way.
				if (rechargeDotPending && aQuery.id(R.id.dot_re).getView().isShown()) {
					aQuery.id(R.id.dot_re).visibility(View.GONE);
				}
			} else {
				Intent intent = new Intent(UserMainActivity.this,
						SetUserPhoneActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_from_bottom, 0);
			}
			break;
		case R.id.layout_myorder:
			// 我得订单
			MobclickAgent.onEvent(UserMainActivity.this, "0117");
			if (SomeLimit.isLogin()) {
				Intent intent = new Intent(UserMainActivity.this,
						UserOrdersActivity.class);
                // Holds "1" until a profile fetch has completed during this activity's life.
                intent.putExtra("user_type", userType);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			} else {
				Intent intent = new Intent(UserMainActivity.this,
						SetUserPhoneActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_from_bottom, 0);
			}
			break;

		case R.id.layout_myinvoice:
			MobclickAgent.onEvent(UserMainActivity.this, "0126");
			if (SomeLimit.isLogin()) {
				Intent intent = new Intent(UserMainActivity.this, InvoiceMainActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);

			} else {
				Intent intent = new Intent(UserMainActivity.this,
						SetUserPhoneActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_from_bottom, 0);
			}
			break;

		case R.id.layout_commonAddress:
			if (SomeLimit.isLogin()) {
				Intent intent = new Intent(UserMainActivity.this, CommonlyAddressActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			} else {
				Intent intent = new Intent(UserMainActivity.this, SetUserPhoneActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_from_bottom, 0);
			}
			break;
			case R.id.layout_userperset:      //我的偏好
			if (SomeLimit.isLogin()) {
				Intent intent = new Intent(UserMainActivity.this, MyPreferenceActivity.class);
				// Passes the preference string that the last profile fetch stored, so the
				// preference screen opens with the server's last value.
				intent.putExtra("preference",shareFavors.get("preference"));
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
			} else {
				Intent intent = new Intent(UserMainActivity.this,
						SetUserPhoneActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_from_bottom, 0);
			}
				break;

		case R.id.layout_drivercollection:
			MobclickAgent.onEvent(UserMainActivity.this, "0401");;
			if (SomeLimit.isLogin()) {
				Intent intent = new Intent(UserMainActivity.this,CollectionDriverActivity.class);
				intent.putExtra("tag", "one");
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			} else {
				Intent intent = new Intent(UserMainActivity.this,
						SetUserPhoneActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_from_bottom, 0);

			}
			break;

		case R.id.layout_friends:

			// 邀请好友
			MobclickAgent.onEvent(UserMainActivity.this, "0128");;
			if (SomeLimit.isLogin()) {
				// The invitation badge is cleared before the share screen launches, under the same
				// flag-and-visible rule as the recharge badge.
				if (invitationDotPending
						&& aQuery.id(R.id.dot_invatation).getView().isShown()) {
					aQuery.id(R.id.dot_invatation).visibility(View.GONE);
				}
				Intent intent = new Intent(UserMainActivity.this,
						ShareActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			} else {
				Intent intent = new Intent(UserMainActivity.this,
						SetUserPhoneActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_from_bottom, 0);
			}
			break;

		case R.id.layout_feedback:
			// 意见反馈
			if (SomeLimit.isLogin()) {
				Intent intent = new Intent(UserMainActivity.this,
						FeedbackActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			} else {
				Intent intent = new Intent(UserMainActivity.this,
						SetUserPhoneActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_from_bottom, 0);
			}
			break;
		}
	}

	// 刷新用户界面的信息

	private void refreshUserViews() {
		// All values come from ShareFavors, not from a response object, so this works the same
		// after a fresh fetch, after a failed one or on first create.
		if (SomeLimit.isLogin()) {
			// When the stored change flag equals "111" it is reset to an empty string; nothing
			// else in this method reads that key.
			if("111".equals(ShareFavors.getInstance().get("change_message"))) {
				ShareFavors.getInstance().put("change_message",  "");
			}
			String userIcon = ShareFavors.getInstance().get("avatar");
			if (!SomeLimit.isNull(userIcon)) {

				// AQuery's arguments here turn on memory and file caching, pass 0 as the target
				// width so the image is not downsampled, and fall back to the default avatar.
				aQuery.id(R.id.iv_usericon)
						.image(userIcon, true, true, 0, R.mipmap.user_avatar,
								new BitmapAjaxCallback() {

									@Override
									protected void callback(String url,
											ImageView iv, Bitmap bm,
											AjaxStatus status) {
										// A failed download gives a null bitmap, which is skipped
										// so the fallback image already set stays in place.
										if (bm != null) {
											iv.setImageBitmap(bm);
										}
									}
								});
			} else {
				aQuery.id(R.id.iv_usericon).image(R.mipmap.user_avatar);
			}

			// The name is stored encrypted; an empty value shows the add-profile prompt instead of
			// a blank label.
			if (SomeLimit.isNull(ShareFavors.getInstance().getDecrypt(
					"real_name"))) {
				aQuery.id(R.id.tv_username).text(R.string.add_user_msg);
			} else {
				aQuery.id(R.id.tv_username).text(
						ShareFavors.getInstance().getDecrypt(
								"real_name"));
			}

			// The coupon badge appears only for a non-empty value other than "0"; a stored "3",
			// for example, shows a badge reading 3.
			if (SomeLimit
					.isNull(ShareFavors.getInstance().get("count_bonus"))
					|| "0".equals(ShareFavors.getInstance().get("count_bonus"))) {
				aQuery.id(R.id.layout_coupon_count).visibility(View.GONE);
			} else {
				aQuery.id(R.id.layout_coupon_count).visibility(View.VISIBLE);
				aQuery.id(R.id.tv_coupon).text(
						ShareFavors.getInstance().get("count_bonus"));
			}

			String balance = ShareFavors.getInstance().getDecrypt(
                    "amount");
			// An empty decrypted balance becomes "0.00", so the label reads "¥0.00".
			if (SomeLimit.isNull(balance)) {
				balance = "0.00";
			}
			//充值
			aQuery.id(R.id.tv_balance).visibility(View.VISIBLE);
			GlobalConstants.recharge_status = ShareFavors.getInstance().get("recharge_status");
			if (GlobalConstants.recharge_status.equals("0")){
				aQuery.id(R.id.layout_recharge).visibility(View.GONE);
				aQuery.id(R.id.container_line_recharge).visibility(View.GONE);
			} else {
				aQuery.id(R.id.layout_recharge).visibility(View.VISIBLE);
				aQuery.id(R.id.container_line_recharge).visibility(View.VISIBLE);
				aQuery.id(R.id.tv_balance).text("¥" + balance);
			}
			// is_bind_no holds the card number the server returned; any non-empty value other than
			// "0" shows "1", and otherwise "0" is shown.
			if (!"0".equals(ShareFavors.getInstance().get("is_bind_no")) && !SomeLimit.isNull(ShareFavors.getInstance().get("is_bind_no"))){
				aQuery.id(R.id.tv_credit).text("1").visibility(View.VISIBLE);
			}else {
				aQuery.id(R.id.tv_credit).text("0").visibility(View.VISIBLE);
			}

			// An empty order count or "0" hides the badge; any other value is shown as text.
			if ("".equals(ShareFavors.getInstance().get("order_count")) || "0".equals(ShareFavors.getInstance().get("order_count"))){
				aQuery.id(R.id.layout_order_count).visibility(View.GONE);
			}else{
				aQuery.id(R.id.layout_order_count).visibility(View.VISIBLE);
				aQuery.id(R.id.tv_order_count).text(ShareFavors.getInstance().get("order_count"));
			}
			// Saved-driver count: an empty string or "0" hides the number, and any other value is
			// shown.
			if (!"".equals(ShareFavors.getInstance().get("collect_driver_number"))) {
				if ("0".equals(ShareFavors.getInstance().get("collect_driver_number"))) {
					aQuery.id(R.id.collectdriver_number).visibility(View.GONE);
				} else {
					aQuery.id(R.id.collectdriver_number).visibility(View.VISIBLE).text(ShareFavors.getInstance().get("collect_driver_number"));

				}
			}else{
				aQuery.id(R.id.collectdriver_number).visibility(View.GONE);
			}
		} else {
			// Logged-out state: badges, the VIP label and the recharge row are hidden, and the
			// name label becomes a login prompt.
			aQuery.id(R.id.tv_vip).visibility(View.GONE);
			aQuery.id(R.id.tv_username).text(R.string.login_notice);
			aQuery.id(R.id.iv_usericon).image(R.mipmap.user_avatar);
			aQuery.id(R.id.tv_credit).visibility(View.INVISIBLE);
			aQuery.id(R.id.collectdriver_number).visibility(View.GONE);
			aQuery.id(R.id.layout_order_count).visibility(View.GONE);
			aQuery.id(R.id.layout_coupon_count).visibility(View.GONE);
            aQuery.id(R.id.layout_recharge).visibility(View.GONE);
            aQuery.id(R.id.container_line_recharge).visibility(View.GONE);
		}
	}

	// 获取个人信息
	public void getUserInfo() {

		// The dialog is dismissed in every callback below, including netStatus.
		loadingDialogShow(false);
		RcxClientProtocol.getUserInfoTask(aQuery, UserInfoDto.class,
				new HttpCallBack<UserInfoDto>() {
					@Override
					public void onSuccess(UserInfoDto obj) {
						fillUserInfo(obj);
					}

					public void fillUserInfo(UserInfoDto response) {
						loadingDialogDismiss();

						// Every ShareFavors write below has to finish before refreshUserViews at
						// the end, because that method reads only from ShareFavors.
						Dlogin info = response.getPassenger_info();
                        userType=info.getUser_type();
						shareFavors.put("order_count",info.getOrder_count());
						shareFavors.putEncrypt("amount", info.getAmount());
						shareFavors.put("is_bind_no",info.getCredit_card_no());
						shareFavors.put("pay_method",info.getPay_method());
					// The first company group becomes the default payment group, but only when the
					// company and a non-empty group list exist; otherwise the earlier stored group
					// is kept.
					if (info.getCompany() != null && info.getCompany().getGroup_list() != null && info.getCompany().getGroup_list().size() != 0){
						//添加默认企业支付
						shareFavors.put("pay_group_id",((DGroupList) info.getCompany().getGroup_list().get(0)).getId());
						shareFavors.put("pay_groupe_name",((DGroupList) info.getCompany().getGroup_list().get(0)).getName());
					}
						// Written both to the global and to ShareFavors, so refreshUserViews now
						// and initView on a later create see the same switch.
						GlobalConstants.recharge_status = info.getRecharge_status();
						ShareFavors.getInstance().put("recharge_status",GlobalConstants.recharge_status);
						shareFavors.put("avatar", info.getAvatar());
						shareFavors.put("count_bonus", info.getCount_bonus());
						shareFavors.put("area", info.getArea());
						// The company object is saved under the key "compony" exactly as spelled;
						// any reader must use the same key.
						shareFavors.saveObjBySharedPreferences(
								info.getCompany(), "compony");
						shareFavors.putEncrypt("real_name",
								info.getReal_name());
						shareFavors.putEncrypt("amount",
								info.getAmount());
						shareFavors.putEncrypt("sex", info.getSex());
						shareFavors.putEncrypt("email",
								info.getEmail());
						shareFavors.putEncrypt("birthday",
								info.getBirthday());
						shareFavors.put("USER_JOINTLY",
								info.getJointly_card());
						shareFavors.put("preference",info.getPreference()); //偏好设置
						shareFavors.put("ONE_KEY_FAST_ORDER",info.getFast_order());//设置是否可快速下单
						shareFavors.put("collect_driver_number",info.getCollect_number());
						// Appending "" turns the certification status into the string form that
						// ShareFavors stores.
						shareFavors.put("CERT_STATUS", info.getCert_status() + "");
						shareFavors.put("CERT_REALNAME", info.getCert_real_name());
						shareFavors.put("CERT_NO", info.getCert_no());

						// Redraws from the values just stored.
						refreshUserViews();
					}

					@Override
					public void taskExcept(String message, int errCode) {
						loadingDialogDismiss();
						refreshUserViews();
						Toast.makeText(UserMainActivity.this, message,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void netExcept(String message, int errCode) {
						loadingDialogDismiss();
						CommonUtil.toast(Toast.LENGTH_LONG, R.string.except_notice);
					}

					@Override
					public void netStatus(boolean isLoading, boolean isFinish) {
						loadingDialogDismiss();
					}

				});
	}

}
