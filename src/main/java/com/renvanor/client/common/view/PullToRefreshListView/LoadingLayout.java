/*
 * Builds the content of the header or footer in code: a row holding the image and the label,
 * centred in the frame. The constructor installs the subclass's default drawable, passes it to
 * onLoadingDrawableSet, then calls reset. Each public state method sets the shared image
 * visibility and label text and then calls its abstract hook, so subclasses only handle the image
 * animation. mMode, fixed at construction, chooses between header and footer labels.
 */
package com.renvanor.client.common.view.PullToRefreshListView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvanor.client.R;

/**
 * Header or footer shown while the list is pulled: an indicator image and a label. Subclasses
 * animate the image for each state.
 */
public abstract class LoadingLayout extends FrameLayout {

    /**
     * Shared linear interpolator, so subclass animations run at a constant rate.
     */
    static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

    protected final ImageView mHeaderImage;
    private final TextView mHeaderText;
    private final PullToRefreshBase.Mode mMode;

    /** Footer only: the last load found nothing more, so its label says so. */
    boolean mNoMore;

    public LoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context);
        mMode = mode;

        LinearLayout inner = new LinearLayout(context);
        inner.setGravity(Gravity.CENTER_VERTICAL);
        mHeaderImage = new ImageView(context);
        inner.addView(mHeaderImage);
        mHeaderText = new TextView(context);
        mHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHeaderText.setTextColor(getResources().getColor(R.color.text_dark_gray));
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 10 dp converted to pixels for the current density; for example, 20 px at density 2.0.
        textParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        inner.addView(mHeaderText, textParams);
        addView(inner, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // getDefaultDrawableResId and onLoadingDrawableSet run inside this superclass constructor,
        // before the subclass's own field initialisers, so they must not rely on subclass fields.
        Drawable drawable = getResources().getDrawable(getDefaultDrawableResId());
        mHeaderImage.setImageDrawable(drawable);
        onLoadingDrawableSet(drawable);
        // reset leaves the layout showing its pull label.
        reset();
    }

    /** Pulled less than the layout's height: letting go now does not refresh. */
    public final void pullToRefresh() {
        // Only the footer can show the no-more state: there the image is hidden and the no-more
        // label replaces the pull-up text, while the header always shows its own pull label.
        boolean footer = mMode == PullToRefreshBase.Mode.PULL_FROM_END;
        mHeaderImage.setVisibility(footer && mNoMore ? GONE : VISIBLE);
        mHeaderText.setText(footer
                ? (mNoMore ? R.string.pull_to_refresh_no_more_label : R.string.pull_to_refresh_from_bottom_pull_label)
                : R.string.pull_to_refresh_pull_label);
        pullToRefreshImpl();
    }

    /** Pulled past the layout's height: letting go refreshes. */
    public final void releaseToRefresh() {
        // The image is forced visible here and in refreshing, undoing the hide applied to a footer
        // with no more pages.
        mHeaderImage.setVisibility(VISIBLE);
        mHeaderText.setText(R.string.pull_to_refresh_release_label);
        releaseToRefreshImpl();
    }

    public final void refreshing() {
        mHeaderImage.setVisibility(VISIBLE);
        mHeaderText.setText(R.string.pull_to_refresh_refreshing_label);
        refreshingImpl();
    }

    public final void reset() {
        // reset reuses pullToRefresh for the labels, so pullToRefreshImpl runs before resetImpl.
        pullToRefresh();
        resetImpl();
    }

    /** scaleOfLayout is the pulled distance over the layout's height, 1.0 at the refresh point. */
    public final void onPull(float scaleOfLayout) {
        // For example, pulling 90 px of a 180 px layout gives 0.5; values above 1.0 arrive when
        // the pull goes past the refresh point.
        onPullImpl(scaleOfLayout);
    }

    public abstract void onLoadingDrawableSet(Drawable imageDrawable);

    protected abstract void onPullImpl(float scaleOfLayout);

    protected abstract void pullToRefreshImpl();

    protected abstract void refreshingImpl();

    protected abstract void releaseToRefreshImpl();

    protected abstract void resetImpl();

    protected abstract int getDefaultDrawableResId();
}
