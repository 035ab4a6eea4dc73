/*
 * Runs the Sina Weibo authorization page in a WebView, loading the URL passed in the "url" intent
 * extra. AuthWebViewClient watches every navigation. A URL that starts with Weibo's redirect URL
 * goes to handleAuthRedirect, which parses its query values and either stores the token through
 * saveAccessToken or closes on access_denied. Any other link is handed to an external ACTION_VIEW
 * intent. The loadSucceeded flag connects the error and finish callbacks: an error hides the
 * WebView, and a clean finish shows it again through webViewHandler after 500 ms.
 */
package com.renvanor.client.user.activities.weibo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.user.utils.sinalibs.AccessToken;
import com.renvanor.client.user.utils.sinalibs.Utility;
import com.renvanor.client.user.utils.sinalibs.Weibo;

/**
 * 授权界面
 */

public class WeiboAuthActivity extends BaseActivity{
	
	private WebView webView;
	private String authUrl;
	private Weibo weibo;
	/**
	 * Set true by loadPage and false by onReceivedError. onPageFinished schedules showing the
	 * WebView only while it is still true, so a page that failed stays hidden.
	 */
	private boolean loadSucceeded = true;
	
	public final static int MESSAGE = 123123;	//message信息 WebView初始化时设置可用需要等待
	public final static String AUTH_CANCEL = "auth_cancel";	//取消授权
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, because Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_auth_activity);
	}

	@Override
	protected void initView() {
		// clicked binds the exit button to the method named "onClick" by name, so renaming onClick
		// would leave the back button without a handler.
		aQuery.id(R.id.common_btn_exit).clicked(this, "onClick").getImageView().setImageResource(R.mipmap.back_icon);
		aQuery.id(R.id.common_text_title).text(getString(R.string.wei_bo_share_token)).textColorId(R.color.black_51);
		webView = (WebView) findViewById(R.id.webview);
	}

	@Override
	protected void initData() {
		authUrl = getIntent().getStringExtra("url");
		loadPage(authUrl);
		weibo = Weibo.getInstance();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_btn_exit:
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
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
	 * 加载页面
	 * 
	 * @param url
	 */
	private void loadPage(String url) {
		// Reset so that an error from an earlier load cannot keep the new page hidden.
		loadSucceeded = true;

		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Keeps passwords and form entries typed into the login page from being stored by the
		// WebView.
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setSaveFormData(false);
		webView.setWebViewClient(new AuthWebViewClient());
		webView.loadUrl(url);
	}
	
	class AuthWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Both branches return true, so the WebView itself never follows a link. Redirect URLs
			// are handled in-app, and every other URL opens in an external app.
			if (url.startsWith(weibo.getRedirectUrl())) {
				handleAuthRedirect(view, url);
			} else {
				startActivity(new Intent("android.intent.action.VIEW", Uri
						.parse(url)));
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			loadSucceeded = false;
			webView.setVisibility(View.INVISIBLE);
			Toast.makeText(WeiboAuthActivity.this,
					R.string.wei_bo_share_token_fail, Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The redirect is also caught here, because a redirect may start loading without
			// passing through shouldOverrideUrlLoading. Loading is stopped and the activity is
			// closed in every case. Example: a redirect carrying error=invalid_request saves
			// nothing, yet the activity still closes.
			if (url.startsWith(weibo.getRedirectUrl())) {
				handleAuthRedirect(view, url);
				view.stopLoading();

				finish();
			}
			else {
				super.onPageStarted(view, url, favicon);
				if(WeiboAuthActivity.this!=null && !WeiboAuthActivity.this.isFinishing()){
					loadingDialogShow(false);
				}
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if(WeiboAuthActivity.this!=null && !WeiboAuthActivity.this.isFinishing()){
				if (loadSucceeded) {
					Message message = new Message();
					message.what = MESSAGE;
					// The 500 ms delay postpones showing the WebView until the page has settled,
					// which the MESSAGE comment describes as needed.
					webViewHandler.sendMessageDelayed(message, 500);
				}
				loadingDialogDismiss();
			}
		}

	}
	
	private Handler webViewHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE:
				webView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 重定向
	 * 
	 * @param view
	 * @param url
	 */
	private void handleAuthRedirect(WebView view, String url) {
		Bundle values = Utility.parseUrl(url);

		String error = values.getString("error");
		String errorCode = values.getString("error_code");

		// Success requires that neither "error" nor "error_code" is present. An error other than
		// access_denied falls through without finishing here.
		if (error == null && errorCode == null) {
			saveAccessToken(values);
		} else if ("access_denied".equals(error)) {
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity, and the event is still passed on to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void saveAccessToken(Bundle values) {
		String token = values.getString("access_token");
		String expires_in = values.getString("expires_in");
		AccessToken accessToken = new AccessToken(token,"YOUR_WEIBO_APP_SECRET");
		accessToken.setExpiresIn(expires_in);
		Weibo.getInstance().setAccessToken(accessToken);
		// Token, expires_in and the fetch time in milliseconds are all saved as strings in
		// ShareFavors, so expires_in can later be related to when the token was obtained.
		ShareFavors.getInstance().put("sina_token", token);
		ShareFavors.getInstance().put("sina_weibo_expires_in", expires_in);
		ShareFavors.getInstance().put("sina_weibo_get_token_time", System.currentTimeMillis() + "");
		finish();
	}

}
