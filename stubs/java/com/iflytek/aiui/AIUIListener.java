/*
 * Stand-in for iFlytek AIUI (com.iflytek.aiui), which the registry does not serve: receives the
 * agent's events.
 */
package com.iflytek.aiui;

public interface AIUIListener {
    void onEvent(AIUIEvent event);
}
