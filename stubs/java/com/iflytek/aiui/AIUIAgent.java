/*
 * Stand-in for iFlytek AIUI (com.iflytek.aiui), which the registry does not serve (the voice
 * recognition service is not rebuilt): an agent with no recognition service behind it. Every
 * message sent to it is answered, on the main thread, with an error event (eventType 2) naming
 * the message; a destroyed agent answers nothing.
 */
package com.iflytek.aiui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AIUIAgent {
    private static final int EVENT_ERROR = 2;
    private static final int ERROR_SERVICE_UNAVAILABLE = 20001;

    private final AIUIListener listener;
    private volatile boolean destroyed;

    private AIUIAgent(AIUIListener listener) {
        this.listener = listener;
    }

    public static AIUIAgent createAgent(Context context, String params, AIUIListener listener) {
        return new AIUIAgent(listener);
    }

    public void sendMessage(AIUIMessage message) {
        if (destroyed || listener == null) {
            return;
        }
        final AIUIEvent error = new AIUIEvent(EVENT_ERROR, ERROR_SERVICE_UNAVAILABLE,
                "no voice recognition service for message type " + message.msgType, null);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed) {
                listener.onEvent(error);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
