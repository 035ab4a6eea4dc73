/*
 * A share chooser dialog with four rows. A tap reports the row's view id to an optional
 * DialogItemClickListener and then closes the dialog. The hideSms flag, fixed at construction,
 * hides the SMS row in onCreate. The listener can be set at any time before a tap.
 */
package com.renvanor.client.user.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.renvanor.client.R;

public class UserShareDialog extends AlertDialog implements View.OnClickListener {
	DialogItemClickListener itemClickListener;
	private boolean hideSms=false;

	public interface DialogItemClickListener{
		public void onDialogItemClick(int id);
	}

	public UserShareDialog(Context context) {
		super(context);
		hideSms=false;
	}

	/**
	 * This constructor and the three-argument one leave hideSms at its default of false.
	 */
	protected UserShareDialog(Context context, int theme) {
		super(context, theme);
	}


	public UserShareDialog(Context context,boolean hideSms){
		super(context);
		this.hideSms=hideSms;
	}

	protected UserShareDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public void setDialogItemClickListener(DialogItemClickListener itemClickListener){
		this.itemClickListener=itemClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_share_dialog);
		findViewById(R.id.ll_wei_bo).setOnClickListener(this);
		findViewById(R.id.ll_wei_xin).setOnClickListener(this);
		findViewById(R.id.ll_wei_xin_friend_circle).setOnClickListener(this);
		findViewById(R.id.ll_sms).setOnClickListener(this);
		// The SMS row still gets the click listener, but GONE removes it from the layout, so it
		// cannot be tapped.
		if (hideSms){
			findViewById(R.id.ll_sms).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The listener receives the same resource id that was clicked, so callers switch on these
		// R.id values.
		switch(v.getId()) {
			case R.id.ll_wei_xin:
				if(itemClickListener!=null){
					itemClickListener.onDialogItemClick(R.id.ll_wei_xin);
				}
				break;
			case  R.id.ll_wei_xin_friend_circle:
				if(itemClickListener!=null){
					itemClickListener.onDialogItemClick(R.id.ll_wei_xin_friend_circle);
				}
				break;
			case R.id.ll_wei_bo:
				if(itemClickListener!=null){
					itemClickListener.onDialogItemClick(R.id.ll_wei_bo);
				}
				break;
			case R.id.ll_sms:
				if(itemClickListener!=null){
					itemClickListener.onDialogItemClick(R.id.ll_sms);
				}
				break;
		}
		// Dismissal runs for every click, including when no listener is set.
		dismiss();
	}
}
