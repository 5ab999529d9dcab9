package cn.com.chinatelecom.account.lib.app.utils;

import android.content.Context;

import cn.com.chinatelecom.account.PrefsHelper;

/**
 * Stores the id the sign-in service assigned to this device.
 */
public class DeviceIdUtils {

    static final String KEY = "ct_account_device_id";

    public static void saveDeviceId(Context context, String deviceId) {
        if (context != null && deviceId != null && deviceId.length() > 0) {
            PrefsHelper.putString(context, KEY, deviceId);
        }
    }
}
