/*
 * Logging entry points that print nothing: debug and info only test two flags, both false by
 * default, and their bodies are empty, so log calls in this SDK produce no output.
 */
package com.smart.river.wifimanage.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * 描述：日志收集。
 */
public final class Logger {

    private static Boolean debugFlag = Boolean.FALSE;

    // 等级
    private static int logLevel = 2;

    private static boolean debugEnabled;

    private static DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * debug 级别日志，当前不输出。
     */
    public static void debug(String label, String msg) {
        if (debugEnabled && debugFlag) {
        }
    }

    /**
     * 普通级别日志，当前不输出。
     */
    public static void info(String label, String msg) {
        if (debugEnabled && debugFlag) {
        }
    }

}
