/*
 * Shows a web page inside the app and lets the page call back into it. The opening methods pack
 * url, title and type into an intent. initView reads them, sets up the title bar and the web view
 * with its bridge handlers. initData then loads the url or, when there is none, fetches an H5
 * record by its dataLink and loads its realUrl. Back presses, the title bar's back and the page's
 * go_back handler all go through goBack. onResume and onPause swap the cast stop listener, so only
 * the screen in front reacts to it.
 */
package cn.syterix.bobotv.ui.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.callback.ActionCallback;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.manager.DeviceSearchDialog;
import cn.syterix.bobotv.manager.PayManager;
import cn.syterix.bobotv.model.video.H5;
import cn.syterix.bobotv.model.video.H5WeixinShare;
import cn.syterix.bobotv.ui.activity.base.BaseActivity;
import cn.syterix.bobotv.ui.view.DLNABallView;
import cn.syterix.bobotv.ui.widget.LTitleBar;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.StringUtils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;

import pl.droidsonroids.gif.GifImageView;

/**
 * The app's web page screen: a title bar, the page in a BridgeWebView (the page reaches the app
 * through the JS bridge) with a loading view, a menu (share, open in the browser, refresh) and the
 * cast ball. Opened with a url and title; a "link" item opened as content (extras "type" and
 * "dataLink", no url) first asks for its H5 object and loads its realUrl.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * These views are used directly in initView, the web callbacks and the lifecycle methods, with
     * no null checks.
     */
    LTitleBar titleBar;
    View tvLeft;
    BridgeWebView webview;
    GifImageView progressBar;
    View shadowView;
    View menuView;
    DLNABallView dlnaBallView;

    /**
     * url starts as the intent's extra and is replaced by the H5 realUrl when the page comes from
     * a dataLink; share and open-in-browser fall back to it when the web view reports no url.
     */
    private String url;
    private String title;
    private String type;
    /**
     * What the page asked to share (showWeiXinShare); the menu's share uses it when present.
     */
    private H5WeixinShare shareInfo;

    /**
     * Stands in for this screen's stop listener while the screen is not in front.
     */
    private static final ActionCallback IDLE_STOP_LISTENER = new ActionCallback() {
        @Override
        public void onFinish() {
        }
    };

    /**
     * Passes an empty type, so share sheets from this page get "" as their type.
     */
    public static void openUrlWithTitle(Context context, String url, String title) {
        openUrlWithType(context, url, title, "");
    }

    /**
     * The type goes with the page into its share sheet.
     */
    public static void openUrlWithType(Context context, String url, String title, String type) {
        Intent intent = pageIntent(context, url, title, type);
        // Callers may pass the application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openUrl(Activity activity, String url) {
        openUrlWithTitle(activity, url, "");
    }

    /**
     * The page's screen finishes with RESULT_OK when the user leaves it (or a payment succeeds).
     */
    public static void openUrlForResult(Activity activity, String url, String title, int requestCode) {
        // Takes an Activity so the result can come back to it; the type is always empty here.
        activity.startActivityForResult(pageIntent(activity, url, title, ""), requestCode);
    }

    private static Intent pageIntent(Context context, String url, String title, String type) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        type = intent.getStringExtra("type");
        // A null title means the intent had no "title" extra; then "video_title" is used, or ""
        // when that is empty or missing, so title is never null afterwards.
        if (title == null) {
            title = StringUtils.isEmpty(intent.getStringExtra("video_title")) ? "" : intent.getStringExtra("video_title");
        }
        // type likewise becomes "" so share never hands on null.
        if (type == null) {
            type = "";
        }
        ShareDialogUtils.initTitleBarWithIcon(titleBar, title, this);
        titleBar.setLeftClickListener(v -> goBack());
        titleBar.addAction(new LTitleBar.TextAction(getString(R.string.web_more)) {
            @Override
            public void onActionClick(View v) {
                // The action toggles the menu: a visible menu is hidden, any other state shows it.
                showMenu(menuView.getVisibility() != View.VISIBLE);
            }
        });
        tvLeft.setOnClickListener(v -> close());
        initWebView();
    }

    @Override
    protected void initData() {
        // A non-empty url wins; dataLink is read only when url is null or empty.
        if (!StringUtils.isEmpty(url)) {
            webview.loadUrl(url);
            return;
        }
        // A "link" content item: its dataLink answers the H5 object of the page.
        String dataLink = getIntent().getStringExtra("dataLink");
        if (StringUtils.isEmpty(dataLink)) {
            return;
        }
        BoboApiManager.getInstance().getH5(dataLink, new ResultCallback<H5>() {
            @Override
            public void onSuccess(H5 h5) {
                // Both checks must pass; a successful response without realUrl still counts as a
                // failure and leaves the page blank.
                if (h5.isSuccess() && !StringUtils.isEmpty(h5.realUrl)) {
                    // Storing realUrl keeps share and open-in-browser pointing at the page that
                    // was actually loaded.
                    url = h5.realUrl;
                    webview.loadUrl(url);
                } else {
                    showToast(getString(R.string.tip_load_failed));
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.error(tag, code + " " + msg);
                showToast(getString(R.string.tip_load_failed));
            }
        });
    }

    private void initWebView() {
        // setMixedContentMode exists only from API 21 on; older versions keep their own
        // mixed-content behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webview.getSettings().setDomStorageEnabled(true);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Example: at 40 the loading view shows, and at 100 it hides; onPageFinished and
                // the page's initFinished handler hide it as well.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A page opened without a title shows its own.
                if (StringUtils.isEmpty(title) && !StringUtils.isEmpty(pageTitle)) {
                    titleBar.setTitle(pageTitle);
                }
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                progressBar.setVisibility(View.GONE);
                // "Close" leaves the screen at once once the page has a history to go back in.
                tvLeft.setVisibility(webview.canGoBack() ? View.VISIBLE : View.GONE);
            }
        });
        ShareDialogUtils.registerPageHandlers(webview, this);
        webview.registerHandler("showWeiXinShare", (data, function) -> {
            // The parsed request stays in shareInfo, so after one showWeiXinShare call the menu's
            // share sends the page's link, title, description and image instead of the page
            // itself.
            shareInfo = new Gson().fromJson(data, H5WeixinShare.class);
            if (shareInfo.miniPragram) {
                ShareDialogUtils.getInstance().launchWeixinMiniProgram(this, shareInfo);
            } else {
                share();
            }
        });
        // Each pay call builds a fresh PayObject from the page's data and reports to a new
        // PayResultListener for this screen.
        webview.registerHandler("pay", (data, function) ->
                PayManager.getInstance().pay(this, PayManager.getInstance().new PayObject(data), new PayResultListener(this)));
        webview.registerHandler("go_back", (data, function) -> goBack());
        webview.registerHandler("initFinished", (data, function) -> progressBar.setVisibility(View.GONE));
    }

    /**
     * The menu is closed before acting on the tapped item; ids other than the three items only
     * close it.
     */
    public void onClick(View view) {
        showMenu(false);
        switch (view.getId()) {
            case R.id.tv_share:
                share();
                break;
            case R.id.tv_open_brw:
                // The web view's current url follows navigation inside the page; the opening url
                // is the fallback, and nothing opens when both are empty.
                String current = StringUtils.isEmpty(webview.getUrl()) ? url : webview.getUrl();
                if (!StringUtils.isEmpty(current)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(current)));
                }
                break;
            case R.id.tv_refresh:
                webview.reload();
                break;
            default:
                break;
        }
    }

    private void showMenu(boolean show) {
        menuView.setVisibility(show ? View.VISIBLE : View.GONE);
        shadowView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shares what the page asked to share, or else the page itself under its title.
     */
    private void share() {
        if (shareInfo != null) {
            ShareDialogUtils.getInstance().showShareDialog(this, false, false, shareInfo.link, shareInfo.code,
                    shareInfo.title, shareInfo.desc, shareInfo.imgurl, shareInfo.link, type, false);
        } else {
            // Without a page request, the title serves as both share title and description, and no
            // image is sent.
            String current = StringUtils.isEmpty(webview.getUrl()) ? url : webview.getUrl();
            ShareDialogUtils.getInstance().showShareDialog(this, false, false, current, "",
                    title, title, "", current, type, false);
        }
    }

    private void goBack() {
        // Order matters: an open menu absorbs the first back press. After that, the page history
        // goes back one step per press, and only an empty history closes the screen.
        if (menuView.getVisibility() == View.VISIBLE) {
            showMenu(false);
        } else if (webview.canGoBack()) {
            webview.goBack();
        } else {
            close();
        }
    }

    private void close() {
        // RESULT_OK is set before finish so callers of openUrlForResult receive it, whether the
        // user left by back or by the close view.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so the platform never finishes the screen on its own; other keys
        // keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The cast ball shows the playing state each time the screen comes to the front, and the
        // listener set next hides it when casting stops.
        dlnaBallView.setVisibility(DeviceSearchDialog.getInstance().playing ? View.VISIBLE : View.GONE);
        DeviceSearchDialog.getInstance().setStopListener(new ActionCallback() {
            @Override
            public void onFinish() {
                dlnaBallView.setVisibility(View.GONE);
            }
        });
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Swapping in the no-op listener drops the one that touches this screen's ball view, so a
        // stop while the screen is away changes nothing here.
        DeviceSearchDialog.getInstance().setStopListener(IDLE_STOP_LISTENER);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super, which then dismisses the dialog and unbinds.
        webview.destroy();
        super.onDestroy();
    }
}
