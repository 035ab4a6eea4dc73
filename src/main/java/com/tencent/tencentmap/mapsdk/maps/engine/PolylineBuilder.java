/*
 * Turns line data into a native line object. Segment start indices and styles are packed into byte
 * records, and geographic points are converted to integer map points. Both go to the engine's
 * createLine. A static buffer holds a precomputed unit-circle vertex ring.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.Point;

import com.tencent.map.lib.gl.BufferUtils;
import com.tencent.map.lib.gl.GLHelper;
import com.tencent.map.lib.gl.JNI;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class PolylineBuilder {

    private static FloatBuffer circleVertices;

    private EngineHolder engine;
    private GLHelper glHelper;
    private GL10 gl;

    static {
        // centre followed by 61 points on the unit circle, 6 degrees apart
        float[] vertices = new float[124];
        vertices[0] = 0.0F;
        vertices[1] = 0.0F;
        // The 124 floats hold 62 vertices; i = 61 reaches 360 degrees, repeating the first rim
        // point so the ring closes.
        for (int i = 1; i <= 61; i++) {
            int index = i * 2;
            double angle = (i - 1) * 0.10471975511965977;
            vertices[index] = (float) Math.cos(angle);
            vertices[index + 1] = (float) Math.sin(angle);
        }
        circleVertices = BufferUtils.toFloatBuffer(vertices);
    }

    PolylineBuilder(EngineHolder engine, GLHelper glHelper) {
        this.engine = engine;
        this.glHelper = glHelper;
    }

    void setGl(GL10 gl) {
        this.gl = gl;
    }

    public long buildLine(LineData lineData) {
        ArrayList<GeoPoint> latlngs = lineData.getPoints();
        int latlngCount = latlngs.size();
        int[] xs = lineData.getXs();
        int[] ys = lineData.getYs();
        int xCount = xs.length;
        int yCount = ys.length;
        // Only as many segments as the shorter array allows; both arrays need at least one entry,
        // because the last segment reads index minLength - 1.
        int minLength = Math.min(xCount, yCount);
        byte[][] symbolParams = new byte[minLength][];
        // Segment i runs from point xs[i] to xs[i + 1] with style ys[i]; for example, xs = {0, 5}
        // and ys = {2, 3} over 10 points give [0,5] with style 2 and [5,9] with style 3.
        for (int i = 0; i < minLength - 1; i++) {
            JNI.LineSegment jniArrow = new JNI.LineSegment();
            jniArrow.startIndex = xs[i];
            jniArrow.endIndex = xs[i + 1];
            jniArrow.style = ys[i];
            jniArrow.flags = 0;
            jniArrow.text = "";
            symbolParams[i] = jniArrow.toBytes();
        }
        JNI.LineSegment jniArrow = new JNI.LineSegment();
        jniArrow.startIndex = xs[minLength - 1];
        // The last segment always ends at the final point.
        jniArrow.endIndex = latlngCount-1;
        jniArrow.style = ys[minLength - 1];
        jniArrow.flags = 0;
        jniArrow.text = "";
        symbolParams[minLength - 1] = jniArrow.toBytes();
        int[] xlist = new int[latlngCount];
        int[] ylist = new int[latlngCount];
        for (int i = 0; i < latlngCount; i++) {
            // Each point becomes integer map coordinates, stored in two parallel arrays.
            Point point = PointConverter.toPoint(latlngs.get(i));
            xlist[i] = point.x;
            ylist[i] = point.y;
        }
        // Returns the native line handle, or 0 if the engine is not initialised.
        return engine.getEngine().createLine(xlist, ylist, latlngCount, symbolParams, minLength, lineData.getWidth(), lineData.getColor());
    }

}
