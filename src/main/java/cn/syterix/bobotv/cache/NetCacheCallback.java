package cn.syterix.bobotv.cache;

import cn.syterix.bobotv.utils.StringUtils;

import com.zhy.http.okhttp.c.c_2;

import i.d0;
import i.f_2;

/**
 * Hands responses to the subclass and, when cacheEnabled is set, stores each successful body per
 * request so that a later failure for an equal request can be answered from it.
 */
public abstract class NetCacheCallback extends c_2 {
    private d0 request;
    /**
     * Starts false. While it is false, nothing is stored or read back, and every failure goes
     * straight to handleError.
     */
    private boolean cacheEnabled = false;

    @Override
    public void a(String response, int id) {
        handleResponse(response, id);
        if (cacheEnabled) {
            NetCache.putCache(request, response);
        }
    }

    @Override
    public void a(f_2 call, Exception e, int id) {
        if (cacheEnabled) {
            // Fall back to the cached response when one exists
            if (StringUtils.isEmpty(NetCache.getCache(request))) {
                // An empty stored body counts as a miss, the same as no entry.
                handleError(call, e, id);
            } else {
                // The cached body reaches handleResponse with the original id, so the subclass
                // cannot tell it apart from a live response.
                handleResponse(NetCache.getCache(request), id);
            }
        } else {
            handleError(call, e, id);
        }
    }

    @Override
    public void a(d0 request, int id) {
        // The base call runs before the request is kept. Until this method runs, request is null
        // and maps to the key shared by all null requests.
        super.a(request, id);
        this.request = request;
    }

    public abstract void handleResponse(String response, int id);

    public abstract void handleError(f_2 call, Exception e, int id);
}
