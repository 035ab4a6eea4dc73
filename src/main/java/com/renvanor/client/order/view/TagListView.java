/*
 * Shows a list of Tag objects as TagView toggle buttons inside FlowLayout2, and keeps the Tag
 * objects in a list in the same order as the child views. addTag, addTags and setTags all end in
 * createTagView. That method inflates R.layout.tag, styles the view from the Tag and from this
 * layout's current settings, and wires the click and checked callbacks. Check changes are written
 * back into the Tag before the OnTagCheckedChangedListener is called.
 */
package com.renvanor.client.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;

import com.renvanor.client.R;

import java.util.ArrayList;
import java.util.List;

public class TagListView extends FlowLayout2 implements View.OnClickListener {

    public interface OnTagCheckedChangedListener {
        void onTagCheckedChanged(TagView tag, Tag localTag);
    }

    public interface OnTagClickListener {

        void onTagClick(TagView tag, Tag localTag);
    }

    private boolean deleteMode;
    private int tagViewBackgroundRes;
    private int tagViewTextColorRes;
    private final List<Tag> tags = new ArrayList<Tag>();
    private OnTagCheckedChangedListener checkedChangedListener;
    private OnTagClickListener tagClickListener;

    public TagListView(Context context) {
        super(context);
        init();
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every tag view uses this layout as its click listener. The Tag comes back from the view tag
     * set in createTagView.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof TagView) {
            Tag tag = (Tag) v.getTag();
            if (tagClickListener != null) {
                tagClickListener.onTagClick((TagView) v, tag);
            }
        }
    }

    private void init() {
    }

    private void createTagView(final Tag tag, boolean tagCheckEnable) {
        TagView tagView = (TagView) View.inflate(getContext(),
                R.layout.tag, null);
        tagView.setText(tag.getTitle());
        tagView.setTag(tag);
        // Types other than 0 and 1 keep TagView's default tag_bg background and, unless
        // setTagViewTextColorRes was given, the layout's text color.
        switch (tag.getType()) {
            case 0:
                tagView.setTextColor(getResources().getColor(R.color.text_black));
                tagViewBackgroundRes = R.drawable.tag_normal;
                tagView.setBackgroundResource(tagViewBackgroundRes);
                break;
            case 1:
                tagView.setTextColor(getResources().getColor(R.color.white));
                tagViewBackgroundRes = R.drawable.tag_pressed;
                tagView.setBackgroundResource(tagViewBackgroundRes);
                break;
            default:
                break;
        }
        // A text color set through setTagViewTextColorRes overrides the type color.
        if (tagViewTextColorRes != 0) {
            tagView.setTextColor(getResources().getColor(tagViewTextColorRes));
        }
        // Checked is applied while checking is still enabled, and setCheckEnable(false) then
        // clears it again. For example, addTag(tag) with a checked Tag shows it unchecked, yet the
        // Tag's own flag stays true because the checked listener is attached later.
        tagView.setChecked(tag.isChecked());
        tagView.setCheckEnable(tagCheckEnable);
        // Delete mode sets the right padding to 5 dp converted with the display density (10 px at
        // density 2.0) and adds a right compound drawable.
        if (this.deleteMode) {
            int px = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    5, getContext().getResources().getDisplayMetrics());
            tagView.setPadding(tagView.getPaddingLeft(),
                    tagView.getPaddingTop(), px, tagView.getPaddingBottom());
            tagView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.color.transparent_background, 0);
        }

        // 设置背景
        if (tag.getBackgroundResId() > 0) {
            tagView.setBackgroundResource(tag.getBackgroundResId());
        }
        // The per-tag resources come last, so they override the type background and the
        // delete-mode drawable. When only one side is set, the other side's drawable is cleared to
        // 0.
        if (tag.getLeftDrawableResId() > 0 || tag.getRightDrawableResId() > 0) {
            tagView.setCompoundDrawablesWithIntrinsicBounds(
                    tag.getLeftDrawableResId(), 0,
                    tag.getRightDrawableResId(), 0);
        }
        // 设置点击事件
        tagView.setOnClickListener(this);
        // 选中后监听
        tagView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                // Updates the Tag before notifying the listener, so getTags() reflects user
                // toggles.
                tag.setChecked(isChecked);
                if (checkedChangedListener != null) {
                    checkedChangedListener.onTagCheckedChanged(
                            (TagView) buttonView, tag);
                }
            }
        });
        this.addView(tagView);
    }

    /**
     * These overloads default tagCheckEnable to false, so tags added through them cannot be
     * checked.
     */
    public void addTag(int id, String title) {
        addTag(id, title, false);
    }

    public void addTag(int id, String title, boolean tagCheckEnable) {
        addTag(new Tag(id, title), tagCheckEnable);
    }

    public void addTag(Tag tag) {
        addTag(tag, false);
    }

    public void addTag(final Tag tag, boolean tagCheckEnable) {
        // The list entry is added before its view, which keeps the list order equal to the child
        // order.
        this.tags.add(tag);
        createTagView(tag, tagCheckEnable);
    }

    public void addTags(List<Tag> tags) {
        addTags(tags, false);
    }

    public void addTags(List<Tag> tags, boolean tagCheckEnable) {
        for (int i = 0; i < tags.size(); i++) {
            addTag(tags.get(i), tagCheckEnable);
        }
    }

    /**
     * Returns the live internal list, not a copy; changing it adds or removes no views.
     */
    public List<Tag> getTags() {
        return this.tags;
    }

    public View getViewByTag(Tag tag) {
        return findViewWithTag(tag);
    }

    /**
     * findViewWithTag compares with equals, and Tag does not override it, so only the same Tag
     * object finds its view; removal from the list matches the same way.
     */
    public void removeTag(Tag tag) {
        this.tags.remove(tag);
        this.removeView(getViewByTag(tag));
    }

    /**
     * Read only in createTagView, so the flag affects tags added afterwards, while existing views
     * keep their look.
     */
    public void setDeleteMode(boolean flag) {
        this.deleteMode = flag;
    }

    public void setOnTagCheckedChangedListener(
            OnTagCheckedChangedListener tagCheckedChangedListener) {
        this.checkedChangedListener = tagCheckedChangedListener;
    }

    public void setOnTagClickListener(OnTagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    public void setTagViewBackgroundRes(int tagViewBgRes) {
        this.tagViewBackgroundRes = tagViewBgRes;
    }

    public void setTagViewTextColorRes(int tagViewTextColorRes) {
        this.tagViewTextColorRes = tagViewTextColorRes;
    }

    public void setTags(List<? extends Tag> tags) {
        setTags(tags, false);
    }

    public void setTags(List<? extends Tag> tags, boolean tagCheckEnable) {
        // Views and the list are cleared first. The given list is copied beforehand, so the list
        // returned by getTags() can be passed back.
        List<Tag> source = new ArrayList<Tag>(tags);
        this.removeAllViews();
        this.tags.clear();
        for (int i = 0; i < source.size(); i++) {
            addTag(source.get(i), tagCheckEnable);
        }
    }

}
