/*
 * Draws a heat map over the map as a grid of 256-pixel tiles whose bitmaps are rendered on
 * background threads. setNodes hands data to a single-thread data executor. Its task clears the
 * tile store, has the map thread recycle existing tiles, loads the data source and marks the
 * overlay ready. Map and gesture callbacks only raise a refresh counter. A timer every 80 ms
 * forwards pending redraws and, once the counter stops changing between ticks, posts updateTiles
 * to the map thread. updateTiles works out which tiles cover the view, reuses bitmaps it already
 * has and queues the rest on a single-thread tile executor, where renderTile sums a precomputed
 * kernel for each point and colours the pixels. onDrawFrame draws the tiles of the previous zoom
 * beneath the current ones.
 */
package com.tencent.tencentmap.mapsdk.maps.engine;

import android.graphics.Bitmap;

import com.tencent.map.lib.gl.ScreenMetrics;
import com.tencent.tencentmap.mapsdk.maps.model.HeatDataNode;
import com.tencent.tencentmap.mapsdk.maps.model.HeatOverlayOptions;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import unnamed.TileStore;

public class HeatMapOverlay extends AbstractOverlay implements GestureListener, MapChangeListener, StateListener, HeatTile.TileListener {
    private static final TimeUnit timeUnit = TimeUnit.SECONDS;
    /**
     * Period in milliseconds of the refresh timer, used both as its first delay and as its repeat
     * interval.
     */
    private final int refreshPeriod = 80;
    /**
     * Divides the 256-pixel tile side to give the bitmap size: at 1 each bitmap is 256x256, at 2
     * it is 128x128 and kernel samples fall into coarser pixels.
     */
    public static int pixelScale = 1;

    private MapContext mapView = null;

    /**
     * Last GL handle seen in onDrawFrame; updateTiles does nothing until it is set, and release
     * passes it to the texture cache.
     */
    private volatile GL10 gl;
    /**
     * Set by SetDataTask once the data source holds the nodes; until then onDrawFrame draws
     * nothing, and release clears it again.
     */
    private volatile boolean ready = false;

    /**
     * Tiles at the current zoom; updateTiles rebuilds this list and onDrawFrame draws it last, so
     * it paints over oldTiles.
     */
    ArrayList<HeatTile> currentTiles = new ArrayList<HeatTile>();
    /**
     * Tiles of the previous zoom, kept and drawn underneath until each reports itself through
     * onTileRemoved or a later zoom change recycles them.
     */
    ArrayList<HeatTile> oldTiles = new ArrayList<HeatTile>();
    private Projection2 projection;
    private HeatDataSource heatDataSource;
    private TextureIdCache textureCache;
    /**
     * Falloff of one point over a (2*radius) x (2*radius) square, entry (i, j) at index
     * j*2*radius+i.
     */
    private float[] kernel;

    private ThreadPoolExecutor tileExecutor;
    /**
     * Pending render tasks; updateTiles clears it before queuing new ones, so renders for tiles no
     * longer needed are dropped.
     */
    private final BlockingQueue<Runnable> tileTaskQueue = new LinkedBlockingQueue<Runnable>();

    private ThreadPoolExecutor dataExecutor;
    private final BlockingQueue<Runnable> dataTaskQueue = new LinkedBlockingQueue<Runnable>();

    private volatile boolean redrawPending = false;
    private volatile boolean refreshPending = false;
    /**
     * Counts refresh requests since the timer last posted an update; the timer compares it between
     * ticks to tell when the view has stopped changing.
     */
    private volatile int refreshCounter = 0;

    private Timer timer;

    ThreadLocal<float[]> floatBuffers = new ThreadLocal<float[]>();
    ThreadLocal<int[]> intBuffers = new ThreadLocal<int[]>();
    ThreadLocal<ByteArrayOutputStream> streams = new ThreadLocal<ByteArrayOutputStream>();
    private int radius;
    private HeatOverlayOptions.IColorMapper colorMapper;
    private TileStore tileStore;
    private HeatOverlayOptions.OnHeatMapReadyListener readyListener;

