/*
 * Shows a web login page in a WebView; the URL is built from the token in the extras and the
 * parameters from SafeCodeManager.getLoginBoxPage. When the page calls
 * JSKitOnClient.safeCodeSuccess, CheckNumCodeActivity opens in mode 0 with the code the page
 * returned, and this activity closes. Back moves through the web history first; leaving otherwise
 * reports 80200 unless LoginParamsUtil is configured. Results for request codes 10000 and 10001
 * are forwarded to the progress chrome client.
 */
package cn.com.chinatelecom.account.lib.base.safeCode.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.com.chinatelecom.account.ApiClient;
import cn.com.chinatelecom.account.AuthErrorHandler;
import cn.com.chinatelecom.account.ProgressWebChromeClient;
import cn.com.chinatelecom.account.R;
import cn.com.chinatelecom.account.SdkConfig;
import cn.com.chinatelecom.account.lib.app.utils.ActivityLauncher;
import cn.com.chinatelecom.account.lib.app.utils.LoginParamsUtil;
import cn.com.chinatelecom.account.lib.app.utils.WebViewUtil;
import cn.com.chinatelecom.account.lib.base.safeCode.SafeCodeManager;

public class SafeCodeWebViewActivity extends Activity {

    private ImageView backImage;
    private WebView webView;
    /**
     * Query string appended to the login page URL in initWebView.
     */
    private String loginBoxParams;
    private String userName;
    private String accessToken;
    private ProgressWebChromeClient chromeClient;
    private ProgressBar mProgressBar;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Exceptions from forwarding results are printed and swallowed, so a bad result does
            // not crash the activity.
            handleActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The page history is consumed before the activity itself is closed.
        if (webView.canGoBack()) {
            webView.goBack();
        }
        else {
            super.onBackPressed();

            if (!LoginParamsUtil.isConfigured()) {
                AuthErrorHandler.notifyResult(80200, "用户关闭界面");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ct_account_login_webview_activity);
        this.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        loadLoginBoxParams();
        initWebView();
    }

    public void loadLoginBoxParams() {
        Bundle bundle = getIntent().getExtras();
        // Extras must be present; getString returns null for a missing key.
        accessToken = bundle.getString("accessToken");
        userName = bundle.getString("userName");


        // Must run before initWebView, which appends this value to the page URL.
        loginBoxParams = SafeCodeManager.getLoginBoxPage(SdkConfig.getAppId(), SdkConfig.getAppSecret(), accessToken, "");

    }

    public void initWebView() {
        backImage = (ImageView) findViewById(R.id.login_webview_back_image);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

                if (!LoginParamsUtil.isConfigured()) {
                    AuthErrorHandler.notifyResult(80200, "用户关闭界面");
                }
            }
        });

        webView = (WebView) findViewById(R.id.safe_code_login_page_webview);
        WebSettings webSettings = webView.getSettings();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // A text zoom of 100 keeps the page text size independent of the system font scale.
            webSettings.setTextZoom(100);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(WebViewUtil.isUniversalAccessAllowed());
        }

        // This call runs after the version-dependent one, so universal file access ends up false
        // in every case.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setBuiltInZoomControls(true);
        // JavaScript is required for the page to reach the JSKitOnClient bridge.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // The bridge is registered only on JELLY_BEAN_MR2 and later, so on older versions the
            // page cannot call safeCodeSuccess.
            webView.addJavascriptInterface(new JSKitOnClient(), "JSKitOnClient");
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // Removes these three bridge names from the WebView.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }

        mProgressBar = new ProgressBar(
                this, null, android.R.attr.progressBarStyleHorizontal);

        chromeClient = new ProgressWebChromeClient(this, mProgressBar);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebView.HitTestResult hit = view.getHitTestResult();
                // When the hit test returns null, the WebView loads a non-empty URL itself and
                // returns true; otherwise the default handling applies.
                if (!TextUtils.isEmpty(url) && hit == null) {
                    view.loadUrl(url);
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a main-frame failure replaces the page with the bundled error page;
                // failures of subresources are ignored.
                if (request.isForMainFrame()) {
                    webView.loadUrl("file:///android_asset/ctares/error.html");
                }
            }
        });
        webView.loadUrl(ApiClient.getBaseUrl() + "api/logbox/oauth2/safeCode/sha/unifyAccountLogin.do?" + loginBoxParams);

    }

    /**
     * Bridge object the page calls by the name "JSKitOnClient"; its methods run on a WebView
     * thread, not the UI thread.
     */
    class JSKitOnClient {
        /**
         * Mode 0 opens CheckNumCodeActivity in its set-code flow, and the code string passed is
         * the JSON that its loadExtras unpacks.
         */
        @JavascriptInterface
        public void safeCodeSuccess(String code) {
            Bundle bundle = new Bundle();
            bundle.putString("accessToken", accessToken);
            bundle.putInt("underLineMode", 0);
            bundle.putString("code", code);
            bundle.putString("userName", userName);
            ActivityLauncher.launch(SafeCodeWebViewActivity.this, "cn.com.chinatelecom.account.lib.base.safeCode.ui.CheckNumCodeActivity", bundle);
            SafeCodeWebViewActivity.this.finish();
        }

        /**
         * jskitFunction传递类名
         */
        @JavascriptInterface
        public String getClassName() {
            // Returns the same name the bridge is registered under, so the page can look it up.
            return "JSKitOnClient";
        }
    }

    private void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // 10000 goes to receiveData and 10001 goes to receiveFileChooserResults. The URI is kept
        // only when data exists and the result is RESULT_OK; otherwise null is still delivered.
        if (requestCode == 10000) {
            Uri result = null;
            if (data != null) {
                result = resultCode == RESULT_OK ? data.getData() : null;
            }
            chromeClient.receiveData(result);

        }
        else if (requestCode == 10001) {
            Uri result = null;
            if (data != null) {
                result = resultCode == RESULT_OK ? data.getData() : null;
            }
            chromeClient.receiveFileChooserResults(result);
        }
    }
}
