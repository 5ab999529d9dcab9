package cn.com.chinatelecom.account.lib.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.json.JSONObject;

/**
 * Network state as the login needs it: the number can only be fetched over mobile data, so it
 * matters whether mobile data is on and whether it is the connection in use.
 */
@SuppressWarnings("deprecation")
public class NetworkUtil {

    private static NetworkInfo active(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    /** Mobile data is switched on: a mobile network is connected or connecting. */
    public static boolean isMobileDataEnabled(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            return mobile != null && mobile.isConnectedOrConnecting();
        } catch (Exception e) {
            return false;
        }
    }

    /** The connection in use is mobile data. */
    public static boolean isMobileActive(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** WIFI, 5G, 4G, 3G, 2G, or "" without a connection. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = active(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2G";
            default:
                return "3G";
        }
    }

    /** The network type a prefetch request states. */
    public static String getRequestNetworkType(Context context) {
        return isMobileActive(context) ? getNetworkType(context) : "WIFI+MOBILE";
    }

    public static String getNetworkDetail(Context context) {
        NetworkInfo info = active(context);
        if (info == null) {
            return "none";
        }
        return info.getTypeName() + "/" + info.getSubtypeName() + "/" + info.getState();
    }

    /** Network state for the page: type, mobile data on, Wi-Fi connected. */
    public static String getNetState(Context context) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("networkType", getNetworkType(context));
            jo.put("mobileDataEnabled", isMobileDataEnabled(context));
            jo.put("wifiConnected", isWifiConnected(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    public static String getNetStatus(Context context) {
        return getOnlineType(context, false);
    }

    /**
     * The "onlinetype" value: "0" no connection, "1" on mobile data, "2" on Wi-Fi with mobile data
     * on and the request can be routed over it (canSwitch), "3" on Wi-Fi otherwise.
     */
    public static String getOnlineType(Context context, boolean canSwitch) {
        if (!isNetworkAvailable(context)) {
            return "0";
        }
        if (isMobileActive(context)) {
            return "1";
        }
        return canSwitch && isMobileDataEnabled(context) ? "2" : "3";
    }
}
