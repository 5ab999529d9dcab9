/*
 * Hosts the login flow in a web view. onCreate builds a handler, the online-type helper, an
 * AuthController and an AuthRootLayout, then loads the controller's login URL and registers
 * network and broadcast receivers. The loaded URL is sorted into loginPage. onBackPressed uses
 * that value, together with the channel settings, to go back, reload the login page or exit
 * through the controller with -7002. When the online-type helper is enabled, its callback posts
 * message 1 to AuthHandler, which loads the controller's reload URL. AppStatusService runs while
 * the activity is paused and is stopped on resume and on destroy.
 */
package cn.com.chinatelecom.account.lib.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import cn.com.chinatelecom.account.AuthRootLayout;
import cn.com.chinatelecom.account.AuthWebView;
import cn.com.chinatelecom.account.OnlineTypeUtil;
import cn.com.chinatelecom.account.SdkConfig;
import cn.com.chinatelecom.account.lib.app.utils.ConfigUtils;
import cn.com.chinatelecom.account.lib.base.manager.AuthController;
import cn.com.chinatelecom.account.lib.base.manager.CanGetmobileReceiver;
import cn.com.chinatelecom.account.lib.base.manager.NetWorkStateReceiver;
import cn.com.chinatelecom.account.lib.base.manager.AuthManager;
import cn.com.chinatelecom.account.lib.base.manager.AuthWebHelper;
import cn.com.chinatelecom.account.lib.base.utils.StatusBarUtils;
import cn.com.chinatelecom.account.lib.service.AppStatusService;

import java.lang.ref.WeakReference;

public class AuthActivity extends Activity {

    private AuthRootLayout rootLayout = null;
    private AuthWebView webView = null;

    private AuthWebHelper webViewHelper = null;
    private CanGetmobileReceiver mobileReceiver;
    private NetWorkStateReceiver networkReceiver = null;
    private AuthController authManager;
    public String contView;
    private Context context;
    private String currentUrl;
    /**
     * Stays true unless AuthWebHelper registration throws, in which case registerReceivers falls
     * back to the connectivity receiver.
     */
    private boolean initSuccess = true;
    private AuthHandler handler;
    /**
     * Page kind read by onBackPressed; keeps this default when the login URL matches none of the
     * known page names.
     */
    private String loginPage = "autoLogin";
    private OnlineTypeUtil loginHelper;
    /**
     * Left null when the online-type helper is disabled, and passed to the root layout either way.
     */
    private OnlineTypeUtil.Callback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        handler = new AuthHandler(this);
        // Must run before setupWebView, which hands loginHelper and callback to the root layout;
        // authManager likewise has to exist before the layout is initialised and the page is
        // loaded.
        initLoginHelper();

        authManager = new AuthController(this);

