/* Stand-in for an internal of Tencent's map engine: one 256-pixel tile of a heat map and its bitmap; drawing is the native renderer's job. */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL10;

public class HeatTile {

    public interface TileListener {
        void onTileRemoved(HeatTile tile);
    }

    private final int x, y, zoom;
    private PointD bounds, boundsEnd;
    private Bitmap bitmap;
    private int texture;

    public HeatTile(int x, int y, int zoom) {
        this.x = x;
        this.y = y;
        this.zoom = zoom;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZoom() {
        return zoom;
    }

    public String getKey() {
        return x + "_" + y + "_" + zoom;
    }

    public boolean isReady() {
        return bitmap != null;
    }

    public boolean draw(GL10 gl, HeatMapOverlay overlay) {
        return false;
    }

    public void recycle() {
        bitmap = null;
    }

    public void setListener(TileListener listener) {}

    public void setBounds(PointD bounds) {
        this.bounds = bounds;
    }

    public void setBoundsEnd(PointD boundsEnd) {
        this.boundsEnd = boundsEnd;
    }

    public PointD getBounds() {
        return bounds;
    }

    public PointD getBoundsEnd() {
        return boundsEnd;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getTexture() {
        return texture;
    }

    public void setBitmap(int texture, Bitmap bitmap) {
        this.texture = texture;
        this.bitmap = bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
