/*
 * Two-method listener without arguments, one for showing and one for hiding.
 */
package cn.syterix.bobotv.callback;

public interface ShowHideCallback {
    void onShow();

    void onHide();
}
