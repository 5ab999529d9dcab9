/*
 * Runs a continuous QR scan and routes each new decoded text by the launch source and by the query
 * string the text carries. The scan callback passes the text to handleScanResult. For some sources
 * it hands the raw text back to the caller and finishes. Otherwise it parses the parameters after
 * "?" and opens a live or on-demand player, a content detail page or a web page. Set-top box types
 * first need a logged-in user, then go through checkBindAndJump, which binds a box when none is
 * active before dispatchJump picks the destination. The CaptureManager built in onInit receives
 * the lifecycle and permission calls.
 */
package cn.syterix.bobotv.ui.activity.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.manager.StbBindManager;
import cn.syterix.bobotv.model.iptv.model.BindEntry;
import cn.syterix.bobotv.service.StatisticsManager;
import cn.syterix.bobotv.ui.activity.base.BaseActivity;
import cn.syterix.bobotv.ui.activity.iptv.IPTVLiveActivity;
import cn.syterix.bobotv.ui.activity.main.LoginActivity;
import cn.syterix.bobotv.ui.activity.main.WebViewActivity;
import cn.syterix.bobotv.ui.activity.mine.BindIPTVDetailActivity;
import cn.syterix.bobotv.ui.widget.LTitleBar;
import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.PermissionRequester;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.SignUtils;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.ToastHelper;
import cn.syterix.bobotv.utils.UserUtils;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;
import java.util.Map;

public class CaptureActivity extends BaseActivity {


    /**
     * Extra key under which the raw scan text goes back to the caller when the source is 1 or 3.
     */
    public static String EXTRA_CODE_URL = "codeurl";
    @BindView(R.id.title_bar)
    LTitleBar titleBar;
    private CaptureManager captureManager;
    @BindView(R.id.bv_barcode)
    DecoratedBarcodeView decoratedBarcodeView;

    /**
     * 扫码来源，决定扫码结果的处理方式
     */
    private int fromSource = 2;

    /**
     * 上一次弹窗提示过的扫码结果
     */
    private String lastScanResult = "";

    /**
     * 上一次已处理的扫码结果，界面恢复前不重复处理
     */
    private String lastHandledResult = null;

