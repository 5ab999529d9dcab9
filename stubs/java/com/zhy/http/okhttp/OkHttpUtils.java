/*
 * Stand-in for okhttputils (com.zhy:okhttputils), which the registry does not serve: the entry
 * point of the request builders; requests run on OkHttp 4 (see request.RequestCall).
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class OkHttpUtils {

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
