/*
 * Turns each RxJava result of an HTTP call into one of two callbacks: success with the value, or
 * error with a BaseResponse carrying a local code and message. onNext expects a CommonResponse.
 * When isOk() holds it forwards the value; otherwise it translates the server's code, or failing a
 * code match the text of its message, into a local code. onError does the same for thrown
 * failures, choosing by exception type. Subclasses implement success and error, and may override
 * start, which runs from onStart, and onFinish, which runs from onComplete.
 */
package com.smart.river.wifimanage.common.http;

import android.net.ParseException;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.smart.river.wifimanage.util.Logger;
import com.smart.river.wifimanage.common.CommonResponse;
import com.smart.river.wifimanage.sdkbeen.BaseResponse;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

import org.json.JSONException;

/**
 * 自定义观察者
 * 用来封装请求的回调，将回调做统一处理
 */

public abstract class HttpResultSubscriber<T> extends io.reactivex.observers.DisposableObserver<T> {

    /**
     * Called from onNext only when the value is a CommonResponse whose isOk() is true; it receives
     * the value unchanged.
     */
    public abstract void success(T t);

    /**
     * Receives every failure from both onNext and onError; the code field holds the local code
     * picked by the mappings below, not the server's raw code.
     */
    public abstract void error(BaseResponse baseResponse);

    @Override
    protected void onStart() {
        // DisposableObserver calls onStart once the subscription is set up, so start() runs before
        // any value or error arrives.
        super.onStart();
        start();
    }

    @Override
    public void onComplete() {
        // onFinish is reached only here, so a stream that ends in onError calls error() but never
        // onFinish().
        onFinish();
    }

