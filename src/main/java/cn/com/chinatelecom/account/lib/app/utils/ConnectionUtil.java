package cn.com.chinatelecom.account.lib.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * State of the connection in use.
 */
public class ConnectionUtil {

    public static boolean isConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /** The "networktype" value: WIFI, 2G-5G, or "" without a connection. */
    public static String getNetworkType(Context context) {
        return NetworkUtil.getNetworkType(context);
    }

    /** Operator of the connection: CT, CM, CU or "". */
    public static String getOperatorType(Context context) {
        return DeviceInfoUtil.getOperatorType(context);
    }
}