    public HeatMapOverlay(MapContext context, final HeatOverlayOptions options) {
        readyListener = options.getOnHeatMapReadyListener();
        radius = options.getRadius();
        if (options.getColorMapper() == null) {
            colorMapper = new DefaultColorMapper();
        } else {
            colorMapper = options.getColorMapper();
        }
        // The store is created before init and setNodes, because the first SetDataTask clears it.
        tileStore = new TileStore(context.getContext());
        // init must come before setNodes, which hands its task to the data executor that init
        // creates.
        init(context);
        setNodes(options.getNodes());
    }

    private void init(MapContext context) {
        mapView = context;
        projection = new Projection2(context);
        textureCache = new TextureIdCache();
        heatDataSource = new HeatDataSourceImpl(this);
        // A single worker renders tiles one at a time in queue order; priority MIN_PRIORITY + 2
        // (3) keeps it below normal threads.
        tileExecutor = new ThreadPoolExecutor(1, 1, 30, timeUnit, tileTaskQueue, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                thread.setPriority(Thread.MIN_PRIORITY + 2);
                return thread;
            }
        });

        // A separate single worker runs data loads one after another, so two node lists are never
        // loaded at once.
        dataExecutor = new ThreadPoolExecutor(1, 1, 30, timeUnit, dataTaskQueue);
        // buildKernel reads radius, so radius must already be set from the options.
        buildKernel();
        timer = new Timer();
        // First run after 80 ms, then every 80 ms until release cancels the timer.
        timer.schedule(new RefreshTimerTask(), refreshPeriod, refreshPeriod);

        context.getMapEngine().addListener((GestureListener) this);
        context.getMapEngine().addListener((StateListener) this);
        context.getMapEngine().addListener((MapChangeListener) this);
    }

    public void setNodes(List<HeatDataNode> nodes) {
        //取消暂未执行的旧的热力图数据任务
        dataTaskQueue.clear();
        try {
            // After release has shut the executor down, execute throws; the exception is
            // swallowed, so the call then has no effect.
            dataExecutor.execute(new SetDataTask(nodes));
        } catch (Exception e) {
        }
    }

    class SetDataTask implements Runnable {
        private List<HeatDataNode> nodes;

        public SetDataTask(List<HeatDataNode> nodes) {
            this.nodes = nodes;
        }

        @Override
        public void run() {
            // Cleared first so the next renderTile cannot load a bitmap stored for the previous
            // data.
            tileStore.clear();
            // updateTiles also changes the tile lists on the map thread, so recycling is posted
            // there instead of being done on this worker.
            mapView.getMapEngine().post(new MapAction(new Runnable() {
                @Override
                public void run() {
                    recycleTiles(currentTiles);
                    recycleTiles(oldTiles);
                    requestRender();
                }
            }));
            heatDataSource.setNodes(nodes);
            // With ready set, the next frame finds no tiles and calls requestRefresh, which makes
            // the timer build tiles for the new data.
            ready = true;
            requestRender();
            if (readyListener != null) {
                // The listener is called on the data worker thread, not the map or GL thread.
                readyListener.onHeatMapReady();
            }
        }
    }

    /**
     * 创建缓存
     */
    private void buildKernel() {
        // One float for each of the (2*radius)^2 pixel offsets around a point.
        kernel = new float[radius * 2 * 2 * radius];

        for (int i = 0; i < radius * 2; ++i) {
            for (int j = 0; j < radius * 2; ++j) {
                // Distance from the kernel centre at (radius, radius).
                float distance = (float) Math.sqrt(((i - radius) * (i - radius) + (j - radius) * (j - radius)));
                // Zero outside the radius; inside, exp(-d/10) - exp(-radius/10), which drops to 0
                // at the edge (dividing by exp(0) is dividing by 1). For radius 20: d=0 gives 1 -
                // e^-2 ≈ 0.865, d=10 gives e^-1 - e^-2 ≈ 0.233, d=20 gives 0.
                float value = (1 - (distance / radius)) < 0 ? 0 : (float) ((Math.exp(-distance / 10.0) - Math.exp(-radius / 10.0)) / Math.exp(0));
                // renderTile reads the kernel with this same j*2*radius+i index for the same (i,
                // j) offsets.
                kernel[j * 2 * radius + i] = value;
            }
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Stored before the ready check so updateTiles can run even while data is still loading.
        this.gl = gl;
        if (!ready) {
            return;
        }
        // With no tiles yet there is nothing to draw; the refresh request makes the timer post
        // updateTiles.
        if (currentTiles == null || currentTiles.isEmpty()) {
            requestRefresh();
        } else {
            // Old-zoom tiles go first so the current tiles are drawn over them.
            drawTiles(gl, oldTiles);
            drawTiles(gl, currentTiles);

            // remove any unused textures
            textureCache.deleteTextures(gl);
        }
    }

    private void drawTiles(GL10 gl, ArrayList<HeatTile> tiles) {
        if (tiles == null || tiles.isEmpty()) {
            return;
        }
        // Tiles of another zoom are stretched by 2^k, k being the map zoom minus the tile zoom:
        // tiles at zoom 10 shown at zoom 12 get k=2 and four times the engine scale.
        float scale = mapView.getMapEngine().getScale();
        int zoom = tiles.get(0).getZoom();
        int k = mapView.getMapEngine().getZoom() - zoom;

        scale *= Math.pow(2, k);
        boolean firstTile = true;
        float offsetX = 0;
        float offsetY = 0;
        HeatTile originTile = null;
        // Matched by the glPopMatrix after the loop, so the scale does not leak into later
        // drawing.
        gl.glPushMatrix();
        gl.glScalef(scale, scale, 1f);

        for (HeatTile tile : tiles) {
            // Tiles still waiting for a bitmap are skipped; renderTile calls requestRender when
            // one arrives.
            if (tile.isReady()) {
                float tileX;
                float tileY;
                // Only the first ready tile is placed through the projection; the others are
                // offset from it in whole tile steps, so tile indices are scaled by 2^k into the
                // map's current zoom.
                if (firstTile) {
                    firstTile = false;
                    PointD point = new PointD(tile.getX() * 256 * Math.pow(2, k), tile.getY() * 256 * Math.pow(2, k));
                    point = projection.worldToScreen(point);
                    // Dividing by 2^k undoes the stretch the matrix scale applies; 128 is half a
                    // tile side.
                    tileX = (float) ((point.x - ScreenMetrics.centerX) / Math.pow(2, k) + 128);
                    // The y offset is centerY minus the screen y, the opposite sign to the x
                    // offset.
                    tileY = (float) ((ScreenMetrics.centerY - point.y) / Math.pow(2, k) + 128);
                    offsetY = tileY;
                    offsetX = tileX;
                    originTile = tile;
                } else {
                    // 其余瓦片相对第一个瓦片定位
                    tileX = (tile.getX() - originTile.getX()) * 256 + offsetX;
                    // One index step is 256 units on both axes, the same unit as offsetX and
                    // offsetY before the matrix scale.
                    tileY = (tile.getY() - originTile.getY()) * 256 + offsetY;
                }
                gl.glPushMatrix();
                gl.glTranslatef(tileX, tileY, 0);
                // draw returning true asks for one more frame, which is passed on as a redraw
                // request.
                if (tile.draw(gl, this)) {
                    requestRender();
                }
                gl.glPopMatrix();
            }
        }
        gl.glPopMatrix();
    }

    public TextureIdCache getTextureCache() {
        return textureCache;
    }

    @Override
    public boolean onScroll(float distanceX, float distanceY) {
        return false;
    }

    @Override
    public boolean isAnimating() {
        return false;
    }

    public void release() {
        // ready goes false first so frames stop drawing; then the timer, listeners and both
        // executors are stopped before tiles and textures are freed.
        ready = false;
        timer.cancel();
        mapView.getMapEngine().removeListener((GestureListener) this);
        mapView.getMapEngine().removeListener((StateListener) this);
        mapView.getMapEngine().removeListener((MapChangeListener) this);
        if (tileTaskQueue != null) {
            tileTaskQueue.clear();
        }
        if (tileExecutor != null) {
            // shutdownNow interrupts any running task and drops the queued ones.
            tileExecutor.shutdownNow();
        }
        if (dataTaskQueue != null) {
            dataTaskQueue.clear();
        }
        if (dataExecutor != null) {
            dataExecutor.shutdownNow();
        }
        recycleTiles(currentTiles);
        recycleTiles(oldTiles);

        textureCache.releaseAll(gl);
        tileStore.clear();
        System.gc();
    }

    /**
     * Queues each tile's texture id for deletion on the next frame, recycles the tile and empties
     * the list; a null list is ignored.
     */
    private void recycleTiles(ArrayList<HeatTile> oldTiles2) {
        if (oldTiles2 != null) {
            for (HeatTile t : oldTiles2) {
                textureCache.removeTextureId(t.getKey());
                t.recycle();
            }
            oldTiles2.clear();
        }
    }

    @Override
    public void destroy() {
        release();
    }

    @Override
    public void requestRefresh() {
        // Only records the request; the timer decides when updateTiles actually runs.
        refreshPending = true;
        ++refreshCounter;
    }

    public void requestRender() {
        // Picked up on the next timer tick, which asks the map engine for a frame.
        redrawPending = true;
    }

    /**
     * 渲染瓦片，构建并显示结果
     */
    private void updateTiles() {
        if (gl == null) { //gl未就绪不更新
            return;
        }

        int height = mapView.getHeight();
        int width = mapView.getWidth();

        if (height <= 0 || width <= 0) { //尺寸无效时不更新
            return;
        }

        // A zoom change moves the current tiles to oldTiles and frees the tiles that were there.
        // With no current tiles lastZoom stays -1, so this branch also runs and just recycles
        // oldTiles.
        int zoom = mapView.getMapEngine().getZoom();
        int lastZoom = -1;
        if (currentTiles.size() > 0) {
            lastZoom = currentTiles.get(0).getZoom();
        }
        if (Math.abs(lastZoom - zoom) > 0) {
            recycleTiles(oldTiles);
            for (HeatTile t : currentTiles) {
                // Each moved tile reports back through onTileRemoved, which takes it out of
                // oldTiles.
                t.setListener(this);
                oldTiles.add(t);
            }
            currentTiles.clear();
        }

        // Previous tiles are indexed by key so a tile still in view keeps its bitmap; reused ones
        // are removed from the copy, and whatever is left in it is recycled afterwards.
        ArrayList<HeatTile> currentTilesCopy = new ArrayList<HeatTile>(currentTiles);
        ArrayList<HeatTile> missingTiles = new ArrayList<HeatTile>();
        currentTiles.clear();

        HashMap<String, HeatTile> currentTilesMap = new HashMap<String, HeatTile>();
        for (HeatTile t : currentTilesCopy) {
            currentTilesMap.put(t.getKey(), t);
        }

        //取屏幕四个点经纬度获取最大区域
        PointD topLeftPoint = new PointD(0, 0);
        // The four screen corners are taken to world coordinates by way of their geographic
        // positions; min and max over all four give a box covering the view even when the corners
        // do not line up with the axes.
        topLeftPoint = toScreenPoint(topLeftPoint);
        PointD bottomLeftPoint = new PointD(0, ScreenMetrics.height);
        bottomLeftPoint = toScreenPoint(bottomLeftPoint);
        PointD topRightPoint = new PointD(ScreenMetrics.width, 0);
        topRightPoint = toScreenPoint(topRightPoint);
        PointD bottomRightPoint = new PointD(ScreenMetrics.width, ScreenMetrics.height);
        bottomRightPoint = toScreenPoint(bottomRightPoint);
        double left = minOfFour(topLeftPoint.x, bottomLeftPoint.x, bottomRightPoint.x, topRightPoint.x);
        double bottom = maxOfFour(topLeftPoint.y, bottomLeftPoint.y, bottomRightPoint.y, topRightPoint.y);
        double right = maxOfFour(topLeftPoint.x, bottomLeftPoint.x, bottomRightPoint.x, topRightPoint.x);
        double top = minOfFour(topLeftPoint.y, bottomLeftPoint.y, bottomRightPoint.y, topRightPoint.y);

        // World y grows northward, so the top-left corner takes the larger y and the tile loop
        // counts ty downward.
        PointD topLeft = new PointD();
        topLeft.x = left;
        topLeft.y = bottom;
        PointD bottomRight = new PointD();
        bottomRight.x = right;
        bottomRight.y = top;

        HeatTile firstTile = tileAt(topLeft, zoom);
        HeatTile lastTile = tileAt(bottomRight, zoom);

        //根据屏幕数据创建热力图显示的瓦片
        for (int tx = firstTile.getX(); tx <= lastTile.getX(); tx++) {
            for (int ty = firstTile.getY(); ty >= lastTile.getY(); ty--) {
                HeatTile tile = new HeatTile(tx, ty, zoom);
                // The tile's top-left corner (x*256, (y+1)*256) and bottom-right corner at this
                // zoom, converted to the zoom-20 base space used by the data source.
                PointD p1 = new PointD(tile.getX() * 256, (tile.getY() + 1) * 256);
                p1 = projection.screenToWorld(p1);
                PointD p2 = new PointD((tile.getX() + 1) * 256, tile.getY() * 256);
                p2 = projection.screenToWorld(p2);
                tile.setBounds(p1);
                tile.setBoundsEnd(p2);
                currentTiles.add(tile);
                HeatTile t = currentTilesMap.get(tile.getKey());
                if (t != null && t.getBitmap() != null) { // 缓冲区内有相同的瓦片则直接設置bitmap
                    tile.setBitmap(t.getTexture(), t.getBitmap());
                    currentTilesCopy.remove(t);
                } else {
                    missingTiles.add(tile);
                }
            }
        }

        // Runs after the loop, so only tiles that were not reused are recycled.
        recycleTiles(currentTilesCopy); //缓冲区内无用瓦片清空

        //加载热力图图片
        tileTaskQueue.clear();
        try {
            for (HeatTile t : missingTiles) {
                // If release has shut the executor down, execute throws and the remaining tiles
                // are skipped.
                tileExecutor.execute(new RenderTileTask(t));
            }
        } catch (Exception e) {
        }
    }

    private double maxOfFour(double tl, double bl, double br, double tr) {
        // Together with minOfFour, gives the edges of the box around the four corners.
        return Math.max(Math.max(tl, bl), Math.max(br, tr));
    }

    private double minOfFour(double tl, double bl, double br, double tr) {
        return Math.min(Math.min(tl, bl), Math.min(br, tr));
    }

    private PointD toScreenPoint(PointD screenPoint) {
        // Turns a screen pixel into a world pixel position by way of its geographic position.
        GeoPoint geoPoint = mapView.getProjector().toGeo(screenPoint);
        screenPoint = Projector.geoToWorld(projection.getMapState(), geoPoint);
        return screenPoint;
    }

    private HeatTile tileAt(PointD p, int zoom) {
        // The int cast truncates toward zero, which is the floor for non-negative coordinates:
        // (1000, 900) gives tile (3, 3).
        int tx = (int) ((double) p.x / 256.0);
        int ty = (int) ((double) p.y / 256.0);
        return new HeatTile(tx, ty, zoom);
    }

    /**
     * 产生图片
     */
    private void renderTile(HeatTile tile) {
        // Nothing to do when the tile already has a bitmap or the store can supply one.
        if (tile.isReady() || tileStore.load(tile)) {
            return;
        }
        int height = 256 / pixelScale;
        int width = 256 / pixelScale;

        PointD bounds = tile.getBounds();
        PointD boundsEnd = tile.getBoundsEnd();
        // Ratio of this zoom's pixels to base units: zoom 18 gives 0.25, so a radius of 20 pixels
        // spans 80 base units.
        double scale = 1.0 / (Math.pow(2, 20 - tile.getZoom()));

        // 按半径扩大查询范围
        PointD queryStart = new PointD(bounds.x - radius / scale, bounds.y + radius / scale);
        PointD queryEnd = new PointD(boundsEnd.x + radius / scale, boundsEnd.y - radius / scale);

        List<HeatPoint> points = heatDataSource.query(queryStart, queryEnd, scale);
        float buffer[] = null;
        // Pixels that get no heat stay 0, which is fully transparent in ARGB.
        int[] colors = new int[(256 / pixelScale) * (256 / pixelScale)];

        if (!points.isEmpty()) {
            if (buffer == null) {
                buffer = new float[(256 / pixelScale) * (256 / pixelScale)];
            }

            for (HeatPoint p : points) {
                PointD pOrigin = p.getPosition();
                double v = p.getWeight();
                double dx = (pOrigin.x - bounds.x);
                // Offsets are measured from the tile's top-left corner with y growing downward,
                // then multiplied by s to turn them into tile pixels.
                double dy = (bounds.y - pOrigin.y);
                double s = projection.zoomToScale(tile.getZoom());
                dx *= s;
                dy *= s;

                // add up the point for each pixel
                if (v > 0) {
                    for (int i = 0; i < radius * 2; ++i) {
                        for (int j = 0; j < radius * 2; ++j) {
                            // The kernel is centred on the point; the pixel position is truncated
                            // to an int before the division by pixelScale, and positions outside
                            // the bitmap are dropped by the check that follows.
                            int x = (int) (dx - radius + i) / pixelScale;
                            int y = (int) (dy - radius + j) / pixelScale;
                            if ((y >= 0) && (x >= 0) && (y < height) && (x < width)) {
                                int index = x + y * width;
                                // Overlapping points add up, each kernel value weighted by the
                                // point's weight.
                                buffer[index] = (float) (buffer[index] + (kernel[j * 2 * radius + i]) * v);
                            }
                        }
                    }
                }
            }
            // color pixels based upon final value at pixel
            for (int i = 0; i < ((width) * (height)); ++i) {
                if (buffer[i] > 0) {
                    // Only pixels with some heat are coloured; the colour mapper gets the raw
                    // summed value.
                    colors[i] = colorMapper.colorForValue(buffer[i]);
                }
            }
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
            // Saved before the tile gets it, so a later renderTile for the same tile can load it
            // from the store.
            tileStore.save(tile, bitmap);
            tile.setBitmap(bitmap);
            requestRender();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 渲染瓦片任务类
     */
    class RenderTileTask implements Runnable {
        private HeatTile tile;

        public RenderTileTask(HeatTile tile) {
            this.tile = tile;
        }

        @Override
        public void run() {
            try {
                // Exceptions are caught so one failed tile does not affect the tasks queued after
                // it.
                renderTile(tile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 定时请求器
     */
    class RefreshTimerTask extends TimerTask {
        /**
         * Counter value seen on the previous tick, used to see whether refresh requests are still
         * arriving.
         */
        private int lastRefreshCount = 0;

        @Override
        public void run() {
            if (redrawPending) { //判断是否需要请求渲染
                redrawPending = false;
                // Redraw requests arriving between ticks are merged into one engine render
                // request.
                mapView.getMapEngine().requestRender();
            }
            if (refreshPending) {//判断是否需要请求刷新
                // Debounce: an update is posted only on a tick with no new requests since the
                // previous one. Three requests before tick 1 store 3; if the counter is still 3 at
                // tick 2, both counters reset and updateTiles is posted.
                if (lastRefreshCount == refreshCounter) {//判断屏幕修改是否执行完毕
                    refreshCounter = 0;
                    lastRefreshCount = 0;
                    refreshPending = false;
                    mapView.getMapEngine().post(new MapAction(new Runnable() {
                        @Override
                        public void run() {
                            updateTiles(); //更新地图显示
                        }
                    }));
                } else {
                    lastRefreshCount = refreshCounter; //记录当前屏幕访问模式下的修改次数
                }
            }
        }
    }

    // *************************************************************** //
    // *************************  地图接口实现  **************************** //
    // *************************************************************** //

    @Override
    public void onMapChanged2() {
        // Any map change asks for the tile set to be rebuilt.
        requestRefresh();
    }

    @Override
    public void onChange(MapEvent.EventType event) {
        if (event != MapEvent.EventType.NO_CHANGED) {
            requestRefresh();
        }
    }

    @Override
    public void onScaleChanged(double scale) {
        // Only scale values beyond ±1 trigger a refresh.
        if (scale > 1.0 || scale < -1.0) {
            requestRefresh();
        }
    }

    @Override
    public void onTileRemoved(final HeatTile tile) {
        // Posted to the map thread, where the tile lists are changed.
        mapView.getMapEngine().post(new MapAction(new Runnable() {
            @Override
            public void run() {
                oldTiles.remove(tile);
                // The id is queued and deleted with the next frame's deleteTextures.
                textureCache.removeTextureId(tile.getKey());
                tile.recycle();
            }
        }));
    }

    public Projection2 getProjection() {
        return projection;
    }
}
