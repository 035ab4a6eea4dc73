/*
 * Turns platform-neutral camera requests into Amap CameraUpdate objects from Amap's
 * CameraUpdateFactory, each wrapped in a new AmapCameraUpdateAdapter. Point and bounds arguments
 * are cast to AmapLatLngAdapter or AmapLatLngBoundsAdapter, so they must come from the Amap side
 * of MapFactory; a Tencent object here throws ClassCastException. The class holds no fields, so
 * one instance can be shared.
 */
package client.rcx.com.freamworklibs.map.amap;

import android.graphics.Point;

import client.rcx.com.freamworklibs.map.ICameraPositionTarget;
import client.rcx.com.freamworklibs.map.ICameraUpdateFactoryTarget;
import client.rcx.com.freamworklibs.map.ICameraUpdateTarget;
import client.rcx.com.freamworklibs.map.ILatLngBoundsTarget;
import client.rcx.com.freamworklibs.map.ILatLngTarget;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.autonavi.amap.mapcore.IPoint;

public class AmapCameraUpdateFactoryAdapter implements ICameraUpdateFactoryTarget
{
    @Override
    public ICameraUpdateTarget changeBearing(float bearing)
    {
        return null;
    }
    
    @Override
    public ICameraUpdateTarget changeBearingGeoCenter(float bearing, IPoint geoCenter)
    {
        return null;
    }
    
    @Override
    public ICameraUpdateTarget changeLatLng(ILatLngTarget latLngTarget)
    {
        return null;
    }
    
    @Override
    public ICameraUpdateTarget newCameraPosition(ICameraPositionTarget cameraPositionTarget)
    {
        return null;
    }
    
    @Override
    public ICameraUpdateTarget newLatLng(ILatLngTarget latLngTarget)
    {
        // Moves the camera centre to the point without changing the zoom.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(((AmapLatLngAdapter) latLngTarget).getLatLng());
        return new AmapCameraUpdateAdapter(cameraUpdate);
    }
    
    /**
     * 根据一个{@link ILatLngBoundsTarget}对象及一个像素内边距创建一个{@link ICameraUpdateTarget}对象,用于更新地图可视区域。
     *
     * @param percent 边距的像素大小，地图可视区域的长宽各要减去这个像素的大小的两倍，然后算出缩放级别
     */
    @Override
    public ICameraUpdateTarget newLatLngBounds(ILatLngBoundsTarget latLngBoundsTarget, int percent)
    {
        // The int named percent is passed on as the SDK's pixel padding. With 50 on a 1080 by 1920
        // map, the bounds are fitted into 980 by 1820 pixels.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(((AmapLatLngBoundsAdapter) latLngBoundsTarget).getLatLngBounds(), percent);
        return new AmapCameraUpdateAdapter(cameraUpdate);
    }
    
    /**
     * 根据一个{@link ILatLngBoundsTarget}对象及一个像素内边距创建一个{@link ICameraUpdateTarget}对象,用于更新地图可视区域。
     *
     * @param width   地图的宽度
     * @param height  地图的高度
     * @param padding 边距的像素大小，地图可视区域的长宽各要减去这个像素的大小的两倍，然后算出缩放级别
     */
    @Override
    public ICameraUpdateTarget newLatLngBounds(ILatLngBoundsTarget latLngBoundsTarget, int width, int height, int padding)
    {
        // Fits the bounds to the given width and height instead of the map's own size. For 800 by
        // 600 with padding 20, the fit area is 760 by 560, and the bounds must already be built
        // with include.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(((AmapLatLngBoundsAdapter) latLngBoundsTarget).getLatLngBounds(), width, height, padding);
        return new AmapCameraUpdateAdapter(cameraUpdate);
    }
    
    @Override
    public ICameraUpdateTarget newLatLngZoom(ILatLngTarget latLngTarget, float zoom)
    {
        // Sets the centre and the zoom in one update.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(((AmapLatLngAdapter) latLngTarget).getLatLng(), zoom);
        return new AmapCameraUpdateAdapter(cameraUpdate);
    }
    
    @Override
    public ICameraUpdateTarget scrollBy(float xPixel, float yPixel)
    {
        return null;
    }
    
    @Override
    public ICameraUpdateTarget zoomBy(float amount)
    {
        return null;
    }
    
    @Override
    public ICameraUpdateTarget zoomBy(float amount, Point focus)
    {
        return null;
    }
    
    @Override
    public ICameraUpdateTarget zoomIn()
    {
        return null;
    }
    
    @Override
    public ICameraUpdateTarget zoomOut()
    {
        return null;
    }
    
    @Override
    public ICameraUpdateTarget zoomTo(float zoom)
    {
        // Sets an absolute zoom level and leaves the centre where it is.
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(zoom);
        return new AmapCameraUpdateAdapter(cameraUpdate);
    }
}
