/*
 * Shows one web page in a full-screen activity. The URL comes from the "requestUrl" intent extra,
 * or from the about page under ApiClient's base URL when the extra is missing or empty.
 * setupWebView builds the web view and a progress bar, turns off file access, password saving and
 * mixed content, exposes the JSKitOnClient bridge to page scripts on API 18+, and follows only
 * links that UrlValidator accepts. A load error hides the view, calls AuthErrorHandler and closes
 * the activity 500 ms later, and some bridge calls also close it. Back steps through history
 * except on error pages, where it finishes the activity.
 */
package cn.com.chinatelecom.account.lib.mini.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.com.chinatelecom.account.ApiClient;
import cn.com.chinatelecom.account.AuthErrorHandler;
import cn.com.chinatelecom.account.DeviceDataUtil;
import cn.com.chinatelecom.account.R;
import cn.com.chinatelecom.account.UrlValidator;
import cn.com.chinatelecom.account.lib.app.utils.ConnectionUtil;
import cn.com.chinatelecom.account.lib.app.utils.DeviceInfoUtil;
import cn.com.chinatelecom.account.lib.app.utils.ToastUtil;


import org.json.JSONObject;

public class MiniWebViewActivity extends Activity {

    private Intent intent = null;
    private String requestUrl = ApiClient.getBaseUrl() + "sdk/wap/about.do";
    private WebView webview = null;
    private LinearLayout layout = null;
    private ProgressBar progressBar;
    Context context;

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 turns off the closing animation on every finish path, including back
        // presses and closeSelf.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
    }

    @Override
    public void onBackPressed() {
        if (webview != null && webview.canGoBack()) {
            String url = webview.getUrl();
            if (!TextUtils.isEmpty(url)) {
                // A URL containing "error.html" closes the activity instead of going back to the
                // page that failed.
                if (url.contains("/mini_error.html") || url.contains("error.html")) {
                    finish();
                } else {
                    webview.goBack();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);
        context = this;

        // getStringExtra returns null when the extra is absent, which overwrites the field
        // default, so the empty check below restores the about URL.
        intent = getIntent();
        if (intent != null) {
            requestUrl = intent.getStringExtra("requestUrl");
        }
        if (TextUtils.isEmpty(requestUrl)) {
            requestUrl = ApiClient.getBaseUrl() + "sdk/wap/about.do";
        }

        setupWebView(layout);
        loadTargetUrl();
    }

    /**
     * 加载网页
     */
    public void loadTargetUrl() {

        // Loads the about URL when requestUrl is empty; with no web view nothing loads.
        if (webview != null && !TextUtils.isEmpty(requestUrl)) {
            webview.loadUrl(requestUrl);
        } else {
            if (webview != null) {
                webview.loadUrl(ApiClient.getBaseUrl() + "sdk/wap/about.do");
            }
        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (layout != null) {
                layout.removeAllViews();
            }
            if (webview != null) {
                webview.setVisibility(View.GONE);
                webview.removeAllViews();
                webview.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    public void setupWebView(LinearLayout contentView) {
        this.webview = new WebView(this);

        //新建加载进度控件
        progressBar = new ProgressBar(this, null,
                android.R.attr.progressBarStyleHorizontal);

        // The bar is added to the layout's parent, beside the layout rather than inside it; any
        // failure here is printed and the web view is still built.
        try {

            progressBar.setIndeterminate(false);
            progressBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.ctasdk_progress_bar_gradient));
            // Full width and 7 px tall.
            progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 7));

            ((ViewGroup)this.layout.getParent()).addView(progressBar);

        } catch (Exception e) {
            e.printStackTrace();
        }

        this.webview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        this.webview.setVerticalScrollBarEnabled(false);
        this.layout.addView(this.webview);

        WebSettings localWebSettings = this.webview.getSettings();

        // Password saving and file access are off, and mixed content is blocked on API 21+;
        // JavaScript stays on for the bridge.
        localWebSettings.setSavePassword(false);
        int versionSdk = Build.VERSION.SDK_INT;
        if (versionSdk >= 21) {
            localWebSettings
                    .setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        localWebSettings.setAllowFileAccess(false);

        if (versionSdk >= 16) {
            localWebSettings.setAllowFileAccessFromFileURLs(false);
            localWebSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        localWebSettings.setBuiltInZoomControls(true);
        localWebSettings.setJavaScriptEnabled(true);

        // The bridge object is only registered on API 18+.
        if (Build.VERSION.SDK_INT >= 18) {
            this.webview.addJavascriptInterface(new JSKitOnClient(),
                    "JSKitOnClient");
        }
        // Removes these three named interfaces, if present, so page scripts cannot reach them.
        if (Build.VERSION.SDK_INT >= 11) {
            this.webview.removeJavascriptInterface("searchBoxJavaBridge_");
            this.webview.removeJavascriptInterface("accessibility");
            this.webview.removeJavascriptInterface("accessibilityTraversal");
        }

        this.webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (UrlValidator.isValid(url)) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // The bar is hidden after the first page finishes, and no code shows it again for
                // later loads.
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // Hides the view and notifies AuthErrorHandler, then finishes the activity 500 ms
                // later through the view's message queue.
                hideWebView();
                AuthErrorHandler.handleError();
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeSelf();
                    }
                },500L);

            }
        });
    }

    protected void hideWebView() {
        webview.setVisibility(View.GONE);
    }

    private void closeSelf() {
        this.finish();
    }

    class JSKitOnClient {

        @JavascriptInterface
        public String getDeviceData() {

            return DeviceDataUtil.getDeviceData(context);
        }

        @JavascriptInterface
        public String getUserGUID() {

            return DeviceInfoUtil.getUserGUID(context);
        }

        @JavascriptInterface
        public String getClassName() {
            return "JSKitOnClient";
        }

        /**
         * The argument is ignored; returns the string "true" or "false" based on ConnectionUtil.
         */
        @JavascriptInterface
        public String isNetworkAvailable(String jsonPara) {
            return ConnectionUtil.isConnected(context) ? "true" : "false";
        }

        @JavascriptInterface
        public void methodWithJsonPara(String jsonPara) {
            try {
                JSONObject object = new JSONObject(jsonPara);
                // optInt returns 0 when "result" is missing or not numeric, so such a message
                // closes the activity; only -5000 keeps the page open and shows a non-empty msg as
                // a toast, and JSON that fails to parse is printed and ignored.
                int actionType = object.optInt("result");
                if (-5000 == actionType) {
                    if (!TextUtils.isEmpty(object.optString("msg"))) {
                        ToastUtil.showToastOnMain(context, object.optString("msg"));
                    }
                } else {
                    closeSelf();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void redirectJs(String jsonPara) {
            closeSelf();
        }

    }

}
