/*
 * Builds SDK marker options through chained calls, each returning this; the map adapter's
 * addMarker reads the finished options through getMarkerOptions. The options object is created
 * once per adapter, so reusing an adapter for a second marker carries over every earlier setting.
 */
package client.rcx.com.freamworklibs.map.amap;

import client.rcx.com.freamworklibs.map.IBitmapDescriptorTarget;
import client.rcx.com.freamworklibs.map.IMarkerOptionsTarget;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

public class AmapMarkerOptionsAdapter implements IMarkerOptionsTarget {

    private MarkerOptions markerOptions ;

    public AmapMarkerOptionsAdapter(){
        markerOptions = new MarkerOptions() ;
    }

    public MarkerOptions getMarkerOptions(){
        return markerOptions ;
    }

    @Override
    public AmapMarkerOptionsAdapter position(double latitude, double longitude) {
        // A new LatLng is built from the two doubles, latitude first, replacing any earlier
        // position.
        markerOptions.position(new LatLng(latitude,longitude)) ;
        return this;
    }

    @Override
    public AmapMarkerOptionsAdapter icon(IBitmapDescriptorTarget target) {
        // Icons must come from AmapBitmapDescriptorAdapter, or the cast throws.
        BitmapDescriptor descriptor = ((AmapBitmapDescriptorAdapter)target).getBitmapDescriptor() ;
        markerOptions.icon(descriptor) ;
        return this;
    }

    @Override
    public AmapMarkerOptionsAdapter draggable(boolean drag) {
        markerOptions.draggable(drag);
        return this;
    }

    @Override
    public AmapMarkerOptionsAdapter snippet(String snippet) {
        markerOptions.snippet(snippet);
        return this;
    }
}
