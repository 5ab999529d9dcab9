package com.smart.river.wifimanage.common;

import android.content.Context;

/**
 * Holds the application context of the module. SDNManager.init sets it before the first request,
 * because HttpServiceFactory opens its certificate asset through it when the class loads.
 */
public final class APP {

    private static Context context;

    public static Context getInstance() {
        return context;
    }

    public static void setInstance(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /**
     * Whether the context has been set (only logged).
     */
    public static boolean getState() {
        return context != null;
    }
}
