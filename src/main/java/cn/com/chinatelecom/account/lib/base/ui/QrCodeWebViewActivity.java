/*
 * Shows one web page and reports its outcome as JSON to the static callbackListener before
 * finishing. The page is the "requestUrl" extra or, by default, the about page under ApiClient's
 * base URL. onCreate posts message 100 carrying the URL to messageHandler, which loads it.
 * Navigation is limited to hosts matching the base URL or the request URL. Page scripts call back
 * through JSKitOnClient, which can close the activity with the page's JSON, show a toast or hand a
 * URL to MobileSwitchManager; a back press finishes with -7002.
 */
package cn.com.chinatelecom.account.lib.base.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.com.chinatelecom.account.ApiClient;
import cn.com.chinatelecom.account.lib.app.helper.listener.CtListener;
import cn.com.chinatelecom.account.lib.app.utils.LoginMessages;
import cn.com.chinatelecom.account.lib.app.utils.ToastUtil;
import cn.com.chinatelecom.account.lib.app.utils.UserAgentBuilder;
import cn.com.chinatelecom.account.lib.app.utils.WebViewUtil;
import cn.com.chinatelecom.account.lib.base.manager.MobileSwitchManager;
import cn.com.chinatelecom.account.lib.base.utils.StatusBarUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class QrCodeWebViewActivity extends Activity {

    private ProgressBar progressBar;
    private LinearLayout container = null;
    private Intent intent = null;
    private String requestUrl = ApiClient.getBaseUrl() + "sdk/wap/about.do";
    private WebView webView = null;
    /**
     * Static, so it outlives any one instance; onDestroy clears it, and every report goes through
     * notifyCallback, which skips a null listener.
     */
    public static CtListener callbackListener;
    /**
     * Last URL accepted by shouldOverrideUrlLoading, passed to MobileSwitchManager as the current
     * page.
     */
    private String lastUrl;

    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        // Handles message 100 only, falling back to the about page when the bundle has no
        // requestUrl. Both branches do the same; the first uses Bundle.getString with a default
        // value, which exists from API 12.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    if (webView != null) {
                        Bundle bundle = msg.getData();
                        if (bundle != null) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                                webView.loadUrl(bundle.getString("requestUrl",
                                        ApiClient.getBaseUrl() + "sdk/wap/about.do"));
                            } else {
                                String rUrl = bundle.getString("requestUrl");
                                webView.loadUrl(rUrl != null ? rUrl : ApiClient.getBaseUrl() + "sdk/wap/about.do");
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back never navigates inside the web view; it reports -7002 and finishes.
        finishWithError();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        setContentView(container);
        StatusBarUtils.setStatusBarWhiteIfNeeded(this);
        intent = getIntent();
        // An intent without the extra, or with an empty one, falls back to the about page.
        if(intent!=null) requestUrl = intent.getStringExtra("requestUrl");
        if(TextUtils.isEmpty(requestUrl)) requestUrl = ApiClient.getBaseUrl() + "sdk/wap/about.do";

        // Must run before loading, since the handler ignores message 100 while webView is null.
        setupWebView(container);

        loadRequestUrl();
    }

    @Override
    protected void onDestroy() {
        try {
            // The views are removed and the web view destroyed before the listener is cleared; any
            // exception is printed so super.onDestroy still runs.
            if(container!=null) container.removeAllViews();
            if (webView != null) {
                webView.setVisibility(View.GONE);
                webView.removeAllViews();
                webView.destroy();
            }
            synchronized(this) {
                callbackListener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @SuppressLint({"JavascriptInterface", "NewApi"})
    private void setupWebView(LinearLayout container) {
        webView = new WebView(this);

        // A horizontal bar 7 pixels tall, added to the container's parent rather than the
        // container; if that parent cannot take it, the exception is printed and the page runs
        // without a progress bar.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        try {
            progressBar.setIndeterminate(false);
            progressBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 7));
            ((ViewGroup) container.getParent()).addView(progressBar);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(lp);
        container.addView(webView);


        // File access is off, mixed content is refused on Lollipop and later, and universal
        // file-URL access follows WebViewUtil.
        WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);

        String newAgent = UserAgentBuilder.buildUserAgent(this, settings);
        settings.setUserAgentString(newAgent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        settings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(WebViewUtil.isUniversalAccessAllowed());
        }

        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        // The bridge is exposed to scripts only on API 18 and later; on API 11 and later three
        // built-in interface names are removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webView.addJavascriptInterface(new JSKitOnClient(), "JSKitOnClient");
        }
        if (Build.VERSION.SDK_INT >= 11) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        webView.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
                super.onPageFinished(view, url);
            }

            // Any load error replaces the page with the error page bundled in the app assets.
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.loadUrl("file:///android_asset/ctares/error.html");
            }

            // Always returns true, so the web view never follows a link by itself. URLs failing
            // isTrustedUrl are dropped; the rest are remembered in lastUrl and loaded explicitly.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!isTrustedUrl(url)) {
                    return true;
                }
                lastUrl = url;
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            // The bar is shown again on each progress update and hidden when a page finishes.
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar != null) {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                    progressBar.postInvalidate();
                }
            }
        });
    }

    /**
     * Methods here are called from page JavaScript on the WebView's script thread, not the main
     * thread; the toast is shown through the main-thread helper.
     */
    class JSKitOnClient {
        @JavascriptInterface
        public String getClientInitData() {
            JSONObject mObject = null;
            try {
                mObject = new JSONObject();
                mObject.put("closeEorrorPage", "true");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mObject != null) {
                return mObject.toString();
            } else {
                return "";
            }
        }

        @JavascriptInterface
        public void methodWithJsonPara(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (-5000 == jsonObject.optInt("result")) {
                    if (!TextUtils.isEmpty(jsonObject.optString("msg"))) {
                        ToastUtil.showToastOnMain(QrCodeWebViewActivity.this, jsonObject.optString("msg"));
                    }
                    return;
                }

                int result = jsonObject.optInt("result");
                if (result == 7008 || result == 7009 || result == -7002) {
                    finishWithResult(json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void myPageColse(String str) {
            finishWithResult(str);
        }

        @JavascriptInterface
        public String getClassName() {
            return "JSKitOnClient";
        }

        @JavascriptInterface
        public String switchToMobileRequest(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String url = jsonObject.optString("url");
                String cookieQrcode = jsonObject.optString("cookieQrcode");

                if (!TextUtils.isEmpty(url) && !url.equals("null")) {
                    MobileSwitchManager.requestAsync(QrCodeWebViewActivity.this,webView,url,lastUrl,cookieQrcode);
                }
            } catch (Exception e) {
                return "MethodNotFound";
            }

            return "MethodFound";

        }
    }

    /**
     * The listener is told first, then the activity finishes.
     */
    private void finishWithResult(String str) {
        notifyCallbackFromJson(str);
        finish();
    }

    private void finishWithError() {
        // Builds a result with code -7002 and its message from LoginMessages, and reports it
        // before finishing.
        JSONObject cancelResposeData = buildResultJson(-7002, LoginMessages.getResultMessage(-7002));
        Message.obtain().obj = cancelResposeData;
        notifyCallback(cancelResposeData);
        finish();
    }

    private void loadRequestUrl() {
        sendLoadMessage(100, requestUrl, "");
    }

    /**
     * Accepts a URL only if its host equals, ignoring case, the host of ApiClient's base URL or of
     * requestUrl. Empty URLs and URLs with no host, such as file or javascript ones, are refused.
     */
    private boolean isTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        String host = Uri.parse(url).getHost();
        if (host == null) return false;
        String baseHost = Uri.parse(ApiClient.getBaseUrl()).getHost();
        String requestHost = requestUrl != null ? Uri.parse(requestUrl).getHost() : null;
        return host.equalsIgnoreCase(baseHost) || host.equalsIgnoreCase(requestHost);
    }

    /**
     * Packs the URL into a bundle and posts it, so loading happens on a later pass of the main
     * looper, after onCreate returns.
     */
    private void sendLoadMessage(int msgId, String requestUrl, String postData) {
        Bundle bundle = new Bundle();
        bundle.putString("requestUrl", requestUrl);
        bundle.putString("postData", postData);

        Message msg = new Message();
        msg.setData(bundle);
        msg.what = msgId;
        messageHandler.sendMessage(msg);
    }

    private void notifyCallback(JSONObject data) {
        if (callbackListener != null && data != null) {
            callbackListener.onCallBack(data);
        }
    }

    /**
     * Does nothing without a listener; text that is not valid JSON is printed and dropped.
     */
    private void notifyCallbackFromJson(String json) {
        try {
            if (callbackListener != null) {
                notifyCallback(new JSONObject(json));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Put failures are printed and the partly filled object is still returned, so callers never
     * receive null.
     */
    public JSONObject buildResultJson(int resultCode, String msg) {
        JSONObject resultData = new JSONObject();
        try {
            resultData.put("result", resultCode);
            resultData.put("msg", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultData;
    }
}
