/*
 * Stand-in for AMap's com.amap.api.maps.AMap (the map of a MapView; the real one renders through a
 * native library). It draws nothing; it keeps the camera, markers, lines, switches, info-window
 * adapter and listeners that the app sets. Camera changes take effect at once, and a one-finger
 * drag over the map view pans the camera; the camera-change listener (for an instant move only when
 * the camera moved; during a drag the finish only once the finger lifts) and the animation callback
 * are then called on the main thread, and a change that is overtaken by the next one is reported as
 * cancelled. With the own position enabled it activates the location source and keeps the last
 * position that source reports.
 */
package com.amap.api.maps;

import android.location.Location;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import standin.lbs.Geo;
import standin.lbs.MapCamera;
import standin.lbs.MapOwner;

public class AMap
{
    public interface CancelableCallback
    {
        void onFinish();
        
        void onCancel();
    }
    
    public interface OnCameraChangeListener
    {
        void onCameraChange(CameraPosition position);
        
        void onCameraChangeFinish(CameraPosition position);
    }
    
    public interface InfoWindowAdapter
    {
        View getInfoWindow(Marker marker);
        
        View getInfoContents(Marker marker);
    }
    
    public interface OnMapTouchListener
    {
        void onTouch(MotionEvent event);
    }
    
    private final MapView view;
    
    private final MapCamera<CameraPosition, CancelableCallback> camera = new MapCamera<CameraPosition, CancelableCallback>(
            new CameraPosition(new LatLng(39.90923, 116.397428), 10f))
    {
        @Override
        protected boolean same(CameraPosition a, CameraPosition b)
        {
            return a.zoom == b.zoom && a.target.latitude == b.target.latitude && a.target.longitude == b.target.longitude;
        }
        
        @Override
        protected void moved(CameraPosition position, boolean finished)
        {
            if (cameraChangeListener != null)
            {
                cameraChangeListener.onCameraChange(position);
                if (finished)
                {
                    cameraChangeListener.onCameraChangeFinish(position);
                }
            }
        }
        
        @Override
        protected void cancelled(CancelableCallback callback)
        {
            callback.onCancel();
        }
        
        @Override
        protected void finished(CancelableCallback callback)
        {
            callback.onFinish();
        }
    };
    
    private final UiSettings uiSettings = new UiSettings();
    
    private final List<Marker> markers = new ArrayList<>();
    
    private final List<Polyline> polylines = new ArrayList<>();
    
    private View infoWindow;
    
    private InfoWindowAdapter infoWindowAdapter;
    
    private OnCameraChangeListener cameraChangeListener;
    
    OnMapTouchListener touchListener;
    
    private LocationSource locationSource;
    
    private boolean locationActive;
    
    private boolean myLocationEnabled;
    
    private MyLocationStyle myLocationStyle;
    
    private Location myLocation;
    
    private boolean trafficEnabled;
    
    private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener()
    {
        @Override
        public void onLocationChanged(Location location)
        {
            myLocation = location;
        }
    };
    
    private final MapOwner owner = new MapOwner()
    {
        @Override
        public void showInfoWindow(Object shown)
        {
            final Marker marker = (Marker) shown;
            for (Marker other : new ArrayList<>(markers))
            {
                if (other != marker)
                {
                    other.hideInfoWindow();
                }
            }
            // Rendered on the next frame, like the map draws it.
            Geo.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (marker.isInfoWindowShown() && markers.contains(marker) && infoWindowAdapter != null)
                    {
                        View window = infoWindowAdapter.getInfoWindow(marker);
                        infoWindow = window != null ? window : infoWindowAdapter.getInfoContents(marker);
                    }
                }
            });
        }
        
        @Override
        public void removed(Object overlay)
        {
            markers.remove(overlay);
            polylines.remove(overlay);
        }
    };
    
    AMap(MapView view)
    {
        this.view = view;
    }
    
    public Marker addMarker(MarkerOptions options)
    {
        Marker marker = new Marker(options, owner);
        markers.add(marker);
        return marker;
    }
    
    public Polyline addPolyline(PolylineOptions options)
    {
        Polyline polyline = new Polyline(options, owner);
        polylines.add(polyline);
        return polyline;
    }
    
    public void moveCamera(CameraUpdate update)
    {
        changeCamera(update, null, true);
    }
    
    public void animateCamera(CameraUpdate update)
    {
        changeCamera(update, null, false);
    }
    
    public void animateCamera(CameraUpdate update, long duration, CancelableCallback callback)
    {
        changeCamera(update, callback, false);
    }
    
    private void changeCamera(CameraUpdate update, CancelableCallback callback, boolean instant)
    {
        camera.change(update.apply(camera.position(), view.getWidth(), view.getHeight()), callback, instant);
    }
    
    /** A one-finger drag pans the camera by the dragged distance; the change finishes when the finger lifts. */
    void drag(MotionEvent event)
    {
        float[] by = camera.drag.follow(event);
        if (by != null)
        {
            CameraPosition at = camera.position();
            double[] target = Geo.dragged(at.target.latitude, at.target.longitude, at.zoom, by[0], by[1]);
            changeCamera(CameraUpdateFactory.newLatLng(new LatLng(target[0], target[1])), null, camera.drag.isDown());
        }
    }
    
    public CameraPosition getCameraPosition()
    {
        return camera.position();
    }
    
    public UiSettings getUiSettings()
    {
        return uiSettings;
    }
    
    public void setLocationSource(LocationSource source)
    {
        pause();
        locationSource = source;
        resume();
    }
    
    public void setMyLocationEnabled(boolean enabled)
    {
        myLocationEnabled = enabled;
        if (enabled)
        {
            resume();
        }
        else
        {
            pause();
        }
    }
    
    public boolean isMyLocationEnabled()
    {
        return myLocationEnabled;
    }
    
    public void setMyLocationStyle(MyLocationStyle style)
    {
        myLocationStyle = style;
    }
    
    public void setInfoWindowAdapter(InfoWindowAdapter adapter)
    {
        infoWindowAdapter = adapter;
    }
    
    public void setOnCameraChangeListener(OnCameraChangeListener listener)
    {
        cameraChangeListener = listener;
    }
    
    public void setOnMapTouchListener(OnMapTouchListener listener)
    {
        touchListener = listener;
    }
    
    public void setTrafficEnabled(boolean enabled)
    {
        trafficEnabled = enabled;
    }
    
    /** Activates the location source when the own position is shown and the screen runs. */
    void resume()
    {
        if (myLocationEnabled && locationSource != null && !locationActive)
        {
            locationActive = true;
            locationSource.activate(myLocationListener);
        }
    }
    
    void pause()
    {
        if (locationActive)
        {
            locationActive = false;
            locationSource.deactivate();
        }
    }
}
