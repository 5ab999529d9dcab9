/*
 * Three-way listener for a choice: confirm, deny, or cancel outright.
 */
package cn.syterix.bobotv.callback;

public interface CancelableCallback {
    void onConfirm();

    void onDeny();

    void onCancel();
}
