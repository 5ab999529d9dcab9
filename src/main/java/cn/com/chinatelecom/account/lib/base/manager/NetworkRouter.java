/*
 * Asks the system for a cellular network with internet access and reports the first of three
 * outcomes to a RouteCallback: the network becoming available, a 5-second timeout, or an
 * exception. The done flag is reset for each request and claimed through finish(), so each request
 * reports exactly one outcome; the main-thread handler carries the timeout. A network that became
 * available stays requested until release() runs or the next requestNetwork replaces it. The
 * static helpers turn a URL into its host and a host into a packed IPv4 int.
 */
package cn.com.chinatelecom.account.lib.base.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.net.InetAddress;

/**
 * Gets hold of the mobile data network while Wi-Fi is the connection in use, so a request can be
 * sent over it (the number can only be read there). Gives up after 5 seconds.
 */
public class NetworkRouter {

    private static final long TIMEOUT_MS = 5000;

    public interface RouteCallback {
        void onSuccess(Network network, long costTime);

        void onFail(int code, String msg, long costTime);
    }

    private ConnectivityManager connectivity;
    private ConnectivityManager.NetworkCallback networkCallback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean done;

    public synchronized void requestNetwork(Context context, String netType, final RouteCallback callback) {
        final long start = SystemClock.elapsedRealtime();
        // Cancels the timeout of any earlier request, so it cannot fire during this one.
        handler.removeCallbacksAndMessages(null);
        done = false;
        if (Build.VERSION.SDK_INT < 21) {
            // Below API 21 it reports success at once, with a null network and zero time.
            callback.onSuccess(null, 0);
            return;
        }
        try {
            // Unregisters the previous request first, so only one callback stays registered.
            release();
            connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest request = new NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .build();
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // Does not release: the network is meant to stay held for the requests that
                    // follow.
                    if (finish()) {
                        callback.onSuccess(network, SystemClock.elapsedRealtime() - start);
                    }
                }
            };
            connectivity.requestNetwork(request, networkCallback);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (finish()) {
                        // A timed-out request is withdrawn before the failure is reported.
                        release();
                        callback.onFail(80000, "request mobile network timeout", SystemClock.elapsedRealtime() - start);
                    }
                }
            }, TIMEOUT_MS);
        } catch (Throwable e) {
            if (finish()) {
                // String.valueOf turns a null message into "null" rather than failing.
                callback.onFail(80001, String.valueOf(e.getMessage()), SystemClock.elapsedRealtime() - start);
            }
        }
    }

    /**
     * Returns true only to the first caller after a reset; every later caller gets false.
     */
    private synchronized boolean finish() {
        if (done) {
            return false;
        }
        done = true;
        return true;
    }

    public synchronized void release() {
        if (connectivity != null && networkCallback != null && Build.VERSION.SDK_INT >= 21) {
            try {
                connectivity.unregisterNetworkCallback(networkCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The callback is dropped even when unregistering throws.
        networkCallback = null;
    }

    /** The host of a URL (the text itself when it is no URL). */
    public static String extractHost(String url) {
        String host = Uri.parse(url).getHost();
        return host == null ? url : host;
    }

    /** The IPv4 address of host as the int requestRouteToHost takes (first byte lowest); -1 if unknown. */
    public static int lookupHost(String host) {
        try {
            byte[] a = InetAddress.getByName(host).getAddress();
            if (a.length != 4) {
                return -1;
            }
            return (a[3] & 0xff) << 24 | (a[2] & 0xff) << 16 | (a[1] & 0xff) << 8 | (a[0] & 0xff);
        } catch (Exception e) {
            return -1;
        }
    }
}
