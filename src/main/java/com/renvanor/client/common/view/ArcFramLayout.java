package com.renvanor.client.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ArcFramLayout extends FrameLayout {
    Paint paint = new Paint();

    public ArcFramLayout(Context context) {
        super(context);
    }

    public ArcFramLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArcFramLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This is floating-point division, so the +0.5 rounds. For example, width 400 and height
        // 100 give 170000/800.0 = 212.5, rounded to 213. A height of 0 gives no finite radius.
        int radius = (int) (((this.getWidth() * this.getWidth()) + (this.getHeight() * this.getHeight()))
                / (this.getHeight() * 8.0) + 0.5);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        int leftMargin = (int) (((this.getWidth() - radius) / 2) + 0.5);
        RectF oval = new RectF(leftMargin,0, this.getWidth() - leftMargin,this.getWidth());
        float startAngle=-180;
        float sweepAngle = (float) getSweepAngle();
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
    }

    protected double getSweepAngle(){
        // getWidth()/(2.0*getHeight()) is floating-point division. For example, 400x100 gives atan(2)
        // = 63.43°, and 2*(90-(180-126.87)) ≈ 73.7°. A height of 0 gives a sweep of 180°.
        return 2*(90-(180- Math.toDegrees(Math.atan(this.getWidth() / (2.0 * this.getHeight()))) * 2));
    }

}
