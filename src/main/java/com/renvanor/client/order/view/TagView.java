/*
 * A ToggleButton used as one tag, whose checking can be switched off. While checkEnable is false,
 * every setChecked call, including those from taps, is ignored and the button stays unchecked.
 */
package com.renvanor.client.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.renvanor.client.R;

/**
 * 标签控件
 */
public class TagView extends ToggleButton {

    private boolean checkEnable = true;

    public TagView(Context context) {
        super(context);
        init();
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Null on and off texts keep toggling from replacing the label set with setText.
        setTextOn(null);
        setTextOff(null);
        setText("");
        setBackgroundResource(R.drawable.tag_bg);
    }

    /**
     * Clears the check through super because the override below drops calls once the flag is
     * false.
     */
    public void setCheckEnable(boolean flag) {
        checkEnable = flag;
        if (!checkEnable)
            super.setChecked(false);
    }

    @Override
    public void setChecked(boolean checked) {
        if (checkEnable)
            super.setChecked(checked);
    }

}
