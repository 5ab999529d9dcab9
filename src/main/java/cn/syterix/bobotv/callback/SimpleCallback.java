/*
 * Single-method listener without arguments, told when some work completes.
 */
package cn.syterix.bobotv.callback;

public interface SimpleCallback {
    void onComplete();
}
