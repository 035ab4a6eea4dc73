/*
 * Draws a driving route on an AMap. It builds one polyline from the start point through every
 * point of every step to the end point and adds a marker at each step's first point. When colorful
 * mode is on and the steps carry traffic (TMC) segments, it draws a color-per-segment line with a
 * white arrow-textured line over it; otherwise it draws the single-color route line. addToMap does
 * the drawing after construction, and removeFromMap removes the superclass's items and then this
 * class's markers. Static helpers give straight-line distance between coordinates and a point a
 * given distance along a line.
 */
package com.renvanor.client.order.utils;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;
import com.renvanor.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示驾车路线的类
 *
 */
public class DrivingRouteOverlay extends RouteOverlay {

	private Context context;
	private DrivePath drivePath;
	private List<LatLonPoint> waypoints;
	private List<TMC> tmcs;
	/**
	 * When false, addToMap always draws the single-color line, even if traffic data exists.
	 */
	private boolean colorful = true;// 是否启用彩虹线
	private PolylineOptions colorfulPolyline;
	private PolylineOptions arrowPolyline;

	private PolylineOptions routePolyline;
	/**
	 * A width of 0 makes addToMap draw nothing.
	 */
	private float routeWidth = 25f;// 路线宽度
	private List<LatLng> routePoints;

	private List<Marker> stationMarkers = new ArrayList<Marker>();;
	private boolean enabled = true;

	/**
	 * 通过此构造函数创建驾车路线图层。
	 * 
	 * @param context
	 *            当前activity。
	 * @param path
	 *            驾车路线规划的一个方案。
	 * @param start
	 *            起点坐标。
	 * @param end
	 *            终点坐标。
	 */
	public DrivingRouteOverlay(Context context, AMap mAMap, DrivePath path, LatLonPoint start, LatLonPoint end,
			List<LatLonPoint> passedByPoints) {
		// The start and end points are converted to LatLng once here. Waypoints are kept as given
		// and are used only for the camera bounds.
		super(context);
		this.context = context;
		this.mAMap = mAMap;
		drivePath = path;
		startPoint = convertToLatLng(start);
		endPoint = convertToLatLng(end);
		waypoints = passedByPoints;
	}

	public void setIsColorfulline(boolean iscolorfulLine) {
		this.colorful = iscolorfulLine;
	}

	/**
	 * 自定义路线宽度值。
	 * 
	 * @return 路线宽度。
	 */
	@Override
	public float getRouteWidth() {
		return routeWidth;
	}

	/**
	 * 自定义路线宽度值。
	 * 
	 * @param routeWidth
	 *            路线的宽度。
	 */
	public void setRouteWidth(float routeWidth) {
		this.routeWidth = routeWidth;
	}

