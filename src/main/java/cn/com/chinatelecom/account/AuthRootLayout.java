/*
 * Builds the auth screen's view tree in code: a full-size AuthWebView with a thin horizontal
 * progress bar over it, a chrome client that moves the bar, and a web client that reports page
 * starts, filters navigation and shows an error page. One of the two init methods must run before
 * the getters return anything but null, since only build creates the web view and chrome client.
 * Each init picks the error page for its screen and attaches its bridge under the name
 * JSKitOnClient. The page script therefore calls the same name on both the full and the mini
 * screen.
 */
package cn.com.chinatelecom.account;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.com.chinatelecom.account.lib.base.h5api.JSKitOnClient;
import cn.com.chinatelecom.account.lib.base.manager.AuthController;
import cn.com.chinatelecom.account.lib.mini.h5api.JSKitOnClientMini;

/**
 * Content of the auth screens (full and mini): the AuthWebView with its progress bar, its
 * clients, and the JSKitOnClient bridge the login page talks to.
 */
public class AuthRootLayout extends FrameLayout {

    private final Activity activity;
    private AuthWebView webView;
    private ProgressWebChromeClient chromeClient;
    private String contView;

    public AuthRootLayout(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    private void build(final AuthController controller, final String errorPage) {
        webView = new AuthWebView(activity);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // Added after the web view, so the 8-pixel bar is drawn over the top edge of the page.
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8));
        chromeClient = new ProgressWebChromeClient(activity, progressBar);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start is passed to the controller so it holds the address of the page
                // now loading.
                controller.setPageUrl(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Takes over every navigation: valid addresses load in this same view, others are
                // dropped, and returning true keeps the system from handling any of them.
                if (UrlValidator.isValid(url)) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error replaces the page with this screen's error page under
                // UrlValidator.ASSET_PAGES.
                view.loadUrl(UrlValidator.ASSET_PAGES + errorPage);
            }
        });
    }

    /** Full screen: the bridge JSKitOnClient, with fingerprint login through helper. */
    public void init(AuthController controller, String contView, OnlineTypeUtil helper, final OnlineTypeUtil.Callback callback) {
        this.contView = contView;
        build(controller, "error.html");
        // When the biometric flow closes, the screen's callback is asked to refresh; with a null
        // callback nothing happens.
        JSKitOnClient bridge = new JSKitOnClient(activity, controller, webView, helper, new OnlineTypeUtil.BiometricsCallback() {
            @Override
            public void onClose() {
                if (callback != null) {
                    callback.onRefresh();
                }
            }
        });
        // The full and mini bridges use the same interface name, so one page script can address
        // either.
        webView.addJavascriptInterface(bridge, "JSKitOnClient");
    }

    /** Mini screen: the bridge JSKitOnClientMini. */
    public void init(AuthController controller, String contView) {
        this.contView = contView;
        build(controller, "mini_error.html");
        // The mini bridge gets no helper, so this screen has no fingerprint login path.
        webView.addJavascriptInterface(new JSKitOnClientMini(activity, controller, webView), "JSKitOnClient");
    }

    public AuthWebView getAuthWebView() {
        return webView;
    }

    public ProgressWebChromeClient getAuthWebChromeClient() {
        return chromeClient;
    }

    public String getContView() {
        return contView;
    }
}
