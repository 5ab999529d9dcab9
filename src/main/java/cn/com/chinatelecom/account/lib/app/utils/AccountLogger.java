package cn.com.chinatelecom.account.lib.app.utils;

import android.util.Log;

/**
 * Debug log of the module; quiet unless CtAuth.setDebugMode turned it on.
 */
public class AccountLogger {

    public static void log(String tag, String msg) {
        if (EncodedConstants.enabled) {
            Log.d("CtAccount", tag + " " + msg);
        }
    }
}
