/*
 * Builds a textured quad for a bitmap, placed relative to an anchor point, and draws it through
 * the Sprite base class. The GL texture is sized up to a power of two in each dimension. The
 * bitmap sits in the top-left corner of that texture, and the texture coordinates cover only that
 * corner. The constructor and replaceBitmap upload a padded copy of the bitmap. setBitmap rebuilds
 * only the geometry and keeps the current texture id, and setAnchor moves the quad without
 * touching texture data.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tencent.map.lib.gl.GLHelper;

import javax.microedition.khronos.opengles.GL10;

public class BitmapSprite extends Sprite {
    private int bitmapWidth = 0;
    private int bitmapHeight = 0;
    private float anchorX = 0.0f;
    private float anchorY = 0.0f;
    /**
     * Quad edges in pixels, relative to the anchor at the origin; they are recomputed whenever the
     * size or the anchor changes.
     */
    private float left = 0.0f;
    private float right = 0.0f;
    private float top = 0.0f;
    private float bottom = 0.0f;

    public BitmapSprite(GL10 gl10, Bitmap bitmap, float anchorX, float anchorY, int existingTexId, MapContext mapContext) {
        super(mapContext);
        this.bitmapWidth = bitmap.getWidth();
        this.bitmapHeight = bitmap.getHeight();

        // Smallest power of two, starting at 2, that is not below the bitmap dimension: a
        // 100-pixel width gives 128, and a 1-pixel width gives 2.
        int textureWidth = 2;
        int textureHeight = 2;
        while (textureWidth < this.bitmapWidth) {
            textureWidth <<= 1;
        }
        while (textureHeight < this.bitmapHeight) {
            textureHeight <<= 1;
        }

        // An anchor of (0.5, 1) on a 40x60 bitmap gives left -20, right 20, top 60 and bottom 0,
        // which puts the anchor at the bottom centre.
        this.left = (-this.bitmapWidth) * anchorX;
        this.right = this.bitmapWidth + this.left;
        this.top = this.bitmapHeight * anchorY;
        this.bottom = this.top - this.bitmapHeight;

        this.anchorX = anchorX;
        this.anchorY = anchorY;

        float[] verts = BitmapTexture.quad(this.left, this.bottom, this.right, this.top);
        this.vertexBuffer = GLHelper.createFloatBuffer(verts);

        // Fraction of the padded texture that the bitmap covers, e.g. 100/128 = 0.78125.
        float texRight = this.bitmapWidth / ((float) textureWidth);
        float texTop = this.bitmapHeight / ((float) textureHeight);
        float[] texCoords = BitmapTexture.texQuad(texRight, texTop);
        this.texCoordBuffer = GLHelper.createFloatBuffer(texCoords);

        // A non-zero id reuses a texture that is already uploaded and skips the upload.
        if (existingTexId == 0) {
            // Pad the bitmap to power-of-two texture dimensions
            Bitmap paddedBitmap = MapUtils2.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);
            if (paddedBitmap != null) {
                Canvas canvas = new Canvas(paddedBitmap);
                // Transparent fill, so the padding outside the bitmap's corner adds nothing when
                // blended.
                paddedBitmap.eraseColor(0);
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, this.paint);
                this.textureId = GLHelper.loadTexture(gl10, paddedBitmap);
                // The padded copy is freed as soon as loadTexture returns; the caller's bitmap is
                // left as it was.
                paddedBitmap.recycle();
            } else {
                // If the padded bitmap cannot be allocated, the sprite is left with texture id 0.
                this.textureId = 0;
            }
        } else {
            this.textureId = existingTexId;
        }
    }

    public void setAnchor(float anchorX, float anchorY) {
        // Geometry is rebuilt only when the anchor actually changes; the texture is not touched,
        // because anchoring moves the quad and not the image.
        if (anchorX != this.anchorX || anchorY != this.anchorY) {
            this.left = (-this.bitmapWidth) * anchorX;
            this.right = this.bitmapWidth + this.left;
            this.top = this.bitmapHeight * anchorY;
            this.bottom = this.top - this.bitmapHeight;

            this.anchorX = anchorX;
            this.anchorY = anchorY;

            float[] verts = BitmapTexture.quad(this.left, this.bottom, this.right, this.top);
            this.vertexBuffer = GLHelper.createFloatBuffer(verts);
        }
    }

    /**
     * Recomputes size, quad and texture coordinates for the new bitmap but uploads nothing, so the
     * image drawn is whatever the current texture id already holds.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmapWidth = bitmap.getWidth();
        this.bitmapHeight = bitmap.getHeight();

        int textureWidth = 2;
        int textureHeight = 2;
        while (textureWidth < this.bitmapWidth) textureWidth <<= 1;
        while (textureHeight < this.bitmapHeight) textureHeight <<= 1;

        this.left = (-this.bitmapWidth) * this.anchorX;
        this.right = this.bitmapWidth + this.left;
        this.top = this.bitmapHeight * this.anchorY;
        this.bottom = this.top - this.bitmapHeight;

        float[] verts = BitmapTexture.quad(this.left, this.bottom, this.right, this.top);
        this.vertexBuffer = GLHelper.createFloatBuffer(verts);

        float texRight = this.bitmapWidth / ((float) textureWidth);
        float texTop = this.bitmapHeight / ((float) textureHeight);
        float[] texCoords = BitmapTexture.texQuad(texRight, texTop);
        this.texCoordBuffer = GLHelper.createFloatBuffer(texCoords);
    }

    /**
     * Same geometry update as setBitmap, followed by the upload of a padded copy whose id replaces
     * textureId.
     */
    public void replaceBitmap(GL10 gl10, Bitmap bitmap) {
        this.bitmapWidth = bitmap.getWidth();
        this.bitmapHeight = bitmap.getHeight();

        int textureWidth = 2;
        int textureHeight = 2;
        while (textureWidth < this.bitmapWidth) textureWidth <<= 1;
        while (textureHeight < this.bitmapHeight) textureHeight <<= 1;

        this.left = (-this.bitmapWidth) * this.anchorX;
        this.right = this.bitmapWidth + this.left;
        this.top = this.bitmapHeight * this.anchorY;
        this.bottom = this.top - this.bitmapHeight;

        float[] verts = BitmapTexture.quad(this.left, this.bottom, this.right, this.top);
        this.vertexBuffer = GLHelper.createFloatBuffer(verts);

        float texRight = this.bitmapWidth / ((float) textureWidth);
        float texTop = this.bitmapHeight / ((float) textureHeight);
        float[] texCoords = BitmapTexture.texQuad(texRight, texTop);
        this.texCoordBuffer = GLHelper.createFloatBuffer(texCoords);

        Bitmap paddedBitmap = MapUtils2.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);
        if (paddedBitmap != null) {
            Canvas canvas = new Canvas(paddedBitmap);
            paddedBitmap.eraseColor(0);
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, this.paint);
            this.textureId = GLHelper.loadTexture(gl10, paddedBitmap);
            paddedBitmap.recycle();
        } else {
            this.textureId = 0;
        }
    }

    @Override
    public void draw(GL10 gl10) {
        // Uses GL_ONE, GL_ONE_MINUS_SRC_ALPHA (blending for premultiplied-alpha colours) for this
        // draw, then restores GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA for later draws.
        gl10.glBlendFunc(1, 771);
        super.draw(gl10);
        gl10.glBlendFunc(770, 771);
    }

    public boolean containsPoint(float x, float y, PointD refPoint) {
        // Tests against a box around refPoint built from edge distances. With left -20, right 20,
        // top 60 and bottom 0, x must lie within refPoint.x ± 20 and y within [refPoint.y - 60,
        // refPoint.y], so the top edge is at the smaller y.
        return x >= refPoint.x - Math.abs(this.left)
                && x <= refPoint.x + Math.abs(this.right)
                && y <= refPoint.y + Math.abs(this.bottom)
                && y >= refPoint.y - Math.abs(this.top);
    }

    public float getLeft() {
        return this.left;
    }

    public float getRight() {
        return this.right;
    }

    public float getTop() {
        return this.top;
    }
}
