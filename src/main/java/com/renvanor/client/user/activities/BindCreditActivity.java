/*
 * Binds a credit card: the card number, expiry and CVV2 arrive as intent extras, and the screen
 * collects the holder's name, ID number, phone and an SMS code. Text watchers keep four 0/1 flags
 * that decide when the get-code and commit buttons are enabled. A get-code click sends all card
 * data through RcxClientProtocol; its success stores a request token and code in ShareFavors and
 * starts a 60-second button countdown driven by the handler. Commit needs that stored token, sends
 * it with the typed code to the bind call, and on success posts FinishBindCardPhoto and closes;
 * leaving the screen stops the countdown and blanks the stored token and code.
 */
package com.renvanor.client.user.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bangcle.uihijacksdk.BangcleViewHelper;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.user.beans.BindCardBean;
import com.renvanor.client.user.event.FinishBindCardPhoto;
import com.renvanor.client.utils.SomeLimit;
import com.ypy.eventbus.EventBus;

public class BindCreditActivity extends BaseActivity{

	/**
	 * Seconds left on the get-code button; 0 when a countdown has run out, -1 after one is
	 * cancelled through startCountdown(0). Only a positive value means a countdown is still
	 * running.
	 */
	private int 	countdown;
	private String  pan;
	private String 	name;
	private String 	idCard;
	private String 	expiredDate;
	private String 	cvv2;
	private String 	phone;
	private String 	code;
	private String  nameText;
	private String 	idCardText;
	private String 	phoneText;
	/**
	 * Trimmed copies taken on each click; the length checks in onClicked read these rather than
	 * the edit fields.
	 */
	private String  nameSnapshot;
	private String 	idCardSnapshot;
	private String  phoneSnapshot;
		
