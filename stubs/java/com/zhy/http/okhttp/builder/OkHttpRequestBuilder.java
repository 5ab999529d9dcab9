/*
 * Stand-in for okhttputils (com.zhy:okhttputils), which the registry does not serve: the part of
 * a request builder shared by GET and form POST requests (the url and the parameters).
 */
package com.zhy.http.okhttp.builder;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected final Map<String, String> params = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    protected void checkUrl() {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
    }
}
