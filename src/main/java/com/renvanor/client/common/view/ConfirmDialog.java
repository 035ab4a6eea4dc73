/*
 * Confirmation dialog that builds its views inside every constructor, so the setters work right
 * after construction. An empty title hides the title view and pads the message instead. A pre-draw
 * listener caps the content area at half the display height once. Both buttons dismiss the dialog
 * until setPositiveBtn or setNegativeBtn replaces their listeners. The hide methods also hide the
 * divider between the buttons.
 */
package com.renvanor.client.common.view;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvanor.client.R;

public class ConfirmDialog extends Dialog
{
	private TextView titleView;
	private TextView contentText;
	private Button confirmButton;
	private Button cancelButton;
	private String title = "";
	private String message = "";
	private LinearLayout contentLayout;
	private boolean layoutAdjusted;
	private View dividerLine;
	Context context;

	public ConfirmDialog(Context context)
	{
		super(context, R.style.Dialog);
		initViews();
	}

	public ConfirmDialog(Context context, int theme)
	{
		super(context, R.style.Dialog);
		initViews();
	}

	//消息
	public ConfirmDialog(Context context, String message)
	{
		super(context, R.style.Dialog);
		// Fields must be assigned before initViews, which reads title and message while building
		// the views.
		this.message = message;
		layoutAdjusted = false;
		initViews();
	}

	//标题和消息
	public ConfirmDialog(Context context, String title, String message)
	{
		super(context, R.style.Dialog);
		this.message = message;
		this.title = title;
		this.context = context;
		layoutAdjusted = false;
		initViews();
	}

	private void initViews()
	{
		setContentView(R.layout.common_dialog);
		titleView = (TextView)findViewById(R.id.confirm_dialog_title);
		contentText = (TextView)findViewById(R.id.confirm_dialog_content);
		// title defaults to the empty string, so the constructors without a title always hide it.
		// A null title passed to the three-argument constructor would throw here.
		if (title.equals("")){
			titleView.setVisibility(View.GONE);
			contentText.setPadding(0, 40, 0, 40);
			contentText.setTextColor(getContext().getResources().getColor(R.color.text_black));
		}else{
			titleView.setText(title);
		}
		contentLayout = (LinearLayout)findViewById(R.id.ll_con);
		contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
		contentLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
		{
			public boolean onPreDraw()
			{
				// The flag limits the height check to the first pre-draw pass. The listener stays
				// registered and returns true so each draw proceeds.
				if (!ConfirmDialog.this.layoutAdjusted)
				{
					WindowManager wm = (WindowManager)ConfirmDialog.this.getContext().getSystemService("window");
					int height = wm.getDefaultDisplay().getHeight();
					// For example, on a 1920-pixel display, content measured at 1100 is capped to
					// 960.
					if (ConfirmDialog.this.contentLayout.getMeasuredHeight() > height / 2)
					{
						ViewGroup.LayoutParams params = ConfirmDialog.this.contentLayout
								.getLayoutParams();
						params.height = (height / 2);
						ConfirmDialog.this.contentLayout.setLayoutParams(params);
					}
					ConfirmDialog.this.layoutAdjusted = true;
				}
				return true;
			}
		});
		confirmButton = ((Button)findViewById(R.id.confirm_dialog_confirm));
		cancelButton = ((Button)findViewById(R.id.confirm_dialog_cancel));
		// setMessage later changes only this view's text and leaves the message field as it is.
		contentText.setText(this.message);
		dividerLine = findViewById(R.id.confirm_dialog_line);
		// The default handlers only dismiss. Listeners passed to setPositiveBtn or setNegativeBtn
		// replace them, so they must dismiss the dialog themselves if that is wanted.
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                dismiss();
			}
		});
        cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                dismiss();
			}
		});
	}

	public void setMessage(String value)
	{
		this.contentText.setText(value);
	}

	public void setPositiveBtn(String name, View.OnClickListener listener)
	{
		this.confirmButton.setText(name);
		this.confirmButton.setOnClickListener(listener);
	}

	public void setNegativeBtn(String name, View.OnClickListener listener)
	{
		this.cancelButton.setText(name);
		this.cancelButton.setOnClickListener(listener);
	}

	public void setNegativeBtnText(String name)
	{
		this.cancelButton.setText(name);
	}

	/**
	 * The text is still applied even though the button and the divider are hidden right after.
	 */
	public void hideCanclBtn(String name)
	{
		this.cancelButton.setText(name);
		this.cancelButton.setVisibility(View.GONE);
		this.dividerLine.setVisibility(View.GONE);
	}
	public void hideCanclBtn()
	{
		this.cancelButton.setVisibility(View.GONE);
		this.dividerLine.setVisibility(View.GONE);
	}
	/**
	 * Hiding either button also hides the shared divider, so the remaining button stands alone.
	 */
	public void hidePositiveBtn()
	{
		this.confirmButton.setVisibility(View.GONE);
		this.dividerLine.setVisibility(View.GONE);
	}
}
