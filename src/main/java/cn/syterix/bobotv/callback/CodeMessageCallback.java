/*
 * Listener that receives one result as an integer code plus text.
 */
package cn.syterix.bobotv.callback;

public interface CodeMessageCallback {

    void onResult(int code, String message);
}
