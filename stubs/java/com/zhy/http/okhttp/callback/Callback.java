/*
 * Stand-in for okhttputils (com.zhy:okhttputils), which the registry does not serve: what a
 * request reports back. onBefore runs on the calling thread before the request goes out;
 * parseNetworkResponse runs on OkHttp's thread; the other methods run on the main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    /** progress runs from 0 to 1 of total bytes. */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
