/*
 * Two-method listener without arguments, for an open and a close event.
 */
package cn.syterix.bobotv.callback;

public interface VoidCallback {

    void onOpen();

    void onClose();
}
