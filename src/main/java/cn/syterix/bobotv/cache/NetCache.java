package cn.syterix.bobotv.cache;

import cn.syterix.bobotv.utils.AppContext;

import com.smart.river.wifimanage.common.cache.DiskCache;

import okhttp3.Request;

public class NetCache {
    private static DiskCache cache = DiskCache.open(AppContext.getInstance().getContext(), "NetCache_Info");

    public static void putCache(Request request, String value) {
        cache.put(buildKey(request), value);
    }

    public static String buildKey(Request request) {
        if (request == null) {
            // A null request gets an empty key, so every null request reads and writes one shared
            // entry.
            return "";
        }
        return request.url().toString() + request.method();
    }

    public static String getCache(Request request) {
        return cache.get(buildKey(request));
    }
}
