/*
 * Implements the framework map interface on top of a TencentMap by casting framework camera-update
 * and marker-option objects to their Tencent adapters and unwrapping them. Markers created through
 * addMarker are recorded in a map from SDK Marker to TencentMarkerAdapter. The info-window
 * callbacks use that map to hand wrappers to the framework adapter, and
 * TencentMarkerAdapter.remove clears entries through removeMarker. A separate custom marker shows
 * the user's position: setMyLocationEnabled creates or removes it, and setMyLocation moves it.
 * Camera-change and location-source activation callbacks are re-posted through AQUtility.post
 * instead of running inside the SDK callback.
 */
package client.rcx.com.freamworklibs.map.tencent;

import android.view.View;

import client.rcx.com.freamworklibs.R;
import client.rcx.com.freamworklibs.map.ICameraPositionTarget;
import client.rcx.com.freamworklibs.map.ICameraUpdateTarget;
import client.rcx.com.freamworklibs.map.ICancelableCallbackTarget;
import client.rcx.com.freamworklibs.map.IInfoWindowAdapterTarget;
import client.rcx.com.freamworklibs.map.ILocationSourceTarget;
import client.rcx.com.freamworklibs.map.IMapTarget;
import client.rcx.com.freamworklibs.map.IMarkerOptionsTarget;
import client.rcx.com.freamworklibs.map.IMarkerTarget;
import client.rcx.com.freamworklibs.map.IMyLocationStyleTarget;
import client.rcx.com.freamworklibs.map.IOnCameraChangeListenerTarget;
import client.rcx.com.freamworklibs.map.IOnMapTouchListener;
import client.rcx.com.freamworklibs.map.IUiSettingsTarget;

import com.amap.api.maps.AMap;
import com.androidquery.util.AQUtility;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

public class TencentMapAdapter implements IMapTarget {
    private TencentMap tencentMap;
    /**
     * Registry used to find the framework wrapper for an SDK Marker in info-window callbacks;
     * entries are added in addMarker and removed by removeMarker.
     */
    private Map<Marker, TencentMarkerAdapter> markerAdapters = new HashMap<>();
    /**
     * Kept so hasInfoWindowAdapter can report whether an adapter was set;
     * TencentMarkerAdapter.setSnippet branches on it.
     */
    private IInfoWindowAdapterTarget infoWindowAdapter;
    // Marqueur de ma position
    private Marker myLocationMarker;

    public TencentMapAdapter(TencentMap tencentMap) {
        this.tencentMap = tencentMap;
    }

    @Override
    public void animateCamera(ICameraUpdateTarget update) {
        // Only TencentCameraUpdateAdapter is accepted; other ICameraUpdateTarget implementations
        // fail with ClassCastException.
        CameraUpdate cameraUpdate = ((TencentCameraUpdateAdapter) update).getTarget();
        tencentMap.animateCamera(cameraUpdate);
    }

    @Override
    public void animateCamera(ICameraUpdateTarget update, final long duration, final ICancelableCallbackTarget cancelableCallbackAdapter) {
        CameraUpdate cameraUpdate = ((TencentCameraUpdateAdapter) update).getTarget();
        tencentMap.animateCamera(cameraUpdate, duration, new TencentMap.CancelableCallback() {
            @Override
            public void onFinish() {
                // A null callback is allowed; the finish and cancel events are then dropped.
                if (cancelableCallbackAdapter != null) {
                    cancelableCallbackAdapter.onFinish();
                }
            }

            @Override
            public void onCancel() {
                if (cancelableCallbackAdapter != null) {
                    cancelableCallbackAdapter.onCancel();
                }
            }
        });
    }

    @Override
    public void moveCamera(ICameraUpdateTarget update) {
        CameraUpdate cameraUpdate = ((TencentCameraUpdateAdapter) update).getTarget();
        tencentMap.moveCamera(cameraUpdate);
    }

    @Override
    public IUiSettingsTarget getUiSettings() {
        // A new wrapper around the SDK's UiSettings is built on every call.
        return new TencentUiSettingsAdapter(tencentMap.getUiSettings());
    }

