/*
 * Stand-in for MobSDK (Mob's com.mob), which the registry does not serve (the share and sign-in
 * service is not rebuilt): keeps what the app registers — context and keys, the data controller
 * and the user's answer to the privacy policy.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;
    private static String appKey;
    private static String appSecret;
    private static MobCustomController customController;
    private static boolean policyGranted;

    public static synchronized void init(Context context, String appKey, String appSecret) {
        MobSDK.context = context == null ? null : context.getApplicationContext();
        MobSDK.appKey = appKey;
        MobSDK.appSecret = appSecret;
    }

    public static synchronized void updateMobCustomController(MobCustomController controller) {
        customController = controller;
    }

    public static synchronized void submitPolicyGrantResult(MobCustomController controller, boolean granted) {
        customController = controller;
        policyGranted = granted;
    }
}