    @Override
    public void onError(Throwable e) {
        /**
         * 网络错误
         * 连接错误
         * 网络超时
         * json解析错误
         * 其他未知错误
         */
        e.printStackTrace();
        // Exactly one branch runs and calls error() once. Order matters: Gson's JsonParseException
        // and android.net.ParseException are RuntimeExceptions. The parse check must therefore
        // come before the RuntimeException catch-all, or parse failures would be reported as 994
        // instead of 993.
        BaseResponse baseResponse = new BaseResponse();

        if (e instanceof HttpException) {
            ((HttpException) e).code();
            // Every HTTP status failure, whatever its status, is reported with the same message
            // and code 994.
            baseResponse.setMsg("网络错误");
            baseResponse.setCode("994");
            error(baseResponse);
        } else if (e instanceof ConnectException) {//可能是没有网络
            baseResponse.setMsg("连接错误");
            baseResponse.setCode("994");
            error(baseResponse);
        } else if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
            // A SocketTimeoutException is not a ConnectException, so socket timeouts skip the
            // branch above and land here.
            baseResponse.setMsg("连接超时");
            baseResponse.setCode("994");
            error(baseResponse);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            baseResponse.setMsg("解析错误");
            baseResponse.setCode("993");
            error(baseResponse);
        } else if (e instanceof RuntimeException) {
            baseResponse.setMsg("网络错误");
            baseResponse.setCode("994");
            error(baseResponse);
        } else {
            // Checked exceptions not matched above, and Errors, end here with 993.
            baseResponse.setMsg("未知错误");
            baseResponse.setCode("993");
            error(baseResponse);
        }

    }

    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;
    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;

    @Override
    public void onNext(T value) {
        Logger.info("TAG", "====value=:  " + value);
        BaseResponse baseResponse = new BaseResponse();
        // Any value that is not a CommonResponse is treated as unparseable (993 below) and is
        // never passed to success.
        if (value instanceof CommonResponse) {
            CommonResponse response = (CommonResponse) value;
            if (response.isOk()) {
                success(value);
            } else {
                // Codes are compared as strings with TextUtils.equals, which tolerates null; a
                // null code matches no branch and falls through to the message checks further
                // down.
                if (TextUtils.equals("998", response.getCode())) {//未登录
                    baseResponse.setCode("998");
                    baseResponse.setMsg("未登录");
                    error(baseResponse);//未登录时候的回调
                } else if (TextUtils.equals("-2", response.getCode())
                        || TextUtils.equals("801120407", response.getCode())) {
                    // Several server codes fold into one local code: -2 and 801120407 give 999, as
                    // does the 801120408 group below, while 801120401, 801120403 and 801120409 all
                    // give 990.
                    baseResponse.setCode("999");
                    baseResponse.setMsg("服务器错误");
                    error(baseResponse);
                } else if (TextUtils.equals("801120408", response.getCode())
                        || TextUtils.equals("801120410", response.getCode())
                        || TextUtils.equals("801120413", response.getCode())
                        || TextUtils.equals("801120414", response.getCode())
                        || TextUtils.equals("801120416", response.getCode())) {
                    baseResponse.setCode("999");
                    baseResponse.setMsg("服务器错误");
                    error(baseResponse);
                } else if (TextUtils.equals("801120406", response.getCode())) {
                    baseResponse.setCode("997");
                    baseResponse.setMsg("参数错误");
                    error(baseResponse);
                } else if (TextUtils.equals("801120400", response.getCode())) {
                    baseResponse.setCode("992");
                    baseResponse.setMsg("未知错误");
                    error(baseResponse);
                } else if (TextUtils.equals("801120402", response.getCode())) {
                    baseResponse.setCode("991");
                    baseResponse.setMsg("无效请求");
                    error(baseResponse);
                } else if (TextUtils.equals("801120401", response.getCode())
                        || TextUtils.equals("801120403", response.getCode())
                        || TextUtils.equals("801120409", response.getCode())) {
                    baseResponse.setCode("990");
                    baseResponse.setMsg("未授权");
                    error(baseResponse);
                } else if (TextUtils.equals("801120404", response.getCode())) {
                    baseResponse.setCode("989");
                    baseResponse.setMsg("资源不存在");
                    error(baseResponse);
                } else if (TextUtils.equals("801120411", response.getCode())) {
                    baseResponse.setCode("988");
                    baseResponse.setMsg("AppKey不合法");
                    error(baseResponse);
                } else if (TextUtils.equals("801120412", response.getCode())) {
                    baseResponse.setCode("987");
                    baseResponse.setMsg("用户信息不正确");
                    error(baseResponse);
                } else if (TextUtils.equals("801120415", response.getCode())) {
                    baseResponse.setCode("986");
                    baseResponse.setMsg("用户未绑定网关");
                    error(baseResponse);
                } else if (TextUtils.equals("801129999", response.getCode())) {
                    baseResponse.setCode("985");
                    baseResponse.setMsg("其它错误");
                    error(baseResponse);
                } else if (TextUtils.equals("801120417", response.getCode())) {
                    // This is the only code-matched branch that passes the server's own message
                    // through, under local code 996.
                    baseResponse.setCode("996");
                    baseResponse.setMsg(response.getMsg());
                    error(baseResponse);
                } else if (response.getMsg().contains("已绑定")) {
                    // Once no code matches, the message text decides, checked in this order: text
                    // containing 已绑定 gives 983, then text containing 没有绑定 gives 986, the same
                    // local code 801120415 gets.
                    baseResponse.setCode("983");
                    baseResponse.setMsg("用户已经绑定网关");
                    error(baseResponse);
                } else if (response.getMsg().contains("没有绑定")) {
                    baseResponse.setCode("986");
                    baseResponse.setMsg("用户未绑定网关");
                    error(baseResponse);
                } else {
                    // Everything else is reported as 985 with the server's message, the same local
                    // code that 801129999 gets with a fixed message.
                    baseResponse.setCode("985");
                    baseResponse.setMsg(response.getMsg());
                    error(baseResponse);
                }
            }
        } else {
            baseResponse.setCode("993");
            baseResponse.setMsg("数据解析错误");
            error(baseResponse);
        }
    }

    /**
     * Empty hook for subclasses, run from onStart before any callback.
     */
    public void start() {

    }

    /**
     * Empty hook for subclasses, run only after a normal completion.
     */
    public void onFinish() {

    }
}
