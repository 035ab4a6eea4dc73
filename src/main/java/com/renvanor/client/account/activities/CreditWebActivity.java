/*
 * Hosts a card binding or payment web page in a WebView and reports its outcome to the rest of the
 * app. The URL comes from the "url" extra, and the title from the "isBind" and "isPaypal" extras.
 * Each navigation is checked for success or failure paths; when one matches, a CreditEvent
 * carrying status 1 or 0 is posted on the default EventBus and the screen closes. A
 * WebChromeClient drives the progress bar, and the WebView history is saved and restored across
 * recreation.
 */
package com.renvanor.client.account.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.account.event.CreditEvent;
import com.ypy.eventbus.EventBus;

/**
 * 绑卡网页界面
 */
public class CreditWebActivity extends BaseActivity{
	

	/**
	 * Assigned in initView; every other method here reads this field.
	 */
	private WebView webView;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moweb_layout);
		
		// A saved bundle restores the page history instead of reloading. Otherwise the title is
		// chosen as follows: isBind true gives the my-card title, any isPaypal extra gives the
		// PayPal title, and anything else gives an empty title.
		if(savedInstanceState != null){
			webView.restoreState(savedInstanceState);
		}else{
			Intent startIntent = getIntent();
			if(startIntent.getBooleanExtra("isBind", false)){
				this.loadPage(getIntent().getStringExtra("url"), getString(R.string.user_my_card));
			}else{
				// Only the presence of the extra matters, not its value.
				if(startIntent.hasExtra("isPaypal")){
					this.loadPage(getIntent().getStringExtra("url"), getString(R.string.str_paypal));
				}else{
					this.loadPage(getIntent().getStringExtra("url"), "");
				}
			}
		}
	}

	@Override
	protected void initView() {
		aQuery.find(R.id.common_btn_exit).clicked(this, "onClick");
		aQuery.id(R.id.common_text_title).text(getString(R.string.user_my_card));
		progressBar=(ProgressBar) findViewById(R.id.pb_web_progress_bar);
		webView=(WebView)findViewById(R.id.mo_webView);
	}

	@Override
	protected void initData() {
		
		this.loadPage(getIntent().getStringExtra("url"), getString(R.string.user_my_card));
	}
	
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.common_btn_exit:
		
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;

		default:
			break;
		}

	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the WebView back/forward list, which onCreate or onRestoreInstanceState feeds
		// back into restoreState.
		webView.saveState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if(savedInstanceState != null){
			webView.restoreState(savedInstanceState);
		}else{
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
	
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void loadPage( String url,String title){
		try {
			aQuery.id(R.id.common_text_title).text(title);

			// Page scripts see this bridge object under the name "buttonforjs".
			webView.addJavascriptInterface(new JsBridge(), "buttonforjs");
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Each outcome has two accepted path forms, matched anywhere in the URL. For
					// example, ".../pay/ucf/success?id=1" posts status 1, and
					// ".../api/pay/ucf_fail" posts status 0.
					if(url.contains("/api/pay/ucf_success")||url.contains("/pay/ucf/success")||url.contains("/api/pay/ucf_fail")||url.contains("/pay/ucf/fail"))
					{
						CreditEvent creditEvent=new CreditEvent();
						if(url.contains("/api/pay/ucf_success")||url.contains("/pay/ucf/success")) {
							creditEvent.setStatus(1);
						}else if(url.contains("/api/pay/ucf_fail")||url.contains("/pay/ucf/fail")){
							creditEvent.setStatus(0);
						}
						EventBus.getDefault().post(creditEvent);
						finish();
					}
					// Returning false leaves loading to the WebView, so a matched URL still starts
					// to load while the activity finishes.
					return false;
				}
			});
			webView.loadUrl(url);
			webView.setWebChromeClient(new WebChromeClient(){
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// A new navigation reports values below 100 again, so the bar reappears and is
					// hidden once more when loading reaches 100.
					if(newProgress == 100){
						progressBar.setVisibility(View.GONE);//加载完网页进度条消失
					}
					else{
						if(progressBar.getVisibility() == View.GONE)
							progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
						progressBar.setProgress(newProgress);//设置进度值
					}
					super.onProgressChanged(view, newProgress);
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	class JsBridge {

		
		
	}

	
	
}
