/*
 * Applies a white status bar with dark icons, only when AuthConfig.isSetStatusBarWhite is set and
 * the device runs API 23 or later.
 */
package cn.com.chinatelecom.account.lib.base.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import cn.com.chinatelecom.account.lib.app.utils.LoginParamsUtil;

/**
 * Makes the status bar white with dark icons when the caller's AuthConfig asks for it.
 */
public class StatusBarUtils {

    public static void setStatusBarWhiteIfNeeded(Activity activity) {
        // The light status bar flag needs API 23, so older devices keep their bar.
        if (!LoginParamsUtil.getAuthConfig().isSetStatusBarWhite || Build.VERSION.SDK_INT < 23) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.WHITE);
        View decor = activity.getWindow().getDecorView();
        // The OR keeps the flags already set on the decor view.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
