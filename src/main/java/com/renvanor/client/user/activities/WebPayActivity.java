/*
 * Loads a payment page in a WebView and decides the payment is done by watching the user's balance
 * through the user info endpoint. Each load first asks for a baseline balance. Every time the page
 * reports full progress, a second request follows two seconds later and compares against that
 * baseline. The baseline fields are written by the first request's callback and read by every
 * later check. Leaving through the back key or the exit button posts WaitPayEvent(true) when the
 * launch intent asked for it.
 */
package com.renvanor.client.user.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.order.utils.AMapUtil;
import com.renvanor.client.user.beans.UserInfoDto;
import com.renvanor.client.user.beans.WaitPayEvent;
import com.ypy.eventbus.EventBus;

/**
 * Hosts a web payment page. Payment counts as done when the user's balance differs from the value
 * read when the page started loading. The screen then finishes with result code 4352 and the extra
 * "pay_result" set to "success".
 */
public class WebPayActivity extends BaseActivity {

    public static final String TAG = WebPayActivity.class.getSimpleName();
    private WebView webView;
    /**
     * Taken from the "waitPay" extra, false when absent, and it decides whether leaving posts
     * WaitPayEvent.
     */
    private boolean waitPay;
    private float initialAmount = 0f;
    /**
     * Stops a check from comparing against the default 0f before the baseline arrives; a balance
     * of 20 would otherwise look like a change from 0. It is never reset, so a later load can
     * compare against the baseline from an earlier one.
     */
    private boolean initialAmountLoaded;
    /**
     * Holds the string value of whichever payment extra matched, and stays as it was when none
     * did.
     */
    private String payFlag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moweb_layout);
        if (savedInstanceState != null) {
            // webView is assigned only in initView, so that method must already have run for this
            // restore to work.
            webView.restoreState(savedInstanceState);
        } else {
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * isPaypal is checked before isAliPay, and isAliPay before isUFCCard, so only the first
     * present extra picks the title. An intent carrying none of them loads nothing here.
     */
    private void handleIntent(Intent intent) {
        waitPay = intent.getBooleanExtra("waitPay", false);
        if (intent.hasExtra("isPaypal")) {
            payFlag = intent.getStringExtra("isPaypal");
            loadPage(intent.getStringExtra("url"), getString(R.string.str_paypal));
        } else if (intent.hasExtra("isAliPay")) {
            payFlag = intent.getStringExtra("isAliPay");
            loadPage(intent.getStringExtra("url"), getString(R.string.pay_ali));
        } else if (intent.hasExtra("isUFCCard")) {
            payFlag = intent.getStringExtra("isUFCCard");
            loadPage(intent.getStringExtra("url"), getString(R.string.pay_ucf_pay));
        }
    }

    @Override
    protected void initView() {
        aQuery.id(R.id.common_btn_exit).clicked(this, "onClick").getImageView()
                .setImageResource(R.mipmap.back_icon);
        aQuery.id(R.id.common_text_title).text(getString(R.string.pay_ali)).textColorId(R.color.black_51);
        // The Alipay title is only a default; loadPage replaces it on every call.
        webView = (WebView) findViewById(R.id.mo_webView);
    }

    @Override
    protected void initData() {
        // Passing an empty title blanks the title bar, and this call also starts a fresh baseline
        // request.
        loadPage(getIntent().getStringExtra("url"), "");
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_btn_exit:
                if (waitPay) {
                    // The event is posted before finish, so subscribers hear that the page was
                    // left while a payment was pending.
                    EventBus.getDefault().post(new WaitPayEvent(true));
                }
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        // The back key is consumed by returning true and finishes without the slide animation the
        // exit button uses; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (waitPay) {
                EventBus.getDefault().post(new WaitPayEvent(true));
            }
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The saved WebView state is read back in onCreate or onRestoreInstanceState.
        webView.saveState(outState);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            super.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * It declares no methods, so page scripts see the "buttonforjs" object but have nothing they
     * can call on it.
     */
    class JsBridge {
    }

    private void loadPage(String url, String title) {
        aQuery.id(R.id.common_text_title).text(title).textColorId(R.color.black_51);
        // The baseline request is asynchronous, so a check that runs before it answers does
        // nothing unless an earlier load already set the flag.
        requestInitialAmount();
        try {
            webView.addJavascriptInterface(new JsBridge(), "buttonforjs");
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Log.e(TAG, "shouldOverrideUrlLoading==" + url);
                    // Returning false lets the WebView follow every navigation and redirect
                    // itself.
                    return false;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    Log.e(TAG, "onPageStarted==" + url);
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    Log.e(TAG, "onPageFinished==" + url);
                    super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError webResourceError) {
                    // Only main-frame failures hide the page and show a toast; failed images or
                    // scripts leave it visible.
                    if (request.isForMainFrame()) {
                        webView.setVisibility(View.INVISIBLE);
                        Toast.makeText(WebPayActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                    }
                    super.onReceivedError(webView, request, webResourceError);
                }
            });
            webView.loadUrl(url);
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Progress can reach 100 once per navigation, and each time schedules its own
                    // check. A redirect chain of three pages, for example, queues three balance
                    // checks two seconds apart from their loads.
                    if (newProgress == 100) {
                        aQuery.id(R.id.pb_web_progress_bar).visibility(View.GONE);
                        AQUtility.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkPayResult();
                            }
                        }, 2000);
                    } else {
                        // When a new load starts after the bar was hidden at 100, it is shown
                        // again.
                        if (aQuery.id(R.id.pb_web_progress_bar).getView().getVisibility() == View.GONE) {
                            aQuery.id(R.id.pb_web_progress_bar).visibility(View.VISIBLE);
                        }
                        aQuery.id(R.id.pb_web_progress_bar).getProgressBar().setProgress(newProgress);
                    }
                    super.onProgressChanged(view, newProgress);
                }
            });
        } catch (Exception ex) {
            // A failure during setup is only printed, and the page then stays blank.
            ex.printStackTrace();
        }
    }

    private void requestInitialAmount() {
        RcxClientProtocol.getUserInfoTask(aQuery, UserInfoDto.class, new HttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                handleInitialAmount((UserInfoDto) object);
            }

            public void handleInitialAmount(UserInfoDto userInfoDto) {
                // The baseline comes from the passenger info amount, converted by
                // AMapUtil.getFloat. It stays unset if this request fails, because the error
                // callbacks below do nothing.
                initialAmount = AMapUtil.getFloat(userInfoDto.getPassenger_info().getAmount());
                initialAmountLoaded = true;
            }

            @Override
            public void netStatus(boolean bConnective, boolean bWifiConnective) {

            }

            @Override
            public void taskExcept(String msg, int errNo) {

            }

            @Override
            public void netExcept(String msg, int errNo) {

            }
        });
    }

    private void checkPayResult() {
        RcxClientProtocol.getUserInfoTask(aQuery, UserInfoDto.class, new HttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                handlePayResult((UserInfoDto) object);
            }

            public void handlePayResult(UserInfoDto userInfoDto) {
                float amount = AMapUtil.getFloat(userInfoDto.getPassenger_info().getAmount());
                // Any difference, up or down, counts as paid; a baseline of 50.0 and a balance of
                // 80.0 finish the screen. An equal balance waits for the next full-progress event,
                // and failed checks are silently ignored.
                if (initialAmountLoaded && initialAmount != amount) {
                    Intent intent = new Intent();
                    intent.putExtra("pay_result", "success");
                    setResult(4352, intent);
                    finish();
                }
            }

            @Override
            public void netStatus(boolean bConnective, boolean bWifiConnective) {

            }

            @Override
            public void taskExcept(String msg, int errNo) {

            }

            @Override
            public void netExcept(String msg, int errNo) {

            }
        });
    }
}
