/*
 * Custom alert dialog with a Builder. The Builder collects the title, message, button texts, their
 * listeners and a cancelable flag. create then inflates a layout, fills its views, binds both
 * buttons through bindButton and applies the flag. The values are copied into the views at create,
 * so changing the Builder afterwards does not alter a dialog already built.
 */
package com.renvanor.client.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvanor.client.R;

/**
 * 通用提示框：标题、内容、确定与取消按钮
 */
public class MainAlertDialog extends android.app.Dialog {

	public MainAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Collects the texts and listeners that create() applies. A button whose text stays null is
	 * hidden.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private OnClickListener positiveListener;
		private String negativeText;
		private OnClickListener negativeListener;
		/**
		 * Defaults to false, so the dialog ignores the back key unless setCancelable(true) is
		 * called.
		 */
		private boolean cancelable;

		public Builder(Context context){
			this.context = context;
		}

		public Builder setMessage(String message){
			this.message = message;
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

		public Builder setCancelable(boolean cancelable){
			this.cancelable = cancelable;
			return this;
		}

		public Builder setPositiveButton(int positiveButton, OnClickListener listener){
			return setPositiveButton((String) context.getText(positiveButton), listener);
		}

		public Builder setPositiveButton(String positiveButton, OnClickListener listener){
			this.positiveText = positiveButton;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButton, OnClickListener listener){
			return setNegativeButton((String) context.getText(negativeButton), listener);
		}

		public Builder setNegativeButton(String negativeButton, OnClickListener listener){
			this.negativeText = negativeButton;
			this.negativeListener = listener;
			return this;
		}

		/**
		 * Create the dialog with the default layout.
		 */
		public MainAlertDialog create(){
			return create(R.layout.call_customer_dialog);
		}

		/**
		 * Create the dialog with the given layout. It must hold title, message, positiveButton
		 * and negativeButton.
		 */
		@SuppressLint("InflateParams")
		public MainAlertDialog create(int layoutRes){
			// The theme is always R.style.Dialog here; only the public constructor accepts another
			// one.
			final MainAlertDialog dialog = new MainAlertDialog(context, R.style.Dialog);
			// Inflated without a parent, so the root's layout attributes are ignored.
			View layout = LayoutInflater.from(context).inflate(layoutRes, null);
			TextView titleView = (TextView) layout.findViewById(R.id.title);
			titleView.setText(title);
			// Both a null and an empty title hide the title view.
			titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
			((TextView) layout.findViewById(R.id.message)).setText(message);
			// Each button is bound with its DialogInterface constant, so one shared listener can
			// tell the buttons apart by its which argument.
			bindButton(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveText,
					positiveListener, DialogInterface.BUTTON_POSITIVE);
			bindButton(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeText,
					negativeListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			dialog.setCancelable(cancelable);
			return dialog;
		}

		private void bindButton(final MainAlertDialog dialog, Button button, String text,
				final OnClickListener listener, final int which){
			// Only null hides a button; an empty string still shows an empty button. A shown
			// button with a null listener does nothing on click.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			if (listener != null) {
				// Clicking never dismisses the dialog on its own; the listener must call dismiss
				// on the dialog it receives.
				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The listener gets this dialog and the button constant, for example
						// BUTTON_POSITIVE for the positive button.
						listener.onClick(dialog, which);
					}
				});
			}
		}
	}
}
