/*
 * Adds an optional NetCache fallback to an OkHttpUtils string callback. A successful response
 * first goes to the subclass and, when caching is on, is then saved under its request. On failure,
 * a saved response for the same request is replayed through handleResponse in place of the error.
 * onBefore must run before onResponse or onError, because it captures the request used as the
 * cache key.
 */
package cn.syterix.bobotv.cache;

import cn.syterix.bobotv.utils.StringUtils;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

public abstract class NetCacheCallback extends StringCallback {
    private Request request;
    private boolean cacheEnabled = false;

    @Override
    public void onResponse(String response, int id) {
        handleResponse(response, id);
        if (cacheEnabled) {
            NetCache.putCache(request, response);
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        if (cacheEnabled) {
            // Fall back to the cached response when one exists
            if (StringUtils.isEmpty(NetCache.getCache(request))) {
                handleError(call, e, id);
            } else {
                handleResponse(NetCache.getCache(request), id);
            }
        } else {
            handleError(call, e, id);
        }
    }

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        this.request = request;
    }

    public abstract void handleResponse(String response, int id);

    public abstract void handleError(Call call, Exception e, int id);
}
