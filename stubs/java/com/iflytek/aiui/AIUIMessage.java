/*
 * Stand-in for iFlytek AIUI (com.iflytek.aiui), which the registry does not serve: a request sent
 * to the agent (msgType 7 wake up, 22 start recording, 23 stop recording, ...).
 */
package com.iflytek.aiui;

public class AIUIMessage {
    public final int msgType;
    public final int arg1;
    public final int arg2;
    public final String params;
    public final byte[] data;

    public AIUIMessage(int msgType, int arg1, int arg2, String params, byte[] data) {
        this.msgType = msgType;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.params = params;
        this.data = data;
    }
}
