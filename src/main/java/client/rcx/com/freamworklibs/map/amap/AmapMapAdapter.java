/*
 * Presents an SDK map through IMapTarget. Arguments of interface types are cast to their Amap
 * adapters to reach the SDK objects. SDK callbacks are wrapped in anonymous listeners that rewrap
 * each SDK value in a new adapter before calling the caller's listener. setLocationSource and
 * setMyLocation share the myLocationListener field: the map hands a listener to the location
 * source when it activates it, and setMyLocation pushes coordinates through that listener only
 * while it is held.
 */
package client.rcx.com.freamworklibs.map.amap;

import android.location.Location;
import android.view.MotionEvent;
import android.view.View;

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
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

public class AmapMapAdapter implements IMapTarget {

    private AMap map ;

    /**
     * Set by the location source's activate and cleared by deactivate. It is null whenever no
     * source is active, and then setMyLocation does nothing.
     */
    private LocationSource.OnLocationChangedListener myLocationListener ;


    public AmapMapAdapter(AMap map){
        this.map = map ;
    }



    @Override
    public void animateCamera(final ICameraUpdateTarget cameraUpdate) {
        // Casts to AmapCameraUpdateAdapter; other ICameraUpdateTarget implementations throw
        // ClassCastException.
        this.map.animateCamera(((AmapCameraUpdateAdapter) cameraUpdate).getCameraUpdate());
    }

    @Override
    public void animateCamera(final ICameraUpdateTarget cameraUpdate, long duration, final ICancelableCallbackTarget callback) {
        // Bridges the SDK callback to the caller's one. callback must not be null, since both
        // bridge methods call it directly.
        AMap.CancelableCallback cancelableCallback = new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        };
        this.map.animateCamera(((AmapCameraUpdateAdapter) cameraUpdate).getCameraUpdate(),duration,cancelableCallback);
    }

    @Override
    public void moveCamera(ICameraUpdateTarget cameraUpdate) {
        this.map.moveCamera(((AmapCameraUpdateAdapter)cameraUpdate).getCameraUpdate());
    }

    @Override
    public IUiSettingsTarget getUiSettings() {
        // Each call wraps the current settings in a new adapter; no adapter is cached.
        return new AmapUiSettingsAdapter(this.map.getUiSettings());
    }

    @Override
    public void setOnCameraChangeListener(final IOnCameraChangeListenerTarget target) {
        // Every camera event creates a fresh AmapCameraPositionAdapter around the SDK position.
        AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                target.onCameraChange(new AmapCameraPositionAdapter(cameraPosition));
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                target.onCameraChangeFinish(new AmapCameraPositionAdapter(cameraPosition));
            }
        };
        this.map.setOnCameraChangeListener(cameraChangeListener);
    }

    @Override
    public void setMyLocationEnabled(boolean isMyLocationEnabled) {
        this.map.setMyLocationEnabled(isMyLocationEnabled);
    }

    @Override
    public void setTrafficEnabled(boolean isTrafficEnabled) {
        this.map.setTrafficEnabled(isTrafficEnabled);
    }

    @Override
    public IMarkerTarget addMarker(IMarkerOptionsTarget markerOptions) {
        // Markers can only be built from AmapMarkerOptionsAdapter. The returned adapter wraps the
        // new SDK marker so it can be moved or removed later.
        MarkerOptions markerOption = ((AmapMarkerOptionsAdapter)markerOptions).getMarkerOptions();
        return new AmapMarkerAdapter(this.map.addMarker(markerOption));
    }

    @Override
    public void setMyLocation(double latitude, double longitude) {
        // Only has an effect after the map has activated the source set through setLocationSource;
        // before that, or after deactivate, the coordinates are dropped.
        if (myLocationListener != null) {
            // The provider string only tags the Location. Only latitude and longitude are filled,
            // so accuracy, bearing and time keep their Location defaults.
            Location location = new Location("amap");
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            myLocationListener.onLocationChanged(location);
        }
    }

    @Override
    public void setMyLocationStyle(IMyLocationStyleTarget target) {
        MyLocationStyle myLocationStyle = ((AmapMyLocationStyleAdapter)target).getMyLocationStyle();
        this.map.setMyLocationStyle(myLocationStyle);
    }


    @Override
    public boolean isMyLocationEnabled() {
        return this.map.isMyLocationEnabled();
    }

    @Override
    public void setLocationSource(final ILocationSourceTarget source) {
        LocationSource locationSource = new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                // Stores the SDK listener first so setMyLocation can use it. It then gives the
                // source a wrapped copy that accepts ILocationTarget fixes.
                myLocationListener = onLocationChangedListener;
                source.activate(new AmapOnLocationChangedListenerAdapter(onLocationChangedListener));
            }

            @Override
            public void deactivate() {
                // Cleared before the source stops, so later setMyLocation calls become no-ops.
                myLocationListener = null;
                source.deactivate();
            }
        };
        this.map.setLocationSource(locationSource);
    }

    @Override
    public void setInfoWindowAdapter(final IInfoWindowAdapterTarget adapter) {
        AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter(){
            @Override
            public View getInfoWindow(Marker marker) {
                // Both methods wrap the SDK marker in a new AmapMarkerAdapter on each call and
                // return the caller's view unchanged.
                return adapter.getInfoWindow(new AmapMarkerAdapter(marker));
            }

            @Override
            public View getInfoContents(Marker marker) {
                return adapter.getInfoContents(new AmapMarkerAdapter(marker));
            }
        };
        this.map.setInfoWindowAdapter(infoWindowAdapter);
    }

    @Override
    public ICameraPositionTarget getCameraPosition() {
        return new AmapCameraPositionAdapter(this.map.getCameraPosition());
    }

    @Override
    public void setOnMapTouchListener(IOnMapTouchListener listener) {
        this.map.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {

            }
        });
    }

    @Override
    public AMap getAMap() {
        // Returns the wrapped SDK map itself, not a copy.
        return map;
    }
}
