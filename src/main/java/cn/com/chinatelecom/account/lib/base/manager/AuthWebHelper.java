/*
 * Registers a callback for cellular networks. On each gain or loss it posts a NetworkStateTask to
 * the activity's UI thread with the new state and the current network type. register needs API 21,
 * which isAuthWebEnabled tests, and unregister ends the callbacks.
 */
package cn.com.chinatelecom.account.lib.base.manager;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.webkit.WebView;

import cn.com.chinatelecom.account.lib.app.utils.NetworkUtil;

import java.lang.ref.WeakReference;

/**
 * Watches mobile data while an auth screen is open (API 21+) and tells the page when it comes or
 * goes, the way NetWorkStateReceiver does on older systems.
 */
public class AuthWebHelper {

    private ConnectivityManager connectivity;
    private ConnectivityManager.NetworkCallback callback;

    /** Requests can be routed over mobile data while on Wi-Fi. */
    public static boolean isAuthWebEnabled() {
        // API 21 is the first level with NetworkRequest and NetworkCallback.
        return Build.VERSION.SDK_INT >= 21;
    }

    public void register(final Context context, Activity activity, WebView webView) {
        // The system holds the callback until unregister. Weak references keep it from holding the
        // screen and web view alive, and once they are collected the callbacks do nothing.
        final WeakReference<WebView> webRef = new WeakReference<WebView>(webView);
        final WeakReference<Activity> actRef = new WeakReference<Activity>(activity);
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build();
        callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Callbacks arrive on a system thread, so the page is only touched through
                // runOnUiThread.
                Activity act = actRef.get();
                if (act != null) {
                    act.runOnUiThread(new NetWorkStateReceiver.NetworkStateTask(webRef, actRef, true,
                            NetworkUtil.getNetworkType(context)));
                }
            }

            @Override
            public void onLost(Network network) {
                Activity act = actRef.get();
                if (act != null) {
                    act.runOnUiThread(new NetWorkStateReceiver.NetworkStateTask(webRef, actRef, false,
                            NetworkUtil.getNetworkType(context)));
                }
            }
        };
        connectivity.registerNetworkCallback(request, callback);
    }

    public void unregister() {
        // These checks, with the reset below, make calling this before register, or a second time,
        // do nothing.
        if (connectivity != null && callback != null) {
            connectivity.unregisterNetworkCallback(callback);
        }
        callback = null;
    }
}
