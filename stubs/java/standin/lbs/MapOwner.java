/*
 * Stand-in helper (not a vendor class): how the markers and lines of the AMap and Tencent map
 * stand-ins tell the map that owns them that an info window is to be shown or that they were
 * removed.
 */
package standin.lbs;

public interface MapOwner
{
    void showInfoWindow(Object marker);
    
    void removed(Object overlay);
}
