/*
 * OkHttp interceptor that, at NORMAL level, rebuilds each request before sending it. It reads the
 * body as text and, when the request has an "isEncode" header, replaces the body with an
 * AES-encrypted, signed JSON envelope. It then adds token, app key, session, timestamp and HMAC
 * signature headers, taking the values from SDNManager's DiskCache. After proceeding, it buffers
 * the response and logs printable bodies with the round-trip time. The isEncode and x-service-id
 * headers come from the HttpService declarations; at any other level the request is forwarded
 * unchanged.
 */
package com.smart.river.wifimanage.common.http;

import android.text.TextUtils;

import com.smart.river.wifimanage.util.Base64Util;
import com.smart.river.wifimanage.util.HmacSigner;
import com.smart.river.wifimanage.util.JsonUtil;
import com.smart.river.wifimanage.util.Logger;
import com.smart.river.wifimanage.util.SignatureHelper;
import com.smart.river.wifimanage.manager.SDNManager;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import java.io.EOFException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class HttpInterceptor implements Interceptor {

    private static final Charset utf8 = Charset.forName("UTF-8");

    /**
     * Defaults to NORMAL, and nothing in this class changes it.
     */
    private Level level = Level.NORMAL;

    /**
     * Only NORMAL rewrites the request; DOWNLOAD and UPLOAD both send the original.
     */
    public enum Level {
        NORMAL,
        DOWNLOAD,
        UPLOAD,
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws java.io.IOException {

        Request request = chain.request();


        Request r = null;
        if (level == Level.NORMAL) {

            HttpUrl url = request.url();
            HttpUrl.Builder urlBuilder = url.newBuilder();

            RequestBody requestBody = request.body();
            // 读取请求体的明文内容
            Buffer buffer = new Buffer();
            if (requestBody != null) {
                // writeTo copies the body into a separate buffer, so the original body can still
                // be reused below.
                requestBody.writeTo(buffer);
            }

            String parameterStr;
            if (requestBody != null) {
                parameterStr = buffer.readString(utf8);
            } else {
                parameterStr = "";
            }
            buffer.flush();
            buffer.close();
            //判断是否标记此条接口需要加密
            String isEncodeStr = request.header("isEncode");
            String timestamp;
            Logger.info("TAG", "parameter: " + parameterStr);
            // Any non-empty value turns encryption on; the value itself is used only for logging.
            if (!TextUtils.isEmpty(isEncodeStr)) {
                parameterStr = encryptBody(parameterStr);
            }


            // Captured once and used both in the signature and in x-timestamp, so the server can
            // rebuild the signed string.
            timestamp = String.valueOf(System.currentTimeMillis());
            String initToken = SDNManager.getInstance().getDiskCache().get("sdn_auth_key");
            // Example: token "abc", timestamp "1700000000000" and body "{}" give
            // "abc1700000000000{}". When isEncode is set, the envelope is signed instead of the
            // plain body.
            String signParam = (TextUtils.isEmpty(initToken) ? "" : initToken) + timestamp + parameterStr;
            Logger.info("TAG", "initToken: " + initToken);
            String ssionKey = SDNManager.getInstance().getDiskCache().get("sdn_session_key");
            String appKey = SDNManager.getInstance().getDiskCache().get("sdn_app_key");

            String appSecret = SDNManager.getInstance().getDiskCache().get("sdn_app_secret");

            Logger.info("TAG", "appSecret: " + (TextUtils.isEmpty(appSecret) ? "" : "******"));

            RequestBody newBody;
            if (TextUtils.isEmpty(isEncodeStr)) {
                newBody = request.body();
            } else {
                // MediaType.parse returns null for a string without a slash, so this body has no
                // media type of its own. The Content-Type header below supplies one, and writing
                // the body and reading it back yields the same envelope string.
                RequestBody formBody = RequestBody.create(MediaType.parse("UTF-8"), parameterStr);
                Buffer requestforSign = new Buffer();
                formBody.writeTo(requestforSign);
                parameterStr = requestforSign.readString(utf8);
                Logger.debug("REQUEST", "Request" +
                        "\nparam->[Encrypt] \uff1a" + parameterStr +
                        "\nurl->[=_=]   \uff1a" + url);
                newBody = RequestBody.create(MediaType.parse("UTF-8"), parameterStr);
            }

            // newBuilder copies the original headers, so isEncode and x-service-id stay on the
            // rebuilt request; header() below replaces earlier values of the same name.
            Request.Builder builder = request.newBuilder();
            builder.method(request.method(), newBody);
            builder.url(urlBuilder.build());

            builder.header("Content-Type", "application/json");
            builder.header("versionName", SDNManager.getInstance().getDiskCache().get("sdn_version_name"));
            builder.header("x-version", SDNManager.getInstance().getDiskCache().get("sdn_version_name"));
            builder.header("x-message-id", String.valueOf(System.currentTimeMillis()));
            builder.header("x-timestamp", timestamp);
            builder.header("x-app-context", "sdk-mbp-android");
            // Base64 HMAC-SHA1 of signParam, keyed with the cached app secret.
            builder.header("x-content-signature", HmacSigner.hmacSha1(appSecret, signParam));
            builder.header("x-token", TextUtils.isEmpty(initToken) ? "" : initToken);
            builder.header("x-appkey", TextUtils.isEmpty(appKey) ? "" : appKey);
            // x-nonce and x-message-id are both millisecond clock readings.
            builder.header("x-nonce", String.valueOf(System.currentTimeMillis()));
            builder.header("x-session", TextUtils.isEmpty(ssionKey) ? "" : ssionKey);

            r = builder.build();
            Logger.debug("REQUEST", "Request" +
                    "\nparam->[T_T] \uff1a" + parameterStr +
                    "\nurl->[=_=]   \uff1a" + url +
                    "\nmethod->[^_^]\uff1a" + request.method() +
                    "\nisEncode\uff1a" + (TextUtils.isEmpty(isEncodeStr) ? "0" : isEncodeStr) +
                    "\nx-session: " + r.headers("x-session") +
                    "     x-appkey: " + r.headers("x-appkey") +
                    "     x-token: " + r.headers("x-token") +
                    "     x-content-signature: " + r.headers("x-content-signature") +
                    "     x-app-context: " + r.headers("x-app-context") +
                    "     x-timestamp: " + r.headers("x-timestamp")
            );

        }

        long t1 = System.nanoTime();

        Response response = null;

        try {
            if (level == Level.NORMAL) {
                response = chain.proceed(r);
            } else {
                response = chain.proceed(request);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Non-IO exceptions are wrapped because intercept may only throw IOException.
            throw e instanceof java.io.IOException ? (java.io.IOException) e : new java.io.IOException(e);
        }
        long t2 = System.nanoTime();
        long time = TimeUnit.NANOSECONDS.toMillis(t2 - t1);


        ResponseBody responseBody = response.body();  //获取响应体
        long contentLength = responseBody.contentLength();
        BufferedSource source = responseBody.source();
        // Loads the whole body into the source's buffer without consuming it. The log reads a
        // clone, so callers can still read the body.
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();

        Charset charset = utf8;
        MediaType mediaType = responseBody.contentType();
        if (mediaType != null) {
            try {
                charset = mediaType.charset(utf8);
            } catch (UnsupportedCharsetException e) {
                // A charset the platform does not support skips logging; the response itself is
                // still returned.
                return response;
            }
        }
        if (!isPrintable(buffer)) {
            return response;
        }
        // An unknown length (-1) is still logged; only an empty body is skipped.
        if (contentLength != 0) {
            assert charset != null;
            String responseUrl = response.request().url().toString();
            Logger.debug("REQUEST", "Answer" + "\nurl:" + responseUrl + "\nx-service-id:" + r.headers("x-service-id") +
                    "\n" + buffer.clone().readString(charset) + "\ntimer:" + time + "ms");

        }
        return response;
    }

    /**
     * Decodes at most 16 code points from the first 64 bytes; any control character that is not
     * whitespace marks the body as binary. Example: "{\"a\":1}" is printable, while a leading 0x00
     * byte is not.
     */
    private static boolean isPrintable(Buffer buffer) {

        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    /**
     * URL-encodes the body, encrypts it with AES/CBC/PKCS5Padding using the key and IV fixed in
     * this method, and Base64-encodes the result. The output is then signed and wrapped as JSON
     * with "sign" and "encodeString". If encryption fails, encrypt stays null and is still signed
     * and wrapped.
     */
    private static String encryptBody(String body) {
        String encrypt = null;
        try {

            String curl = URLEncoder.encode(body, "UTF-8");
            byte[] AES_KEY = "<AES-KEY-16BYTE>".getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(AES_KEY, "AES");
            String AES_IV = "ZH9NC3Y5K9D0M7QL";
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(AES_IV.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            // The URL-encoded text is plain ASCII, so the default charset used by getBytes does
            // not change the bytes.
            byte[] encryptBytes = cipher.doFinal(curl.getBytes());
            encrypt = Base64Util.encode(encryptBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String sign = SignatureHelper.sign(encrypt);
        Map<String, String> param_task = new HashMap<>();
        param_task.put("sign", sign);
        param_task.put("encodeString", encrypt);
        String bodys = JsonUtil.toJson(param_task);
        return bodys;
    }
}
