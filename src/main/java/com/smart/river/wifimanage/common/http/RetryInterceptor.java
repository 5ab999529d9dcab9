package com.smart.river.wifimanage.common.http;

import com.smart.river.wifimanage.util.Logger;

import i.d0;
import i.f0;
import i.x;

import java.io.IOException;
import java.util.List;

/**
 * 拦截失败请求，进入尝试链接备用地址
 */
public final class RetryInterceptor implements x {
    String baseUrl;
    List<String> backupUrls;
    int maxRetries = 3;

    public RetryInterceptor(String baseUrl1, List<String> backupUrls1) {
        baseUrl = baseUrl1;
        backupUrls = backupUrls1;
        maxRetries = 2;
    }

    @Override
    public f0 intercept(x.a chain) throws IOException {
        d0 originalRequest = chain.a();

        //try the request
        f0 response = tryProceed(chain, originalRequest);
        Logger.info("response", "response: " + response);

        String tryUrl = originalRequest.h().toString();
        for (int retryCount = 0; response == null && retryCount <= maxRetries; retryCount++) {
            if (tryUrl.contains(baseUrl)) {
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
            d0 newRequest = originalRequest.g().b(tryUrl).a();
            Logger.info("intercept", "Request is not successful - " + retryCount);
            response = tryProceed(chain, newRequest);
        }
        if (response == null) {
            throw new IOException();
        }
        return response;
    }

    private static f0 tryProceed(x.a chain, d0 request) {
        f0 response = null;
        try {
            response = chain.a(request);
        } catch (Exception e) {
            return null;
        }
        return response;
    }
}
