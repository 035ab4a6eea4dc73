/*
 * A dialog with two clickable rows, top and bottom, each showing caller-supplied text and running
 * a caller-supplied click listener. Only the five-argument constructor applies the Dialog style
 * and calls initViews, which inflates the layout and binds the texts and listeners. The
 * context-only constructor sets no content view.
 */
package com.renvanor.client.user.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvanor.client.R;

public class UserInfoDialog extends Dialog {
	private TextView topTextView;
	private TextView bottomTextView;
	private RelativeLayout topLayout,bottomLayout;
	View.OnClickListener topClickListener,bottomClickListener=null;
	String topText="",bottomText="";

	public UserInfoDialog(Context context) {
		super(context);
	}

	public UserInfoDialog(Context context,String topText,String bottomText,android.view.View.OnClickListener topClickListener,
			android.view.View.OnClickListener bottomClickListener) {
		super(context, R.style.Dialog);
		this.topText=topText;
		this.bottomText=bottomText;
		this.topClickListener=topClickListener;
		this.bottomClickListener=bottomClickListener;
		initViews();
	}
	private void initViews(){
		setContentView(R.layout.user_dialog);
		topTextView=(TextView)this.findViewById(R.id.tv_top);
		bottomTextView=(TextView)this.findViewById(R.id.tv_bottom);
		
		topLayout=(RelativeLayout)this.findViewById(R.id.layout_top);
		bottomLayout=(RelativeLayout)this.findViewById(R.id.layout_bottom);
		
		topTextView.setText(topText);
		bottomTextView.setText(bottomText);

		// The listeners are set on the RelativeLayout rows, so a tap anywhere in a row triggers
		// them.
		topLayout.setOnClickListener(topClickListener);
		bottomLayout.setOnClickListener(bottomClickListener);
	}

}
