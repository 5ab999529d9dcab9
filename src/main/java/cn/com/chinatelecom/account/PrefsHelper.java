/*
 * Static helpers that read and write one private SharedPreferences file. Each put commits
 * synchronously and returns whether the write succeeded.
 */
package cn.com.chinatelecom.account;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The module's preferences file.
 */
public class PrefsHelper {

    private static final String NAME = "ct_account_sdk_prefs";

    private static SharedPreferences prefs(Context context) {
        // Going through the application context gives the same file whichever Context the caller
        // passes in.
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        // commit writes to disk before it returns, blocking the calling thread meanwhile, and its
        // boolean is the success flag.
        return prefs(context).edit().putBoolean(key, value).commit();
    }

    public static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static boolean putLong(Context context, String key, long value) {
        return prefs(context).edit().putLong(key, value).commit();
    }

    public static String getString(Context context, String key, String def) {
        // Android's getString throws ClassCastException if the key holds a value of another type;
        // def is returned only when the key is absent.
        return prefs(context).getString(key, def);
    }

    public static boolean putString(Context context, String key, String value) {
        return prefs(context).edit().putString(key, value).commit();
    }
}
