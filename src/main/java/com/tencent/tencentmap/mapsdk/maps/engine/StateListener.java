/*
 * Receives a MapEvent event type when a state change is reported.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

public interface StateListener {

    public void onChange(MapEvent.EventType type);
}
