/*
 * Lazily creates a single instance on the first getInstance call, without synchronization.
 * generateUuid returns a new random UUID on every call, so callers get a different value each
 * time.
 */
package cn.syterix.bobotv.utils;

import android.content.Context;

import java.util.UUID;

/**
 * <h3>身份管理器</h3>
 */
public class IdentityManager {
    
    private static IdentityManager instance;
    
    private IdentityManager() {}
    
    public static IdentityManager getInstance() {
        if (instance == null) {
            instance = new IdentityManager();
        }
        return instance;
    }
    
    /**
     * The context argument is not read.
     */
    public static String generateUuid(Context context) {
        return UUID.randomUUID().toString();
    }
    
    public static String getDeviceId(Context context) {
        return "";
    }
    
    public void reset() {
    }
    
    public void handleEvent(String uuid) {
    }
}
