/*
 * Loads the page in the dataLink extra in a WebView with JavaScript enabled, keeping link
 * navigation inside the view. When the page asks for fullscreen video, showCustomView places the
 * supplied view in a black, touch-consuming container on the window's decor view and sets the
 * fullscreen flag. hideCustomView reverses this. The back key first closes that view, then steps
 * back through web history, and otherwise finishes. customView being non-null is the shared marker
 * that fullscreen video is showing.
 */
package cn.syterix.bobotv.ui.activity.video;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.rokid.RokidInfo;
import cn.syterix.bobotv.ui.activity.base.BaseActivity;
import cn.syterix.bobotv.ui.widget.LTitleBar;
import cn.syterix.bobotv.utils.ShareDialogUtils;

public class WebVideoActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    LTitleBar titleBar;

    @BindView(R.id.webView)
    WebView webView;

    /**
     * customView, customViewContainer and customViewCallback are filled together in
     * showCustomView. hideCustomView nulls the first two.
     */
    private View customView;
    private FrameLayout customViewContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private String videoTitle = "";
    private String videoUrl = "";

    public WebVideoActivity() {
        new RokidInfo();
    }

    /**
     * Returning true from onTouchEvent consumes every touch that reaches the container, so touches
     * do not pass through to the page underneath. The black background covers the page behind the
     * video.
     */
    static class FullscreenContainer extends FrameLayout {
        public FullscreenContainer(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Eat touch events
            return true;
        }
    }

    /**
     * One shared params instance sizes both the video view inside the container and the container
     * inside the decor view.
     */
    protected static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    @Override
    protected void initData() {

    }

    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        // Per setFullscreen's rule, true clears the fullscreen flag and restores the normal
        // window.
        setFullscreen(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(customViewContainer);
        customViewContainer = null;
        customView = null;
        // The WebView is told the view was dismissed only after local references are dropped.
        customViewCallback.onCustomViewHidden();
        //  Show the content view.
        webView.setVisibility(View.VISIBLE);
    }

    // true clears the fullscreen flag, false sets it
    private void setFullscreen(boolean enabled) {
        // setFlags changes only the bits in the mask, so only FLAG_FULLSCREEN is touched, and
        // other window flags are kept.
        int flags = enabled ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initView() {
        // Without extras, the title and URL stay empty strings.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            videoTitle = bundle.getString("video_title");
            videoUrl = bundle.getString("dataLink");
            String jumpType = bundle.getString("jump_type");
            String videoType = bundle.getString("type");
            String jumpDay = bundle.getString("jump_day");
            RokidInfo rokidInfo = (RokidInfo)bundle.getSerializable("rokid");
            // The second argument is used only when the extra is absent.
            String operationBgColor =bundle.getString("bgcolor","#23A7EF");
            String operationBgImg = bundle.getString("bgimg");
            videoUrl.contains("top=false");
            videoUrl.contains("playvideo=true");

        }
        ShareDialogUtils.initTitleBar(titleBar, videoTitle ,this);
        initWebView();
    }

    public void initWebView(){
        WebChromeClient mWebChromeClient = new WebChromeClient();
        WebSettings webSettings = webView.getSettings();
        // Password saving and file access are off. JavaScript is on, and wide viewport plus
        // overview mode fit the page to the screen width.
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptEnabled(true);// 可用js
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes every load come from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebChromeClient(mWebChromeClient);
        WebViewClient mWebViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps clicked links inside this WebView
                // instead of handing them to another app.
                webView.loadUrl(url);
                return true;
            }
        };
        webView.setWebViewClient(mWebViewClient);

        // This chrome client is the one in effect, since it is set after the one above.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public View getVideoLoadingProgressView() {
                // An empty, full-size FrameLayout is shown while a video loads.
                FrameLayout frameLayout = new FrameLayout(WebVideoActivity.this);
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
        // The page is loaded after both clients are installed, so the first navigation already
        // goes through them.
        webView.loadUrl(videoUrl);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Acting on key-up means the press has finished before the custom view is closed or the
        // history moves.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            /*
                * If a custom view is currently displayed, remove it; otherwise go back
                * in the web history or finish. The event is consumed either way.
                */
            if (customView != null) {
                hideCustomView();
            } else if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The page is reloaded whenever the activity stops.
        webView.reload();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webvideoview;
    }

    @Override
    protected void onRetry2() {

    }

    /**
     * Display a full-screen custom view (e.g. video playback) requested by
     * the web chrome client.
     *
     * @param view     The custom {@link android.view.View} to be
     *                 displayed.
     * @param callback The callback to be triggered when the custom view is
     *                 dismissed.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one custom View can be shown at a time.
        if (customView != null) {
            // Hide the new custom view.
            callback.onCustomViewHidden();
            // Don't show multiple custom views.
            return;
        }
        // Add the custom view to the view hierarchy.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        // A new container is built for each fullscreen request and attached to the decor view
        // above the normal content.
        customViewContainer = new FullscreenContainer(this);
        customViewContainer.addView(view, FULL_SCREEN_PARAMS);
        decor.addView(customViewContainer, FULL_SCREEN_PARAMS);
        // Once customView is set, later requests are refused until hideCustomView clears it.
        customView = view;

        // Finally show the custom view container.
        setFullscreen(false);
        // Kept for hideCustomView, which calls it when the custom view is dismissed.
        customViewCallback = callback;
    }
}
