/*
 * Keeps one JSON log entry per request id in a static map. The get method creates an entry on
 * first use, seeded with its requestId, and the chained setters write fields into it. The upload
 * method removes the entry under the class lock and hands its JSON to BaseManager.execute, so a
 * later get with the same id starts a fresh entry. A null id maps to the empty-string key in both
 * get and upload.
 */
package cn.com.chinatelecom.account;

import android.content.Context;

import cn.com.chinatelecom.account.lib.base.manager.BaseManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Request log: one entry per request id, filled while the request runs, then sent to the
 * sign-in service by upload, which also drops it.
 */
public class LogReporter {

    /**
     * Guarded by the class monitor, because get is a static synchronized method and upload locks
     * LogReporter.class, so both use the same lock.
     */
    private static final Map<String, LogReporter> ENTRIES = new HashMap<String, LogReporter>();

    /**
     * Setters lock this object while writing, because the same entry may be filled from several
     * threads.
     */
    private final JSONObject fields = new JSONObject();

    public static synchronized LogReporter get(String id) {
        String key = id == null ? "" : id;
        LogReporter entry = ENTRIES.get(key);
        if (entry == null) {
            entry = new LogReporter();
            entry.put("requestId", key);
            ENTRIES.put(key, entry);
        }
        return entry;
    }

    /** Copies the outcome of a number prefetch into the entry. */
    public static void recordResult(PreVerifyResult result, String id) {
        // A null result is still logged, as code -8102 with a fixed message, instead of being
        // skipped.
        if (result == null) {
            get(id).setResultCode(-8102).setResultMessage("prefetch returned nothing");
        } else {
            get(id).setResultCode(result.result).setResultMessage(result.msg);
        }
    }

    public static void upload(final Context context, String id) {
        final LogReporter entry;
        synchronized (LogReporter.class) {
            entry = ENTRIES.remove(id == null ? "" : id);
        }
        // If no entry exists for the id (never created or already uploaded), nothing is sent, so a
        // second upload for the same id does nothing.
        if (entry == null) {
            return;
        }
        BaseManager.execute(new Runnable() {
            @Override
            public void run() {
                // The entry is turned into a string when the task runs, not when upload is called.
                ApiClient.uploadLog(context, entry.fields.toString());
            }
        });
    }

    /**
     * Android's JSONObject.put removes the key when the value is null. Any exception it throws is
     * printed and leaves the entry unchanged. Returning this lets the setters chain.
     */
    private LogReporter put(String key, Object value) {
        try {
            synchronized (fields) {
                fields.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public LogReporter setRequestParams(String params) {
        return put("params", params);
    }

    public LogReporter setErrorInfo(String info) {
        return put("errorInfo", info);
    }

    public LogReporter setResultCode(int code) {
        return put("resultCode", code);
    }

    public LogReporter setResultMessage(String msg) {
        return put("resultMsg", msg);
    }

    public LogReporter setMethod(String method) {
        return put("method", method);
    }

    public LogReporter setNetworkType(String type) {
        return put("networkType", type);
    }

    public LogReporter setDeviceId(String deviceId) {
        return put("deviceId", deviceId);
    }

    public LogReporter setCostTime(long ms) {
        return put("costTime", ms);
    }

    public LogReporter setExtra(String extra) {
        return put("extra", extra);
    }

    public LogReporter setEncryptMobile(String encryptMobile) {
        return put("encryptMobile", encryptMobile);
    }
}
