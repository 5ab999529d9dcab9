/*
 * Initialises the third-party SDKs the app uses from one eagerly created singleton. initSdk starts
 * MobSDK and then the SDN manager. initCtAuth sets up CtAuth on its own, and LoginManager calls it
 * before every auth screen.
 */
package cn.syterix.bobotv.manager;

import cn.com.chinatelecom.account.lib.auth.CtAuth;
import cn.syterix.bobotv.application.LApplication;
import cn.syterix.bobotv.utils.AppContext;
import cn.syterix.bobotv.utils.Logger;

import com.mob.MobSDK;
import com.smart.river.wifimanage.manager.SDNManager;

public class SdkInitializer {

    private static SdkInitializer instance = new SdkInitializer();

    public static SdkInitializer getInstance() {
        return instance;
    }

    /**
     * Picks the key and the secret by the test-environment flag. The init callback only logs the
     * key and the response, so a failed SDN init shows up only in the log.
     */
    private void initSdn() throws Exception {
        String appKey;
        if (AppContext.getInstance().isTestEnvironment()) {
            appKey = "";
        } else {
            appKey = "";
        }
        String appSecret;
        if (AppContext.getInstance().isTestEnvironment()) {
            appSecret = "";
        } else {
            appSecret = "";
        }

        SDNManager.getInstance().init(appKey, appSecret, LApplication.instance, response -> {
            Logger.error("", "appKey: " + appKey + " \ninitSDN:" + response);
        });
    }

    public void initCtAuth() {
        CtAuth.getInstance().init(LApplication.instance, "", "");
    }

    /**
     * MobSDK is started before SDN. An exception from either one propagates to the caller.
     */
    public void initSdk() throws Exception {
        MobSDK.init(LApplication.instance, "", "");
        initSdn();
    }
}
