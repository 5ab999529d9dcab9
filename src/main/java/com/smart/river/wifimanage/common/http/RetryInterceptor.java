/*
 * Application-level OkHttp interceptor that resends a request to an alternate host when it fails
 * with an exception. The first attempt uses the original URL. Each retry swaps the URL prefix
 * between baseUrl and an entry of backupUrls, so the attempts alternate between the two. Only
 * thrown failures are retried; any Response, whatever its status code, is returned at once.
 */
package com.smart.river.wifimanage.common.http;

import com.smart.river.wifimanage.util.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.List;

/**
 * 拦截失败请求，进入尝试链接备用地址
 */
public final class RetryInterceptor implements Interceptor {
    String baseUrl;
    List<String> backupUrls;
    int maxRetries = 3;

    public RetryInterceptor(String baseUrl1, List<String> backupUrls1) {
        baseUrl = baseUrl1;
        backupUrls = backupUrls1;
        // The constructor replaces the initialiser's 3 with 2, so retryCount runs 0, 1 and 2: up
        // to three retries after the first attempt.
        maxRetries = 2;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();

        //try the request
        Response response = null;
        Exception lastError = null;
        try {
            response = chain.proceed(originalRequest);
        } catch (Exception e) {
            lastError = e;
        }
        Logger.info("response", "response: " + response);

        String tryUrl = originalRequest.url().toString();
        // Example with baseUrl B and backups [B, A]: the first try on B throws, retry 0 goes to A,
        // retry 1 back to B, retry 2 to A. The loop stops early on any response or when the call
        // is cancelled.
        for (int retryCount = 0; response == null && retryCount <= maxRetries && !chain.call().isCanceled(); retryCount++) {
            if (tryUrl.contains(baseUrl)) {
                // Entries equal to baseUrl are skipped, so the first distinct backup is used.
                for (String backupUrl : backupUrls) {
                    if (baseUrl.equals(backupUrl)) {
                        continue;
                    }
                    tryUrl = tryUrl.replace(baseUrl, backupUrl);
                    break;
                }
            } else {
                for (String backupUrl : backupUrls) {
                    if (tryUrl.contains(backupUrl)) {
                        tryUrl = tryUrl.replace(backupUrl, baseUrl);
                        break;
                    }
                }
            }
            // Each retry is built from the original request, keeping its method, headers and body
            // with only the URL changed; a URL containing neither baseUrl nor any backup is resent
            // unchanged.
            Request newRequest = originalRequest.newBuilder().url(tryUrl).build();
            Logger.info("intercept", "Request is not successful - " + retryCount);
            try {
                response = chain.proceed(newRequest);
            } catch (Exception e) {
                lastError = e;
            }
        }
        // Reaching here means every attempt threw. The last exception is rethrown, an IOException
        // as it is and anything else wrapped in one, so the call fails with it.
        if (response == null) {
            if (lastError instanceof IOException) {
                throw (IOException) lastError;
            }
            throw new IOException(lastError);
        }
        return response;
    }
}
