/*
 * A FrameLayout that refuses all touches while disabled and swallows the second finger's press.
 */
package com.renvanor.client.seting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class NoDoubleFramLayout extends FrameLayout {
    public NoDoubleFramLayout(Context context) {
        super(context);
    }

    public NoDoubleFramLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoDoubleFramLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 忽略第二个手指按下的事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        // getAction keeps the pointer index, so ACTION_POINTER_2_DOWN matches only the finger at
        // index 1 going down. Returning false keeps that press from this layout and its children,
        // while first touches and third fingers still reach FrameLayout.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_POINTER_2_DOWN:
                return false;
            default:
                return super.dispatchTouchEvent(ev);
        }
    }
}
