/*
 * Holds one shared Gson instance created when the class loads; the class itself cannot be
 * instantiated.
 */
package cn.syterix.bobotv.cache;

import com.google.gson.Gson;

/**
 * Gson单例实现
 */
public class GsonHolder {
    private GsonHolder() {
    }

    public static Gson gson = new Gson();
}
