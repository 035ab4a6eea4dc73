/*
 * Map wrapper around AMap, which getAMap exposes, covering camera control and listeners, UI
 * settings, my-location display and source, markers with an info-window adapter, and the traffic
 * layer. Camera updates come from ICameraUpdateFactoryTarget, and the timed animateCamera reports
 * to an ICancelableCallbackTarget.
 */
package client.rcx.com.freamworklibs.map;

import com.amap.api.maps.AMap;

public interface IMapTarget {
    void setOnCameraChangeListener(IOnCameraChangeListenerTarget listener);

    void setOnMapTouchListener(IOnMapTouchListener listener);

    ICameraPositionTarget getCameraPosition();

    void moveCamera(ICameraUpdateTarget cameraUpdate);

    void animateCamera(ICameraUpdateTarget cameraUpdate);

    void animateCamera(ICameraUpdateTarget cameraUpdate, long duration, ICancelableCallbackTarget callback);

    IUiSettingsTarget getUiSettings();

    void setMyLocation(double latitude, double longitude);

    void setMyLocationEnabled(boolean enabled);

    boolean isMyLocationEnabled();

    void setMyLocationStyle(IMyLocationStyleTarget style);

    void setLocationSource(ILocationSourceTarget locationSource);

    IMarkerTarget addMarker(IMarkerOptionsTarget options);

    void setInfoWindowAdapter(IInfoWindowAdapterTarget adapter);

    void setTrafficEnabled(boolean enabled);

    AMap getAMap();
}
