/*
 * Stand-in for JsBridge (com.github.lzyzsd:jsbridge), which the registry does not serve: takes the
 * page's calls that name no registered handler and answers them with an empty response, so the
 * page's callback does not wait forever.
 */
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
