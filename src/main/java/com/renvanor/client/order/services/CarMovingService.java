/*
 * Animates a car marker along a track of coordinates by posting sticky MoveEvent objects on
 * EventBus. onStart runs on the main thread and reads each start intent. It sets the user,
 * destination and status fields and splits the coordinate list into adjacent-point segments held
 * in a blocking queue; a "stop" intent with a new status empties that queue instead.
 * onHandleIntent runs on the IntentService worker thread and drains the queue, interpolating
 * points along each segment in fixed latitude steps and posting one event per point, with a delay
 * taken from the segment's timestamps. The static isMove flag tells onStart whether to begin a new
 * track or append to the running one.
 */
package com.renvanor.client.order.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Pair;

import client.rcx.com.freamworklibs.map.ILatLngTarget;
import client.rcx.com.freamworklibs.map.MapFactory;
import client.rcx.com.freamworklibs.map.MapUtils;

import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.order.beans.Coordinates;
import com.renvanor.client.order.event.MoveEvent;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class CarMovingService extends IntentService {
    private double userLongitude = 0;
    private double userLatitude = 0;
    private double toLongitude = 0;
    private double toLatitude = 0;
    private String toAddress = "";
    private double carLongitude = 0;
    private double carLatitude = 0;
    private String status = "0";
    /**
     * Static and volatile because onStart reads it on the main thread while the worker thread sets
     * it; it stays true until onDestroy, so later start intents append instead of resetting the
     * car.
     */
    public static volatile boolean isMove = false;
    private int moveType;
    /**
     * Sign follows bearingBetween: 0 heads north, 180 south, -90 east, 90 west.
     */
    private float rotateAngle = 0;  // 车头旋转角度

    // 阻塞队列，存放待移动的轨迹线段（相邻两个坐标点）
    private BlockingQueue<Pair<Coordinates, Coordinates>> pendingSegments = new LinkedBlockingQueue<>();

    // 缓存两个轨迹点之间的插值点
    List<ILatLngTarget> interpolatedTargets = Collections.synchronizedList(new ArrayList<ILatLngTarget>());
    /**
     * Overwritten in onCreate from the "CTREATE_TYPE" preference; every point built through
     * MapFactory and every distance from MapUtils uses it.
     */
    private String mapType = "AMAP";

    public CarMovingService() {
        super("CarMovingService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mapType = ShareFavors.getInstance().get("CTREATE_TYPE");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // A "stop" intent clears pending work only when its status differs from the stored one, so
        // repeated stops with the same status leave the animation running.
        String method = intent.getStringExtra("method");
        String orderStatus = intent.getStringExtra("status");

        if (method.equals("stop")) {
            if (!status.equals(orderStatus)) {
                status = orderStatus;
                // Emptying the queue ends the worker's segment loop at its next check; clearing
                // the list while the worker iterates it can raise ConcurrentModificationException,
                // which the worker catches to leave at once.
                pendingSegments.clear();
                interpolatedTargets.clear();
            }
        } else {
            status = orderStatus;
            moveType = intent.getIntExtra("type", 0);
            // The car stays where the worker last placed it; that position is reported with the
            // new user and destination data, and the new segments queue behind those still
            // pending.
            if (isMove) {  // 正在移动的过程中
                MoveEvent event = new MoveEvent();
                event.type = moveType;
                event.action = 19;
                userLatitude = intent.getDoubleExtra("userLatitude", 0);
                userLongitude = intent.getDoubleExtra("userLongitude", 0);

                toLatitude = intent.getDoubleExtra("toLatitude", 0);
                toLongitude = intent.getDoubleExtra("toLongitude", 0);
                toAddress = intent.getStringExtra("toAddress");
                event.userLatitude = userLatitude;
                event.userLongitude = userLongitude;
                event.toLatitude = toLatitude;
                event.toLongitude = toLongitude;
                event.toAddress = toAddress;
                List<Coordinates> listCoordinates = (List<Coordinates>) intent.getSerializableExtra("listCoordinates");
                // At least two points are needed to form one segment.
                if (pendingSegments != null && listCoordinates.size() > 1) {
                    enqueueSegments(listCoordinates);
                }
                event.carLatitude = carLatitude;
                event.carLongitude = carLongitude;
                event.rotateAngle = rotateAngle;
                EventBus.getDefault().postSticky(event);
            } else {  // 开始移动
                userLongitude = intent.getDoubleExtra("userLongitude", 0);
                userLatitude = intent.getDoubleExtra("userLatitude", 0);

                toLatitude = intent.getDoubleExtra("toLatitude", 0);
                toLongitude = intent.getDoubleExtra("toLongitude", 0);
                toAddress = intent.getStringExtra("toAddress");
                List<Coordinates> listCoordinates = (List<Coordinates>) intent.getSerializableExtra("listCoordinates");
                if (pendingSegments != null && listCoordinates.size() > 1) {
                    // Starting fresh, the car is placed on the first point and faced toward the
                    // second.
                    carLatitude = Double.parseDouble(listCoordinates.get(0).getLatitude());
                    carLongitude = Double.parseDouble(listCoordinates.get(0).getLongitude());

                    Coordinates coordinates2 = listCoordinates.get(1);
                    rotateAngle = bearingBetween(MapFactory.GenerateLatLng(mapType).get(carLatitude, carLongitude),
                            MapFactory.GenerateLatLng(mapType).get(Double.parseDouble(coordinates2.getLatitude()), Double.parseDouble(coordinates2.getLongitude())));
                    // bearingBetween returns exactly 0 or 180 for points sharing a longitude; then
                    // the first point's direction is used instead, taken as 360 minus it, so a
                    // direction of 90 gives 270.
                    if (rotateAngle == 0f || rotateAngle == 180f) {
                        rotateAngle = listCoordinates.get(0).getDirection();
                        rotateAngle = 360 - rotateAngle;
                    }
                    MoveEvent event = new MoveEvent();
                    event.type = moveType;
                    event.action = 19;
                    event.userLatitude = userLatitude;
                    event.userLongitude = userLongitude;
                    event.toLatitude = toLatitude;
                    event.toLongitude = toLongitude;
                    event.toAddress = toAddress;
                    event.carLatitude = carLatitude;
                    event.carLongitude = carLongitude;
                    event.rotateAngle = rotateAngle;
                    EventBus.getDefault().postSticky(event);

                    enqueueSegments(listCoordinates);
                }
            }
        }
        // Stored so onHandleIntent can pass it to stopSelf; super.onStart then queues the intent
        // for the worker, so the fields set above are in place when it runs.
        intent.putExtra("startId", startId);
        super.onStart(intent, startId);
    }

    // 将相邻轨迹点组成线段加入队列
    private void enqueueSegments(List<Coordinates> listCoordinates) {
        // Each point is paired with the next, so n points give at most n-1 segments.
        for (int j = 0; j < listCoordinates.size() - 1; j++) {
            Coordinates coordinate1 = listCoordinates.get(j);
            Coordinates coordinate2 = listCoordinates.get(j + 1);
            float dstDistance = MapUtils.calculateLineDistance(mapType, MapFactory.GenerateLatLng(mapType).get(Double.parseDouble(coordinate1.getLatitude()), Double.parseDouble(coordinate1.getLongitude())),
                    MapFactory.GenerateLatLng(mapType).get(Double.parseDouble(coordinate2.getLatitude()), Double.parseDouble(coordinate2.getLongitude())));

            // A pair that is dropped leaves no bridge, so the next kept segment's start event
            // moves the car straight to that segment's first point.
            Pair<Coordinates, Coordinates> pair = new Pair<>(coordinate1, coordinate2);
            //如果距离大于10米，则添加到运动轨迹点队列，否则忽略；
            if (dstDistance > 10) {
                try {
                    // The queue is unbounded, so put does not wait here.
                    pendingSegments.put(pair);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * IntentService's onStartCommand calls onStart with the same intent and id, which is where the
     * parsing above happens.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        // Raised only if onStart queued segments; it is never lowered here.
        if (!pendingSegments.isEmpty()) {
            isMove = true;
        }

        // 开始移动前等待2秒
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Segments:
        // poll不阻塞，队列被清空时直接退出；
        while (!pendingSegments.isEmpty()) {
            // 取出 Segments
            Pair<Coordinates, Coordinates> pair = null;
            try {
                // A zero-timeout poll returns null if a stop cleared the queue after the isEmpty
                // check; the loop then rechecks and ends.
                pair = pendingSegments.poll(0, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (pair == null) {
                continue;
            }
            Coordinates coordinate1 = pair.first;
            ILatLngTarget latLng1 = MapFactory.GenerateLatLng(mapType).get(Double.parseDouble(coordinate1.getLatitude()), Double.parseDouble(coordinate1.getLongitude()));

            Coordinates coordinate2 = pair.second;
            ILatLngTarget latLng2 = MapFactory.GenerateLatLng(mapType).get(Double.parseDouble(coordinate2.getLatitude()), Double.parseDouble(coordinate2.getLongitude()));

            //两点连线的斜率
            double slope = slopeBetween(latLng1, latLng2);
            // True when heading south; the offset is then positive and latTemp steps down,
            // otherwise the negated offset steps it up.
            boolean sign = latLng1.getLat() > latLng2.getLat();
            // 每步纬度的偏移量，方向取决于起止点纬度的大小
            double offset = sign ? slopeOffset(slope, 0.00001) : -1 * slopeOffset(slope, 0.00001);

            //起止点纬度相同且偏移量为0时跳过
            if (Math.abs(latLng1.getLat() - latLng2.getLat()) == 0) {
                // Distinct longitudes with equal latitudes give slope 0 and offset 0, so the
                // latitude loop could not advance; such east-west segments are skipped without any
                // event.
                if (Math.abs(offset) == 0) {
                    continue;
                }
            }

            float duration = coordinate2.getTimestamp() - coordinate1.getTimestamp();
            rotateAngle = bearingBetween(latLng1, latLng2);

            // The car fields follow each segment start, so a start intent arriving mid-segment
            // reports this point.
            carLatitude = latLng1.getLat();
            carLongitude = latLng1.getLon();

            MoveEvent event = new MoveEvent();
            event.type = moveType;
            event.action = 17;
            event.userLatitude = userLatitude;
            event.userLongitude = userLongitude;
            event.toLatitude = toLatitude;
            event.toLongitude = toLongitude;
            event.toAddress = toAddress;
            event.carLatitude = latLng1.getLat();
            event.carLongitude = latLng1.getLon();
            event.rotateAngle = rotateAngle;
            EventBus.getDefault().postSticky(event);

            //取直线方程y=ax+b
            double intercept = interceptOf(slope, latLng1);
            /**
             * 规划点
             */
            if (interpolatedTargets == null) {
                interpolatedTargets = Collections.synchronizedList(new ArrayList<ILatLngTarget>());
            }
            interpolatedTargets.clear();
            // Runs while (latTemp > end latitude) equals sign, and always includes the start
            // point, so the list is never empty. Example: going north 0.001 degrees at slope 1
            // with a step of about 0.00000707 gives about 142 points.
            for (double latTemp = latLng1.getLat(); !(sign ^ (latTemp > latLng2.getLat())); latTemp = latTemp - offset) {
                // Longitude comes from lat = slope·lon + intercept solved for lon; a vertical
                // segment keeps the start longitude.
                ILatLngTarget interpolatePoint = slope != Double.MAX_VALUE ? MapFactory.GenerateLatLng(mapType).get(latTemp, (latTemp - intercept) / slope) : MapFactory.GenerateLatLng(mapType).get(latTemp, latLng1.getLon());
                interpolatedTargets.add(interpolatePoint);
            }

            // 按两点时间差计算每个插值点的移动间隔，最长200毫秒
            float delayInMills = duration / interpolatedTargets.size() * 500;
            // Example: a duration of 2 over 142 points gives about 7.04 ms. A zero or negative
            // duration gives no delay, and the check below then skips every per-point event.
            delayInMills = delayInMills > 200 ? 200 : delayInMills;

            if (delayInMills > 0) {
                try {
                    for (ILatLngTarget interpolatePoint : interpolatedTargets) {
                        MoveEvent move = new MoveEvent();
                        move.type = moveType;
                        move.action = 18;
                        move.userLatitude = userLatitude;
                        move.userLongitude = userLongitude;
                        move.toLatitude = toLatitude;
                        move.toLongitude = toLongitude;
                        move.toAddress = toAddress;
                        move.carLatitude = interpolatePoint.getLat();
                        move.carLongitude = interpolatePoint.getLon();
                        move.rotateAngle = rotateAngle;
                        EventBus.getDefault().postSticky(move);

                        try {
                            Thread.sleep((long) delayInMills);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (ConcurrentModificationException e) {
                    e.printStackTrace();
                    // A cleared list means a stop arrived, so the whole segment loop is left.
                    break Segments;
                }
            }
        }

        // 队列为空，停止移动；没有更新的请求时结束 service ；
        stopSelf(workIntent.getIntExtra("startId", 0));
        // The stopSelf call above stops the service only if no later start id arrived; otherwise
        // the next queued intent runs on this worker after this three-second hold.
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    // 销毁时重置移动状态
    @Override
    public void onDestroy() {
        // Clearing the flag makes the next start intent begin a fresh track from its first point.
        isMove = false;

        super.onDestroy();
    }

    /**
     * Returns the latitude share of a step of the given length along a line of that slope, with
     * latitude as y and longitude as x: |d·s/√(1+s²)|. Slope 1 and distance 0.00001 give about
     * 0.00000707; a vertical line gets the full distance.
     */
    private double slopeOffset(double slope, double distance) {
        if (slope == Double.MAX_VALUE) {
            return distance;
        }
        return Math.abs(distance * slope / Math.sqrt(1 + slope * slope));
    }

    /**
     * Intercept b of lat = slope·lon + b through the point.
     */
    private double interceptOf(double slope, ILatLngTarget point) {
        return point.getLat() - slope * point.getLon();
    }

    //取两点的斜率
    private double slopeBetween(ILatLngTarget latLng1, ILatLngTarget latLng2) {
        // Double.MAX_VALUE marks a vertical line; slopeOffset, bearingBetween and the
        // interpolation all test for it.
        if (latLng2.getLon() == latLng1.getLon()) {
            return Double.MAX_VALUE;
        }
        return (latLng2.getLat() - latLng1.getLat()) / (latLng2.getLon() - latLng1.getLon());
    }

    //取两点的角度
    private float bearingBetween(ILatLngTarget latLng1, ILatLngTarget latLng2) {
        float rotate = 0;
        double slope = slopeBetween(latLng1, latLng2);
        if (slope == Double.MAX_VALUE) {
            rotate = (latLng2.getLat() > latLng1.getLat() ? 0 : 180);
            return rotate;
        }
        // Example: slope 1 with rising longitude gives 0 + 45 - 90 = -45; the same slope with
        // falling longitude gives 180 + 45 - 90 = 135.
        rotate = (float) (((latLng2.getLon() - latLng1.getLon()) < 0 ? 180 : 0) + Math.atan(slope) / Math.PI * 180 - 90);
        return rotate;
    }
}
