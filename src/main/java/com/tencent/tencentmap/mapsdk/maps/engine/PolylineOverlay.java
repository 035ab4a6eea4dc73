/*
 * Holds a polyline's geographic points with cumulative lengths, turns colour and width settings
 * into style arrays, and mirrors them into a LineData renderable added to the map's render layer.
 * setPoints and applyOptions only change state. refresh, setStyles and updateSegment push that
 * state out, creating, updating or removing the renderable depending on visibility and point
 * count. draw is empty because the render layer does the drawing, and hit testing measures
 * distances in E6 latitude/longitude units rather than pixels.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.Color;
import android.text.TextUtils;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * 直线
 */
public class PolylineOverlay extends AbstractOverlay {
	// 各缩放级别的点击容差
	private static final int[] HIT_TOLERANCES = {};
	private LineData renderable = null;
	private Polyline polyline = null;
	private ArrayList<PathPoint> pathPoints = null;
	private ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
	private MapContext mapContext = null;
	/**
	 * Sent only with the render data. Whether a renderable exists at all depends on the inherited
	 * overlayVisible, which applyOptions sets.
	 */
	private boolean visible = false;
	private int[] colors = null;
	private int[] widths = null;
	private String styleKey = null;
	private String styleSuffix = null;
	private float lineWidth;

	private int pendingIndex = 0;
	private PathPoint lastPoint = null;

	private float scale = 1.0f;

	public PolylineOverlay(MapContext mapContext) {
		this.mapContext = mapContext;
		pathPoints = new ArrayList<PathPoint>();
	}

	private float totalLength = 0.0f;

	/**
	 * length is the cumulative distance from the first kept point, and index is this point's
	 * position among kept points.
	 */
	static class PathPoint extends GeoPoint {
		float length = 0.0f;
		int index = 0;

		public PathPoint() {
		}

		public PathPoint(GeoPoint mp) {
			super(mp);
		}

		@Override
		public String toString() {
			return super.toString() + "," + length;
		}

	}

	/**
	 * Only rotation updates have an effect: the animated value becomes lineWidth and is used the
	 * next time render data is built.
	 */
	private MapAnimator.AnimatorUpdateListener listener = new MapAnimator.AnimatorUpdateListener() {

		@Override
		public void onTranslationUpdate(float animatedValue1, float animatedValue2,
					  float distance, float duration) {
		}

		@Override
		public void onStatusUpdate(int animatedErrorCode, int type) {
		}

		@Override
		public void onRotationUpdate(float animatedDegrees) {
			lineWidth = animatedDegrees;
		}

		@Override
		public void onScaleUpdate(float animatedScale1, float animatedScale2) {
		}

	};

	public void setPoints(List<LatLng> points) {
		totalLength = 0.0f;
		pathPoints.clear();
		this.points = new ArrayList<GeoPoint>();
		if (points == null) {
			return;
		}
		int count = points.size();
		if (count <= 0) {
			return;
		}
		PathPoint lastPathPoint = null;
		// Null entries and failed conversions are skipped, so A, B, C with gaps of 3 and 4 get
		// lengths 0, 3, 7 and indices 0, 1, 2. The renderable is not refreshed here.
		for (int i = 0; i < count; i++) {
			LatLng ll = points.get(i);
			if (ll == null) {
				continue;
			}
			GeoPoint geoPoint = MapUtils2.toGeoPoint(ll);
			if (geoPoint == null) {
				continue;
			}
			PathPoint pathPoint = new PathPoint(geoPoint);
			this.points.add(pathPoint);
			if (lastPathPoint != null) {
				totalLength += distanceBetween(pathPoint, lastPathPoint);
				pathPoint.length = totalLength;
				pathPoint.index = lastPathPoint.index + 1;
			}
			pathPoints.add(pathPoint);
			lastPathPoint = pathPoint;
		}

	}

