package cn.syterix.bobotv.utils;

import android.content.Context;

/**
 * Looks up an app resource id by its name and type ("id", "layout", "string", ...); 0 when there is
 * none.
 */
public class ResourceHelper {

    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getIdentifier(Context context, String name, String type) {
        return getResourceId(context, name, type);
    }
}
