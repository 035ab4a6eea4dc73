package com.renvanor.client.network.utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json 与  对象 转换及 操作类
 */
public class JsonAPI {

    /**
     * json转对象
     * @param cls
     * @param json
     * @param <T>
     * @return
     */
    public static <T> T jsonToObject(Class<T> cls, JSONObject json) {
        // A new Gson per call; the JSONObject is turned back into text first. A null json throws
        // NullPointerException.
        Gson gson = new Gson();
        return (T)gson.fromJson(json.toString(), cls);
    }

    /**
     * json转对象列表
     * @param cls
     * @param array
     * @param <T>
     * @return
     * @throws JSONException
     */
    public static <T> List<T> jsonToList(Class<T> cls, JSONArray array) throws JSONException {
        // An empty array yields an empty list; a non-object element throws JSONException.
        List<T> objList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            objList.add(jsonToObject(cls, json));
        }
        return objList;
    }

    /**
     * json转字符串
     * @param json
     * @param <T>
     * @return
     */
    public static <T> String jsonToString(Object json) {
        // Accepts any object, not only JSON; null gives "null".
        Gson gson = new Gson();
        return (String)gson.toJson(json);
    }

}
