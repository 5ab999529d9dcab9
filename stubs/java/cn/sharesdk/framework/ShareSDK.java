/*
 * Stand-in for ShareSDK (Mob's cn.sharesdk framework), which the registry does not serve (the
 * share and sign-in service is not rebuilt): keeps the developer info registered per platform and
 * hands out one Platform object per platform name.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, HashMap<String, Object>> DEV_INFO = new HashMap<>();
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    public static synchronized void setPlatformDevInfo(String platformName, HashMap<String, Object> info) {
        DEV_INFO.put(platformName, new HashMap<>(info));
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }
}
