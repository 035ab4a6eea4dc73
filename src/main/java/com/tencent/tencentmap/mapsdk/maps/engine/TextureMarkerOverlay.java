/*
 * Reuses MarkerOverlay's position, animation and bitmap state, but draws a GlMarkerTexture in a
 * perspective setup. The marker is placed relative to the screen center, pushed back by the eye
 * distance and tilted by the map skew. The sprite lives in its own field, so the parent's texture
 * stays null, and this class overrides loading, hit testing, texture bounds and hasTexture to use
 * glTexture. Texture ids are shared through mapContext.textureCache under the same keys as the
 * parent's.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import javax.microedition.khronos.opengles.GL10;

public class TextureMarkerOverlay
  extends MarkerOverlay
{
  /**
   * Built lazily in loadTexture once a bitmap is set.
   */
  public GlMarkerTexture glTexture = null;
  
  public TextureMarkerOverlay(MapContext mapContext)
  {
    super(mapContext);
  }
  
  @Override
  protected void drawMarker(GL10 gl)
  {
    float axisX = 0.0F;
    // Visibility is checked here as well, unlike in the parent's drawMarker, so a direct call on a
    // hidden marker draws nothing.
    if ((isVisible()) && (this.glTexture != null))
    {
      applyPendingPosition();
      if (this.screenPosition != null)
      {
        gl.glPushMatrix();
        gl.glLoadIdentity();
        // The result is ignored, so the color reset below depends only on alpha.
        updateAnimation(gl);
        PointD point;
        // Same point choice as the parent: the fixed pixel when locked and idle, the projected map
        // center when following the camera, otherwise the projected position.
        if ((isScreenLocked()) && (!isAnimating())) {
          point = new PointD(getScreenPoint().x, getScreenPoint().y);
        } else if (this.followCamera) {
          point = this.mapContext.getProjection().toScreenLocation(this.mapContext.getCenterPoint());
        } else {
          point = this.mapContext.getProjection().toScreenLocation(this.screenPosition);
        }
        double x = point.x;
        double y = point.y;
        // Offsets are measured from the screen center with y flipped. On a 1080x1920 view, a point
        // at (540, 960) lands at (0, 0) and one at (640, 860) at (100, 100), both at a depth of
        // minus the eye distance.
        gl.glTranslatef((float)(x - this.mapContext.width / 2), (float)(this.mapContext.height / 2 - y), -this.mapContext.getEyeDistance());
        // Applied before the marker's own rotation, so that rotation happens inside the tilted
        // frame.
        gl.glRotatef(this.mapContext.getMapState().getSkew(), -1.0F, 0.0F, 0.0F);
        if (this.rotation != 0.0F)
        {
          float axisY;
          float axisZ;
          if (this.rotationPending)
          {
            axisX = this.rotationAxisX;
            axisY = this.rotationAxisY;
            axisZ = this.rotationAxisZ;
            this.rotationPending = false;
          }
          else
          {
            // The default axis is (0, 0, -1) when no new axis is pending; a pending axis is used
            // once.
            axisZ = -1.0F;
            axisY = 0.0F;
          }
          gl.glRotatef(this.rotation + this.mapContext.getCamera().getRotation(), axisX, axisY, axisZ);
        }
        boolean alphaApplied = false;
        if (this.alpha != 1.0F)
        {
          gl.glColor4f(this.alpha, this.alpha, this.alpha, this.alpha);
          alphaApplied = true;
        }
        if ((this.scaleX != 1.0F) || (this.scaleY != 1.0F)) {
          gl.glScalef(this.scaleX, this.scaleY, 1.0F);
        }
        this.glTexture.draw(gl);
        gl.glPopMatrix();
        if (alphaApplied) {
          gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        }
      }
    }
  }
  
  @Override
  public void loadTexture(GL10 gl)
  {
    // Same three paths as the parent's loadTexture, applied to glTexture: build on first use, swap
    // or re-upload on a dirty bitmap, otherwise re-check the cache each frame.
    if (this.glTexture == null)
    {
      synchronized (this.bitmapLock)
      {
        if (this.bitmap != null)
        {
          this.textureKey = this.bitmapKey;
          String key = getTextureKey();
          int textureId = this.mapContext.textureCache.getTextureId(key);
          this.glTexture = new GlMarkerTexture(gl, this.bitmap, this.anchorU, this.anchorV, textureId);
          // A zero id is a cache miss, so the new texture's own id is stored under the key.
          if (textureId == 0) {
            this.mapContext.textureCache.putTextureId(key, this.glTexture.getTextureId());
          }
          this.textureWidth = this.bitmap.getWidth();
          this.textureHeight = this.bitmap.getHeight();
        }
      }
    }
    else
    {
      this.glTexture.setAnchor(this.anchorU, this.anchorV);
      synchronized (this.bitmapLock)
      {
        if ((this.bitmapDirty) && (this.bitmap != null) && (!this.bitmap.isRecycled()))
        {
          this.bitmapDirty = false;
          this.textureKey = this.bitmapKey;
          String key = getTextureKey();
          int textureId = this.mapContext.textureCache.getTextureId(key);
          if (textureId == 0)
          {
            this.glTexture.replaceBitmap(gl, this.bitmap);
            this.mapContext.textureCache.putTextureId(key, this.glTexture.getTextureId());
          }
          else
          {
            this.glTexture.setTextureId(textureId);
            this.glTexture.setBitmap(this.bitmap);
          }
          this.textureWidth = this.bitmap.getWidth();
          this.textureHeight = this.bitmap.getHeight();
          return;
        }
      }
      String key = getTextureKey();
      int textureId = this.mapContext.textureCache.getTextureId(key);
      if (textureId == 0)
      {
        this.glTexture.replaceBitmap(gl, this.bitmap);
        this.mapContext.textureCache.putTextureId(key, this.glTexture.getTextureId());
        this.textureWidth = this.bitmap.getWidth();
        this.textureHeight = this.bitmap.getHeight();
      }
      else
      {
        this.glTexture.setTextureId(textureId);
      }
    }
  }
  
  @Override
  public boolean isHit(float x, float y)
  {
    // Without a sprite nothing is hit. The enabled flag and screen lock are not consulted, and the
    // test uses the projected position.
    if (this.glTexture == null) {
      return false;
    }
    return this.glTexture.containsPoint(x, y, this.mapContext.getProjection().toScreenLocation(this.screenPosition));
  }
  
  @Override
  public float getTextureLeft()
  {
    // Needs glTexture; call hasTexture first.
    return this.glTexture.getLeft();
  }
  
  @Override
  public float getTextureRight()
  {
    return this.glTexture.getRight();
  }
  
  @Override
  public float getTextureTop()
  {
    return this.glTexture.getTop();
  }
  
  @Override
  public boolean isVisible()
  {
    return this.shown;
  }
  
  @Override
  public boolean hasTexture()
  {
    return this.glTexture != null;
  }
}
