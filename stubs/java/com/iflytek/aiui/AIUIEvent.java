/*
 * Stand-in for iFlytek AIUI (com.iflytek.aiui), which the registry does not serve: one event of
 * the agent (eventType 1 result, 2 error, 3 state, ...; arg1 an error code or state; info a
 * description; data the result payloads).
 */
package com.iflytek.aiui;

import android.os.Bundle;

public class AIUIEvent {
    public final int eventType;
    public final int arg1;
    public final String info;
    public final Bundle data;

    AIUIEvent(int eventType, int arg1, String info, Bundle data) {
        this.eventType = eventType;
        this.arg1 = arg1;
        this.info = info;
        this.data = data;
    }
}
