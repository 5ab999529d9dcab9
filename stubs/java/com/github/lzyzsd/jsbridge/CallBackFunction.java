/*
 * Stand-in for JsBridge (com.github.lzyzsd:jsbridge), which the registry does not serve: the
 * answer channel a BridgeHandler uses to send data back to the page.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
