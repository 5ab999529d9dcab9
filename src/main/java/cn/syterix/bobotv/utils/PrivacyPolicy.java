/*
 * Tracks, in static flags, whether the user declined the privacy policy and whether an exit is
 * already under way. exitWithoutPrivacy shows a toast, restarts SplashActivity in a cleared new
 * task and finishes the given activity. It acts at most once until setDeclined(true) clears the
 * exiting flag.
 */
package cn.syterix.bobotv.utils;

import android.app.Activity;
import android.content.Intent;

import cn.syterix.bobotv.ui.activity.main.SplashActivity;

/**
 * 隐私协议管理
 */
public class PrivacyPolicy {
    /**
     * 用户是否拒绝
     */
    private static boolean declined = false;
    
    /**
     * 是否退出
     */
    private static boolean exiting = false;

    public static boolean isDeclined() {
        return declined;
    }

    /**
     * Agreeing sets exiting to true, after which exitWithoutPrivacy returns at once; declining
     * clears it.
     */
    public static void setDeclined(boolean declined) {
        PrivacyPolicy.declined = declined;
        exiting = !declined;
    }

    /**
     * 未同意隐私退出
     * 
     * @param act 当前页面
     */
    public static void exitWithoutPrivacy(final Activity act) {
        if (act == null) {
            return;
        }
        // This guard stops repeated calls from stacking toasts and relaunching SplashActivity.
        if (exiting) {
            return;
        }
        exiting = true;
        ToastHelper.showToast(act,"未同意隐私政策,即将退出！");
        Intent intent = new Intent(act,SplashActivity.class);
       
        // 在新任务中启动并清空原任务栈
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        act.startActivity(intent);
        // 结束当前Activity
        act.finish();
    }

}