	/**
	 * 将路线图层的路线和节点图标添加到地图上。
	 */
	public void addToMap(int flag) {
		// Starting from a fresh polyline keeps points from an earlier call from being added twice.
		resetRoutePolyline();
		try {
			if (mAMap == null) {
				return;
			}
			// Any exception in drawing, including one from a step with no points, is caught and
			// printed, and whatever was already added stays on the map.
			if (routeWidth!=0) {
				if (drivePath == null) {
					return;
				}
				LatLonPoint latLonPoint = null;
				routePoints = new ArrayList<LatLng>();
				tmcs = new ArrayList<TMC>();
				List<DriveStep> drivePaths = drivePath.getSteps();
				// Route order is the start point, then each step's points in step order, then the
				// end point.
				routePolyline.add(startPoint);
				for (DriveStep step : drivePaths) {
					List<LatLonPoint> latlonPoints = step.getPolyline();
					List<TMC> tmclist = step.getTMCs();
					tmcs.addAll(tmclist);
					// The step marker sits at the step's first point.
					latLonPoint = latlonPoints.get(0);
					addStepMarker(step, convertToLatLng(latLonPoint));
					for (LatLonPoint latlonpoint : latlonPoints) {
						routePolyline.add(convertToLatLng(latlonpoint));
						routePoints.add(convertToLatLng(latlonpoint));
					}
				}
				routePolyline.add(endPoint);
				// Old start and end markers are removed first, so repeated calls do not stack
				// them; flag is passed unchanged to addStartAndEndMarker.
				if (startMarker != null) {
					startMarker.remove();
					startMarker = null;
				}
				if (endMarker != null) {
					endMarker.remove();
					endMarker = null;
				}
				addStartAndEndMarker(flag);
				// The colored line needs both the flag and at least one traffic segment gathered
				// from the steps.
				if (colorful && tmcs.size() > 0) {
					buildColorfulPolylines(tmcs);
					addArrowPolylines();
				} else {
					addSolidPolyline();
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	private void resetRoutePolyline() {
		routePolyline = null;
		routePolyline = new PolylineOptions();
		routePolyline.color(getDriveColor());
		routePolyline.width(getRouteWidth());
	}

	private void addSolidPolyline() {
		addPolyLine(routePolyline.width(getRouteWidth()));
	}

	private void addArrowPolylines() {
		addPolyLine(colorfulPolyline.width(getRouteWidth()));
		// The arrow line reuses the colored line's points with a white arrow texture, so it is
		// drawn along the same path on top.
		arrowPolyline.setCustomTexture(BitmapDescriptorFactory
				.fromResource(R.drawable.road_arrow));
		addPolyLine(arrowPolyline.width(getRouteWidth()).color(Color.WHITE));
	}

	private void buildColorfulPolylines(List<TMC> segments) {
		if (mAMap == null || segments == null || segments.size() <= 0) {
			return;
		}
		colorfulPolyline = null;
		colorfulPolyline = new PolylineOptions();
		arrowPolyline = new PolylineOptions();
		colorfulPolyline.width(getRouteWidth());
		List<Integer> colorList = new ArrayList<Integer>();
		colorfulPolyline.add(startPoint);
		arrowPolyline.add(startPoint);
		LatLng latLngPos = convertToLatLng(segments.get(0).getPolyline().get(0));
		colorfulPolyline.add(latLngPos);
		arrowPolyline.add(latLngPos);
		colorList.add(getDriveColor());
		// Points are the start, the first segment's first point, points 1 onward of each segment,
		// then the end. Colors get one drive color first, one status color per added segment
		// point, and one drive color last, so each gap between consecutive points has one color.
		// Segments of 3 and 2 points give 6 points and 5 colors.
		for (int i = 0; i < segments.size(); i++) {
			TMC tmc = segments.get(i);
			int locStatusColor = getStatusColor(tmc.getStatus());
			List<LatLonPoint> tmcPolyline = tmc.getPolyline();
			// 每段的第一个点与上一段的最后一个点相同，跳过
			for (int j = 1; j < tmcPolyline.size(); j++) {
				LatLng position = convertToLatLng(tmcPolyline.get(j));
				colorfulPolyline.add(position);
				arrowPolyline.add(position);
				colorList.add(locStatusColor);
			}
		}
		colorfulPolyline.add(endPoint);
		arrowPolyline.add(endPoint);
		colorList.add(getDriveColor());

		colorfulPolyline.colorValues(colorList);
	}

	private int getStatusColor(String status) {
		int color = 0;
		// The four known traffic labels map to fixed colors, and any other label gets the fallback
		// color.
		if (status.equals("畅通")) {
			color = Color.parseColor("#00c682");
		} else if (status.equals("缓行")) {
			color = Color.parseColor("#ffae23");
		} else if (status.equals("拥堵")) {
			color = Color.parseColor("#ff5659");
		} else if (status.equals("严重拥堵")) {
			color = Color.parseColor("#990033");
		} else {
			color = Color.parseColor("#537edc");
		}
		return color;
	}

	public LatLng convertToLatLng(LatLonPoint latLonPoint) {
		return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
	}

	private void addStepMarker(DriveStep driveStep, LatLng position) {
		// The title joins the step's action and road on two lines, and the instruction becomes the
		// snippet. The marker is centered on the point, and nodeIconVisible decides whether it
		// shows.
		MarkerOptions options = new MarkerOptions()
				.position(position)
				.title("方向:" + driveStep.getAction() + "\n道路:"+ driveStep.getRoad())
				.snippet(driveStep.getInstruction()).visible(nodeIconVisible)
						.anchor((float) 0.5, (float) 0.5);
		addStationMarker(options);
	}

	/**
	 * 包含起点、终点和途经点的地图范围
	 */
	@Override
	protected LatLngBounds getLatLngBounds() {
		// The bounds cover only the start, the end and any waypoints, not the intermediate route
		// points, so a route that bends outward can reach past them.
		LatLngBounds.Builder b = LatLngBounds.builder();
		
		b.include(new LatLng(startPoint.latitude, startPoint.longitude));
		b.include(new LatLng(endPoint.latitude, endPoint.longitude));
		
		if(waypoints != null &&waypoints.size() >0){
			for(int i=0;i<waypoints.size();i++){
				b.include(new LatLng(waypoints.get(i).getLatitude(),waypoints.get(i).getLongitude()));
			}
		}
		return b.build();
	}
	
    /**
     * 返回地图上两点之间的距离
     * @return (m)
     */
    public static int calculateDistance(LatLng a,LatLng b){
        // The four-argument overload takes longitude before latitude for each point, and this
        // overload passes them in that order.
        return calculateDistance(a.longitude,a.latitude,b.longitude,b.latitude);
    }
    /**
     * 传入两点的经纬度,返回他们之间的直线距离
     * @param startLongitude 起始点经度
     * @param startLatitude  起始点纬度
     * @param endLongitude 终点经度
     * @param endLatitude 终点纬度
     * @return (m)
     */
    public static int calculateDistance(double startLongitude,double startLatitude,double endLongitude,double endLatitude){
        
        // The factor converts degrees to radians, that is π/180.
        double lon_1 = startLongitude * 0.01745329251994329;
        double lat_1 = startLatitude * 0.01745329251994329;
        double lon_2 = endLongitude * 0.01745329251994329;
        double lat_2 = endLatitude * 0.01745329251994329;
        
        double sin_lon_1 = Math.sin(lon_1);
        double sin_lat_1 = Math.sin(lat_1);
        double cos_lon_1 = Math.cos(lon_1);
        double cos_lat_1 = Math.cos(lat_1);
        
        double sin_lon_2 = Math.sin(lon_2);
        double sin_lat_2 = Math.sin(lat_2);
        double cos_lon_2 = Math.cos(lon_2);
        double cos_lat_2 = Math.cos(lat_2);
        
        // 三维直角坐标系下AB的长度
        double x = cos_lon_1*cos_lat_1-cos_lon_2*cos_lat_2;
        double y = sin_lon_1*cos_lat_1-sin_lon_2*cos_lat_2;
        double z = sin_lat_1-sin_lat_2;
        // Each point is placed on a unit sphere, and L is the straight chord between the two.
        // asin(L/2) is half the central angle, so multiplying by the diameter gives the arc
        // length, truncated to whole meters. Identical points give 0.
        double L = Math.sqrt(x*x+y*y+z*z);
        
        // 乘以地球直径(米)
        return (int) (Math.asin(L / 2) * 1.27420015798544E07);
    }   
    
    /**
     * 传入两点的地理坐标，以及距离(m)，求距离点,distance
     * @param startPos
     * @param endPos
     * @param distance (m)
     * @return
     */
    public static LatLng getPointForDis(LatLng startPos,LatLng endPos,double distance){
        // t is the fraction of the straight-line distance: 250 m on a 1000 m pair gives 0.25, a
        // quarter of the way from startPos. Latitude and longitude are then interpolated linearly,
        // and a t above 1 goes past endPos.
        double t = distance/calculateDistance(startPos,endPos);
        double cX = (endPos.latitude-startPos.latitude)*t+startPos.latitude;
        double cY = t*(endPos.longitude-startPos.longitude)+startPos.longitude;
        return new LatLng(cX, cY);
    }

	/**
	 * 去掉DriveLineOverlay上的线段和标记。
	 */
	@Override
	public void removeFromMap() {
		try {
			super.removeFromMap();
			// After the superclass removal, the markers held in stationMarkers are removed and the
			// list is cleared.
			if (stationMarkers == null || stationMarkers.size() <= 0) {
				return;
			}
			for (int i = 0; i < stationMarkers.size(); i++) {
				stationMarkers.get(i).remove();
			}
			stationMarkers.clear();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
