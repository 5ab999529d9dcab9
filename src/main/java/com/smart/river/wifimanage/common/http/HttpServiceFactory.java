/*
 * Builds the Retrofit services the app calls and the single OkHttpClient they share. Class
 * initialisation loads the bundled server certificate and turns it into SSL settings through
 * SslConfig. It then builds the client with HttpInterceptor, RetryInterceptor, 30-second timeouts
 * and a hostname verifier. Each service getter builds one Retrofit on its first call and returns
 * the same HttpService after that; the open API service copies the shared client but swaps in
 * system trust. applySchedulers moves a call's work to the IO scheduler and its results to the
 * Android main thread.
 */
package com.smart.river.wifimanage.common.http;

import android.text.TextUtils;

import com.smart.river.wifimanage.util.Logger;
import com.smart.river.wifimanage.common.APP;
import com.smart.river.wifimanage.manager.SDNManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class HttpServiceFactory {

    // Settings: the device-management server and the backup service (plain http to this machine by default).
    private static final String BASE_URL = System.getProperty("sdn.base.url", "http://127.0.0.1:8080/sdn/");
    /**
     * Both properties are read once, when the class loads; setting them later has no effect here.
     */
    private static final String BACKUP_URL = System.getProperty("sdn.backup.url", "http://127.0.0.1:8080/sdn/");

    /**
     * Holds the Retrofit built for the backup service only.
     */
    private static Retrofit retrofitInstance;

    /**
     * Declared above the static block so it is initialised first, because the block reads it.
     * Loading this class therefore opens the asset, which needs APP.getInstance() to be ready by
     * then.
     */
    private static SslConfig.SslSettings sslConfigSettings = SslConfig.buildSslSettings(openCertificateStream());

    private static final OkHttpClient okHttpClient;

    static {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Interceptors run in the order added, so HttpInterceptor sees each request first. Retries
        // made by RetryInterceptor continue down the chain from there and do not pass through
        // HttpInterceptor again.
        builder.addInterceptor(new HttpInterceptor());
        List<String> strings = new ArrayList<>();
        strings.add(BASE_URL);
        strings.add("https://api2.example:3443/");
        // The list holds the main address plus one alternate; RetryInterceptor skips the entry
        // equal to the main address, so failed main-address requests move to the alternate.
        builder.addInterceptor(new RetryInterceptor(BASE_URL,strings));
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        // OkHttp's own retry on connection failure runs inside each chain.proceed, before
        // RetryInterceptor ever sees an exception.
        builder.retryOnConnectionFailure(true);
        // This is the pinning trust manager built from the bundled certificate, or system trust if
        // that certificate could not be loaded.
        builder.sslSocketFactory(sslConfigSettings.sslSocketFactory,sslConfigSettings.trustManager);
        //主地址及其它域名均使用默认校验
        builder.hostnameVerifier((hostname, session) -> {
            Logger.info("TAG", "====hostname: " + hostname);
            if (hostname != null
                    && hostname.equalsIgnoreCase(URI.create(BASE_URL).getHost())) {
                // Both branches return the platform default verifier's answer, so BASE_URL's host
                // and every other host are checked the same way; the second branch only logs the
                // result first, calling verify twice.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
            HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
            Logger.info("TAG", "hv.verify(hostname, session): " + hv.verify(hostname, session));
            return hv.verify(hostname, session);
        });

        okHttpClient = builder.build();
    }

    private static HttpService apiService;
    private static HttpService openApiService;
    private static Retrofit retrofit;
    private static Retrofit openRetrofit;


    public static HttpService getApiService() {
        // Returns the same instance on every call after the first; see createApiService.
        return HttpServiceFactory.createApiService();
    }

    public static HttpService getOpenApiService() {
        return HttpServiceFactory.createOpenApiService();
    }

    private static HttpService backupService;

    public static HttpService getBackupService() {
        // Built on the first call with BACKUP_URL and the shared client, so backup calls get the
        // same retry and SSL setup.
        if (null == backupService) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(BACKUP_URL);
            builder.client(okHttpClient);
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofitInstance = builder.build();
            backupService = retrofitInstance.create(HttpService.class);
        }
        return backupService;
    }


    /**
     * Use with Observable.compose so the request runs on the IO pool and observers such as
     * HttpResultSubscriber get their callbacks on the main thread.
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }


    private static String getBaseUrlFromCache() {
        Logger.info("TAG", "========: " + APP.getState());
        // Returns the value stored under base_url in SDNManager's disk cache. An empty value makes
        // createApiService fall back to BASE_URL.
        return SDNManager.getInstance().getDiskCache().get("base_url");
    }

    private static synchronized HttpService createApiService() {

        // The base URL is fixed when this Retrofit is first built, so a base_url stored later is
        // not used. synchronized ensures only one thread builds it.
        if (null == retrofit) {
            Retrofit.Builder builder = new Retrofit.Builder();

            //判断Base_url   url
            builder.baseUrl(TextUtils.isEmpty(getBaseUrlFromCache()) ? BASE_URL : getBaseUrlFromCache());
            builder.client(okHttpClient);
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofit = builder.build();
            apiService = retrofit.create(HttpService.class);
        }
        return apiService;
    }
    private static synchronized HttpService createOpenApiService() {

        if (null == openRetrofit) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl("https://open.e.189.cn/");
            // The open API host is checked against system trust, without the gateway server's pin.
            SslConfig.SslSettings systemTrust = SslConfig.buildSslSettings();
            // newBuilder keeps the shared interceptors, timeouts and hostname verifier, and
            // replaces only the socket factory and trust manager. buildSslSettings with no
            // certificate gives system-default trust and leaves the pinned key untouched.
            builder.client(okHttpClient.newBuilder().sslSocketFactory(systemTrust.sslSocketFactory, systemTrust.trustManager).build());
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            openRetrofit = builder.build();
            openApiService = openRetrofit.create(HttpService.class);
        }
        return openApiService;
    }


    /**
     * Runs during class initialisation. A missing asset is logged and yields null; SslConfig then
     * fails to parse a certificate from it, catches that failure, and falls back to system trust.
     */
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
