/*
 * Supplies a pull-to-refresh indicator whose image turns with the pull and spins while refreshing.
 * The base LoadingLayout calls the *Impl hooks: onPullImpl rotates the image through a shared
 * Matrix about the drawable's centre, refreshingImpl starts an endless spin animation, and
 * resetImpl stops it and clears the matrix. The pivot values come from onLoadingDrawableSet, so
 * they stay 0 until a non-null drawable is reported.
 */
package com.renvanor.client.common.view.PullToRefreshListView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.renvanor.client.R;

public class RotateLoadingLayout extends LoadingLayout {

    private final Animation rotateAnimation;
    private final Matrix matrix;

    private final boolean rotateWhilePulling;

    private float pivotX;
    private float pivotY;

    public RotateLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);

        // attribute index 15: rotate the drawable while pulling
        rotateWhilePulling = attrs.getBoolean(15, true);

        // The MATRIX scale type is what makes the image view honour the matrix set in onPullImpl.
        mHeaderImage.setScaleType(ImageView.ScaleType.MATRIX);
        matrix = new Matrix();
        mHeaderImage.setImageMatrix(matrix);

        // Two full turns about the view centre every 1200 ms, restarting forever until resetImpl
        // clears it.
        rotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        rotateAnimation.setDuration(1200);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
    }

    @Override
    public void onLoadingDrawableSet(Drawable imageDrawable) {
        if (null != imageDrawable) {
            pivotX = imageDrawable.getIntrinsicWidth() / 2f;
            pivotY = imageDrawable.getIntrinsicHeight() / 2f;
        }
    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {
        float angle;
        if (rotateWhilePulling) {
            // Turns 90 degrees per full layout scale, e.g. 0.5 gives 45 degrees.
            angle = scaleOfLayout * 90f;
        } else {
            // Stays at 0 until half the scale, then climbs to 180 at full scale, e.g. 0.75 gives
            // 270 - 180 = 90.
            angle = Math.max(0f, Math.min(180f, scaleOfLayout * 360f - 180f));
        }
        matrix.setRotate(angle, pivotX, pivotY);
        mHeaderImage.setImageMatrix(matrix);
    }

    @Override
    protected void pullToRefreshImpl() {
        // NO-OP
    }

    @Override
    protected void refreshingImpl() {
        mHeaderImage.startAnimation(rotateAnimation);
    }

    @Override
    protected void releaseToRefreshImpl() {
        // NO-OP
    }

    @Override
    protected void resetImpl() {
        mHeaderImage.clearAnimation();
        resetMatrix();
    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.mipmap.default_indicator_rotate;
    }

    private void resetMatrix() {
        if (matrix != null) {
            matrix.reset();
            mHeaderImage.setImageMatrix(matrix);
        }
    }
}
