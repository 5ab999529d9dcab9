/*
 * Listener that receives text messages, then a separate done signal.
 */
package cn.syterix.bobotv.callback;

public interface MessageCallback {

    void onMessage(String message);

    void onDone();
}
