/*
 * A public-field message for a map move. action selects a rotation, a translation or a view reset,
 * type holds a stage code, and car, user and destination coordinates travel alongside. There is no
 * constructor and no checks, so senders set whichever fields apply.
 */
package com.renvanor.client.order.event;

/**
 * 指定乘车地图移动事件
 *
 */
public class MoveEvent {
	/**
	 * Action codes run 0x11 to 0x13 and stage codes run 0x01 to 0x03, so the two sets share no
	 * value.
	 */
	public static final int TURN = 0x11;            // 车旋转
	public static final int MOVE = 0x12;            // 车平移
	public static final int RESTORE = 0x13;         // 视角重置，回到真实位置（中心点）
	public static final int CAR_SET_OFF = 0x01;     // 司机出发
	public static final int CAR_START_SERVICE = 0x02;   // 司机开始服务
	public static final int CAR_GET_TO = 0x03;      // 司机到达终点

	public int action;              // 事件类型--->上面定义的事件类型
	public int type;                // 业务类型--->MoveEvent.CAR_SET_OFF | MoveEvent.CAR_START_SERVICE | MoveEvent.CAR_GET_TO
	public float rotateAngle;       // action = TURN
	public double carLatitude;
	public double carLongitude;
	public double userLatitude;
	public double userLongitude;
	public double toLatitude;
	public double toLongitude;
	public String toAddress;
}
