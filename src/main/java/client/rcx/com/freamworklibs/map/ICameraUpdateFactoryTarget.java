/*
 * Factory for camera moves: zoom steps, scrolling, zoom level, a position or bounds, and bearing.
 * Each is returned as an ICameraUpdateTarget for IMapTarget.moveCamera or animateCamera. The
 * geo-centred bearing change takes AMap's IPoint, and the bounds variants take padding and,
 * optionally, an explicit width and height.
 */
package client.rcx.com.freamworklibs.map;

import android.graphics.Point;

import com.autonavi.amap.mapcore.IPoint;

public interface ICameraUpdateFactoryTarget {

    ICameraUpdateTarget zoomIn();

    ICameraUpdateTarget zoomOut();

    ICameraUpdateTarget scrollBy(float xPixel, float yPixel);

    ICameraUpdateTarget zoomTo(float zoom);

    ICameraUpdateTarget zoomBy(float amount);

    ICameraUpdateTarget zoomBy(float amount, Point focus);

    ICameraUpdateTarget newCameraPosition(ICameraPositionTarget cameraPosition);

    ICameraUpdateTarget newLatLng(ILatLngTarget latLng);

    ICameraUpdateTarget newLatLngBounds(ILatLngBoundsTarget bounds, int padding);

    ICameraUpdateTarget newLatLngBounds(ILatLngBoundsTarget bounds, int width, int height, int padding);

    ICameraUpdateTarget newLatLngZoom(ILatLngTarget latLng, float zoom);

    ICameraUpdateTarget changeLatLng(ILatLngTarget latLng);

    ICameraUpdateTarget changeBearing(float bearing);

    ICameraUpdateTarget changeBearingGeoCenter(float bearing, IPoint geoCenter);
}
