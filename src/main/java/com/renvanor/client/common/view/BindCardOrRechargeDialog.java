package com.renvanor.client.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvanor.client.R;

/**
 * 绑卡或充值的弹出框
 */
public class BindCardOrRechargeDialog extends android.app.Dialog {

	/**
	 * The window is forced to the full screen width and height, whatever the theme sets.
	 */
	public BindCardOrRechargeDialog( Context context,
            int theme) {
		
	super(context, theme);
	Window window = getWindow();
    WindowManager.LayoutParams d = window.getAttributes();// 获取对话框当前的参数值
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    d.width = (int) (dm.widthPixels * 1); // 宽度设置为屏幕宽度
    d.height = (int) (dm.heightPixels * 1); // 高度设置为屏幕高度
    window.setAttributes(d);

	}

	/**
	 * Collects the texts, listeners and views that create() applies. A button whose text stays
	 * null is hidden. Nothing is applied until create() runs.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText1;
		private OnClickListener positiveListener1;
		private String positiveText2;
		private OnClickListener positiveListener2;
		private String negativeText;
		private OnClickListener negativeListener;
		private View contentView;
		private boolean cancelable;

		public Builder(Context context){
			this.context = context;
		}

		/**
		 * Set the message.
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message){
			this.message = message;
			return this;
		}
		
		/**
		 * Set the message.
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(int message){
			// The resource must be a plain string. A styled resource gives a CharSequence that is
			// not a String, and this cast throws ClassCastException. The other int overloads
			// behave the same way.
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setTitle(int title){
			this.title = (String) context.getText(title);
			return this;
		}
		
		public Builder setTitle(String title){
			this.title = title;
			return this;
		}
		
		public Builder setContentView(View contentView){
			this.contentView = contentView;
			return this;
		}
		
		/**
		 * The default is false, so the dialog is not cancelable unless this is called with true.
		 */
		public Builder setCancelable(boolean cancelable){
			this.cancelable = cancelable;
			return this;
		}

		/**
		 * Set the positive button.
		 * @param positiveButton
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton1(int positiveButton, OnClickListener listener){
			this.positiveText1 = (String) context.getText(positiveButton);
			this.positiveListener1 = listener;

			return this;
		}
		
		/**
		 * Set the positive button.
		 * @param positiveButton
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton1(String positiveButton, OnClickListener listener){
			this.positiveText1 = positiveButton;
			this.positiveListener1 = listener;

			return this;
		}

	
		/**
		 * Set the positive button.
		 * @param positiveButton
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton2(int positiveButton, OnClickListener listener){
			this.positiveText2 = (String) context.getText(positiveButton);
			this.positiveListener2 = listener;

			return this;
		}
		
		/**
		 * Set the positive button.
		 * @param positiveButton
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton2(String positiveButton, OnClickListener listener){
			this.positiveText2 = positiveButton;
			this.positiveListener2 = listener;

			return this;
		}

		/**
		 * Set the negative button.
		 * @param nagativeButton
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(int nagativeButton, OnClickListener listener){
			this.negativeText = (String) context.getText(nagativeButton);
			this.negativeListener = listener;

			return this;
		}
		
		public Builder setNegativeButton(String nagativeButton, OnClickListener listener){
			this.negativeText = nagativeButton;
			this.negativeListener = listener;

			return this;
		}


		/**
		 * Create a dialog with the specified arguments.
		 * @return
		 */
		@SuppressLint("InflateParams")
		public BindCardOrRechargeDialog create(){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// get the layout inflater
			final BindCardOrRechargeDialog dialog = new BindCardOrRechargeDialog(context, R.style.Dialog);// Init the dialog
			View layout = inflater.inflate(R.layout.bind_card_or_recharge_layout, null);// Inflating the layout
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));// add the inflating layout to content view
			((TextView) layout.findViewById(R.id.title)).setText(title);// add the title
			// Set the positive button if setting
			if(positiveText1 != null){
				((Button) layout.findViewById(R.id.positiveButton1)).setText(positiveText1);// add the text
				// the listener
				if(positiveListener1 != null){
					((Button) layout.findViewById(R.id.positiveButton1)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Both positive buttons report BUTTON_POSITIVE, so callers can tell
							// them apart only by giving each its own listener.
							positiveListener1.onClick(dialog, DialogInterface.BUTTON_POSITIVE);// set the listener
						}
					});
				}
			}else {
				// we set the layout gone
				layout.findViewById(R.id.positiveButton1).setVisibility(View.GONE);
			}
			

			// Set the positive button if setting
			if(positiveText2 != null){
				((Button) layout.findViewById(R.id.positiveButton2)).setText(positiveText2);// add the text
				// the listener
				if(positiveListener2 != null){
					((Button) layout.findViewById(R.id.positiveButton2)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							positiveListener2.onClick(dialog, DialogInterface.BUTTON_POSITIVE);// set the listener
						}
					});
				}
			}else {
				// we set the layout gone
				layout.findViewById(R.id.positiveButton2).setVisibility(View.GONE);
			}
			
			// Set the negative button if setting
			if(negativeText != null){
				((Button) layout.findViewById(R.id.negativeButton)).setText(negativeText);// add the text
				// the listener
				if(negativeListener != null){
					((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);// set the listener
						}
					});
				}
				
			}else {
				// we Set the layout gone
				layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}
			// message wins over contentView. The custom view replaces the content only when
			// message is null. When both are null, the layout's default content stays.
			if (message != null) {
				((TextView) layout.findViewById(R.id.message)).setText(message);// add the message
			} else if (contentView != null) {
				((LinearLayout) layout.findViewById(R.id.content)).removeAllViews(); 
				((LinearLayout) layout.findViewById(R.id.content)).addView(contentView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)); // 添加自定义视图  
				
			}
			
			dialog.setContentView(layout);// add the layout
			dialog.setCancelable(cancelable);
			return dialog;// get the dialog
		}
		
	}
}
