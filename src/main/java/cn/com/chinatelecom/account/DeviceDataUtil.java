package cn.com.chinatelecom.account;

import android.content.Context;
import android.os.Build;

import cn.com.chinatelecom.account.lib.app.encrypt.CipherUtils;
import cn.com.chinatelecom.account.lib.app.utils.DeviceInfoUtil;
import cn.com.chinatelecom.account.lib.app.utils.NetworkUtil;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Device facts the login page and the login request carry.
 */
public class DeviceDataUtil {

    public static String getDeviceData(Context context) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("deviceId", DeviceInfoUtil.getDeviceId(context));
            jo.put("brand", Build.BRAND);
            jo.put("model", Build.MODEL);
            jo.put("os", "Android");
            jo.put("osVersion", Build.VERSION.RELEASE);
            jo.put("networkType", NetworkUtil.getNetworkType(context));
            jo.put("operator", DeviceInfoUtil.getOperatorType(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    /** The device data with a digest of it and the key, so the service can tell it came unchanged. */
    public static String getDeviceData(Context context, String key) {
        String data = getDeviceData(context);
        try {
            JSONObject jo = new JSONObject(data);
            jo.put("sign", CipherUtils.md5Hex(data + (key == null ? "" : key)));
            return jo.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return data;
        }
    }

    /** The page's network parameters and this device's network state, form-encoded. */
    public static String encodeNetworkParams(Context context, String params) {
        try {
            return "networkAuthParams=" + URLEncoder.encode(params == null ? "" : params, "UTF-8")
                    + "&networkType=" + URLEncoder.encode(NetworkUtil.getNetworkType(context), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** The key parameter of a prefetch: the page's verify result, the device and its network. */
    public static String getKeyParam(Context context, String verifyCodeResult) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("verifyCodeResult", verifyCodeResult == null ? "" : verifyCodeResult);
            jo.put("deviceId", DeviceInfoUtil.getLogDeviceId(context));
            jo.put("networkType", NetworkUtil.getRequestNetworkType(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo.toString();
    }
}
