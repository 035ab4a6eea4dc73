/*
 * Builds Tencent CameraUpdate objects with the SDK's static CameraUpdateFactory and hands each
 * back wrapped in a new TencentCameraUpdateAdapter. Arguments typed as map-neutral interfaces are
 * cast to their Tencent adapters to unwrap the SDK value, so a position, point or bounds made by
 * another map backend throws ClassCastException. The class holds no state, and each factory-backed
 * method yields a new update object.
 */
package client.rcx.com.freamworklibs.map.tencent;

import android.graphics.Point;

import client.rcx.com.freamworklibs.map.ICameraPositionTarget;
import client.rcx.com.freamworklibs.map.ICameraUpdateFactoryTarget;
import client.rcx.com.freamworklibs.map.ICameraUpdateTarget;
import client.rcx.com.freamworklibs.map.ILatLngBoundsTarget;
import client.rcx.com.freamworklibs.map.ILatLngTarget;

import com.autonavi.amap.mapcore.IPoint;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;

public class TencentCameraUpdateFactoryAdapter implements ICameraUpdateFactoryTarget {

    @Override
    public ICameraUpdateTarget changeBearing(float bearing) {
        return null;
    }

    @Override
    public ICameraUpdateTarget changeBearingGeoCenter(float bearing, IPoint geoCenter) {
        return null;
    }

    @Override
    public ICameraUpdateTarget changeLatLng(ILatLngTarget latLng) {
        return null;
    }

    @Override
    public ICameraUpdateTarget newCameraPosition(ICameraPositionTarget cameraPosition) {
        // The argument must be a TencentCameraPositionAdapter; its raw CameraPosition is passed to
        // the SDK.
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(((TencentCameraPositionAdapter) cameraPosition).getCameraPosition());
        return new TencentCameraUpdateAdapter(update);
    }

    @Override
    public ICameraUpdateTarget newLatLng(ILatLngTarget latLng) {
        // Unwraps the LatLng held by the TencentLatLngAdapter and passes it to the SDK unchanged.
        CameraUpdate update = CameraUpdateFactory.newLatLng(((TencentLatLngAdapter) latLng).getTarget());
        return new TencentCameraUpdateAdapter(update);
    }

    @Override
    public ICameraUpdateTarget newLatLngBounds(ILatLngBoundsTarget iLatLngBoundsTarget, int padding) {
        // The bounds must come from a TencentLatLngBoundsAdapter; padding is forwarded to the SDK
        // exactly as given, with no conversion here.
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(((TencentLatLngBoundsAdapter) iLatLngBoundsTarget).getTarget(), padding);
        return new TencentCameraUpdateAdapter(update);
    }

    @Override
    public ICameraUpdateTarget newLatLngBounds(ILatLngBoundsTarget iLatLngBoundsTarget, int width, int height, int padding) {
        // Same unwrapping as the padding-only overload, with width and height also forwarded to
        // the SDK unchanged.
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(((TencentLatLngBoundsAdapter) iLatLngBoundsTarget).getTarget(), width, height, padding);
        return new TencentCameraUpdateAdapter(update);
    }

    @Override
    public ICameraUpdateTarget newLatLngZoom(ILatLngTarget iLatLngTarget, float zoom) {
        // Combines a target point and a zoom level in one update; the point is unwrapped from a
        // TencentLatLngAdapter.
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(((TencentLatLngAdapter) iLatLngTarget).getTarget(), zoom);
        return new TencentCameraUpdateAdapter(update);
    }

    @Override
    public ICameraUpdateTarget scrollBy(float xPixel, float yPixel) {
        // Pixel offsets go straight to the SDK with no conversion.
        CameraUpdate update = CameraUpdateFactory.scrollBy(xPixel, yPixel);
        return new TencentCameraUpdateAdapter(update);
    }

    @Override
    public ICameraUpdateTarget zoomBy(float amount) {
        CameraUpdate update = CameraUpdateFactory.zoomBy(amount);
        return new TencentCameraUpdateAdapter(update);
    }

    @Override
    public ICameraUpdateTarget zoomBy(float amount, Point focus) {
        // The Android Point focus is passed through unchanged; no map-neutral wrapper is involved
        // here.
        CameraUpdate update = CameraUpdateFactory.zoomBy(amount, focus);
        return new TencentCameraUpdateAdapter(update);
    }

    @Override
    public ICameraUpdateTarget zoomIn() {
        CameraUpdate update = CameraUpdateFactory.zoomIn();
        return new TencentCameraUpdateAdapter(update);
    }

    @Override
    public ICameraUpdateTarget zoomOut() {
        CameraUpdate update = CameraUpdateFactory.zoomOut();
        return new TencentCameraUpdateAdapter(update);
    }

    @Override
    public ICameraUpdateTarget zoomTo(float zoom) {
        CameraUpdate update = CameraUpdateFactory.zoomTo(zoom);
        return new TencentCameraUpdateAdapter(update);
    }
}
