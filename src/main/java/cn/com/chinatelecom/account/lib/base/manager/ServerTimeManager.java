/*
 * Tracks the offset between server time and the device clock. The offset is stored through
 * PrefsHelper under differenceTimeForServerNew and mirrored in cachedTimeDiff. Server replies
 * reach handleResponse, handleMobileResponse or handleJsonResponse, which pass any timeStamp to
 * applyServerTime. For certain result codes that arrive without a timeStamp, they also start
 * syncServerTime, which asks ApiClient for the time through BaseManager.execute. applyServerTime
 * decides whether a new offset replaces the stored one, and getServerTimeMillis and getTimeDiff
 * read it back.
 */
package cn.com.chinatelecom.account.lib.base.manager;

import android.content.Context;
import android.text.TextUtils;

import cn.com.chinatelecom.account.ApiClient;
import cn.com.chinatelecom.account.PrefsHelper;
import cn.com.chinatelecom.account.ResponseData;

import org.json.JSONObject;

public class ServerTimeManager extends BaseManager {

    /**
     * -1 means not loaded yet: getTimeDiff fills it lazily, and applyServerTime updates it after
     * each successful save. A stored offset of exactly -1 looks like the marker, so it is reread
     * from PrefsHelper on each call.
     */
    private static volatile long cachedTimeDiff = -1L;

    /**
     * A read failure gives 0, so callers fall back to the plain device clock.
     */
    private static long loadTimeDiff(Context context) {
        long timeDiff = 0L;
        try {
            timeDiff = PrefsHelper.getLong(context, "differenceTimeForServerNew", 0L);
        } catch (Exception e) {
            e.printStackTrace();
            timeDiff = 0;
        }
        return timeDiff;
    }
    /**
     * Reads the offset from PrefsHelper on each call instead of using cachedTimeDiff. Example: a
     * device clock of 1,000,000 ms with a stored offset of 5,000 gives 1,005,000.
     */
    public static long getServerTimeMillis(Context context){
        long currentTimeMillis = System.currentTimeMillis();
        try {
            currentTimeMillis += ServerTimeManager.loadTimeDiff(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentTimeMillis;
    }

    /**
     * The reply carries the server time in its msg field. A missing value gives -1, which
     * applyServerTime ignores, and replies that are empty or contain no { are dropped.
     */
    public static void syncServerTime(Context context) {
        BaseManager.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String response = ApiClient.apiFetchServerTime(context);
                    if (response == null || TextUtils.isEmpty(response) || !response.contains("{")) {
                        return;
                    }
                    JSONObject responseJson = new JSONObject(response);
                    long timeStamp = responseJson.optLong("msg", -1);
                    ServerTimeManager.applyServerTime(context, timeStamp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static long getTimeDiff(Context context) {
        if (cachedTimeDiff == -1) {
            cachedTimeDiff = loadTimeDiff(context);
        }
        return cachedTimeDiff;
    }

    /**
     * Same as handleResponse, except that -9999 instead of -10009 triggers the sync. A present
     * timeStamp is applied directly. Without one, a matching result starts a sync, and
     * applyServerTime(-1) then does nothing. A body without an int result field throws, and the
     * exception is printed and swallowed.
     */
    public static void handleMobileResponse(Context context, ResponseData responseData) {
        String response = null;
        if (responseData != null) {
            response = responseData.body;
        }
        try {
            if (response != null && !TextUtils.isEmpty(response) && response.contains("{")) {
                JSONObject responseJson = new JSONObject(response);
                int result = responseJson.getInt("result");
                long timeStamp = responseJson.optLong("timeStamp", -1);
                if ((result == -9999 || result == -30001) && timeStamp == -1) {
                    syncServerTime(context);
                }
                applyServerTime(context, timeStamp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the offset it stored, or 0 when nothing changed; j of 0 or less is ignored. Offsets
     * beyond ±1000 ms are written. A small offset is written only when the stored one is itself
     * beyond ±1000, so small drift does not rewrite the stored value. Example: server 15,000 at
     * local 10,000 gives 5,000, which is saved; later, server 10,400 at local 10,000 gives 400,
     * which is saved because 5,000 exceeds the limit.
     */
    private static long applyServerTime(Context context, long j) {
        if (j > 0) {
            long localTime = System.currentTimeMillis();
            long currentTimeDiff = j - localTime;
            if (currentTimeDiff <= 1000 && currentTimeDiff >= -1000) {
                long lastTimeDiff = loadTimeDiff(context);
                if ((lastTimeDiff > 1000 || lastTimeDiff < -1000)) {
                    if (saveTimeDiff(context, currentTimeDiff)) {
                        cachedTimeDiff = currentTimeDiff;
                        return currentTimeDiff;
                    } else {
                        return 0;
                    }
                }
                return 0;
            } else {
                if (saveTimeDiff(context, currentTimeDiff)) {
                    cachedTimeDiff = currentTimeDiff;
                    return currentTimeDiff;
                } else {
                    return 0;
                }
            }
        }
        return 0;
    }

    public static void handleResponse(Context context, ResponseData responseData) {
        String response = null;
        if (responseData != null) {
            response = responseData.body;
        }
        try {
            if (response != null && !TextUtils.isEmpty(response) && response.contains("{")) {
                JSONObject responseJson = new JSONObject(response);
                int result = responseJson.getInt("result");
                long timeStamp = responseJson.optLong("timeStamp", -1);
                if ((result == -10009 || result == -30001) && timeStamp == -1) {
                    syncServerTime(context);
                }
                applyServerTime(context, timeStamp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refuses 0 and reports false, so an exact match with the server never overwrites a stored
     * offset.
     */
    private static boolean saveTimeDiff(Context context, long j) {
        if (0 != j) {
            try {
                return PrefsHelper.putLong(context, "differenceTimeForServerNew", j);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Takes the raw body instead of a ResponseData and otherwise behaves like handleResponse, with
     * the same result codes triggering a sync.
     */
    public static void handleJsonResponse(Context context, String str) {
        String response = str;
        try {
            if (!TextUtils.isEmpty(response) && response.contains("{")) {
                JSONObject responseJson = new JSONObject(response);
                int result = responseJson.getInt("result");
                long timeStamp = responseJson.optLong("timeStamp", -1);
                if ((result == -10009 || result == -30001) && timeStamp == -1) {
                    syncServerTime(context);
                }
                applyServerTime(context, timeStamp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
