/*
 * Gives each overlay a string id from one static atomic counter shared by all subclasses, so the
 * first instance gets "2". Map-change handling and touch support default to off.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractOverlay
  extends MapElement
  implements Overlay2
{
  private static AtomicInteger idCounter = new AtomicInteger(1);
  private String overlayId = String.valueOf(AbstractOverlay.idCounter.incrementAndGet());
  
  public void onMapChanged() {}
  
  public boolean isTouchable()
  {
    return false;
  }
  
  public final String getOverlayId()
  {
    return this.overlayId;
  }
  
  public abstract void release();
}
