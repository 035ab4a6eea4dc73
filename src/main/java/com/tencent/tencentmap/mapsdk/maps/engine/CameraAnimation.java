/*
 * Animates map camera changes over a fixed duration, and the caller steps it by calling isReady
 * repeatedly. The setters choose which parts move, and perform supplies the host. The first
 * isReady call reads the starting anchor, rotation and skew from the host and records the start
 * time. Each later call turns elapsed time into interpolated progress. Translation and zoom come
 * out as the change since the previous call (a pixel step and a scale ratio), while position,
 * rotation and skew come out as absolute values. When progress reaches 1, the call returns true
 * and the finish callback is posted through the host.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;

public class CameraAnimation extends MapAction {

    /**
     * Set through perform before the first isReady call, which reads the scale base, anchors,
     * rotation and skew from it.
     */
    public interface AnimationHost {
        void postRunnable(Runnable runnable);
        float getTargetLevel();
        int getMaxLevel();
        float getScaleBase();
        GeoPoint getStartAnchor();
        GeoPoint getEndAnchor();
        float getStartRotation();
        float getStartSkew();
    }

    /**
     * Both runnables read callback at the moment they run, so a callback replaced before then is
     * the one notified.
     */
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onFinish();
            }
        }
    };

    private final Runnable cancelRunnable = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onCancel();
            }
        }
    };

    private AnimationHost host = null;
    /**
     * Milliseconds from the start to progress 1.
     */
    protected long duration = 500L;
    private boolean started = false;
    protected long startTime = 0L;
    private Interpolator interpolator = new LinearInterpolator();
    private TencentMap.CancelableCallback callback = null;
    private boolean reversed = false;
    /**
     * When this is true at the start of isReady, timing is skipped and progress is taken as 1, so
     * that call finishes the animation. Each step sets it unless some component still has distance
     * to cover, and notifyStart also sets it.
     */
    private boolean done = false;

    // Translation
    private boolean translating = false;
    private int targetDx = 0;
    private int targetDy = 0;
    /**
     * Pixel translation applied since the previous step; prevX and prevY hold the running total.
     */
    private int curDx = 0;
    private int prevX = 0;
    private int curDy = 0;
    private int prevY = 0;

    // Zoom
    private boolean zoomByLevel = false;
    private boolean zoomByFactor = false;
    private boolean zoomByScale = false;
    /**
     * Set when the zoom target already matches, so zoom alone does not keep the animation running.
     */
    private boolean reachedTarget = false;
    private float levelTarget = 0.0f;
    private float factorTarget = 0.0f;
    private double startScale = 0.0;
    /**
     * After each step this holds the ratio of this step's scale to the previous one, not the
     * cumulative scale; prevScale holds the cumulative value.
     */
    private double currentScale = 0.0;
    private double targetScale = 0.0;
    private double prevScale = 1.0;

    // Offset
    private boolean hasOffset = false;
    private int offsetX = 0;
    private int offsetY = 0;

    // Position
    private boolean hasPosition = false;
    /**
     * Position values are in E6 units: startX is taken from the anchor's latitude and startY from
     * its longitude.
     */
    int targetX = 0;
    int targetY = 0;
    int startX = 0;
    int startY = 0;
    int deltaX = 0;
    int deltaY = 0;
    int currentX = 0;
    int currentY = 0;

    // Rotation
    private boolean hasRotation = false;
    float targetRotation = 0f;
    float startRotation = 0f;
    float rotationDelta = 0f;
    float currentRotation = 0f;

    // Skew
    private boolean hasSkew = false;
    float targetSkew = 0f;
    float startSkew = 0f;
    float skewDelta = 0f;
    float currentSkew = 0f;

    public CameraAnimation(int type) {
        super(type, null);
    }

    public void perform(AnimationHost host) {
        this.host = host;
    }

    @Override
    protected boolean isReady() {
        // First call only: capture the starting values and the start time.
        if (!started) {
            started = true;
            if (translating) {
                prevY = 0;
                prevX = 0;
            }
            if (zoomByScale) {
                targetScale = startScale / host.getScaleBase();
                prevScale = 1.0;
            } else if (zoomByLevel) {
                // Uses 19 when there is no host, and the level target is clamped to the maximum.
                int maxLevel = 19;
                if (host != null) {
                    maxLevel = host.getMaxLevel();
                }
                if (levelTarget >= (float) maxLevel) {
                    levelTarget = (float) maxLevel;
                }
                if (host != null) {
                    float targetLevel = host.getTargetLevel();
                    // Being within 0.001 of the host's target level counts as already there.
                    if (Math.abs(levelTarget - targetLevel) < 0.001) {
                        reachedTarget = true;
                    }
                }
                // With a maximum of 20 and a target of 18, startScale is 1/2^2 = 0.25, and the
                // target scale is that value divided by the host's scale base.
                startScale = 1.0 / Math.pow(2.0, maxLevel - levelTarget);
                targetScale = startScale / host.getScaleBase();
                prevScale = 1.0;
            } else if (zoomByFactor) {
                if (Math.abs(factorTarget) < 0.001) {
                    reachedTarget = true;
                }
                // Positive factors zoom in and negative ones zoom out: factor 1 gives a target
                // scale of 2, and factor -1 gives 0.5.
                if (factorTarget < 0.0f) {
                    factorTarget = Math.abs(factorTarget);
                    targetScale = (float) (1.0 / Math.pow(2.0, factorTarget));
                } else {
                    targetScale = (float) (1.0 / Math.pow(0.5, factorTarget));
                }
                prevScale = 1.0;
            }
            if (this.hasPosition && host != null) {
                // A reversed animation starts from the host's end anchor instead of its start
                // anchor.
                GeoPoint start = reversed ? host.getEndAnchor() : host.getStartAnchor();
                if (start != null) {
                    startX = start.getLatE6();
                    startY = start.getLonE6();
                    deltaX = targetX - startX;
                    deltaY = targetY - startY;
                }
            }
            if (hasRotation) {
                if (host != null) {
                    startRotation = host.getStartRotation();
                }
                rotationDelta = targetRotation - startRotation;
                // Takes the shorter way round: a start of 350 and a target of 10 give a raw delta
                // of -340, which becomes +20.
                if (rotationDelta > 180.0f) {
                    rotationDelta -= 360.0f;
                } else if (rotationDelta < -180.0f) {
                    rotationDelta += 360.0f;
                }
            }
            if (hasSkew && host != null) {
                startSkew = host.getStartSkew();
                skewDelta = targetSkew - startSkew;
            }
            startTime = currentTime();
        }
        // Elapsed time over duration, capped at 1; 250 ms into a 500 ms animation gives 0.5.
        float progress = 1.0f;
        if (!done) {
            progress = ((float) (currentTime() - startTime)) / ((float) duration);
            if (progress > 1.0f) {
                progress = 1.0f;
            }
        }
        float interpolatedProgress = interpolator.getInterpolation(progress);
        // Assume the animation is finished, then let any component with distance left clear the
        // flag.
        done = true;
        if (translating) {
            // Turns the cumulative offset into a step. With targetDx 100, progress 0.25 gives 25
            // and then 0.6 gives 60, so the second step is 35; at progress 1 the steps add up to
            // exactly targetDx.
            curDx = (int) (targetDx * interpolatedProgress);
            curDy = (int) (targetDy * interpolatedProgress);
            int tmpx = curDx - prevX;
            int tmpy = curDy - prevY;
            prevX = curDx;
            prevY = curDy;
            curDx = tmpx;
            curDy = tmpy;
            if (Math.abs(targetDx) > 0 || Math.abs(targetDy) > 0) {
                done = false;
            }
        }
        if (zoomByLevel || zoomByFactor || zoomByScale) {
            // The cumulative scale moves from 1 to targetScale with interpolated progress and is
            // reported as a ratio to the previous step. With a target of 2, progress 0.5 gives 1.5
            // (ratio 1.5), then progress 1 gives 2 (ratio about 1.333), and the ratios multiply to
            // 2.
            double diff = (targetScale - 1.0);
            currentScale = 1.0 + (diff * interpolatedProgress);
            double interpolation = currentScale / prevScale;
            prevScale = currentScale;
            currentScale = interpolation;
            if (!reachedTarget) {
                done = false;
            }
        }
        if (hasPosition) {
            currentX = startX + ((int) (deltaX * interpolatedProgress));
            currentY = startY + ((int) (deltaY * interpolatedProgress));
            // A move of one unit or less on both axes does not keep the animation running.
            if (Math.abs(deltaX) > 1 || Math.abs(deltaY) > 1) {
                done = false;
            }
        }
        if (hasRotation) {
            currentRotation = startRotation + (rotationDelta * interpolatedProgress);
            if (Math.abs(rotationDelta) > 1.0f) {
                done = false;
            }
        }
        if (hasSkew) {
            currentSkew = startSkew + (skewDelta * interpolatedProgress);
            if (Math.abs(skewDelta) > 1.0f) {
                done = false;
            }
        }
        // Only elapsed progress decides the return value; done only affects whether the next call
        // is forced to progress 1.
        boolean animationFinished = progress >= 1.0f;
        if (animationFinished && callback != null && host != null) {
            host.postRunnable(finishRunnable);
        }
        return animationFinished;
    }

    protected long currentTime() {
        // Uptime clock, which is not affected by changes to the wall clock.
        return SystemClock.uptimeMillis();
    }

    public void setTranslation(int dx, int dy) {
        if (dx == 0 && dy == 0) {
            translating = false;
        }
        targetDx = dx;
        targetDy = dy;
        translating = true;
    }

    public boolean isTranslating() {
        return translating;
    }

    public int getTranslateX() {
        return curDx;
    }

    public int getTranslateY() {
        return curDy;
    }

    /**
     * Levels of 0 or below are ignored and leave any earlier setting in place.
     */
    public void setZoomLevel(float level) {
        if (level <= 0.0f) {
            return;
        }
        levelTarget = level;
        zoomByLevel = true;
    }

    /**
     * A zero factor is ignored.
     */
    public void setZoomFactor(float factor) {
        if (factor != 0.0f) {
            factorTarget = factor;
            zoomByFactor = true;
        }
    }

    public boolean isZooming() {
        return zoomByScale || zoomByLevel || zoomByFactor;
    }

    public float getCurrentScale() {
        return (float) currentScale;
    }

    public void setOffset(int dx, int dy) {
        offsetX = dx;
        offsetY = dy;
        hasOffset = true;
    }

    public boolean hasOffset() {
        return hasOffset;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setPosition(int x, int y) {
        targetX = x;
        targetY = y;
        hasPosition = true;
    }

    public boolean hasPosition() {
        return hasPosition;
    }

    public int getCurrentX() {
        return currentX;
    }

    public int getCurrentY() {
        return currentY;
    }

    public void setRotation(float rotation) {
        targetRotation = normalizeAngle(rotation);
        hasRotation = true;
    }

    public float getCurrentRotation() {
        return currentRotation;
    }

    public boolean hasRotation() {
        return hasRotation;
    }

    public void setSkew(float skew) {
        targetSkew = clampSkew(skew);
        hasSkew = true;
    }

    public boolean hasSkew() {
        return hasSkew;
    }

    public float getCurrentSkew() {
        return currentSkew;
    }

    private float normalizeAngle(float angle) {
        // Maps any angle into [0, 360): -90 gives 270, and 370 gives 10.
        angle = angle % 360;
        return (angle + 360) % 360;
    }

    private float clampSkew(float skew) {
        // Normalises into [0, 360) and caps the result at 45, so 30 stays 30, while 60 and -10
        // (which becomes 350) both give 45.
        skew = skew % 360;
        skew = (skew + 360) % 360;
        if (skew > 45.0f) {
            return 45.0f;
        }
        return skew;
    }

    public void setCallback(TencentMap.CancelableCallback cb) {
        this.callback = cb;
    }

    @Override
    public void notifyStart() {
        super.notifyStart();
        done = true;
        TencentMap.CancelableCallback cb = this.callback;
        if (cb != null && this.host != null) {
            this.host.postRunnable(cancelRunnable);
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Affects only which host anchor the position animation starts from.
     */
    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public boolean isReversed() {
        return reversed;
    }
}
