package cn.syterix.bobotv.core.config;

import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.Config;
import cn.syterix.bobotv.utils.AppContext;
import cn.syterix.bobotv.utils.DeviceUtils;

/**
 * Holds the server configuration (ads, authorisation, entry page, pay channels, "Mine" tab
 * entries) that the splash screen fetches once at start.
 */
public class ConfigManager {

    private static ConfigManager instance;

    public Config config;

    private ConfigManager() {
    }

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * Asks the server for the configuration of this app version on Android, keeps it in
     * {@link #config} and hands it on; a failure hands on the error code.
     */
    public void fetchConfig(final ConfigCallback callback) {
        String version = DeviceUtils.getVersionName(AppContext.getInstance().getContext());
        BoboApiManager.getInstance().getConfig("android", version, new ResultCallback<Config>() {
            @Override
            public void onSuccess(Config data) {
                config = data;
                callback.onConfigLoaded(data);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onConfigError(String.valueOf(code));
            }
        });
    }

    public interface ConfigCallback {
        void onConfigLoaded(Config config);

        void onConfigError(String code);
    }
}
