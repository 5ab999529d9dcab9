/*
 * Listener for an outcome: success without data, or failure with a message.
 */
package cn.syterix.bobotv.callback;

public interface SuccessMessageCallback {

    void onSuccess();

    void onFailure(String message);
}
