/*
 * Application entry point that installs MultiDex before creation, then in onCreate publishes
 * itself and its application context through static fields and AppContext, records the main
 * thread, loads statistics and registers the sharing platforms. An inner lifecycle listener counts
 * started activities and shows a toast when the count drops to zero, that is when the app leaves
 * the foreground.
 */
package cn.syterix.bobotv.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;

import cn.syterix.bobotv.service.StatisticsManager;
import cn.syterix.bobotv.utils.AppContext;
import cn.syterix.bobotv.utils.NullMobController;
import cn.syterix.bobotv.utils.ToastHelper;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;

import java.util.HashMap;

public class LApplication extends Application {
    /**
     * These three are filled only by initMainThread during onCreate; until then the getters return
     * null or zero.
     */
    private static Thread mainThread;
    private static long mainThreadId;
    private static Handler mainHandler;
    public static LApplication instance;


    /**
     * Set in onCreate and read by the background toast in ActivityCounter.
     */
    public static Context context;
    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static long getMainThreadId() {
        return mainThreadId;
    }

    private void initMainThread() {
        // 获取一下主线程ID
        mainThread = Thread.currentThread();
        // Process.myTid gives the kernel thread id of the caller, which is the main thread here
        // because onCreate runs on it.
        mainThreadId = android.os.Process.myTid();
        // A Handler built without a Looper binds to the current thread's looper, so mainHandler
        // posts work to the main thread.
        mainHandler = new Handler();
        getMainLooper();
    }

    private void initShareSdk() {
        MobSDK.updateMobCustomController(new NullMobController());

        // Wechat对应微信，WechatMoments对应微信朋友圈，各个平台的对应key，请上官网查阅
        HashMap<String, Object> wechat = new HashMap<>();
        wechat.put("AppId", "YOUR_WECHAT_APP_ID");
        wechat.put("AppSecret", "YOUR_WECHAT_APP_SECRET");
        wechat.put("userName", "YOUR_MINIPROGRAM_USERNAME");
        wechat.put("webpageurl", "http://open.weibo.com");
        wechat.put("path", "pages/index/index");
        wechat.put("WithShareTicket", "true");
        wechat.put("MiniprogramType", "0");

        wechat.put("BypassApproval", "false");
        wechat.put("Enable", "true");
        // Each map is registered under one platform's NAME; all three maps use the same AppId and
        // AppSecret keys, and only the first carries the mini-program fields.
        ShareSDK.setPlatformDevInfo(Wechat.NAME, wechat);

        HashMap<String, Object> moment = new HashMap<>();
        moment.put("AppId", "YOUR_WECHAT_APP_ID");
        moment.put("AppSecret", "YOUR_WECHAT_APP_SECRET");
        moment.put("BypassApproval", "false");
        moment.put("Enable", "true");
        ShareSDK.setPlatformDevInfo(WechatMoments.NAME, moment);

        HashMap<String, Object> collect = new HashMap<>();
        collect.put("AppId", "YOUR_WECHAT_APP_ID");
        collect.put("AppSecret", "YOUR_WECHAT_APP_SECRET");
        collect.put("Enable", "true");
        ShareSDK.setPlatformDevInfo(WechatFavorite.NAME, collect);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run in attachBaseContext, before onCreate, so that classes in
        // secondary dex files can be loaded when onCreate uses them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        context = getApplicationContext();

        AppContext.getInstance().setContext(this);

        // Registered in onCreate, before any activity starts, so the counter sees every
        // onActivityStarted.
        registerActivityLifecycleCallbacks(new ActivityCounter());

        AppContext.getInstance().setContext(this);

        // 初始化程序的主线程一些参数
        initMainThread();

        StatisticsManager.getInstance().load();

        //初始化分享
        initShareSdk();

    }


    class ActivityCounter implements ActivityLifecycleCallbacks {
        /**
         * Number of activities between onStart and onStop; it stays correct because each stop
         * follows a matching start.
         */
        private int activityCount = 0;

        @Override
        public void onActivityCreated(Activity activity,
                                      Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity,
                                                Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityCount++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // When one activity of the app opens another, the new one starts before the old one
            // stops, so the count goes 1, 2, 1 and no toast shows; pressing Home takes it from 1
            // to 0.
            activityCount--;
            if (activityCount == 0) {
                ToastHelper.showToast(context, "播播tv已切换到后台运行");
            }
        }

    }
}
