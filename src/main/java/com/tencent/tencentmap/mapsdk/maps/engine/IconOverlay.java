/*
 * Renders a bitmap as a textured quad around a map point and can tint a scaled quad over it.
 * uploadBitmap must run before draw because it fills vertexBuffer, texCoordBuffer and textureId,
 * and it pads the bitmap into a power-of-two texture. anchorType sets the quad's vertical extent.
 * The anchor getters and isHit use the same extents, so the hit box matches what is drawn.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.tencent.map.lib.gl.GlUtils;

import javax.microedition.khronos.opengles.GL10;

public class IconOverlay extends BitmapTexture {
	/**
	 * These statics are shared by every instance: the backdrop is shrunk by these factors about
	 * the origin and drawn only while drawBackdrop is true.
	 */
	public static float scaleX = 0.75f;
	public static float scaleY = 0.7f;
	public static boolean drawBackdrop = true;
	public static int backdropColor = Color.argb(230, 243, 243, 243);
	// 为1时以图标中心为锚点
	public int anchorType = 2;

	public IconOverlay(GL10 gl, Bitmap bitmap, int resId, int failId) {
		super(gl, bitmap, resId, failId);
		// anchorType takes the value passed as resId. A value of 1 centres the quad vertically on
		// the point, and any other value makes it span the full height on one side.
		this.anchorType = resId;
	}

	public float getMinX() {
		return -(getWidth() / 2);
	}

	public float getMaxX() {
		return getWidth() / 2;
	}

	/**
	 * Returns the upper vertical extent: height 40 gives 20 when anchorType is 1 and 40 otherwise,
	 * and getAnchorY then gives -20 or 0.
	 */
	public float getAnchorX() {
		float height = getHeight();
		if (anchorType == 1) {
			height = height / 2f;
		}
		return height;
	}

	public float getAnchorY() {
		return getAnchorX() - getHeight();
	}

	public boolean isHit(float x, float y, PointD point) {
		float left = getMinX();
		float right = getMaxX();
		float top = getAnchorX();
		float bottom = getAnchorY();
		// Example: width 40, height 40, anchorType 2 at point (100,100) accepts x from 80 to 120
		// and y from 60 to 100.
		if (x >= point.x - Math.abs(left)
				&& x <= point.x + Math.abs(right)
				&& y <= point.y + Math.abs(bottom)
				&& y >= point.y - Math.abs(top)) {
			return true;
		}
		return false;
	}

	public void uploadBitmap(GL10 gl, Bitmap bitmap) {
		width = bitmap.getWidth();
		height = bitmap.getHeight();

		int potWidth = 2;

		// Each texture side is rounded up to a power of two of at least 2, so a 100x30 bitmap uses
		// a 128x32 texture.
		while (potWidth < width) {
			potWidth <<= 1;
		}

		int potHeight = 2;

		while (potHeight < height) {
			potHeight <<= 1;
		}
		float rx, ry, top, dy;

		rx = -(width / 2);
		ry = -rx;
		if (anchorType == 1) {
			top = height / 2;
			dy = -top;
		} else {
			top = height;
			dy = 0;
		}
		//纹理的顶点数组
		vertexBuffer = GlUtils.createBuffer(quad(rx, dy, ry, top));
		// Only the bitmap's share of the padded texture is sampled, e.g. 100/128 = 0.78125
		// horizontally.
		float texX = (float) (width) / potWidth;
		float texY = (float) (height) / potHeight;
		//纹理顶点坐标
		texCoordBuffer = GlUtils.createBuffer(texQuad(texX, texY));

		Bitmap texture = MapUtils2.createBitmap(potWidth, potHeight,
				Bitmap.Config.ARGB_8888);
		if (texture != null) {
			Canvas canvas = new Canvas(texture);
			texture.eraseColor(Color.TRANSPARENT);
			canvas.drawBitmap(bitmap, 0, 0, paint);
			textureId = GlUtils.loadTexture(gl, texture);
			texture.recycle();
		} else {
			textureId = 0;
		}
	}

	@Override
	public void draw(GL10 gl) {
		// Blending switches to the premultiplied-alpha form for the icon and its backdrop, then
		// returns to the source-alpha form so later drawing is unaffected.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		super.draw(gl);
		if (drawBackdrop) {
			drawBackdropQuad(gl);
		}
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	public void drawBackdropQuad(GL10 gl) {
		gl.glPushMatrix();
		// Front faces are culled only for the backdrop, inside a pushed matrix so its scale does
		// not leak into later drawing.
		gl.glCullFace(GL10.GL_FRONT);
		gl.glScalef(scaleX, scaleY, 1f);

		float red = MapUtils2.toColorComponent(Color.red(backdropColor));
		float green = MapUtils2.toColorComponent(Color.green(backdropColor));
		float blue = MapUtils2.toColorComponent(Color.blue(backdropColor));
		float alpha = MapUtils2.toColorComponent(Color.alpha(backdropColor));
		gl.glColor4f(red, green, blue, alpha);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);

		gl.glDisable(GL10.GL_TEXTURE_2D);

		gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);
		gl.glCullFace(GL10.GL_BACK);// 默认为GL10.GL_BACK
		gl.glPopMatrix();
	}

}
