/*
 * Turns each HTTP response into calls on an HttpCallBack. transform runs first: it reads the raw
 * body as text in the request encoding, passes it to AesCiphers.decrypt256WithUnzip (Base64
 * decode, AES decrypt with aesKey, gunzip), and lets the parent class parse the resulting text
 * into a JSONObject. callback then always reports netStatus and routes on the "code" field: 0 goes
 * through JsonUtil to onSuccess, the login-failure codes clear the session before taskExcept, and
 * every other case ends in netExcept or taskExcept.
 */
package com.renvanor.client.network.protocol;

import android.content.Intent;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.renvanor.client.common.event.ActCtrlEvent;
import com.renvanor.client.common.event.MainRedPoint;
import com.renvanor.client.common.event.RedPointEvent;
import com.renvanor.client.network.utils.AesCiphers;
import com.renvanor.client.network.utils.JsonUtil;
import com.renvanor.client.utils.SomeLimit;
import com.ypy.eventbus.EventBus;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: Ajax请求回调封装<br>
 *               1. 对任务完成后的动作做预处理<br>
 *               2. 暴露的方法：<br>
 *               a. onSuccess 任务已成功完成<br>
 *               b. taskExcept 任务失败，取到错误码errNo与错误信息errMsg<br>
 *               c. netExcept 网络不通或超时
 */
public class Rcx_AjaxCallback<T> extends AjaxCallback<JSONObject> {

	private HttpCallBack<T> callback;
	/**
	 * Type that JsonUtil.jsonToObject builds from the "result" object when code is 0.
	 */
	private Class<T> dataClass;
    /** AES加密用的密钥，长度32 byte */
    private final String aesKey = "AES_KEY_PLACEHOLDER_0123456789AB";

	public Rcx_AjaxCallback(HttpCallBack<T> callback, Class<T> dataClass) {
		this.callback = callback;
		this.dataClass = dataClass;
	}

    /**
     * 任务请求完成后，处理返回的数据。
     */
	@Override
	public void callback(String url, JSONObject json, AjaxStatus status) {
        // 无论如何响应，先通知网络请求状态
		callback.netStatus(status.getCode() == AjaxStatus.NETWORK_ERROR, json != null);
        // 未获取到服务响应，直接判为网络异常
		if (json == null) {
			// A null json means no body arrived, or transform returned null because the body was
			// empty.
			callback.netExcept(status.getMessage(), status.getCode());
		} else {
			try {
                // 请求成功
				if (json.getInt("code") == 0) {
                    JSONObject jsonObj;
                    // An array result is swapped for an empty object so jsonToObject still
                    // receives a JSONObject; the array's items are not passed on. A missing
                    // "result" makes get throw, which ends in the catch below with -1.
                    if(json.get("result") instanceof JSONArray) {
                        jsonObj = new JSONObject("{}");
                    } else {
                        jsonObj = json.getJSONObject("result");
                    }
					// A null from the converter is reported as "Data is null!" with -1 rather than
					// passed to onSuccess.
					T object = (T) JsonUtil.jsonToObject(dataClass, jsonObj);
					if (object != null) {
						callback.onSuccess(object);
					} else {
						// 解析为所需数据类型时，出错。
						callback.taskExcept("Data is null!", -1);
					}
                // 用户安全认证失败
                } else if (3002 == json.getInt("code") || 3004 == json.getInt("code") || 3005 == json.getInt("code")
						|| 3006 == json.getInt("code") || 3007 == json.getInt("code") || 3008 == json.getInt("code")) {
					// Codes 3002 and 3004 to 3008 all take this path: logout, an "isLogout"
					// broadcast carrying the code, then three EventBus posts before taskExcept.
					SomeLimit.logout();
                    // 发送广播通知已退出登录
                    Intent toLoginIntent = new Intent();
					toLoginIntent.setAction("isLogout");
                    toLoginIntent.putExtra("code",  json.getInt("code"));
                    AQUtility.getContext().sendBroadcast(toLoginIntent);
					EventBus.getDefault().post(new RedPointEvent(0));
					EventBus.getDefault().post(new MainRedPoint(false));
					ActCtrlEvent event = new ActCtrlEvent();
					EventBus.getDefault().post(event);
					callback.taskExcept("请重新登录", json.getInt("code"));
                // 用户账号不存在
                } else if(3003 == json.getInt("code")){
					// Code 3003 logs out too, but sends no broadcast and posts no events.
					SomeLimit.logout();
					callback.taskExcept("用户不存在", json.getInt("code"));
                // 任务请求失败，但服务器正常响应
                } else {
                    // A missing "msg" makes getString throw, which is reported below with -1.
                    callback.taskExcept(json.getString("msg"), json.getInt("code"));
                }
			} catch (Exception e) {
				e.printStackTrace();
				// Any JSON error, and any exception thrown by onSuccess itself since it runs
				// inside the try, is reported here with code -1.
				callback.taskExcept(e.getMessage(), -1);
			}

		}
	}

    /**
     * 请求和回调在不同的线程上，在下载完数据和调用callback()之间，这里给出机会在后台线程对下载的数据进行处理。
     */
    @Override
    protected JSONObject transform(String url, byte[] data, AjaxStatus status) {
        JSONObject back = null;
        // An empty or null body returns null, so callback reports netExcept.
        if (data != null && data.length >= 1) {
            try {
                back = super.transform(url, AesCiphers.decrypt256WithUnzip(aesKey, new String(
                        data, getEncoding())).getBytes(getEncoding()), status);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return back;
    }


}
