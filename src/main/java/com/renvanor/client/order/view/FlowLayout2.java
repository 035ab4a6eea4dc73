package com.renvanor.client.order.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * FlowLayout with the default spacing, buildable from code or XML (TagListView).
 */
public class FlowLayout2 extends FlowLayout {

    public FlowLayout2(Context context) {
        this(context, null);
    }

    public FlowLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
