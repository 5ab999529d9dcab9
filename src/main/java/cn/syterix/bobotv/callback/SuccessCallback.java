/*
 * Single-method listener without arguments that reports success only.
 */
package cn.syterix.bobotv.callback;

public interface SuccessCallback {
    void onSuccess();
}
