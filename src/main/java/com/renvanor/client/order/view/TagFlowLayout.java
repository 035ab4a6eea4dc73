/*
 * Lays out one child per TagAdapter item and rebuilds all children whenever the adapter reports a
 * change. setAdapter registers this layout as the adapter's data listener and calls resetLines.
 * resetLines removes every child, then for each position gets a view and its selected state,
 * attaches a click handler that reports the position to the OnTagClickListener, and adds the view.
 * The click listener is read at tap time, so it may be set before or after the adapter.
 */
package com.renvanor.client.order.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.renvanor.client.R;

public class TagFlowLayout extends FlowLayout implements
        TagAdapter.OnDataChangedListener {
    private TagAdapter adapter;
    private boolean childrenEnable = false;
    private OnTagClickListener tagClickListener;
    
    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        // Reads indices 0 and 1 of the FlowLayout styleable into the spacing fields inherited from
        // FlowLayout, with a default of 20 pixels each.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.FlowLayout);
        mHorizontalSpacing = a.getDimension(0, 20);
        mVerticalSpacing = a.getDimension(1, 20);
        a.recycle();
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public boolean isChildrenEable() {
        return childrenEnable;
    }

    public void setIsChildrenEable(boolean flag) {
        childrenEnable = flag;
    }

    public void setOnTagClickListener(OnTagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
        if (tagClickListener != null) {
            setClickable(true);
        }
    }

    public interface OnTagClickListener {
        public boolean onTagClick(View view, int position,
                TagFlowLayout parent);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        this.adapter.setOnDataChangedListener(this);
        resetLines();
    }

    private void resetLines() {
        removeAllViews();
        TagAdapter adapter = this.adapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            // getView must return a view. The base TagAdapter returns null, which would fail on
            // the very next call.
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            // When this flag is true, every tag view is disabled and its selected state is left
            // untouched; otherwise selected follows getChildSelecteStatu.
            if (isChildrenEable()) {
                tagView.setEnabled(false);
            } else {
                // 重新选中
                if (adapter.getChildSelecteStatu(i, adapter.getItem(i))) {
                    tagView.setSelected(true);
                } else {
                    tagView.setSelected(false);
                }
            }
            final int pos = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tagClickListener != null) {
                        tagClickListener.onTagClick(v, pos, TagFlowLayout.this);
                    }
                }
            });
            this.addView(tagView);
        }
        this.requestLayout();
    }

    @Override
    public void onChanged() {
        resetLines();
    }

}
