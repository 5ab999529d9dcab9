package cn.com.chinatelecom.account;

import android.content.Context;

import cn.com.chinatelecom.account.lib.base.manager.AuthManager;
import cn.com.chinatelecom.account.lib.base.manager.ServerTimeManager;

/**
 * One-time setup when CtAuth is first initialised: syncs the clock with the sign-in service and
 * loads the page colour setting, both in the background.
 */
public class SdkInitializer {

    public void initialize(Context context, String appId, String appSecret) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ServerTimeManager.syncServerTime(app);
        AuthManager.preloadPageColorConfig(app);
    }
}
