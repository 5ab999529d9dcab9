/*
 * Shows the user's IPTV set-top box binding state and sends each tap to its action: scanning to
 * bind, choosing a box to control, opening the IPTV center, or renaming the active box.
 * checkIptvStatus asks StbBindManager for the binds and then redraws from the status cached in
 * DataEngine. refreshIptvData runs that check together with the first-bind report and the exchange
 * view's bind list. The embedded AirPlayExchangeView takes the place of the status row while a box
 * is being chosen, and its callback swaps the row back and checks the status again. activeStb is
 * filled when status 2 is drawn, and the rename request updates it.
 */
package cn.syterix.bobotv.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.callback.MessageCallback;
import cn.syterix.bobotv.callback.VoidCallback;
import cn.syterix.bobotv.manager.StbBindManager;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.cache.DataEngine;
import cn.syterix.bobotv.model.iptv.model.BindEntry;
import cn.syterix.bobotv.model.iptv.resp.BaseResponse;
import cn.syterix.bobotv.ui.activity.iptv.IPTVCenterActivity;
import cn.syterix.bobotv.ui.activity.main.LoginActivity;
import cn.syterix.bobotv.ui.activity.zxing.CaptureActivity;
import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.ToastHelper;
import cn.syterix.bobotv.utils.UserUtils;

public class AirPlayBottomView extends LinearLayout {
    @BindView(R.id.rl_iptv_status)
    RelativeLayout rlIptvStatus;
    @BindView(R.id.tv_bind_status)
    TextView tvBindStatus;
    @BindView(R.id.ll_bind_info)
    View bindInfoView;
    @BindView(R.id.tv_iptv_info)
    TextView tvIPTVInfo;
    @BindView(R.id.tv_exchange_iptv)
    TextView tvExchangeIPTV;
    @BindView(R.id.iv_red_package)
    ImageView ivRedPackage;
    @BindView(R.id.iv_bind_status)
    ImageView ivBindStatus;
    @BindView(R.id.exchange_view)
    AirPlayExchangeView exchangeView;

    private Context ctx;
    /**
     * Set only while status 2 is drawn; the rename callback and the tv_iptv_info click both read
     * it, and it is null until then.
     */
    private BindEntry activeStb;

    public AirPlayBottomView(Context context) {
        this(context, null);
        this.ctx = context;
    }

