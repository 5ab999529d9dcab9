/*
 * Extends a WebView's user agent with key/value pairs from ApiClient.getUserAgentParams, each
 * added as a space, the key, a delimiter and the value.
 */
package cn.com.chinatelecom.account.lib.app.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

import cn.com.chinatelecom.account.ApiClient;

import java.util.Map;

public class UserAgentBuilder {
    /**
     * 构建 UserAgent
     *
     * @param context  上下文环境
     * @param settings 用于访问和修改 WebView 上的各种设置
     * @return 返回 UserAgent
     */
    public static String buildUserAgent(Context context, WebSettings settings) {
        Map<String, String> statMap = ApiClient.getUserAgentParams(context);
        return settings.getUserAgentString() + joinMapEntries(statMap, "/");
    }

    /**
     * Example: {"os":"A"} with "/" gives " os/A". A null or empty map gives "", an empty delimiter
     * falls back to "/", and the pairs follow the map's iteration order.
     */
    public static String joinMapEntries(Map<String, String> map, String delimiter) {
        StringBuilder result = new StringBuilder();
        if (map == null || map.isEmpty()) {
            return result.toString();
        }

        if (TextUtils.isEmpty(delimiter)) {
            delimiter = "/";
        }

        for (Map.Entry<String, String> entry : map.entrySet()) {
            result.append(" ");
            result.append(entry.getKey());
            result.append(delimiter);
            result.append(entry.getValue());
        }
        return result.toString();
    }
}