	/**
	 * Applies the options without refreshing the renderable, so refresh must be called afterwards
	 * for them to show.
	 */
	public void applyOptions(PolylineOptions options) {
		if (options == null) {
			return;
		}
		setStrokeWidth(options.getWidth());
		this.setColor(options.getColor());
		setZIndex(options.getZIndex());
		setOverlayVisible(options.isVisible());
		setWidth(options.getWidth());
		setPoints(options.getPoints());
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public void setColor(int color) {
		super.setColor(color);
		overlayColor = mapStyleToColor(color);
	}

	private void updateRenderable() {
		if (!overlayVisible) {
			if (renderable != null) {
				mapContext.getRenderLayer().removeLine(renderable);
				renderable = null;
			}
		} else {
			// A line needs at least two points. With fewer, any existing renderable is removed
			// instead of updated.
			if (points == null || points.size() < 2) {
				removeRenderable();
				return;
			}
			if (renderable == null) {
				renderable = new LineData(buildRenderData(), mapContext
						.getEngine().getHandle());
				mapContext.getRenderLayer().addLine(renderable);
			} else {
				renderable.update(buildRenderData());
			}
		}
	}

	private void removeRenderable() {
		if (renderable != null) {
			mapContext.getRenderLayer().removeLine(renderable);
			renderable = null;
		}
	}

	/**
	 * Values 0 to 4 and 6 are treated as style codes and replaced, and every other value is
	 * returned unchanged. For example, 2 gives Color.RED while 0xFF00FF00 stays as it is.
	 */
	private int mapStyleToColor(int type) {
		int color = type;
		switch (type) {
			case 0:
				color = Color.GRAY;
				break;
			case 1:
				color = Color.parseColor("");
				break;
			case 2:
				color = Color.RED;
				break;
			case 3:
				color = Color.YELLOW;
				break;
			case 4:
				color = Color.GREEN;
				break;
			case 6:
				color = Color.parseColor("");
				break;
			default:
				break;
		}
		return color;
	}

	private LineDrawOptions buildRenderData() {
		LineDrawOptions data = new LineDrawOptions();
		int[][] style = buildStyleArrays();

		//linestyle_register
		int[] styles = new int[style[0].length];
		// The colour row is registered to get a style key. The style indices below are simply
		// 0..n-1, one per colour, so three colours give [0, 1, 2].
		styleKey = LineStyleRegistry.register(style[0]);

		if (styleKey != null ){
			if (styleSuffix == null){
				styleSuffix = "";
			}
			data.setStyle(styleKey, styleSuffix, style[0].length);
		}
		for(int i=0;i<style[0].length;i++) {
			styles[i] = i;
		}
		data.setVisible(visible);
		data.setPoints(points);
		data.setZIndex(zIndex);
		data.setWidths(style[1]);
		data.setStyleIndices(styles);    //styleType
		data.setWidth(lineWidth);

		return data;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof PolylineOverlay)) {
			return false;
		}
		return TextUtils.equals(getOverlayId(),
				((PolylineOverlay) o).getOverlayId());
	}

	@Override
	public int hashCode() {
		return getOverlayId().hashCode();
	}

	@Override
	public void draw(GL10 gl) {
	}

	@Override
	public boolean isHit(float x, float y) {
		// Works on a copy, because setPoints replaces the list. Segments are checked in order, the
		// first within the current zoom's tolerance is a hit, and a null point ends the search.
		ArrayList<GeoPoint> reverPts = new ArrayList<GeoPoint>(points);
		int zoom = mapContext.getMapState().getZoomLevel();
		if (reverPts.size() > 1) {
			GeoPoint p = mapContext.getProjection().fromScreenLocation(new PointD(x, y));
			if (p == null) {
				return false;
			}
			int count = reverPts.size();
			GeoPoint start = reverPts.get(0);
			for (int i = 1; i < count; i++) {
				GeoPoint end = reverPts.get(i);
				if (end == null) {
					break;
				}
				double dis = pointToSegmentDistance(p, start, end);
				if (dis < HIT_TOLERANCES[zoom]) {
					return true;
				}
				start = end;
			}
		}
		return false;
	}

	/*
	 * 计算点到线段的距离
	 */
	public static double pointToSegmentDistance(GeoPoint pt, GeoPoint p1,
												GeoPoint p2) {
		return pointToSegmentDistance(pt.getLatE6(), pt.getLonE6(),
				p1.getLatE6(), p1.getLonE6(), p2.getLatE6(), p2.getLonE6());
	}

	public static double pointToSegmentDistance(double px, double py,
												double x1, double y1, double x2, double y2) {
		// cross is the squared segment length and u the projection parameter, clamped to the
		// segment's ends. For p (1,1) on (0,0)-(2,0), cross is 4, u is 0.5, the foot is (1,0) and
		// the distance is 1. For p (3,1), u is 1.5, so p2 is used and the distance is hypot(1,1).
		double cross = (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1);
		final double DELTA = 1e-8;
		double dx = 0;
		double dy = 0;
		if (cross >= -DELTA && cross <= DELTA) { // 点p1和p2相同
			dx = px - x1;
			dy = py - y1;
		} else {
			double u = ((px - x1) * (x2 - x1) + (py - y1) * (y2 - y1)) / cross;
			if (u < 0.00000000000001) {
				dx = px - (x1);
				dy = py - (y1);
			} else if (u > 1.0 - 0.00000000000001) {
				x1 = x2;
				y1 = y2;
				dx = px - (x1);
				dy = py - (y1);
			} else {
				x1 = (float) (x1 + u * (x2 - x1));
				y1 = (float) (y1 + u * (y2 - y1));
				dx = px - (x1);
				dy = py - (y1);
			}
		}
		return Math.hypot(dx, dy);
	}

	public float distanceBetween(GeoPoint pt1, GeoPoint pt2) {
		if (pt1 == null || pt2 == null) {
			return 0;
		}
		if (pt1 == null) {
			return 0f;
		}
		float totalLength = 0f;
		// Planar distance on the E6 values, not metres: differences of 3000 and 4000 give 5000.
		totalLength += Math.hypot(pt1.getLatE6() - pt2.getLatE6(), pt1
				.getLonE6() - pt2.getLonE6());
		return totalLength;
	}

	@Override
	public boolean isTouchable() {
		return true;
	}

	private int[][] buildStyleArrays() {
		int count = 0;
		// Row 0 holds colours and row 1 widths, using the shorter array's length, so 3 colours and
		// 2 widths give 2 entries. If either array is null or empty, a single entry is built from
		// overlayColor with width 0.
		if (colors != null && widths != null) {
			count = Math.min(colors.length, widths.length);
		}
		int[][] styles = null;
		if (count == 0) {
			styles = new int[2][1];
			styles[0][0] = mapStyleToColor(overlayColor);
			styles[1][0] = 0;
		} else {
			styles = new int[2][count];
			for (int i = 0; i < count; i++) {
				styles[0][i] = mapStyleToColor(colors[i]);
				styles[1][i] = widths[i];
			}
		}
		return styles;
	}

	@Override
	public boolean isReady() {
		return overlayVisible;
	}

	@Override
	public void refresh() {
		updateRenderable();
	}

	@Override
	public void release() {
		// After release, mapContext and both point lists are null, so the overlay must not be
		// refreshed or hit-tested again.
		removeRenderable();
		if (pathPoints != null) {
			pathPoints.clear();
			pathPoints = null;
		}
		if (points != null) {
			points.clear();
			points = null;
		}
		mapContext = null;
	}

	public void setStyles(int[] colors, int[] widths) {
		// The arrays are kept by reference, and the renderable is refreshed at once.
		this.colors = colors;
		this.widths = widths;
		updateRenderable();
	}

	public void flushRenderable() {
		if (renderable != null) {
			renderable.flush();
		}
	}

	public void updateSegment(int start, int count) {
		if (renderable != null) {
			// Pending data is flushed before the range update, and then the full render data is
			// rebuilt.
			renderable.flush();
			renderable.updateRange(start, count);
			updateRenderable();
		}
	}

	public void setPolyline(Polyline polyline) {
		this.polyline = polyline;
	}

	public Polyline getPolyline() {
		return polyline;
	}

	public void setWidth(float width) {
		lineWidth = width;
	}

}
