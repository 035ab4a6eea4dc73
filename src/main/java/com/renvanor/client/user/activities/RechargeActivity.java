/*
 * Runs the account top-up screen: it loads the pay methods, the amount choices and the balance,
 * turns the chosen amount into cents, and starts a WeChat, Alipay, UnionPay or PayPal payment by
 * asking the server for pay data first. The stored "recharge_status" switches the screen between a
 * normal top-up layout and a debt layout; in the debt layout the amount is fixed to the owed sum
 * and the screen closes once the balance is no longer negative. Payment outcomes come back through
 * onActivityResult, an EventBus WeiXinPayEvent or the Alipay handler, and each success path runs
 * the same finish logic. When started with a "formWaitPay" extra, the screen reports success or
 * abandonment to its caller by posting a WaitPayEvent before it closes.
 */
package com.renvanor.client.user.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.bangcle.uihijacksdk.BangcleViewHelper;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.GlobalConstants;
import com.renvanor.client.R;
import com.renvanor.client.common.beans.ServiceAllDto;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.Constants;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.user.adapter.PayMethodAdapter;
import com.renvanor.client.user.beans.AliPayDto;
import com.renvanor.client.user.beans.CommonPayDto;
import com.renvanor.client.user.beans.GiftDto;
import com.renvanor.client.user.beans.PayMethodDto;
import com.renvanor.client.user.beans.SelectAmountList;
import com.renvanor.client.user.beans.UserInfoDto;
import com.renvanor.client.user.beans.WaitPayEvent;
import com.renvanor.client.user.beans.WeiXinPayDto;
import com.renvanor.client.user.beans.WeiXinPayEvent;
import com.renvanor.client.user.utils.AliPayUtil;
import com.renvanor.client.user.utils.UnionPayUtil;
import com.renvanor.client.user.widget.SelectAmountWheelDialog;
import com.renvanor.client.utils.SomeLimit;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.ypy.eventbus.EventBus;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RechargeActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	final DecimalFormat amountFormat = new DecimalFormat("######0.00");

	/**
	 * This list is static, so its entries outlive a single instance. initData resets it to the
	 * current amount, and it is replaced when a non-empty server list or a cached list arrives.
	 */
	private static List<String> selectAmounts = new ArrayList<String>();
	/**
	 * Amount in yuan as a decimal string. It starts at "50" and is overwritten by the first server
	 * or cached list entry, by the wheel dialog, or by the owed sum in the debt layout;
	 * btn_confirm_pay parses it with BigDecimal, so it must stay a plain number.
	 */
	private String selectedAmount = "50";
	/**
	 * Pay method codes in the same order as the adapter rows, so selectedPayIndex indexes both. It
	 * stays null until the initData request succeeds or fails, and confirm does nothing until
	 * then.
	 */
	private int[] payMethods;

	private PayMethodAdapter payMethodAdapter;
	private ListView payMethodListView;

	final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
	/**
	 * Row position last tapped in the pay method list; 0 picks the first method if the user never
	 * taps.
	 */
	private int selectedPayIndex = 0;
	/**
	 * Non-empty only when the intent carried "formWaitPay"; every success and exit path checks it
	 * to decide whether to post a WaitPayEvent.
	 */
	private String waitPayId = "";
	/**
	 * Becomes true only on a confirmed payment, so a back press or exit posts false unless a
	 * payment already succeeded.
	 */
	private boolean waitPayDone = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_act_recharge);
		// The WeChat API must be registered with the app id before payWithWeixin can call
		// isWXAppInstalled or sendReq.
		wxApi.registerApp(Constants.APP_ID);
		waitPayDone = false;
		waitPayId = getIntent().getStringExtra("formWaitPay");
		// The guard avoids registering twice with EventBus. Registration lets onEventMainThread
		// receive WeiXinPayEvent; onDestroy undoes it.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void initView() {

		// The adapter gets its data later from addAll in initData's callbacks. Item clicks go to
		// onItemClick on this activity.
		payMethodListView = (ListView) aQuery.id(R.id.pay_method_list_view)
				.getView();
		payMethodAdapter = new PayMethodAdapter(this);
		payMethodListView.setAdapter(payMethodAdapter);
		payMethodListView.setOnItemClickListener(this);

		// AQuery's clicked(this, "onClick") calls the method by name, so renaming onClick would
		// break every button wired here.
		aQuery.id(R.id.common_btn_exit)
				.clicked(this, "onClick")
				.getImageView()
				.setImageResource(
						R.mipmap.back_icon);
		aQuery.id(R.id.btn_confirm_pay).clicked(this, "onClick");
	
		// Status "0" selects the debt layout: the amount row is disabled, the voucher and history
		// links are hidden, and the amount is set to the owed sum.
		GlobalConstants.recharge_status = ShareFavors.getInstance().get("recharge_status");
		if (GlobalConstants.recharge_status.equals("0")) {
			aQuery.id(R.id.common_text_title).text(getString(R.string.pay_qiankuan)).textColorId(R.color.black_51);
			aQuery.id(R.id.common_text_right).visibility(View.GONE);
			aQuery.id(R.id.recharge_history).visibility(View.GONE);
			aQuery.id(R.id.rl_amount).enabled(false);
			aQuery.id(R.id.img_add).visibility(View.GONE);
			aQuery.id(R.id.tv_selecte_amount_title).text(getString(R.string.debt_account));
			// The stored balance is negative when owed, so negating it gives the sum to pay; for
			// example "-35.5" becomes 35.5, shown as 35.5 plus the yuan suffix and kept as "35.5"
			// for the pay request.
			String debtAmount = ShareFavors.getInstance().getDecrypt("amount");
			aQuery.id(R.id.tv_selecte_amount).text(-Double.parseDouble(debtAmount) + getResources().getString(R.string.yuan)).textColorId(R.color.orange_ff6243);
			selectedAmount = String.valueOf(-Double.parseDouble(debtAmount));
		} else {
			aQuery.id(R.id.common_text_title).text(getString(R.string.recharge)).textColorId(R.color.black_51);
			aQuery.id(R.id.common_text_right).visible().text(getString(R.string.Voucher))
					.textColorId(R.color.black_66).clicked(this, "onClick");
			aQuery.id(R.id.tv_selecte_amount).text(selectedAmount + getResources().getString(R.string.yuan));
			aQuery.id(R.id.recharge_history).clicked(this, "onClick");
			aQuery.id(R.id.rl_amount).clicked(this, "onClick");
		}
		
	}

	@Override
	protected void initData() {

		selectAmounts.clear();
		selectAmounts.add(selectedAmount);

		// On success the server's codes fill the adapter. On either failure the built-in
		// GlobalConstants.PAY_METHODS_INTS is used, so the list is never left empty. All three
		// paths dismiss the loading dialog.
		RcxClientProtocol.getPayMethodTask(aQuery, PayMethodDto.class,
				new HttpCallBack() {

					@Override
					public void onSuccess(Object obj) {
						PayMethodDto payMethodDto = (PayMethodDto) obj;
						handleResult(payMethodDto);
					}

					public void handleResult(PayMethodDto data) {
						payMethods = data.getPay_invoke();
						payMethodAdapter.addAll(payMethods);
						loadingDialogDismiss();
					}

					@Override
					public void netStatus(boolean requestState,
							boolean responseState) {

					}

					@Override
					public void taskExcept(String message, int code) {
						loadingDialogDismiss();
						payMethods = GlobalConstants.PAY_METHODS_INTS;
						payMethodAdapter.addAll(payMethods);
					}

					@Override
					public void netExcept(String message, int code) {
						loadingDialogDismiss();
						payMethods = GlobalConstants.PAY_METHODS_INTS;
						payMethodAdapter.addAll(payMethods);
					}
				});

	}

	/**
	 * Replaces the wheel choices and the default amount with the server list, but only when that
	 * list has at least one entry. A good list is also cached under "select_amount_list", and both
	 * failure callbacks read that cache back, so the last known list survives being offline.
	 */
	private void loadSelectAmountList() {
		RcxClientProtocol.getSelecteAmountTask(aQuery, SelectAmountList.class,
				new HttpCallBack() {

					@Override
					public void onSuccess(Object data) {
						SelectAmountList amountList = (SelectAmountList) data;
						handleResult(amountList);

					}

					public void handleResult(SelectAmountList amountList) {
						if (amountList != null) {
							if (amountList.getList() != null
									&& amountList.getList().size() >= 1) {
								selectAmounts.clear();
								selectAmounts.addAll(amountList.getList());
								// The first entry becomes the preselected amount and is shown at
								// once, so a confirm without opening the wheel pays this value.
								selectedAmount = amountList.getList().get(0);
								aQuery.id(R.id.tv_selecte_amount).text(
										selectedAmount
												+ getResources().getString(
														R.string.yuan));
								ShareFavors
										.getInstance()
										.saveObjBySharedPreferences(amountList,
												"select_amount_list");
							}
						}
					}

					@Override
					public void netStatus(boolean requestState,
							boolean responseState) {
					}

					@Override
					public void taskExcept(String message, int code) {

						SelectAmountList selectAmountList = (SelectAmountList) ShareFavors
								.getInstance().getObjBySharedPreferences(
										"select_amount_list");

						if (selectAmountList != null) {
							selectAmounts.clear();
							selectAmounts.addAll(selectAmountList.getList());
							selectedAmount = selectAmountList.getList().get(0);
							aQuery.id(R.id.tv_selecte_amount).text(
									selectedAmount
											+ getResources().getString(
													R.string.yuan));
						}
					}

					@Override
					public void netExcept(String message, int code) {
						SelectAmountList selectAmountList = (SelectAmountList) ShareFavors
								.getInstance().getObjBySharedPreferences(
										"select_amount_list");

						if (selectAmountList != null) {
							selectAmounts.clear();
							selectAmounts.addAll(selectAmountList.getList());
							selectedAmount = selectAmountList.getList().get(0);
							aQuery.id(R.id.tv_selecte_amount).text(
									selectedAmount
											+ getResources().getString(
													R.string.yuan));
						}
					}
				});
	}

	/**
	 * The amount list is only fetched outside the debt layout, because in that layout
	 * selectedAmount must stay at the owed sum and a loaded list would overwrite it. The balance
	 * is refreshed on every resume, including after returning from a payment.
	 */
	@Override
	protected void onResume() {
		GlobalConstants.recharge_status = ShareFavors.getInstance().get("recharge_status");
		if (!GlobalConstants.recharge_status.equals("0")) {
			loadSelectAmountList();
		} 
		loadGiftAndUserInfo();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Unregistering here pairs with the registration in onCreate; if it were skipped, EventBus
		// would keep delivering WeiXinPayEvent to a destroyed activity.
		super.onDestroy();
		waitPayDone = false;
		EventBus.getDefault().unregister(this);
	}

	// 接收代金券、网页支付和银联支付的返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked; the result is routed only by which extra the returned
		// intent carries, so voucher, web pay and UnionPay results may arrive under any request
		// code.
		if (data != null) {
			if (data.hasExtra("Voucher")) {
				// This success step is repeated in each branch: with a waiting payment id it posts
				// WaitPayEvent(true) and closes; otherwise it rereads the status and closes only
				// in the debt layout, leaving a normal top-up open for another payment.
				if (!TextUtils.isEmpty(waitPayId)) {
					waitPayDone = true;
					EventBus.getDefault().post(new WaitPayEvent(waitPayDone));
					finish();
				} else {
					GlobalConstants.recharge_status = ShareFavors.getInstance().get("recharge_status");
					if (GlobalConstants.recharge_status.equals("0")) {
						finish();
					}
				}
			}
			
			if (data.hasExtra("webPayResult")) {
				if (!TextUtils.isEmpty(waitPayId)) {
					waitPayDone = true;
					EventBus.getDefault().post(new WaitPayEvent(waitPayDone));
					finish();
				} else {
					GlobalConstants.recharge_status = ShareFavors.getInstance().get("recharge_status");
					if (GlobalConstants.recharge_status.equals("0")) {
						finish();
					}
				}
				
			}

			// The "pay_result" string is compared ignoring case, and any value other than the
			// three checked leaves the screen unchanged without a toast.
			if (data.hasExtra("pay_result")) {
				/*
				 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
				 */
				String result = data.getExtras().getString("pay_result");

				if (result.equalsIgnoreCase("success")) {
					Toast.makeText(this,
							getString(R.string.pay_success),
							Toast.LENGTH_SHORT).show();
					if (!TextUtils.isEmpty(waitPayId)) {
						waitPayDone = true;
						EventBus.getDefault().post(new WaitPayEvent(waitPayDone));
						finish();
					} else {
						GlobalConstants.recharge_status = ShareFavors.getInstance().get("recharge_status");
						if (GlobalConstants.recharge_status.equals("0")) {
							finish();
						}
					}
					
				} else if (result.equalsIgnoreCase("fail")) {
					Toast.makeText(this,
							getString(R.string.pay_fail), Toast.LENGTH_SHORT)
							.show();
				} else if (result.equalsIgnoreCase("cancel")) {
					Toast.makeText(this,
							getString(R.string.pay_cancel),
							Toast.LENGTH_SHORT).show();
				}

			}
		}

	}

	/**
	 * EventBus calls this by name on the main thread when a WeiXinPayEvent is posted. Code 0 runs
	 * the shared success step, -1 and -2 only show a toast, and every code re-enables the pay
	 * method list that payWithWeixin disabled before sending the request.
	 */
	public void onEventMainThread(WeiXinPayEvent payEvent) {
		switch (payEvent.getErrCode()) {
		case 0: // 成功
			Toast.makeText(this,
					getResources().getString(R.string.pay_success),
					Toast.LENGTH_SHORT).show();
			if (!TextUtils.isEmpty(waitPayId)) {
				waitPayDone = true;
				EventBus.getDefault().post(new WaitPayEvent(waitPayDone));
				finish();
			} else {
				GlobalConstants.recharge_status = ShareFavors.getInstance().get("recharge_status");
				if (GlobalConstants.recharge_status.equals("0")) {
					finish();
				}
			}

			break;

		case -1: // 错误
			Toast.makeText(this,
					getResources().getString(R.string.pay_fail),
					Toast.LENGTH_SHORT).show();
			break;

		case -2: // 用户取消
			Toast.makeText(this,
					getResources().getString(R.string.pay_cancel),
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		aQuery.id(R.id.pay_method_list_view).enabled(true);
	}

	/**
	 * Back is always consumed and closes the screen. If the screen was opened for a waiting
	 * payment, the caller first gets a WaitPayEvent carrying the current waitPayDone, which is
	 * false unless a payment already succeeded.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!TextUtils.isEmpty(waitPayId)) {
				EventBus.getDefault().post(new WaitPayEvent(waitPayDone));
			}
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/* 触发事件 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_btn_exit:
			if (!TextUtils.isEmpty(waitPayId)) {
				EventBus.getDefault().post(new WaitPayEvent(waitPayDone));
			}
			finish();
			// The exit button posts the same WaitPayEvent as the back key, then closes with a
			// slide animation that the back key does not apply.
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;

		case R.id.recharge_history:

			startActivity(
					new Intent(this, RechargeHistoryActivity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;

		case R.id.rl_amount:
			MobclickAgent.onEvent(this, "0110");// 友盟统计
			showAmountWheelDialog(this, selectAmounts);
			break;

		case R.id.common_text_right:
			MobclickAgent.onEvent(this, "0108");
			Intent intent = new Intent(this, VoucherExchangeActivity.class);
			// Request code 17 is not checked on return; the voucher result is recognised by its
			// "Voucher" extra in onActivityResult.
			startActivityForResult(intent, 17);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;

		case R.id.btn_confirm_pay:
			// Converts yuan to the integer cents sent to the server; for example "50" gives 5000
			// and "12.34" gives 1234. intValue drops any fraction left after the multiply.
			BigDecimal amountDecimal = new BigDecimal(selectedAmount);

			final BigDecimal moneyDecimal = new BigDecimal(100);
			amountDecimal = amountDecimal.multiply(moneyDecimal);

			String amount = "" + amountDecimal.intValue();

			// The check runs after the conversion, so a null payMethods still needs a parsable
			// selectedAmount, and nothing is sent until the pay method request has returned.
			if (payMethods == null) {
				break;
			}
			// Each known code starts one payment flow, and an unknown code does nothing. Every
			// flow except WeChat shows the loading dialog here; payWithWeixin shows it itself and
			// only after it finds the app installed, so no dialog is left open when the app is
			// missing.
			switch (payMethods[selectedPayIndex]) {
			case 12:// 微信

				MobclickAgent.onEvent(this, "0111");// 友盟统计

				payWithWeixin(amount);
				break;
			case 3:// 支付宝

				MobclickAgent.onEvent(this, "0281");// 友盟统计

				loadingDialogShow(false);
				payWithAliPay(amount);
				break;
			case 4:// 银联

				MobclickAgent.onEvent(this, "0282");// 友盟统计

				loadingDialogShow(false);
				payWithUnionpay(amount);
				break;

			case 11:// paypal

				MobclickAgent.onEvent(this, "0283");// 友盟统计

				loadingDialogShow(false);
				payWithPaypal(amount);
				break;
				
			default:
				break;

			}
			break;

		}
	}

	/**
	 * Asks the server for UnionPay data, then passes its pay_invoke string to UnionPayUtil; the
	 * result later reaches onActivityResult as "pay_result". Both failures dismiss the dialog and
	 * show a toast, and taskExcept shows the server's own message.
	 */
	private void payWithUnionpay(String amount) {
		RcxClientProtocol.getPayUnionpayTask(aQuery, CommonPayDto.class,
				amount, null, new HttpCallBack() {
					@Override
					public void onSuccess(Object obj) {
						CommonPayDto paypalDto = (CommonPayDto) obj;
						handleResult(paypalDto);
					}

					public void handleResult(CommonPayDto data) {
						loadingDialogDismiss();
						final String payInvoke = data.getPay_invoke();
						UnionPayUtil.PayUnionpay(RechargeActivity.this,
								payInvoke);
					}

					@Override
					public void netStatus(boolean requestState,
							boolean responseState) {

					}

					@Override
					public void taskExcept(String message, int code) {
						loadingDialogDismiss();
						Toast.makeText(RechargeActivity.this, message,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void netExcept(String message, int code) {
						loadingDialogDismiss();
						Toast.makeText(
								RechargeActivity.this,
								getResources()
										.getString(R.string.net_error),
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Fetches a PayPal pay_invoke URL and opens it in WebPayActivity with the "isPaypal" marker,
	 * using request code 256 * 17 = 4352. The activity is started from a Runnable posted through
	 * AQUtility.
	 */
	private void payWithPaypal(String amount) {
		RcxClientProtocol.getPaypalTask(aQuery, CommonPayDto.class, amount,
				null, new HttpCallBack() {

					@Override
					public void onSuccess(Object obj) {
						CommonPayDto paypalDto = (CommonPayDto) obj;
						handleResult(paypalDto);
					}

					public void handleResult(CommonPayDto data) {
						loadingDialogDismiss();
						final String payInvoke = data.getPay_invoke();
						AQUtility.post(new Runnable() {

							@Override
							public void run() {
								Intent intent = new Intent(RechargeActivity.this,
										WebPayActivity.class);
								intent.putExtra("url", payInvoke);
								intent.putExtra("isPaypal", "isPaypal");
								startActivityForResult(intent, 256 * 17);
							}
						});

					}

					@Override
					public void netStatus(boolean requestState,
							boolean responseState) {

					}

					@Override
					public void taskExcept(String message, int code) {
						loadingDialogDismiss();
						Toast.makeText(RechargeActivity.this, message,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void netExcept(String message, int code) {
						loadingDialogDismiss();
						Toast.makeText(RechargeActivity.this,
								R.string.net_error, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * Fetches the Alipay order string and hands it with aliPayHandler to AliPayUtil. The list is
	 * disabled while Alipay runs so the method cannot change mid-payment; it is re-enabled if the
	 * call throws and again when aliPayHandler gets the result.
	 */
	private void payWithAliPay(String amount) {
		RcxClientProtocol.getAliPayTask(aQuery, AliPayDto.class, amount, null,
				new HttpCallBack() {

					@Override
					public void onSuccess(Object obj) {
						AliPayDto aliPayDto = (AliPayDto) obj;
						handleResult(aliPayDto);
					}

					public void handleResult(AliPayDto data) {
						loadingDialogDismiss();
						try {
							aQuery.id(R.id.pay_method_list_view).enabled(false);
							AliPayUtil.aliPay(RechargeActivity.this,
									data.getPay_invoke(), aliPayHandler);
						} catch (Exception e) {
							aQuery.id(R.id.pay_method_list_view).enabled(true);
						}
					}

					@Override
					public void netStatus(boolean requestState,
							boolean responseState) {

					}

					@Override
					public void taskExcept(String message, int code) {
						loadingDialogDismiss();
						Toast.makeText(RechargeActivity.this, message,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void netExcept(String message, int code) {
						loadingDialogDismiss();
						Toast.makeText(
								RechargeActivity.this,
								getResources()
										.getString(R.string.net_error),
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void payWithWeixin(String amount) {
		// Without the WeChat app installed, no request is sent and only a toast is shown.
		if (wxApi.isWXAppInstalled()) {
			loadingDialogShow(false);
			RcxClientProtocol.getWXPayTask(aQuery, WeiXinPayDto.class, amount,
					null, new HttpCallBack() {

						@Override
						public void onSuccess(Object obj) {
							WeiXinPayDto payDto = (WeiXinPayDto) obj;
							handleResult(payDto);
						}

						public void handleResult(WeiXinPayDto data) {
							loadingDialogDismiss();

							// The list stays disabled until onEventMainThread handles the WeChat
							// result.
							aQuery.id(R.id.pay_method_list_view).enabled(false);

							final WeiXinPayDto.PayReqDto req = data
									.getPay_invoke();
							// Copies each server field into the SDK's PayReq unchanged. The sign
							// is made by the server over these values, so none of them may be
							// altered here.
							final PayReq payReq = new PayReq();
							payReq.appId = req.getAppid();
							payReq.partnerId = req.getPartnerId();
							payReq.prepayId = req.getPrepayId();
							payReq.packageValue = req.getPackageValue();
							payReq.nonceStr = req.getNonceStr();
							payReq.timeStamp = req.getTimeStamp();
							payReq.sign = req.getSign();
							wxApi.sendReq(payReq);
						}

						@Override
						public void netStatus(boolean requestState,
								boolean responseState) {

						}

						@Override
						public void taskExcept(String message, int code) {
							loadingDialogDismiss();
							Toast.makeText(
									RechargeActivity.this,
									getString(R.string.pay_wei_xin_data_error),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void netExcept(String message, int code) {
							loadingDialogDismiss();
							Toast.makeText(
									RechargeActivity.this,
									getResources()
											.getString(R.string.net_error),
									Toast.LENGTH_SHORT).show();
						}
					});
		} else {
			Toast.makeText(this,
					getString(R.string.wei_xin_toast_uninstalled),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows the loading dialog that getUserInfo's callbacks dismiss. The gift request runs only
	 * when the cached "service" config has gift_enable "1"; its data is ignored and it only delays
	 * getUserInfo. Codes 3008 and 3002 log the user out instead, and in that path the dialog is
	 * not dismissed here.
	 */
	private void loadGiftAndUserInfo() {
		loadingDialogShow(false);
		ServiceAllDto systemConfigDto = (ServiceAllDto) ShareFavors.getInstance()
				.getObjBySharedPreferences("service");
		if (systemConfigDto != null) {
			if (!"1".equals(systemConfigDto.getGift_enable())) {
				getUserInfo();
			} else {
				RcxClientProtocol.getGiftAmountTask(aQuery, GiftDto.class,
						new HttpCallBack() {

							@Override
							public void onSuccess(Object obj) {
								GiftDto giftAmountDto = (GiftDto) obj;
								handleResult(giftAmountDto);
							}

							public void handleResult(GiftDto data) {
								getUserInfo();
							}

							@Override
							public void netStatus(boolean requestState,
									boolean responseState) {
							}

							@Override
							public void taskExcept(String message, int code) {
								if (code == 3008 || code == 3002) {
									Toast.makeText(RechargeActivity.this, message,
											Toast.LENGTH_LONG).show();
									SomeLimit.logout(RechargeActivity.this);
								} else {
									/* 礼物金额查询失败后，仍然加载用户余额 */
									getUserInfo();
								}

							}

							@Override
							public void netExcept(String message, int code) {
								/* 礼物金额查询失败后，仍然加载用户余额 */
								getUserInfo();
							}
						});

			}
		} else {
			getUserInfo();

		}
	}

	/**
	 * Loads the balance and locked amount and fills the balance views. A success result also
	 * stores the balance encrypted under "amount" and sets it as this activity's result; both
	 * failure callbacks redraw the same views from that stored value.
	 */
	public void getUserInfo() {
		RcxClientProtocol.getUserInfoTask(aQuery, UserInfoDto.class,
				new HttpCallBack() {

					@Override
					public void onSuccess(Object obj) {
						UserInfoDto payDto = (UserInfoDto) obj;
						handleResult(payDto);
					}

					public void handleResult(UserInfoDto data) {
						loadingDialogDismiss();
						String amount = data.getPassenger_info().getAmount();
						double lock_amount = data.getPassenger_info()
								.getLock_amount();
						// A whole locked amount is shown without the decimal part; for example 3.0
						// prints as "3" and 2.5 stays "2.5".
						String lock_amount_str = "" + lock_amount;
						if (lock_amount == (int) lock_amount) {
							lock_amount_str = "" + (int) lock_amount;
						}
						Double amountNum = Double.parseDouble(amount);
						GlobalConstants.recharge_status = ShareFavors.getInstance().get("recharge_status");
						// Updates the balance views on every result. In debt mode a balance of
						// zero or more closes the screen below.
						if (amountNum != null) {
							// With a positive balance, a negative first wheel choice is removed so
							// it cannot be offered as a top-up amount.
							if (amountNum > 0
									&& selectAmounts.get(0) != null
									&& Double.parseDouble(selectAmounts.get(0)) < 0) {
								selectAmounts.remove(0);
							}
							// A negative balance is shown without its minus sign under the debt
							// title, the locked row is hidden and the text turns orange.
							if (amountNum < 0) {
								aQuery.id(R.id.tv_can_use_amount)
								.text((amount.replace("-", "")) + getResources().getString(R.string.yuan));
								aQuery.id(R.id.tv_can_use_amount_title).text(getResources().getString(R.string.debt_account));
								aQuery.id(R.id.rl_lock_amount).visibility(View.GONE);
								aQuery.id(R.id.tv_can_use_amount).getTextView().setTextColor(getResources().getColor(R.color.orange_ff6243));
							} else {
								aQuery.id(R.id.tv_can_use_amount)
										.text(amount
												+ getResources()
														.getString(
																R.string.yuan));
								aQuery.id(R.id.tv_can_use_amount_title).text(
										getResources().getString(
												R.string.can_use_account));
								if (lock_amount > 0) {
									aQuery.id(R.id.rl_lock_amount).visibility(
											View.VISIBLE);
									aQuery.id(R.id.tv_lock_amount)
											.text(lock_amount_str
													+ getResources()
															.getString(
																	R.string.yuan));
								} else {
									aQuery.id(R.id.rl_lock_amount).visibility(
											View.GONE);
								}
								aQuery.id(R.id.tv_can_use_amount).getTextView().setTextColor(getResources().getColor(R.color.green_c682));
							}		
							ShareFavors.getInstance().putEncrypt("amount", amount);
							// The caller receives the fresh balance string under "amount" when
							// this screen closes.
							setResult(RESULT_OK, new Intent().putExtra("amount", amount));
							GlobalConstants.recharge_status = ShareFavors.getInstance().get("recharge_status");
							if (GlobalConstants.recharge_status.equals("0")) {
								// In the debt layout a balance still below zero updates the sum to
								// pay, for example "-20" shows 20; a balance of zero or more shows
								// 0 and closes the screen.
								if (amountNum < 0) {
									aQuery.id(R.id.tv_selecte_amount).text(-Double.parseDouble(amount) + getResources().getString(R.string.yuan)).textColorId(R.color.orange_ff6243);
								} else {
									aQuery.id(R.id.tv_selecte_amount).text("0" + getResources().getString(R.string.yuan)).textColorId(R.color.orange_ff6243);
									finish();
								}
							} 				
						}
						
					}

					@Override
					public void netStatus(boolean requestState,
							boolean responseState) {

					}

					// Offline fallback from the stored balance, if any. The locked row is hidden
					// because no locked amount is stored.
					@Override
					public void taskExcept(String message, int code) {
						loadingDialogDismiss();
						String amount = ShareFavors.getInstance().getDecrypt(
								"amount");
						if (!SomeLimit.isNull(amount)) {
							double amountNum = Double.valueOf(Double.parseDouble(amount));
							if (amountNum < 0) {//欠款
								aQuery.id(R.id.tv_can_use_amount).text((amount.replace("-", "")) + getResources().getString(R.string.yuan));
								aQuery.id(R.id.tv_can_use_amount_title).text(getResources().getString(R.string.debt_account));
								aQuery.id(R.id.rl_lock_amount).visibility(View.GONE);
								aQuery.id(R.id.tv_can_use_amount).getTextView().setTextColor(getResources().getColor(R.color.orange_ff6243));
							} else {
								aQuery.id(R.id.tv_can_use_amount).text(amount + getResources().getString(R.string.yuan));
								aQuery.id(R.id.tv_can_use_amount_title).text(getResources().getString(R.string.can_use_account));
								aQuery.id(R.id.rl_lock_amount).visibility(View.GONE);
								aQuery.id(R.id.tv_can_use_amount).getTextView().setTextColor(getResources().getColor(R.color.green_c682));
							}
						}
					}

					@Override
					public void netExcept(String message, int code) {
						loadingDialogDismiss();
						String amount = ShareFavors.getInstance().getDecrypt(
								"amount");
						if (!SomeLimit.isNull(amount)) {
							double amountNum = Double.valueOf(Double.parseDouble(amount));
							if (amountNum < 0) {
								aQuery.id(R.id.tv_can_use_amount).text((amount.replace("-", "")) + getResources().getString(R.string.yuan));
								aQuery.id(R.id.tv_can_use_amount_title).text(getResources().getString(R.string.debt_account));
								aQuery.id(R.id.rl_lock_amount).visibility(View.GONE);
								aQuery.id(R.id.tv_can_use_amount).getTextView().setTextColor(getResources().getColor(R.color.orange_ff6243));
							} else {
								aQuery.id(R.id.tv_can_use_amount).text(amount + getResources().getString(R.string.yuan));
								aQuery.id(R.id.tv_can_use_amount_title).text(getResources().getString(R.string.can_use_account));
								aQuery.id(R.id.rl_lock_amount).visibility(View.GONE);
								aQuery.id(R.id.tv_can_use_amount).getTextView().setTextColor(getResources().getColor(R.color.green_c682));
							}

						}
					}
				});
	}

	/**
	 * The dialog cannot be dismissed except through its buttons. Confirm writes the chosen string
	 * into selectedAmount, which btn_confirm_pay later parses, and cancel keeps the previous
	 * amount.
	 */
	private void showAmountWheelDialog(Context context,
			List<String> selectAmounts) {
		SelectAmountWheelDialog.Builder builder = new SelectAmountWheelDialog.Builder(
				this);
		builder.setCancelable(false);
		builder.setData(selectAmounts);
		builder.setPositiveButton(R.string.confirm,
				new SelectAmountWheelDialog.Builder.OnpositiveButtonClickListener() {
					@Override
					public void onClick(String name) {
						selectedAmount = name;
						aQuery.id(R.id.tv_selecte_amount).text(name + getResources().getString(R.string.yuan));
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		BangcleViewHelper.show(builder.create());

	}

	/**
	 * The adapter is told the index so it can mark the row. The index is used directly against
	 * payMethods, which holds because the adapter was filled from that same array.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectedPayIndex = position;
		payMethodAdapter.setCurrentIndex(selectedPayIndex);

	}

	/**
	 * Receives the Alipay result string in msg.obj and reads its status: "6001" shows the cancel
	 * toast, "9000" shows the success toast and runs the shared success step, and any other status
	 * shows nothing. The list is re-enabled in every case.
	 */
	private Handler aliPayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String resultInfo = (String) msg.obj;
			String resultStatus = AliPayUtil.getAliPayResultStatus(resultInfo);

			if (TextUtils.equals(resultStatus, "6001")) {
				Toast.makeText(
						RechargeActivity.this,
						getResources().getString(R.string.pay_cancel),
						Toast.LENGTH_SHORT).show();
			}

			if (TextUtils.equals(resultStatus, "9000")) {
				Toast.makeText(RechargeActivity.this,
						getResources().getString(R.string.pay_success),
						Toast.LENGTH_SHORT).show();
				if (!TextUtils.isEmpty(waitPayId)) {
					waitPayDone = true;
					EventBus.getDefault().post(new WaitPayEvent(waitPayDone));
					finish();
				} else {
					GlobalConstants.recharge_status = ShareFavors.getInstance().get("recharge_status");
					if (GlobalConstants.recharge_status.equals("0")) {
						finish();
					}
				}

			}
			aQuery.id(R.id.pay_method_list_view).enabled(true);

		}
	};
}
