/* Stand-in for an internal of Tencent's map engine: the drawable base of overlays, with the state the overlays set; drawing is the native engine's job. */
package com.tencent.tencentmap.mapsdk.maps.engine;

import javax.microedition.khronos.opengles.GL10;

public class MapElement {

    public boolean shown = true;
    public float zIndex;
    public int strokeColor;
    public int fillColor;
    public float strokeWidth;
    public int overlayColor;
    public boolean overlayVisible = true;

    public void draw(GL10 gl) {}

    public boolean isHit(float x, float y) {
        return false;
    }

    public boolean isVisible() {
        return shown;
    }

    public void setVisible(boolean visible) {
        shown = visible;
    }

    public boolean isReady() {
        return true;
    }

    public void refresh() {}

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }

    public void setColor(int color) {
        overlayColor = color;
    }

    public void setOverlayVisible(boolean visible) {
        overlayVisible = visible;
    }
}