    @Override
    public void setOnCameraChangeListener(final IOnCameraChangeListenerTarget listener) {
        tencentMap.setOnCameraChangeListener(new TencentMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(final CameraPosition cameraPosition) {
                if (listener != null) {
                    // Each camera change is wrapped in a TencentCameraPositionAdapter and
                    // delivered as a posted Runnable instead of being called inside the SDK
                    // callback.
                    AQUtility.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCameraChange(new TencentCameraPositionAdapter(cameraPosition));
                        }
                    });
                }
            }

            @Override
            public void onCameraChangeFinished(final CameraPosition cameraPosition) {
                if (listener != null) {
                    AQUtility.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCameraChangeFinish(new TencentCameraPositionAdapter(cameraPosition));
                        }
                    });
                }
            }

        });
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
        tencentMap.setMyLocationEnabled(enabled);
        // The marker is created only once; enabling again while it exists builds options but adds
        // nothing, and the marker keeps its current position.
        if (enabled) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.point_icon));
            // getMyLocation may be null before the first fix; the marker is then added without a
            // position, and only setMyLocation moves it later.
            if (tencentMap.getMyLocation() != null) {
                markerOptions.position(new LatLng(tencentMap.getMyLocation().getLatitude(), tencentMap.getMyLocation().getLongitude()));
            }
            if (myLocationMarker == null) {
                myLocationMarker = tencentMap.addMarker(markerOptions);
            }
        } else {
            // Disabling removes the custom marker and clears the field, so a later enable creates
            // a new one.
            if (myLocationMarker != null) {
                myLocationMarker.remove();
                myLocationMarker = null;
            }
        }
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        tencentMap.setTrafficEnabled(enabled);
    }

    @Override
    public IMarkerTarget addMarker(IMarkerOptionsTarget markerOptions) {
        TencentMarkerOptionsAdapter markerOptionsAdapter = (TencentMarkerOptionsAdapter) markerOptions;
        Marker marker = tencentMap.addMarker(markerOptionsAdapter.getTarget());
        TencentMarkerAdapter markerAdapter = new TencentMarkerAdapter(this,marker);
        // The snippet is read back from the options and applied through
        // TencentMarkerAdapter.setSnippet, so when an info-window adapter is set it shows or hides
        // the window instead of setting the SDK snippet.
        markerAdapter.setSnippet(markerOptionsAdapter.snippet());
        // Markers added any other way, such as the my-location marker, are not registered here.
        markerAdapters.put(marker, markerAdapter);
        return markerAdapter;
    }

    @Override
    public void setMyLocationStyle(IMyLocationStyleTarget myLocationStyle) {
    }

    @Override
    public void setLocationSource(final ILocationSourceTarget locationSource) {
        // A null source is rejected up front because the SDK callbacks below call it
        // unconditionally.
        if (locationSource == null) {
            throw new IllegalArgumentException("locationSource can not be null");
        }
        tencentMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(final OnLocationChangedListener onLocationChangedListener) {
                // Activation is posted through AQUtility.post, and the SDK listener is wrapped in
                // a TencentOnLocationChangedListenerAdapter so framework locations can be pushed
                // back into the map; deactivate, by contrast, is called directly.
                AQUtility.post(new Runnable() {
                    @Override
                    public void run() {
                        locationSource.activate(new TencentOnLocationChangedListenerAdapter(onLocationChangedListener));
                    }
                });

            }

            @Override
            public void deactivate() {
                locationSource.deactivate();
            }
        });
    }

    @Override
    public void setInfoWindowAdapter(final IInfoWindowAdapterTarget infoWindowAdapter) {
        TencentMap.InfoWindowAdapter infoWindowAdapter_ = new TencentMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // The lookup returns null for markers not created through addMarker, and that null
                // is what the framework adapter receives.
                TencentMarkerAdapter tencentMarkerAdapter = markerAdapters.get(marker);
                return infoWindowAdapter.getInfoWindow(tencentMarkerAdapter);
            }

            @Override
            public View getInfoContents(Marker marker) {
                TencentMarkerAdapter tencentMarkerAdapter = markerAdapters.get(marker);
                return infoWindowAdapter.getInfoContents(tencentMarkerAdapter);
            }

            @Override
            public View getInfoWindowPressState(Marker marker) {
                return null;
            }
        };
        // The field is stored before the SDK adapter is installed, so markers whose snippet is set
        // afterwards see hasInfoWindowAdapter return true.
        this.infoWindowAdapter = infoWindowAdapter;
        tencentMap.setInfoWindowAdapter(infoWindowAdapter_);
    }

    boolean hasInfoWindowAdapter() {
        return infoWindowAdapter != null;
    }


    /**
     * Called from TencentMarkerAdapter.remove before the SDK marker itself is removed.
     */
    void removeMarker(Marker marker) {
        markerAdapters.remove(marker);
    }

    @Override
    public AMap getAMap() {
        // hors tencent
        return null;
    }

    @Override
    public ICameraPositionTarget getCameraPosition() {
        CameraPosition cameraPosition = tencentMap.getCameraPosition();
        ICameraPositionTarget cameraPositionTarget = new TencentCameraPositionAdapter(cameraPosition);
        return cameraPositionTarget;
    }

    @Override
    public void setOnMapTouchListener(IOnMapTouchListener listener) {
    }

    @Override
    public void setMyLocation(double lat, double lng) {
        // Does nothing until setMyLocationEnabled(true) has created the custom marker, and nothing
        // again after the marker is disabled.
        if (myLocationMarker != null) {
            myLocationMarker.setPosition(new LatLng(lat, lng));
        }
    }

    @Override
    public boolean isMyLocationEnabled() {
        return tencentMap.isMyLocationEnabled();
    }
}
