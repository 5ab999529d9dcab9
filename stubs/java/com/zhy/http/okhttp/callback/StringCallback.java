/*
 * Stand-in for okhttputils (com.zhy:okhttputils), which the registry does not serve: a Callback
 * that answers with the response body as text.
 */
package com.zhy.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return response.body().string();
    }
}
