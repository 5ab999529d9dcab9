/*
 * Two-way listener: one method for acceptance, one for cancellation.
 */
package cn.syterix.bobotv.callback;

public interface ConfirmCancelCallback {
    void onAccept();

    void onCancel();
}
