/*
 * Static switch for console output: printMessage prints only after setDebugMode(true), because
 * logMode starts false.
 */
package com.smart.river.wifimanage.manager;

public class SDNConfig {

    private static boolean logMode;

    public static void printMessage(String message) {
        if (logMode) {
            System.out.printf("%s", message);
        }
    }

    public static void setDebugMode(boolean debug) {
        logMode = debug;
    }
}
