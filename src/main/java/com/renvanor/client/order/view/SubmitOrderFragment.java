/*
 * Drives an order form that shows car levels as tappable icons, the price for the selected level,
 * the payment account, coupons, a chosen driver and a comment. It asks the server for a fare
 * estimate whenever pickup, drop-off, coupon or payment changes. Host activities push data in
 * through setters such as setCarList, setGetOnAddress and setTime. Other screens report back
 * through EventBus events handled by the onEventMainThread methods. Selecting a car sets off a
 * chain: selectCarLevel calls getCoupons, whose callbacks call estimate, which posts
 * ServiceEstimate. Hosts read the resulting draft order back through the getters.
 */
package com.renvanor.client.order.view;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import client.rcx.com.freamworklibs.util.CommonUtil;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.bangcle.uihijacksdk.BangcleViewHelper;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.GlobalConstants;
import com.renvanor.client.R;
import com.renvanor.client.common.activities.MoWebActivity;
import com.renvanor.client.common.beans.CarListDto;
import com.renvanor.client.common.view.BaseDialog;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.order.activities.AccountActivity;
import com.renvanor.client.order.activities.CarRentalActivity;
import com.renvanor.client.order.activities.HalfDayRentActivity;
import com.renvanor.client.order.activities.PrivilegeActivity;
import com.renvanor.client.order.activities.ScenicSpotLineActivity;
import com.renvanor.client.order.activities.SpecifyDriverActivity;
import com.renvanor.client.order.beans.CouponDto;
import com.renvanor.client.order.beans.CouponListDto;
import com.renvanor.client.order.beans.EstimateDto;
import com.renvanor.client.order.beans.EstimateInfoDto;
import com.renvanor.client.order.event.AccountEvent;
import com.renvanor.client.order.event.DriverEvent;
import com.renvanor.client.order.event.OrderEvent;
import com.renvanor.client.order.event.PrivilegeEvent;
import com.renvanor.client.order.utils.AMapUtil;
import com.renvanor.client.order.utils.NoDoubleClickListener;
import com.renvanor.client.user.beans.DGroupList;
import com.renvanor.client.user.beans.Dlogin;
import com.renvanor.client.user.beans.UserInfoDto;
import com.renvanor.client.utils.NumberValidationUtils;
import com.umeng.analytics.MobclickAgent;
import com.ypy.eventbus.EventBus;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The host must be a BaseActivity, because the comment and driver handlers cast getActivity() to
 * it to show toasts. Several branches also change behaviour when the host is CarRentalActivity,
 * HalfDayRentActivity or ScenicSpotLineActivity.
 */
public class SubmitOrderFragment extends Fragment {

	/**
	 * Bound to the fragment's root view in onViewCreated, so every method that touches views
	 * assumes onViewCreated has already run.
	 */
	private AQuery query;
	/**
	 * The full car-level list from the host. renderCarList may show a one-item subset after a
	 * driver is chosen, but selectCarLevel always searches this full list.
	 */
	private List<CarListDto> carList;
	/**
	 * The latest list returned by getCouponAvailableTask. updateCouponState reads it to decide
	 * whether the privilege row shows the coupon state or the no-coupon state.
	 */
	private List<CouponDto> coupons;
	/**
	 * The car level currently selected. Null means none, and renderCarList then selects its first
	 * item.
	 */
	private CarListDto selectedCar;
	private LinearLayout carContainer;

	/**
	 * The coupon sent with each estimate request, where empty means no coupon. It is set from a
	 * PrivilegeEvent or picked in applyCoupons, and cleared whenever the pay method is neither "1"
	 * nor "2".
	 */
	private String couponCode = "";
	private String service_type;

	/**
	 * ServiceEstimate sends no request while any of these pickup fields, or any of the drop-off
	 * fields below, is empty.
	 */
	private String getOnLat = "", getOnLng = "", getOnAddressName = "";
	private String getOffLat = "", getOffLng = "", getOffAddressName = "";
	/**
	 * The selected level id as a string, passed to the pricing web page opened from the amount
	 * dialog.
	 */
	private String levelId;

	private String cityCode = "";
	private String serviceId = "";

    /**
     * Passenger info from the latest user-info reply. updatePayGroup dereferences it, so it must
     * have been loaded before that call.
     */
    private Dlogin passenger;
    /**
     * The estimated fare and the discounted fare, both in cents, taken from the estimate entry
     * whose level matches the selected car.
     */
    private int estimateAmount = 0;
    private int discountedAmount = 0;
    /**
     * Each estimate request takes the next value of this counter. Only the reply whose value still
     * equals it may update the price or re-enable the car items.
     */
    private int estimateSeq = 0;
    /**
     * The trip distance in kilometres formatted to one decimal, and the trip time. The amount
     * dialog shows the trip row only when both are non-empty.
     */
    private String estimateDistance;
    private String estimateTime;
    /**
     * The raw mile value from the estimate reply. Dividing it by 1000 gives the distance shown in
     * the dialog.
     */
    private String estimateMileage;

    /**
     * The paint flags of the original-price text, captured before any strike-through is applied.
     * They are written back to undo the strike-through set when a discount was shown.
     */
    private int originalPriceFlags;

    /**
     * Set to 1 when the passenger's nice_driver flag is 1 or the account is a company one, and to
     * 0 otherwise. In CarRentalActivity and HalfDayRentActivity the handlers leave it as it was.
     */
    private int niceDriver = 0;
	private String bookTime = "", driverId = "", comment = "";
	/**
	 * Pay methods "1" and "2" allow coupons. Any other value takes the company-account path, which
	 * clears the coupon. payGroupId stays "0" except on that company path.
	 */
	private String payMethod = "", payGroupId = null;
    /**
     * False after the user picked no coupon through a PrivilegeEvent, in which case applyCoupons
     * keeps couponCode empty.
     */
    private boolean useCoupon = true;
	private String payGroupName = "", creditCardNo = "";

	public String getCoupon_code() {
		return couponCode;
	}

	public void setService_type(String service_type) {
		this.service_type = service_type;
	}

	public int getEstimateAmount() {
		return estimateAmount;
	}

	public void setEstimateAmount(int estimateAmount) {
		this.estimateAmount = estimateAmount;
	}

	public int getDiscountedAmount() {
		return discountedAmount;
	}

	public void setDiscountedAmount(int discountedAmount) {
		this.discountedAmount = discountedAmount;
	}

	public String getEstimateMileage() {
		return estimateMileage;
	}

	public void setEstimateMileage(String estimateMileage) {
		this.estimateMileage = estimateMileage;
	}

	public String getEstimateTime() {
		return estimateTime;
	}

	public void setEstimateTime(String estimateTime) {
		this.estimateTime = estimateTime;
	}

	public int getNice_driver() {return niceDriver;}
	public void setNice_driver(int nice_driver) {this.niceDriver = nice_driver;}
	public void setDriver_id(String driver) {this.driverId=driver;}
	public String getDriver_id() {return driverId;}
	public String getCar_level() {return levelId;}
	public String getPay_method() {return payMethod;}
	public String getDept_id() {return payGroupId;}
	public String getCredit_card_no() {return creditCardNo;}
	public String getComment() {return comment;}
	
