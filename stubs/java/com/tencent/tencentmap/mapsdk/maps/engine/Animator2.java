/* Stand-in for an internal of Tencent's map engine: a marker animation; none runs here. */
package com.tencent.tencentmap.mapsdk.maps.engine;

public class Animator2 {

    public interface AnimatorListener {
        void onAnimationStart();

        void onAnimationFinish();
    }

    public interface AnimatorUpdateListener {
        void onRotate(float angle, float axisX, float axisY, float axisZ);

        void onAlpha(float alpha);

        void onMove(int latE6, int lonE6);

        void onScale(float x, float y);
    }

    public void setAnimatorListener(AnimatorListener listener) {}

    public void setUpdateListener(AnimatorUpdateListener listener) {}

    public boolean start(GeoPoint from, GeoPoint to) {
        return false;
    }

    public void update() {}

    public boolean isRunning() {
        return false;
    }
}
