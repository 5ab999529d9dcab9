/*
 * Stand-in for ShareSDK (Mob's cn.sharesdk framework), which the registry does not serve: how a
 * Platform reports the end of a share or user request.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
