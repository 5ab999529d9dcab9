package cn.syterix.bobotv.cache;

import cn.syterix.bobotv.utils.v2.Cache;
import cn.syterix.bobotv.utils.v2.CacheManager;

import i.d0;

/**
 * Static helpers over one named store. put and get for equal requests meet the same entry because
 * both go through buildKey.
 */
public class NetCache {
    /**
     * Looked up once when the class loads and shared by every caller.
     */
    private static Cache cache = CacheManager.INSTANCE.getCache("NetCache_Info");

    public static void putCache(d0 request, String value) {
        cache.put(buildKey(request), value);
    }

    public static String buildKey(d0 request) {
        // Every null request maps to this one fixed key, so all of them read and write the same
        // entry.
        if (request == null) {
            return "";
        }
        // The two parts are joined with no separator between them.
        return request.h().toString() + request.f();
    }

    public static String getCache(d0 request) {
        return cache.get(buildKey(request));
    }
}
