/*
 * Shows one of several rule, help, price, payment or message pages in a WebView, chosen by the
 * integer extra webTag. onCreate builds the page addresses from GlobalConstants and the device
 * language, then handleWebTag picks the title and address. onNewIntent runs the same routine, so a
 * reused instance switches pages. Each load clears cache and form data first, and the exit button,
 * hidden in initView, is shown once a page is loaded. Pages can close the screen through the
 * script-side back object.
 */
package com.renvanor.client.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.GlobalConstants;
import com.renvanor.client.R;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.DeviceUtil;

/**
 * 	Web-view used to display important rule or service info, these include:
 * 	ServiceUrl, HelpUrl, PriceUrl, PayUrl, CancelRuleUrl
 */
public class MoWebActivity extends BaseActivity {

	/**
	 * Static, and rebuilt in each onCreate from the language reported at that time.
	 */
	private static String serviceUrl = null;
	private static String helpUrl = null;
	private static String priceUrl = null;
	private static String payUrl = null;
	private static String cancelRuleUrl = null;
	/**
	 * Kept so onClick can pick the exit animation; it is -2 when the intent lacks webTag.
	 */
	private int webTag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moweb_layout);

		serviceUrl = GlobalConstants.ROOT_WAP_URL + "agreement/service_" + DeviceUtil.getLanguage() + ".html";
		helpUrl = GlobalConstants.ROOT_WAP_URL + "agreement/help_" + DeviceUtil.getLanguage() + ".html";
		priceUrl = GlobalConstants.ROOT_WEB_URL;
		payUrl = GlobalConstants.ROOT_WAP_URL + "agreement/pay_" + DeviceUtil.getLanguage() + ".html";
		cancelRuleUrl = GlobalConstants.CANCEL_RULE_URL + "cancelrule";
		
		handleWebTag(getIntent());
	}
	
	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		handleWebTag(intent);
	}
	
	private void handleWebTag(Intent intent){
		webTag = intent.getIntExtra("webTag", -2);
		// Tags other than 1, 2, 4, 5, 6 and 7, including the -2 default, load nothing and leave
		// the exit button hidden.
		switch(webTag){
			case 1:
				if(intent.hasExtra("url")){
					aQuery.id(R.id.common_text_title).text(getString(R.string.message_info));
					loadPage(intent.getStringExtra("url"));
				}
				// The read mark is sent whether or not a url was given.
				if(intent.hasExtra("batch_id")){
					markMessageRead(intent.getStringExtra("batch_id"));
				}
				
				break;
			case 2:
				aQuery.id(R.id.common_text_title).text(getString(R.string.mo_pay));
				loadPage(payUrl);
				break;
			case 4:
				aQuery.id(R.id.common_text_title).text(getString(R.string.mo_price));
				String serviceId = intent.getStringExtra("service_id");
				String serviceType = intent.getStringExtra("service_type");
				String levelId = intent.getStringExtra("level_id");
				// Values are joined without encoding, so service_id S1, type 2 and level 3 give
				// priceUrl?service_id=S1&service_type=2&level_id=3; an absent extra appears as the
				// text null.
				loadPage(priceUrl + "?service_id="+serviceId+"&service_type="+serviceType+"&level_id="+levelId);
				break;
			case 5:
				aQuery.id(R.id.common_text_title).text(getString(R.string.mo_service));
				loadPage(serviceUrl);
				break;
			case 6:
				aQuery.id(R.id.common_text_title).text(getString(R.string.mo_help));
				loadPage(helpUrl);
				break;
			case 7:
				aQuery.id(R.id.common_text_title).text(getString(R.string.cancel_rule));
				loadPage(cancelRuleUrl);
				break;
		}
	}

	@Override
	protected void initView() {

		aQuery.id(R.id.common_layout_title).textColorId(R.color.black);
		aQuery.find(R.id.common_btn_exit).visibility(View.GONE).clicked(this , "onClick").getImageView().setImageResource(R.mipmap.back_icon);

		// With caching off, rule pages are fetched fresh on each visit.
		aQuery.id(R.id.mo_webView).getWebView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		aQuery.id(R.id.mo_webView).getWebView().getSettings().setJavaScriptEnabled(true);
		aQuery.id(R.id.mo_webView).getWebView().addJavascriptInterface(new BackHandler(this), "back");
		// Keeps tapped links inside this WebView instead of handing them to another app; any later
		// loadPage call replaces this client with its error-handling one.
		aQuery.id(R.id.mo_webView).getWebView().setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}
	
	public void onClick(View v){
		switch (v.getId()) {
			case R.id.common_btn_exit:
				finish();
				
				// The price page (tag 4) slides out downward; every other page slides out to the
				// right.
				if(webTag == 4){
					overridePendingTransition(0, R.anim.slide_out_to_bottom);
				} else {
					overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
				}
				break;
		}
	}
	@Override
	protected void initData() {

	}
	
	private void loadPage(String url) {
		
		aQuery.id(R.id.mo_webView).getWebView().setWebViewClient(new WebViewClient() {
			
			@Override
			public void onReceivedError(WebView web, int errorCode, String description, String failingUrl) {
				web.setVisibility(View.INVISIBLE);
				Toast.makeText(MoWebActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
			}
		});
		
		// Clearing before each load, together with LOAD_NO_CACHE, keeps stale copies and old form
		// entries from showing.
		aQuery.id(R.id.mo_webView).getWebView().clearCache(true);
		aQuery.id(R.id.mo_webView).getWebView().clearFormData();
		
		aQuery.id(R.id.mo_webView).getWebView().loadUrl(url);
		
		aQuery.id(R.id.common_btn_exit).visibility(View.VISIBLE);
	}
	
	private void markMessageRead(String batchId){
		
		// All callbacks are empty, so the screen does not react to the outcome of the read mark.
		RcxClientProtocol.markHasReadMessage(aQuery, Object.class, batchId, new HttpCallBack<Object>() {
			@Override
			public void onSuccess(Object result) {
			}

			@Override
			public void taskExcept(String err, int code) {
			}

			@Override
			public void netExcept(String err, int code) {
			}

			@Override
			public void netStatus(boolean netSuc, boolean cacheSuc) {
			}
		});
	}
	
	// Exposed to page scripts as "back"; closes this activity
	public static class BackHandler{
		
		private MoWebActivity activity;
		
		public BackHandler(MoWebActivity activity){
			this.activity = activity;
		}
		
		/**
		 * The annotation is what lets page scripts call this method on current platform versions.
		 */
		@JavascriptInterface
		public void backUp(){
			this.activity.finish();
			this.activity.overridePendingTransition(0, R.anim.slide_right_out);
		}
	}
}