        rootLayout = new AuthRootLayout(this);
        setContentView(rootLayout);
        setupWebView();
        // Receivers are registered last because they are given the web view that setupWebView
        // takes from the layout.
        loadLoginPage();
        registerReceivers();
    }
    /**
     * Asks the controller for the login URL, stores it there as the current URL and tags loginPage
     * by path fragment. For example, ".../sms_login.html?x=1" gives "smsLogin"; an empty URL
     * leaves the previous value.
     */
    private void loadLoginPage() {
        currentUrl = authManager.getLoginUrl();
        authManager.setCurrentUrl(currentUrl);
        if (!TextUtils.isEmpty(currentUrl)) {
            if (currentUrl.contains("/auto_login.html")) {
                loginPage = "autoLogin";
            } else if (currentUrl.contains("/sms_login.html")) {
                loginPage = "smsLogin";
            } else if (currentUrl.contains("/login.html")) {
                loginPage = "accountLogin";
            } else if (currentUrl.contains("/auto_login_touchId.html")) {
                loginPage = "auto_login_touchId";
            }
        }
        webView.loadUrl(currentUrl);
    }

    /**
     * loginHelper is set in every case, which onUserLeaveHint relies on; only an enabled helper
     * turns on the online-type flag in ConfigUtils and gets a refresh callback.
     */
    private void initLoginHelper() {
        loginHelper = OnlineTypeUtil.getInstance(this);
        if (!loginHelper.isEnabled()) return;

        ConfigUtils.setOnlineTypeEnabled(true);
        callback = new OnlineTypeUtil.Callback() {
            @Override
            public void onRefresh() {
                // The refresh goes through the handler, so the reload runs on the looper of the
                // thread that created it, the main thread in onCreate.
                handler.sendEmptyMessage(1);
            }
        };
    }

    /**
     * Acts only when the page colour config is exactly "true". A zero-saturation colour matrix on
     * a hardware-layer paint then makes the whole window, web content included, render in grey.
     */
    public void applyGrayscale() {
        String grayState = AuthManager.getPageColorConfigState(this);
        if (grayState.equals("true")) {
            View decorView = this.getWindow().getDecorView();
            Paint paint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0f);
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            handleFileChooserResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Goes back inside the web view, reloads the login page from an error page, or exits at the login page itself
    @Override
    public void onBackPressed() {
        // With no web history the activity exits with -7002 at once; a null current URL makes the
        // press do nothing.
        if (webView != null && webView.canGoBack()) {
            String curIllegalUrl = webView.getUrl();
            if (null != curIllegalUrl) {
                // With a channel other than "mm" and a channel key set, exiting is tied to
                // currentUrl: an error page reloads it, the login page itself or auto_login exits,
                // and any other page steps back.
                if (!TextUtils.isEmpty(SdkConfig.getChannel())
                        && !SdkConfig.getChannel().equals("mm")
                        && !TextUtils.isEmpty(SdkConfig.getChannelKey())) {
                    if (curIllegalUrl.contains("/error.html")) {
                        webView.loadUrl(currentUrl);
                    } else {
                        if (curIllegalUrl.contains(currentUrl) || curIllegalUrl.contains("/auto_login.html")) {
                            authManager.exitWithCode(-7002);
                        } else {
                            webView.goBack();
                        }
                    }
                } else {
                    // Otherwise the rule depends on the page type found at load time. Example:
                    // with loginPage "smsLogin", ".../error.html" reloads currentUrl,
                    // ".../login.html" exits, and any other page goes back.
                    if (TextUtils.equals(loginPage, "autoLogin")) {
                        if (curIllegalUrl.contains("/error.html")
                                || curIllegalUrl.contains("/login.html")
                                || curIllegalUrl.contains("/sms_login.html")) {
                            webView.loadUrl(currentUrl);
                        } else if (curIllegalUrl.contains("/auto_login.html")) {
                            authManager.exitWithCode(-7002);
                        } else {
                            webView.goBack();
                        }
                    } else if (TextUtils.equals(loginPage, "smsLogin") || TextUtils.equals(loginPage, "accountLogin")) {
                        if (curIllegalUrl.contains("/error.html") || curIllegalUrl.contains("/auto_login.html")) {
                            webView.loadUrl(currentUrl);
                        } else if (curIllegalUrl.contains("/sms_login.html") || curIllegalUrl.contains("/login.html")) {
                            authManager.exitWithCode(-7002);
                        } else {
                            webView.goBack();
                        }
                    } else if (TextUtils.equals(loginPage, "auto_login_touchId")) {
                        if (curIllegalUrl.contains("/error.html")
                                || curIllegalUrl.contains("/login.html")
                                || curIllegalUrl.contains("/sms_login.html")) {
                            webView.loadUrl(currentUrl);
                        } else if (curIllegalUrl.contains("/auto_login_touchId.html")) {
                            authManager.exitWithCode(-7002);
                        } else {
                            webView.goBack();
                        }
                    }
                }
            }
        }  else {
            authManager.exitWithCode(-7002);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the status service and tears down the views before unregistering anything; the SDK
        // callback is cleared so nothing is reported to it after the activity ends.
        Intent stopService = new Intent(this, AppStatusService.class);
        stopService(stopService);
        releaseViews();
        SdkConfig.setCallback((SdkConfig.AuthCallback) null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Unregistering is limited to Lollipop and later, the same condition under which
            // registerReceivers creates the helper.
            if (webViewHelper != null) {
                try {
                    webViewHelper.unregister();
                    webViewHelper = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Each unregister has its own try block, so one failure does not skip the rest.
        if (networkReceiver != null) {
            try {
                unregisterReceiver(networkReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (context != null && mobileReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(mobileReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        contView = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Intent startService = new Intent(this, AppStatusService.class);
        startService(startService);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent stopService = new Intent(this, AppStatusService.class);
        stopService(stopService);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        loginHelper.onUserLeave();
    }

    /**
     * Request code 10000 goes to receiveData and 10001 to receiveFileChooserResults; a cancelled
     * result or missing intent still delivers null, so the chrome client gets an answer. Other
     * codes are ignored.
     */
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10000) {
            Uri result = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }
            rootLayout.getAuthWebChromeClient().receiveData(result);
        } else if (requestCode == 10001) {
            Uri result = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }
            rootLayout.getAuthWebChromeClient().receiveFileChooserResults(result);
        }
    }

    /**
     * The root layout is initialised before its web view is read; grayscale is applied after the
     * content is set, since it works on the window's decor view.
     */
    private void setupWebView() {
        rootLayout.init(authManager, contView, loginHelper, callback);
        webView = rootLayout.getAuthWebView();
        StatusBarUtils.setStatusBarWhiteIfNeeded(this);
        applyGrayscale();
    }

    private void registerReceivers() {
        // On Lollipop and later AuthWebHelper is registered with the web view; any Throwable,
        // including linkage errors, sets initSuccess to false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (context != null && webView != null) {
                try {
                    webViewHelper = new AuthWebHelper();
                    webViewHelper.register(context, this, webView);
                } catch (Throwable e) {
                    initSuccess = false;
                    e.printStackTrace();
                }
            }
        }
        // contView is read from the layout only here, after initialisation.
        contView = rootLayout.getContView();
        // Fall back to the connectivity broadcast on older systems or when the helper could not be set up
        if ((context != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && webView != null) || !initSuccess) {
            if (networkReceiver == null) {
                try {
                    networkReceiver = new NetWorkStateReceiver(webView, this);
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    registerReceiver(networkReceiver, intentFilter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    unregisterReceiver(networkReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    networkReceiver = new NetWorkStateReceiver(webView, this);
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    registerReceiver(networkReceiver, intentFilter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The mobile receiver is registered through LocalBroadcastManager, so only broadcasts sent
        // within this app process reach it; onDestroy unregisters it the same way.
        if (context != null) {
            try {
                mobileReceiver = new CanGetmobileReceiver(webView, this);
                IntentFilter filter = new IntentFilter("com_cangetmobile_receiver_action");
                LocalBroadcastManager.getInstance(context).registerReceiver(mobileReceiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Detaches the layout's children, then hides, empties and destroys the web view so it releases
     * its resources.
     */
    private void releaseViews() {
        if (rootLayout != null) {
            rootLayout.removeAllViews();
        }
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.destroy();
        }


    }

    /**
     * Static and holding the activity through a WeakReference, so pending messages do not keep a
     * finished activity reachable. Message 1 asks the controller for the reload URL, records it as
     * the current URL and loads it; other message codes are ignored.
     */
    public static class AuthHandler extends Handler {
        private WeakReference<AuthActivity> activityRef;

        public AuthHandler(AuthActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                String url = activityRef.get().authManager.getReloadUrl();
                activityRef.get().authManager.setCurrentUrl(url);
                activityRef.get().webView.loadUrl(url);
            }
        }
    }


}
