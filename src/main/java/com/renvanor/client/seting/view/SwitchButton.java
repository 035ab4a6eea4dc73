package com.renvanor.client.seting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renvanor.client.R;

/**
 * On/off switch: a rounded track, green when on and grey when off, with a white thumb. A tap
 * toggles it (with an animation) before the click listener runs.
 */
public class SwitchButton extends View {

    private static final long ANIMATION_MS = 200;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mChecked;
    /** Thumb position, 0 at the off end and 1 at the on end. */
    private float mPosition;
    private float mAnimFrom;
    private long mAnimStart = -1;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /** Sets the state at once, without animation. */
    public void setChecked(boolean checked) {
        mChecked = checked;
        mAnimStart = -1;
        mPosition = checked ? 1f : 0f;
        invalidate();
    }

    /** Sets the state and slides the thumb to it. */
    public void animateToState(boolean checked) {
        mChecked = checked;
        mAnimFrom = mPosition;
        mAnimStart = System.currentTimeMillis();
        invalidate();
    }

    @Override
    public boolean performClick() {
        animateToState(!mChecked);
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float target = mChecked ? 1f : 0f;
        if (mAnimStart >= 0) {
            float t = Math.min(1f, (System.currentTimeMillis() - mAnimStart) / (float) ANIMATION_MS);
            mPosition = mAnimFrom + (target - mAnimFrom) * t;
            if (t < 1f) {
                invalidate();
            } else {
                mAnimStart = -1;
            }
        } else {
            mPosition = target;
        }

        float width = getWidth();
        float height = getHeight();
        float radius = height / 2f;
        mRect.set(0, 0, width, height);
        mPaint.setColor(getResources().getColor(mPosition >= 0.5f ? R.color.green_c682 : R.color.color_ccc));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        float inset = height / 15f;
        float thumbRadius = radius - inset;
        float cx = radius + (width - 2 * radius) * mPosition;
        mPaint.setColor(getResources().getColor(R.color.white));
        canvas.drawCircle(cx, radius, thumbRadius, mPaint);
    }
}
