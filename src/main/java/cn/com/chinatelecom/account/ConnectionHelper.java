/*
 * Builds a ConnectionInfo for an open connection. The flag says whether Wi-Fi is connected, and
 * info joins the URL, the response code and the network type, separated by spaces.
 */
package cn.com.chinatelecom.account;

import android.content.Context;

import cn.com.chinatelecom.account.lib.app.utils.NetworkUtil;

import java.net.HttpURLConnection;

/**
 * Describes an open connection: its address, response code and the network it used.
 */
public class ConnectionHelper {

    public static ConnectionInfo getConnectionInfo(Context context, HttpURLConnection connection) {
        ConnectionInfo info = new ConnectionInfo();
        try {
            info.flag = NetworkUtil.isWifiConnected(context);
            info.info = connection.getURL() + " " + connection.getResponseCode() + " " + NetworkUtil.getNetworkType(context);
        } catch (Exception e) {
            // If the Wi-Fi check fails, flag stays false. If the response code cannot be read,
            // info becomes the exception's message, which may be null.
            e.printStackTrace();
            info.info = e.getMessage();
        }
        return info;
    }
}
