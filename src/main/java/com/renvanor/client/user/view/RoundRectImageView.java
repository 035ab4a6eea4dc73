/*
 * Draws an ImageView with rounded corners by rendering it into an offscreen bitmap and then
 * erasing the four corner regions outside quarter-ellipses. init takes the corner radii from XML
 * dimensions, or scales the 50-pixel defaults by screen density, and builds a DST_OUT mask paint.
 * draw renders the view into the bitmap, cuts each corner with a path painted through that mask,
 * and copies the result to the real canvas.
 */
package com.renvanor.client.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renvanor.client.R;

public class RoundRectImageView extends ImageView {

    private Paint maskPaint;
    private Paint bitmapPaint;
    /**
     * Radii are in pixels. Without attributes, the 50 defaults become 50*density. With attributes
     * that omit the values, 50 is used as a raw pixel fallback.
     */
    private int radiusX = 50;
    private int radiusY = 50;

    public RoundRectImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Truncates to whole pixels, so 12.9 becomes 12. Nothing here triggers a redraw, so the new
     * radius appears on the next draw.
     */
    public void SetRoundValue(float radius){

        this.radiusX=(int)radius;
        this.radiusY=(int)radius;

    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
            radiusX = array.getDimensionPixelSize(0, radiusX);
            radiusY = array.getDimensionPixelSize(1, radiusY);
            array.recycle();
        }
        else {
            // Density scaling happens only on this path; for example, density 3.0 turns 50 into
            // 150 pixels.
            float density = context.getResources().getDisplayMetrics().density;
            radiusX = (int) (radiusX * density);
            radiusY = (int) (radiusY * density);

        }

        maskPaint = new Paint();

        maskPaint.setColor(Color.WHITE);
        maskPaint.setAntiAlias(true);
        // DST_OUT clears destination pixels wherever the path is painted, leaving the corners
        // transparent; only the opaque alpha of the white color matters.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        // A new ARGB_8888 bitmap the size of the view is allocated on every draw and recycled
        // after copying. The alpha channel keeps the cleared corners transparent. A zero width or
        // height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);
        // super.draw targets the offscreen canvas, so the background and the image are both cut by
        // the corner paths.
        super.draw(bitmapCanvas);
        drawTopLeftCorner(bitmapCanvas);    //左上角切割
        drawTopRightCorner(bitmapCanvas);    //右上角切割
        drawBottomLeftCorner(bitmapCanvas);    //左下角切割
        drawBottomRightCorner(bitmapCanvas);    //右下角切割


        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        bitmap.recycle();
    }

    //左上角
    private void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();

        path.moveTo(0, radiusY);
        path.lineTo(0, 0);
        path.lineTo(radiusX, 0);
        path.arcTo(new RectF(0, 0, radiusX*2, radiusY*2), -90, -90);
        path.close();
        canvas.drawPath(path, maskPaint);
    }

    //左下角
    private void drawBottomLeftCorner(Canvas canvas) {

        Path path = new Path();

        path.moveTo(0, getHeight()-radiusY);
        path.lineTo(0, getHeight());
        path.lineTo(radiusX, getHeight());
        // The arc runs from the bottom point (90°) to the left point (180°) of the ellipse
        // touching the bottom-left corner.
        path.arcTo(new RectF(0, getHeight()-radiusY*2,radiusX*2+0,getHeight()),90,90 );
        path.close();
        canvas.drawPath(path, maskPaint);
    }

    //右下角
    private void drawBottomRightCorner(Canvas canvas) {

        Path path = new Path();

        path.moveTo(getWidth()- radiusX, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight()-radiusY);
        // The arc starts at the right point (0°), where the path already is, and sweeps to the
        // bottom point (90°).
        path.arcTo(new RectF(getWidth()- radiusX*2, getHeight()- radiusY*2,getWidth(),getHeight()), 0, 90);
        path.close();
        canvas.drawPath(path, maskPaint);
    }

    //右上角
    private void drawTopRightCorner(Canvas canvas) {

        Path path = new Path();

        path.moveTo(getWidth(), radiusY);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth()- radiusX, 0);
        // The arc runs from the top point (-90°) clockwise to the right point (0°), closing the
        // top-right cut.
        path.arcTo(new RectF(getWidth()- radiusX*2, 0,getWidth(),radiusY*2+0), -90, 90);
        path.close();
        canvas.drawPath(path, maskPaint);
    }
}
