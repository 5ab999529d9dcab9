/*
 * Shows the account page in a WebView with a JavaScript bridge named JSKitOnClient. Results reach
 * the static callbackListener in two ways: the page calls myPageColse with its JSON, or back is
 * pressed on the first page of history, which reports -7002. Either way the activity closes.
 * Navigation stays inside this WebView and only follows links that UrlValidator accepts.
 */
package cn.com.chinatelecom.account.lib.base.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.chinatelecom.account.ApiClient;
import cn.com.chinatelecom.account.UrlValidator;
import cn.com.chinatelecom.account.lib.app.helper.listener.CtListener;
import cn.com.chinatelecom.account.lib.app.utils.LoginMessages;

import org.json.JSONObject;

/**
 * The account's own page on the sign-in service ("my page"), opened with the app id and the
 * user's token. The page closes itself through myPageColse; going back reports -7002.
 */
public class WebViewActivity extends Activity {

    /**
     * Static, so callers set it before the activity starts; with no listener set, results are
     * dropped.
     */
    public static CtListener callbackListener;

    /**
     * Cleared in onDestroy only if it still points to this instance, so a newer screen is not
     * cleared by an older one.
     */
    private static Activity currentActivity;

    private WebView webView;

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setSavePassword(false);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.addJavascriptInterface(new JSKitOnClient(), "JSKitOnClient");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the WebView never follows links by itself, so rejected
                // links do nothing.
                if (UrlValidator.isValid(url)) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        String appId = getIntent().getStringExtra("thirdAppId");
        String token = getIntent().getStringExtra("accessToken");
        // A missing extra is sent as an empty parameter; Uri.encode escapes both values.
        webView.loadUrl(ApiClient.getBaseUrl() + "myPage?appId=" + Uri.encode(appId == null ? "" : appId)
                + "&accessToken=" + Uri.encode(token == null ? "" : token));
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history; only at the first page does it report and close.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        notifyResult(LoginMessages.toResultJson(-7002, LoginMessages.getResultMessage(-7002)));
        finish();
    }

    @Override
    protected void onDestroy() {
        if (currentActivity == this) {
            currentActivity = null;
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    private static void notifyResult(String json) {
        // The field is read once, so a change made while this method runs cannot make it null
        // after the check.
        CtListener listener = callbackListener;
        if (listener == null) {
            return;
        }
        try {
            listener.onCallBack(new JSONObject(json));
        } catch (Exception e) {
            // JSON that fails to parse is logged and never reaches the listener.
            e.printStackTrace();
        }
    }

    class JSKitOnClient {
        @JavascriptInterface
        public void myPageColse(String json) {
            // This runs on the WebView's bridge thread, not on the UI thread.
            notifyResult(json);
            finish();
        }

        @JavascriptInterface
        public String getClassName() {
            return "JSKitOnClient";
        }
    }
}
