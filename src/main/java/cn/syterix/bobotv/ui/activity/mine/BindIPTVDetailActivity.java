/*
 * Shows the binding state of one set-top box, whose number and name arrive as intent extras.
 * onCreate fills the views and runs initViews, which asks the server whether the active box is
 * online. It also wires unbind, a control button and a red-packet panel. initViews doubles as the
 * retry path, so the connected and settingsActionAdded flags stop a retry from repeating a
 * successful check or adding a second settings action. Leaving by back or by the control button
 * goes through returnResult, which reports the box number with result code 1005.
 */
package cn.syterix.bobotv.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.manager.StbBindManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.model.cache.DataEngine;
import cn.syterix.bobotv.model.iptv.model.BindEntry;
import cn.syterix.bobotv.model.iptv.resp.BaseResponse;
import cn.syterix.bobotv.model.iptv.resp.OnlineResponse;
import cn.syterix.bobotv.ui.activity.base.BaseUI;
import cn.syterix.bobotv.ui.activity.iptv.IPTVCMDActivity;
import cn.syterix.bobotv.ui.activity.iptv.IPTVSettingActivity;
import cn.syterix.bobotv.ui.activity.main.WebViewActivity;
import cn.syterix.bobotv.ui.widget.LTitleBar;
import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.UserUtils;

/**
 * @描述: IPTV绑定详情界面
 */
public class BindIPTVDetailActivity extends BaseUI {

    private LTitleBar titleBar;
    private TextView onlineStatusText;
    /**
     * Box number from the "stbNo" extra; it is also the value returned under "bind_result".
     */
    private String stbNo;
    /**
     * Set once the server reports the box online; later initViews calls then stop after showing
     * content.
     */
    private boolean connected;
    private boolean settingsActionAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_detail);
        titleBar = findViewById(R.id.title_bar);
        ShareDialogUtils.initTitleBar(titleBar, "绑定状态", this);
        String iptvName = getIntent().getStringExtra("iptvName");
        stbNo = getIntent().getStringExtra("stbNo");
        ((TextView)findViewById(R.id.iptvName)).setText(iptvName);
        onlineStatusText = findViewById(R.id.tv_online);
        initViews();
        ((TextView)findViewById(R.id.unbind)).setOnClickListener(view -> {
            StbBindManager.getInstance().removeStb(stbNo, new BindIPTVDetailListener(this));
        });
        Button button = findViewById(R.id.btn_ctr);
        String positiveText = getIntent().getStringExtra("positiveText");
        // newIntent does not set positiveText. When a caller adds it, the button text becomes
        // "返回播放页" and the button only returns. Otherwise the button opens the command screen and
        // also finishes this one.
        if (!TextUtils.isEmpty(positiveText)){
            button.setText("返回播放页");
            button.setOnClickListener(view->{
                returnResult();
            });
        }else{
            button.setOnClickListener(view->{
                startActivity(new Intent(this, IPTVCMDActivity.class));
                overridePendingTransition(R.anim.activity_open, 0);
                returnResult();
            });
        }

        // The red-packet panel is shown only when the status report answers with success; a
        // failure is just logged.
        checkRedPack();
        redPackLayout = findViewById(R.id.rl_red_pack);
        ImageButton getRedPack = findViewById(R.id.ib_redpack_get);
        getRedPack.setOnClickListener(view->{
            // The get button reports to the red-packet URL and hands the outcome to
            // BindIPTVDetailCallback.
            BoboApiManager.getInstance().reportState(Constants.RED_PACK_URL, UserUtils.getUserId(), new BindIPTVDetailCallback(this));
        });
    }

    private void initViews() {
        // Without a network only the failed-load view is shown and nothing is requested; onRetry
        // calls back in here.
        if (!isNetworkConnected()) {
            showLoadFailed();
            return;
        }
        showContent();
        if (connected) return;
        // 加载是否在线
        BindEntry entry = DataEngine.getInstance().getBindEntry();
        // The online check runs only when there is bind history with an active box, and it uses
        // that cached box's number, not stbNo from the intent; otherwise a help action is added.
        if (entry != null && entry.hasBindHistory()) {
            BindEntry activeStb = entry.getActiveStb();
            if (activeStb != null) {
                if (!settingsActionAdded) {
                    settingsActionAdded = true;
                    titleBar.addAction(new LTitleBar.TextAction("设置") {
                        @Override
                        public void onActionClick(View view) {
                            IPTVSettingActivity.start(BindIPTVDetailActivity.this);
                        }
                    });
                }
                BoboApiManager.getInstance().getOnlineStatus(UserUtils.getUserId(), activeStb.getStbNo(), new ResultCallback() {
                    @Override
                    public void onFailure(int code, String message) {
                        Logger.error(message);
                        onlineStatusText.setText("不在线");
                        // A request failure marks the box offline and switches to the failed-load
                        // view.
                        showLoadFailed();
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        OnlineResponse resp = (OnlineResponse) obj;
                        Logger.error(resp.toString());
                        // A response that parses but reports failure only marks the box offline;
                        // the content view stays.
                        if (resp.isSuccess()) {
                            connected = true;
                            onlineStatusText.setText("已连接");
                        } else {
                            onlineStatusText.setText("不在线");
                        }
                    }
                });
            } else {
                addHelpAction();
            }
        } else {
            addHelpAction();
        }
    }

    private void addHelpAction() {
        titleBar.addAction(new LTitleBar.TextAction("帮助") {
            @Override
            public void onActionClick(View view) {
                WebViewActivity.openUrlWithTitle(BindIPTVDetailActivity.this, Constants.BIND_HELP_URL, "绑定帮助");
            }
        });
    }

    public static Intent newIntent(Context context, String stbNo, String iptvName) {
        Intent intent = new Intent(context, BindIPTVDetailActivity.class);
        intent.putExtra("stbNo", stbNo);
        intent.putExtra("iptvName", iptvName);
        return intent;
    }

    private void returnResult() {
        Intent data = new Intent();
        // Puts the intent's box number under "bind_result" with result code 1005, then closes.
        data.putExtra("bind_result", stbNo);
        setResult(1005, data);
        finish();
    }

    @Override
    protected void onRetry() {
        showLoading();
        initViews();
    }

    @Override
    public void onBackPressed() {
        // super is never called, so leaving with back always sets the 1005 result.
        returnResult();
    }

    View redPackLayout;
    private void checkRedPack() {
        BoboApiManager.getInstance().reportState(Constants.STATUS_URL, UserUtils.getUserId(), new ResultCallback() {
            @Override
            public void onFailure(int errno, String msg) {
                Logger.error(msg);
            }
            @Override
            public void onSuccess(Object obj) {
                BaseResponse resp = (BaseResponse) obj;
                redPackLayout.setVisibility(resp.isSuccess()?View.VISIBLE:View.GONE);
            }
        });
    }
}
