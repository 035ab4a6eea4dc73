/*
 * Dialog subclass whose only work is done in its constructor.
 */
package com.renvanor.client.common.view;

import android.content.Context;

import com.renvanor.client.R;

/**
 * 无标题、透明背景的浮层对话框，内容由调用方 setContentView 提供；点击外部关闭
 */
public class BaseDialog extends android.app.Dialog {

	public BaseDialog(Context context) {
		// The style is fixed here, so this constructor gives callers no way to choose another
		// theme.
		super(context, R.style.Dialog);
		setCanceledOnTouchOutside(true);
	}
}
