/*
 * Static helpers for the order map: they style the location dot, place and remove markers, move
 * the camera, render marker snippets, format seconds as clock text, parse strings leniently with
 * fallback values, test clock-time ranges, and store incoming coordinates in GlobalConstants. The
 * map helpers build their factory objects on each call from the mapType string, which selects the
 * implementation MapFactory produces. getCoordinate keeps two separate globals: pushed positions
 * replace lastCoordinatePara only when their timestamp is newer, and other positions update
 * lastCoordinate in place.
 */
package com.renvanor.client.order.utils;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import client.rcx.com.freamworklibs.map.ILatLngTarget;
import client.rcx.com.freamworklibs.map.IMapTarget;
import client.rcx.com.freamworklibs.map.IMarkerOptionsTarget;
import client.rcx.com.freamworklibs.map.IMarkerTarget;
import client.rcx.com.freamworklibs.map.IMyLocationStyleTarget;
import client.rcx.com.freamworklibs.map.MapFactory;

import com.renvanor.client.GlobalConstants;
import com.renvanor.client.R;
import com.renvanor.client.order.beans.Coordinate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class AMapUtil {

    /**
     * 定位蓝点
     */
    public static void setLocationStyle(IMapTarget aMap, String mapType) {
        IMyLocationStyleTarget myLocationStyle = MapFactory.GenerateMyLocationStyle(mapType);
        myLocationStyle.myLocationIcon(MapFactory.GenerateBitmapDescriptorFactory(mapType).fromResource(R.mipmap.point_icon));
        // 精确度圈颜色
        myLocationStyle.strokeColor(Color.BLACK);
        // 50 * 3 gives an alpha of 150 out of 255, so the accuracy circle is filled with
        // semi-transparent white.
        myLocationStyle.radiusFillColor(Color.argb(50 * 3, 255, 255, 255));
        myLocationStyle.strokeWidth(0f);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * 移除地图标记
     */
    public static void removeMark(IMarkerTarget marker) {
        if (marker != null) {
            marker.remove();
        }
    }

    /**
     * 移动摄像头
     */
    public static void moveCamera(IMapTarget aMap, String mapType, ILatLngTarget pos, float zoom) {
        aMap.moveCamera(MapFactory.GenerateCameraUpdateFactory(mapType).newLatLngZoom(pos, zoom));
    }

    /**
     * 移动摄像头
     */
    public static void animateCamera(IMapTarget aMap, String mapType, ILatLngTarget pos, float zoom) {
        aMap.animateCamera(MapFactory.GenerateCameraUpdateFactory(mapType).newLatLngZoom(pos, zoom));
    }

    /**
     * 设置司机标记
     */
    public static IMarkerTarget setMark(IMapTarget aMap, IMarkerTarget carMarker, double carLatitude, double carLongitude, String mapType, int res) {
        // A marker is created only on the first call. The caller must keep the returned marker and
        // pass it back on later calls so that the marker is moved rather than duplicated.
        if (carMarker == null) {
            IMarkerOptionsTarget options = MapFactory.GenerateMarkerOptions(mapType);
            options.position(carLatitude, carLongitude);
            options.icon(MapFactory.GenerateBitmapDescriptorFactory(mapType).fromResource(res));
            options.draggable(true);
            carMarker = aMap.addMarker(options);
        } else {
            // On later calls the icon and the draggable flag stay as they were set at creation;
            // only the position changes.
            carMarker.setPosition(MapFactory.GenerateLatLng(mapType).get(carLatitude, carLongitude));
        }
        return carMarker;
    }


    /**
     * Formats a count of seconds as hours, minutes and seconds separated by full-width colons. The
     * count is formatted as a UTC time of day, so it wraps at 24 hours: 3725 gives "01 ：02 ：05"
     * and 90000 gives "01 ：00 ：00".
     */
    public static String calculationTimeH(long tick) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH ：mm ：ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        // tick is in seconds and is multiplied by 1000 into milliseconds. The UTC zone keeps the
        // local offset from shifting the hour.
        String timestr = formatter.format(tick*1000);
        return timestr;
    }

    /**
     * Drops the hour part, so 125 gives "02 ：05" and 3725 also gives "02 ：05".
     */
    public static String calculationTimeM(long tick) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm ：ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String timestr = formatter.format(tick*1000);
        return timestr;
    }

    /**
     * 标记帧
     *
     * @param marker 标记
     * @param rootView  布局
     */
    public static void render(IMarkerTarget marker, View rootView) {
        String snippet = marker.getSnippet();
        TextView snippetUi = ((TextView) rootView.findViewById(R.id.snippet));
        // A marker with no snippet clears the text. Otherwise the snippet is parsed as HTML, so
        // tags in it are rendered. rootView must contain a TextView with id snippet.
        if (snippet == null) {
            snippetUi.setText("");
        } else {
            snippetUi.setText(Html.fromHtml(snippet));
        }
    }
    /**
     * 字符转换成Double
     *
     * @return double
     */
    public static double getDouble(String str) {
        // A null or unparseable string yields 0, the same value as the input "0".
        double result = 0;
        if (str != null) {
            try {
                result = Double.parseDouble(str);
            } catch (NumberFormatException localNumberFormatException) {
            }
        }
        return result;
    }

    /**
     * 字符转换成Float
     *
     * @return float
     */
    public static float getFloat(String str) {
        // A null or unparseable string yields -1, which cannot be told apart from a parsed "-1".
        float result = -1;
        if (str != null) {
            try {
                result = Float.parseFloat(str);
            } catch (NumberFormatException localNumberFormatException) {
            }
        }
        return result;
    }

    /**
     * 字符转换成int
     *
     * @return int
     */
    public static int getInt(String str) {
        // A null or unparseable string yields -1, so a caller cannot tell failure from the input
        // "-1".
        int result = -1;
        if (str != null) {
            try {
                result = Integer.parseInt(str);
            } catch (NumberFormatException localNumberFormatException) {
            }
        }

        return result;
    }

    /**
     * String 转Long
     */
    public static long getLong(String str) {
        // A null or unparseable string yields 0.
        long result = 0;
        if (str != null) {
            try {
                result = Long.parseLong(str);
            } catch (NumberFormatException e) {
            }
        }
        return result;

    }

    /**
     * Each field falls back on its own when missing or malformed: accuracy to -1, latitude,
     * longitude and timestamp to 0.
     */
    public static void getCoordinate(String accuracy, String latitude, String longitude,
                                     String timestamp, boolean isPush) {
        // accuracy	string	精度
        // timestamp	string	时间戳
        // latitude	string	纬度
        // longitude	string	经度
        float mAccuracy = -1;
        double mLatitude = 0;
        double mLongitude = 0;
        long mTimestamp = 0;
        if (accuracy != null) {
            try {
                mAccuracy = Float.parseFloat(accuracy);
            } catch (NumberFormatException localNumberFormatException) {
            }
        }
        if (latitude != null) {
            try {
                mLatitude = Double.parseDouble(latitude);
            } catch (NumberFormatException localNumberFormatException) {
            }
        }
        if (longitude != null) {

            try {
                mLongitude = Double.parseDouble(longitude);

            } catch (NumberFormatException localNumberFormatException) {
            }
        }
        if (timestamp != null) {
            try {
                mTimestamp = Long.parseLong(timestamp);
            } catch (NumberFormatException localNumberFormatException) {
            }
        }
        // A pushed fix is kept only when its timestamp is strictly newer than the stored one. The
        // stored coordinate is replaced by a new object and marked not-first, so stale or repeated
        // pushes are dropped.
        if (isPush) {
            if (mTimestamp > GlobalConstants.lastCoordinatePara.getTimestamp()) {
                GlobalConstants.lastCoordinatePara = new Coordinate(mAccuracy, mTimestamp, mLatitude, mLongitude);
                GlobalConstants.lastCoordinatePara.setFirst(false);
            }
        } else {
            if(GlobalConstants.lastCoordinate == null){
                GlobalConstants.lastCoordinate = new Coordinate(mAccuracy, mTimestamp, mLatitude, mLongitude);
            } else {
                GlobalConstants.lastCoordinate.setLatitude(mLatitude);
                GlobalConstants.lastCoordinate.setLongitude(mLongitude);
                GlobalConstants.lastCoordinate.setTimestamp(mTimestamp);
            }
            // A non-pushed update always marks lastCoordinate as first, whether the object was new
            // or reused.
            GlobalConstants.lastCoordinate.setFirst(true);
        }


    }


    /**
     * 判断当前是否在某个时间段
     *
     */
    public static boolean isInTime(String timeRange, String currentTime) {

        boolean b = false;
        // Any null argument, or one without the required separators, returns false without
        // parsing. The range must be two "HH:mm:ss" times joined by "-".
        if (timeRange != null && timeRange.contains("-") && timeRange.contains(":") && currentTime != null && currentTime.contains(":")) {
            String[] ranges = timeRange.split("-");

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            try {
                // All three times are parsed into the same default date, so only the clock times
                // are compared.
                long current = sdf.parse(currentTime).getTime();
                long start = sdf.parse(ranges[0]).getTime();
                long end = sdf.parse(ranges[1]).getTime();
                if (ranges[1].equals("00:00") || ranges[1].equals("00:00:00")) {
                    ranges[1] = "24:00:00";
                }
                // An end before the start means the range runs past midnight. With
                // "22:00:00-06:00:00", 23:00:00 is not between end and start and gives true, while
                // 12:00:00 gives false. In a normal range both bounds count as inside.
                if (end < start) {
                    // 跨天
                    if (current > end && current < start) {
                        b = false;
                    } else {
                        b = true;
                    }
                } else {
                    // 正常
                    if (current < start || current > end) {
                        b = false;
                    } else {
                        b = true;
                    }
                }
            } catch (ParseException e) {
                // A time that does not parse leaves the result false.
                e.printStackTrace();
            }
        }
        return b;
    }
}
