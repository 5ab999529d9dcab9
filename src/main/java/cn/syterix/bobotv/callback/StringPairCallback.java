/*
 * Listener that receives two strings at once, named url and quality.
 */
package cn.syterix.bobotv.callback;

public interface StringPairCallback {

    void onResolved(String url, String quality);
}
