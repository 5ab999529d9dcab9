/*
 * Builds the user tab: login state, avatar, name and phone, VIP expiry, free-flow expiry, the IPTV
 * binding label and up to three recent play records, and turns taps into screens. onResume
 * rebuilds all of this on every visit. It first applies local user data through initData, then
 * makes four server requests whose callbacks write straight into the bound views. Any RxBus event
 * re-runs onResume and then notifies the RefreshListener. Most taps pass through checkLogin, and
 * onActivityResult finishes a login that returns with request code 1001.
 */
package cn.syterix.bobotv.ui.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.application.LApplication;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.core.config.ConfigManager;
import cn.syterix.bobotv.manager.StbBindManager;
import cn.syterix.bobotv.model.cache.DataEngine;
import cn.syterix.bobotv.model.iptv.model.BindEntry;
import cn.syterix.bobotv.model.order.UserFlowFree;
import cn.syterix.bobotv.model.user.User;
import cn.syterix.bobotv.model.video.OrderRight;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.model.video.VideoList;
import cn.syterix.bobotv.service.StatisticsManager;
import cn.syterix.bobotv.service.api.RxBus;
import cn.syterix.bobotv.ui.activity.main.LoginActivity;
import cn.syterix.bobotv.ui.activity.main.WebViewActivity;
import cn.syterix.bobotv.ui.activity.mine.AboutActivity;
import cn.syterix.bobotv.ui.activity.mine.BindIPTVDetailActivity;
import cn.syterix.bobotv.ui.activity.mine.BindMobileActivity;
import cn.syterix.bobotv.ui.activity.mine.MyCollectActivity;
import cn.syterix.bobotv.ui.activity.mine.PlayRecordActivity;
import cn.syterix.bobotv.ui.activity.mine.UserInfoActivity;
import cn.syterix.bobotv.ui.fragment.base.BaseFragment;
import cn.syterix.bobotv.ui.view.MinePlayRecordOrCollectItem;
import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.DateUtils;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.PrefsUtils;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.SignUtils;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.UserUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页面
 */

public class TabMineFragment extends BaseFragment {

    @BindView(R.id.iv_user_avatar)
    CircleImageView ivAvatar;

    @BindView(R.id.text_login)
    TextView textLogin;

    @BindView(R.id.text_do_login)
    TextView textDoLogin;

    @BindView(R.id.img_shtel_login_free_flow)
    ImageView imgShtlLoginFreeFlow;

    @BindView(R.id.text_user_name)
    TextView textUserName;


    @BindView(R.id.text_mobile)
    TextView textMobile;

    @BindView(R.id.text_vip)
    TextView textVip;

    @BindView(R.id.text_vip_dateline)
    TextView textVipDateLine;

    @BindView(R.id.rl_user_header)
    View viewUserHeader;

    @BindView(R.id.text_dh_center)
    TextView textDhCenter;
    @BindView(R.id.text_cz_center)
    TextView textCzCenter;
    @BindView(R.id.iv_dh_center)
    CircleImageView ivDhCenter;
    @BindView(R.id.iv_cz_center)
    CircleImageView ivCzCenter;

    @BindView(R.id.tv_collect_count)
    TextView textCollectCount;
    @BindView(R.id.tv_unbind_iptv)
    TextView textUnbindIptv;
    @BindView(R.id.tv_expire_time)
    TextView tvExpireDate;

    @BindView(R.id.hs_play_record)
    LinearLayout playRecordView;

    @BindView(R.id.hs_collect)
    LinearLayout collectView;

    @BindView(R.id.rl_dh)
    View dhView;

    @BindView(R.id.rl_exchange)
    View excahngeView;

    @BindView(R.id.ll_play_history)
    View historyView;

    @BindView(R.id.play_record_container)
    View recordView;

    @BindView(R.id.ll_my_collect)
    View myCollectView;

    @BindView(R.id.hs_collect_container)
    View myCollectContainer;

    @BindView(R.id.ll_iptv_bind)
    View iptvBindView;

    @BindView(R.id.ll_free)
    View freeView;

    @BindView(R.id.ll_active_center)
    View activeCenterView;

    @BindView(R.id.ll_about_us)
    View aboutUsView;

