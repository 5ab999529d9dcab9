/*
 * Sends a GET request over mobile data for a WebView page and hands the reply back to the page as
 * a call to preGetMobileUtil.callBackSwitchToMobileRequest. requestAsync checks the URL and queues
 * a SwitchRunnable. The runnable either uses the active mobile connection directly or asks
 * NetworkRouter for a mobile Network and continues in SwitchCallback. Both paths end in
 * dispatchResult, which calls fetchByScheme; fetchHttp and fetchHttps follow 302 redirects by
 * calling fetchByScheme again with a higher count. Results and errors alike are turned into a
 * javascript: URL by toCallbackScript and loaded through LoginParamsUtil.loadUrlOnMain.
 */
package cn.com.chinatelecom.account.lib.base.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.com.chinatelecom.account.ConnectionHelper;
import cn.com.chinatelecom.account.ConnectionInfo;
import cn.com.chinatelecom.account.HttpResult;
import cn.com.chinatelecom.account.lib.app.utils.ConnectionUtil;
import cn.com.chinatelecom.account.lib.app.utils.DeviceInfoUtil;
import cn.com.chinatelecom.account.lib.app.utils.FileUtils;
import cn.com.chinatelecom.account.lib.app.utils.LoginMessages;
import cn.com.chinatelecom.account.lib.app.utils.LoginParamsUtil;
import cn.com.chinatelecom.account.lib.app.utils.NetworkUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileSwitchManager extends BaseManager{

    /**
     * Holds the inputs of one request so the routing decision here and the later SwitchCallback
     * can reach them; SwitchCallback reads these fields directly through its runnable reference.
     */
    static final class SwitchRunnable implements Runnable {
        final Context context;
        final WebView view;
        final String url;
        final String referer;
        final String qrCode;

        SwitchRunnable(Context context, WebView webView, String url, String referer, String qrCode) {
            this.context = context;
            this.view = webView;
            this.url = url;
            this.referer = referer;
            this.qrCode = qrCode;
        }

        @Override
        public void run() {
            // If either check fails, no request is made and the page gets result -8100 from the
            // block below.
            if (ConnectionUtil.isConnected(this.context) && NetworkUtil.isMobileDataEnabled(this.context)) {
                // With mobile data as the default route the request goes out with no Network
                // bound. Redirect counting starts at 5, so at most five 302 hops are followed
                // (counts 5 to 9) before the tenth-count error.
                if (NetworkUtil.isMobileActive(this.context)) {
                    MobileSwitchManager.dispatchResult(this.context, this.view, this.url, 5, null, referer, qrCode);
                    return;
                }
                // Mobile data is enabled but not the active network, so a mobile Network is
                // requested from NetworkRouter; run returns at once and the outcome arrives later
                // in SwitchCallback.
                NetworkRouter networkSwitcher = new NetworkRouter();
                NetworkRouter.RouteCallback switchCallback = new SwitchCallback(this, networkSwitcher);
                networkSwitcher.requestNetwork(this.context, this.url, switchCallback);
                return;
            }
            JSONObject errorData = new JSONObject();
            try {
                errorData.put("result", -8100);
                errorData.put("msg", LoginMessages.getResultMessage(-8100));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The error JSON goes through toCallbackScript like a server reply, so the page
            // receives errors through the same callback as responses.
            String str = MobileSwitchManager.toCallbackScript(errorData.toString());
            LoginParamsUtil.loadUrlOnMain(this.context, str, this.view, 0);
        }

        /**
         * Carries NetworkRouter's asynchronous answer back to the runnable's context, view and
         * request data; the switcher reference is kept so it can be released once the answer has
         * been handled.
         */
        class SwitchCallback implements NetworkRouter.RouteCallback {
            final SwitchRunnable runnable;
            final NetworkRouter switcher;

            SwitchCallback(SwitchRunnable runnable, NetworkRouter networkSwitcher) {
                this.runnable = runnable;
                this.switcher = networkSwitcher;
            }

            /**
             * Reports -8101 to the page, with NetworkRouter's message appended after a fixed
             * prefix.
             */
            @Override
            public void onFail(int errorCode, String message, long duration) {
                JSONObject errorData = new JSONObject();
                try {
                    errorData.put("result", -8101);
                    errorData.put("msg", "切换失败：" + message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String str = MobileSwitchManager.toCallbackScript(errorData.toString());
                LoginParamsUtil.loadUrlOnMain(this.runnable.context, str, this.runnable.view, 0);
                // The router is released only after the failure has been reported, and only on API
                // 21 and later.
                if (Build.VERSION.SDK_INT >= 21 && this.switcher != null) {
                    this.switcher.release();
                }
            }

            @Override
            public void onSuccess(Network network, long duration) {
                // dispatchResult runs synchronously here, so the whole request, redirects
                // included, completes on the granted Network before the release below.
                MobileSwitchManager.dispatchResult(this.runnable.context, this.runnable.view, this.runnable.url, 5, network, this.runnable.referer, this.runnable.qrCode);
                if (Build.VERSION.SDK_INT >= 21 && this.switcher != null) {
                    this.switcher.release();
                }
            }
        }
    }

    /**
     * An empty or null URL is answered at once with result -1 on the page; any other URL is passed
     * to BaseManager.execute inside a SwitchRunnable, and its reply reaches the page later through
     * the same callback.
     */
    public static void requestAsync(Context context, WebView webView, String url, String referer, String qrCode) {
        String str;
        if (TextUtils.isEmpty(url)) {
            JSONObject errorData = new JSONObject();
            try {
                errorData.put("result", -1);
                errorData.put("msg", "请求URL为空");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            str = toCallbackScript(errorData.toString());
            LoginParamsUtil.loadUrlOnMain(context, str, webView, 0);
            return;
        }
        execute(new SwitchRunnable(context, webView, url, referer, qrCode));
    }

    /**
     * Performs one GET over http; i is the redirect count, and once it reaches 10 a further 302
     * becomes error 80001. Only a 200 status sets code 0 and puts the body in data. A followed
     * redirect returns the next hop's result, and every other outcome fills data with an error
     * JSON from LoginMessages.
     */
    public static HttpResult fetchHttp(Context context, String str, int i, Network network, String referer, String qrCode) {
        URL url;
        HttpURLConnection conn = null;
        HttpResult result = new HttpResult();
        boolean isWifi;
        try {
            isWifi = NetworkUtil.isWifiConnected(context);
            // Below API 21 without Wi-Fi there is no Network to bind, so the host is routed over
            // mobile first. Because SwitchRunnable starts the count at 5, this also covers the
            // first request, not just redirected hops.
            if (i > 0 && !isWifi && Build.VERSION.SDK_INT < 21) {
                routeToHost(context, str);
            }
            url = new URL(str);
            // A Network from NetworkRouter binds the connection to that network on API 21 and
            // later; with null (mobile already active) or on older devices, the default route is
            // used.
            if (network == null || Build.VERSION.SDK_INT < 21) {
                conn = (HttpURLConnection) url.openConnection();
            } else {
                conn = (HttpURLConnection) network.openConnection(url);
            }
            if (!TextUtils.isEmpty(referer)) {
                conn.setRequestProperty("referer", referer);
            }
            if (!TextUtils.isEmpty(qrCode)) {
                conn.setRequestProperty("cookie", "QRCODE=" + qrCode);
            }
            // Automatic redirects are turned off in the same case as routeToHost, so every 302
            // comes back to this method and each new host can be routed before it is contacted.
            if (!isWifi && Build.VERSION.SDK_INT < 21) {
                conn.setInstanceFollowRedirects(false);
            }
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestMethod("GET");
            // Both limits are 5000 ms per hop, so a chain of redirects can take that long for
            // every hop it follows.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setUseCaches(false);
            conn.addRequestProperty("Accept-Charset", "UTF-8");
            conn.addRequestProperty("deviceId", DeviceInfoUtil.getLogDeviceId(context));
            conn.connect();
            int status = conn.getResponseCode();
            if (status == 200) {
                // When ConnectionHelper returns info for this connection, its info text is copied
                // into result.info alongside the body.
                ConnectionInfo info = ConnectionHelper.getConnectionInfo(context, conn);
                result.code = 0;
                result.data = FileUtils.readStreamToString(conn.getInputStream());
                if (info != null) {
                    result.info = info.info;
                    isWifi = info.flag;
                }
            } else if (status == 302 && conn.getHeaderField("Location") != null) {
                // fetchByScheme picks http or https again for the Location value, so a hop may
                // change protocol; the same network, referer and QR cookie go with it.
                if (i < 10) {
                    String location = conn.getHeaderField("Location");
                    conn.disconnect();
                    return fetchByScheme(context, location, i + 1, network, referer, qrCode);
                } else {
                    result.data = LoginMessages.toResultJson(80001, "Redirect more than 10 times");
                }
            } else {
                result.data = LoginMessages.toResultJson(80002, "响应码错误");
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            result.data = LoginMessages.toResultJson(80005, "Socket超时异常-" + e.getMessage());
        } catch (UnknownHostException e2) {
            e2.printStackTrace();
            result.data = LoginMessages.toResultJson(80006, "域名解析异常-" + e2.getMessage());
        } catch (IOException e3) {
            e3.printStackTrace();
            result.data = LoginMessages.toResultJson(80007, "IO异常-" + e3.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * Same steps, limits and error codes as fetchHttp, but with an HttpsURLConnection;
     * fetchByScheme sends URLs starting with https here. A change to one of the two methods
     * usually has to be made in the other as well.
     */
    public static HttpResult fetchHttps(Context context, String str, int i, Network network, String referer, String qrCode) {
        URL url;
        HttpsURLConnection conn = null;
        HttpResult result = new HttpResult();
        boolean isWifi;
        try {
            isWifi = NetworkUtil.isWifiConnected(context);
            if (i > 0 && !isWifi && Build.VERSION.SDK_INT < 21) {
                routeToHost(context, str);
            }
            url = new URL(str);
            if (network == null || Build.VERSION.SDK_INT < 21) {
                conn = (HttpsURLConnection) url.openConnection();
            } else {
                conn = (HttpsURLConnection) network.openConnection(url);
            }
            if (!TextUtils.isEmpty(referer)) {
                conn.setRequestProperty("referer", referer);
            }
            if (!TextUtils.isEmpty(qrCode)) {
                conn.setRequestProperty("cookie", "QRCODE=" + qrCode);
            }
            if (!isWifi && Build.VERSION.SDK_INT < 21) {
                conn.setInstanceFollowRedirects(false);
            }
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setUseCaches(false);
            conn.addRequestProperty("Accept-Charset", "UTF-8");
            conn.addRequestProperty("deviceId", DeviceInfoUtil.getLogDeviceId(context));
            conn.connect();
            int status = conn.getResponseCode();
            if (status == 200) {
                ConnectionInfo info = ConnectionHelper.getConnectionInfo(context, conn);
                result.code = 0;
                result.data = FileUtils.readStreamToString(conn.getInputStream());
                if (info != null) {
                    result.info = info.info;
                    isWifi = info.flag;
                }
            } else if (status == 302 && conn.getHeaderField("Location") != null) {
                if (i < 10) {
                    String location = conn.getHeaderField("Location");
                    conn.disconnect();
                    return fetchByScheme(context, location, i + 1, network, referer, qrCode);
                } else {
                    result.data = LoginMessages.toResultJson(80001, "Redirect more than 10 times");
                }
            } else {
                result.data = LoginMessages.toResultJson(80002, "响应码错误");
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            result.data = LoginMessages.toResultJson(80005, "Socket超时异常-" + e.getMessage());
        } catch (UnknownHostException e2) {
            e2.printStackTrace();
            result.data = LoginMessages.toResultJson(80006, "域名解析异常-" + e2.getMessage());
        } catch (IOException e3) {
            e3.printStackTrace();
            result.data = LoginMessages.toResultJson(80007, "IO异常-" + e3.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result;
    }

    /**
     * Runs the fetch on the calling thread, then unwraps JSONP before passing the payload to the
     * page. Example: a body of callback({"result":0}) is trimmed, then cut after the first "(" and
     * before the last character, leaving {"result":0}.
     */
    public static void dispatchResult(Context context, WebView webView, String url, int i, Network network, String referer, String qrCode) {
        HttpResult result = fetchByScheme(context, url, i, network, referer, qrCode);
        String str;
        if (result.code == 0) {
            // The prefix test runs on the untrimmed body, while the cut works on the trimmed text
            // and assumes it ends with the closing parenthesis.
            if (result.data.startsWith("jsonp") || result.data.startsWith("callback")) {
                String retStringTrim = result.data.trim();
                int posLeft = retStringTrim.indexOf("(");
                str = toCallbackScript(retStringTrim.substring(posLeft + 1, retStringTrim.length() - 1));
            } else {
                str = toCallbackScript(result.data);
            }
        } else {
            // Error bodies already hold the JSON built by LoginMessages.toResultJson and are
            // passed on as they are.
            str = toCallbackScript(result.data);
        }
        LoginParamsUtil.loadUrlOnMain(context, str, webView, 0);
    }

    private static String toCallbackScript(String data) {
        String literal = JSONObject.quote(data == null ? "" : data).replace("%", "\\u0025");
        return "javascript:preGetMobileUtil.callBackSwitchToMobileRequest(" + literal + ")";
    }

    /**
     * Chooses the connection class by prefix: a URL starting with https goes to fetchHttps and
     * anything else to fetchHttp. The test is case-sensitive, and a null url throws here.
     */
    public static HttpResult fetchByScheme(Context context, String url, int redirectCount, Network network, String referer, String qrCode) {
        if (url.startsWith("https")) {
            return fetchHttps(context, url, redirectCount, network, referer, qrCode);
        }
        return fetchHttp(context, url, redirectCount, network, referer, qrCode);
    }

    /**
     * Legacy route setup used below API 21. When the network of type 5 is connected, NetworkRouter
     * resolves the host to an int address and requestRouteToHost is invoked through reflection.
     * Any Throwable, such as one from a null NetworkInfo or a missing method, is printed and
     * swallowed, and the request then goes out on the default route.
     */
    public static void routeToHost(Context context, String url) {
        int ip;
        if (!TextUtils.isEmpty(url)) {
            try {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = manager.getNetworkInfo(5);
                if (networkInfo.getState().compareTo(NetworkInfo.State.CONNECTED) == 0) {
                    // Route the host over the mobile network (type 5) via reflection
                    ip = NetworkRouter.lookupHost(NetworkRouter.extractHost(url));
                    Class<?> connectivityClass = Class.forName("android.net.ConnectivityManager");
                    Method requestRouteToHostMethod = connectivityClass.getMethod("requestRouteToHost", new Class[]{Integer.TYPE, Integer.TYPE});
                    Boolean result = (Boolean) requestRouteToHostMethod.invoke(manager, new Object[]{Integer.valueOf(5), Integer.valueOf(ip)});
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }


}
