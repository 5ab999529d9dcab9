package cn.com.chinatelecom.account.lib.app.utils;

import android.content.Context;

/**
 * Login settings the screens share: fingerprint login on or off, and the login ways the manifest
 * names (CTA_AUTH_LOGIN_WAY: "zm" account and password, "dm" SMS code).
 */
public class ConfigUtils {

    private static boolean onlineTypeEnabled = false;
    private static String loginTypes = "";

    public static void setOnlineTypeEnabled(boolean enabled) {
        onlineTypeEnabled = enabled;
    }

    public static String getLoginTypes(Context context) {
        String way = LoginParamsUtil.getAuthLoginWay(context);
        loginTypes = way == null ? "" : way;
        return loginTypes;
    }

    /** "true" while fingerprint login is on. */
    public static String getSwitchState() {
        return String.valueOf(onlineTypeEnabled);
    }

    /** Account-and-password login is one of the login ways last read. */
    public static boolean isPasswordLoginEnabled() {
        return loginTypes.contains("zm");
    }
}
