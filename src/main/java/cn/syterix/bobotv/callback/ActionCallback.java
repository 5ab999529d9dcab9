/*
 * Single-method listener with no arguments, notified when some action finishes.
 */
package cn.syterix.bobotv.callback;

public interface ActionCallback {
    void onFinish();
}