    /**
     * Single optional listener told after each bus-driven refresh. setRefreshListener replaces it,
     * and null means no one is told.
     */
    public RefreshListener listener;

    /**
     * Web addresses for the two centre entries; onClick falls back to the Constants addresses
     * while these are empty.
     */
    private String dhUrl;
    private String exchangeUrl;

    /**
     * Holds the bus subscription made in prepareViews, so it can be replaced there and released in
     * onDestroy.
     */
    private Disposable busDisposable;


    /**
     * Returns true when a user is logged in. Otherwise it opens the login screen and returns
     * false, so callers simply skip their action and the user lands on login instead.
     */
    private boolean checkLogin(){
        boolean checkLogin = false;
        if (UserUtils.isLoggedIn()) {
            checkLogin = true;
        }else {
            LoginActivity.launch(getActivity());
        }
        return checkLogin;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }


    /**
     * 检测当前绑定状态
     */
    private void updateBindStatus() {
        BindEntry be = DataEngine.getInstance().getBindEntry();
        // Same three-part test as the IPTV tap in onClick. No entry, no bind history or no active
        // box counts as unbound, and the label then asks the user to bind IPTV; otherwise it shows
        // the binding status.
        if (be == null || !be.hasBindHistory() || be.getActiveStb() == null) {
            textUnbindIptv.setText("绑定IPTV");
        } else {
            textUnbindIptv.setText("绑定状态");
        }
    }

    @Override
    public void onResume() {
        // Runs on every return to the tab, so the header, expiry dates, bind label and play
        // records are redrawn each time. For a logged-out user each load call does its logged-out
        // handling and returns without a request; otherwise results arrive later through
        // callbacks.
        initData();
        init();
        loadExpireDate();
        refreshBindStatus();
        loadPlayRecords();
        loadOrderRight();
        super.onResume();
    }

