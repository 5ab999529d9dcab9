/*
 * Stand-in for JsBridge (com.github.lzyzsd:jsbridge), which the registry does not serve: a WebView
 * that keeps named native handlers. The page calls one with
 * window.WebViewJavascriptBridge.callHandler(name, data, callbackName); the handler's answer is
 * passed to the page's global function callbackName (if given). Native code and tests call
 * dispatch(name, data, function) directly. Calls naming no handler go to the default handler.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageBridge(), "WebViewJavascriptBridge");
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    /** Runs the handler registered under handlerName (or the default handler) with data. */
    public void dispatch(String handlerName, String data, CallBackFunction function) {
        BridgeHandler handler = handlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handler(data, function);
        }
    }

    /** The object the page sees as window.WebViewJavascriptBridge. */
    private final class PageBridge {
        @JavascriptInterface
        public void callHandler(final String handlerName, final String data, final String callbackName) {
            // JavaScript calls arrive on a background thread and handlers may answer from any
            // thread; both the handler and the answer to the page run on the main thread.
            final Handler main = new Handler(Looper.getMainLooper());
            main.post(() -> dispatch(handlerName, data, response -> {
                if (callbackName != null && !callbackName.isEmpty()) {
                    main.post(() -> evaluateJavascript(callbackName + "(" + JSONObject.quote(response) + ")", null));
                }
            }));
        }
    }
}