    /**
     * 自定义扫码回调方法
     */
    private BarcodeCallback scanCallback = new BarcodeCallback() {
        // decodeContinuous keeps firing while a code stays in view, so the scanner is paused and
        // then resumed. lastHandledResult drops a repeat of the text handled last; onResume clears
        // it, so the same code is handled again only after the screen returns to the foreground.
        @Override
        public void barcodeResult(BarcodeResult result) {
            decoratedBarcodeView.pause();//扫码成功之后就暂停扫码，防止二次回调
            if (result != null) {
                Logger.error("获取到的扫描结果是：" + result.getText());
                //暂停后恢复接着扫
                decoratedBarcodeView.resume();
                captureManager.onResume();
                String text = result.getText();
                if (text != null && text.equals(lastHandledResult)) {
                    return;
                }
                lastHandledResult = text;
                //跳转到相应界面，失败时弹窗，扫码后返回相应界面
                handleScanResult(text);
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {

        }
    };

    @Override
    protected int getLayoutId() {
        setScreenMode(1);
        return R.layout.activity_capture_view;
    }

    @Override
    protected void initData() {

    }


    /**
     * 跳转至IPTV列表播放页
     *
     * @param dataLink 扫码得到的链接
     */
    private void jumpToPlayer(String dataLink) {
        // The checks are plain substring tests run in this order, so a link holding both "vod/"
        // and "series/" opens as on-demand. A link with none of the three markers goes to the live
        // screen as a channel.
        if (dataLink.contains("vod/")) {
            //跳转至点播
            ShareDialogUtils.openAirPlayByType(this, "vod", dataLink, "", "", "jump_list", false);
        } else if (dataLink.contains("series/")) {
            //跳转至连续剧
            ShareDialogUtils.openAirPlayByType(this, "series", dataLink, "", "", "jump_list", false);
        } else if (dataLink.contains("album/")) {
            //跳转至专辑
            ShareDialogUtils.openAirPlayByType(this, "album", dataLink, "", "", "jump_list", false);
        } else {
            //不是点播的就按照频道处理
            IPTVLiveActivity.launchWithChannel(this, Constants.IPTV_LIVE_SOURCE, dataLink);
        }
    }

    /**
     * 跳转至点播媒资详情页
     *
     * @param dataLink 扫码得到的链接
     */
    private void jumpToMediaDetail(String dataLink) {
        // Uses the same marker order as jumpToPlayer, plus a "channel/" case; a link matching none
        // of the four opens nothing.
        if (dataLink.contains("vod/")) {
            //跳转至点播详情页面
            ShareDialogUtils.openContentDetail(this, "vod", dataLink, "", "", "", "jump_list", false);
        } else if (dataLink.contains("series/")) {
            //跳转至连续剧详情页
            ShareDialogUtils.openContentDetail(this, "series", dataLink, "", "", "", "jump_list", false);
        } else if (dataLink.contains("album/")) {
            //跳转至专辑详情页
            ShareDialogUtils.openContentDetail(this, "album", dataLink, "", "", "", "jump_list", false);
        } else if (dataLink.contains("channel/")) {
            //取链接最后一段作为名称
            //跳转到频道详情界面
            String[] datas = dataLink.replaceAll("http://", "").replaceAll(".json", "").split("/");
            String name = "";
            if (datas.length>1){
                name = datas[datas.length - 1];
            }
            ShareDialogUtils.openContentDetailSimple(this, "channel", dataLink, name, "", "jump_list");
        }
    }

    /**
     * 跳转至内置浏览器
     *
     * @param dataLink 要打开的链接
     */
    private void openWebPage(String dataLink) {
        StringBuilder urlSb = new StringBuilder(dataLink);
        if (dataLink.contains("?")) {
            //已经存在参数
        } else {
            //不存在参数
            urlSb.append("?");
        }
        urlSb.append("&boboclientid=02_04.210.119");
        WebViewActivity.openUrlWithTitle(this, urlSb.toString(), "播播TV");
    }

    /**
     * 扫描跳转Url显示相应界面
     *
     * @param ret 扫码结果
     */
    public void handleScanResult(String ret) {
        Logger.error("二维码扫码结果：" + ret);
        // Empty text stops here with a toast, before the statistics call below.
        if (StringUtils.isEmpty(ret)) {
            this.showToast("扫描失败");
            return;
        }

        StatisticsManager.getInstance().updateUserInfo("useInfoPicture");

        // Sources 1 and 3 skip all parsing: the raw text, link or not, goes back to the caller as
        // RESULT_OK and the screen closes.
        if (fromSource == 1) {
            //直接返回扫码结果
            Intent intent = new Intent();
            intent.putExtra(EXTRA_CODE_URL, ret);
            this.setResult(Activity.RESULT_OK, intent);
            this.finish();
            return;
        }

        if (fromSource == 3) {
            //直接关闭页面，并返回相应数据
            Intent intent = new Intent();
            intent.putExtra(EXTRA_CODE_URL, ret);
            this.setResult(Activity.RESULT_OK, intent);
            this.finish();
            return;
        }

        int type = -1;

        // Everything from here applies to any other source. Text without "?" cannot carry
        // parameters, so it goes to the confirm dialog instead.
        int index = ret.indexOf("?");
        if (index < 0) {
            //不是正常的链接
            showUnknownResultDialog(ret);
            return;
        }

        String param = "";
        // A trailing "?" leaves param empty instead of taking a substring past the end.
        if ((index + 1) < ret.length()) {
            param = ret.substring(index + 1, ret.length());
        }

        Map<String, String> paramsMap = SignUtils.parseParams(param);

        // A query with no type counts as type "1", which checkBindAndJump treats as bind-only.
        if (!paramsMap.containsKey("type")) {
            paramsMap.put("type", "1");
        }

        final String operation = paramsMap.get("type");

        // Maps "1" to "6" onto 0 to 5; any other type leaves -1, and the default branch below
        // opens the whole scanned text as a web page.
        switch (operation) {
            case "1":
                type = 0;
                break;
            case "2":
                type = 1;
                break;
            case "3":
                type = 2;
                break;
            case "4":
                type = 3;
                break;
            case "5":
                type = 4;
                break;
            case "6":
                type = 5;
                break;
        }

        switch (type) {
            // Types "1" to "3" involve the set-top box, so they need a logged-in user. Without
            // one, only the login screen opens and the scan is dropped; coming back resumes this
            // screen and clears lastHandledResult.
            case 0:
            case 1:
            case 2:
                if (!UserUtils.isLoggedIn()) {
                    LoginActivity.launch(this);
                    return;
                }
                checkBindAndJump(operation, paramsMap);
                break;
            case 3:
            case 4:
                if (!paramsMap.containsKey("datalink")) {
                    ToastHelper.showToast(this, "点播链接为空");
                    return;
                }
                dispatchJump(operation, paramsMap.get("datalink"));
                break;
            // Type "6" opens its datalink, not the scanned text, in the in-app browser.
            case 5:
                if (!paramsMap.containsKey("datalink")) {
                    ToastHelper.showToast(this, "网页链接为空");
                    return;
                }
                openWebPage(paramsMap.get("datalink"));
                break;
            default:
                openWebPage(ret);
                break;
        }
    }

    /**
     * 显示无法处理的扫码结果对话框
     *
     * @param result 扫码结果
     */
    private void showUnknownResultDialog(final String result) {
        // Unlike lastHandledResult, this is never cleared, so each distinct unhandled text prompts
        // at most once per screen instance, even after the screen resumes.
        if (lastScanResult.equals(result)) {
            //相同扫码结果回调，不弹窗提示，避免连续弹窗
            return;
        }
        lastScanResult = result;
        //扫码得到的是无法处理的扫码结果
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setTitle("扫码结果");
        build.setMessage("无法处理的扫码结果，是否仍要前往？\n" + result);
        build.setPositiveButton("立即前往", (dialog, which) -> {
            openWebPage(result);
        });
        // Rescanning still ignores this same text, because lastHandledResult holds it until
        // onResume.
        build.setNegativeButton("重新扫描", (dialog, which) -> {
            decoratedBarcodeView.resume();
            captureManager.onResume();
        });
        build.show();
    }

    public static void launch(Activity activity) {
        // The screen opens only when camera permission is granted; a refusal does nothing. The
        // bundle here carries no "from", so initView reads source 0, which takes the link-parsing
        // path just as the default 2 does.
        PermissionRequester.requestCamera(activity, new PermissionRequester.PermissionCallback() {
            @Override
            public void onResult(boolean isAllowed) {
                if (isAllowed) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(activity, CaptureActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, 1005);
                }
            }
        });
    }

    /**
     * @param activity 发起扫码的页面
     * @param from     扫码来源
     */
    public static void launchFromSource(Activity activity, int from) {
        // Same flow as launch, but it stores the source under "from", the key initView reads.
        PermissionRequester.requestCamera(activity, new PermissionRequester.PermissionCallback() {
            @Override
            public void onResult(boolean isAllowed) {
                if (isAllowed) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("from", from);
                    intent.setClass(activity, CaptureActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, 1005);
                }
            }
        });
    }