    @Override
    protected void prepareViews() {



        // Every bus event, whatever its payload, triggers a full refresh. Results are observed on
        // the main thread because onResume touches views.
        if (busDisposable != null) {
            // Disposing any earlier subscription first keeps a repeat call from leaving two
            // subscriptions, each of which would refresh the page on every event.
            busDisposable.dispose();
        }
        busDisposable = RxBus.getInstance().getObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // The try block keeps an exception from a refresh away from RxJava. An
                    // exception thrown from onNext would end the subscription, and no later event
                    // would refresh the page.
                    try {
                        onResume();
                        if (listener != null){
                            listener.onRefresh();
                        }
                    } catch (Exception ex) {
                        Logger.error(tag, "bus refresh error : " + ex.getLocalizedMessage());
                    }
                }, e -> Logger.error(tag, "bus error : " + e.getLocalizedMessage()));


    }

    @Override
    public void onDestroy() {
        // Releasing the subscription here stops bus events from calling onResume on a fragment
        // that is being destroyed.
        if (busDisposable != null) {
            busDisposable.dispose();
            busDisposable = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // userBean is read before the login check but used only in the logged-in branch. That
        // branch assumes it is non-null whenever isLoggedIn is true.
        User.ObjectBean userBean = UserUtils.getUserObject();
        boolean isLoginState = UserUtils.isLoggedIn();
        textLogin.setVisibility(isLoginState ? View.GONE : View.VISIBLE);
        textDoLogin.setVisibility(isLoginState ? View.GONE : View.VISIBLE);
        textUserName.setVisibility(isLoginState ? View.VISIBLE : View.GONE);
        // The login prompt, the login button and the free-flow login image show only when logged
        // out; the name shows only when logged in.
        imgShtlLoginFreeFlow.setVisibility(isLoginState ? View.GONE : View.VISIBLE);


        if (isLoginState) {
            String headpic = userBean.headpic;
            // With an empty headpic nothing is loaded, and the avatar keeps whatever image it
            // already shows. Otherwise Picasso shows the default header until the download
            // arrives.
            if (!StringUtils.isEmpty(headpic)){
                //加载头像
                RequestCreator request = Picasso
                        .with(LApplication.context)
                        .load(headpic);
                request.placeholder(R.mipmap.icon_default_header);
                request.into(ivAvatar);
            }
            textUserName.setText(userBean.nickname);
            String phoneNum = UserUtils.getLoginName();

            textMobile.setText(StatisticsManager.maskPhone(phoneNum));

        } else {
            // The logged-out side resets the avatar and hides the phone and VIP date. On the
            // logged-in side, those two views are not set here but by loadOrderRight, which shows
            // one or the other.
            ivAvatar.setImageResource(R.mipmap.icon_default_header);

            textCollectCount.setVisibility(View.INVISIBLE);

            textMobile.setVisibility(View.GONE);
            textVipDateLine.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initAdapter() {

        // Each section's visibility comes from one flag of the user-centre config. Hidden sections
        // use INVISIBLE, so they keep their space in the layout. The history flag drives both the
        // history entry and the record container, and the favourites flag drives both favourite
        // views.
        dhView.setVisibility(ConfigManager.getInstance().config.ucenterConfig.getShowDuihuan() ? View.VISIBLE : View.INVISIBLE);
        excahngeView.setVisibility(ConfigManager.getInstance().config.ucenterConfig.getShowChongzhi() ? View.VISIBLE : View.INVISIBLE);
        historyView.setVisibility(ConfigManager.getInstance().config.ucenterConfig.getShowHistory() ? View.VISIBLE : View.INVISIBLE);
        recordView.setVisibility(ConfigManager.getInstance().config.ucenterConfig.getShowHistory() ? View.VISIBLE : View.INVISIBLE);
        myCollectView.setVisibility(ConfigManager.getInstance().config.ucenterConfig.getShowFav() ? View.VISIBLE : View.INVISIBLE);
        myCollectContainer.setVisibility(ConfigManager.getInstance().config.ucenterConfig.getShowFav() ? View.VISIBLE : View.INVISIBLE);
        iptvBindView.setVisibility(ConfigManager.getInstance().config.ucenterConfig.getShowIptvBind() ? View.VISIBLE : View.INVISIBLE);
        freeView.setVisibility(ConfigManager.getInstance().config.ucenterConfig.getShowMianliuliang() ? View.VISIBLE : View.INVISIBLE);
        activeCenterView.setVisibility(ConfigManager.getInstance().config.ucenterConfig.getShowHuodong() ? View.VISIBLE : View.INVISIBLE);
        aboutUsView.setVisibility(ConfigManager.getInstance().config.ucenterConfig.getShowAbout() ? View.VISIBLE :  View.INVISIBLE);


    }

    public void refreshBindStatus() {
        //未登录，则不做任何获取数据的操作
        if (!UserUtils.isLoggedIn()) {
            return;
        }

        //查询绑定列表
        StbBindManager.getInstance().queryBinds(new StbBindManager.BindCallback() {
            @Override
            public void onSuccess4(BindEntry bd) {
                updateBindStatus();
            }

            @Override
            public void onFailure4(String msg) {
                Logger.error(msg);
            }
        });
    }

    public void loadPlayRecords() {
        if (!UserUtils.isLoggedIn()) {
            // When logged out, the record row is hidden only if it already holds items; an empty
            // row is left as it is.
            if (playRecordView.getChildCount() > 0) {
                playRecordView.setVisibility(View.GONE);
                playRecordView.invalidate();
            }
            return;
        }

        // Asks for page 1 with 10 entries; showPlayRecords draws at most three of them.
        BoboApiManager.getInstance().getHistoryVideos(UserUtils.getUserId(), 1, 10, new ResultCallback() {
            @Override
            public void onFailure(int code, String msg) {
                Logger.error("get play record list error : " + msg);
            }

            @Override
            public void onSuccess(Object data) {
                // The cast and the size call assume the callback hands back a VideoList with a
                // non-null historyList.
                VideoList vl = (VideoList) data;
                List<Video> videos = vl.historyList;

                // Entries whose contentName contains the text "null" are dropped, and the list is
                // rewritten in place. For example, 10 entries with 2 such names leave 8, and
                // showPlayRecords draws the first 3. If all entries are dropped, showPlayRecords
                // still gets the empty list, clears the row and leaves it visible.
                if (videos.size() > 0) {
                    List<Video> tmp_videos = new ArrayList<>();
                    for (Video video : videos){
                        if (video.contentName.contains("null")) {
                        }else{
                            tmp_videos.add(video);
                        }
                    }
                    videos.clear();
                    videos.addAll(tmp_videos);

                    showPlayRecords(videos);
                } else {
                    playRecordView.setVisibility(View.GONE);
                }
            }
        });
    }


    @OnClick({R.id.text_do_login, R.id.rl_user_header,
            R.id.rl_dh, R.id.rl_exchange,
            R.id.ll_play_history, R.id.ll_my_collect, R.id.ll_iptv_bind, R.id.ll_about_us, R.id.ll_active_center,
            R.id.ll_free,
            R.id.text_vip})
    public void onClick(View view) {
        // One handler serves all eleven click ids. Taps reach it through the binding's listeners,
        // and the view id picks the action.
        switch (view.getId()) {
            case R.id.text_do_login:
                LoginActivity.launch(getActivity());
                break;
            case R.id.rl_user_header:
                // Unlike the entries that use checkLogin, a tap on the header while logged out
                // does nothing.
                if (UserUtils.isLoggedIn()) {
                    startActivity(new Intent(getActivity(), UserInfoActivity.class));
                }
                break;
            case R.id.rl_dh:
                if (checkLogin()) {
                    // The page title comes from the entry's own label text, and Constants.DH_URL
                    // is used while dhUrl is empty.
                    WebViewActivity.openUrlWithTitle(mContext, StringUtils.isEmpty(dhUrl) ? Constants.DH_URL : dhUrl, textDhCenter.getText().toString());
                }
                break;
            case R.id.rl_exchange:
                if (checkLogin()) {
                    WebViewActivity.openUrlWithTitle(mContext, StringUtils.isEmpty(exchangeUrl) ? Constants.EXCHANGE_URL : exchangeUrl, textCzCenter.getText().toString());
                }
                break;
            case R.id.text_vip:
                if(checkLogin()) {
                    UserUtils.getUserObject();
                    // The VIP page opens with an empty title.
                    WebViewActivity.openUrlWithTitle(mContext, Constants.VIP_URL, "");
                }
                break;
            case R.id.ll_play_history: //观看历史
                if (checkLogin()) {
                    startActivity(new Intent(getActivity(), PlayRecordActivity.class));
                }
                break;
            case R.id.ll_my_collect: //我的收藏
                if (checkLogin()) {
                    startActivity(new Intent(getActivity(), MyCollectActivity.class));
                }
                break;
            case R.id.ll_iptv_bind: //绑定IPTV
                if (checkLogin()) {
                    // Same unbound test as updateBindStatus. With no active box the scanner opens.
                    // Otherwise the active box's details open with request code 0x3EE, which
                    // onActivityResult does not handle and only passes to super.
                    BindEntry bindEntry = DataEngine.getInstance().getBindEntry();
                    if (bindEntry == null || !bindEntry.hasBindHistory() || bindEntry.getActiveStb() == null) {
                        ShareDialogUtils.openCaptureWithPermission(getActivity());
                    } else {
                        BindEntry activeBind = bindEntry.getActiveStb();
                        startActivityForResult(BindIPTVDetailActivity.newIntent(getActivity(), activeBind.getStbNo(), activeBind.getFormatStbName()), 0x3EE);
                    }
                }
                break;
            case R.id.ll_about_us: //关于我们
                // The About page and the free-flow page open without a login check.
                AboutActivity.launch(getActivity());
                break;
            case R.id.ll_active_center: //活动中心
                if(checkLogin()) {
                    WebViewActivity.openUrlWithTitle(mContext, Constants.ACTIVITY_CENTER_URL, "活动中心");
                }
                break;
            case R.id.ll_free: // 免流量特权
                WebViewActivity.openUrlWithTitle(mContext, Constants.FREE_FLOW_URL, "免流量特权");
                break;
         }
    }

    @Override
    protected void reloadData() {

    }

    /**
     * 获取免流量到期日期
     */

    public void loadExpireDate() {
        // Logged out clears the free-flow expiry text. A failed request, or a reply whose
        // success() is false, leaves the previous text on screen.
        if (!UserUtils.isLoggedIn()) {
            tvExpireDate.setText("");
            return;
        }
        String mobile = UserUtils.getLoginName();
        BoboApiManager.getInstance().getUserFlowFree(mobile, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                UserFlowFree m = (UserFlowFree) data;
                if (m.success()) {
                    Logger.error(tag, m.getResult());
                    // The result string is shown as it arrives, with no date formatting.
                    tvExpireDate.setText(m.getResult());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    void loadOrderRight()
    {
        if (!UserUtils.isLoggedIn()) {
            return;
        }
        String userId = UserUtils.getUserId();
        // An empty order list shows the phone number and hides the VIP date. Otherwise only the
        // first order's expireTime is shown, through DateUtils.toDisplayDate, and the phone is
        // hidden. A failed request changes neither view.
        BoboApiManager.getInstance().getOrderRight(userId, "", "2", new ResultCallback<OrderRight>() {
            @Override
            public void onSuccess(OrderRight vr) {
                List<OrderRight.Order> orderList = vr.result;
                if (orderList.size() == 0) {
                    textMobile.setVisibility(View.VISIBLE);
                    textVipDateLine.setVisibility(View.GONE);
                } else {
                    textMobile.setVisibility(View.GONE);
                    textVipDateLine.setVisibility(View.VISIBLE);
                    textVipDateLine.setText(String.format("到期日期：%s", DateUtils.toDisplayDate(orderList.get(0).expireTime)));
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    private void loadUserInfo(String mobie) {
        // onActivityResult calls this with the user's id. On success it stores the user in
        // DataEngine, updates statistics, saves the id and mobie to preferences, then re-runs
        // initData to redraw the header. Failures are only logged.
        BoboApiManager.getInstance().getUser(mobie, new ResultCallback<User>() {
            @Override
            public void onSuccess(User user) {
                Logger.error(tag, user.toString());
                DataEngine.getInstance().setUserInfo(user);

                StatisticsManager.getInstance().updateUserInfo("baseInfoPhone");

                PrefsUtils.putString(LApplication.context, "userId", user.object.id);
                PrefsUtils.putString(LApplication.context, "mobile", user.object.mobie);

                initData();
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.error(tag, code + " " + msg);
            }
        });
    }

    /**
     * 连接RefreshListener
     *
     * @param refreshListener
     */
    public void setRefreshListener(RefreshListener refreshListener) {
        // Only one listener is held; a later call replaces an earlier one.
        listener = refreshListener;
    }

    private void showPlayRecords(List<Video> videos) {
        // Clearing first keeps repeated loads from stacking rows. Up to three items are then
        // added, and the row is made visible even when none were added.
        playRecordView.removeAllViews();
        for (int i = 0; i < 3 && i < videos.size(); i++) {
            Video video = videos.get(i);
            MinePlayRecordOrCollectItem item = new MinePlayRecordOrCollectItem(getActivity());
            item.setItemBean(video);
            item.setRecommendClickListener(view -> {
                // Title, type, code and data link are read back from tags on the clicked view. A
                // data link containing "Series" overrides the type to "series" before the detail
                // page opens with the "jump_history" source.
                String itemTitle = (String) view.getTag(R.id.itemTitle);
                String itemType = (String) view.getTag(R.id.itemType);
                String itemCode = (String) view.getTag(R.id.itemCode);
                String itemDataLink = (String) view.getTag(R.id.itemDataLink);
                if (itemDataLink.contains("Series")) {
                    itemType = "series";
                }
                ShareDialogUtils.openContentDetailSimple(getActivity(), itemType, itemDataLink, itemCode, itemTitle, "jump_history");
            });
            playRecordView.addView(item);
        }
        playRecordView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only an OK result for request 1001 is handled here; super is called for every result
        // either way.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    User user = DataEngine.getInstance().getUser();
                    if (user != null && user.object != null) {

                        // A user with an empty mobie in WeChat login mode is told to bind a phone
                        // number and sent to BindMobileActivity with request 1004. Any other user
                        // has their profile reloaded by id.
                        if ((StringUtils.isEmpty(user.object.mobie)) && DataEngine.getInstance().isWechatLoginMode()) {
                            showToast("请先绑定手机号");
                            startActivityForResult(new Intent(getActivity(), BindMobileActivity.class), 1004);
                        } else {
                            loadUserInfo(user.object.id);
                        }
                    }

                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called from onResume on every visit; its body is empty.
     */
    private void init() {

    }

    /**
     * Receives onRefresh after each bus-triggered refresh of this page.
     */
    public interface RefreshListener {
        void onRefresh();
    }
}
