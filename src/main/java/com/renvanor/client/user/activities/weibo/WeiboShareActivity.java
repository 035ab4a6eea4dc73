/*
 * Lets the user edit and post a Sina Weibo message, optionally with a picture taken from a
 * drawable resource named in the intent. initData reads the intent and, when sinaWeibo.Authorize
 * returns true, fetches prefill text from the server, keyed by the order id or by "1". A result
 * arriving in onActivityResult with request code MESSAGE_DONE repeats that fetch if Weibo is
 * available, and otherwise closes. Send uses requestForSend1 when an image file exists and
 * requestForSend2 for text only. ShareRequestListener posts each outcome to messageHandler, which
 * dismisses the loading dialog and shows toasts. errorCode is the state passed from the listener
 * to the handler.
 */
package com.renvanor.client.user.activities.weibo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.FileUtils;
import com.renvanor.client.user.beans.ShareMsgDto;
import com.renvanor.client.user.utils.sinalibs.AsyncWeiboRunner;
import com.renvanor.client.user.utils.sinalibs.SinaWeibo;
import com.renvanor.client.user.utils.sinalibs.WeiboException;
import com.renvanor.client.utils.SomeLimit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 新浪微博分享
 */
public class WeiboShareActivity extends BaseActivity implements View.OnClickListener  {

	private EditText inputText;
	private Context activityContext;
	
	private SinaWeibo sinaWeibo = SinaWeibo.getInstance();
	private Button sendButton;
	private Button cancelButton;
	private ImageView sharePicView;
	
	/**
	 * shareMsgText holds the server's prefill text, and shareContent holds the trimmed text that
	 * is actually sent. prefixText, primaryBody, alternateBody and suffixText are read only by the
	 * MESSAGE_DIALOG and MESSAGE_SHORT_DONE cases of messageHandler.
	 */
	private String shareMsgText = "";//默认文字
	private String shareContent = "";//输入框的文字
	private String primaryBody = "";
	private String prefixText = "";//短链前面的文字
	private String suffixText = "";
	private String alternateBody = "";
	/**
	 * Defaults to "", so sendShare's existence check fails and a plain text post is made unless a
	 * path is assigned.
	 */
	private String imagePath = "";
	/**
	 * Written by ShareRequestListener just before it posts MESSAGE_FAILED, then read by
	 * messageHandler to choose the toast.
	 */
	private int errorCode = 0;
	
	private int sharePicResId = 0;
	private boolean sharingWithPic = false;
	private String shareOrderId;
	
	public final static int MESSAGE_DIALOG = 1;
	public final static int MESSAGE_SHORT_DONE = 2;
	/**
	 * Serves twice: as the request code checked in onActivityResult, and as the handler message
	 * for a successful post.
	 */
	public final static int MESSAGE_DONE = 22222;
	public final static int MESSAGE_FAILED = 333333;
	public final static int MAX_TEXT_SIZE = 140;
	
	public final static int MESSAGE = 11111;//message信息
	public final static String SHARED_PIC_ACTION = "com.renvanor.client.share.wbWithPic";
	public final static String SHARED_PIC_EXTRA = "wbWithPic";
	public final static String SHARED_ORDER_EXTRA = "WB_ORDER";
	
	public final static String SHARE_IMG_PATH = "share_img_path";
	public final static String SHARE_CONTENT = "share_content";
	
