/*
 * Draws a bitmap marker on the map with OpenGL. draw calls loadTexture, which builds or swaps a
 * BitmapSprite keyed through mapContext.textureCache, then calls drawMarker, which applies any
 * pending position, steps the animator and places, rotates, fades and scales the sprite. Position
 * updates pass from setPosition through targetPosition to screenPosition under the object's
 * monitor, and bitmap fields are shared under bitmapLock. A screen-locked marker is drawn at fixed
 * pixel coordinates, and while animating it offsets its animated path by how far the map moved
 * under that pixel.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.tencent.tencentmap.mapsdk.maps.model.AnimationListener;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import javax.microedition.khronos.opengles.GL10;

public class MarkerOverlay
  extends AbstractOverlay
{
  /**
   * Built lazily by loadTexture on the first draw after a bitmap is set. It stays null until then,
   * which also disables hit tests.
   */
  public BitmapSprite texture = null;
  protected Bitmap bitmap = null;
  boolean bitmapDirty = false;
  protected byte[] bitmapLock = new byte[0];
  /**
   * Anchor fractions kept within [0, 1] by setAnchor and handed to the sprite.
   */
  float anchorU = 0.5F;
  float anchorV = 0.5F;
  protected float rotation = 0.0F;
  protected boolean rotationPending = false;
  protected float rotationAxisX = 0.0F;
  protected float rotationAxisY = 0.0F;
  protected float rotationAxisZ = -1.0F;
  protected String bitmapKey = null;
  String textureKey = null;
  public int textureWidth = 0;
  public int textureHeight = 0;
  private boolean positionDirty = false;
  protected GeoPoint screenPosition = null;
  protected GeoPoint targetPosition = null;
  protected GeoPoint startPosition = null;
  protected float alpha = 1.0F;
  protected float scaleX = 1.0F;
  protected float scaleY = 1.0F;
  public boolean clickable = false;
  public boolean followCamera = false;
  public boolean visible = true;
  public boolean enabled = true;
  /**
   * When set, fixedX and fixedY give the screen pixel where the marker is drawn while idle and
   * where it is always hit tested.
   */
  private boolean screenLocked = false;
  private int fixedX = 0;
  private int fixedY = 0;
  /**
   * True between the animator's start and finish callbacks, which lets a locked marker leave its
   * fixed pixel while animating.
   */
  private boolean animating = false;
  /**
   * The geo point under the fixed pixel when a locked animation began, captured by runAnimation.
   */
  private GeoPoint animationStartPoint = null;
  protected MapContext mapContext = null;
  public Marker marker = null;
  private AnimationListener animationListener = null;
  private Animator2 animator = null;
  private Runnable startRunnable = new Runnable()
  {
    @Override
    public void run()
    {
      if (MarkerOverlay.this.animationListener != null) {
        MarkerOverlay.this.animationListener.onAnimationStart();
      }
    }
  };
  private Runnable endRunnable = new Runnable()
  {
    @Override
    public void run()
    {
      if (MarkerOverlay.this.animationListener != null) {
        MarkerOverlay.this.animationListener.onAnimationEnd();
      }
    }
  };
  private Animator2.AnimatorListener animatorListener = new Animator2.AnimatorListener()
  {
    @Override
    public void onAnimationFinish()
    {
      // The order matters: the hook runs, the start point is dropped so later moves add no offset,
      // the end notification is posted, and only then does animating turn false.
      MarkerOverlay.this.onAnimationFinished();
      MarkerOverlay.this.animationStartPoint = null;
      MarkerOverlay.this.mapContext.handler.post(MarkerOverlay.this.endRunnable);
      MarkerOverlay.this.animating = false;
    }
    
    @Override
    public void onAnimationStart()
    {
      // animating turns true before the start notification is queued, so drawMarker follows the
      // animated path from the next frame.
      MarkerOverlay.this.animating = true;
      MarkerOverlay.this.mapContext.handler.post(MarkerOverlay.this.startRunnable);
    }
  };
  private Animator2.AnimatorUpdateListener animatorUpdateListener = new Animator2.AnimatorUpdateListener()
  {
    @Override
    public void onRotate(float angle, float axisX, float axisY, float axisZ)
    {
      // The angle is stored as given, with no wrapping to [0, 360). The axis is used for one
      // frame, because drawMarker clears rotationPending after reading it.
      MarkerOverlay.this.rotation = angle;
      MarkerOverlay.this.rotationAxisX = axisX;
      MarkerOverlay.this.rotationAxisY = axisY;
      MarkerOverlay.this.rotationAxisZ = axisZ;
      MarkerOverlay.this.rotationPending = true;
    }
    
    @Override
    public void onAlpha(float value)
    {
      MarkerOverlay.this.alpha = value;
    }
    
    @Override
    public void onMove(int latE6, int lonE6)
    {
      int lonOffset = 0;
      if (MarkerOverlay.this.screenPosition != null)
      {
        int latOffset;
        // A screen-locked marker follows how far its fixed screen point has moved since the animation started.
        if ((MarkerOverlay.this.animating) && (MarkerOverlay.this.animationStartPoint != null))
        {
          // For example, if the start point had latE6 39900000 and the fixed pixel now maps to
          // 39900500, the offset is 500, so an animated latE6 of 39910000 is stored as 39910500.
          GeoPoint current = MarkerOverlay.this.mapContext.getProjection().fromScreenLocation(new PointD(MarkerOverlay.this.fixedX, MarkerOverlay.this.fixedY));
          latOffset = current.getLatE6() - MarkerOverlay.this.animationStartPoint.getLatE6();
          lonOffset = current.getLonE6() - MarkerOverlay.this.animationStartPoint.getLonE6();
        } else {
          // Outside a locked animation both offsets stay 0, and the animated coordinates are
          // stored as given.
          latOffset = 0;
        }
        MarkerOverlay.this.screenPosition.setLatE6(latOffset + latE6);
        MarkerOverlay.this.screenPosition.setLonE6(lonOffset + lonE6);
      }
    }
    
    @Override
    public void onScale(float x, float y)
    {
      MarkerOverlay.this.scaleX = x;
      MarkerOverlay.this.scaleY = y;
    }
  };
  
  public MarkerOverlay(MapContext mapContext)
  {
    this.mapContext = mapContext;
  }
  
  public void setOptions(MarkerOptions options)
  {
    // Null options are ignored. The position is set first and the icon after the anchor, so a
    // sprite built later uses both.
    if (options != null)
    {
      setPosition(MapUtils2.toGeoPoint(options.getPosition()));
      setAnchor(options.getAnchorU(), options.getAnchorV());
      setVisible(options.isVisible());
      setRotation(options.getRotation());
      setIcon(options.getIcon());
      setAlpha(options.getAlpha());
      setZIndex(options.getZIndex());
    }
  }
  
  public void setIcon(BitmapDescriptor descriptor)
  {
    // The descriptor must be non-null. The formatter's bitmap goes through updateBitmap, which
    // builds a key from the pixels. For any formatter type other than 7, that key is then replaced
    // by the formatter's own cache key, so equal icons can map to one cached texture id.
    BitmapFormater formater = descriptor.getFormater();
    if (formater != null)
    {
      updateBitmap(formater.getBitmap(this.mapContext.getContext()));
      if (formater.getType() != 7) {
        setBitmapKey(formater.getCacheKey());
      }
    }
  }
  
  /**
   * Synchronized with applyPendingPosition, so one call cannot copy a target that another call is
   * part-way through writing.
   */
  public synchronized void setPosition(GeoPoint point)
  {
    if (point != null)
    {
      if (this.targetPosition == null)
      {
        this.targetPosition = new GeoPoint(point.getLatE6(), point.getLonE6());
      }
      else
      {
        this.targetPosition.setLatE6(point.getLatE6());
        this.targetPosition.setLonE6(point.getLonE6());
      }
      markPositionDirty();
    }
  }
  
  protected synchronized void applyPendingPosition()
  {
    if ((this.positionDirty) && (this.targetPosition != null))
    {
      if (this.screenPosition == null)
      {
        this.screenPosition = new GeoPoint(this.targetPosition.getLatE6(), this.targetPosition.getLonE6());
      }
      else
      {
        this.screenPosition.setLatE6(this.targetPosition.getLatE6());
        this.screenPosition.setLonE6(this.targetPosition.getLonE6());
      }
      // The target is cleared after copying, so a later markPositionDirty needs a fresh
      // setPosition to have any effect.
      this.positionDirty = false;
      this.targetPosition = null;
    }
  }
  
  /**
   * Returns the live object, not a copy; animator moves change it in place.
   */
  public GeoPoint getScreenPosition()
  {
    return this.screenPosition;
  }
  
  public void setRotation(float rotation)
  {
    // Degrees, added to the camera's rotation when the marker is drawn.
    this.rotation = rotation;
  }
  
  public void setAnchor(float anchorU, float anchorV)
  {
    // Anchors are clamped to [0, 1].
    if (anchorU > 1.0F) {
      anchorU = 1.0F;
    } else if (anchorU < 0.0F) {
      anchorU = 0.0F;
    }
    if (anchorV > 1.0F) {
      anchorV = 1.0F;
    } else if (anchorV < 0.0F) {
      anchorV = 0.0F;
    }
    this.anchorU = anchorU;
    this.anchorV = anchorV;
    // An existing sprite gets the new anchor at once. Otherwise loadTexture passes the anchor when
    // it builds the sprite, and it also re-applies the anchor on every later frame.
    if (this.texture != null) {
      this.texture.setAnchor(this.anchorU, this.anchorV);
    }
  }
  
  private void setBitmapKey(String key)
  {
    synchronized (this.bitmapLock)
    {
      this.bitmapKey = key;
      return;
    }
  }
  
  protected void setBitmap(Bitmap bitmap)
  {
    // The bitmap must be non-null. For a 64x32 bitmap the sampled pixel is (32, 16), and the key
    // is recomputed in full on each call.
    synchronized (this.bitmapLock)
    {
      this.bitmap = bitmap;
      // The key combines the bitmap's identity, size and center pixel.
      this.bitmapKey = bitmap.toString();
      if (this.bitmapKey == null) {
        this.bitmapKey = "";
      }
      this.bitmapKey = this.bitmapKey.replace("android.graphics.Bitmap", "");
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      this.bitmapKey = (this.bitmapKey + "@" + bitmap.hashCode() + "@" + width + "@" + height + "@" + bitmap.getRowBytes());
      this.bitmapKey += "@" + bitmap.getPixel(width / 2, height / 2);
      return;
    }
  }
  
  public void updateBitmap(Bitmap bitmap)
  {
    // Null bitmaps are ignored; the new key is in place before the dirty flag tells loadTexture to
    // upload.
    if (bitmap != null)
    {
      setBitmap(bitmap);
      markBitmapDirty();
    }
  }
  
  public void markBitmapDirty()
  {
    synchronized (this.bitmapLock)
    {
      // A missing or recycled bitmap leaves the flag alone, so loadTexture never uploads from it.
      if ((this.bitmap != null) && (!this.bitmap.isRecycled())) {
        this.bitmapDirty = true;
      }
      return;
    }
  }
  
  public void markPositionDirty()
  {
    if (this.targetPosition != null) {
      this.positionDirty = true;
    }
  }
  
  protected void drawMarker(GL10 gl)
  {
    // Does nothing until loadTexture has made a sprite and a position has been applied. The
    // pending position is applied before screenPosition is read, and the animator is stepped
    // before the draw point is picked, so this frame's animated move is used.
    float axisY = 0.0F;
    if (this.texture != null)
    {
      applyPendingPosition();
      if (this.screenPosition != null)
      {
        gl.glPushMatrix();
        gl.glLoadIdentity();
        boolean animated = updateAnimation(gl);
        PointD point;
        // A locked, idle marker uses its fixed pixel; a camera-following one uses the projected
        // map center; otherwise screenPosition is projected.
        if ((this.screenLocked) && (!this.animating)) {
          point = new PointD(this.fixedX, this.fixedY);
        } else if (this.followCamera) {
          point = this.mapContext.getProjection().toScreenLocation(this.mapContext.getCenterPoint());
        } else {
          point = this.mapContext.getProjection().toScreenLocation(this.screenPosition);
        }
        // GL y runs opposite to screen y: with height 1920, a point at y 100 is placed at 1820.
        gl.glTranslatef((float)point.x, (float)(this.mapContext.height - point.y), 0.0F);
        if (this.rotation != 0.0F)
        {
          // Without a pending axis the rotation is about (0, 0, -1). A pending axis is used for
          // this frame and then cleared.
          float axisZ = -1.0F;
          float axisX;
          if (this.rotationPending)
          {
            axisX = this.rotationAxisX;
            axisY = this.rotationAxisY;
            axisZ = this.rotationAxisZ;
            this.rotationPending = false;
          }
          else
          {
            axisX = 0.0F;
          }
          // Marker and camera rotation add up: 30 plus a camera rotation of 15 turns the sprite 45
          // degrees.
          gl.glRotatef(this.rotation + this.mapContext.getCamera().getRotation(), axisX, axisY, axisZ);
        }
        boolean alphaApplied;
        if (this.alpha != 1.0F)
        {
          // The same alpha goes into all four channels, so 0.5 draws with color (0.5, 0.5, 0.5,
          // 0.5).
          gl.glColor4f(this.alpha, this.alpha, this.alpha, this.alpha);
          alphaApplied = true;
        }
        else
        {
          alphaApplied = false;
        }
        if ((this.scaleX != 1.0F) || (this.scaleY != 1.0F)) {
          gl.glScalef(this.scaleX, this.scaleY, 1.0F);
        }
        this.texture.draw(gl);
        gl.glPopMatrix();
        // The color resets to opaque white after a fade, or whenever an animator exists, so later
        // drawing is not tinted.
        if ((alphaApplied) || (animated)) {
          gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        }
      }
    }
  }
  
  public void loadTexture(GL10 gl)
  {
    // There are three paths. With no sprite, one is built from the bitmap. With a dirty bitmap,
    // the sprite is pointed at a cached texture or re-uploaded. Otherwise the cache entry is
    // checked again each frame, and the bitmap is re-uploaded if the entry is gone.
    if (this.texture == null)
    {
      synchronized (this.bitmapLock)
      {
        if (this.bitmap != null)
        {
          // Copying bitmapKey makes getTextureKey use the pixel or formatter key; the id-based key
          // is used only when no bitmap key exists.
          this.textureKey = this.bitmapKey;
          String key = getTextureKey();
          int textureId = this.mapContext.textureCache.getTextureId(key);
          this.texture = new BitmapSprite(gl, this.bitmap, this.anchorU, this.anchorV, textureId, this.mapContext);
          // An id of 0 from the cache counts as a miss: the new sprite uploads the bitmap, and its
          // id is stored under the key for reuse.
          if (textureId == 0) {
            this.mapContext.textureCache.putTextureId(key, this.texture.getTextureId());
          }
          this.textureWidth = this.bitmap.getWidth();
          this.textureHeight = this.bitmap.getHeight();
        }
      }
    }
    else
    {
      this.texture.setAnchor(this.anchorU, this.anchorV);
      synchronized (this.bitmapLock)
      {
        if ((this.bitmapDirty) && (this.bitmap != null) && (!this.bitmap.isRecycled()))
        {
          // The flag is cleared under the lock, so an updateBitmap arriving after this block
          // raises it again for the next frame.
          this.bitmapDirty = false;
          this.textureKey = this.bitmapKey;
          String key = getTextureKey();
          int textureId = this.mapContext.textureCache.getTextureId(key);
          if (textureId == 0)
          {
            this.texture.replaceBitmap(gl, this.bitmap);
            this.mapContext.textureCache.putTextureId(key, this.texture.getTextureId());
          }
          else
          {
            this.texture.setTextureId(textureId);
            this.texture.setBitmap(this.bitmap);
          }
          this.textureWidth = this.bitmap.getWidth();
          this.textureHeight = this.bitmap.getHeight();
          return;
        }
      }
      // Runs outside the lock. If the key has no cached id, the current bitmap is uploaded again
      // and registered.
      String key = getTextureKey();
      int textureId = this.mapContext.textureCache.getTextureId(key);
      if (textureId == 0)
      {
        this.texture.replaceBitmap(gl, this.bitmap);
        this.mapContext.textureCache.putTextureId(key, this.texture.getTextureId());
        this.textureWidth = this.bitmap.getWidth();
        this.textureHeight = this.bitmap.getHeight();
      }
      else
      {
        this.texture.setTextureId(textureId);
      }
    }
  }
  
  protected String getTextureKey()
  {
    if (this.textureKey != null) {
      return this.textureKey;
    }
    return "GLMarkerOverlay-" + getOverlayId();
  }
  
  @Override
  public void draw(GL10 gl)
  {
    // loadTexture must run first, because drawMarker draws nothing without a sprite.
    if (isVisible())
    {
      loadTexture(gl);
      drawMarker(gl);
    }
  }
  
  @Override
  public boolean isHit(float x, float y)
  {
    boolean hit = false;
    if ((this.enabled) && (this.texture != null) && (this.screenPosition != null))
    {
      // Locked markers are tested at their fixed pixel even while animating; others are tested at
      // the projected position.
      PointD point = this.screenLocked ? new PointD(this.fixedX, this.fixedY) : this.mapContext.getProjection().toScreenLocation(this.screenPosition);
      hit = this.texture.containsPoint(x, y, point);
    }
    return hit;
  }
  
  public float getTextureLeft()
  {
    // Needs a sprite; check hasTexture first, because a null texture throws here.
    return this.texture.getLeft();
  }
  
  public float getTextureRight()
  {
    return this.texture.getRight();
  }
  
  public float getTextureTop()
  {
    return this.texture.getTop();
  }
  
  @Override
  public boolean isVisible()
  {
    return this.shown;
  }
  
  @Override
  public void setVisible(boolean visible)
  {
    // Only the inherited shown flag changes; the visible field keeps its value.
    this.shown = visible;
  }
  
  @Override
  public void refresh() {}
  
  @Override
  public void release()
  {
    // Drops the context, position and sprite; the sprite's id stays registered in the texture
    // cache.
    this.mapContext = null;
    this.screenPosition = null;
    this.texture = null;
  }
  
  public void setAnimator(Animator2 animator)
  {
    this.animator = animator;
    if (this.animator != null)
    {
      this.animator.setAnimatorListener(this.animatorListener);
      this.animator.setUpdateListener(this.animatorUpdateListener);
    }
  }
  
  public boolean runAnimation()
  {
    if (this.animator == null) {
      return false;
    }
    // A locked marker animates from the geo point under its fixed pixel. That point is copied into
    // animationStartPoint so onMove can offset by later map movement.
    GeoPoint from = this.screenPosition;
    if (this.screenLocked)
    {
      from = this.mapContext.getProjection().fromScreenLocation(new PointD(this.fixedX, this.fixedY));
      this.animationStartPoint = new GeoPoint(from);
    }
    return this.animator.start(from, this.startPosition);
  }
  
  protected boolean updateAnimation(GL10 gl)
  {
    // Steps the animator and requests another render while it runs; returns true whenever an
    // animator is set, running or not.
    boolean hasAnimator = true;
    if (this.animator != null)
    {
      this.animator.update();
      if (this.animator.isRunning()) {
        this.mapContext.getMapState().requestRender();
      }
    }
    else
    {
      hasAnimator = false;
    }
    return hasAnimator;
  }
  
  protected void onAnimationFinished() {}
  
  public void setAnimationListener(AnimationListener listener)
  {
    this.animationListener = listener;
  }
  
  public void setAlpha(float alpha)
  {
    this.alpha = alpha;
  }
  
  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }
  
  @Override
  public void setZIndex(float zIndex)
  {
    this.zIndex = zIndex;
  }
  
  public float getRotation()
  {
    return this.rotation;
  }
  
  public boolean isScreenLocked()
  {
    return this.screenLocked;
  }
  
  public Point getScreenPoint()
  {
    // Returns a new Point on each call, so callers cannot change the fixed pixel through it.
    return new Point(this.fixedX, this.fixedY);
  }
  
  @Override
  public boolean isTouchable()
  {
    return true;
  }
  
  public boolean isAnimating()
  {
    return this.animating;
  }
  
  public boolean hasTexture()
  {
    return this.texture != null;
  }
}