	/**
	 * Maps a level id string to a pair of icon resources. first is the normal icon and second is
	 * the highlighted one that highlightCar uses for the selected level.
	 */
	private HashMap<String, Pair<Integer, Integer>> carIconMap = new HashMap<String, Pair<Integer, Integer>>();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.order_frgm_submit_normal, container, false);

		// Registers only once per view lifetime. onDestroyView unregisters, so a re-created view
		// registers again.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		// Built-in icon pairs for level ids "1" to "6". renderCarList adds a default pair for any
		// other level id, so highlightCar's map lookups always find an entry.
		carIconMap.clear();
		carIconMap.put("1", new Pair<Integer, Integer>(R.mipmap.jingji2_icon, R.mipmap.jingji_icon));
		carIconMap.put("2", new Pair<Integer, Integer>(R.mipmap.shushi2_icon, R.mipmap.shushi_icon));
		carIconMap.put("4", new Pair<Integer, Integer>(R.mipmap.shangwu2_icon, R.mipmap.shangwu_icon));
		carIconMap.put("3", new Pair<Integer, Integer>(R.mipmap.haohua2_icon, R.mipmap.haohua_icon));
		carIconMap.put("5", new Pair<Integer, Integer>(R.mipmap.shehua2_icon, R.mipmap.shehua_icon));
		carIconMap.put("6", new Pair<Integer, Integer>(R.mipmap.tesila2_icon, R.mipmap.tesila_icon));

		return view;
	}

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics page time covers only the time this
        // fragment is resumed.
        MobclickAgent.onPageStart("SubmitOrderFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SubmitOrderFragment");
    }

    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		//" 界面实例化 ";
		query = new AQuery(getActivity(), view);

		// "设置点击事件监听";
		bindClickListeners();
		// Must run after bindClickListeners, because that method captures originalPriceFlags and
		// resetFields writes those flags back to the original-price text.
		resetFields();

	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Clearing the remembered choices makes loadUserInfo take the pay method and pay group
        // from the server reply instead of from an earlier choice.
        lastPayMethod = "";
        lastPayGroupId = "";

        loadUserInfo();
    }

    /**
     * Any dialog still registered under the tag is removed in the same transaction, so only one
     * comment dialog exists at a time. Confirming replaces comment with the edited text;
     * cancelling keeps the old one.
     */
    private void showEditCommentDialog(String comment) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("EditCommentDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        final EditDialogFragment dialog = new EditDialogFragment();
        dialog.setComment(comment);

        dialog.setDialogFragmentClick(new EditDialogFragment.DialogFragmentClickImpl() {

            @Override
            public void doPositiveClick() {
                ((BaseActivity)getActivity()).toastShow(query.getContext(), R.string.comment_success);
                SubmitOrderFragment.this.comment = dialog.getComment();
            }

            @Override
            public void doNegativeClick() {
            }
        });
        dialog.show(ft, "EditCommentDialog");
    }

    /**
     * Clears the draft trip fields and the selection, and removes any strike-through from the
     * original price. It leaves the car list, the payment state and the coupon list untouched.
     */
    private void resetFields() {

		comment = "";
		bookTime = "";
		driverId = "";

        estimateTime = "";
        estimateDistance = "";
        couponCode = "";
        selectedCar = null;
		getOnLat = "";
		getOnLng = "";
		getOnAddressName = "";

		getOffLat = "";
		getOffLng = "";
		getOffAddressName = "";

        query.id(R.id.amount_original).textColorId(R.color.text_green).getTextView().getPaint().setFlags(originalPriceFlags);

	}

	/**
	 * Because resetFields sets selectedCar to null, renderCarList selects the first car again,
	 * which reloads coupons and schedules an estimate. The remembered pay choice is then dropped,
	 * and user info is reloaded from the server.
	 */
	public void reset() {
		resetFields();

		renderCarList(carList);

        lastPayMethod = "";
        lastPayGroupId = "";
		loadUserInfo();
	}

    /**
     * Clears only the booking time and reloads user info. lastPayMethod is kept, so loadUserInfo
     * reapplies the user's earlier pay choice instead of the server's.
     */
    public void halfReset(){
        bookTime = "";
        loadUserInfo();
    }

    /**
     * Both dialogs are created on first use and reused afterwards; onDestroy dismisses them.
     */
    private BaseDialog amountDialog;
    private BaseDialog appointDialog;

    /**
     * Wires every click handler once per view. It also captures originalPriceFlags and
     * carContainer, which resetFields, renderCarList and the estimate code rely on later.
     */
    private void bindClickListeners() {

		// 账户信息;
        query.id(R.id.account).clicked(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				Bundle b = new Bundle();
				// The current payment choice goes to AccountActivity. The user's new choice comes
				// back as an AccountEvent.
				b.putSerializable("UserInfo", passenger);
                b.putString("pay_method",payMethod);
                b.putString("pay_group_id",payGroupId);
                b.putString("pay_group_name",payGroupName);

                // pay_from names the host activity only when the stored recharge_status is "0".
                // Otherwise the key is left out of the bundle.
                GlobalConstants.recharge_status = ShareFavors.getInstance().get("recharge_status");
                if (GlobalConstants.recharge_status.equals("0")){
                    if (getActivity() instanceof CarRentalActivity){
                        b.putString("pay_from", "CarRentalActivity");
                    }else if (getActivity() instanceof HalfDayRentActivity){
                        b.putString("pay_from", "HalfDayRentActivity");
                    }else if (getActivity() instanceof ScenicSpotLineActivity){
                        b.putString("pay_from", "ScenicSpotLineActivity");
                    }else {
                        b.putString("pay_from", "");
                    }
                }

				Intent intent = new Intent(query.getContext(), AccountActivity.class);
				intent.putExtras(b);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, 0);
			}
		});

		//" 顾客预估费 ";
        query.id(R.id.amount_container).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                // Sends the analytics event that belongs to the selected car's rule id. A rule id
                // not listed here sends nothing.
                if(selectedCar != null) {
                    if("3".equals(selectedCar.getRule_id())){
                        MobclickAgent.onEvent(query.getContext(), "0206");
                    }else if("4".equals(selectedCar.getRule_id())){
                        MobclickAgent.onEvent(query.getContext(), "0216");
                    }else if("2".equals(selectedCar.getRule_id())){
                        MobclickAgent.onEvent(query.getContext(), "0227");
                    }else if("1".equals(selectedCar.getRule_id())){
                        MobclickAgent.onEvent(query.getContext(), "0235");
                    }else if("1063".equals(selectedCar.getRule_id())){
                        MobclickAgent.onEvent(query.getContext(), "0246");
                    }else if("1067".equals(selectedCar.getRule_id())){
                        MobclickAgent.onEvent(query.getContext(), "0255");
                    }else if("42".equals(selectedCar.getRule_id())){
                        MobclickAgent.onEvent(query.getContext(), "0265");
                    }else if("38".equals(selectedCar.getRule_id())){
                        MobclickAgent.onEvent(query.getContext(), "0275");
                    }
                }

                // The keys collected here decide which rows showAmountDialog shows, and an empty
                // map shows no dialog. For example, with no estimate and no car selected nothing
                // is added.
                HashMap<String, String> int_map = new HashMap<String, String>();

                // Both values come from the last estimate reply. For example, distance "12.3" and
                // time "25" produce two highlighted fragments for the trip row.
                if (!TextUtils.isEmpty(estimateDistance) && !TextUtils.isEmpty(estimateTime)) {
                    String distance_duration_text = query.getContext().getString(R.string.bencixingcheng) + "<font color=\"#59c2e1\">"+
                            estimateDistance + query.getContext().getString(R.string.mails)+"</font>" + query.getContext().getString(R.string.yongshi) + "<font color=\"#59c2e1\">" +
                            estimateTime + query.getContext().getString(R.string.minutes) + "</font>";
                    int_map.put("distance_duration" , distance_duration_text);

                }

                // prices
                if (selectedCar != null) {
                    String prices_text = "<font color=\"#59c2e1\">" + selectedCar.getExtra_fee_per_time() + "元</font>/" + query.getContext().getString(R.string.minutes)
                            + "+<font color=\"#59c2e1\">" + selectedCar.getExtra_fee_per_km() + "元</font>/" + query.getContext().getString(R.string.mails);
                    int_map.put("prices", prices_text);
                    int_map.put("price_first_step", selectedCar.getBase_price() + "元");
                    int_map.put("free_time", selectedCar.getFree_time_length());
                    int_map.put("free_distance", selectedCar.getFree_distance());


                    String hour = "";
                    String night_fee_rang =  "" ;
                    // The night-fee row needs bookTime to parse and the fee to be above zero. hour
                    // and night_fee_rang are filled only when bookTime parses; otherwise
                    // AMapUtil.isInTime is called with empty strings.
                    if (!TextUtils.isEmpty(bookTime)) {
                        Date data = getDate(bookTime);
                        if (data != null) {
                            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                            hour = format.format(data); // 获取小时:分钟:秒;
                            night_fee_rang = selectedCar.getNight_begin() + "-" +selectedCar.getNight_end();
                        }
                    }
                    float fee = AMapUtil.getFloat(selectedCar.getNight_fee());
                    if(AMapUtil.isInTime(night_fee_rang,hour)) { // 在夜间
                        if (fee > 0) {
                            int_map.put("night_fee", selectedCar.getNight_fee() + "元");
                        }
                    }
                }


                showAmountDialog(int_map);
			}
		});
        // Captured here, before any estimate reply can strike the text through, so the value holds
        // the unstruck flags.
        originalPriceFlags = query.id(R.id.amount_original).textColorId(R.color.text_green).getTextView().getPaint().getFlags();
		//" 特权(价格显示区) ";
        query.id(R.id.privilege).clicked(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
                if(selectedCar != null) {
                    if("3".equals(selectedCar.getRule_id())){
                        MobclickAgent.onEvent(query.getContext(), "0204");
                    }else if("4".equals(selectedCar.getRule_id())){
                        MobclickAgent.onEvent(query.getContext(), "0214");
                    }else if("2".equals(selectedCar.getRule_id())){
                        MobclickAgent.onEvent(query.getContext(), "0228");
                    }else if("1".equals(selectedCar.getRule_id())){
                        MobclickAgent.onEvent(query.getContext(), "0236");
                    }else if("1063".equals(selectedCar.getRule_id())){
                        MobclickAgent.onEvent(query.getContext(), "0247");
                    }else if("1067".equals(selectedCar.getRule_id())){
                        MobclickAgent.onEvent(query.getContext(), "0256");
                    }else if("42".equals(selectedCar.getRule_id())){
                        MobclickAgent.onEvent(query.getContext(), "0266");
                    }else if("38".equals(selectedCar.getRule_id())){
                        MobclickAgent.onEvent(query.getContext(), "0276");
                    }
                }
				// PrivilegeActivity opens only when a car is selected, and gets that car's rule
				// id. The user's choice comes back as a PrivilegeEvent.
				if(selectedCar != null){
                    Bundle b = new Bundle();
                    b.putString("ruleId", selectedCar.getRule_id());
                    Intent intent = new Intent(query.getContext(), PrivilegeActivity.class);
                    intent.putExtras(b);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                }

			}
		});

		//" 车的类型 ";
		carContainer = (LinearLayout) query.id(R.id.vehicle_model).getView();



		// " 选定司机 ";
		query.id(R.id.driver).clicked(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
                // Choosing a driver needs both a selected car and a booking time; with no time a
                // toast is shown instead. The current driver, the time and the rule id are passed
                // on, and the result comes back as a DriverEvent.
                if(selectedCar != null) {
                    if("42".equals(selectedCar.getRule_id())){
                        MobclickAgent.onEvent(query.getContext(), "0419");
                    }
                    if("38".equals(selectedCar.getRule_id())){
                        MobclickAgent.onEvent(query.getContext(), "0423");

                    }

                    if (TextUtils.isEmpty(bookTime)) { //没有选择时间时
                        ((BaseActivity)getActivity()).toastShow(query.getContext(), R.string.timeisnull);
                    } else {
                        Intent intent = new Intent(query.getContext(),SpecifyDriverActivity.class);
                        intent.putExtra("driver_id", driverId);
                        intent.putExtra("book_time", bookTime);
                        intent.putExtra("rule_id", selectedCar.getRule_id());
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                    }
                }
			}
		});

        query.id(R.id.base_free).visible();     //起步价


		query.id(R.id.textViewDetailed).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showAppointDialog();
			}
		});

        //备注
        query.id(R.id.comment_text).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(selectedCar != null) {
                    if("4".equals(selectedCar.getRule_id())){
                        MobclickAgent.onEvent(query.getContext(), "0410");
                    }
                    if("2".equals(selectedCar.getRule_id())){
                        MobclickAgent.onEvent(query.getContext(), "0412");
                    }
                    if("1".equals(selectedCar.getRule_id())){
                        MobclickAgent.onEvent(query.getContext(), "0414");
                    }
                    if("1063".equals(selectedCar.getRule_id())){
                        MobclickAgent.onEvent(query.getContext(), "0416");
                    }
                    if("1067".equals(selectedCar.getRule_id())){
                        MobclickAgent.onEvent(query.getContext(), "0418");
                    }
                    if("42".equals(selectedCar.getRule_id())){
                        MobclickAgent.onEvent(query.getContext(), "0422");
                    }
                    if("38".equals(selectedCar.getRule_id())){
                        MobclickAgent.onEvent(query.getContext(), "0426");
                    }
                }

                // Opens the editor prefilled with the current comment, so edits build on the
                // earlier text.
                showEditCommentDialog(comment);

            }
        });


    }

	/**
	 * A driver chosen earlier was looked up with the previous book_time, so setting a new time
	 * drops that driver. driverId and the label reset, and the selection is cleared so the full
	 * list selects its first car. With no driver, the current selection is kept, and re-rendering
	 * selects it again, which refreshes price and coupons.
	 */
	public void setTime(String date_time) {
        this.bookTime = date_time;
        if (TextUtils.isEmpty(driverId)) {//无司机时自动刷新价格
            renderCarList(carList);
        } else {
            driverId = "";
            query.id(R.id.driver_static).text(R.string.driver_specified);
            selectedCar = null;
            renderCarList(carList);
        }
    }

	/**
	 * 当前选中车型的 rule_id，未选中车型时返回空串
	 * @return
     */
	public String getRuleId() {
		return selectedCar == null ? "" : selectedCar.getRule_id();
	}
	
	/**
	 * Each address setter schedules an estimate. ServiceEstimate sends nothing until both ends and
	 * serviceId are set.
	 */
	public void setGetOnAddress(String lat, String lng, String addressName) {
		getOnLat = lat;
		getOnLng = lng;
		getOnAddressName = addressName;
        estimate();
    }

	public void setGetOffAddress(String lat, String lng, String addressName) {
		getOffLat = lat;
		getOffLng = lng;
		getOffAddressName = addressName;
        estimate();
	}
	
	/**
	 * 特权(价格显示区)改变界面更新接收信息方法
	 */
	public void onEventMainThread(PrivilegeEvent event) {
		if (event != null) {
            query.id(R.id.privilege_dynamic).visible();
            if (!TextUtils.isEmpty(event.getCoupon_code())) {
				couponCode = event.getCoupon_code();
                useCoupon = true;
			}
			if (!TextUtils.isEmpty(event.getCoupon_value())) {
				query.id(R.id.privilege_icon).image(R.mipmap.coupon_order_icon);
				query.id(R.id.privilege_dynamic).text(getString(R.string.coupon) + " " + event.getCoupon_value()).textColorId(R.color.orange_fd8f23);
			}

            if (!TextUtils.isEmpty(event.getNo_privilege())) {
				couponCode = "";
                useCoupon = false;
				query.id(R.id.privilege_icon).image(R.mipmap.no_coupon_order_icon);
				query.id(R.id.privilege_dynamic).text(R.string.bushiyongyouhuiquan).textColorId(R.color.green_c682);
			}
            estimate();

        }
	}

	/**
	 * Only non-empty fields overwrite the payment state. The pay group and pay method are also
	 * stored in lastPayGroupId and lastPayMethod, so a later loadUserInfo keeps the user's choice
	 * instead of the server's.
	 */
	public void onEventMainThread(AccountEvent event) {
		if (event != null) {
			if (!TextUtils.isEmpty(event.getPay_group_id())) {
				payGroupId = event.getPay_group_id();
				lastPayGroupId = payGroupId;
			}
			if (!TextUtils.isEmpty(event.getPay_group_name())) {
				payGroupName = event.getPay_group_name();
			}
			if (!TextUtils.isEmpty(event.getCredit_card_no())) {
				creditCardNo = event.getCredit_card_no();
			}
			if (!TextUtils.isEmpty(event.getPay_method())) {
				payMethod = event.getPay_method();
                lastPayMethod = payMethod;

				// Pay method "1" resets the group to "0" and reloads coupons for the selected car.
				// It then fetches user info again so the account label and the driver row match
				// the passenger.
				if (payMethod.equals("1")){

                    if(selectedCar != null) {
                        if("3".equals(selectedCar.getRule_id())){
                            MobclickAgent.onEvent(query.getContext(), "0205");
                        }else if("4".equals(selectedCar.getRule_id())){
                            MobclickAgent.onEvent(query.getContext(), "0215");
                        }else if("2".equals(selectedCar.getRule_id())){
                            MobclickAgent.onEvent(query.getContext(), "0226");
                        }else if("1".equals(selectedCar.getRule_id())){
                            MobclickAgent.onEvent(query.getContext(), "0234");
                        }else if("1063".equals(selectedCar.getRule_id())){
                            MobclickAgent.onEvent(query.getContext(), "0245");

                        }else if("1067".equals(selectedCar.getRule_id())){
                            MobclickAgent.onEvent(query.getContext(), "0254");
                        }else if("42".equals(selectedCar.getRule_id())){
                            MobclickAgent.onEvent(query.getContext(), "0264");
                        }else if("38".equals(selectedCar.getRule_id())){
                            MobclickAgent.onEvent(query.getContext(), "0274");
                        }
                    }

					query.id(R.id.account_icon).image(R.mipmap.order_icon_account);
                    query.id(R.id.tv_saomapay).visibility(View.GONE);
                    payGroupId = "0";
                    if (selectedCar != null) {
						getCoupons(selectedCar.getRule_id());

					}
                    RcxClientProtocol.getUserInfoTask(query, UserInfoDto.class, new HttpCallBack() {

                        @Override
                        public void onSuccess(Object obj) {
                            applyUserInfo((UserInfoDto) obj);
                        }

                        /**
                         * 转换成dto对象，主动更新界面
                         */
                        public void applyUserInfo(UserInfoDto dto) {
                            // The account label is set to personal_account and shown. The driver
                            // row follows the same nice_driver rule as in loadUserInfo.
                            passenger = dto.getPassenger_info();
                            if (passenger.getAmount().equals("0")) {
                                if (!TextUtils.isEmpty(passenger.getCredit_card_no()) && !passenger.getCredit_card_no().equals("0")) {
                                    query.id(R.id.account_static).text(R.string.personal_account);
                                    query.id(R.id.account_static).visible();
                                } else {
                                    query.id(R.id.account_static).text(R.string.personal_account);
                                    query.id(R.id.account_static).visible();
                                }
                            } else {
                                query.id(R.id.account_static).text(R.string.personal_account);
                                query.id(R.id.account_static).visible();
                            }

                            // A nice_driver value of 1 enables the driver row, except in
                            // CarRentalActivity or HalfDayRentActivity, where niceDriver and the
                            // row stay as they were. Any other value hides the row and sets
                            // niceDriver to 0.
                            if (passenger.getNice_driver() == 1) {
                                // 判断是否是在包车界面，如果是则不允许选中司机
                                if (getActivity() instanceof CarRentalActivity || getActivity() instanceof HalfDayRentActivity) {
                                } else {
                                    niceDriver = 1;
                                    query.id(R.id.linerCar).background(R.drawable.db_underline_bg);
                                }
                            } else {
                                niceDriver = 0;
                                query.id(R.id.linerDriver).gone();
                                query.id(R.id.linerCar).background(R.drawable.overline_bg);
                            }
                        }

                        @Override
                        public void taskExcept(String info, int taskId) {
                            CommonUtil.toast(1, info);
                        }

                        @Override
                        public void netExcept(String supMsg, int taskId) {
                        }

                        @Override
                        public void netStatus(boolean isOpen, boolean isWifi) {
                        }
                    });

		        } else if (payMethod.equals("2")){
					// Pay method "2" mirrors the "1" branch, but it shows the dangmian icon, makes
					// tv_saomapay visible and labels the account dangmianfu.
					query.id(R.id.account_icon).image(R.mipmap.dangmian);
                    query.id(R.id.tv_saomapay).visibility(View.VISIBLE);
                    payGroupId = "0";
                    if (selectedCar != null) {
						getCoupons(selectedCar.getRule_id());

					}
                    RcxClientProtocol.getUserInfoTask(query, UserInfoDto.class, new HttpCallBack() {

                        @Override
                        public void onSuccess(Object obj) {
                            applyUserInfo((UserInfoDto) obj);
                        }

                        /**
                         * 转换成dto对象，主动更新界面
                         */
                        public void applyUserInfo(UserInfoDto dto) {
                            passenger = dto.getPassenger_info();
                            if (passenger.getAmount().equals("0")) {
                                if (!TextUtils.isEmpty(passenger.getCredit_card_no()) && !passenger.getCredit_card_no().equals("0")) {
                                    query.id(R.id.account_static).text(R.string.dangmianfu);
                                    query.id(R.id.account_static).visible();
                                } else {
                                    query.id(R.id.account_static).text(R.string.dangmianfu);
                                    query.id(R.id.account_static).visible();
                                }
                            } else {
                                query.id(R.id.account_static).text(R.string.dangmianfu);
                                query.id(R.id.account_static).visible();
                            }

                            if (passenger.getNice_driver() == 1) {
                                // 判断是否是在包车界面，如果是则不允许选中司机
                                if (getActivity() instanceof CarRentalActivity || getActivity() instanceof HalfDayRentActivity) {
                                } else {
                                    niceDriver = 1;
                                    query.id(R.id.linerCar).background(R.drawable.db_underline_bg);
                                }
                            } else {
                                niceDriver = 0;
                                query.id(R.id.linerDriver).gone();
                                query.id(R.id.linerCar).background(R.drawable.overline_bg);
                            }
                        }

                        @Override
                        public void taskExcept(String info, int taskId) {
                            CommonUtil.toast(1, info);
                        }

                        @Override
                        public void netExcept(String supMsg, int taskId) {
                        }

                        @Override
                        public void netStatus(boolean isOpen, boolean isWifi) {
                        }
                    });
				} else {
                    // Any other pay method takes the company-account path. The coupon is cleared,
                    // and useCoupon goes back to true so a later switch to "1" or "2" can pick a
                    // coupon again. updateCouponState then shows the disabled no-coupon row,
                    // because payMethod is neither "1" nor "2".
                    if(selectedCar != null) {
                        if("3".equals(selectedCar.getRule_id())){
                             MobclickAgent.onEvent(query.getContext(), "0285");
                         }else if("4".equals(selectedCar.getRule_id())){
                             MobclickAgent.onEvent(query.getContext(), "0286");
                         }else if("2".equals(selectedCar.getRule_id())){
                             MobclickAgent.onEvent(query.getContext(), "0287");
                         }else if("1".equals(selectedCar.getRule_id())){
                             MobclickAgent.onEvent(query.getContext(), "0288");
                         }else if("1063".equals(selectedCar.getRule_id())){
                             MobclickAgent.onEvent(query.getContext(), "0289");
                         }else if("1067".equals(selectedCar.getRule_id())){
                             MobclickAgent.onEvent(query.getContext(), "0290");
                         }else if("42".equals(selectedCar.getRule_id())){
                             MobclickAgent.onEvent(query.getContext(), "0291");
                         }else if("38".equals(selectedCar.getRule_id())){
                             MobclickAgent.onEvent(query.getContext(), "0292");
                         }
                    }

					query.id(R.id.account_icon).image(R.mipmap.order_icon_account);
                    query.id(R.id.tv_saomapay).visibility(View.GONE);
                    couponCode = "";
                    query.id(R.id.account_static).text(R.string.qiyezhanghao);
                    useCoupon = true;
                    updateCouponState();
					if (getActivity() instanceof CarRentalActivity || getActivity() instanceof HalfDayRentActivity) {
					} else {
                        niceDriver = 1;
						query.id(R.id.linerCar).background(R.drawable.db_underline_bg);
                    }
				}
			}
            // Runs after any account event, even one that carries no pay method, so the estimate
            // reflects the new group and coupon.
            estimate();
		}
	}
	
	/**
	 * driverId is cleared first, so an event with no driver id removes the chosen driver. The
	 * label shows the driver's name, or the default text when no name is given.
	 */
	public void onEventMainThread(DriverEvent event) {
		if (event != null) {
			driverId="";
			if (!TextUtils.isEmpty(event.getDriver_id())) {
				driverId = event.getDriver_id();
			}
			if (!TextUtils.isEmpty(event.getDriver_name())) {
				String driver_name = event.getDriver_name();
				query.id(R.id.driver_static).text(driver_name);
			} else {
				query.id(R.id.driver_static).text(R.string.driver_specified);
			}
			// With no driver, every car level is shown again and the selection is cleared, so the
			// first car gets selected.
			if (TextUtils.isEmpty(driverId)) {//指定司机恢复所有车型
                query.id(R.id.driver_static).text(R.string.driver_specified);
                selectedCar = null;
                renderCarList(carList);
			}else{ //指定司机之后更新车型列表 和 车辆价格
				// With a driver, only the car level matching the driver's level_id is shown and
				// selected. For example, for levels 1, 2 and 3 and a level_id of "3", only level 3
				// is rendered and selected. If nothing matches, the full list and the default
				// label come back. An empty level_id changes nothing.
				if(!TextUtils.isEmpty(event.getLevel_id())){
					int level_id = Integer.parseInt(event.getLevel_id());
					boolean isSelect = false;
					for (int i = 0; i < carList.size(); i++){
						if(carList.get(i).getLevel_id() == level_id){
						    List<CarListDto> carListDtos = new ArrayList<CarListDto>();
							carListDtos.add(carList.get(i));
							renderCarList(carListDtos);
							selectCarLevel(level_id);
							isSelect = true;
						}
					}
					if (!isSelect){
						query.id(R.id.driver_static).text(R.string.driver_specified);
						renderCarList(carList);
					}
				}
			}

		}
	}

    /**
     * The pay method last chosen on the account screen, or first taken from the server. Empty
     * means the next loadUserInfo takes the server's value.
     */
    private String lastPayMethod = "";

    /**
     * The last company pay group chosen on the account screen. An empty string means use the
     * server's.
     */
    private String lastPayGroupId = "";
	
	/**
	 * payMethod and payGroupId are reset before the request and set again from the reply. Until
	 * the reply arrives, getCoupons sees the empty pay method and clears the coupon.
	 */
	private void loadUserInfo() {
		payMethod = "";
        payGroupId = "0";

		query.id(R.id.driver_static).text(R.string.driver_specified);
		RcxClientProtocol.getUserInfoTask(query, UserInfoDto.class, new HttpCallBack() {

			@Override
			public void onSuccess(Object obj) {
				applyUserInfo((UserInfoDto) obj);
			}

			/**
			 * 转换成dto对象，主动更新界面
			 */
			public void applyUserInfo(UserInfoDto dto) {
				passenger = dto.getPassenger_info();

                // The first load takes the server's pay method and remembers it. Later loads reuse
                // the remembered method, so a choice made on the account screen survives a reload.
                if (TextUtils.isEmpty(lastPayMethod)){
                    payMethod = passenger.getPay_method();
                    lastPayMethod = payMethod;
                } else {
                    payMethod = lastPayMethod;
                }

				// Pay method "1" allows coupons, labels the account personal_account and reloads
				// coupons when a car is selected.
				if (payMethod.equals("1")) {
                    query.id(R.id.tv_saomapay).visibility(View.GONE);
					query.id(R.id.account_icon).image(R.mipmap.order_icon_account);
                    payGroupId = "0";
					useCoupon = true;
					if (passenger.getAmount().equals("0")) {
						if (!TextUtils.isEmpty(passenger.getCredit_card_no()) && !passenger.getCredit_card_no().equals("0")) {
							query.id(R.id.account_static).text(R.string.personal_account);
                            query.id(R.id.account_static).visible();
						} else {
							query.id(R.id.account_static).text(R.string.personal_account);
                            query.id(R.id.account_static).visible();
						}
					} else {
						query.id(R.id.account_static).text(R.string.personal_account);
                        query.id(R.id.account_static).visible();
					}
					if (selectedCar != null) {
						getCoupons(selectedCar.getRule_id());
					}
					if (passenger.getNice_driver() == 1) {
						// 判断是否是在包车界面，如果是则不允许选中司机
						if (getActivity() instanceof CarRentalActivity || getActivity() instanceof HalfDayRentActivity) {
                        } else {
							niceDriver = 1;
							query.id(R.id.linerCar).background(R.drawable.db_underline_bg);
                        }
					} else {
						niceDriver = 0;
						query.id(R.id.linerDriver).gone();
						query.id(R.id.linerCar).background(R.drawable.overline_bg);
					}
				} else {
                    // Pay method "2" allows coupons, shows tv_saomapay and the dangmian icon, and
                    // labels the account dangmianfu.
                    if (payMethod.equals("2")){
                        payMethod = "2";
                        query.id(R.id.tv_saomapay).visibility(View.VISIBLE);
                        query.id(R.id.account_icon).image(R.mipmap.dangmian);
                        payGroupId = "0";
                        useCoupon = true;
                        if (passenger.getAmount().equals("0")) {
                            if (!TextUtils.isEmpty(passenger.getCredit_card_no()) && !passenger.getCredit_card_no().equals("0")) {
                                query.id(R.id.account_static).text(R.string.dangmianfu);
                                query.id(R.id.account_static).visible();
                            } else {
                                query.id(R.id.account_static).text(R.string.dangmianfu);
                                query.id(R.id.account_static).visible();
                            }
                        } else {
                            query.id(R.id.account_static).text(R.string.dangmianfu);
                            query.id(R.id.account_static).visible();
                        }
                        if (selectedCar != null) {
                            getCoupons(selectedCar.getRule_id());
                        }
                        if (passenger.getNice_driver() == 1) {
                            // 判断是否是在包车界面，如果是则不允许选中司机
                            if (getActivity() instanceof CarRentalActivity || getActivity() instanceof HalfDayRentActivity) {
                            } else {
                                niceDriver = 1;
                                query.id(R.id.linerCar).background(R.drawable.db_underline_bg);
                            }
                        } else {
                            niceDriver = 0;
                            query.id(R.id.linerDriver).gone();
                            query.id(R.id.linerCar).background(R.drawable.overline_bg);
                        }


                    }else {
                        // The company path clears the coupon and resolves the pay group through
                        // updatePayGroup, which needs the passenger set just above. niceDriver
                        // becomes 1 except in the charter hosts.
                        query.id(R.id.tv_saomapay).visibility(View.GONE);
                        query.id(R.id.account_icon).image(R.mipmap.order_icon_account);
                        couponCode = "";
                        updatePayGroup();
                        query.id(R.id.account_static).text(R.string.qiyezhanghao);
                        updateCouponState();
                        if (getActivity() instanceof CarRentalActivity || getActivity() instanceof HalfDayRentActivity) {
                        } else {
                            niceDriver = 1;
                            query.id(R.id.linerCar).background(R.drawable.db_underline_bg);
                        }

                    }

				}
			}

            @Override
            public void taskExcept(String info, int taskId) {
				CommonUtil.toast(1, info);
            }

            @Override
            public void netExcept(String supMsg, int taskId) {
            }

            @Override
            public void netStatus(boolean isOpen, boolean isWifi) {
            }
        });
	}

    /**
     * Called when an OrderEvent reports cancel or ordering. Does nothing until a car is selected.
     */
    public void refreshCoupons() {
        if (selectedCar != null) {
            getCoupons(selectedCar.getRule_id());
        }
    }
	/**
	 * Copies the id and name of the company group matching the chosen pay group, or the
	 * passenger's pay group when none was chosen. With no
	 * match, payGroupId stays "0" from loadUserInfo.
	 */
	private void updatePayGroup() {
		List<DGroupList> dGroup_list = passenger.getCompany().getGroup_list();
		for(DGroupList d: dGroup_list) {
			
			// The loop has no break, so when the list holds duplicate ids the last matching
			// entry's name wins.
			if (d.getId().equals(TextUtils.isEmpty(lastPayGroupId) ? passenger.getPay_group_id() : lastPayGroupId)) {
				payGroupId = d.getId();
				payGroupName = d.getName();
			}
		}
	}

    /**
     * Only the cancel and ordering statuses reload coupons; other statuses are ignored.
     */
    public void onEventMainThread(OrderEvent event) {
        if(event.getOrderStatus() == OrderEvent.OrderStatus.cancel || event.getOrderStatus() == OrderEvent.OrderStatus.ordering) {
            refreshCoupons();
        }
    }

	private void showAmountDialog(HashMap<String, String> int_map) {
		// An empty map shows no dialog at all.
		if (int_map.size()<=0) {return;}

		if (amountDialog == null) {
            amountDialog = new BaseDialog(getActivity());
			View view = LayoutInflater.from(query.getContext()).inflate(R.layout.order_layout_amount, null);
            amountDialog.setContentView(view);
		}

        // A fresh AQuery over the reused dialog's decor view each time, so every row is set from
        // the current map.
        final AQuery amountQuery = new AQuery(amountDialog.getWindow().getDecorView());

        // 行程
        if (int_map.containsKey("distance_duration")) {
            amountQuery.id(R.id.distance_duration).visible();
            amountQuery.id(R.id.journey).text(Html.fromHtml(int_map.get("distance_duration")));
        } else {
            amountQuery.id(R.id.distance_duration).gone();
        }
		// prices
		if (int_map.containsKey("prices")) { 
            amountQuery.id(R.id.distance_comb).text(Html.fromHtml(int_map.get("prices")));
        }
		// 起步价
        if (int_map.containsKey("price_first_step")) { 
            amountQuery.id(R.id.first_step_price).text(int_map.get("price_first_step"));
        }
        //夜间费
        if (int_map.containsKey("night_fee")) {
            amountQuery.id(R.id.night_free_ll).visible();
            amountQuery.id(R.id.first_night_free).text(int_map.get("night_fee"));
        } else {
            amountQuery.id(R.id.night_free_ll).gone();
        }
		// 计费标准
		amountQuery.id(R.id.valuation_rule).clicked(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// Opens the pricing web page for the current service id, service type and selected
				// level, and dismisses the dialog first.
				Intent in = new Intent(amountQuery.getContext(), MoWebActivity.class);
				in.putExtra("webTag", 4);
				in.putExtra("service_id", serviceId);
				in.putExtra("service_type", service_type);
				in.putExtra("level_id", levelId);
				startActivity(in);
				amountDialog.dismiss();
				getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, 0);
			}
		});

        // The qibujia template has "**" replaced by the free distance and "##" by the free time.
        // It is shown only when both values are present.
        String step_free = amountQuery.getContext().getResources().getString(R.string.qibujia);

        if (int_map.containsKey("free_distance")) {
            step_free = step_free.replace("**", int_map.get("free_distance"));
        }

        if (int_map.containsKey("free_time")) {
            step_free = step_free.replace("##", int_map.get("free_time"));
        }

        if (int_map.containsKey("free_distance") && int_map.containsKey("free_time")) {
            amountQuery.id(R.id.step_free).text(step_free);
        }
        BangcleViewHelper.show(amountDialog);
	}
	
	/**
	 * The dialog is inflated on first use, and later calls show the same instance again.
	 */
	private void showAppointDialog() {
		if (appointDialog == null) {
            appointDialog = new BaseDialog(getActivity());
			View view = LayoutInflater.from(query.getContext()).inflate(R.layout.order_layout_appoint, null);
            appointDialog.setContentView(view);
		}
        new AQuery(appointDialog.getWindow().getDecorView());
        BangcleViewHelper.show(appointDialog);
	}

    /**
     * Shows or hides the view with id mask in the host activity's window. The host layout must
     * contain that view.
     */
    public void backgroundAlpha(boolean bool){
        if (bool){
            getActivity().getWindow().getDecorView().findViewById(R.id.mask).setVisibility(View.VISIBLE);
        }else{
            getActivity().getWindow().getDecorView().findViewById(R.id.mask).setVisibility(View.GONE);
        }
    }

	/**
	 * A null list is stored but nothing is re-rendered. A non-null list clears the selection and
	 * the estimate text, so rendering selects its first car.
	 */
	public void setCarList(List<CarListDto> carList) {
		this.carList = carList;
		if (this.carList != null) {
            selectedCar = null;
            estimateDistance = null;
			estimateTime = null;
			renderCarList(this.carList);
		}

	}
	
	private void renderCarList(List<CarListDto> carDtos) {
		carContainer.removeAllViews();
		if (carDtos != null) {
			// More than five levels are left-aligned inside the container; five or fewer are
			// centred.
			if (carDtos.size() > 5) {
				((FrameLayout.LayoutParams)carContainer.getLayoutParams()).gravity = Gravity.LEFT;
			} else {
				((FrameLayout.LayoutParams)carContainer.getLayoutParams()).gravity = Gravity.CENTER;
			}
			if (carDtos.size() > 0) {
				for (int i = 0; i < carDtos.size(); i++) {
					CarListDto carDto = carDtos.get(i);
					// Unknown level ids get the default icon pair, so the lookups below and in
					// highlightCar always find an entry.
					if (!carIconMap.containsKey("" + carDto.getLevel_id())) {
						carIconMap.put("" + carDto.getLevel_id(), new Pair<Integer, Integer>(R.mipmap.jingji2_icon, R.mipmap.jingji_icon));
					}
					
					View view = LayoutInflater.from(getActivity()).inflate(R.layout.order_item_car, null);
					AQuery query = new AQuery(view);
					carContainer.addView(view);
					
					// Every item view carries its level id string as a tag. The click handler
					// parses it back to an int, and highlightCar compares it.
					query.id(R.id.car_icon).image(carIconMap.get("" + carDto.getLevel_id()).first).tag("" + carDto.getLevel_id());
					query.id(R.id.car_type).text(carDto.getLevel_name()).tag("" + carDto.getLevel_id());
					query.id(R.id.car_item).tag("" + carDto.getLevel_id()).clicked(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
                            if(selectedCar != null){
                                if("3".equals(selectedCar.getRule_id())){
                                    MobclickAgent.onEvent(SubmitOrderFragment.this.query.getContext(), "0207");
                                }else if("4".equals(selectedCar.getRule_id())){
                                    MobclickAgent.onEvent(SubmitOrderFragment.this.query.getContext(), "0217");
                                }else if("2".equals(selectedCar.getRule_id())){
                                    MobclickAgent.onEvent(SubmitOrderFragment.this.query.getContext(), "0229");
                                }else if("1".equals(selectedCar.getRule_id())){
                                    MobclickAgent.onEvent(SubmitOrderFragment.this.query.getContext(), "0237");
                                }else if("1063".equals(selectedCar.getRule_id())){
                                    MobclickAgent.onEvent(SubmitOrderFragment.this.query.getContext(), "0248");
                                }else if("1067".equals(selectedCar.getRule_id())){
                                    MobclickAgent.onEvent(SubmitOrderFragment.this.query.getContext(), "0257");
                                }else if("42".equals(selectedCar.getRule_id())){
                                    MobclickAgent.onEvent(SubmitOrderFragment.this.query.getContext(), "0267");
                                }else if("38".equals(selectedCar.getRule_id())){
                                    MobclickAgent.onEvent(SubmitOrderFragment.this.query.getContext(), "0277");
                                }
                            }

							// The analytics event names the car that was selected before this
							// click. The tapped item then becomes the selection.
							SubmitOrderFragment.this.selectCarLevel(Integer.valueOf(v.getTag().toString()));
						}
					});
					// With nothing selected, the first item is selected. With an earlier
					// selection, the matching item is selected again, which refreshes its
					// highlight, price and coupons. For levels 1 and 2 with level 2 already
					// selected, level 2 stays selected.
					if (i == 0 && selectedCar == null) {
						SubmitOrderFragment.this.selectCarLevel(carDto.getLevel_id());
					}
					if (selectedCar != null && selectedCar.getLevel_id() == carDto.getLevel_id()) {
						SubmitOrderFragment.this.selectCarLevel(carDto.getLevel_id());
					}
				}
			}
		}
	}

    /**
     * Sent with each estimate request.
     */
    public void setCityCode(String city_code){
        this.cityCode = city_code;
    }
    /**
     * ServiceEstimate sends no request while this is empty.
     */
    public void setServiceId(String serviceId){
        this.serviceId = serviceId;
    }

    private void highlightCar (int selectedCarLevelId){
        int i = 0;
        View view;
        
        // Walks the children until getChildAt returns null. Each child is reset to the normal
        // colour and icon, then switched to the highlighted colour and icon if its tag matches.
        while((view = carContainer.getChildAt(i++)) != null) {
        	((TextView)view.findViewById(R.id.car_type)).setTextColor(getActivity().getResources().getColor(R.color.black_51));	
        	int resId = carIconMap.get(view.findViewById(R.id.car_icon).getTag().toString()).first;
        	((ImageView)view.findViewById(R.id.car_icon)).setImageResource(resId);
        	if (Integer.parseInt(view.findViewById(R.id.car_icon).getTag().toString()) == selectedCarLevelId) {
        		((TextView)view.findViewById(R.id.car_type)).setTextColor(getResources().getColor(R.color.text_green));
        		resId = carIconMap.get(String.valueOf(selectedCarLevelId)).second;
            	((ImageView)view.findViewById(R.id.car_icon)).setImageResource(resId);
        	}
        }
    }

	/**
	 * Searches the full carList, not the subset on screen, and stops at the first level with a
	 * matching id. An id with no match changes nothing.
	 */
	private void selectCarLevel(int level_id) {
		for (CarListDto carDto : carList) {
			if (carDto.getLevel_id() == level_id) {
                selectedCar = carDto;
				levelId = "" + selectedCar.getLevel_id();
                highlightCar(level_id);
                // Without a drop-off no estimate can be made, so the base price is computed here.
                // With a drop-off, only the charter and scenic hosts show the base price here;
                // other hosts wait for the estimate reply.
                if(TextUtils.isEmpty(getOffLat) && TextUtils.isEmpty(getOffLng)){
                    if (selectedCar != null) {
                        updatePriceDisplay();
                    }
                } else {
                    if (getActivity() instanceof CarRentalActivity || getActivity() instanceof HalfDayRentActivity
                            || getActivity() instanceof ScenicSpotLineActivity) {
                        if (selectedCar != null) {
                            updatePriceDisplay();
                        }
                    }

                }
                // Every path through getCoupons ends in estimate, so selecting a car always
                // schedules a new estimate.
                getCoupons(selectedCar.getRule_id());

				break;
            }
		}
	}

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and returns null for any input that fails to parse, including
     * null.
     */
    public Date getDate(String date){
        Date data = null;
        try{
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            data = format.parse(date); //解析时间
        }catch (Exception e){

        }
        return data;

    }


	/**
	 * Shows the base price, plus the night fee when bookTime falls in the car's night range and
	 * the fee is above zero. For example, a base price of "12" and a night fee of "3" at night
	 * show 15; by day they show 12.
	 */
	private void updatePriceDisplay() {
        float fprice = AMapUtil.getFloat(selectedCar.getBase_price());
        float fnigh_fee = AMapUtil.getFloat(selectedCar.getNight_fee());
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        String hour = "";
        String night_fee_rang =  "" ;
        if (!TextUtils.isEmpty(bookTime)) {
            Date data = getDate(bookTime);
            if (data != null) {
                hour = format.format(data); // 获取小时:分钟:秒;
                night_fee_rang = selectedCar.getNight_begin() + "-" +selectedCar.getNight_end();
                if(AMapUtil.isInTime(night_fee_rang,hour)) { // 在夜间
                    if (fnigh_fee > 0) {
                        fprice = fprice + fnigh_fee;
                    }
                }
            }
        }
		query.id(R.id.amount_privilege).gone();
        // When isDecimal accepts the value, it goes through formatPrice; otherwise the int cast
        // drops any fraction.
        if (NumberValidationUtils.isDecimal(String.valueOf(fprice))) {
            query.id(R.id.amount_original).textColorId(R.color.text_green).text("¥" + NumberValidationUtils.formatPrice(fprice));
        } else {
            query.id(R.id.amount_original).textColorId(R.color.text_green).text("¥" + (int)fprice);
        }

		query.id(R.id.amount_additional).text(R.string.qibu).visible();
		query.id(R.id.amount_layout).visible();
        query.id(R.id.base_free).visible();     //起步价
        // The han template, which also fills "$$" with the night fee, is used only when the night
        // fee applies; han1 is used otherwise. "**" and "##" take the free distance and free time.
        // A fee of 3 is written as "3.0", because it is appended as a float.
        String basefree = "";
        if (selectedCar != null) {
                String szFree = "";
                if(AMapUtil.isInTime(night_fee_rang,hour) && fnigh_fee > 0){
                    szFree = query.getContext().getResources().getString(R.string.han);
                } else {
                    szFree = query.getContext().getResources().getString(R.string.han1);
                }
                szFree = szFree.replace("**", selectedCar.getFree_distance());
                szFree = szFree.replace("##", selectedCar.getFree_time_length());
                basefree = szFree.replace("$$", "" + fnigh_fee);

        }

        query.id(R.id.base_free).text(basefree);
	}


	/**
	 * Called with the selected car's rule id. For pay methods other than "1" and "2" it clears the
	 * coupon and estimates without asking the server. A null argument does nothing.
	 */
	public void getCoupons(String serviceType) {
        if (!payMethod.equals("1") && !payMethod.equals("2")) {
			couponCode = "";
			updateCouponState();
			estimate();
			return;
		}

		if (serviceType != null) {
			RcxClientProtocol.getCouponAvailableTask(query, CouponListDto.class, serviceType, new HttpCallBack() {

				@Override
				public void onSuccess(Object obj) {
					applyCoupons((CouponListDto) obj);
				}

				public void applyCoupons(CouponListDto dto) {
					coupons = dto.getCoupon_list();
					// An empty or missing list clears the coupon, re-estimates and shows the
					// no-coupon state.
					if (coupons != null && coupons.size() > 0) {
                        if (useCoupon) {
                            // Keeps the current coupon if it is still in the list; otherwise the
                            // first one is used. For example, with codes 11 and 12, a couponCode
                            // of "12" stays 12, while "" or "99" becomes 11.
                            CouponDto coupon = coupons.get(0);
                            for(CouponDto c : coupons) {
                                if (couponCode.equals(String.valueOf(c.getCoupon_code()))) {
                                    coupon = c;
                                    break;
                                }
                            }
                            couponCode = String.valueOf(coupon.getCoupon_code());
                            query.id(R.id.privilege_dynamic).text(getString(R.string.coupon) + " " + coupon.getValue_name());
                            estimate();
                        } else {
                            couponCode = "";
                            estimate();
                        }
						updateCouponState();
					} else {
						couponCode = "";
						estimate();
						updateCouponState();
					}
				}

                // Failure and network callbacks still estimate, so a price is requested even when
                // the coupon list could not be loaded.
                @Override
                public void taskExcept(String info, int taskId) {
					estimate();
					CommonUtil.toast(1, info);
                }

                @Override
                public void netExcept(String supMsg, int taskId) {
					estimate();
                }

                @Override
                public void netStatus(boolean isOpen, boolean isWifi) {
					estimate();
                }
            });
		}
	}

    /**
     * There are three states. A non-coupon pay method disables the privilege row. A non-empty
     * coupon list shows the coupon or the no-coupon choice, following useCoupon. No coupons shows
     * the no-coupon text with the row enabled.
     */
    private void updateCouponState() {
        if (!payMethod.equals("1") && !payMethod.equals("2")) {
            query.id(R.id.privilege_icon).image(R.mipmap.no_coupon_order_icon);
            query.id(R.id.privilege_dynamic).text(R.string.wuyouhuiquan).textColorId(R.color.black_c3);
            query.id(R.id.privilege).enabled(false);

        } else if (coupons != null && coupons.size() > 0) {
            if (useCoupon) {
				query.id(R.id.privilege).enabled(true);
                query.id(R.id.privilege_icon).image(R.mipmap.coupon_order_icon);
                query.id(R.id.privilege_dynamic).textColorId(R.color.orange_fd8f23);
            } else {
				query.id(R.id.privilege).enabled(true);
                query.id(R.id.privilege_icon).image(R.mipmap.no_coupon_order_icon);
                query.id(R.id.privilege_dynamic).text(R.string.bushiyongyouhuiquan).textColorId(R.color.green_c682);
            }
        } else {
            query.id(R.id.privilege_icon).image(R.mipmap.no_coupon_order_icon);
			query.id(R.id.privilege_dynamic).text(R.string.wuyouhuiquan).textColorId(R.color.green_c682);
			query.id(R.id.privilege).enabled(true);
        }
    }

	/**
	 * Waits 200 ms before requesting. The charter and scenic hosts never request an estimate;
	 * their price comes from updatePriceDisplay.
	 */
	public void estimate() {
		if (!(getActivity() instanceof CarRentalActivity || getActivity() instanceof HalfDayRentActivity
				|| getActivity() instanceof ScenicSpotLineActivity)) {
			AQUtility.postDelayed(new Runnable() {
				@Override
				public void run() {
					ServiceEstimate();
				}
			}, 200);
		}
	}

	public void ServiceEstimate() {
		// The value taken here stays fixed in the callbacks below. For example, if request 1 is
		// still pending when request 2 starts, request 1's reply finds estimateSeq at 2 and is
		// dropped.
		final int seq = ++estimateSeq;
		// Captured at request time, so the reply is matched against the car that was selected when
		// the request was made.
		final String selectedLevelId = SubmitOrderFragment.this.selectedCar != null
				? String.valueOf(SubmitOrderFragment.this.selectedCar.getLevel_id()) : "";
		query.id(R.id.amount_original).textColorId(R.color.text_green).getTextView().getPaint().setFlags(originalPriceFlags);

		// With any input missing, the base price is shown locally and the car items are enabled,
		// because no reply will come to enable them.
		if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(getOnLat) || TextUtils.isEmpty(getOnLng) || TextUtils.isEmpty(getOnAddressName) || TextUtils.isEmpty(getOffLat) || TextUtils.isEmpty(getOffLng) || TextUtils.isEmpty(getOffAddressName)) {
            if (selectedCar != null) {
                updatePriceDisplay();
            }
			setCarListEnabled(true);
			return;
		}

        // Car items stay disabled while the estimate is in flight. The handlers of the latest
        // request turn them back on 500 ms after its reply.
        setCarListEnabled(false);
		RcxClientProtocol.getServiceEstimateTask(query, EstimateDto.class, getOnLat, getOnLng, getOffLat, getOffLng, cityCode, serviceId, couponCode, bookTime, new HttpCallBack() {

			@Override
			public void onSuccess(Object obj) {
				// A stale reply is dropped without enabling the car items; the handlers of the
				// newer request enable them.
				if (seq != estimateSeq) {
					return;
				}
				applyEstimate((EstimateDto) obj);
			}

			public void applyEstimate(EstimateDto dto) {
                query.id(R.id.base_free).gone();
                estimateMileage = dto.getMile();
                // The distance is divided by 1000 and formatted to one decimal. For example,
                // "12345" becomes 12.345, shown as "12.3".
                if ( !TextUtils.isEmpty(dto.getMile())) {
                    DecimalFormat df = new DecimalFormat("#.#");
                    float distance = Float.parseFloat(dto.getMile()) / 1000;
                    estimateDistance = df.format(distance);
                }

                if ( !TextUtils.isEmpty(dto.getTime())) {
                    estimateTime = dto.getTime();
                }

				if (getActivity() instanceof CarRentalActivity || getActivity() instanceof HalfDayRentActivity
						|| getActivity() instanceof ScenicSpotLineActivity) {
					if (selectedCar != null) {
						updatePriceDisplay();
					}
				} else {
                    // Only the entry for the captured level is applied. Amounts are in cents: an
                    // amount and discount both of 2350 show "¥23.5". An amount of 2350 with a
                    // discount of 1880 shows a struck "¥23.5" beside "¥18.8".
                    for (EstimateInfoDto estimateInfo : dto.getEstimate_list()) {
                        if (estimateInfo.getLevel_id().equals(selectedLevelId)) {
                            estimateAmount = Integer.valueOf(estimateInfo.getAmount());
                            discountedAmount = Integer.valueOf(estimateInfo.getDiscount());
                            // 金额以分为单位
                            if (estimateAmount == discountedAmount) {
                                float famount = estimateAmount / 100f;
                                DecimalFormat df = new DecimalFormat("#.##");
                                 String szPrice = "¥" + df.format(famount);
                                query.id(R.id.amount_original).textColorId(R.color.text_green).
                                        text(szPrice).getTextView().getPaint().setFlags(originalPriceFlags);
                                query.id(R.id.amount_additional).gone();
                                query.id(R.id.amount_layout).visible();
                                query.id(R.id.amount_privilege).gone();

                            } else {
                                float famount = estimateAmount / 100f;
                                float fdisamount = discountedAmount / 100f;
                                DecimalFormat df = new DecimalFormat("#.##");
                                String szPrice = "¥" + df.format(famount);
                                query.id(R.id.amount_original).textColorId(R.color.privilege_text).
                                        text(szPrice).getTextView().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                query.id(R.id.amount_additional).text(R.string.yue).visible();
                                query.id(R.id.amount_layout).visible();
                                szPrice = "¥" + df.format(fdisamount);
                                query.id(R.id.amount_privilege).textColorId(R.color.text_green).text(szPrice).visible();
                            }
                        }
                    }
				}
                // Enables the car items 500 ms after the reply, and only if no newer request has
                // started in the meantime.
                AQUtility.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (seq == estimateSeq) {
                            setCarListEnabled(true);
                        }
                    }
                }, 500);
            }

            @Override
            public void taskExcept(String info, int taskId) {
				CommonUtil.toast(1, info);
                AQUtility.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (seq == estimateSeq) {
                            setCarListEnabled(true);
                        }
                    }
                }, 500);
            }

            @Override
            public void netExcept(String supMsg, int taskId) {
                AQUtility.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (seq == estimateSeq) {
                            setCarListEnabled(true);
                        }
                    }
                }, 500);
            }

            @Override
            public void netStatus(boolean isOpen, boolean isWifi) {
            }
        });
	}

    private void setCarListEnabled(boolean enabled) {
        // Toggles every child of the car container, so item clicks are blocked while an estimate
        // is pending.
        if(carContainer instanceof ViewGroup) {
            for(int i=0; i< carContainer.getChildCount(); ++i)
                carContainer.getChildAt(i).setEnabled(enabled); //使能
        }
    }

    /**
     * Unregistering here balances the register call in onCreateView. No onEventMainThread handler
     * receives events once the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The amount and appoint dialogs are held across calls and dismissed here so they do not
        // outlive the fragment.
        if (amountDialog != null) {
            amountDialog.dismiss();
        }
        if (appointDialog != null) {
            appointDialog.dismiss();
        }
    }

}
