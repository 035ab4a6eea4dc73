/*
 * Builds a quad and an uploaded GL texture for a bitmap; it is used by marker icons, and its quad
 * and texQuad layouts are shared with BitmapSprite. The quad is centred horizontally, and flipMode
 * decides whether it is also centred vertically or stands on the origin.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.Bitmap;

import com.tencent.map.lib.gl.GLHelper;

import javax.microedition.khronos.opengles.GL10;

public class BitmapTexture extends Texture {
    protected int width;
    protected int height;

    public BitmapTexture() {
    }

    public BitmapTexture(GL10 gl10, Bitmap bitmap, int flipMode, int existingTexId) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        this.width = bitmapWidth;
        this.height = bitmapHeight;

        int textureWidth = 2;
        int textureHeight = 2;
        while (textureWidth < bitmapWidth) {
            textureWidth <<= 1;
        }
        while (textureHeight < bitmapHeight) {
            textureHeight <<= 1;
        }

        // The division is done on integers before the conversion to float, so a width of 31 gives
        // left -15 and right 15.
        float left = -bitmapWidth / 2;
        float right = -left;
        float top, bottom;
        // flipMode 1 centres the quad on the origin; any other value puts its bottom edge at y 0.
        if (flipMode == 1) {
            top = bitmapHeight / 2;
            bottom = -top;
        } else {
            top = bitmapHeight;
            bottom = 0.0f;
        }

        float[] verts = quad(left, bottom, right, top);
        this.vertexBuffer = GLHelper.createFloatBuffer(verts);

        float texRight = bitmapWidth / ((float) textureWidth);
        float texTop = bitmapHeight / ((float) textureHeight);
        float[] texCoords = texQuad(texRight, texTop);
        this.texCoordBuffer = GLHelper.createFloatBuffer(texCoords);

        // A zero id means nothing has been uploaded yet: the bitmap goes through
        // BitmapScaler.scale with the power-of-two size, the result is uploaded, and the temporary
        // copy is recycled.
        if (existingTexId == 0) {
            Bitmap scaledBitmap = BitmapScaler.scale(bitmap, textureWidth, textureHeight);
            this.textureId = GLHelper.loadTexture(gl10, scaledBitmap);
            scaledBitmap.recycle();
        } else {
            this.textureId = existingTexId;
        }
    }

    /** A flat quad's corners as a triangle fan of (x, y, z), anticlockwise from the bottom left. */
    static float[] quad(float left, float bottom, float right, float top) {
        return new float[]{left, bottom, 0, right, bottom, 0, right, top, 0, left, top, 0};
    }

    /** The texture coordinates of quad's corners, for a bitmap drawn at the top left of its texture. */
    static float[] texQuad(float right, float top) {
        return new float[]{0, top, right, top, right, 0, 0, 0};
    }

    @Override
    public void draw(GL10 gl10) {
        // Same blend switch as BitmapSprite.draw: premultiplied blending for this draw, then
        // standard alpha blending restored.
        gl10.glBlendFunc(1, 771);
        super.draw(gl10);
        gl10.glBlendFunc(770, 771);
    }

    /**
     * Bitmap size in pixels, not the padded texture size.
     */
    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }
}
