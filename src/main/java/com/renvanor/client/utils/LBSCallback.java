/*
 * Callback contract for location results: success carries the location, while failure and error
 * each carry a code and a message.
 */
package com.renvanor.client.utils;

import client.rcx.com.freamworklibs.map.ILocationTarget;

/**
 * 定位服务返回Callback
 */
public interface LBSCallback {
  void onSucceed(ILocationTarget aMapLocation);
  void onFailed(int code, String errorInfo);
  void onError(int code, String errorInfo);
}
