/*
 * Shows a resized, floating login page in a web view. onCreate builds an AuthRootLayout and sizes
 * the window from the screen orientation. The layout then creates the web view, the controller's
 * login URL is loaded, and a web helper and a local broadcast receiver are registered, both
 * holding that web view. The window size is recomputed on rotation and when the keyboard shows or
 * hides, and each new size is passed to the controller. Back presses reload the start page, step
 * back in history or exit with -7002, depending on channel settings and on the login type read
 * from the start URL. A status service is started on pause and stopped on resume and on destroy.
 */
package cn.com.chinatelecom.account.lib.mini.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.com.chinatelecom.account.AuthRootLayout;
import cn.com.chinatelecom.account.AuthWebView;
import cn.com.chinatelecom.account.R;
import cn.com.chinatelecom.account.SdkConfig;
import cn.com.chinatelecom.account.lib.app.utils.DeviceInfoUtil;
import cn.com.chinatelecom.account.lib.base.manager.AuthController;
import cn.com.chinatelecom.account.lib.base.manager.AuthWebHelper;
import cn.com.chinatelecom.account.lib.base.manager.CanGetmobileReceiver;
import cn.com.chinatelecom.account.lib.base.utils.KeyboardStateHelper;
import cn.com.chinatelecom.account.lib.service.AppStatusService;

public class MiniAuthActivity extends Activity {

    private AuthRootLayout authView = null;
    private Context context;
    public String contentView;

    private AuthController controller;
    private AuthWebView webView = null;

    private CanGetmobileReceiver receiver;
    private String currentUrl;
    /**
     * Reference height in dp used by clampHeightRatio; when the screen-point height matches the
     * display metrics height, the portrait window stays at least about this many dp tall.
     */
    private double referenceDpHeight = 335;
    private AuthWebHelper authHelper = null;

    // 布局窗口大小比例
    private static double landscapeWidthRatio = 0.45;
    /**
     * Fractions of the screen used for the window: landscape is 45% wide and 85% tall, portrait is
     * 80% wide and 48% tall, and clampHeightRatio may raise the portrait height.
     */
    private static double landscapeHeightRatio = 0.85;
    private static double portraitWidthRatio = 0.8;
    private static double portraitHeightRatio = 0.48;

    /**
     * Starts as autoLogin; loadInitialUrl changes it only when the login URL names one of three
     * pages, and onBackPressed branches on it.
     */
    private String loginType = "autoLogin";
    /**
     * One Point reused by every resize and passed to controller.setLayoutSize after each one.
     */
    Point layoutSize;

