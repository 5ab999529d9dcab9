package com.smart.river.wifimanage.common.http;

import android.text.TextUtils;

import com.smart.river.wifimanage.util.Logger;
import com.smart.river.wifimanage.common.APP;
import com.smart.river.wifimanage.manager.SDNManager;

import f.a.f_2;
import f.a.i_2;
import f.a.j_2;

import i.a0;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import l.u;
import l.z.a.h_2;

public final class HttpServiceFactory {

    private static u retrofitInstance;

    private static SslConfig.SslSettings sslConfigSettings = SslConfig.buildSslSettings(openCertificateStream());

    private static final a0 okHttpClient;

    static {

        a0.a builder = new a0.a();

        builder.a(new HttpInterceptor());
        List<String> strings = new ArrayList<>();
        strings.add("https://api.example:1443/");
        strings.add("https://api2.example:3443/");
        builder.a(new RetryInterceptor("https://api.example:1443/",strings));
        builder.a(30, TimeUnit.SECONDS);
        builder.b(30, TimeUnit.SECONDS);
        builder.c(30, TimeUnit.SECONDS);
        builder.a(true);
        builder.a(sslConfigSettings.sslSocketFactory,sslConfigSettings.trustManager);
        //主地址的域名不做校验，其它域名使用默认校验
        builder.a((hostname, session) -> {
            Logger.info("TAG", "====hostname: " + hostname);
            if (hostname != null
                    && hostname.equalsIgnoreCase(URI.create("https://api.example:1443/").getHost())) {
                return true;
            }
            HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
            Logger.info("TAG", "hv.verify(hostname, session): " + hv.verify(hostname, session));
            return hv.verify(hostname, session);
        });

        okHttpClient = builder.a();
    }

    private static HttpService apiService;
    private static HttpService openApiService;
    private static u retrofit;
    private static u openRetrofit;


    public static HttpService getApiService() {
        return HttpServiceFactory.createApiService();
    }

    public static HttpService getOpenApiService() {
        return HttpServiceFactory.createOpenApiService();
    }

    private static HttpService backupService;

    public static HttpService getBackupService() {
        if (null == backupService) {
            u.b builder = new u.b();
            builder.a("http://203.0.113.10:12367/");
            builder.a(okHttpClient);
            builder.a(l.a0.a.a.a());
            builder.a(h_2.a());
            retrofitInstance = builder.a();
            backupService = retrofitInstance.a(HttpService.class);
        }
        return backupService;
    }


    public static <T> j_2<T, T> applySchedulers() {
        return new j_2<T, T>() {
            @Override
            public i_2<T> apply(f_2<T> upstream) {
                return upstream.b(f.a.u.a.b()).a(io.reactivex.android.c.a.a());
            }
        };
    }


    private static String getBaseUrlFromCache() {
        Logger.info("TAG", "========: " + APP.getState());
        return SDNManager.getInstance().ACacheGetInstance().getAsString("base_url");
    }

    private static synchronized HttpService createApiService() {

        if (null == retrofit) {
            u.b builder = new u.b();

            //判断Base_url   url
            builder.a(TextUtils.isEmpty(getBaseUrlFromCache()) ? "https://api.example:1443/" : getBaseUrlFromCache());
            builder.a(okHttpClient);
            builder.a(l.a0.a.a.a());
            builder.a(h_2.a());
            retrofit = builder.a();
            apiService = retrofit.a(HttpService.class);
        }
        return apiService;
    }
    private static synchronized HttpService createOpenApiService() {

        if (null == openRetrofit) {
            u.b builder = new u.b();
            builder.a("https://open.e.189.cn/");
            builder.a(okHttpClient);
            builder.a(l.a0.a.a.a());
            builder.a(h_2.a());
            openRetrofit = builder.a();
            openApiService = openRetrofit.a(HttpService.class);
        }
        return openApiService;
    }


    private static InputStream openCertificateStream() {
        Logger.info("TAG", "APP.getInstance(): " + APP.getInstance());
        InputStream certificates = null;
        try {
            certificates = APP.getInstance().getAssets().open("sdn_server_new.cer");
            Logger.info("TAG", "certificates: " + certificates);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return certificates;
    }

}
