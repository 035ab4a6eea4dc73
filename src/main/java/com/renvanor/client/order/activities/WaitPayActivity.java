/*
 * Pays an order's outstanding amount with a method the user picks from a list. The selectable
 * method ids come from getPayMethodTask, or from GlobalConstants.PAY_METHODS_INTS when that
 * request fails. On confirm, the yuan amount is converted to cents and the selected id picks one
 * of four start methods. Each start method fetches payment data from RcxClientProtocol and hands
 * it to a payment SDK, a web page or UnionPayUtil. Results return through aliPayHandler,
 * onActivityResult or the WeiXinPayEvent handler; each shows a toast and posts PaySuccessEvent on
 * success. A WaitPayEvent re-queries the order, replaces the shown amount with the remaining
 * arrears and can finish the screen after a recharge.
 */
package com.renvanor.client.order.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.GlobalConstants;
import com.renvanor.client.R;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.Constants;
import com.renvanor.client.order.beans.OrderStatusDto;
import com.renvanor.client.order.event.PaySuccessEvent;
import com.renvanor.client.user.activities.RechargeActivity;
import com.renvanor.client.user.activities.WebPayActivity;
import com.renvanor.client.user.adapter.PayMethodAdapter;
import com.renvanor.client.user.beans.AliPayDto;
import com.renvanor.client.user.beans.CommonPayDto;
import com.renvanor.client.user.beans.PayMethodDto;
import com.renvanor.client.user.beans.WaitPayEvent;
import com.renvanor.client.user.beans.WeiXinPayDto;
import com.renvanor.client.user.beans.WeiXinPayEvent;
import com.renvanor.client.user.utils.AliPayUtil;
import com.renvanor.client.user.utils.UnionPayUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ypy.eventbus.EventBus;

import java.math.BigDecimal;

