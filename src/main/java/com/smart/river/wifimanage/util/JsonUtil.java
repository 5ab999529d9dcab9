/*
 * Turns objects into JSON with one shared Gson instance that leaves characters such as <, > and &
 * unescaped.
 */
package com.smart.river.wifimanage.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Json工具类，基于Gson.
 */
public final class JsonUtil {

    private static Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
