/*
 * Wraps a location client obtained from MapFactory as one shared manager. init builds the client
 * for a city code list and stores the callback. startService attaches a fresh listener and
 * options, then starts locating, and stopService tears the client down. For each update, the inner
 * listener calls exactly one of the callback's three methods. init must run before startService,
 * because startService uses the client that init creates, and the listener uses the stored
 * callback.
 */
package com.renvanor.client.utils;

import android.content.Context;
import android.util.Log;

import client.rcx.com.freamworklibs.map.ICityCode;
import client.rcx.com.freamworklibs.map.ILocationClientOptionTarget;
import client.rcx.com.freamworklibs.map.ILocationClientTarget;
import client.rcx.com.freamworklibs.map.ILocationListenerTarget;
import client.rcx.com.freamworklibs.map.ILocationTarget;
import client.rcx.com.freamworklibs.map.MapFactory;

import java.util.List;

public class LBSManager {

  private Context appContext;
  private String apiKey;
  private static LBSManager instance;
  private LBSCallback callback;

  public ILocationClientTarget mLocationClient = null;
  public ILocationListenerTarget mLocationListener = null;

  private LBSManager() {
  }

  /**
   * Lazily creates the shared instance on the first call; later calls return the same object.
   */
  public static LBSManager getInstance(){
    if (null == instance){
      synchronized (LBSManager.class){
        instance = new LBSManager();
      }
    }
    return instance;
  }

  /**
   * 初始化
   * @param context
   * @param apiKey
   * @param list 城市编码
   */
  public void init(Context context, String apiKey, List<? extends ICityCode> list, LBSCallback callback){
    // Keeps the application context rather than the caller's, so this long-lived instance does not
    // hold on to an Activity.
    this.appContext = context.getApplicationContext();
    this.callback = callback;
    this.apiKey = apiKey;
    mLocationClient = MapFactory.GenerateLocationClient(appContext, this.apiKey).get(list);
  }

  /**
   * 启动服务
   * @param isOnceLocation. true:定位一次; false:定时多次定位
   */
  public void startService(boolean isOnceLocation){
    // A new listener is attached on every start, so its once flag matches the mode of this call.
    mLocationListener = new LocationListener(isOnceLocation);
    mLocationClient.setLocationListener(mLocationListener);
    ILocationClientOptionTarget mLocationOption = MapFactory.GenerateLocationClientOption(apiKey);
    // 设置定位一次, 定位完成后自动停止定位
    if (isOnceLocation){
      mLocationOption.setOnceLocation(true);
    } else {
      mLocationOption.setOnceLocation(false);
      // In repeated mode a fix is requested every 2000 ms until stopService runs.
      mLocationOption.setInterval(2000L);
    }
    mLocationClient.setLocationOption(mLocationOption);
    mLocationClient.startLocation();
  }

  public void stopService(){
    if (null != mLocationClient){
      // Unregisters, stops, destroys and then drops the client; after this, init must run again
      // before startService can use a client.
      mLocationClient.unRegisterLocationListener();
      mLocationClient.stopLocation();
      mLocationClient.onDestroy();
      mLocationClient = null;
    }
  }

  class LocationListener implements ILocationListenerTarget{

    private boolean isOnce = false; // 是否为一次定位
    public LocationListener(boolean isOnce){
      this.isOnce = isOnce;
    }

    @Override
    public void onLocationChanged(ILocationTarget aMapLocation) {
      Log.e("定位服务", "" + aMapLocation);
      if (isOnce){
        // In once mode the client is released before the result is delivered, so the callback runs
        // with the service already stopped.
        stopService();
      }
      // A null location goes to onError with code 1, and a nonzero error code goes to onFailed
      // with the provider's code and text. Only error code 0 reaches onSucceed.
      if (aMapLocation == null){
        callback.onError(1, "高德返回数据为空");
      }else if(aMapLocation.getErrorCode() != 0){
        int errorCode = aMapLocation.getErrorCode();
        String errorInfo = aMapLocation.getErrorInfo();
        callback.onFailed(errorCode, errorInfo);
      }else {
        callback.onSucceed(aMapLocation);
      }
    }
  }
}
