/*
 * Two-method listener without arguments, paired for a start and a stop.
 */
package cn.syterix.bobotv.callback;

public interface StartStopCallback {
    void onStart();

    void onStop();
}
