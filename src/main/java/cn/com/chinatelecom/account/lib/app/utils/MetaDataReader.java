/*
 * Reads a module activity's manifest meta-data and another app's label, converts between pixels
 * and dp, measures the screen and status bar, and hides the soft keyboard. None of the methods
 * keep state; each works from the context or activity it is given.
 */
package cn.com.chinatelecom.account.lib.app.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Manifest meta-data of the module's activities, and display helpers.
 */
public class MetaDataReader {

    /** The activity's {@code <meta-data>} value for key; null when absent. */
    public static Object getMetaData(Context context, String activityClass, String key) throws Exception {
        // getActivityInfo throws NameNotFoundException when the activity is not declared in this
        // package's manifest, and that exception reaches the caller.
        ActivityInfo info = context.getPackageManager().getActivityInfo(
                new ComponentName(context.getPackageName(), activityClass), PackageManager.GET_META_DATA);
        return info.metaData == null ? null : info.metaData.get(key);
    }

    public static String getAppName(Context context, String pkg) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(pkg, 0);
            // An uninstalled or unknown package lands in the catch and gives "".
            return String.valueOf(pm.getApplicationLabel(ai));
        } catch (Exception e) {
            return "";
        }
    }

    public static float px2dp(Context context, float px) {
        // With density 3.0, 300 px is 100 dp; dpToPx below multiplies back.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // Once the window is laid out, the visible frame starts below the status bar. Before that,
        // or with the bar hidden, top is 0 and the system dimension is used instead, or 0 when
        // that dimension is not found.
        if (frame.top > 0) {
            return frame.top;
        }
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void hideKeyboard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        // runOnUiThread runs at once on the UI thread and posts otherwise, so callers on other
        // threads can use this too.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View focus = activity.getCurrentFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (focus != null && imm != null) {
                    imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
            }
        });
    }
}
