/*
 * Shows the user's IPTV account page, made of a native header filled from a member-info request
 * and a bridged web page that calls back into the app through named handlers. initView sets the
 * title, opens the account-switch view on tap, loads the web page and requests member info. Each
 * handler maps a web call to a native action such as login, playback, sharing, scanning or going
 * back. onResume and onPause swap the device dialog's stop listener, so the floating ball reacts
 * only while this screen is in front.
 */
package cn.syterix.bobotv.ui.activity.iptv;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.callback.ActionCallback;
import cn.syterix.bobotv.manager.DeviceSearchDialog;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.model.cache.DataEngine;
import cn.syterix.bobotv.model.iptv.model.BindEntry;
import cn.syterix.bobotv.model.iptv.resp.MemberInfo;
import cn.syterix.bobotv.model.video.H5WeixinShare;
import cn.syterix.bobotv.ui.activity.base.BaseActivity;
import cn.syterix.bobotv.ui.activity.main.LoginActivity;
import cn.syterix.bobotv.ui.activity.video.WebVideoActivity;
import cn.syterix.bobotv.ui.view.AirPlayExchangeView;
import cn.syterix.bobotv.ui.view.DLNABallView;
import cn.syterix.bobotv.ui.widget.LTitleBar;
import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.TimerUtils;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.UserUtils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Method;

/**
 * IPTV 个人中心
 */
