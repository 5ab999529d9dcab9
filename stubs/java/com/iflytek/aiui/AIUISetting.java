/*
 * Stand-in for iFlytek AIUI (com.iflytek.aiui), which the registry does not serve (the voice
 * recognition service is not rebuilt): keeps the global settings the app makes.
 */
package com.iflytek.aiui;

public class AIUISetting {
    private static volatile boolean locationEnable = true;

    public static void setLocationEnable(boolean enable) {
        locationEnable = enable;
    }
}