    public AirPlayBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        initView(context);
    }

    /**
     * Redraws the row only for a logged-in user; when logged out the views keep what they showed.
     * Status 2 shows the bind info with the active box name underlined, 1 hides it and asks the
     * user to choose a box, 0 hides it and shows the unbound icon with a prompt to scan, and any
     * other value changes nothing.
     */
    private void initIptvBindStatusView(int status) {
        if (UserUtils.isLoggedIn()) {
            switch (status) {
                case 2:
                    bindInfoView.setVisibility(VISIBLE);
                    // Reads the active box from the cached bind entry; if there is none, the info
                    // area is shown but its text is left as it was.
                    activeStb = DataEngine.getInstance().getBindEntry().getActiveStb();
                    if (activeStb != null) {
                        tvIPTVInfo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
                        tvIPTVInfo.getPaint().setAntiAlias(true);// 抗锯齿
                        tvIPTVInfo.setText("当前：" + activeStb.getFormatStbName());
                        tvBindStatus.setText("进入我的IPTV >>");
                        ivBindStatus.setImageResource(R.mipmap.btn_ctrl);
                    }
                    break;
                case 1:
                    bindInfoView.setVisibility(GONE);
                    tvBindStatus.setText("当前没有要控制的机顶盒，点我选择");
                    ivBindStatus.setImageResource(R.mipmap.btn_ctrl);
                    break;
                case 0:
                    bindInfoView.setVisibility(GONE);
                    ivBindStatus.setImageResource(R.mipmap.btn_unbind);
                    tvBindStatus.setText("请先绑定IPTV，点我扫码");
                    break;
            }
        }
    }

    private void initView(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View rootView = mInflater.inflate(R.layout.view_iptv_bind_status, this, true);
        ButterKnife.bind(this, rootView);
        // When the exchange view reports it is done, it hides, the status row comes back, and the
        // status is queried again so the newly chosen box is shown.
        exchangeView.setCallback(() -> {
            exchangeView.setVisibility(GONE);
            rlIptvStatus.setVisibility(VISIBLE);
            checkIptvStatus();
        });
    }

    /**
     * Sends the new name for the box. A successful response updates the cached activeStb and the
     * info text and shows a toast, and an unsuccessful one shows a failure toast. A request error
     * shows the server's message, or a generic error text when that message is empty.
     */
    private void requestUpdateStbName(String bindId, String stbNo, final String stbName) {
        String userId = UserUtils.getUserId();

        BoboApiManager.getInstance().renameStb(bindId, userId, stbNo, stbName, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse resp) {
                if (resp.isSuccess()) {
                    activeStb.setStbName(stbName);
                    ToastHelper.showToast(ctx, "修改成功");
                    tvIPTVInfo.setText("当前：" + stbName);
                } else {
                    ToastHelper.showToast(ctx, "修改失败");
                }
            }

            @Override
            public void onFailure(int err, String msg) {
                Logger.error(msg);
                if (!TextUtils.isEmpty(msg)) {
                    ToastHelper.showToast(ctx, msg);
                } else {
                    ToastHelper.showToast(ctx, "修改出错");
                }
            }
        });
    }

    /**
     * Queries the binds asynchronously. On success the status is read from DataEngine, not from
     * the entry passed in, and then drawn; a failure is only logged, so the row keeps its last
     * state.
     */
    public void checkIptvStatus() {
        StbBindManager.getInstance().queryBinds(new StbBindManager.BindCallback() {
            @Override
            public void onSuccess4(BindEntry entry) {
                int status = DataEngine.getInstance().getBindEntry().queryBindStatus();
                initIptvBindStatusView(status);
            }

            @Override
            public void onFailure4(String message) {
                Logger.error(message);
            }
        });
    }

    @OnClick({R.id.tv_bind_status, R.id.tv_exchange_iptv, R.id.tv_iptv_info, R.id.iv_bind_status})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bind_status:
                BindEntry entry = DataEngine.getInstance().getBindEntry();
                // A missing bind entry counts as status 0, the unbound case.
                int status = entry == null ? 0 : entry.queryBindStatus();
                switch (status) {
                    // Status 1 shows the exchange view with a freshly queried bind list in place
                    // of the status row.
                    case 1:
                        exchangeView.queryBindList();
                        exchangeView.setVisibility(VISIBLE);
                        rlIptvStatus.setVisibility(GONE);
                        break;
                    case 2:
                        IPTVCenterActivity.start(ctx);
                        break;
                    case 0:
                        // When unbound and logged in, the camera-use dialog must be accepted
                        // before the capture screen opens, and closing the dialog does nothing; a
                        // logged-out user goes to login instead.
                        if (UserUtils.isLoggedIn()) {
                            // ctx is cast to Activity here and in the branches below, so this view
                            // must be inflated with an Activity context.
                            ShareDialogUtils.showAgreeProtocolDialog((Activity) ctx, "", getContext().getString(R.string.bind_stb_camera_rational_use_hint), new VoidCallback() {
                                @Override
                                public void onOpen() {
                                    CaptureActivity.launch((Activity) ctx);
                                }

                                @Override
                                public void onClose() {

                                }
                            });
                        } else {
                            LoginActivity.launch((Activity) ctx);
                        }
                        break;
                }
                break;
            // The icon passes straight to ShareDialogUtils, whatever the bind status is.
            case R.id.iv_bind_status:
                ShareDialogUtils.checkBindAndOpenCmd((Activity) ctx);
                break;
            // Opens the exchange view directly, the same way status 1 does from the status text.
            case R.id.tv_exchange_iptv:
                exchangeView.queryBindList();
                exchangeView.setVisibility(VISIBLE);
                rlIptvStatus.setVisibility(GONE);
                break;
            case R.id.tv_iptv_info:
                // The dialog returns a name through onMessage, which starts the rename request for
                // the active box.
                ShareDialogUtils.showStbSelectDialog((Activity) ctx, this.activeStb, new MessageCallback() {
                    @Override
                    public void onMessage(String message) {
                        requestUpdateStbName(activeStb.getBindId(), activeStb.getStbNo(), message);
                    }

                    @Override
                    public void onDone() {

                    }
                });
                break;
        }
    }

    /**
     * Runs only for logged-in users. It reports the first-bind biz code and shows the red package
     * icon when the response reports success, hiding it otherwise; errors are only logged.
     */
    public void queryFirstBindIptv() {
        if (UserUtils.isLoggedIn()) {
            BoboApiManager.getInstance().reportState(Constants.FIRST_BIND_BIZ_CODE, UserUtils.getUserId(), new ResultCallback() {
                @Override
                public void onFailure(int errorCode, String message) {
                    Logger.error(message);
                }

                @Override
                public void onSuccess(Object response) {
                    BaseResponse base = (BaseResponse) response;
                    ivRedPackage.setVisibility(base.isSuccess() ? VISIBLE : GONE);
                }
            });
        }
    }

    /**
     * Starts three separate async requests; none waits for another, so their views can update in
     * any order.
     */
    public void refreshIptvData() {
        checkIptvStatus();
        queryFirstBindIptv();
        exchangeView.queryBindList();
    }
}
