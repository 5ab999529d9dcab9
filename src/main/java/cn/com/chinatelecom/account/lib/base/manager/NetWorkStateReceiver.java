/*
 * Tells the login pages in a WebView whether the phone is on mobile data. onReceive inspects the
 * connectivity broadcast and, when there is something to report, posts a NetworkStateTask to the
 * main looper. The task builds an object with NetworkType and canAutoLogin and calls the status
 * callback of whichever login page is loaded. WebView and Activity are weak references, so nothing
 * is reported once either has been collected.
 */
package cn.com.chinatelecom.account.lib.base.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.com.chinatelecom.account.lib.app.utils.NetworkUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class NetWorkStateReceiver extends BroadcastReceiver {

    public WeakReference<WebView> webViewRef = null;

    private Handler handler = new Handler(Looper.getMainLooper());

    private WeakReference<Activity> activityRef;

    static final class NetworkStateTask implements  Runnable{

        private final WeakReference<WebView> webViewRef;

        /**
         * True when the broadcast showed a connected mobile network; false when the report comes
         * from mobile data being disabled.
         */
        boolean canAutoLogin = true;

        private String networkType;

        private final WeakReference<Activity> activityRef;

        public NetworkStateTask(final WeakReference<WebView> webView,final WeakReference<Activity> activity,boolean canLogin,String type){
            this.webViewRef = webView;
            this.canAutoLogin = canLogin;
            this.networkType = type;
            this.activityRef = activity;
        }

        @Override
        public void run() {
            if(webViewRef == null || activityRef == null){
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("NetworkType",networkType);
                jsonObject.put("canAutoLogin", canAutoLogin);

            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            try {
                WebView webView = webViewRef.get();
                Activity activity = activityRef.get();
                if(webView==null || activity==null){
                    return;
                }
                String url = webView.getUrl();
                // The URL picks the page object: a URL containing /sms_login.html goes to
                // sms_login, and one containing /login.html goes to commLogin. A URL ending in
                // sms_login.html has an underscore before login, so it matches only the first
                // test.
                if(!TextUtils.isEmpty(url)) {
                    if (url.contains("/sms_login.html")) {
                        if(webView!=null) {
                            webView.loadUrl("javascript:sms_login.callBackNetWorkStatus(" + "'" + jsonObject.toString() + "'" + ")");
                        }
                    }
                    if (url.contains("/login.html")) {
                        if(webView!=null) {
                            webView.loadUrl("javascript:commLogin.callBackNetWorkStatus(" + "'" + jsonObject.toString() + "'" + ")");
                        }
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }

    }

    public NetWorkStateReceiver(WebView webView,Activity activity) {
        this.webViewRef = new WeakReference<WebView>(webView);
        this.activityRef = new WeakReference<Activity>(activity);
    }

    /**
     * Leaves webViewRef and activityRef null, so onReceive on this instance posts nothing.
     */
    public NetWorkStateReceiver() {

    }

    /*
     * 判断当前网络是否是移动网络
     * @param intent
     * @return true: 是;  false :不是
     */

    public boolean isMobileConnected(Intent intent) {
        // Reads the NetworkInfo stored under the networkInfo extra, the key of
        // ConnectivityManager.EXTRA_NETWORK_INFO. Returns true only when its state is CONNECTED
        // and its type is TYPE_MOBILE; a missing intent, extras or info, or any exception, gives
        // false.
        if (intent == null) {
            return false;
        }
        NetworkInfo networkInfo = null;
        try {
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    networkInfo = (NetworkInfo) bundle.get("networkInfo");
                    if(networkInfo == null || networkInfo.getState() == null){
                        return false;
                    }
                    String state = networkInfo.getState().name();
                    if (!TextUtils.isEmpty(state) && "CONNECTED".equals(state)) {
                        int networkType = networkInfo.getType();
                        if (networkType == ConnectivityManager.TYPE_MOBILE) { //移动网络的type
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onReceive(Context mContext, Intent intent) {
        // Both SDK branches below run the same checks. Example: a connected mobile network with a
        // non-empty type posts canAutoLogin true; Wi-Fi with mobile data disabled posts false;
        // Wi-Fi with mobile data enabled posts nothing. An empty network type never posts
        // anything.
        String networkType = "";
        // The handler is recreated if absent, so the task is still posted to the main thread,
        // where the WebView must be used.
        if(handler == null){
            handler = new Handler(Looper.getMainLooper());
        }
        if (Build.VERSION.SDK_INT >= 21) {
            if(handler!=null &&  mContext!=null) {
                networkType = NetworkUtil.getNetworkType(mContext);
                if (isMobileConnected(intent) && webViewRef != null && activityRef != null && !TextUtils.isEmpty(networkType)) {
                    handler.post(new NetworkStateTask(webViewRef, activityRef, true, networkType));
                } else if (webViewRef != null && activityRef != null && !NetworkUtil.isMobileDataEnabled(mContext)) {
                    if (!TextUtils.isEmpty(networkType)) {
                        handler.post(new NetworkStateTask(webViewRef, activityRef, false, networkType));
                    }
                }

            }
        } else {
            if(handler!=null &&  mContext!=null) {
                networkType = NetworkUtil.getNetworkType(mContext);
                if (isMobileConnected(intent) && webViewRef != null && activityRef != null && !TextUtils.isEmpty(networkType)) {
                    handler.post(new NetworkStateTask(webViewRef, activityRef, true, networkType));
                } else if (webViewRef != null && activityRef != null && !NetworkUtil.isMobileDataEnabled(mContext)) {
                    if (!TextUtils.isEmpty(networkType)) {
                        handler.post(new NetworkStateTask(webViewRef, activityRef, false, networkType));
                    }
                }
            }
        }
    }
}