public class WaitPayActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Decimal yuan string, first taken from the "waitPayMoney" extra and later replaced with the
     * arrears from the WaitPayEvent handler. onClick parses it with BigDecimal.
     */
    private String amount;
    private String orderId;
    private PayMethodAdapter payMethodAdapter;
    /**
     * The adapter receives this same array, so a list position is also an index into it. onClick
     * reads payMethodIds[selectedPayIndex] to choose the payment path.
     */
    private int[] payMethodIds;
    /**
     * Set to true only when otherPay opens RechargeActivity. Together with the event's mPay flag,
     * it decides whether a status refresh finishes this screen.
     */
    private boolean returningFromRecharge = false;
    /**
     * Created with Constants.APP_ID as the activity is constructed. startWeiXinPay uses it for the
     * install check and to send the PayReq.
     */
    final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, Constants.APP_ID);

    /**
     * 支付宝支付结果处理
     */
    private Handler aliPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // msg.obj is the result string that AliPayUtil.aliPay delivers. Status "6001" shows
            // the pay_cancel toast, and "9000" shows pay_success and posts PaySuccessEvent. Any
            // other status shows nothing but still falls through to re-enable the list.
            String resultInfo = (String) msg.obj;
            String resultStatus = AliPayUtil.getAliPayResultStatus(resultInfo);

            if (TextUtils.equals(resultStatus, "6001")) {
                Toast.makeText(WaitPayActivity.this, getResources().getString(R.string.pay_cancel),
                        Toast.LENGTH_SHORT).show();
            }
            if (TextUtils.equals(resultStatus, "9000")) {
                Toast.makeText(WaitPayActivity.this, getResources().getString(R.string.pay_success),
                        Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new PaySuccessEvent());
            }
            // Undoes the disable in handleAliPay, so a new method can be chosen after any result.
            aQuery.id(R.id.pay_method_list_view).enabled(true);
        }
    };
    /**
     * Defaults to 0, so the first listed method is used until onItemClick changes it.
     */
    private int selectedPayIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_pay);
        // Cleared on creation, so only a recharge started from this instance can trigger the
        // finish in the WaitPayEvent handler.
        returningFromRecharge = false;
    }

    @Override
    protected void initView() {
        ListView payMethodListView = (ListView) aQuery.id(R.id.pay_method_list_view).getView();
        payMethodAdapter = new PayMethodAdapter(this);
        payMethodListView.setAdapter(payMethodAdapter);
        payMethodListView.setOnItemClickListener(this);

        //绑定点击事件
        aQuery.id(R.id.common_btn_exit).clicked(this,"onClick").getImageView().setImageResource(R.mipmap.back_icon);
        // AQuery resolves "onClick" by name through reflection. The exit button and the confirm
        // button share that one method.
        aQuery.id(R.id.btn_confirm_pay).clicked(this, "onClick");
        aQuery.id(R.id.common_text_title).text(getString(R.string.wait_online_recharge)).textColorId(R.color.black_51);
        aQuery.id(R.id.otherPay).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WaitPayActivity.this, RechargeActivity.class);
                // Set before startActivity, so the flag is already true when the recharge flow
                // posts its WaitPayEvent.
                returningFromRecharge = true;
                intent.putExtra("formWaitPay","yes");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // Both values come from the starting intent. The shown text is the raw amount string
        // followed by the yuan suffix.
        amount = getIntent().getStringExtra("waitPayMoney");
        orderId = getIntent().getStringExtra("OrderId");
        aQuery.id(R.id.tv_wait_pay_amount).text(amount + getResources().getString(R.string.yuan));
        loadingDialogShow(false);
        RcxClientProtocol.getPayMethodTask(aQuery, PayMethodDto.class, new HttpCallBack() {
            @Override
            public void onSuccess(Object bean) {
                handlePayMethods((PayMethodDto) bean);
            }

            public void handlePayMethods(PayMethodDto bean) {
                // getPay_invoke yields the method ids in display order. The adapter lists them in
                // that order, which keeps positions aligned with payMethodIds.
                payMethodIds = bean.getPay_invoke();
                payMethodAdapter.addAll(payMethodIds);
                loadingDialogDismiss();
            }

            @Override
            public void taskExcept(String errMsg, int errCode) {
                loadingDialogDismiss();
                // On failure, the fixed default list is shown so the user can still choose a
                // method. netExcept below does the same.
                payMethodIds = GlobalConstants.PAY_METHODS_INTS;
                payMethodAdapter.addAll(payMethodIds);
            }

            @Override
            public void netExcept(String errMsg, int errCode) {
                loadingDialogDismiss();
                payMethodIds = GlobalConstants.PAY_METHODS_INTS;
                payMethodAdapter.addAll(payMethodIds);
            }

            @Override
            public void netStatus(boolean isConnected, boolean isWifi) {

            }
        });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_btn_exit:
                finish();
                this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            case R.id.btn_confirm_pay:
                //金额转化为分
                String amountStr = "" + (new BigDecimal(amount).multiply(new BigDecimal(100))).intValue();

                // The stored id, not the list position, picks the path. An id other than 12, 11, 3
                // or 4 does nothing. For 12, no dialog is shown here because startWeiXinPay shows
                // it only after the install check passes.
                switch (payMethodIds[selectedPayIndex]) {
                    case 12:
                        startWeiXinPay(amountStr);
                        break;
                    case 11:
                        loadingDialogShow(false);
                        startPaypal(amountStr);
                        break;
                    case 3:
                        loadingDialogShow(false);
                        startAliPay(amountStr);
                        break;
                    case 4:
                        loadingDialogShow(false);
                        startUnionPay(amountStr);
                        break;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without result data there is nothing to report, so the method returns early.
        super.onActivityResult(requestCode, resultCode, data);
        /*************************************************
         * 处理银联手机支付控件返回的支付结果
         ************************************************/
        if (data == null) {
            return;
        }
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
        String result = data.getExtras().getString("pay_result");
        // Compared case-insensitively. A value other than the three handled ones shows no toast.
        if (result.equalsIgnoreCase("success")) {
            Toast.makeText(this, getString(R.string.pay_success), Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new PaySuccessEvent());
        } else if (result.equalsIgnoreCase("fail")) {
            Toast.makeText(this, getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
        } else if (result.equalsIgnoreCase("cancel")) {
            Toast.makeText(this, getString(R.string.pay_cancel), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 修改金额
     */
    public void onEventMainThread(WaitPayEvent event) {
        // Copied into a final local so the asynchronous callback can read it.
        final boolean mPay = event.mPay;
        // Only orderId varies here. The remaining arguments are fixed at zero in this call.
        RcxClientProtocol.getOrderStatusTask(aQuery, OrderStatusDto.class,
                orderId, 0.0, 0.0, 0L, 0.0F, new HttpCallBack() {
                    @Override
                    public void onSuccess(Object bean) {
                        handleOrderStatus((OrderStatusDto) bean);
                    }

                    public void handleOrderStatus(OrderStatusDto bean) {
                        // Arrears of 0 or less posts PaySuccessEvent. A positive value shows the
                        // pay_suffice toast instead.
                        final double arrears = Double.parseDouble(bean.getArrears().getAmount());
                        if (arrears <= 0.0) {
                            EventBus.getDefault().post(new PaySuccessEvent());
                        } else {
                            Toast.makeText(WaitPayActivity.this,
                                    getResources().getString(R.string.pay_suffice),
                                    Toast.LENGTH_SHORT).show();
                        }
                        // Whatever the branch, the shown amount becomes the arrears, formatted by
                        // Double.toString. For example, 5.5 becomes "5.5", and a later confirm
                        // turns that into 550 cents.
                        amount = "" + arrears;
                        aQuery.id(R.id.tv_wait_pay_amount).text(amount + getResources().getString(R.string.yuan));

                        // Finishes only when this screen launched the recharge and the event's
                        // mPay is true. Otherwise it stays open with the updated amount.
                        if (returningFromRecharge && mPay) {
                            finish();
                        }
                    }

                    // On failure only a toast is shown. The amount and the flag are left
                    // unchanged.
                    @Override
                    public void taskExcept(String errMsg, int errCode) {
                        Toast.makeText(WaitPayActivity.this,
                                getResources().getString(R.string.pay_fail),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void netExcept(String errMsg, int errCode) {
                        Toast.makeText(WaitPayActivity.this,
                                getResources().getString(R.string.pay_fail),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void netStatus(boolean isConnected, boolean isWifi) {

                    }
                });
    }

    /**
     * 微信支付回调
     */
    public void onEventMainThread(WeiXinPayEvent event) {
        // Error code 0 shows pay_success and posts PaySuccessEvent, -2 shows pay_cancel, and -1
        // shows pay_fail. Any other code shows nothing. The list is re-enabled in every case,
        // undoing the disable in handleWeiXinPay.
        switch (event.getErrCode()) {
            case 0:
                Toast.makeText(this, getResources().getString(R.string.pay_success),
                        Toast.LENGTH_SHORT).show();
                /**
                 * 发送支付成功事件
                 */
                EventBus.getDefault().post(new PaySuccessEvent());
                break;
            case -2:
                Toast.makeText(this, getResources().getString(R.string.pay_cancel),
                        Toast.LENGTH_SHORT).show();
                break;
            case -1:
                Toast.makeText(this, getResources().getString(R.string.pay_fail),
                        Toast.LENGTH_SHORT).show();
                break;

        }
        aQuery.id(R.id.pay_method_list_view).enabled(true);
    }

    /**
     * 启动银联支付
     */
    private void startUnionPay(String amount) {
        // Sends the cent amount with null as the second argument. The returned pay_invoke is
        // passed to UnionPayUtil.PayUnionpay as tn, and the result comes back through
        // onActivityResult.
        RcxClientProtocol.getPayUnionpayTask(aQuery, CommonPayDto.class,
                amount, null, new HttpCallBack() {
                    @Override
                    public void onSuccess(Object bean) {
                        handleUnionPay((CommonPayDto) bean);
                    }

                    public void handleUnionPay(CommonPayDto bean) {
                        loadingDialogDismiss();
                        String tn = bean.getPay_invoke();
                        UnionPayUtil.PayUnionpay(WaitPayActivity.this, tn);
                    }

                    @Override
                    public void taskExcept(String errMsg, int errCode) {
                        // Server task errors show the server's own message. Network errors below
                        // show the generic net_error string instead.
                        loadingDialogDismiss();
                        Toast.makeText(WaitPayActivity.this,
                                errMsg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void netExcept(String errMsg, int errCode) {
                        loadingDialogDismiss();
                        Toast.makeText(WaitPayActivity.this,
                                getResources().getString(R.string.net_error),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void netStatus(boolean isConnected, boolean isWifi) {

                    }
                });
    }

    /**
     * 启动贝宝支付
     */
    private void startPaypal(String amount) {

        // Same request shape as startUnionPay, but pay_invoke is read as a URL.
        RcxClientProtocol.getPaypalTask(aQuery, CommonPayDto.class,
                amount, null, new HttpCallBack() {
                    @Override
                    public void onSuccess(Object bean) {
                        handlePaypal((CommonPayDto) bean);
                    }

                    // Opens the URL in WebPayActivity with the extras "isPaypal" and waitPay=true.
                    // This screen does not handle the outcome directly.
                    public void handlePaypal(CommonPayDto bean) {
                        loadingDialogDismiss();
                        String url = bean.getPay_invoke();
                        Intent payIntent = new Intent(WaitPayActivity.this, WebPayActivity.class);
                        payIntent.putExtra("url", url);
                        /**支付类型*/
                        payIntent.putExtra("isPaypal", "isPaypal");
                        payIntent.putExtra("waitPay",true);
                        startActivity(payIntent);
                    }

                    @Override
                    public void taskExcept(String errMsg, int errCode) {
                        loadingDialogDismiss();
                        Toast.makeText(WaitPayActivity.this,
                                errMsg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void netExcept(String errMsg, int errCode) {
                        loadingDialogDismiss();
                        Toast.makeText(WaitPayActivity.this,
                                R.string.net_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void netStatus(boolean isConnected, boolean isWifi) {

                    }
                });

    }

    /**
     * 启动支付宝支付
     */
    private void startAliPay(String amount) {

        RcxClientProtocol.getAliPayTask(aQuery, AliPayDto.class,
                amount, null, new HttpCallBack() {
                    @Override
                    public void onSuccess(Object bean) {
                        handleAliPay((AliPayDto) bean);
                    }

                    public void handleAliPay(AliPayDto bean) {
                        loadingDialogDismiss();
                        // The list is disabled before the SDK call so the method cannot change
                        // while a payment is pending. If aliPay throws, the catch re-enables it
                        // here. Otherwise aliPayHandler re-enables it when the result arrives.
                        try {
                            aQuery.id(R.id.pay_method_list_view).enabled(false);
                            AliPayUtil.aliPay(WaitPayActivity.this, bean.getPay_invoke(), aliPayHandler);
                        } catch (Exception e) {
                            aQuery.id(R.id.pay_method_list_view).enabled(true);
                            Toast.makeText(WaitPayActivity.this,
                                    getResources().getString(R.string.pay_fail),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void taskExcept(String errMsg, int errCode) {
                        loadingDialogDismiss();
                        Toast.makeText(WaitPayActivity.this,
                                errMsg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void netExcept(String errMsg, int errCode) {
                        loadingDialogDismiss();
                        Toast.makeText(WaitPayActivity.this,
                                getResources().getString(R.string.net_error),
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void netStatus(boolean isConnected, boolean isWifi) {

                    }
                });
    }

    /**
     * 启动微信支付
     */
    private void startWeiXinPay(String amount) {

        // The install check comes first. When the app is missing, only a toast is shown and no
        // request or loading dialog is started.
        if (wxApi.isWXAppInstalled()) {
            /**
             * 显示加载框
             */
            loadingDialogShow(false);
            RcxClientProtocol.getWXPayTask(aQuery, WeiXinPayDto.class,
                    amount, null, new HttpCallBack() {
                        @Override
                        public void onSuccess(Object bean) {
                            handleWeiXinPay((WeiXinPayDto) bean);
                        }

                        public void handleWeiXinPay(WeiXinPayDto bean) {
                            loadingDialogDismiss();
                            /**
                             * 设置无点击
                             */
                            aQuery.id(R.id.pay_method_list_view).enabled(false);
                            // Each field of the server's PayReqDto is copied one-to-one into the
                            // SDK's PayReq before sendReq. The list stays disabled until the
                            // WeiXinPayEvent handler runs.
                            WeiXinPayDto.PayReqDto payReqDto = bean.getPay_invoke();
                            PayReq payReq = new PayReq();
                            payReq.appId = payReqDto.getAppid();
                            payReq.partnerId = payReqDto.getPartnerId();
                            payReq.prepayId = payReqDto.getPrepayId();
                            payReq.packageValue = payReqDto.getPackageValue();
                            payReq.nonceStr = payReqDto.getNonceStr();
                            payReq.timeStamp = payReqDto.getTimeStamp();
                            payReq.sign = payReqDto.getSign();
                            wxApi.sendReq(payReq);
                        }

                        @Override
                        public void taskExcept(String errMsg, int errCode) {
                            // Server task errors show the fixed pay_wei_xin_data_error string, not
                            // errMsg.
                            loadingDialogDismiss();
                            Toast.makeText(WaitPayActivity.this, getString(R.string.pay_wei_xin_data_error),
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void netExcept(String errMsg, int errCode) {
                            loadingDialogDismiss();
                            Toast.makeText(WaitPayActivity.this,
                                    getResources().getString(R.string.net_error),
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void netStatus(boolean isConnected, boolean isWifi) {

                        }
                    });
        } else {
            Toast.makeText(this, getString(R.string.wei_xin_toast_uninstalled), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only records the choice and lets the adapter mark the row. Payment starts only when
        // btn_confirm_pay is tapped.
        selectedPayIndex = position;
        payMethodAdapter.setCurrentIndex(selectedPayIndex);
    }
}
