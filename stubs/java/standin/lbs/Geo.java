/*
 * Stand-in helper shared by the AMap and Tencent map/search/navi stand-ins (not a vendor class):
 * great-circle distance, route length and time at a fixed average speed, the camera's zoom maths,
 * and delivery of answers on the main thread the way the vendors' SDKs deliver them.
 */
package standin.lbs;

import android.os.Handler;
import android.os.Looper;

public final class Geo
{
    /** Mean earth radius in metres. */
    public static final double EARTH_RADIUS = 6371008.8;
    
    /** Average driving speed used for route times: 30 km/h, in metres per second. */
    public static final double AVERAGE_SPEED = 30000.0 / 3600.0;
    
    public static final float MIN_ZOOM = 3f;
    
    public static final float MAX_ZOOM = 20f;
    
    /** Map size assumed for a bounds fit when the map view has not been laid out yet. */
    private static final int DEFAULT_WIDTH = 1080;
    
    private static final int DEFAULT_HEIGHT = 1920;
    
    private Geo()
    {
    }
    
    /** Haversine distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2)
    {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
    }
    
    /** Length in metres of the line through points given as lat, lng, lat, lng, ... */
    public static double length(double... latLngs)
    {
        double sum = 0;
        for (int i = 2; i + 1 < latLngs.length; i += 2)
        {
            sum += distance(latLngs[i - 2], latLngs[i - 1], latLngs[i], latLngs[i + 1]);
        }
        return sum;
    }
    
    /** Driving time in seconds for a length in metres. */
    public static double seconds(double metres)
    {
        return metres / AVERAGE_SPEED;
    }
    
    public static float clampZoom(float zoom)
    {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
    
    /** Degrees of longitude covered by one pixel at this zoom (256-pixel tiles). */
    public static double degreesPerPixel(float zoom)
    {
        return 360.0 / (256.0 * Math.pow(2, zoom));
    }
    
    /** The map centre (lat, lng) after a finger moved dx, dy pixels (right, down) over it at this zoom. */
    public static double[] dragged(double lat, double lng, float zoom, float dx, float dy)
    {
        double perPixel = degreesPerPixel(zoom);
        return new double[] {lat + dy * perPixel * Math.cos(Math.toRadians(lat)), lng - dx * perPixel};
    }
    
    /** The largest zoom at which the box fits in width x height pixels less padding on each side. */
    public static float zoomToFit(double south, double west, double north, double east, int width, int height, int padding)
    {
        if (width <= 0 || height <= 0)
        {
            width = DEFAULT_WIDTH;
            height = DEFAULT_HEIGHT;
        }
        double w = Math.max(1, width - 2 * padding);
        double h = Math.max(1, height - 2 * padding);
        double lngSpan = Math.abs(east - west);
        double latSpan = Math.abs(Math.toDegrees(mercator(north) - mercator(south)));
        double zoom = MAX_ZOOM;
        if (lngSpan > 0)
        {
            zoom = Math.min(zoom, log2(w * 360.0 / (256.0 * lngSpan)));
        }
        if (latSpan > 0)
        {
            zoom = Math.min(zoom, log2(h * 360.0 / (256.0 * latSpan)));
        }
        return clampZoom((float) zoom);
    }
    
    private static double mercator(double lat)
    {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
    }
    
    private static double log2(double x)
    {
        return Math.log(x) / Math.log(2);
    }
    
    /** Runs the task later on the main thread. */
    public static void post(Runnable task)
    {
        new Handler(Looper.getMainLooper()).post(task);
    }
    
    public static void postDelayed(Runnable task, long delayMillis)
    {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}