    @SuppressLint("NewApi")
    private void setupReceivers() {

        // The helper is created only on API 21+ when the web view exists; a failure is printed and
        // the helper may stay null, which onDestroy checks before unregistering.
        if (Build.VERSION.SDK_INT >= 21 && context != null && webView != null) {
            try {
                authHelper = new AuthWebHelper();
                authHelper.register(context, this, webView);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Read after initWebView, so it reflects the layout's state after init; onDestroy sets it
        // back to null.
        contentView = authView.getContView();

        if (context != null) {
            try {
                receiver = new CanGetmobileReceiver(webView,this);
                // Listens on the app-local broadcast bus only, for this one action string;
                // onDestroy unregisters the receiver.
                final IntentFilter filter = new IntentFilter("com_cangetmobile_receiver_action");
                LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //初始化加载登录地址
    private void loadInitialUrl() {
        // The login URL is kept both here and on the controller, and onBackPressed matches page
        // URLs against it and reloads it.
        final String contextUrl = controller.getLoginUrl();
        currentUrl = contextUrl;
        controller.setCurrentUrl(currentUrl);

        if (!TextUtils.isEmpty(currentUrl)) {
            // Example: a URL containing /sms_login.html gives smsLogin, while a URL matching none
            // of the three keeps the earlier value, autoLogin by default.
            if(currentUrl.contains("/auto_login.html"))
                loginType = "autoLogin";
            else if(currentUrl.contains("/sms_login.html"))
                loginType = "smsLogin";
            else if(currentUrl.contains("/login.html"))
                loginType = "accountLogin";
        }
        webView.loadUrl(contextUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Only request codes 10000 and 10001 are acted on; any exception while delivering the
            // result is printed and swallowed.
            handleFileChooserResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onBackPressed() {
        // With no web view or no back history, the press hands exit code -7002 to the controller.
        if (webView == null || !webView.canGoBack()) {
            controller.exitWithCode(-7002);
            return;
        }

        String webViewUrl = webView.getUrl();
        // A null current page URL makes the press do nothing.
        if (webViewUrl != null) {
            // Channel rules apply only for a non-empty channel other than "mm" that also has a
            // non-empty channel key; otherwise the loginType rules below decide.
            if (!TextUtils.isEmpty(SdkConfig.getChannel()) && !SdkConfig.getChannel().equals("mm") && !TextUtils.isEmpty(SdkConfig.getChannelKey())) {
                if (webViewUrl.contains("/mini_error.html")) {
                    webView.loadUrl(currentUrl);
                } else if (webViewUrl.contains(currentUrl) || webViewUrl.contains("/mini_auto_login.html")) {
                    controller.exitWithCode(-7002);
                } else {
                    webView.goBack();
                }
            }else{
                // Example: with autoLogin, a press on /mini_sms_login.html reloads the start URL
                // instead of going back, and a press on /mini_auto_login.html exits.
                if(TextUtils.equals(loginType,"autoLogin")){
                    if (webViewUrl.contains("/mini_error.html") ||webViewUrl.contains("/mini_login.html") || webViewUrl.contains("/mini_sms_login.html")) {
                        webView.loadUrl(currentUrl);
                    } else if (webViewUrl.contains("/mini_auto_login.html")) {
                        controller.exitWithCode(-7002);
                    } else {
                        webView.goBack();
                    }
                }else if(TextUtils.equals(loginType,"smsLogin") || TextUtils.equals(loginType,"accountLogin")){
                    if (webViewUrl.contains("/mini_error.html") || webViewUrl.contains("/mini_auto_login.html")) {
                        webView.loadUrl(currentUrl);
                    } else if (webViewUrl.contains("/mini_sms_login.html") || webViewUrl.contains("/mini_login.html")) {
                        controller.exitWithCode(-7002);
                    } else {
                        webView.goBack();
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Resizes for the new orientation before the framework handles the change; an orientation
        // that is neither landscape nor portrait keeps the current size but still reports it to
        // the controller.
        resizeWindow(newConfig.orientation);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        controller = new AuthController(this);
        authView = new AuthRootLayout(this);

        setContentView(authView);

        layoutSize = new Point();
        // Defaults to 1, which equals Configuration.ORIENTATION_PORTRAIT, in case reading the
        // configuration throws.
        int currentScreenOrientation = 1;
        try {
            currentScreenOrientation = getResources()
                    .getConfiguration().orientation;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The order matters: initWebView fills webView, which loadInitialUrl dereferences and
        // setupReceivers hands to the helper and the receiver.
        resizeWindow(currentScreenOrientation);
        initWebView();
        loadInitialUrl();
        setupReceivers();
        // Both keyboard callbacks pass portrait: a shown keyboard makes the window 1.6 times as
        // tall, and a hidden one restores the normal portrait size.
        KeyboardStateHelper.register(this, new KeyboardStateHelper.KeyboardStateListener() {

            @Override
            public void onKeyboardShown(int height) {
                resizeWindowTall(Configuration.ORIENTATION_PORTRAIT);
            }

            @Override
            public void onKeyboardHidden(int height) {
                resizeWindow(Configuration.ORIENTATION_PORTRAIT);
            }
        });
        getWindow().getDecorView().setBackgroundResource(R.drawable.ct_account_miniauth_bg_shape);
    }

    @Override
    protected void onDestroy() {
        // Stops the status service started in onPause, then clears the auth params and callback
        // held in SdkConfig.
        stopService(new Intent(this, AppStatusService.class));
        releaseWebView();
        SdkConfig.setAuthParams((SdkConfig.AuthParams) null);
        SdkConfig.setCallback((SdkConfig.AuthCallback) null);

        if (Build.VERSION.SDK_INT >= 21 && authHelper != null) {
            try {
                authHelper.unregister();
                authHelper = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            if (context != null && receiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        contentView = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        startService(new Intent(this, AppStatusService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        stopService(new Intent(this, AppStatusService.class));
    }

    private void resizeWindow(int screenOrientation) {

        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        Point screenPoint = DeviceInfoUtil.getScreenPoint(this);
        // Example in portrait on a 1080x1920 screen with the ratio unraised: height
        // (int)(1920*0.48) = 921 and width (int)(1080*0.8) = 864.
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.height = (int) (screenPoint.y * landscapeHeightRatio);
            params.width = (int) (screenPoint.x * landscapeWidthRatio);
        } else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            params.height = (int) (screenPoint.y * clampHeightRatio(portraitHeightRatio));
            params.width = (int) (screenPoint.x * portraitWidthRatio);
        }
        if (layoutSize == null) {
            layoutSize = new Point();
        }
        layoutSize.y = params.height;
        layoutSize.x = params.width;
        controller.setLayoutSize(layoutSize);
        window.setAttributes(params);
    }

    private void initWebView() {
        authView.init(controller, contentView);
        webView = authView.getAuthWebView();
    }

    /**
     * Used while the keyboard is shown; works like resizeWindow except that the portrait height is
     * multiplied by 1.6.
     */
    private void resizeWindowTall(int screenOrientation) {

        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        Point screenPoint = DeviceInfoUtil.getScreenPoint(this);
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.height = (int) (screenPoint.y * landscapeHeightRatio);
            params.width = (int) (screenPoint.x * landscapeWidthRatio);
        } else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // Example: 1920 * 0.48 * 1.6 = 1474.56, truncated to 1474 px; if the clamped ratio is
            // above 0.625, the result is taller than the screen.
            params.height = (int) (screenPoint.y * clampHeightRatio(portraitHeightRatio)*1.6);
            params.width = (int) (screenPoint.x * portraitWidthRatio);
        }
        if (layoutSize == null) {
            layoutSize = new Point();
        }
        layoutSize.y = params.height;
        layoutSize.x = params.width;
        controller.setLayoutSize(layoutSize);
        window.setAttributes(params);
    }

    /**
     * 屏幕dp高度较小时，按参考dp高度提高高度比例
     *
     * @param heightRatio
     */
    private double clampHeightRatio(double heightRatio) {
        double newHeightRatio = heightRatio;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Screen height in dp, truncated. Example: 1280 px at density 2.0 gives 640 dp, and
            // 335/640 ≈ 0.523 is above 0.48, so 0.523 is returned; at 1000 dp the quotient is
            // 0.335, so 0.48 comes back unchanged.
            int highDp = (int) (metrics.heightPixels / metrics.density);
            double canstantHeihgt = heightRatio;
            // A zero dp height skips the division, and an exception skips the rest; both return
            // the input ratio.
            if (highDp != 0)
                canstantHeihgt = referenceDpHeight / highDp;
            if (canstantHeihgt - heightRatio > 0)
                newHeightRatio = canstantHeihgt;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newHeightRatio;
    }


    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {

        // Only a RESULT_OK result with data passes its Uri; a cancelled result or missing data
        // passes null to the chrome client.
        if (requestCode == 10000) {
            authView.getAuthWebChromeClient().receiveData(data != null && resultCode == RESULT_OK ? data.getData() : null);
        } else if (requestCode == 10001) {
            authView.getAuthWebChromeClient().receiveFileChooserResults(data != null && resultCode == RESULT_OK ? data.getData() : null);
        }
    }

    private void releaseWebView() {

        if (authView != null) {
            // Child views are detached from the root before the web view is hidden and destroyed.
            authView.removeAllViews();
        }

        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
