/*
 * Draws a filled, outlined polygon with OpenGL. setPoints or setOptions store the geo points in
 * reverse order. refresh projects them to GL coordinates relative to the map center at that
 * moment, triangulates them and fills two float buffers. draw reuses those buffers, translating to
 * where the saved center now projects and scaling by the current viewport scale over the saved
 * scale, until onMapChanged marks them stale and the next draw rebuilds them. The fill is drawn
 * before the stroke.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.Color;
import android.graphics.PointF;

import com.tencent.map.lib.gl.BufferUtil;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class PolygonOverlay
  extends AbstractOverlay
{
  /**
   * Outline vertices as x, y pairs relative to centerPoint.
   */
  protected FloatBuffer vertexBuffer;
  private GeoPoint centerPoint;
  private FloatBuffer fillBuffer;
  private MapContext mapContext = null;
  private List<GeoPoint> points = new ArrayList<>();
  private List<PointF> screenPoints = null;
  /**
   * The map scale when the buffers were built; draw scales by the current viewport scale divided
   * by this value.
   */
  private float mapScale = 1.0F;
  private boolean dirty = false;
  private PolygonTriangulator triangulator = new PolygonTriangulator();
  private int fillVertexCount = 0;
  
  public PolygonOverlay(MapContext mapContext)
  {
    this.mapContext = mapContext;
  }
  
  public void setPoints(List<GeoPoint> list)
  {
    // A null list just clears the points, and null entries are skipped. After release the list is
    // null and the call does nothing. New points reach the buffers only at the next refresh.
    if (this.points != null)
    {
      this.points.clear();
      if (list != null)
      {
        int size = list.size();
        if (size > 0)
        {
          // Points are stored in reverse order.
          for (int i = size - 1; i >= 0; i--)
          {
            GeoPoint point = list.get(i);
            if (point != null) {
              this.points.add(point);
            }
          }
        }
      }
    }
  }
  
  public void setOptions(PolygonOptions options)
  {
    if (options != null)
    {
      setFillColor(options.getFillColor());
      setStrokeColor(options.getStrokeColor());
      setStrokeWidth(options.getStrokeWidth());
      setZIndex(options.getZIndex());
      setVisible(options.isVisible());
      setLatLngPoints(options.getPoints());
    }
  }
  
  private void setLatLngPoints(List<LatLng> list)
  {
    // Converts each non-null LatLng and drops failed conversions; a null or empty list leaves the
    // existing points alone.
    if (list != null)
    {
      int size = list.size();
      if (size > 0)
      {
        ArrayList<GeoPoint> converted = new ArrayList<>();
        for (int i = 0; i < size; i++)
        {
          LatLng latLng = list.get(i);
          if (latLng != null)
          {
            GeoPoint point = MapUtils2.toGeoPoint(latLng);
            if (point != null) {
              converted.add(point);
            }
          }
        }
        setPoints(converted);
      }
    }
  }
  
  @Override
  public void draw(GL10 gl)
  {
    if (isVisible())
    {
      if (this.dirty)
      {
        this.dirty = false;
        refresh();
      }
      if ((this.fillBuffer != null) && (this.vertexBuffer != null))
      {
        gl.glPushMatrix();
        PointF center = this.mapContext.getProjection().toGLPoint(this.centerPoint);
        gl.glTranslatef(center.x, center.y, 0.0F);
        // For example, buffers built at scale 2.0 and drawn at viewport scale 4.0 are stretched by
        // a factor of 2.
        float scale = this.mapContext.getViewport().getScale() / this.mapScale;
        gl.glScalef(scale, scale, 1.0F);
        drawFill(gl);
        drawStroke(gl);
        // The color is reset to opaque white so the polygon's colors do not tint later drawing.
        gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        gl.glPopMatrix();
      }
    }
  }
  
  @Override
  public boolean isHit(float x, float y)
  {
    return false;
  }
  
  @Override
  public boolean isVisible()
  {
    return this.shown;
  }
  
  @Override
  public void setVisible(boolean visible)
  {
    this.shown = visible;
  }
  
  @Override
  public void refresh()
  {
    if (this.screenPoints == null) {
      this.screenPoints = new ArrayList<>();
    } else {
      this.screenPoints.clear();
    }
    int size = this.points.size();
    // With fewer than three points, both buffers are dropped and draw skips the polygon.
    if (size >= 3)
    {
      // Vertices are kept relative to the current map center and scale.
      this.centerPoint = new GeoPoint(this.mapContext.getMapState().getCenter());
      PointF center = this.mapContext.getProjection().toGLPoint(this.centerPoint);
      this.mapScale = this.mapContext.getMapState().getScale();
      // Reading the reversed list backwards restores the caller's order: [A, B, C] is stored as
      // [C, B, A] and emitted as A, B, C.
      for (int i = size - 1; i >= 0; i--)
      {
        GeoPoint point = this.points.get(i);
        if (point != null)
        {
          PointF screenPoint = this.mapContext.getProjection().toGLPoint(point);
          screenPoint.x -= center.x;
          screenPoint.y -= center.y;
          this.screenPoints.add(screenPoint);
        }
      }
      float[] vertices = buildVertexArray();
      float[] triangles = this.triangulator.triangulate(vertices);
      if (this.fillBuffer != null) {
        ((Buffer) this.fillBuffer).clear();
      }
      // The triangulator output holds x, y pairs, so 12 floats give 6 vertices, which is two
      // triangles.
      this.fillVertexCount = (triangles.length / 2);
      this.fillBuffer = BufferUtil.toFloatBuffer(triangles);
      this.vertexBuffer = BufferUtil.toFloatBuffer(vertices);
    }
    else
    {
      this.fillBuffer = null;
      this.vertexBuffer = null;
    }
  }
  
  public void drawStroke(GL10 gl)
  {
    // Each channel of the packed ARGB color is turned into a float for glColor4f.
    float alpha = MapUtils2.toColorFloat(Color.alpha(this.strokeColor));
    gl.glColor4f(MapUtils2.toColorFloat(Color.red(this.strokeColor)), MapUtils2.toColorFloat(Color.green(this.strokeColor)), MapUtils2.toColorFloat(Color.blue(this.strokeColor)), alpha);
    gl.glLineWidth(this.strokeWidth);
    gl.glVertexPointer(2, 5126, 0, this.vertexBuffer);
    // The same capability is disabled for the draw and re-enabled after it, leaving GL state as it
    // was.
    gl.glDisable(3553);
    // One vertex per stored screen point, so the outline covers the whole ring.
    gl.glDrawArrays(2, 0, this.screenPoints.size());
    gl.glEnable(3553);
  }
  
  private void drawFill(GL10 gl)
  {
    float alpha = MapUtils2.toColorFloat(Color.alpha(this.fillColor));
    gl.glColor4f(MapUtils2.toColorFloat(Color.red(this.fillColor)), MapUtils2.toColorFloat(Color.green(this.fillColor)), MapUtils2.toColorFloat(Color.blue(this.fillColor)), alpha);
    gl.glVertexPointer(2, 5126, 0, this.fillBuffer);
    gl.glDisable(3553);
    gl.glDrawArrays(4, 0, this.fillVertexCount);
    gl.glEnable(3553);
  }
  
  public float[] buildVertexArray()
  {
    // Interleaves the screen points as x, y: points (1, 2) and (3, 4) give [1, 2, 3, 4].
    float[] vertices = new float[this.screenPoints.size() * 2];
    for (int i = 0; i < this.screenPoints.size(); i++)
    {
      int offset = i * 2;
      vertices[(offset + 0)] = this.screenPoints.get(i).x;
      vertices[(offset + 1)] = this.screenPoints.get(i).y;
    }
    return vertices;
  }
  
  @Override
  public void onMapChanged()
  {
    super.onMapChanged();
    // Only marks the buffers stale; the rebuild happens inside the next draw while the polygon is
    // visible.
    this.dirty = true;
  }
  
  @Override
  public void release()
  {
    // Empties and drops the points, screen points, both buffers and the map context.
    if (this.points != null)
    {
      this.points.clear();
      this.points = null;
    }
    if (this.screenPoints != null)
    {
      this.screenPoints.clear();
      this.screenPoints = null;
    }
    if (this.fillBuffer != null)
    {
      ((Buffer) this.fillBuffer).clear();
      this.fillBuffer = null;
    }
    if (this.vertexBuffer != null)
    {
      ((Buffer) this.vertexBuffer).clear();
      this.vertexBuffer = null;
    }
    this.mapContext = null;
  }
}
