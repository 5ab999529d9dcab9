/*
 * Collects the app's shared UI helpers: title-bar setup, confirmation and message dialogs,
 * permission rationale gates, and routing from content-type strings to detail or cast screens. It
 * also holds JS-bridge handlers for web pages, plus collect/uncollect calls and sharing through
 * ShareSDK. Instance methods run on the static singleton, which ShareSDK calls back as its
 * PlatformActionListener; those callbacks post codes to shareResultHandler, which shows toasts.
 * Shared static state covers three things: the map of which rationales were shown this process,
 * the click-debounce timestamps, and the current banner dialog. Most dialogs dismiss themselves
 * and then call exactly one callback method.
 */
package cn.syterix.bobotv.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.application.LApplication;
import cn.syterix.bobotv.callback.CancelableCallback;
import cn.syterix.bobotv.callback.ConfirmCancelCallback;
import cn.syterix.bobotv.callback.MessageCallback;
import cn.syterix.bobotv.callback.ShowHideCallback;
import cn.syterix.bobotv.callback.StartStopCallback;
import cn.syterix.bobotv.callback.VoidCallback;
import cn.syterix.bobotv.manager.DeviceSearchDialog;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.cache.DataEngine;
import cn.syterix.bobotv.model.common.CommResponse;
import cn.syterix.bobotv.model.home.DialogMessage;
import cn.syterix.bobotv.model.iptv.model.BindEntry;
import cn.syterix.bobotv.model.iptv.resp.BaseResponse;
import cn.syterix.bobotv.model.order.SaveOrder;
import cn.syterix.bobotv.model.user.User;
import cn.syterix.bobotv.model.video.H5;
import cn.syterix.bobotv.model.video.H5Photo;
import cn.syterix.bobotv.model.video.H5UserInfo;
import cn.syterix.bobotv.model.video.H5WeixinShare;
import cn.syterix.bobotv.model.video.UpdateBean;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.model.video.VideoList;
import cn.syterix.bobotv.service.StatisticsManager;
import cn.syterix.bobotv.ui.activity.iptv.IPTVCMDActivity;
import cn.syterix.bobotv.ui.activity.iptv.IPTVLiveActivity;
import cn.syterix.bobotv.ui.activity.iptv.IPTVSearchActivity;
import cn.syterix.bobotv.ui.activity.main.LoginActivity;
import cn.syterix.bobotv.ui.activity.main.SearchActivity;
import cn.syterix.bobotv.ui.activity.main.WebViewActivity;
import cn.syterix.bobotv.ui.activity.video.AirPlayMovieActivity;
import cn.syterix.bobotv.ui.activity.video.AirPlayShowActivity;
import cn.syterix.bobotv.ui.activity.video.AirPlayTVActivity;
import cn.syterix.bobotv.ui.activity.video.BobiPayActivity;
import cn.syterix.bobotv.ui.activity.video.LiveDetailActivity;
import cn.syterix.bobotv.ui.activity.video.MovieDetailActivity;
import cn.syterix.bobotv.ui.activity.video.ShowDetailActivity;
import cn.syterix.bobotv.ui.activity.video.TVDetailActivity;
import cn.syterix.bobotv.ui.activity.video.WebVideoActivity;
import cn.syterix.bobotv.ui.activity.zxing.CaptureActivity;
import cn.syterix.bobotv.ui.widget.CustomRoundAngleImageView;
import cn.syterix.bobotv.ui.widget.LTitleBar;
import cn.syterix.bobotv.ui.widget.ad.MessageBannerViewPager;
import cn.syterix.bobotv.ui.widget.adapter.AutoViewPagerAdapter;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GifTypeRequest;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * UI工具类
 */
public class ShareDialogUtils implements PlatformActionListener {

    /**
     * Records which rationale gates ("voiceCmd", "gallery", "camera") have been shown in this
     * process; only containsKey is read, so the stored value never matters. A gate passes straight
     * through only when its key is present and the permission is granted. So the first call per
     * process always shows the rationale dialog, even if the permission was already granted.
     */
    private static HashMap<String, Boolean> permissionRequested = new HashMap<>();
    /**
     * Eager singleton built during class initialization; the share and collect methods run on it,
     * and it is the listener handed to ShareSDK platforms.
     */
    private static ShareDialogUtils instance = new ShareDialogUtils();

    /**
     * Holds at most one timestamp between calls to isClickAllowed, because each call either clears
     * the list or removes the older of two entries.
     */
    private static ArrayList<Long> clickTimestamps = new ArrayList<>();

    /**
     * Set by showMessageBanner; banner close and item clicks read this field when clicked, so they
     * dismiss whichever banner dialog was stored last.
     */
    private static Dialog messageDialog = null;
    /**
     * Per-instance share sheet; showShareDialog refuses to open another while this one is showing.
     */
    private Dialog shareDialog;

    /**
     * Delegates with backSupport true, so the back icon is drawn and a click finishes the activity
     * with RESULT_OK.
     */
    public static void initTitleBar(LTitleBar titleBar, String title, Activity activity) {
        initTitleBarWithBack(titleBar, title, true, activity);
    }

    public static Context getAppContext() {
        return LApplication.context;
    }

    public static ShareDialogUtils getInstance() {
        return instance;
    }

    /**
     * Used by runOnMainThread to post work when the caller is not on the main thread.
     */
    public static Handler getMainHandler() {
        return LApplication.getMainHandler();
    }

    /**
     * Compared against Process.myTid() in runOnMainThread, so it must be the kernel thread id of
     * the main thread, not a Java Thread id.
     */
    public static long getMainThreadId() {
        return LApplication.getMainThreadId();
    }

    public static String getAppPackageName() {
        return getAppContext().getPackageName();
    }

    public static Resources getAppResources() {
        return getAppContext().getResources();
    }

    /**
     * Uses the activity as toast context, so it must be called while the activity is usable.
     */
    public static void showCastingExitTip(final Activity activity) {
        Toast.makeText(activity, "请先退出投屏模式", Toast.LENGTH_SHORT).show();
    }

