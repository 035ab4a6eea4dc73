/*
 * Shows a web page whose address and title come from the intent extras webUrl and webTitle.
 * initView reads those extras and finds the WebView. initData then enables scripts, DOM storage
 * and an 8 MB application cache before loading the page, so it depends on initView having run
 * first. Load errors hide the page and show a network toast.
 */
package com.renvanor.client.common.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;

public class H5WebActivity extends BaseActivity {

	private WebView webView ;
	private String webUrl;
	private String webTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_act_h5);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void initView() {
		
		Intent intent = getIntent();
		webUrl = intent.getStringExtra("webUrl");
		webTitle = intent.getStringExtra("webTitle");
		
		aQuery.id(R.id.common_btn_exit).clicked(this,"onClick").getImageView().setImageResource(R.mipmap.back_icon);
		
		aQuery.id(R.id.common_text_title).text(webTitle).textColorId(R.color.black_51);
		
		webView = (WebView) findViewById(R.id.mo_webView);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initData() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		// 1024 * 1024 * 8 is 8,388,608 bytes.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		// Points the app cache at a directory from getDir("cache") opened with MODE_PRIVATE, so it
		// belongs to this app.
		String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		// LOAD_DEFAULT uses cached content when it is valid and otherwise goes to the network.
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		
		loadPage(webUrl);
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

	@SuppressLint("SetJavaScriptEnabled")
	private void loadPage(String url) {

		// Installing the clients or loading may throw; any exception is only printed, leaving the
		// view without a page.
		try {
			
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedError(WebView web, int errorCode, String description, String failingUrl) {
					Toast.makeText(H5WebActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
					// Hiding the view keeps the WebView's own error content out of sight behind
					// the toast.
					web.setVisibility(View.INVISIBLE);
				}
			});
			
			webView.setWebChromeClient(new WebChromeClient(){
				@Override
				public void onReachedMaxAppCacheSize(long spaceNeeded,long quota,WebStorage.QuotaUpdater quotaUpdater){
					super.onReachedMaxAppCacheSize(spaceNeeded, quota, quotaUpdater);
				}
			});
			webView.loadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