public class IPTVCenterActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    LTitleBar titleBar;
    @BindView(R.id.iv_user_avatar)
    CircleImageView circleImageView;
    @BindView(R.id.text_exchange_account)
    TextView tvExchangeAccount;
    @BindView(R.id.text_iptv_stbNo)
    TextView tvIptvStbNo;
    @BindView(R.id.text_money)
    TextView tvMoney;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.tv_vip)
    TextView tvVip;
    @BindView(R.id.exchange_view)
    AirPlayExchangeView exchangeView;
    @BindView(R.id.webView)
    BridgeWebView webview;
    @BindView(R.id.progressBar)
    View progressBar;
    @BindView(R.id.dlna_ball)
    DLNABallView dlnaBallView;

    /**
     * Last share payload parsed from the web page. Each showWeiXinShare call replaces it.
     */
    private H5WeixinShare shareInfo;

    /**
     * Shared listener that does nothing, set in onPause so that a playback stop while paused does
     * not touch this activity's views.
     */
    private static final ActionCallback EMPTY_STOP_LISTENER = new ActionCallback() {
        @Override
        public void onFinish() {
        }
    };

    public static void start(Context c) {
        Intent i = new Intent();
        i.setClass(c, IPTVCenterActivity.class);
        c.startActivity(i);
    }

    @Override
    protected void initView() {
        ShareDialogUtils.initTitleBar(titleBar, "我的IPTV", this);

        // Each tap shows the exchange view, queries the bound list again and sets a callback that
        // hides the view.
        tvExchangeAccount.setOnClickListener(v -> {
            exchangeView.setVisibility(View.VISIBLE);
            exchangeView.queryBindList();
            exchangeView.setCallback(() -> exchangeView.setVisibility(View.GONE));
        });

        initWebView(Constants.IPTV_CENTER_URL);
        loadMemberInfo();
    }

    /**
     * Swaps the progress bar for the web page. It is reached when progress hits 100 or when the
     * page calls initFinished; running it twice only sets the same visibilities again.
     */
    private void showWebView() {
        progressBar.setVisibility(View.GONE);
        webview.setVisibility(View.VISIBLE);
    }

    public void initWebView(String url) {
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    showWebView();
                }
            }
        });

        // Mixed content mode is an API 21 setting, so it is applied only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // setWebContentsDebuggingEnabled is looked up by reflection and turned on only
                // when the app's debuggable flag is set. Any exception is swallowed, and debugging
                // then stays at its default.
                Class<?> clazz = Class.forName("android.webkit.WebView");
                Method method = clazz.getMethod("setWebContentsDebuggingEnabled", Boolean.TYPE);
                if (method != null) {
                    method.setAccessible(true);
                    method.invoke(null, (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
                }
            } catch (Exception e) {
            }
        }

        // Calls from the page that match no registered handler name go to the default handler.
        webview.setDefaultHandler(new DefaultHandler());

        // A logged-in user's info is injected back into the web callback. Otherwise the login
        // screen opens and the callback gets no answer here.
        webview.registerHandler("login", (data, function) -> {
            if (UserUtils.isLoggedIn()) {
                ShareDialogUtils.injectUserInfo(function);
            } else {
                LoginActivity.launch(this);
            }
        });

        // Injects user info without checking login, unlike the login handler.
        webview.registerHandler("getUserInfo", (data, function) -> ShareDialogUtils.injectUserInfo(function));

        //视频播放
        webview.registerHandler("videoplay", ((data, function) -> {
            ShareDialogUtils.openH5Jump(this, data, "");
        }));

        //回放视频
        webview.registerHandler("playback", ((data, function) -> {
            ShareDialogUtils.openItemFromH5(this, data);
        }));

        //扫一扫
        webview.registerHandler("scan", (data, function) -> ShareDialogUtils.checkBindAndCapture(this));

        //页面分享
        webview.registerHandler("showWeiXinShare", (data, function) -> {
            // The raw data is parsed into H5WeixinShare, and its title, description, image and
            // link feed the share dialog.
            Gson gson = new Gson();
            shareInfo = gson.fromJson(data, H5WeixinShare.class);
            ShareDialogUtils.getInstance().shareContent(this, false, shareInfo.title, shareInfo.desc, shareInfo.imgurl, shareInfo.link);
        });

        webview.registerHandler("openVideoView", (data, function) -> {
            Intent i = new Intent();
            // The raw bridge data string is passed on unchanged as the dataLink extra.
            i.putExtra("dataLink", data);
            i.setClass(this, WebVideoActivity.class);
            startActivity(i);
        });

        // vod中jump_list
        webview.registerHandler("video_tp", (data, function) -> {
            ShareDialogUtils.openVodFromH5(this, data, "jump_list");
        });

        //返回按钮
        webview.registerHandler("go_back", (data, function) -> onBackPressed());

        webview.registerHandler("initFinished", (data, function) -> showWebView());

        //统计
        webview.registerHandler("getUserInfoStatistics", (data, function) -> TimerUtils.delay(0L, new UserInfoCallback(this, function)));

        // The page loads only after all handlers are registered, so calls it makes while starting
        // up can find them.
        webview.loadUrl(url);

    }

    @Override
    protected void onResume() {
        // The ball is visible only during playback. The listener hides it if playback stops while
        // this screen is in front.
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
        DeviceSearchDialog.getInstance().setStopListener(EMPTY_STOP_LISTENER);
        super.onPause();
    }

    /**
     * 获取账户信息
     */
    private void loadMemberInfo() {
        // Needs an active bound box. Without one, a toast is shown, no request is made and the
        // header stays empty.
        String user_id = UserUtils.getUserId();
        BindEntry bindEntry = DataEngine.getInstance().getBindEntry().getActiveStb();
        if (bindEntry == null) {
            showToast("未绑定任何盒子");
            return;
        }
        String stb_no = bindEntry.getStbNo();
        BoboApiManager.getInstance().getMemberInfo(user_id, stb_no, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                MemberInfo result = (MemberInfo) o;
                // Only a non-null, successful response that carries member_info updates the
                // header. Failures leave it untouched.
                if (result != null && result.isSuccess() && result.member_info != null) {
                    tvIptvStbNo.setText("IPTV账号：" + result.member_info.user_id);
                    tvMoney.setText("TV豆：" + result.member_info.balance + " 个");
                    // Level 2 and level 1 each show an icon in place of the text, and any other
                    // number shows the text instead. For example, level 0 hides ivVip and shows
                    // tvVip.
                    int level = Integer.valueOf(result.member_info.level).intValue();
                    if (level == 2) { //黄金vip
                        tvVip.setVisibility(View.GONE);
                        ivVip.setVisibility(View.VISIBLE);
                        ivVip.setImageResource(R.mipmap.icon_iptv_gold);
                    } else if (level == 1) {  //白银vip
                        tvVip.setVisibility(View.GONE);
                        ivVip.setVisibility(View.VISIBLE);
                        ivVip.setImageResource(R.mipmap.icon_iptv_silver);
                    } else {//免费会员
                        tvVip.setVisibility(View.VISIBLE);
                        ivVip.setVisibility(View.GONE);
                    }

                    String imgHeader = result.member_info.thumb_img;

                    // The avatar is fetched only when a thumbnail URL is present. The placeholder
                    // shows while it loads, and noFade skips the fade-in.
                    if (!StringUtils.isEmpty(imgHeader)) {
                        Picasso.with(IPTVCenterActivity.this).load(imgHeader).placeholder(
                                R.mipmap.icon_default_header).noFade().into(circleImageView);
                    }

                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

    }


    @Override
    protected void initData() {

    }

    @Override
    protected void onRetry2() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_iptv_center;
    }

}