    // 分享成功的回调
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Runs on every completed share, whatever the platform, before the platform-specific toast
        // code is chosen.
        StatisticsManager.getInstance().updateUserInfo("deviceInfoInstallList");
        // Toasts are not shown here directly: codes go to shareResultHandler. WeChat friends maps
        // to 1 and Moments to 4; other platforms produce no toast.
        if (platform.getName().equals(Wechat.NAME)) { // 微信好友
            shareResultHandler.sendEmptyMessage(1);
        } else if (platform.getName().equals(WechatMoments.NAME)) { // 朋友圈
            shareResultHandler.sendEmptyMessage(4);
        }
    }

    // 取消分享后的回调
    @Override
    public void onCancel(Platform platform, int i) {
        // Sends the cancel code 5 whatever platform was cancelled.
        shareResultHandler.sendEmptyMessage(5);
    }

    // 在这里处理出错的回调
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // The message text rides in msg.obj, but handler case 6 shows a fixed text and does not
        // read obj.
        throwable.printStackTrace();
        Message msg = new Message();
        msg.what = 6;
        msg.obj = throwable.getMessage();
        shareResultHandler.sendMessage(msg);
    }

    /**
     * The back icon depends on backSupport, but the click listener is always set. Even without the
     * icon, a left click still sets RESULT_OK and finishes, so the caller's onActivityResult sees
     * OK.
     */
    public static void initTitleBarWithBack(LTitleBar titleBar, String title, boolean backSupport, Activity activity) {
        if (backSupport) {
            titleBar.setLeftImageResource(ResourceHelper.getResourceId(activity,"ic_back", "mipmap"));
        }

        titleBar.setTitle(title);
        titleBar.setTitleColor(Color.WHITE);
        titleBar.setLeftClickListener(v -> {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        });
    }

    /**
     * Sets the back icon but attaches no click listener, so the caller must supply its own
     * left-click behaviour.
     */
    public static void initTitleBarWithIcon(LTitleBar titleBar, String title, Activity activity) {
        titleBar.setLeftImageResource(ResourceHelper.getResourceId(activity, "ic_back", "mipmap"));
        titleBar.setTitle(title);
        titleBar.setTitleColor(Color.WHITE);
    }

    /**
     * All checks run on the main thread and stop at the first failing one. Not logged in opens the
     * login screen. A null bind entry does nothing. Four or more bound boxes shows a toast. Bind
     * history plus an active box shows a toast. Otherwise the camera rationale dialog opens the
     * scanner on agree; refusing does nothing.
     */
    public static void checkBindAndCapture(final Activity activity) {
        runOnMainThread(() -> {
            if (!checkLoggedIn(activity)) {
                return;
            }

            BindEntry bindEntry = DataEngine.getInstance().getBindEntry();
            if (bindEntry == null) {
                return;
            }

            // The limit is four boxes: with three bound the flow continues, with four it stops at
            // the toast.
            boolean hasBind = bindEntry.getBindList().size() >= 4;

            if (hasBind) {
                ToastHelper.showShortToast(activity, "最多只能绑定4个机顶盒");
            } else {
                boolean hasBindHistory = bindEntry.hasBindHistory();
                boolean hasSelectedStb = bindEntry.getActiveStb() != null;

                // Both conditions are needed: a box with history but no active selection still
                // reaches the scanner dialog.
                if (hasBindHistory && hasSelectedStb) {
                    ToastHelper.showShortToast(activity, "请先解绑当前活跃的机顶盒");
                } else {
                    showAgreeProtocolDialog(activity, "",
                            activity.getString(R.string.bind_stb_camera_rational_use_hint), new VoidCallback() {
                                @Override
                                public void onOpen() {
                                    CaptureActivity.launch(activity);
                                }

                                @Override
                                public void onClose() {

                                }
                            });
                }
            }
        });
    }

    /**
     * Attaches no button listeners; the dialog is returned so the caller can wire the layout's
     * buttons or dismiss it.
     */
    public static Dialog showBobiNotEnoughDialog(final Activity activity) {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.view_bobi_not_enough, null);
        Dialog dialog = DialogUtils.createDefaultAnimDialog(activity, dialogView);
        dialog.show();

        return dialog;
    }

    public static void showDlnaFailureDialog(Activity activity) {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.view_dialog_dlna_faliure, null);
        Dialog d = DialogUtils.createDefaultScaleDialog(activity, dialogView);
        d.show();
        // The close listener is attached after show(); the dialog variable is captured so the
        // lambda can dismiss it.
        dialogView.findViewById(R.id.btn_close).setOnClickListener(v -> d.dismiss());
    }

    /**
     * On the main thread the runnable runs synchronously before this returns. From any other
     * thread it is only queued, so callers must not expect its effects when runOnMainThread
     * returns.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Process.myTid() == getMainThreadId()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    /**
     * Goes through the camera rationale gate; refusing the rationale does nothing.
     */
    public static void openCaptureWithPermission(final Activity activity) {
        checkCameraPermission(activity, new VoidCallback() {
            @Override
            public void onOpen() {
                CaptureActivity.launch(activity);
            }

            @Override
            public void onClose() {

            }
        });
    }

    public static void hideSoftKeyboard(Activity activity) {
        // peekDecorView returns null when the window's decor has not been created, in which case
        // there is no window token to hide against.
        View view = activity.getWindow().peekDecorView();
        if (view == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Unlike initTitleBar it always shows the back icon and appends the given action to the title
     * bar's right side.
     */
    public static void initTitleBarWithAction(LTitleBar titleBar, String title,
                                              LTitleBar.Action action, Activity activity) {
        titleBar.setLeftImageResource(ResourceHelper.getResourceId(activity,"ic_back", "mipmap"));
        titleBar.setLeftClickListener(v -> {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        });
        titleBar.setTitle(title);
        titleBar.setTitleColor(Color.WHITE);
        titleBar.addAction(action);
    }

    /**
     * Debounces clicks closer than 300 ms. Trace: a click at 1000 stores [1000] and passes. A
     * click at 1200 makes [1000,1200]; 200 < 300, so the list is cleared and the click is
     * rejected. A click at 1250 then finds an empty list and passes. Clicks at 1000 and 1400
     * differ by 400, so the older stamp is dropped and the click passes.
     */
    public static boolean isClickAllowed() {
        // uptimeMillis does not advance during deep sleep, so a gap spanning device sleep can
        // measure shorter than wall time.
        clickTimestamps.add(SystemClock.uptimeMillis());
        if (clickTimestamps.size() >= 2) {
            if (clickTimestamps.get(clickTimestamps.size() - 1) - clickTimestamps.get(0) < 300) {
                clickTimestamps.clear();
                return false;
            } else {
                clickTimestamps.remove(0);
            }
        }
        return true;
    }

    /**
     * Back finishes without setting a result. The search action opens IPTVSearchActivity in live
     * mode and SearchActivity otherwise, then finishes the current screen so the search screen
     * replaces it.
     */
    public static void initSearchTitleBarMode(LTitleBar titleBar, String title, boolean liveMode, final Activity activity) {
        titleBar.setLeftImageResource(ResourceHelper.getResourceId(activity,"ic_back", "mipmap"));
        titleBar.setTitle(title);
        titleBar.setTitleColor(Color.WHITE);
        titleBar.setLeftClickListener(v -> activity.finish());
        titleBar.addAction(new LTitleBar.ImageAction(ResourceHelper.getResourceId(activity,"icon_search", "mipmap")) {
            @Override
            public void onActionClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, liveMode ? IPTVSearchActivity.class : SearchActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }

    /**
     * The anonymous Handler binds to the calling thread's Looper, so this must be called from a
     * thread that has one, normally the main thread. The keyboard request runs 200 ms later
     * against whatever state the EditText has then.
     */
    public static void showSoftInputDelayed(final EditText editText) {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }.sendEmptyMessageDelayed(0, 200);
    }

    @SuppressWarnings("deprecation")
    public static Spanned highlightKeyword(String html, String keyword) {
        // A null or empty html becomes "", so the result is an empty Spanned rather than an
        // exception.
        if (StringUtils.isEmpty(html)) {
            html = "";
        }

        // Pattern.quote makes regex characters in keyword match literally, and quoteReplacement
        // keeps "$" or "\" in the replacement literal. Example: html "abcab", keyword "b" wraps
        // both b's in a font tag. keyword must be non-null. An empty keyword matches between every
        // character and inserts empty tags there.
        String target = html.replaceAll(Pattern.quote(keyword),
                Matcher.quoteReplacement("<font color='#23A7EF'>" + keyword + "</font>"));

        // API 24 and later take the flags overload; older releases only have the deprecated
        // single-argument form, hence the suppressed warning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(target, Html.FROM_HTML_MODE_COMPACT);
        } else {
            return Html.fromHtml(target);
        }
    }

    /**
     * Non-live variant, so the search action opens SearchActivity.
     */
    public static void initSearchTitleBar(LTitleBar titleBar, String title, Activity activity) {
        initSearchTitleBarMode(titleBar, title, false, activity);
    }

    public static void hideEditTextKeyboard(EditText et) {
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS lets the system keep a keyboard the user opened explicitly.
        imm.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Requires both coarse and fine location. The first call per process, or any call while either
     * is denied, shows the rationale dialog. Agreeing then asks PermissionRequester and reports
     * its result as onOpen or onClose; refusing reports onClose. A null callback is allowed at
     * every step.
     */
    public static void checkVoiceLocationPermission(final Activity activity, final VoidCallback callback) {
        RxPermissions helper = new RxPermissions(activity);
        boolean permission = helper.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)
                && helper.isGranted(Manifest.permission.ACCESS_FINE_LOCATION);

        if (permissionRequested.containsKey("voiceCmd") && permission) {
            if (callback != null) {
                callback.onOpen();
            }
        } else {
            // The key is stored before the dialog result is known, so later calls skip the
            // rationale only if the permission is actually granted by then.
            permissionRequested.put("voiceCmd", true);
            showAgreeProtocolDialog(activity, "", activity.getString(R.string.voice_location_hint), new VoidCallback() {
                @Override
                public void onOpen() {
                    PermissionRequester.requestLocation(activity, new PermissionRequester.PermissionCallback() {
                        @Override
                        public void onResult(boolean permitted) {
                            if (callback != null) {
                                if (permitted) {
                                    callback.onOpen();
                                } else {
                                    callback.onClose();
                                }
                            }
                        }
                    });
                }

                @Override
                public void onClose() {
                    if (callback != null) {
                        callback.onClose();
                    }
                }
            });
        }
    }

    /**
     * dataLink and type must be non-null: contains() and the String switch both throw on null. An
     * unknown type builds the intent but starts nothing. multiTask adds NEW_TASK and CLEAR_TOP,
     * which a non-activity Context needs in order to start an activity.
     */
    public static void openContentDetail(final Context context, String type, String dataLink, String videoCode,
                                         String videoTitle, String videoDay, String jumpType, boolean multiTask) {
        Intent intent = new Intent();
        if (multiTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.putExtra("type", type);
        intent.putExtra("dataLink", dataLink);
        intent.putExtra("video_code", videoCode);
        intent.putExtra("video_title", videoTitle);
        intent.putExtra("jump_type", jumpType);
        intent.putExtra("jump_day", videoDay);
        // The flag is derived from the link, e.g. "...?playvideo=true&x=1" yields true; it is
        // unrelated to the multiTask parameter.
        intent.putExtra("supportVideo", dataLink.contains("playvideo=true"));

        // Two steps: the type string becomes a code, and the code picks the screen. Example:
        // "series" gives 1 and opens TVDetailActivity; "channel" gives 3 and opens
        // LiveDetailActivity.
        int typeCode = -1;
        switch (type) {
            case "vod":
                typeCode = 0;
                break;
            case "series":
                typeCode = 1;
                break;
            case "album":
                typeCode = 2;
                break;
            case "channel":
                typeCode = 3;
                break;
            case "link":
                typeCode = 4;
                break;
            default:
                break;
        }

        switch (typeCode) {
            case 0: {
                context.startActivity(intent.setClass(context, MovieDetailActivity.class));
                break;
            }
            case 1: {
                context.startActivity(intent.setClass(context, TVDetailActivity.class));
                break;
            }
            case 2: {
                context.startActivity(intent.setClass(context, ShowDetailActivity.class));
                break;
            }
            case 3: {
                context.startActivity(intent.setClass(context, LiveDetailActivity.class));
                break;
            }
            case 4: {
                context.startActivity(intent.setClass(context, WebViewActivity.class));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Confirm dismisses then calls onShow; close dismisses then calls onHide. callback must be
     * non-null.
     */
    public static void showUnbindDialog(Activity activity, final ShowHideCallback callback) {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.view_dialog_unbind, null);
        final Dialog d = DialogUtils.createDefaultScaleDialog(activity, dialogView);
        d.show();
        dialogView.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            d.dismiss();
            callback.onShow();
        });
        dialogView.findViewById(R.id.btn_close).setOnClickListener(v -> {
            d.dismiss();
            callback.onHide();
        });
    }

    public static void openH5Jump(final Activity activity, String object, String title) {
        // Parsing and the start happen on the UI thread. The JSON's vodType, url and code feed
        // openContentDetailSimple, so no task flags are added and jump_day is "0".
        activity.runOnUiThread(() -> {
            H5 h5 = new Gson().fromJson(object, H5.class);
            openContentDetailSimple(activity, h5.vodType, h5.url, h5.code, title, "jump_list");
        });
    }

    /**
     * Only the first element is considered, and only when its type is 1. Otherwise the right
     * button keeps the layout's text and gets no listener, leaving only the close button active.
     */
    public static void showSingleButtonMessageDialog(final Activity activity, DialogMessage entry, final ActionCallback callback) {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.view_dialog_single_button, null);
        final Dialog d = DialogUtils.createScaleDialog(activity, dialogView, false, false);
        d.show();

        // getMessage() must be non-null; a null element list is tolerated by the check below.
        List<DialogMessage.Elements> e = entry.getMessage().getElements();
        ((TextView) dialogView.findViewById(R.id.tv_title)).setText(entry.getMessage().getTitle());
        ((TextView) dialogView.findViewById(R.id.tv_content)).setText(entry.getMessage().getContent());
        TextView btnRight = ((TextView) dialogView.findViewById(R.id.btn_right));

        if (e != null && e.size() > 0) {
            if (e.get(0).getElementType() == 1) {
                btnRight.setText(e.get(0).getButtonName());
                btnRight.setOnClickListener(v -> ShareDialogUtils.handleMessageButton(callback, activity, d, e.get(0)));
            }
        }
        dialogView.findViewById(R.id.btn_close).setOnClickListener(v -> {
            d.dismiss();
        });
    }

    /**
     * A false result has a side effect: the login screen has already been launched.
     */
    public static boolean checkLoggedIn(final Activity activity) {
        if (UserUtils.isLoggedIn()) {
            return true;
        } else {
            LoginActivity.launch(activity);
            return false;
        }
    }

    /**
     * Cast variant of openContentDetail. "tp_" types open the same screen as their plain type.
     * There is no "channel" case, so channel types start nothing, but setLive(false) has already
     * run. jump_day is always "0".
     */
    public static void openAirPlayByType(Context context, String type, String dataLink, String videoCode, String videoTitle, String jumpType, boolean supportVideo) {
        DeviceSearchDialog.getInstance().setLive(false);
        Intent intent = new Intent();
        // Here the boolean only chooses the task flags, not a "supportVideo" extra. setFlags
        // replaces all flags rather than adding to them.
        if (supportVideo) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.putExtra("type", type);
        intent.putExtra("dataLink", dataLink);
        intent.putExtra("video_code", videoCode);
        intent.putExtra("video_title", videoTitle);
        intent.putExtra("jump_type", jumpType);
        intent.putExtra("jump_day", "0");

        int typeCode;
        switch (type) {
            case "vod":
                typeCode = 0;
                break;
            case "tp_vod":
                typeCode = 1;
                break;
            case "series":
                typeCode = 2;
                break;
            case "tp_series":
                typeCode = 3;
                break;
            case "album":
                typeCode = 4;
                break;
            case "tp_album":
                typeCode = 5;
                break;
            case "link":
                typeCode = 6;
                break;
            default:
                typeCode = -1;
                break;
        }

        // Paired codes fall through to one screen. Example: "tp_album" gives 5 and opens
        // AirPlayShowActivity; "link" gives 6 and opens WebViewActivity.
        switch (typeCode) {
            case 0:
            case 1:
                context.startActivity(intent.setClass(context, AirPlayMovieActivity.class));
                break;
            case 2:
            case 3:
                context.startActivity(intent.setClass(context, AirPlayTVActivity.class));
                break;
            case 4:
            case 5:
                context.startActivity(intent.setClass(context, AirPlayShowActivity.class));
                break;
            case 6:
                context.startActivity(intent.setClass(context, WebViewActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the singleton from the share sheet's collect button. The untyped result is cast to
     * CommResponse, so the API must return that type. Both a refused request and a transport
     * failure show the failure toast; only the transport failure is logged.
     */
    void cancelCollect(final Activity activity, String videoId) {
        String userId = UserUtils.getUserId();
        BoboApiManager.getInstance().removeCollect(userId, videoId, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                if (((CommResponse) result).success()) {
                    ToastHelper.showToast(activity, "取消收藏成功！");
                } else {
                    ToastHelper.showToast(activity, "取消收藏失败！");
                }
            }

            @Override
            public void onFailure(int errno, String errmsg) {
                Logger.error(errmsg);
                ToastHelper.showToast(activity, "取消收藏失败！");
            }
        });
    }

    /**
     * Touching outside does not close the dialog, so one of the three buttons must be used. They
     * map to onConfirm, onCancel and onDeny. %s prints the ints in decimal, e.g. consume 5 fills
     * the first line with 5.
     */
    public static void showBobiCostDialog(final Activity activity, int bobiCount, int consume, String validTime,
                                          CancelableCallback callback) {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.view_bobi_not_enough2, null);
        final Dialog d = DialogUtils.createDefaultScaleDialog(activity, dialogView);
        d.setCanceledOnTouchOutside(false);
        d.show();

        ((TextView) dialogView.findViewById(R.id.tv_need_cost_bobi)).setText(
                String.format("点播本片将消耗%s播币", consume));
        ((TextView) dialogView.findViewById(R.id.tv_account_bobi)).setText(
                String.format("剩余播币数：%s", bobiCount));
        ((TextView) dialogView.findViewById(R.id.tv_expire_time)).setText(
                String.format("%s内可无限次观看", validTime));

        dialogView.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            d.dismiss();
            callback.onConfirm();
        });
        dialogView.findViewById(R.id.btn_close).setOnClickListener(v -> {
            d.dismiss();
            callback.onCancel();
        });
        dialogView.findViewById(R.id.btn_get_more_bobi).setOnClickListener(v -> {
            d.dismiss();
            callback.onDeny();
        });
    }

    /**
     * Needs both read and write storage granted. The caller's callback goes straight to the
     * rationale dialog, so agreeing calls onOpen without a runtime request in this method.
     */
    public static void checkGalleryPermission(final Activity activity, final VoidCallback callback) {
        RxPermissions helper = new RxPermissions(activity);
        boolean permission = helper.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                && helper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionRequested.containsKey("gallery") && permission) {
            if (callback != null) {
                callback.onOpen();
            }
        } else {
            permissionRequested.put("gallery", true);
            showAgreeProtocolDialog(activity, "", activity.getString(R.string.gallery_rationale_use_hint), callback);
        }
    }

    /**
     * Fixes jump_day to "0" and multiTask to false.
     */
    public static void openContentDetailSimple(final Context context, String type, String dataLink, String videoCode, String videoTitle,
                                               String jumpType) {
        openContentDetail(context, type, dataLink, videoCode, videoTitle, "0", jumpType, false);
    }

    /**
     * Code and title become empty strings. Here the supportVideo argument is used as the multiTask
     * flag, adding NEW_TASK and CLEAR_TOP.
     */
    public static void openContentDetailNoOrder(final Context context, String type, String dataLink, String jumpType,
                                                boolean supportVideo) {
        openContentDetail(context, type, dataLink, "", "", "0", jumpType, supportVideo);
    }

    /**
     * Null or empty target gives false; keyword must be non-null once target is non-empty.
     */
    public static boolean containsText(String target, String keyword) {
        return !StringUtils.isEmpty(target) && target.contains(keyword);
    }

    /**
     * The page's JSON carries a Base64 "data" field. Its decrypted text is a second H5 JSON
     * holding the order fields. When not logged in nothing happens and no message is shown. If the
     * user is logged in, saveOrder runs, and on success BobiPayActivity opens with the returned
     * order id.
     */
    public static void confirmOrderFromH5(final Activity activity, final String object, final CallBackFunction function) {
        activity.runOnUiThread(() -> {
            try {
                H5 h5 = new Gson().fromJson(object, H5.class);
                String data = h5.data;
                byte[] decoded = Base64Utils.decode(data);
                // Any exception from decoding, decryption or parsing lands in the catch below and
                // is only logged; exceptions inside the async callbacks are outside this try.
                String decrypt = AesUtils.decrypt(decoded, "YOUR_AES_KEY");
                h5 = new Gson().fromJson(decrypt, H5.class);
                if (UserUtils.isLoggedIn()) {
                    final H5 finalH5 = h5;
                    BoboApiManager.getInstance().saveOrder(finalH5.appUserId, finalH5.productId, "android", new ResultCallback<SaveOrder>() {
                        @Override
                        public void onSuccess(SaveOrder result) {
                            if (result.success()) {
                                String orderId = result.getResult();
                                // productPrice is in hundredths: 1990 becomes 19.9 and is passed
                                // as "19.9", while 2000 becomes 20.0 and is passed as "20.0".
                                double price = finalH5.productPrice / 100d;
                                String productName = finalH5.productName;
                                BobiPayActivity.start(activity, orderId, price + "", productName);
                            } else {
                                ToastHelper.showLongToast(activity, result.getDescription());
                            }
                        }

                        @Override
                        public void onFailure(int errno, String errmsg) {
                            ToastHelper.showLongToast(activity, errmsg);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("UIUtils.orderConfirm() failed:" + e.getLocalizedMessage());
            }
        });
    }

    /**
     * status is "failure" when no login object exists. The version fields are filled in either
     * case. The JSON goes to function.onCallBack.
     */
    public static void injectUserInfo(final CallBackFunction function) {
        User.ObjectBean loginInfo = UserUtils.getUserObject();
        String status = "failure";
        H5UserInfo.User user = new H5UserInfo.User();
        // Only createtime comes from loginInfo; the other fields are read through UserUtils.
        if (loginInfo != null) {
            status = "success";
            user.mobile = UserUtils.getEncryptedLoginName();
            user.userId = UserUtils.getUserId();
            user.userName = UserUtils.getUsername();
            user.headpicturl = UserUtils.getHeadPic();
            user.createtime = loginInfo.getAddTime();
        }
        // Version fields come from the application context, so they are present whatever the login
        // state.
        user.versionCode = String.valueOf(DeviceUtils.getVersionCode(LApplication.context));
        user.versionName = DeviceUtils.getVersionName(LApplication.context);

        H5UserInfo userInfo = new H5UserInfo();
        userInfo.systype = "android";
        userInfo.status = status;
        userInfo.user = user;
        String userJson = new Gson().toJson(userInfo);
        Logger.error("inject info:" + userJson);
        // The JSON is delivered synchronously on the caller's thread.
        function.onCallBack(userJson);
    }

    /**
     * Inserts the channel name into the prompt; confirm calls onShow, close calls onHide.
     */
    public static void showSwitchIptvDialog(Activity activity, String channelName, final ShowHideCallback callback) {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.view_dialog_excahnge_iptv, null);
        final Dialog d = DialogUtils.createDefaultScaleDialog(activity, dialogView);
        d.show();

        ((TextView) dialogView.findViewById(R.id.tv_content)).setText(
                String.format("您将要切换至[%s]：\n您确定要切换吗？", channelName));
        dialogView.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            d.dismiss();
            callback.onShow();
        });
        dialogView.findViewById(R.id.btn_close).setOnClickListener(v -> {
            d.dismiss();
            callback.onHide();
        });
    }

    /**
     * Builds the JSON reply for a picked photo. When logged in, ui is replaced by the current user
     * id; otherwise the passed value is kept. Example: logged out, ui "u1", path "/p.jpg" gives
     * image.userId "u1". A null function just skips delivery. Any exception is logged and no reply
     * is sent.
     */
    public static void injectPhotoInfo(String ui, String path, final CallBackFunction function) {
        try {
            User.ObjectBean loginInfo = UserUtils.getUserObject();
            String status = "failure";
            H5Photo.ImageBean imageBean = new H5Photo.ImageBean();
            if (loginInfo != null) {
                ui = UserUtils.getUserId();
                Logger.error("WebView", "loginInfo != null");
            }
            // status ends as "success" on every path that reaches serialization.
            status = "success";

            H5Photo photo = new H5Photo();
            photo.systype = "android";
            photo.status = status;
            photo.errorInfo = "";
            imageBean.imgaeUrl = path;
            imageBean.userId = ui;
            photo.image = imageBean;
            Logger.error("WebView", "new Gson().toJson will exe");
            String userJson = new Gson().toJson(photo);
            Logger.error("inject photo info:" + userJson);
            Logger.error("WebView", "new Gson().toJson has exe");

            if (null != function) {
                Logger.error("WebView", "null != function:01 ");
                function.onCallBack(userJson);
                Logger.error("WebView", "null != function:02");
            }
            Logger.error("inject photo success !!!! \n" + userJson);
            Logger.error("WebView", "inject photo success !!!! \n" + userJson);
        } catch (Exception e) {
            Logger.error("WebView", e.getLocalizedMessage());
            Logger.error("WebView", "function == null : " + (null == function));
        }
    }

    /**
     * Confirm calls onShow, close calls onHide; no text is set, so the layout's wording is shown.
     */
    public static void showDeleteIptvDialog(Activity activity, final ShowHideCallback callback) {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.view_dialog_del_iptv, null);
        final Dialog d = DialogUtils.createDefaultScaleDialog(activity, dialogView);
        d.show();
        dialogView.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            d.dismiss();
            callback.onShow();
        });
        dialogView.findViewById(R.id.btn_close).setOnClickListener(v -> {
            d.dismiss();
            callback.onHide();
        });
    }

    /**
     * One banner page per element. Type 0 loads its image: ".gif" URLs load through Glide as an
     * animated GIF with a placeholder, anything else through Picasso with an error drawable. Other
     * types leave the image empty. Every page click opens the element's url in WebViewActivity and
     * dismisses messageDialog. getElements() must be non-null, since its size is the page count.
     */
    public static void showMessageBanner(final Activity activity, DialogMessage entry, final ActionCallback callback){
        MessageBannerViewPager<DialogMessage.Elements> pager = new MessageBannerViewPager<>(activity);
        // Reads the static field at click time; it is assigned below before the dialog shows, so
        // it is set by then.
        pager.setCloseClickListener(()->{
            messageDialog.dismiss();
        });
        pager.setAdapter(new AutoViewPagerAdapter<DialogMessage.Elements>(entry.getMessage().getElements()) {
            @Override
            public View createItemView(ViewGroup container, DialogMessage.Elements cell, int position) {
                View view = View.inflate(activity, R.layout.item_message_banner_cell, null);
                CustomRoundAngleImageView imageView = (CustomRoundAngleImageView) view.findViewById(R.id.iv_ad);
                if(cell.getElementType() == 0){//图片
                    String imgUrl = cell.getElementImg();
                    if (!StringUtils.isEmpty(imgUrl)) {
                        if (imgUrl.endsWith(".gif")) {
                            GifTypeRequest<String> load = Glide.with((Activity) activity).load(imgUrl).asGif();
                            load.placeholder(R.drawable.ic_default);
                            load.into(imageView);
                        } else {
                            RequestCreator request = Picasso.with(activity).load(imgUrl);
                            request.error(R.drawable.ic_default);
                            request.into(imageView);
                        }
                    }
                }
                view.setOnClickListener(v -> {
                    String title = cell.getUrl();
                    WebViewActivity.openUrl(activity, title);
                    messageDialog.dismiss();
                });
                // createItemView must add the view to the container itself as well as return it.
                container.addView(view);
                return view;
            }
        }, entry.getMessage().getElements().size());
        // Replaces any earlier banner dialog stored in the field; an earlier one still showing
        // loses its reference here.
        messageDialog = DialogUtils.createScaleDialog(activity, pager, false, false);
        messageDialog.show();
    }

    /**
     * Same gate and same "camera" key as requestCameraPermission, so calling either one counts as
     * showing the rationale for both. Agreeing calls onOpen without a runtime request in this
     * method.
     */
    public static void checkCameraPermission(final Activity activity, final VoidCallback callback) {
        boolean permission = new RxPermissions(activity).isGranted(Manifest.permission.CAMERA);
        if (permissionRequested.containsKey("camera") && permission) {
            if (callback != null) {
                callback.onOpen();
            }
        } else {
            permissionRequested.put("camera", true);
            showAgreeProtocolDialog(activity, "", activity.getString(R.string.camera_rationale_use_hint), callback);
        }
    }

    /**
     * Parses on the UI thread and opens the cast screen for the JSON's vodType, url and code with
     * no task flags. The title argument becomes the video_title extra.
     */
    public static void openVodFromH5(final Activity activity, String object, String title) {
        activity.runOnUiThread(() -> {
            H5 h5 = new Gson().fromJson(object, H5.class);
            String type = h5.vodType;
            String dataUrl = h5.url;
            String videoCode = h5.code;
            openAirPlayByType(activity, type, dataUrl, videoCode, title, "jump_list", false);
        });
    }

    /**
     * Uses runOnMainThread rather than activity.runOnUiThread. Unlike the other H5 openers it
     * reads the itemType, dataLink, itemCode, itemTitle and day fields and passes the day through.
     */
    public static void openItemFromH5(Activity activity, String type) {
        runOnMainThread(() -> {
            H5 h5 = new Gson().fromJson(type, H5.class);
            String itemType = h5.itemType;
            String dataLink = h5.dataLink;
            String videoCode = h5.itemCode;
            String videoTitle = h5.itemTitle;
            String videoDay = h5.day;
            Logger.error(h5.toString());
            openContentDetail(activity, itemType, dataLink, videoCode, videoTitle, videoDay, "jump_list", false);
        });
    }

    /**
     * On the main thread: not logged in opens login. Any bind history opens the command screen
     * with the open animation. No history, including a null bind entry, shows the camera rationale
     * and opens the scanner on agree.
     */
    public static void checkBindAndOpenCmd(Activity activity) {
        runOnMainThread(() -> {
            if (!checkLoggedIn(activity)) {
                return;
            }

            BindEntry bindEntry = DataEngine.getInstance().getBindEntry();

            boolean hasBindHistory = bindEntry != null && bindEntry.hasBindHistory();

            if (hasBindHistory) {
                activity.startActivity(new Intent(activity, IPTVCMDActivity.class));
                activity.overridePendingTransition(R.anim.activity_open, 0);
            } else {
                showAgreeProtocolDialog(activity, "",
                        activity.getString(R.string.bind_stb_camera_rational_use_hint), new VoidCallback() {
                            @Override
                            public void onOpen() {
                                CaptureActivity.launch(activity);
                            }

                            @Override
                            public void onClose() {

                            }
                        });
            }
        });
    }

    /**
     * Sends a launch request for the release build of a mini program, using data.link as its path;
     * no result is handled here.
     */
    public void launchWeixinMiniProgram(Activity context, H5WeixinShare data) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.path = data.link;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    /**
     * Always shows the share sheet (forceWc false) with no mini-program mode and empty collect
     * fields.
     */
    public void shareContent(Activity activity, boolean showFuncList, String shareTitle, String shareText, String shareImageUrl, String shareUrl) {
        showShareDialog(activity, showFuncList, false, "", "",
                shareTitle, shareText, shareImageUrl, shareUrl, "", false);
    }

    /**
     * forceWc shares to WeChat at once with no sheet. Otherwise at most one sheet shows at a time.
     * url, title, text and imageUrl feed sharing; shareId, type and shareUrl feed the collect
     * button.
     */
    public void showShareDialog(final Activity activity, boolean showFuncList, boolean mini, String shareUrl, String shareId,
                                String title, String text, String imageUrl, String url, String type, boolean forceWc) {
        if (forceWc) {
            shareToPlatform(activity, mini, "WeChatShare", title, text, imageUrl, url);
        } else {
            // Returning here drops the new request entirely rather than replacing the open sheet's
            // content.
            if (shareDialog != null && shareDialog.isShowing()) {
                return;
            }

            View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_share, null);
            shareDialog = DialogUtils.createBottomDialog(activity, dialogView);
            shareDialog.show();
            //如果需要展示功能列表就展示
            if (showFuncList) {
                dialogView.findViewById(R.id.tv_other_func).setVisibility(View.VISIBLE);
                dialogView.findViewById(R.id.lv_other_func).setVisibility(View.VISIBLE);
            }
            // Each share button dismisses the sheet first, then starts the share with the same
            // parameters.
            dialogView.findViewById(R.id.iv_wechat).setOnClickListener(
                    v -> {
                        shareDialog.dismiss();
                        shareToPlatform(activity, mini, "WeChatShare", title, text, imageUrl, url);
                    });

            dialogView.findViewById(R.id.iv_qq).setOnClickListener(v -> {
                shareDialog.dismiss();
                shareToPlatform(activity, mini, "QqShare", title, text, imageUrl, url);
            });

            dialogView.findViewById(R.id.iv_sina)
                    .setOnClickListener(v -> {
                        shareDialog.dismiss();
                        shareToPlatform(activity, mini, "SinaShare", title, text, imageUrl, url);
                    });
            dialogView.findViewById(R.id.iv_wechat_moment)
                    .setOnClickListener(v -> {
                        shareDialog.dismiss();
                        shareToPlatform(activity, mini, "WeChatMomentsShare", title, text, imageUrl, url);
                    });

            // Toggles collection: the state is fetched, then the item is removed if collected or
            // added if not. When not logged in checkCollected never calls back, so the click only
            // closes the sheet.
            dialogView.findViewById(R.id.iv_collect)
                    .setOnClickListener(v -> {
                        shareDialog.dismiss();
                        checkCollected(activity, shareId, new CollectCallback() {
                            @Override
                            public void onCheckFailed() {
                            }

                            @Override
                            public void onCheckResult(boolean hasCollected) {
                                if (hasCollected) {
                                    cancelCollect(activity, shareId);
                                } else {
                                    collectVideo(activity, shareId, type, title, imageUrl
                                            , shareUrl);
                                }
                            }
                        });
                    });

            // Fetches the state asynchronously, so the collect icon switches after the sheet is
            // already visible.
            if (showFuncList) {
                checkCollected(activity, shareId, new CollectCallback() {
                    @Override
                    public void onCheckFailed() {

                    }

                    @Override
                    public void onCheckResult(boolean collected) {
                        ((ImageView) dialogView.findViewById(R.id.iv_collect)).setImageResource(collected ? R.mipmap.icon_sv_collected
                                : R.mipmap.icon_sv_uncollect);
                    }
                });
            }
        }
    }

    /**
     * Matches platform names case-insensitively. Results come back through this instance's
     * onComplete, onCancel and onError. Empty fields are left unset on the params.
     */
    public void shareToPlatform(Activity context, boolean mini, String platform,
                                String shareTitle, String shareText, String shareImageUrl, String shareUrl) {
        Logger.error("sharesdk", "miniProgram=" + mini
                + "\nshareType=" + platform
                + "\nshareTitle=" + shareTitle
                + "\nshareText=" + shareText
                + "\nshareImageUrl=" + shareImageUrl
                + "\nshareUrl=" + shareUrl);

        Platform.ShareParams sp = new Platform.ShareParams();
        Platform p = null;

        if (platform.equalsIgnoreCase("WeChatShare")) {
            fillShareParams(sp, shareTitle, shareText, shareImageUrl);
            if (!StringUtils.isEmpty(shareUrl)) {
                sp.setUrl(shareUrl);
            }
            // mini chooses the mini-program share type for WeChat friends; the Moments branch
            // always uses a web page.
            if (mini) {
                sp.setShareType(Platform.SHARE_WXMINIPROGRAM);
            } else {
                sp.setShareType(Platform.SHARE_WEBPAGE);
            }
            p = ShareSDK.getPlatform(Wechat.NAME);
            p.setPlatformActionListener(this);
            p.share(sp);
        } else if (platform.equalsIgnoreCase("QqShare")) {

        } else if (platform.equalsIgnoreCase("SinaShare")) {

        } else if (platform.equalsIgnoreCase("WeChatMomentsShare")) { // 微信好友、朋友圈的结构一样
            sp.setShareType(Platform.SHARE_WEBPAGE);
            fillShareParams(sp, shareTitle, shareText, shareImageUrl);
            if (!StringUtils.isEmpty(shareUrl)) {
                sp.setUrl(shareUrl);
            }
            p = ShareSDK.getPlatform(WechatMoments.NAME);
            p.setPlatformActionListener(this);
            p.share(sp);
        }
    }

    /**
     * Only non-empty values are set, so empty fields keep the SDK's defaults.
     */
    private void fillShareParams(Platform.ShareParams sp, String shareTitle, String shareText, String shareImageUrl) {
        if (!StringUtils.isEmpty(shareTitle)) {
            sp.setTitle(shareTitle); // 微信分享标题
        }
        if (!StringUtils.isEmpty(shareText)) {
            sp.setText(shareText); // 微信分享描述
        }
        if (!StringUtils.isEmpty(shareImageUrl)) {
            sp.setImageUrl(shareImageUrl); // 图标的url路径
        }
    }

    /**
     * When not logged in neither callback method runs. On success it scans collectionList for an
     * entry whose content id and user id both match, e.g. an empty list gives false. videoId and
     * collectionList must be non-null. A request failure is logged and reported through
     * onCheckFailed.
     */
    private void checkCollected(final Activity activity, final String videoId, final CollectCallback callback) {
        if (UserUtils.isLoggedIn()) {
            final String userId = UserUtils.getUserId();
            BoboApiManager.getInstance().getCollectionState(userId, videoId, new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    boolean hasCollected = false;
                    VideoList response = (VideoList) result;
                    for (Video video : response.collectionList) {
                        String video_id = video.contentId;
                        String user_id = video.userId;
                        if (videoId.equals(video_id) && userId.equals(user_id)) {
                            hasCollected = true;
                            break;
                        }
                    }
                    callback.onCheckResult(hasCollected);
                }

                @Override
                public void onFailure(int errno, String errmsg) {
                    Logger.error(errmsg);
                    callback.onCheckFailed();
                }
            });
        }
    }

    /**
     * Same result handling as cancelCollect, except a transport failure is not logged. From the
     * share sheet, pictureUrl is the share image and url is shareUrl.
     */
    void collectVideo(final Activity activity, String id, String type, final String title, String pictureUrl
            , String url) {
        String userId = UserUtils.getUserId();
        BoboApiManager.getInstance().addCollect(userId, id, type, title, pictureUrl, url, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                if (((CommResponse) result).success()) {
                    ToastHelper.showToast(activity, "收藏成功！");
                } else {
                    ToastHelper.showToast(activity, "收藏失败！");
                }
            }

            @Override
            public void onFailure(int errno, String errmsg) {
                ToastHelper.showToast(activity, "收藏失败！");
            }
        });
    }

    /**
     * money 10 selects one label; any other value, not only 1, selects the other. Share sends the
     * response's title, description and URL with a fixed icon image. Go opens the response's check
     * URL through the application context.
     */
    public static void showRedPackDialog(final Activity activity, final BaseResponse response, int money) {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.view_dialog_redpack, null);
        final Dialog d = DialogUtils.createDefaultScaleDialog(activity, dialogView);
        d.show();

        ((TextView) dialogView.findViewById(R.id.tv_esuring_money)).setText(
                activity.getResources().getString(money == 10 ? R.string.label_ten_redpackage : R.string.label_one_redpackage));
        dialogView.findViewById(R.id.btn_share).setOnClickListener(v -> {
            d.dismiss();
            ShareDialogUtils.getInstance().shareContent(activity, false, response.getShareTile(),
                    response.getShareDesc(), "https://i.gtimg.cn/open/app_icon/05/46/47/58/1105464758_50_m.png",
                    response.getShareUrl());
        });

        dialogView.findViewById(R.id.btn_go).setOnClickListener(v -> {
            d.dismiss();
            WebViewActivity.openUrlWithTitle(getAppContext(), response.getCheckUrl(), "活动");
        });

        dialogView.findViewById(R.id.btn_close).setOnClickListener(v -> {
            d.dismiss();
        });
    }

    /**
     * bean.object must be non-null. forceflag 1 hides the close button so only update remains.
     * Update calls onStart; close calls onStop.
     */
    public static void showUpdateDialog(Activity activity, UpdateBean bean, StartStopCallback callback) {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.view_dialog_update, null);
        final Dialog d = DialogUtils.createDefaultScaleDialog(activity, dialogView);
        d.show();

        ((TextView) dialogView.findViewById(R.id.tv_content)).setText(bean.object.detail);
        dialogView.findViewById(R.id.btn_update).setOnClickListener(v -> {
            d.dismiss();
            callback.onStart();
        });
        dialogView.findViewById(R.id.btn_close).setVisibility(bean.object.forceflag == 1 ? View.GONE : View.VISIBLE);
        dialogView.findViewById(R.id.btn_close).setOnClickListener(v -> {
            d.dismiss();
            callback.onStop();
        });
    }

    /**
     * The single rationale gate used by the permission and bind helpers. An empty title or content
     * keeps the layout's default text. Agree calls onOpen, refuse calls onClose, each after
     * dismissing; a null callback is allowed.
     */
    public static void showAgreeProtocolDialog(Activity activity, String title, String content, final VoidCallback callback) {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.view_dialog_agree_protocol, null);
        final Dialog d = DialogUtils.createDefaultScaleDialog(activity, dialogView);
        d.show();

        if (!StringUtils.isEmpty(title)) {
            ((TextView) dialogView.findViewById(R.id.tv_title)).setText(title);
        }
        if (!StringUtils.isEmpty(content)) {
            ((TextView) dialogView.findViewById(R.id.tv_content)).setText(content);
        }

        dialogView.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            d.dismiss();
            if (callback != null) {
                callback.onOpen();
            }
        });

        dialogView.findViewById(R.id.tv_refuse).setOnClickListener(v -> {
            d.dismiss();
            if (callback != null) {
                callback.onClose();
            }
        });
    }

    /**
     * Accept calls onAccept, cancel calls onCancel; callback must be non-null.
     */
    public static void showFreeFlowTip(Activity activity, ConfirmCancelCallback callback) {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.view_dialog_free_flow_tip, null);
        final Dialog d = DialogUtils.createDefaultScaleDialog(activity, dialogView);
        d.show();
        dialogView.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            d.dismiss();
            callback.onAccept();
        });
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            d.dismiss();
            callback.onCancel();
        });
    }

    /**
     * Same text and button mapping as showBobiCostDialog, but with a different layout; outside
     * touches do not close it.
     */
    public static void showBobiRechargeConfirm(Activity activity, int bobiCount, int consume,
                                               String validTime, CancelableCallback callback) {
        View dialogView = activity.getLayoutInflater().inflate( R.layout.view_dialog_bobi_recharge_confirm, null);

        final Dialog d = DialogUtils.createDefaultScaleDialog(activity, dialogView);
        d.setCanceledOnTouchOutside(false);
        d.show();

        ((TextView) dialogView.findViewById(R.id.tv_need_cost_bobi)).setText(String.format("点播本片将消耗%s播币", consume));
        ((TextView) dialogView.findViewById(R.id.tv_account_bobi)).setText(String.format("剩余播币数：%s", bobiCount));
        ((TextView) dialogView.findViewById(R.id.tv_expire_time)).setText(String.format("%s内可无限次观看", validTime));
        dialogView.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            d.dismiss();
            callback.onConfirm();
        });
        dialogView.findViewById(R.id.btn_close).setOnClickListener(v -> {
            d.dismiss();
            callback.onCancel();
        });
        dialogView.findViewById(R.id.btn_get_more_bobi).setOnClickListener(v -> {
            d.dismiss();
            callback.onDeny();
        });
    }

    /**
     * Pre-fills the editor from the current box name and highlights it if it is one of the four
     * presets. The reply on OK is the editor text if non-empty, otherwise the last selected
     * preset. Example: current name "书房" fills the editor and highlights nothing. OK returns "书房";
     * clearing the text first returns "客厅". Close calls onDone.
     */
    public static void showStbSelectDialog(Activity activity, BindEntry bindEntry, final MessageCallback callback) {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.view_dialog_update_stb, null);
        final Dialog d = DialogUtils.createDefaultScaleDialog(activity, dialogView);
        d.show();

        TextView ktView = (TextView) dialogView.findViewById(R.id.tv_kt);
        TextView wsView = (TextView) dialogView.findViewById(R.id.tv_ws);
        TextView cwView = (TextView) dialogView.findViewById(R.id.tv_cw);
        TextView fmjView = (TextView) dialogView.findViewById(R.id.tv_fmj);
        EditText editText = (EditText) dialogView.findViewById(R.id.edt_other);

        String name = bindEntry.getStbName();
        // A null or empty name becomes "", which falls to the default branch and leaves the editor
        // empty.
        if (StringUtils.isEmpty(name)) {
            name = "";
        }
        switch (name) {
            case "客厅":
                editText.setText(name);
                editText.setSelection(name.length());
                ktView.setBackgroundResource(R.drawable.bg_stb_50a5e9);
                ktView.setTextColor(Color.parseColor("#ffffff"));
                break;
            case "卧室":
                editText.setText(name);
                editText.setSelection(name.length());
                wsView.setBackgroundResource(R.drawable.bg_stb_50a5e9);
                wsView.setTextColor(Color.parseColor("#ffffff"));
                break;
            case "次卧":
                editText.setText(name);
                editText.setSelection(name.length());
                cwView.setBackgroundResource(R.drawable.bg_stb_50a5e9);
                cwView.setTextColor(Color.parseColor("#ffffff"));
                break;
            case "父母家":
                editText.setText(name);
                editText.setSelection(name.length());
                fmjView.setBackgroundResource(R.drawable.bg_stb_50a5e9);
                fmjView.setTextColor(Color.parseColor("#ffffff"));
                break;
            default:
                if (!TextUtils.isEmpty(name)) {
                    editText.setText(name);
                    editText.setSelection(name.length());
                }
                break;
        }

        // A mutable holder so the click lambdas, which need effectively final captures, can share
        // the selection. It starts at "客厅" whatever the current name is.
        AtomicReference<String> elected = new AtomicReference<>();
        elected.set("客厅");

        // The "客厅" button uses the shared reset helper; the other three inline the same pattern
        // with their own preset highlighted.
        ktView.setOnClickListener(v -> resetStbSelection(elected, editText, ktView, wsView, cwView, fmjView, v));
        wsView.setOnClickListener(v -> {
            elected.set("卧室");
            editText.setText(elected.get());
            editText.setSelection(elected.get().length());
            ktView.setBackgroundResource(R.drawable.bg_stb_e7f3fc);
            ktView.setTextColor(Color.parseColor("#50a5e9"));
            wsView.setBackgroundResource(R.drawable.bg_stb_50a5e9);
            wsView.setTextColor(Color.parseColor("#ffffff"));
            cwView.setBackgroundResource(R.drawable.bg_stb_e7f3fc);
            cwView.setTextColor(Color.parseColor("#50a5e9"));
            fmjView.setBackgroundResource(R.drawable.bg_stb_e7f3fc);
            fmjView.setTextColor(Color.parseColor("#50a5e9"));
        });

        cwView.setOnClickListener(v -> {
            elected.set("次卧");
            editText.setText(elected.get());
            editText.setSelection(elected.get().length());
            ktView.setBackgroundResource(R.drawable.bg_stb_e7f3fc);
            ktView.setTextColor(Color.parseColor("#50a5e9"));
            wsView.setBackgroundResource(R.drawable.bg_stb_e7f3fc);
            wsView.setTextColor(Color.parseColor("#50a5e9"));
            cwView.setBackgroundResource(R.drawable.bg_stb_50a5e9);
            cwView.setTextColor(Color.parseColor("#ffffff"));
            fmjView.setBackgroundResource(R.drawable.bg_stb_e7f3fc);
            fmjView.setTextColor(Color.parseColor("#50a5e9"));
        });

        fmjView.setOnClickListener(v -> {
            elected.set("父母家");
            editText.setText(elected.get());
            editText.setSelection(elected.get().length());
            ktView.setBackgroundResource(R.drawable.bg_stb_e7f3fc);
            ktView.setTextColor(Color.parseColor("#50a5e9"));
            wsView.setBackgroundResource(R.drawable.bg_stb_e7f3fc);
            wsView.setTextColor(Color.parseColor("#50a5e9"));
            cwView.setBackgroundResource(R.drawable.bg_stb_e7f3fc);
            cwView.setTextColor(Color.parseColor("#50a5e9"));
            fmjView.setBackgroundResource(R.drawable.bg_stb_50a5e9);
            fmjView.setTextColor(Color.parseColor("#ffffff"));
        });

        // Typed text overrides the preset, so a preset click followed by editing returns the
        // edited text.
        dialogView.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            String str = editText.getText().toString();
            if (!TextUtils.isEmpty(str)) {
                elected.set(str);
            }
            d.dismiss();
            callback.onMessage(elected.get());
        });
        dialogView.findViewById(R.id.btn_close).setOnClickListener(v -> {
            d.dismiss();
            callback.onDone();
        });
    }

    /**
     * Selects "客厅": it sets the holder and editor text, moves the cursor to the end, and gives
     * that button the selected style while the other three get the unselected one.
     */
    static void resetStbSelection(AtomicReference<String> elected, EditText editText, TextView ktView, TextView wsView,
                                  TextView cwView, TextView fmjView, View view) {
        elected.set("客厅");
        editText.setText(elected.get());
        editText.setSelection(elected.get().length());
        ktView.setBackgroundResource(R.drawable.bg_stb_50a5e9);
        ktView.setTextColor(Color.parseColor("#ffffff"));
        wsView.setBackgroundResource(R.drawable.bg_stb_e7f3fc);
        wsView.setTextColor(Color.parseColor("#50a5e9"));
        cwView.setBackgroundResource(R.drawable.bg_stb_e7f3fc);
        cwView.setTextColor(Color.parseColor("#50a5e9"));
        fmjView.setBackgroundResource(R.drawable.bg_stb_e7f3fc);
        fmjView.setTextColor(Color.parseColor("#50a5e9"));
    }

    /**
     * No text is set; confirm calls onShow and close calls onHide.
     */
    public static void showAddBindIptvDialog(Activity activity, final ShowHideCallback callback) {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.view_dialog_add_bind_iptv, null);
        final Dialog d = DialogUtils.createDefaultScaleDialog(activity, dialogView);
        d.show();

        dialogView.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            d.dismiss();
            callback.onShow();
        });
        dialogView.findViewById(R.id.btn_close).setOnClickListener(v -> {
            d.dismiss();
            callback.onHide();
        });
    }

    /**
     * Inserts the box name into the prompt; confirm calls onShow and close calls onHide.
     */
    public static void showBindIptvDialog(Activity activity, String name, final ShowHideCallback callback) {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.view_dialog_bind_iptv, null);
        final Dialog d = DialogUtils.createDefaultScaleDialog(activity, dialogView);
        d.show();

        ((TextView) dialogView.findViewById(R.id.tv_content)).setText(
                String.format("您将要绑定至[%s]：\n您确定要绑定吗？", name));
        dialogView.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            d.dismiss();
            callback.onShow();
        });
        dialogView.findViewById(R.id.btn_close).setOnClickListener(v -> {
            d.dismiss();
            callback.onHide();
        });
    }

    /**
     * Element 0 can drive the left button and element 1 the right, each only when its type is 1. A
     * button whose element is missing or of another type keeps its layout text and has no
     * listener.
     */
    public static void showDoubleButtonMessageDialog(final Activity activity, DialogMessage entry, final ActionCallback callback) {
        View dialogView = activity.getLayoutInflater().inflate(R.layout.view_dialog_double_button, null);
        final Dialog d = DialogUtils.createScaleDialog(activity, dialogView, false, false);
        d.show();

        List<DialogMessage.Elements> e = entry.getMessage().getElements();
        ((TextView) dialogView.findViewById(R.id.tv_title)).setText(entry.getMessage().getTitle());
        ((TextView) dialogView.findViewById(R.id.tv_content)).setText(entry.getMessage().getContent());
        TextView btnLeft = ((TextView) dialogView.findViewById(R.id.btn_left));
        TextView btnRight = ((TextView) dialogView.findViewById(R.id.btn_right));
        if (e != null && e.size() > 0) {
            if (e.get(0).getElementType() == 1) {
                btnLeft.setText(e.get(0).getButtonName());
                btnLeft.setOnClickListener(v -> ShareDialogUtils.handleMessageButton(callback, activity, d, e.get(0)));
            }
        }
        if (e != null && e.size() > 1) {
            if (e.get(1).getElementType() == 1) {
                btnRight.setText(e.get(1).getButtonName());
                btnRight.setOnClickListener(v -> ShareDialogUtils.handleMessageButton(callback, activity, d, e.get(1)));
            }
        }

        dialogView.findViewById(R.id.btn_close).setOnClickListener(v -> {
            d.dismiss();
        });

    }

    /**
     * Every handled type cancels the dialog first, which also runs any cancel listener, before
     * acting. A type outside 0–6 does nothing and leaves the dialog open. Type 2 runs
     * callback.onAction when a callback is given.
     */
    public static void handleMessageButton(ActionCallback callback, final Activity activity, Dialog dialog, DialogMessage.Elements messageButton) {
        switch (messageButton.getButtonType()) {
            case 0:
                dialog.cancel();
                break;
            case 1:
                dialog.cancel();
                ShareDialogUtils.openCaptureWithPermission(activity);
                break;
            case 2:
                dialog.cancel();
                if (callback != null) {
                    callback.onAction();
                }
                break;
            case 3://打开新页面
                dialog.cancel();
                // The video code is the text after the last "/": "a/b/123" gives "123"; with no
                // "/" lastIndexOf is -1 and the whole id is used. contentId must be non-null.
                String contentId = messageButton.getButtonParams().getContentId();
                ShareDialogUtils.openContentDetailSimple(activity, messageButton.getButtonParams().getContentType(),
                        contentId, contentId.substring(contentId.lastIndexOf("/") + 1, contentId.length()),
                        messageButton.getButtonName(), "jump_list");
                break;
            case 4:
                dialog.cancel();
                contentId = messageButton.getButtonParams().getContentId();
                String type = messageButton.getButtonParams().getContentType();
                String code = contentId.substring(contentId.lastIndexOf("/") + 1, contentId.length());
                // "tp_channel" has no cast screen in openAirPlayByType, so it opens the live
                // channel list instead.
                if (type.equals("tp_channel")) {
                    IPTVLiveActivity.launch(activity, Constants.LIVE_CHANNEL_TYPE);
                } else {
                    openAirPlayByType(activity, type, contentId, code, messageButton.getButtonName(), "jump_list", false);
                }
                break;
            case 5:
                dialog.cancel();
                DialogMessage.ButtonParams param = messageButton.getButtonParams();
                ShareDialogUtils.getInstance().shareContent(activity, false, param.getTitle(),
                        param.getContent(), param.getIcon(), param.getUrl());
                break;
            case 6://跳转webView
                dialog.cancel();
                param = messageButton.getButtonParams();
                String u = param.getUrl();
                // An empty page title falls back to the button's name.
                String title = StringUtils.isEmpty(param.getTitle()) ? messageButton.getButtonName() : param.getTitle();
                WebViewActivity.openUrlWithTitle(activity, u, title);
                break;
        }
    }

    /**
     * Built with the no-argument Handler constructor while the singleton is constructed during
     * class initialization, so it runs on the looper of the thread that first loaded this class.
     * Each code shows one long toast through the application instance; unknown codes are ignored.
     */
    Handler shareResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 微信分享成功
                    Toast.makeText(LApplication.instance, "微信分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 2: // QQ分享成功
                    Toast.makeText(LApplication.instance, "QQ分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 3: // 微博分享成功
                    Toast.makeText(LApplication.instance, "微博分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 4: // 朋友圈分享成功
                    Toast.makeText(LApplication.instance, "朋友圈分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 5: // 取消分享
                    Toast.makeText(LApplication.instance, "取消分享", Toast.LENGTH_LONG).show();
                    break;
                case 6: // 分享失败
                    Toast.makeText(LApplication.instance, "分享失败", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    public static void vibrate(Context context) {
        // Uses the application context for the service; the context argument is only used to read
        // the preference.
        Vibrator vibrator = (Vibrator) LApplication.instance.getSystemService(Context.VIBRATOR_SERVICE);
        // The "vibrator" preference defaults to true, so vibration happens unless it was turned
        // off.
        boolean enabled = PrefsUtils.getBooleanInScope(context, "vibrator", true, true);
        if (enabled) {
            // Pattern: wait 0 ms, vibrate 300 ms, then a 0 ms pause and 0 ms buzz. Repeat index -1
            // plays it once.
            vibrator.vibrate(new long[]{0, 300, 0, 0}, -1);
        }
    }

    /**
     * Same logic and "camera" key as checkCameraPermission; either call marks the rationale as
     * shown for both.
     */
    public static void requestCameraPermission(final Activity activity, final VoidCallback callback) {
        boolean permission = new RxPermissions(activity).isGranted(Manifest.permission.CAMERA);
        if (permissionRequested.containsKey("camera") && permission) {
            if (callback != null) {
                callback.onOpen();
            }
        } else {
            permissionRequested.put("camera", true);
            showAgreeProtocolDialog(activity, "", activity.getString(R.string.camera_rationale_use_hint), callback);
        }
    }

    /**
     * Receives message-dialog buttons whose type is 2.
     */
    public interface ActionCallback {
        void onAction();
    }

    /**
     * Exactly one method runs per logged-in check: onCheckResult on success, onCheckFailed on
     * request failure.
     */
    interface CollectCallback {
        void onCheckResult(boolean hasCollected);

        void onCheckFailed();
    }
  
    /**
     * The JS-bridge calls every app web page answers: login and the user's info, opening videos,
     * items and the cast screen, the web video screen, the scanner and the order confirmation.
     * Each screen registers its own extra handlers after these.
     */
    public static void registerPageHandlers(BridgeWebView webview, Activity activity) {
        // Messages sent without a registered handler name go to DefaultHandler.
        webview.setDefaultHandler(new DefaultHandler());

        // When logged out, the page gets no reply; the user is sent to login instead.
        webview.registerHandler("login", (data, function) -> {
            if (UserUtils.isLoggedIn()) {
                ShareDialogUtils.injectUserInfo(function);
            } else {
                UserUtils.requireLogin(activity);
            }
        });
        webview.registerHandler("getUserInfo", (data, function) -> ShareDialogUtils.injectUserInfo(function));
        // Opens the detail screen from the JSON with an empty title.
        webview.registerHandler("videoplay", (data, function) -> ShareDialogUtils.openH5Jump(activity, data, ""));
        webview.registerHandler("playback", (data, function) -> ShareDialogUtils.openItemFromH5(activity, data));
        // The string "jump_list" is passed in the title position, so it becomes the video_title
        // extra.
        webview.registerHandler("video_tp", (data, function) -> ShareDialogUtils.openVodFromH5(activity, data, "jump_list"));
        // The raw data string, not parsed JSON, becomes the WebVideoActivity dataLink extra.
        webview.registerHandler("openVideoView", (data, function) -> {
            Intent i = new Intent();
            i.putExtra("dataLink", data);
            i.setClass(activity, WebVideoActivity.class);
            activity.startActivity(i);
        });
        // The page's data is ignored; the full login and bind checks run before the scanner opens.
        webview.registerHandler("scan", (data, function) -> ShareDialogUtils.checkBindAndCapture(activity));
        // Passes the bridge reply function along with the encrypted order payload.
        webview.registerHandler("orderConfirm", (data, function) -> ShareDialogUtils.confirmOrderFromH5(activity, data, function));
    }
}
