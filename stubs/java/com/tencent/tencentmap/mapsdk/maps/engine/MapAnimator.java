/* Stand-in for an internal of Tencent's map engine: a line animation (only its listener type is used). */
package com.tencent.tencentmap.mapsdk.maps.engine;

public class MapAnimator {

    public interface AnimatorUpdateListener {
        void onTranslationUpdate(float value1, float value2, float distance, float duration);

        void onStatusUpdate(int errorCode, int type);

        void onRotationUpdate(float degrees);

        void onScaleUpdate(float scale1, float scale2);
    }
}
