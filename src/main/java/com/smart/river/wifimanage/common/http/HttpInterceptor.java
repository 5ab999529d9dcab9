package com.smart.river.wifimanage.common.http;

import android.text.TextUtils;

import com.smart.river.wifimanage.util.Base64Util;
import com.smart.river.wifimanage.util.HmacSigner;
import com.smart.river.wifimanage.util.JsonUtil;
import com.smart.river.wifimanage.util.Logger;
import com.smart.river.wifimanage.util.SignatureHelper;
import com.smart.river.wifimanage.manager.SDNManager;

import i.d0;
import i.e0;
import i.f0;
import i.g0;
import i.w;
import i.x;
import i.y;

import j.e_2;
import j.g_2;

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

public class HttpInterceptor implements x {

    private static final Charset utf8 = Charset.forName("UTF-8");

    private Level level = Level.NORMAL;

    public enum Level {
        NORMAL,
        DOWNLOAD,
        UPLOAD,
    }

    @Override
    public f0 intercept(x.a chain) {

        d0 request = chain.a();


        d0 r = null;
        if (level == Level.NORMAL) {

            w url = request.h();
            w.a urlBuilder = url.i();

            e0 requestBody = request.a();
            // 读取请求体的明文内容
            e_2 buffer = new e_2();
            if (requestBody != null) {
                requestBody.a(buffer);
            }

            String parameterStr;
            if (requestBody != null) {
                parameterStr = buffer.a(utf8);
            } else {
                parameterStr = "";
            }
            buffer.flush();
            buffer.close();
            //判断是否标记此条接口需要加密
            String isEncodeStr = request.a("isEncode");
            String timestamp;
            Logger.info("TAG", "parameter: " + parameterStr);
            if (!TextUtils.isEmpty(isEncodeStr)) {
                parameterStr = encryptBody(parameterStr);
            }


            timestamp = String.valueOf(System.currentTimeMillis());
            String initToken = SDNManager.getInstance().ACacheGetInstance().get("sdn_auth_key");
            String signParam = (TextUtils.isEmpty(initToken) ? "" : initToken) + timestamp + parameterStr;
            Logger.info("TAG", "initToken: " + initToken);
            String ssionKey = SDNManager.getInstance().ACacheGetInstance().get("sdn_session_key");
            String appKey = SDNManager.getInstance().ACacheGetInstance().get("sdn_app_key");

            String appSecret = SDNManager.getInstance().ACacheGetInstance().get("sdn_app_secret");

            Logger.info("TAG", "appSecret: " + (TextUtils.isEmpty(appSecret) ? "" : "******"));

            e0 newBody;
            if (TextUtils.isEmpty(isEncodeStr)) {
                newBody = request.a();
            } else {
                e0 formBody = e0.a(y.b("UTF-8"), parameterStr);
                e_2 requestforSign = new e_2();
                formBody.a(requestforSign);
                parameterStr = requestforSign.a(utf8);
                Logger.debug("REQUEST", "Request" +
                        "\nparam->[Encrypt] \uff1a" + parameterStr +
                        "\nurl->[=_=]   \uff1a" + url);
                newBody = e0.a(y.b("UTF-8"), parameterStr);
            }

            d0.a builder = request.g();
            builder.a(request.f(), newBody);
            builder.a(urlBuilder.a());

            builder.a("Content-Type", "application/json");
            builder.a("versionName", SDNManager.getInstance().ACacheGetInstance().get("sdn_version_name"));
            builder.a("x-version", SDNManager.getInstance().ACacheGetInstance().get("sdn_version_name"));
            builder.a("x-message-id", String.valueOf(System.currentTimeMillis()));
            builder.a("x-timestamp", timestamp);
            builder.a("x-app-context", "sdk-mbp-android");
            builder.a("x-content-signature", HmacSigner.hmacSha1(appSecret, signParam));
            builder.a("x-token", TextUtils.isEmpty(initToken) ? "" : initToken);
            builder.a("x-appkey", TextUtils.isEmpty(appKey) ? "" : appKey);
            builder.a("x-nonce", String.valueOf(System.currentTimeMillis()));
            builder.a("x-session", TextUtils.isEmpty(ssionKey) ? "" : ssionKey);

            r = builder.a();
            Logger.debug("REQUEST", "Request" +
                    "\nparam->[T_T] \uff1a" + parameterStr +
                    "\nurl->[=_=]   \uff1a" + url +
                    "\nmethod->[^_^]\uff1a" + request.f() +
                    "\nisEncode\uff1a" + (TextUtils.isEmpty(isEncodeStr) ? "0" : isEncodeStr) +
                    "\nx-session: " + r.b("x-session") +
                    "     x-appkey: " + r.b("x-appkey") +
                    "     x-token: " + r.b("x-token") +
                    "     x-content-signature: " + r.b("x-content-signature") +
                    "     x-app-context: " + r.b("x-app-context") +
                    "     x-timestamp: " + r.b("x-timestamp")
            );

        }

        long t1 = System.nanoTime();

        f0 response = null;

        try {
            if (level == Level.NORMAL) {
                response = chain.a(r);
            } else {
                response = chain.a(request);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        long t2 = System.nanoTime();
        long time = TimeUnit.NANOSECONDS.toMillis(t2 - t1);


        g0 responseBody = response.a();  //获取响应体
        long contentLength = responseBody.i();
        g_2 source = responseBody.k();
        source.a(Long.MAX_VALUE); // Buffer the entire body.
        e_2 buffer = source.d();

        Charset charset = utf8;
        y mediaType = responseBody.j();
        if (mediaType != null) {
            try {
                charset = mediaType.a(utf8);
            } catch (UnsupportedCharsetException e) {
                return response;
            }
        }
        if (!isPrintable(buffer)) {
            return response;
        }
        if (contentLength != 0) {
            assert charset != null;
            String responseUrl = response.u().h().toString();
            Logger.debug("REQUEST", "Answer" + "\nurl:" + responseUrl + "\nx-service-id:" + r.b("x-service-id") +
                    "\n" + buffer.clone().a(charset) + "\ntimer:" + time + "ms");

        }
        return response;
    }

    private static boolean isPrintable(e_2 buffer) {

        try {
            e_2 prefix = new e_2();
            long byteCount = buffer.r() < 64 ? buffer.r() : 64;
            buffer.a(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.f()) {
                    break;
                }
                int codePoint = prefix.q();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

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
