package cn.com.chinatelecom.account.lib.base.entities;

import android.app.Activity;
import android.content.Context;

/**
 * Behaviour data the login request carries: the screen the user is on.
 */
public class UBInfo {

    public static String getTopClass(Context context) {
        if (context instanceof Activity) {
            return context.getClass().getName();
        }
        return context == null ? "" : context.getPackageName();
    }
}
