/*
 * Holds a marker's display state (bitmap and its cache key, positions, rotation, alpha and scale)
 * and lets an Animator2 change that state through two listener objects. A new position goes into
 * targetPosition through setPosition and reaches screenPosition only when applyPendingPosition
 * runs. Bitmap fields are read and written under bitmapLock. Animation start and end notifications
 * are posted to mapContext.handler instead of being called in place. The drawing methods here do
 * nothing, and hit tests go through hitBounds at the projected screenPosition.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.Bitmap;

import com.tencent.tencentmap.mapsdk.maps.model.AnimationListener;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import javax.microedition.khronos.opengles.GL10;

public class LiteMarkerOverlay
  extends AbstractOverlay
{
  protected IconOverlay hitBounds = null;
  protected Bitmap bitmap = null;
  boolean bitmapDirty = false;
  /**
   * A zero-length array used only as a monitor guarding bitmap, bitmapKey and bitmapDirty.
   */
  protected byte[] bitmapLock = new byte[0];
  protected float rotation = 0.0F;
  protected boolean rotationPending = false;
  protected float rotationAxisX = 0.0F;
  protected float rotationAxisY = 0.0F;
  protected float rotationAxisZ = -1.0F;
  protected String bitmapKey = null;
  String textureKey = null;
  public int textureWidth = 0;
  public int textureHeight = 0;
  /**
   * Set only while targetPosition exists, and cleared once applyPendingPosition copies the target.
   */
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
  protected MapContext mapContext = null;
  public Marker marker = null;
  protected AnimationListener animationListener = null;
  protected Animator2 animator = null;
  private Runnable startRunnable = new Runnable()
  {
    @Override
    public void run()
    {
      if (LiteMarkerOverlay.this.animationListener != null) {
        LiteMarkerOverlay.this.animationListener.onAnimationStart();
      }
    }
  };
  private Runnable endRunnable = new Runnable()
  {
    @Override
    public void run()
    {
      // Rotation is reset to 0 before the listener hears of the end, so a finished animation
      // leaves the marker unrotated.
      LiteMarkerOverlay.this.rotation = 0.0F;
      if (LiteMarkerOverlay.this.animationListener != null) {
        LiteMarkerOverlay.this.animationListener.onAnimationEnd();
      }
    }
  };
  private Animator2.AnimatorListener animatorListener = new Animator2.AnimatorListener()
  {
    @Override
    public void onAnimationFinish()
    {
      // The subclass hook runs at once inside the animator callback, while the listener's end
      // notification runs later on the handler.
      LiteMarkerOverlay.this.onAnimationFinished();
      LiteMarkerOverlay.this.mapContext.handler.post(LiteMarkerOverlay.this.endRunnable);
    }
    
    @Override
    public void onAnimationStart()
    {
      LiteMarkerOverlay.this.mapContext.handler.post(LiteMarkerOverlay.this.startRunnable);
    }
  };
  private Animator2.AnimatorUpdateListener animatorUpdateListener = new Animator2.AnimatorUpdateListener()
  {
    @Override
    public void onRotate(float angle, float axisX, float axisY, float axisZ)
    {
      // Normalizes the angle to [0, 360).
      LiteMarkerOverlay.this.rotation = angle;
      // For example, -30 stays -30 after the first modulo, becomes 330 after adding 360, and stays
      // 330 after the second; 400 goes to 40, then 400, then 40.
      LiteMarkerOverlay.this.rotation %= 360.0F;
      LiteMarkerOverlay.this.rotation += 360.0F;
      LiteMarkerOverlay.this.rotation %= 360.0F;
      LiteMarkerOverlay.this.rotationAxisX = axisX;
      LiteMarkerOverlay.this.rotationAxisY = axisY;
      LiteMarkerOverlay.this.rotationAxisZ = axisZ;
      LiteMarkerOverlay.this.rotationPending = true;
    }
    
    @Override
    public void onAlpha(float value)
    {
      LiteMarkerOverlay.this.alpha = value;
    }
    
    @Override
    public void onMove(int latE6, int lonE6)
    {
      // Animated moves are dropped until applyPendingPosition has created screenPosition at least
      // once.
      if (LiteMarkerOverlay.this.screenPosition != null)
      {
        LiteMarkerOverlay.this.screenPosition.setLatE6(latE6);
        LiteMarkerOverlay.this.screenPosition.setLonE6(lonE6);
      }
    }
    
    @Override
    public void onScale(float x, float y)
    {
      LiteMarkerOverlay.this.scaleX = x;
      LiteMarkerOverlay.this.scaleY = y;
    }
  };
  
  public LiteMarkerOverlay(MapContext mapContext)
  {
    this.mapContext = mapContext;
  }
  
  /**
   * A null point is ignored. Otherwise the coordinates are copied into a reused targetPosition, so
   * later changes to the caller's point do not move the marker.
   */
  public void setPosition(GeoPoint point)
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
  
  protected void applyPendingPosition()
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
      this.positionDirty = false;
      // Clearing the target makes a later markPositionDirty without a new setPosition do nothing.
      this.targetPosition = null;
    }
  }
  
  protected void setBitmap(Bitmap bitmap)
  {
    // The bitmap must be non-null, since its methods are called at once; for a 64x32 bitmap the
    // sampled pixel is (32, 16).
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
    // Null bitmaps are ignored, and the key is rebuilt before the dirty flag is raised.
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
      // A missing or recycled bitmap leaves the flag unchanged.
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
  
  protected void drawMarker(GL10 gl) {}
  
  protected String getTextureKey()
  {
    // Falls back to an id-based key when none was copied in, for example "GLMarkerOverlay-5" for
    // the overlay whose id is "5".
    if (this.textureKey != null) {
      return this.textureKey;
    }
    return "GLMarkerOverlay-" + getOverlayId();
  }
  
  @Override
  public void draw(GL10 gl) {}
  
  @Override
  public boolean isHit(float x, float y)
  {
    // Needs both the visible field and hit bounds; the point is tested against bounds placed at
    // screenPosition projected to screen coordinates.
    if ((this.visible) && (this.hitBounds != null)) {
      return this.hitBounds.isHit(x, y, this.mapContext.getProjection().toScreenLocation(this.screenPosition));
    }
    return false;
  }
  
  @Override
  public boolean isVisible()
  {
    return this.shown;
  }
  
  @Override
  public void setVisible(boolean visible)
  {
    // Keeps the inherited shown flag, read by isVisible, and the visible field, read by isHit, in
    // step.
    this.shown = visible;
    this.visible = visible;
  }
  
  @Override
  public void refresh() {}
  
  @Override
  public void release()
  {
    // Drops the map context, position and hit bounds; after this isHit returns false because
    // hitBounds is null.
    this.mapContext = null;
    this.screenPosition = null;
    this.hitBounds = null;
  }
  
  public void setAnimator(Animator2 animator)
  {
    // Registers both listeners on the new animator; passing null only clears the field.
    this.animator = animator;
    if (this.animator != null)
    {
      this.animator.setAnimatorListener(this.animatorListener);
      this.animator.setUpdateListener(this.animatorUpdateListener);
    }
  }
  
  public boolean runAnimation()
  {
    // Returns false with no animator. Otherwise it passes screenPosition and startPosition to
    // start and returns that result.
    if (this.animator == null) {
      return false;
    }
    return this.animator.start(this.screenPosition, this.startPosition);
  }
  
  protected boolean updateAnimation(GL10 gl)
  {
    // Advances the animator one step and asks for another frame while it still runs; the result
    // says whether an animator exists, not whether it is running.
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
}
