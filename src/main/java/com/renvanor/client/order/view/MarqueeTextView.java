/*
 * Always reports itself as focused, so marquee scrolling, which normally runs only while the view
 * has focus, keeps running. The constructors only pass their arguments to TextView.
 */
package com.renvanor.client.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 主要用于让TextView实现无焦点时调用滑动效果
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        super(context);
    }
    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFocused() {
        return true;
    }

}