	private ShareFavors favors;
	private EditText nameEdit, idCardEdit, phoneEdit,codeEdit ;
	/**
	 * Each flag is 1 when SomeLimit.isNull returns false for its field's text, otherwise 0; the
	 * buttons compare against exactly 1.
	 */
	private int nameValid, idCardValid, phoneValid, codeValid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_credit);
	}

	@Override
	protected void initView() {
		
		favors=ShareFavors.getInstance();
		
		// 绑定信用卡获取手机网关验证码的时候需要使用
		if(getIntent().hasExtra("pan")) {
			// Spaces are stripped so a grouped number such as "1234 5678" is sent as "12345678".
			pan = getIntent().getStringExtra("pan").trim()
					.replaceAll(" ", "");
		}
		if(getIntent().hasExtra("expired_date")) {
			// An expiry typed as "MM/YY" is sent as "MMYY".
			expiredDate = getIntent().getStringExtra("expired_date").replace("/", "");
		}
		if(getIntent().hasExtra("cvv2")) {
			cvv2 = getIntent().getStringExtra("cvv2");
		}
		aQuery.id(R.id.common_text_title).text(getString(R.string.card_bind));
		
		nameEdit = aQuery.id(R.id.id_et_name_bindcredit).getEditText();
		idCardEdit = aQuery.id(R.id.id_et_iscard_bindcredit).getEditText();
		phoneEdit = aQuery.id(R.id.id_et_number_bindcredit).getEditText();
		codeEdit = aQuery.id(R.id.id_et_code_bindcredit).getEditText();
		
		
		// Both buttons start disabled until the watchers see enough input.
		aQuery.id(R.id.id_btn_getcode_bindcredit).enabled(false);
		aQuery.id(R.id.id_btn_commit_bingcredit).enabled(false);
		
		// AQuery binds these clicks by method name, so renaming onClicked or changing its public
		// (View) signature silently breaks all three buttons.
		aQuery.id(R.id.id_btn_getcode_bindcredit).clicked(this, "onClicked");
		aQuery.id(R.id.id_btn_commit_bingcredit).clicked(this, "onClicked");
		aQuery.id(R.id.common_btn_exit).clicked(this, "onClicked");
		
		nameEdit.addTextChangedListener(new TextWatcher() {	
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				nameText = nameEdit.getText().toString();
				if(!SomeLimit.isNull(s.toString())) {
					nameValid = 1;
				} else {
					nameValid  = 0;
					aQuery.id(R.id.id_btn_getcode_bindcredit).enabled(false);
				}
				// Runs after every edit, so typing in any of the three fields while a countdown is
				// running cancels it and re-enables the button.
				refreshGetCodeButton(nameValid, idCardValid, phoneValid, codeValid);
			}
		});
		
		idCardEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				idCardText = idCardEdit.getText().toString();
				if(!SomeLimit.isNull(s.toString())) {
					idCardValid = 1;
				} else {
					idCardValid  = 0;
					aQuery.id(R.id.id_btn_getcode_bindcredit).enabled(false);
				}
				refreshGetCodeButton(nameValid, idCardValid, phoneValid, codeValid);
			}
		});
		
		phoneEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Only the phone value is trimmed here; the emptiness test still uses the
				// untrimmed text, so a field holding just spaces still reports 0 or 1 according to
				// SomeLimit.isNull on those spaces.
				phoneText = phoneEdit.getText().toString().trim();
				if(!SomeLimit.isNull(s.toString())) {
					phoneValid = 1;
				} else {
					phoneValid  = 0;
					aQuery.id(R.id.id_btn_getcode_bindcredit).enabled(false);
				}
				refreshGetCodeButton(nameValid, idCardValid, phoneValid, codeValid);
			}
		});
		
		codeEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				if(!SomeLimit.isNull(s.toString())) {
					codeValid = 1;
				} else {
					codeValid  = 0;
				}
				// The commit button's state is recomputed only here, when the code field changes,
				// from the flags the other watchers left behind.
				if(nameValid == 1 && idCardValid == 1 && phoneValid == 1 && codeValid == 1) {
					aQuery.id(R.id.id_btn_commit_bingcredit).enabled(true);
				} else {
					aQuery.id(R.id.id_btn_commit_bingcredit).enabled(false);
				}
			}
		});
	}
	
	/**
	 * The parameters shadow the fields of the same name; the get-code button depends only on name,
	 * ID and phone, never on the code flag.
	 */
	private void refreshGetCodeButton(int nameValid, int idCardValid, int phoneValid, int codeValid) {
		if(nameValid == 1 && idCardValid == 1 && phoneValid == 1) {
			// Cancels the countdown through the negative branch of the handler. startCountdown
			// first drops any delayed tick that is still queued.
			if(countdown > 0) {
				startCountdown(0);
			}
			aQuery.id(R.id.id_btn_getcode_bindcredit).enabled(true);
		} else {
			aQuery.id(R.id.id_btn_getcode_bindcredit).enabled(false);
		}
	}
	
	@Override
	protected void initData() {
		
	}

	/**
	 * All four fields are read and trimmed on every click, the exit button included, before the
	 * switch picks the action.
	 */
	public void onClicked(View view) {
		
		name = nameEdit.getText().toString().trim();
		idCard = idCardEdit.getText().toString().trim();
		phone = phoneEdit.getText().toString().trim();
		code = codeEdit.getText().toString().trim();
		
		nameSnapshot = name;
		idCardSnapshot = idCard;
		phoneSnapshot = phone;
		
		switch (view.getId()) {
		case R.id.common_btn_exit:
			BindCreditActivity.this.finish();
			overridePendingTransition(0, R.anim.slide_right_out);
			break;
		case R.id.id_btn_getcode_bindcredit:

			// Rejects IDs shorter than 18 characters: 17 characters shows the toast and stops,
			// while 18 or more passes.
			if(idCardSnapshot.length() < 18) {
				Toast.makeText(this, getString(R.string.id_card_num_error), Toast.LENGTH_SHORT).show();
				return;
			} 
			// Same pattern for the phone: at least 11 characters are required.
			if(phoneSnapshot.length() < 11){
				Toast.makeText(this, getString(R.string.phone_num_validate_error), Toast.LENGTH_SHORT).show();
				return;
			}
			requestCheckCode(pan, name, idCard, expiredDate, cvv2, phone);

			break;
		case R.id.id_btn_commit_bingcredit:
			if(idCardSnapshot.length() < 18)
			{
				Toast.makeText(this, getString(R.string.id_card_num_error), Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(phoneSnapshot.length() < 11){
				Toast.makeText(this, getString(R.string.phone_num_validate_error), Toast.LENGTH_SHORT).show();
				return;
			}

			// The token is empty after onDestroy blanks it, so this forces a successful get-code
			// before commit; the token and request code stored by onCheckCodeSuccess are what the
			// bind call sends.
			if("".equals(favors.get("REQUEST_TOKEN"))){
				Toast.makeText(this, getString(R.string.please_get_code), Toast.LENGTH_SHORT).show();
				return;
			}

			bindCredit(pan.trim(), phone, code, favors.get("REQUEST_TOKEN"), favors.get("REQUEST_CODE"));
			
			break;
		}
		
	}
	
	/**
	 * Shows a loading dialog, then hands the card number, phone, SMS code and the stored token and
	 * request code to the bind request; every callback below dismisses that dialog.
	 */
	private void bindCredit(String pan, String phone, String code, String token, String requestCode)
	{
		loadingDialogShow(false);
		RcxClientProtocol.bindCreditFastMoney(aQuery, Object.class,
				pan, phone, code, token, requestCode, new HttpCallBack<Object>() 
				{
					@Override
					public void onSuccess(Object obj) {
						
						loadingDialogDismiss();
						
						Toast.makeText(BindCreditActivity.this, getString(R.string.bind_success), Toast.LENGTH_SHORT).show();
						
						// Other screens listening on the default EventBus are told the bind
						// finished before this one closes.
						EventBus.getDefault().post(new FinishBindCardPhoto());
						BindCreditActivity.this.finish();
						
					}
					
					@Override
					public void taskExcept(String strError, int type) {
						
						loadingDialogDismiss();
						// Non-cancelable, so the user must press the positive button, which also
						// re-enables get-code so a fresh code can be requested after a failed
						// bind.
						final AlertDialog dialog = new AlertDialog.Builder(aQuery.getContext()).setCancelable(false).create();
						BangcleViewHelper.show(dialog);
						Window window = dialog.getWindow();
						window.setContentView(R.layout.dialog_orderfail_layout);
						
						Button btn = (Button)window.findViewById(R.id.positiveButton);
						TextView tips = (TextView) window.findViewById(R.id.tv_order_fail_tips);
						tips.setText(strError);
						btn.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View view) {
								dialog.dismiss();
								aQuery.id(R.id.id_btn_getcode_bindcredit).enabled(true);
								aQuery.id(R.id.id_btn_getcode_bindcredit).textColorId(R.color.white);
							}
						});
					}
					
					// Unlike the get-code failure path, a network error here leaves the get-code
					// button as it was.
					@Override
					public void netExcept(String strError, int type) {
						
						loadingDialogDismiss();
						
						Toast.makeText(BindCreditActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
						
					}
					
					@SuppressWarnings("unchecked")
					@Override
					public void netStatus(boolean isLastPage, boolean isFistPage) {
						
						loadingDialogDismiss();
						
					}
				});
	}
	/**
	 * Sends every card and holder field to request an SMS code; the response bean carries the
	 * token and request code that bindCredit needs later.
	 */
	private void requestCheckCode(String pan, String name, String idCard, String expiredDate, String cvv2, String phone) {
		
		loadingDialogShow(false);
		RcxClientProtocol.getCheckCodeBindCardTask(aQuery, BindCardBean.class,
				pan, name, idCard, expiredDate, cvv2, phone,
				new HttpCallBack() {
			
			@Override
			public void onSuccess(Object obj) {
				
				// 发送识别码
				onCheckCodeSuccess((BindCardBean)obj);
				
			}

			// The button is disabled before startCountdown(60), and the handler then keeps it
			// disabled until the count reaches 0 or is cancelled.
			public void onCheckCodeSuccess(BindCardBean bean) {
				loadingDialogDismiss();
				Toast.makeText(BindCreditActivity.this, getString(R.string.ver_code_send), Toast.LENGTH_SHORT).show();
				aQuery.id(R.id.id_btn_getcode_bindcredit).enabled(false);
				startCountdown(60);
				favors.put("REQUEST_TOKEN", bean.getRequest_token());
				favors.put("REQUEST_CODE", bean.getRequest_code());
			}
			
			@Override
			public void taskExcept(String strError, int type) {
				
				loadingDialogDismiss();
				final AlertDialog dialog = new AlertDialog.Builder(aQuery.getContext()).setCancelable(false).create();
				BangcleViewHelper.show(dialog);
				Window window = dialog.getWindow();
				window.setContentView(R.layout.dialog_orderfail_layout);
				
				Button btn = (Button)window.findViewById(R.id.positiveButton);
				TextView tips = (TextView) window.findViewById(R.id.tv_order_fail_tips);
				tips.setText(strError);
				btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						dialog.dismiss();
						aQuery.id(R.id.id_btn_getcode_bindcredit).enabled(true);
						aQuery.id(R.id.id_btn_getcode_bindcredit).textColorId(R.color.white);
					}
				});
			}
			
			// Re-enables get-code so the user can retry after a network failure.
			@Override
			public void netExcept(String strError, int type) {
				
				loadingDialogDismiss();				
				Toast.makeText(BindCreditActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
				aQuery.id(R.id.id_btn_getcode_bindcredit).enabled(true);
				aQuery.id(R.id.id_btn_getcode_bindcredit).textColorId(R.color.white);
				
			}
			
			@SuppressWarnings("unchecked")
			@Override
			public void netStatus(boolean isLastPage, boolean isFistPage) {
				
				loadingDialogDismiss();
				
				}
		});
	}
	
    
    /**
     * Dropping queued messages first keeps two countdowns from ticking at once. The first message
     * is sent immediately, so startCountdown(60) shows "59s" at once, and startCountdown(0) drives
     * countdown to -1 and restores the button.
     */
    private void startCountdown(int second) {
    	
    	handler.removeCallbacksAndMessages(null);
    	countdown = second;
    	Message startMsg = new Message();
    	startMsg.arg1 = countdown;
		handler.sendMessage(startMsg);
    	
    }
    
    /**
     * Created with the no-argument constructor during construction, so it runs on the activity's
     * main-thread looper and may touch views.
     */
    private Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg){
    		// Each message decrements once: 60 becomes 59, a tick is queued 1000 ms later and
    		// "59s" is shown, and so on until 1 becomes 0 and the button text and state are
    		// restored.
    		countdown -= 1;
    		if (countdown == 0) {
    			aQuery.id(R.id.id_btn_getcode_bindcredit).enabled(true);
    			aQuery.id(R.id.id_btn_getcode_bindcredit).textColorId(R.color.white);
    			aQuery.id(R.id.id_btn_getcode_bindcredit).text(R.string.btn_get_code);
    		} else if (countdown < 0) {
    			aQuery.id(R.id.id_btn_getcode_bindcredit).text(R.string.btn_get_code).enabled(true).textColorId(R.color.white);
    		} else {
    			Message timer = new Message();
        		handler.sendMessageDelayed(timer, 1000);	
        		aQuery.id(R.id.id_btn_getcode_bindcredit).text(countdown+"s").enabled(false).textColorId(R.color.white_40);
    		}
    		super.handleMessage(msg);
    	}
    }; 	
    
    @Override
    protected void onDestroy() {
    	
    	super.onDestroy();
    	// Clearing queued ticks stops the handler from updating views of a destroyed activity;
    	// blanking the token and code makes a later visit request a new code before commit.
    	handler.removeCallbacksAndMessages(null);
    	//退出当前页面清除数据
    	favors.put("REQUEST_TOKEN", "");
		favors.put("REQUEST_CODE", "");
    	
    }
}
