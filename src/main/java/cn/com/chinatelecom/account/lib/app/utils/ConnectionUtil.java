package cn.com.chinatelecom.account.lib.app.utils;

import android.content.Context;

/**
 * State of the connection in use.
 */
public class ConnectionUtil {

    public static boolean isConnected(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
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
