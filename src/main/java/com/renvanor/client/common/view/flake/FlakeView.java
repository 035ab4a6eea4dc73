/*
 * Shows a one-shot shower of falling, spinning flakes over its area. On each size change it clears
 * the list, creates 100 flakes and restarts an endlessly repeating ValueAnimator. Every animator
 * update moves, fades and spins all flakes, drops those past the bottom and requests a redraw, and
 * onDraw paints each flake through a shared Matrix. When the last flake has left, the animator is
 * cancelled and the view removes itself from its parent.
 */
package com.renvanor.client.common.view.flake;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.renvanor.client.R;

import java.util.ArrayList;

public class FlakeView extends View {

    Bitmap[] flakeBitmaps = new Bitmap[7];
    int numFlakes = 0;
    ArrayList<Flake> flakes = new ArrayList<Flake>();
    /**
     * Used only as a frame tick: the listener ignores the animated value, so the motion per update
     * is fixed rather than time based.
     */
    public ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
    int frameCount = 0;
    float progress = 0.0f;
    Matrix matrix = new Matrix();
    long startTime, lastFrameTime;
    String debugInfo = "";
    /**
     * Default constructor
     *
     * @param context The context the view runs in
     */
    public FlakeView(Context context) {
        super(context);

        Resources thisResource = getContext().getResources();
        flakeBitmaps[0] = ((BitmapDrawable) thisResource.getDrawable(R.drawable.flake1)).getBitmap();
        flakeBitmaps[1] = ((BitmapDrawable) thisResource.getDrawable(R.drawable.flake2)).getBitmap();
        flakeBitmaps[2] = ((BitmapDrawable) thisResource.getDrawable(R.drawable.flake3)).getBitmap();
        flakeBitmaps[3] = ((BitmapDrawable) thisResource.getDrawable(R.drawable.flake4)).getBitmap();
        flakeBitmaps[4] = ((BitmapDrawable) thisResource.getDrawable(R.drawable.flake5)).getBitmap();
        flakeBitmaps[5] = ((BitmapDrawable) thisResource.getDrawable(R.drawable.flake6)).getBitmap();
        flakeBitmaps[6] = ((BitmapDrawable) thisResource.getDrawable(R.drawable.flake7)).getBitmap();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (int i = 0; i < flakes.size(); ++i) {
                    Flake flake = flakes.get(i);

                    // fallSpeed is 100 to 200, so each update moves a flake 8 to 16 px down.
                    flake.y += (flake.fallSpeed * 0.08);
                    // Opaque while above the top, since the ratio exceeds 1 and is capped, then
                    // fading linearly to 0 at the bottom edge, e.g. halfway down gives 127.
                    flake.alpha = Math.min(255, (int)(255 * (1 - (flake.y / getHeight()))));
                    // If the flake is off the bottom of the screen, remove it
                    if (flake.y > getHeight()) {
                        // Stepping i back makes the next pass visit the element that shifted into
                        // this slot.
                        flakes.remove(i--);
                    }

                    // Increment rotation of flake
                    flake.rotation += flake.rotationSpeed * 0.08f;

                }
                if (flakes.size() <= 0) {
                    animator.cancel();
                    ViewGroup parent = (ViewGroup) getParent();
                    if (parent != null) {
                        parent.removeView(FlakeView.this);
                    }
                }
                invalidate();
            }
        });
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(3000);
    }


    int getNumFlakes() {
        return numFlakes;
    }
    private Paint paint;


    /**
     * numFlakes counts the flakes added since the last size change; removals do not lower it.
     */
    private void  setNumFlakes(int num) {
        this.numFlakes = num;

        debugInfo = "numFlakes: " + this.numFlakes;
    }

    public void addFlakes(int num) {
        for (int i = 0; i < num; ++i) {
            // Bitmaps are used in turn, index i modulo 7, restarting at the first one for each
            // call; getWidth() bounds each flake's x range.
            flakes.add(Flake.create(getWidth(), flakeBitmaps[i % flakeBitmaps.length], getContext()));
        }
        setNumFlakes(numFlakes + num);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        flakes.clear();
        numFlakes = 0;
        addFlakes(100);
        // Cancelling first lets start() begin a fresh run even if one was already going.
        animator.cancel();
        startTime = System.currentTimeMillis();
        lastFrameTime = startTime;
        frameCount = 0;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < flakes.size(); ++i) {
            Flake flake = flakes.get(i);
            paint.setAlpha(flake.alpha);
            // Moves the bitmap centre to the origin, rotates about it, then shifts it to the
            // flake's position, so the spin happens in place.
            matrix.setTranslate(-flake.width/2, -flake.height/2);
            matrix.postRotate(flake.rotation);
            matrix.postTranslate(flake.x + flake.width/2, flake.y + flake.height/2);
            canvas.drawBitmap(flake.bitmap, matrix, paint);
        }
    }
    public void startAnimation() {
        animator.start();
    }
}
