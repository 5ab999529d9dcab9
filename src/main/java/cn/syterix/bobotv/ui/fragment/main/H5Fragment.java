package cn.syterix.bobotv.ui.fragment.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import butterknife.BindView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.home.Items;
import cn.syterix.bobotv.model.video.H5;
import cn.syterix.bobotv.model.video.H5WeixinShare;
import cn.syterix.bobotv.ui.fragment.base.BaseFragment;
import cn.syterix.bobotv.ui.widget.LTitleBar;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.StringUtils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

/**
 * A web page inside the app's tabs: the Discover tab (with its own title bar, argument
 * "showTitle") and the "link" pages of the video tab. The item's dataLink answers an H5 object
 * whose realUrl is the page that is loaded; the page reaches the app through the JS bridge.
 */
public class H5Fragment extends BaseFragment {

    @BindView(R.id.title_bar)
    LTitleBar titleBar;
    @BindView(R.id.webView)
    BridgeWebView webview;

    /**
     * The installed apps as JSON, filled by H5InitRunnable off the main thread for the page's
     * "getAppList" call.
     */
    String appListResponse;
    final Handler handler = new Handler();
    /**
     * Answers the page's pending "getAppList" call with appListResponse, on the main thread.
     */
    final Runnable appInfoRunnable = () -> {
        if (this.appListFunction != null) {
            this.appListFunction.onCallBack(this.appListResponse);
        }
    };
    private CallBackFunction appListFunction;

    private Items item;
    private int serial = 0;
    private int position = 0;
    private boolean showTitle = false;
    /**
     * Set by loadData or by initData for the first page; the page is resolved and loaded once.
     */
    private boolean loadRequested = false;
    private boolean loaded = false;

    public static H5Fragment newInstance(int serial) {
        H5Fragment fragment = new H5Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("serial", serial);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setItems(Items item) {
        this.item = item;
    }

    public void setCurrentSerial(int position) {
        this.position = position;
    }

    public String getItemTitle() {
        return item.getItemTitle();
    }

    public String getItemIcon() {
        return item.getItemIcon();
    }

    /**
     * Called when the page is selected; a page whose view does not exist yet loads once it does.
     */
    public void loadData() {
        loadRequested = true;
        if (webview != null && !loaded) {
            loaded = true;
            showLoading();
            resolvePage();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_h5;
    }

    @Override
    protected void prepareViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            serial = bundle.getInt("serial");
            showTitle = bundle.getBoolean("showTitle", false);
        }
        titleBar.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        titleBar.setTitle(StringUtils.isEmpty(item.getItemTitle()) ? "" : item.getItemTitle());
        titleBar.setTitleColor(getResources().getColor(R.color.s10_white));
        initWebView();
    }

    @Override
    protected void initAdapter() {
    }

    @Override
    protected void initData() {
        if (position == serial || loadRequested) {
            loadData();
        }
    }

    @Override
    protected void reloadData() {
        showLoading();
        resolvePage();
    }

    /**
     * The dataLink names an H5 object; its realUrl is the page to show.
     */
    private void resolvePage() {
        if (!isNetworkAvailable()) {
            showError();
            return;
        }
        BoboApiManager.getInstance().getH5(item.getDataLink(), new ResultCallback<H5>() {
            @Override
            public void onSuccess(H5 h5) {
                if (h5.isSuccess() && !StringUtils.isEmpty(h5.realUrl)) {
                    webview.loadUrl(h5.realUrl);
                    showContent();
                } else {
                    showError();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.error(tag, code + " " + msg);
                showError();
            }
        });
    }

    private void initWebView() {
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The tab's own title stays when the item has one.
                if (showTitle && StringUtils.isEmpty(item.getItemTitle()) && !StringUtils.isEmpty(title)) {
                    titleBar.setTitle(title);
                }
            }
        });
        ShareDialogUtils.registerPageHandlers(webview, getActivity());
        webview.registerHandler("getAppList", (data, function) -> {
            appListFunction = function;
            new Thread(new H5InitRunnable(this)).start();
        });
        webview.registerHandler("showWeiXinShare", (data, function) -> {
            H5WeixinShare share = new Gson().fromJson(data, H5WeixinShare.class);
            if (share.miniPragram) {
                ShareDialogUtils.getInstance().launchWeixinMiniProgram(getActivity(), share);
            } else {
                ShareDialogUtils.getInstance().shareContent(getActivity(), false, share.title, share.desc, share.imgurl, share.link);
            }
        });
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(appInfoRunnable);
        super.onDestroy();
    }
}
