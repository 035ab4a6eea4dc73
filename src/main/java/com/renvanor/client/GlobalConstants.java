/*
 * Holds process-wide static values. These include endpoint URLs and keys that stay null until
 * RcxApplication.initConfig fills them at startup, shared state that other code reads and writes
 * (last coordinates, recharge status, timer, bundles, device identifiers) and fixed codes for
 * requests and screen types.
 */
package com.renvanor.client;

import android.os.Bundle;

import com.renvanor.client.order.beans.Coordinate;

public class GlobalConstants {

	/**
	 * Set once in RcxApplication.initConfig from a decrypt call on embedded text; null before
	 * that.
	 */
	public static String MSG_DECRYPT_KEY;
	
	public final static String TAG_INVOICEDTO = "InvoiceDto";
	public static String EXTRA_BUNDLE = "launchBundle";
	
	/**
	 * KEY and the two SECRET fields are read from ConfigUtil properties in initConfig and are null
	 * until then.
	 */
	public static String KEY = null;
	public static String SECRET_VAL = null;
	public static String SECRET_CLIT = null;

	/**
	 * ROOT_URL, ROOT_WAP_URL, ROOT_WEB_URL and CANCEL_RULE_URL are copied from BuildConfig. The
	 * other URL fields come from ConfigUtil properties. All stay null until initConfig runs.
	 */
	public static String ROOT_URL = null;
	public static String ROOT_WAP_URL = null;
	public static String ROOT_WEB_URL = null;
	public static String ROOT_URLINVERSEGEOCODING_URL = null;
	public static String ROOT_LBS_URL = null;
	public static String ROOT_DRIVERORBIT_URL = null;
	public static String ROOT_IM_APPID_URL = null;
	public static String ROOT_IM_SECREAT_URL = null;
	public static String CANCEL_RULE_URL = null;



	public static String INVOICE_NOTICE = "INVOICE_NOTICE";
	
	// 当前广播服务得的最终位置参数
	public static Coordinate lastCoordinatePara = null;

	// 当前广播服务得的最终位置
	public static Coordinate lastCoordinate = null;
	
	// 立即叫车时定位ID
	public static final int ORDER_RIGHT_NOW = 10000;
	
	//充电选择标示
	public static final String RECHARGE_STATUS_OFF = "0";
	public static String recharge_info = null;
	/**
	 * Starts as RECHARGE_STATUS_OFF, which is "0".
	 */
	public static String recharge_status = RECHARGE_STATUS_OFF;
	
	//定位标志
	public static final String CTREATE_TYPE_TECENT = "TENCENT";
	public static final String CTREATE_TYPE_AMAP = "AMAP";

	// 记载计时的
	public static int recLen = 0;
	// EventBus 退出标志
	public static final int EVENTBUS_EXIT = 101;

	// 支付
	public static Bundle mBUNDLE;

	public static Bundle mIceSavedInstanceState;
	public static int[] PAY_METHODS_INTS = { 12, 3 };

	/**
	 * Empty strings until initConfig stores the saved DEVICE_ID and the IP and MAC from
	 * NetWorkUtil.
	 */
	public static String Iemi = "";
	public static String IpAddress = "";
	public static String Mac = "";
	public static float mBalance = 10000;


	//地图选点中的代码
	//常用地址选择
	public static final int COMMONLY_USE_ADDRESS_HOME = 1001;
	/**
	 * The codes 1001 through 1007 are all distinct, so results from the address pickers cannot be
	 * confused with one another.
	 */
	public static final int COMMONLY_USE_ADDRESS_COMPANY = 1002;
	public static final int COMMONLY_USE_ADDRESS_OTHER = 1003;

	// 上下车点回调code
	//上车点
	public static final int GET_ON_ADDRESS = 1004;
	//下车
	public static final int GET_OFF_ADDRESS = 1005;
	//上车地图画面
	public static final int GET_ON_ADDRESS_MAP = 1006;
	public static final int GET_OFF_ADDRESS_MAP = 1007;

	/**
	 * 地图选点中关键字检索和地图选点的checkBox
	 */
	public static final int TYPE_MAP = 1;
	public static final int TYPE_KEYWORDS = 2;


	public static final int ACTIVITY_TYP_CITYCHOOSE = 2001;

}