	public final static String SHARE_CONTENT_BACK = "share_content_back";
	public final static String SHARE_URL = "share_content_url";
	public final static String SHARE_CONTENT_FORWARD = "share_content_forward";
	public final static int REPEAT_CONTENT1 = 20017;// 微博内容重复
	public final static int REPEAT_CONTENT2 = 20019;// 微博内容重复
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touches outside the window do not finish this activity.
		setFinishOnTouchOutside(false);
		setContentView(R.layout.weibo_share_layout);
		activityContext = this;
	}

	@Override
	protected void initView() {
		findViews();
		setListeners();
	}

	@Override
	protected void initData() {
		// Despite its name, this reads the picture intent and loads the prefill text. It uses
		// sharePicView and inputText, so findViews must already have run.
		releaseLoadingDialog();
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
	 * 读取分享图片参数，已授权时加载分享文字
	 */
	private void releaseLoadingDialog() {
		Intent intent = getIntent();
		// All three conditions must hold for picture mode. A missing extra means text mode with
		// the picture hidden.
		if (SHARED_PIC_ACTION.equals(intent.getAction()) && intent.hasExtra(SHARED_PIC_EXTRA) && intent.hasExtra(SHARED_ORDER_EXTRA)) {
			sharePicResId = intent.getIntExtra(SHARED_PIC_EXTRA, -1);
			shareOrderId = intent.getStringExtra(SHARED_ORDER_EXTRA);
			if (sharePicResId == -1) {
				// A resource id of -1 returns early. sharingWithPic keeps its previous value, the
				// picture's visibility is left untouched, and no prefill text is fetched.
				return;
			}
			sharingWithPic = true;
			sharePicView.setBackgroundResource(sharePicResId);
			sharePicView.setVisibility(View.VISIBLE);
		}
		else {
			sharingWithPic = false;
			sharePicView.setVisibility(View.GONE);
		}
		
		// The prefill text is fetched only when Authorize returns true; otherwise this method
		// loads no text.
		if (sinaWeibo.Authorize(this)) {
			loadingDialogShow(false);
			if (sharingWithPic) {
				// Picture mode asks the server for the text tied to shareOrderId. Text mode below
				// uses the fixed key "1".
				RcxClientProtocol.getShareResultTask(aQuery, ShareMsgDto.class, shareOrderId, new HttpCallBack() {

					@Override
					public void onSuccess(Object o) {
						ShareMsgDto orderDto = (ShareMsgDto) o;
						showShareMsgText(orderDto);
					}
					
					public void showShareMsgText(ShareMsgDto o) {
						String msg = o.getMsg().toString();
						inputText.setText(msg);
						// Placing the selection at the text length moves the cursor to the end of
						// the loaded message.
						inputText.setSelection(inputText.getText().length());
						loadingDialogDismiss();
					}
					
					@Override
					public void taskExcept(String msg, int code) {
						loadingDialogDismiss();
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void netExcept(String msg, int code) {
						loadingDialogDismiss();
						Toast.makeText(getApplicationContext(), getString(R.string.net_error), Toast.LENGTH_SHORT).show();
					}

					@Override
					public void netStatus(boolean status, boolean isWifi) {
						
					}
					
				});
			}
			else {
				RcxClientProtocol.getShareResultTask(aQuery, ShareMsgDto.class, "1", new HttpCallBack() {

					@Override
					public void onSuccess(Object o) {
						ShareMsgDto orderDto = (ShareMsgDto) o;
						showLoadedShareText(orderDto);
					}
					
					public void showLoadedShareText(ShareMsgDto o) {
						// A text-mode success forces picture mode off again, even if it had been
						// set.
						sharingWithPic = false;
						sharePicView.setVisibility(View.GONE);
						shareMsgText = o.getMsg();
						inputText.setText(shareMsgText);
						inputText.setSelection(inputText.getText().length());
						loadingDialogDismiss();
					}
					
					@Override
					public void taskExcept(String msg, int code) {
						// On failure the box keeps its current text, and the hint prompts the user
						// to type something.
						inputText.setHint(getString(R.string.edit_share_content));
						Toast.makeText(WeiboShareActivity.this, msg, Toast.LENGTH_SHORT).show();
						loadingDialogDismiss();
					}

					@Override
					public void netExcept(String msg, int code) {
						inputText.setHint(getString(R.string.edit_share_content));
						Toast.makeText(WeiboShareActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
						loadingDialogDismiss();
					}

					@Override
					public void netStatus(boolean status, boolean isWifi) {
						
					}
					
				});
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_cancel:
			finish();
			break;
		case R.id.weibo_share_btn:
			// Connectivity is checked before the input is read, so an offline tap only shows a
			// toast.
			if (!isOnline(getApplicationContext())) {
				Toast.makeText(activityContext, getResources().getString(R.string.net_error),
						Toast.LENGTH_SHORT).show();
			} else {//发送分享内容
				shareContent = inputText.getText().toString().trim();
				// Text that SomeLimit.isNull rejects after trimming is not sent, and a prompt is
				// shown instead.
				if (SomeLimit.isNull(shareContent)) {
					Toast.makeText(this, getString(R.string.edit_share_content), Toast.LENGTH_SHORT).show();
				}
				else {
					// The dialog opened here is dismissed by messageHandler once the listener
					// reports MESSAGE_DONE or MESSAGE_FAILED.
					loadingDialogShow(false);
					if (!sharingWithPic) {
						sendShare();
					}
					else {
						Resources r = getResources();
						sendPicFromResource(r, sharePicResId);
					}
				}
			}
			break;
		}
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == MESSAGE_DONE) {
			// After authorization returns, the text is reloaded only if Weibo reports itself
			// available; otherwise the activity closes.
			boolean result = sinaWeibo.isWeiboAvailable();
			if (result) {
				loadingDialogShow(false);
				if (sharingWithPic) {
					RcxClientProtocol.getShareResultTask(aQuery, ShareMsgDto.class, shareOrderId, new HttpCallBack() {

						@Override
						public void onSuccess(Object o) {
							ShareMsgDto orderDto = (ShareMsgDto) o;
							showShareMsgText(orderDto);
						}
						
						public void showShareMsgText(ShareMsgDto o) {
							String msg = o.getMsg().toString();
							inputText.setText(msg);
							inputText.setSelection(inputText.getText().length());
							loadingDialogDismiss();
						}
						
						@Override
						public void taskExcept(String msg, int code) {
							loadingDialogDismiss();
							Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
						}

						@Override
						public void netExcept(String msg, int code) {
							loadingDialogDismiss();
							Toast.makeText(getApplicationContext(), getString(R.string.net_error), Toast.LENGTH_SHORT).show();
						}

						@Override
						public void netStatus(boolean status, boolean isWifi) {
							
						}
						
					});
				}
				else {
					RcxClientProtocol.getShareResultTask(aQuery, ShareMsgDto.class, "1", new HttpCallBack() {

						@Override
						public void onSuccess(Object o) {
							ShareMsgDto orderDto = (ShareMsgDto) o;
							showLoadedShareText(orderDto);
						}
						
						public void showLoadedShareText(ShareMsgDto o) {
							sharingWithPic = false;
							sharePicView.setVisibility(View.GONE);
							shareMsgText = o.getMsg();
							inputText.setText(shareMsgText);
							inputText.setSelection(inputText.getText().length());
							loadingDialogDismiss();
						}
						
						@Override
						public void taskExcept(String msg, int code) {
							inputText.setHint(getString(R.string.edit_share_content));
							Toast.makeText(WeiboShareActivity.this, msg, Toast.LENGTH_SHORT).show();
							loadingDialogDismiss();
						}

						@Override
						public void netExcept(String msg, int code) {
							inputText.setHint(getString(R.string.edit_share_content));
							Toast.makeText(WeiboShareActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
							loadingDialogDismiss();
						}

						@Override
						public void netStatus(boolean status, boolean isWifi) {
							
						}
						
					});
				}
	        } else {
	        	finish();
	        }
		}
    }
	
	/*
	 * 发送分享内容
	 */
	private void sendShare() {
		// With the default imagePath "", new File("").exists() is false, so the text-only request
		// is sent. A file that exists but does not decode as an image also falls back to text.
		if (imagePath != null && new File(imagePath).exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
			if (bitmap != null) {
				sinaWeibo.requestForSend1(activityContext, imagePath, shareContent,
						null, null, new ShareRequestListener());
			}else {
				sinaWeibo.requestForSend2(activityContext, shareContent, null, null,
						new ShareRequestListener());
			}
		} else {
			sinaWeibo.requestForSend2(activityContext, shareContent, null, null,
					new ShareRequestListener());
		}
	}
	
	/**
	 * Falls back step by step: if the drawable cannot be decoded, or cannot be written to a file,
	 * the post goes out as text only. When r is null, no request is sent.
	 */
	private void sendPicFromResource(Resources r, int drawableResId) {
		if (r != null) {
			Bitmap pickedBitmap = BitmapFactory.decodeResource(r, drawableResId);
			if (pickedBitmap == null) {
				sinaWeibo.requestForSend2(activityContext, shareContent, null, null, new ShareRequestListener());
			}
			else {
				String bmPath = saveBitmapToTemp(pickedBitmap);
				if (bmPath == null) {
					sinaWeibo.requestForSend2(activityContext, shareContent, null, null, new ShareRequestListener());
				}
				else {
					sinaWeibo.requestForSend1(activityContext, bmPath, shareContent, null, null, new ShareRequestListener());
				}
			}
		}
	}
	
	/**
	 * Writes the image to external storage as aacar/temp.png, deleting any earlier file first so
	 * each share reuses the same file. Returns null when storage is unavailable or the write
	 * throws IOException.
	 */
	private String saveBitmapToTemp(Bitmap bm) {
		String path = null;
		if (FileUtils.isExternalStorageAvail()) {//检测是否挂载
			File root = Environment.getExternalStorageDirectory();// 获得当前外部存储设备的目录
			File tempImage = new File(root, "aacar");
			tempImage.mkdirs();// 创建文件夹
			tempImage = new File(tempImage, "temp.png");
			if (tempImage.exists()) {
				tempImage.delete();
			}
			try {
				// 创建文件输出流
				FileOutputStream out = new FileOutputStream(tempImage);
				// The finally block closes the stream even if compress or flush throws. The
				// quality value 100 has no effect for lossless PNG.
				try {
					// 写入文件
					bm.compress(Bitmap.CompressFormat.PNG, 100, out);
					// 执行写入
					out.flush();
				} finally {
					// 关闭创建的流对象
					out.close();
				}
				// The path is assigned only after the write and close both succeed, so a failed
				// write leaves it null.
				path = tempImage.getAbsolutePath();// 获取到创建好的的这个文件的绝对路径
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return path;
	}
	
	// 内部类：分享事件监听器
	class ShareRequestListener implements AsyncWeiboRunner.RequestListener {

		// 成功返回
		@Override
		public void onComplete(String response) {
			// The response body is ignored, and any completion counts as success.
			messageHandler.sendEmptyMessage(MESSAGE_DONE);
		}

		// 网络异常
		@Override
		public void onIOException(IOException e) {
			// Resetting to 0 stops a Weibo code left from an earlier failure from triggering the
			// repeat-content toast for a network error.
			errorCode = 0;
			messageHandler.sendEmptyMessage(MESSAGE_FAILED);
		}

		// 服务器返回错误
		@Override
		public void onError(WeiboException error) {
			// Example: a status of 20017 or 20019 makes the handler show the repeat-content
			// message instead of the generic failure.
			errorCode = error.getStatusCode();
			messageHandler.sendEmptyMessage(MESSAGE_FAILED);
		}
	}
	
	/**
	 * Created while the activity is being constructed, so it handles messages on that thread's
	 * looper, where updating views is allowed.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_SHORT_DONE:
				// The two cases differ only in using alternateBody instead of primaryBody. With
				// every part still at its default "", the box becomes a single space.
				inputText.setText(prefixText + alternateBody + suffixText + " ");
				inputText.setSelection(inputText.getText().length());
				loadingDialogDismiss();
				break;
			case MESSAGE_DIALOG:
				inputText.setText(prefixText + primaryBody + suffixText + " ");
				inputText.setSelection(inputText.getText().length());
				loadingDialogDismiss();
				break;
			case MESSAGE_DONE:
				loadingDialogDismiss();
				Toast.makeText(activityContext, getResources().getString(R.string.wei_bo_share_success),Toast.LENGTH_SHORT).show();
				finish();
				break;
			case MESSAGE_FAILED:
				loadingDialogDismiss();
				// Both duplicate-content codes share one message. Any other code, including 0 from
				// an IO error, gets the generic failure toast.
				if (errorCode == REPEAT_CONTENT1
						|| errorCode == REPEAT_CONTENT2) {
					Toast.makeText(activityContext,
							getResources().getString(R.string.wei_bo_share_repeat_content), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activityContext, getResources().getString(R.string.wei_bo_share_failed),Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	
	protected void findViews() {
		sendButton = (Button) findViewById(R.id.weibo_share_btn);
		cancelButton = (Button) findViewById(R.id.send_cancel);
		inputText = (EditText) findViewById(R.id.edit_text);
		sharePicView = (ImageView) findViewById(R.id.iv_share_pic);
	}
	
	protected void setListeners() {
		sendButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	
	/**
	 * Returns true only when an active network exists and reports itself connected. It is static,
	 * so no activity instance is needed to call it.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return (networkInfo != null && networkInfo.isConnected());
	}
	
}