    @Override
    protected void initView() {


        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // getInt gives 0 when the key is absent.
                fromSource = bundle.getInt("from");
            }
        }

        TextView tipView = findViewById(R.id.tv_bind_iptv);

        // Source 3 gets no bind-help action and a gateway hint; every other source gets the help
        // link.
        if (fromSource == 3) {
            //不显示右上角的绑定帮助
            ShareDialogUtils.initTitleBar(titleBar, "扫一扫", this);
            tipView.setText("绑定IPTV/SDN网关");
        } else {
            ShareDialogUtils.initTitleBarWithAction(titleBar, "扫一扫", new LTitleBar.TextAction("绑定帮助") {
                @Override
                public void onActionClick(View view) {
                    WebViewActivity.openUrlWithTitle(CaptureActivity.this, Constants.BIND_HELP_URL, "绑定帮助");
                }
            }, this);
            tipView.setText("绑定IPTV");
        }


    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        // The manager is created here; the lifecycle overrides below forward to it only when it is
        // non-null.
        captureManager = new CaptureManager(this, decoratedBarcodeView);
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);

        decoratedBarcodeView.setStatusText("");
        // decodeContinuous reports every decode, not just the first, which is why the callback
        // pauses and skips repeats.
        decoratedBarcodeView.decodeContinuous(scanCallback);

        //相机填充数据
        StatisticsManager.getInstance().updateUserInfo("deviceInfoCamera");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the last handled text lets a code scanned before leaving the screen be handled
        // again on return.
        lastHandledResult = null;

        if (captureManager != null) {
            captureManager.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (captureManager != null) {
            captureManager.onPause();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (captureManager != null) {
            captureManager.onDestroy();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (captureManager != null) {
            captureManager.onSaveInstanceState(outState);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (captureManager != null) {
            captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets each key first; only keys it does not consume reach the default
        // handling.
        return decoratedBarcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
        // If the event was not handled by the DecoratedBarcodeView, then pass it on to the ActivityCapture's super.onKeyDown
    }


    /**
     * 查询绑定状态，未绑定时先绑定，再跳转
     *
     * @param params 来源参数
     * @param type   跳转类型
     */
    private void checkBindAndJump(final String type, final Map<String, String> params) {
        // Bind status is queried first. If there is no entry or no active box, a bind runs using
        // stbNo, ver and qrinfo from the query, which must all be present and non-empty.
        StbBindManager.getInstance().queryBinds(new StbBindManager.BindCallback() {
            @Override
            public void onSuccess4(BindEntry entry) {
                if (entry == null ||
                        entry.getActiveStb() == null) {
                    Logger.error("查询结果：未绑定");

                    showDialog(getString(R.string.tip_processing));
                    Logger.error("开始执行绑定");

                    if (!params.containsKey("stbNo") ||
                            !params.containsKey("ver") ||
                            !params.containsKey("qrinfo")) {
                        ToastHelper.showToast(CaptureActivity.this, "缺少机顶盒相关信息");
                        dismissDialog();
                        return;
                    }

                    final String stbNo = (String) params.get("stbNo");
                    final String ver = (String) params.get("ver");
                    final String qrinfo = (String) params.get("qrinfo");

                    if (TextUtils.isEmpty(stbNo) ||
                            TextUtils.isEmpty(ver) ||
                            TextUtils.isEmpty(qrinfo)) {
                        dismissDialog();
                        ToastHelper.showToast(CaptureActivity.this, "缺少机顶盒相关信息");
                        return;
                    }

                    StbBindManager.getInstance().bindStb(stbNo, "", ver, qrinfo, UserUtils.getNickname(), new StbBindManager.BindCallback() {
                        @Override
                        public void onSuccess4(BindEntry entry) {
                            Logger.error("绑定完成");
                            dismissDialog();
                            // After a new bind, type "1" opens the bind status page for result
                            // 1005, whose answer onActivityResult forwards; types "2" to "5"
                            // continue to their datalink.
                            switch (type) {
                                case "1":
                                    Logger.error("二维码未携带投屏信息，属于纯绑定，绑定完去绑定状态页面");
                                    Intent intent = BindIPTVDetailActivity.newIntent(CaptureActivity.this, entry.getStbNo(), entry.getFormatStbName());
                                    startActivityForResult(intent, 1005);
                                    break;
                                case "2":
                                case "3":
                                case "4":
                                case "5":
                                    String datalink = (String) params.get("datalink");
                                    dispatchJump(type, datalink);
                                    break;
                            }
                        }

                        @Override
                        public void onFailure4(String error) {
                            dismissDialog();
                            ToastHelper.showToast(CaptureActivity.this, error);
                        }
                    });
                } else {
                    Logger.error("查询结果：已绑定");
                    // Already bound: with no datalink the status page opens without a result
                    // request, so its answer does not close this screen. Otherwise the jump goes
                    // ahead directly.
                    if (!params.containsKey("datalink")) {
                        Intent intent = BindIPTVDetailActivity.newIntent(CaptureActivity.this, entry.getStbNo(), entry.getFormatStbName());
                        startActivity(intent);
                    } else {
                        String datalink = (String) params.get("datalink");
                        dispatchJump(type, datalink);
                    }
                }
            }

            @Override
            public void onFailure4(String error) {
                // A failed query only shows the error; no bind is attempted.
                ToastHelper.showToast(context, error);
            }
        });
    }

    /**
     * Type "2" or "3" goes to the player and "4" or "5" to the detail page; "1" or any other type
     * does nothing.
     */
    private void dispatchJump(String type, String datalink) {
        int dest = -1;
        switch (type) {
            case "2":
                dest = 0;
                break;
            case "3":
                dest = 1;
                break;
            case "4":
                dest = 2;
                break;
            case "5":
                dest = 3;
                break;
        }

        switch (dest) {
            case 0:
            case 1:
                jumpToPlayer(datalink);
                break;
            case 2:
            case 3:
                jumpToMediaDetail(datalink);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The bind screen answers 1005; its title bar's back answers RESULT_OK without data.
        if ((Activity.RESULT_OK == resultCode || 1005 == resultCode) && requestCode == 1005) {
            // On the back path data can be null, so bind_result is forwarded as null. The caller
            // receives code 1005, not RESULT_OK, and this screen closes.
            String bind_result = data == null ? null : data.getStringExtra("bind_result");
            Intent intent = new Intent();
            intent.putExtra("bind_result", bind_result);
            CaptureActivity.this.setResult(1005, intent);
            CaptureActivity.this.finish();
        }
    }

    @Override
    protected void onRetry2() {

    }

}
