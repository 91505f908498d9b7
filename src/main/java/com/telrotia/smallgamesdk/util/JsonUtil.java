/*
 * Parses JSON into an instance of the given class, using a new Gson for each call.
 */
package com.telrotia.smallgamesdk.util;

import com.google.gson.Gson;

/**
 * json数据解析工具类
 */
public class JsonUtil {

    /**
     * 将json格式转换成bean对象
     */
    public static <T> T fromJson(String json,  Class<T> cls) {

        Gson gson = new Gson();
        return gson.fromJson(json, cls);
    }

}
