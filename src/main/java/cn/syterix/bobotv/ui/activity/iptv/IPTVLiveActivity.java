/*
 * Shows a live channel screen with a filter list and a channel list, both filled from a remote
 * area document, and casts a chosen channel through the shared DeviceSearchDialog. initView
 * fetches with type 0 to build filters, and the chosen filter's link is then fetched with type 1
 * to build channels. Tapping a channel checks login; vip channels first pass an auth, balance,
 * confirm and order chain of callbacks before selectAndPlay marks the row and startPlayback
 * resolves the play url. Picking a box in the dialog checks binding and online state, then sends a
 * play control. The purchasing flag, authVideo and activeStb are activity state shared across
 * these callbacks.
 */
package cn.syterix.bobotv.ui.activity.iptv;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.callback.ActionCallback;
import cn.syterix.bobotv.callback.CancelableCallback;
import cn.syterix.bobotv.manager.BobiOrderManager;
import cn.syterix.bobotv.manager.DeviceSearchDialog;
import cn.syterix.bobotv.manager.StbBindManager;
import cn.syterix.bobotv.cache.NetCacheCallback;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.cache.DataEngine;
import cn.syterix.bobotv.model.home.AreaDatas;
import cn.syterix.bobotv.model.home.Biz;
import cn.syterix.bobotv.model.home.Items;
import cn.syterix.bobotv.model.iptv.model.BindEntry;
import cn.syterix.bobotv.model.iptv.model.PlayInfo;
import cn.syterix.bobotv.model.iptv.resp.BaseResponse;
import cn.syterix.bobotv.model.iptv.resp.OnlineResponse;
import cn.syterix.bobotv.model.order.QueryBobi;
import cn.syterix.bobotv.model.video.AuthVideo;
import cn.syterix.bobotv.model.video.Live;
import cn.syterix.bobotv.ui.activity.base.BaseActivity;
import cn.syterix.bobotv.ui.activity.main.LoginActivity;
import cn.syterix.bobotv.ui.activity.video.BobiBuyActivity;
import cn.syterix.bobotv.ui.view.DLNABallView;
import cn.syterix.bobotv.ui.widget.LTitleBar;
import cn.syterix.bobotv.ui.widget.common.LCommonAdapter;
import cn.syterix.bobotv.ui.widget.common.ViewHolder;
import cn.syterix.bobotv.utils.DeviceUtils;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.TimerUtils;
import cn.syterix.bobotv.utils.ToastHelper;
import cn.syterix.bobotv.utils.UserUtils;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import com.squareup.picasso.Picasso;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.List;

public class IPTVLiveActivity extends BaseActivity {


    @BindView(R.id.title_bar)
    LTitleBar titleBar;

    @BindView(R.id.filter_listview)
    ListView filterListView;

    @BindView(R.id.channel_listview)
    ListView channelListView;

    @BindView(R.id.dlna_ball)
    DLNABallView dlnaBallView;

    /**
     * The box that play controls go to. It is set only inside hasActiveStb and read by
     * checkOnlineThenPlay.
     */
    private BindEntry activeStb;

    private LCommonAdapter<Items> filterAdapter;
    private LCommonAdapter<Items> channelAdapter;
    /**
     * The last auth result. The balance and confirm callbacks read price, expiry and code from its
     * first product, not from their own arguments.
     */
    AuthVideo authVideo;

    /**
     * Static, so it outlives any one activity instance. launchWithChannel sets it, while launch
     * leaves the earlier value in place for the next filter build to read.
     */
    private static String selectedChannelLink = "";

    @Override
    protected void initView() {
        ShareDialogUtils.initTitleBar(titleBar, "直播频道", this);

        Bundle mExtras = getIntent().getExtras();
        // The area link put into the extra by launch or launchWithChannel.
        String moreUrl = mExtras.getString("extra_more_url");
        // Type 0 builds the filter list, and that step itself triggers the type 1 load of the
        // channel list.
        loadAreaData(moreUrl, 0);
    }

    @Override
    protected void onResume() {
        DeviceSearchDialog searchDialog = DeviceSearchDialog.getInstance();
        // The dialog is a singleton, so its playing flag reflects casting started from any screen.
        dlnaBallView.setVisibility(searchDialog.playing ?  View.VISIBLE:View.GONE);
        super.onResume();
    }

    /**
     * Data of program list is from remote
     */
    private void loadAreaData(String dataLink, final int type) {

        // Gen device code and fetch all areas content.
        String deviceCode = DeviceUtils.getDeviceCode(this);
        String temp = "android";
        // The type is passed through unchanged to buildAdapters. A response whose isSuccess is
        // false is dropped, and failures are only logged, so the lists keep whatever they showed
        // before.
        BoboApiManager.getInstance().getBizDetail(dataLink, temp, deviceCode,
                new ResultCallback<Biz>() {
                    @Override
                    public void onSuccess(Biz response) {
                        if (response.isSuccess()) {
                            buildAdapters(response, type);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        Logger.error("bobotv", errorCode + " " + msg);
                    }
                });
    }

    /**
     * Returns false after opening the login screen; callers must stop their action on false.
     */
    private boolean ensureLoggedIn() {
        boolean isLogged = true;
        if (!UserUtils.isLoggedIn()) {
            isLogged = false;
            LoginActivity.launch(this);
        }
        return isLogged;
    }

    /**
     * Reads only the cached bind entry in DataEngine, with no network call. It returns true only
     * when there is bind history and an active box, and on that path it also stores the box in
     * activeStb.
     */
    private boolean hasActiveStb() {
        boolean isBind = true;
        BindEntry bindData = DataEngine.getInstance().getBindEntry();
        if (bindData == null || !bindData.hasBindHistory()) {
            isBind = false;
        } else {
            activeStb = bindData.getActiveStb();
            if (activeStb == null) {
                isBind = false;
            }
        }
        return isBind;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onRetry2() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_iptv_live;
    }

    /**
     * The callback keeps every argument so that a later successful order can replay selectAndPlay
     * with the same channel.
     */
    private void checkAuth(final List<Items> mChannels, final String title, final String code,
            final String type, final String dataLink) {
        BobiOrderManager.getInstance().authVideo(type, code, "", false,
                new ChannelAuthCallback(mChannels, title, code, type, dataLink));
    }

    /**
     * First step of the paid channel chain: authorized plays at once, otherwise the balance is
     * queried to offer a purchase.
     */
    private class ChannelAuthCallback implements BobiOrderManager.AuthCallback {
        final List channels;
        final String title;
        final String code;
        final String type;
        final String dataLink;

        ChannelAuthCallback(final List channels, final String title, final String code,
                final String type, final String dataLink) {
            this.channels = channels;
            this.title = title;
            this.code = code;
            this.type = type;
            this.dataLink = dataLink;
        }

        @Override
        public void onSuccess5(final AuthVideo video) {
            // Stored before anything else because the balance and purchase callbacks read this
            // field.
            IPTVLiveActivity.this.authVideo = video;
            Logger.error(video.order.toString());
            IPTVLiveActivity.this.showToast(video.order.expireTime());
            // Re-running initView refetches the area data with type 0, which rebuilds the filter
            // adapter and reloads the channel list.
            IPTVLiveActivity.this.initView();
            if (video.isAuthSuccess()) {
                IPTVLiveActivity.this.selectAndPlay(channels, title, code, type, dataLink);
                return;
            }
            BobiOrderManager.getInstance().queryBobiNum(new QueryBalanceCallback(this));
        }

        @Override
        public void onFailure5(final String message) {
            IPTVLiveActivity.this.showToast(message);
            IPTVLiveActivity.this.initView();
        }
    }

    /**
     * Compares the balance with the first product's price and shows either a purchase confirmation
     * or a not-enough dialog.
     */
    private class QueryBalanceCallback implements BobiOrderManager.BobiCallback {
        final ChannelAuthCallback authCallback;

        QueryBalanceCallback(ChannelAuthCallback authCallback) {
            this.authCallback = authCallback;
        }

        @Override
        public void onSuccess6(QueryBobi.Result data) {
            // The balance comes from the manager's bobiResult, not from the data argument.
            int balance = BobiOrderManager.getInstance().bobiResult.getTotal();
            if (authVideo != null) {
                // The price must be an integer string. With no products it falls back to 0, so the
                // confirm dialog appears with an empty expiry. For example, a balance of 30
                // against a price of "20" confirms, while 10 against "20" shows the not-enough
                // dialog.
                int price = Integer.valueOf(authVideo.products.size() > 0 ? authVideo.products.get(0).price : "0");
                if (balance >= price) {
                    ShareDialogUtils.showBobiRechargeConfirm(IPTVLiveActivity.this, balance, price, authVideo.products.size() > 0 ?
                            authVideo.products.get(0).expireTime() : "", new PurchaseConfirmCallback(authCallback));
                } else {
                    final Dialog dialog = ShareDialogUtils.showBobiNotEnoughDialog(IPTVLiveActivity.this);
                    // After 3000 ms the flag is cleared, the dialog closes, the timer is cancelled
                    // and the top-up screen opens.
                    TimerUtils.runDelayed(3000L, aLong -> {
                        purchasing = false;
                        dialog.dismiss();
                        TimerUtils.cancelTimer();
                        BobiBuyActivity.start(IPTVLiveActivity.this);
                    });
                }
            } else {
                // Without an auth result there is nothing to price, so only the flag is reset.
                purchasing = false;
            }
        }

        @Override
        public void onFailure6(String message) {
            purchasing = false;
            ToastHelper.showToast(IPTVLiveActivity.this, message);
        }
    }

    /**
     * Blocks a second order while one is pending. onConfirm sets it; cancel, every balance or
     * order result, and the not-enough timer clear it.
     */
    boolean purchasing;

    private class PurchaseConfirmCallback implements CancelableCallback {
        final ChannelAuthCallback authCallback;

        PurchaseConfirmCallback(ChannelAuthCallback authCallback) {
            this.authCallback = authCallback;
        }

        @Override
        public void onConfirm() {
            // A repeat confirm while an order is in flight only shows a toast.
            if (purchasing) {
                ToastHelper.showToast(IPTVLiveActivity.this, "请勿重复购买");
                return;
            }
            purchasing = true;
            String code;
            String title;
            String price;
            if (authVideo.products.size() == 0) {
                return;
            }
            AuthVideo.Product product = authVideo.products.get(0);
            code = product.code;
            title = product.getName();
            price = product.price;
            BobiOrderManager orderManager = BobiOrderManager.getInstance();
            // The product's code, name and price describe what is paid for, while the "channel"
            // type with the tapped channel's code and title describes what is unlocked.
            orderManager.orderVideo(title, code, price, "channel", authCallback.code, authCallback.title, false,
                    new OrderResultCallback(authCallback));
        }

        @Override
        public void onDeny() {

        }

        @Override
        public void onCancel() {
            // Cancelling the confirm dialog allows a new purchase.
            purchasing = false;
        }
    }

    /**
     * Final step of the chain: a successful order plays the channel originally tapped.
     */
    private class OrderResultCallback implements BobiOrderManager.OrderCallback {
        final ChannelAuthCallback authCallback;

        OrderResultCallback(ChannelAuthCallback authCallback) {
            this.authCallback = authCallback;
        }

        @Override
        public void onSuccess7(BaseResponse response) {
            // Cleared on every response, whether or not the order succeeded.
            purchasing = false;
            ToastHelper.showLongToast(IPTVLiveActivity.this, response.isSuccess() ? "订购成功" : "订购失败");
            if (response.isSuccess()) {
                IPTVLiveActivity.this.selectAndPlay(authCallback.channels, authCallback.title, authCallback.code,
                        authCallback.type, authCallback.dataLink);
            }
        }

        @Override
        public void onFailure7(String message) {
            purchasing = false;
            IPTVLiveActivity.this.showToast(message);
        }
    }

    /**
     * Builds the filter list (type 0) or the channel list from the area data.
     */
    private void buildAdapters(Biz biz, final int type) {
        // A null or empty area list leaves both lists untouched.
        List<AreaDatas> areaDatas = biz.getAreaDatas();
        if (areaDatas != null && areaDatas.size() > 0) {
            if (type == 0) {
                for (AreaDatas datas : areaDatas) {
                    // Only "filter" areas are used. If there were several, each would replace
                    // filterAdapter and start its own channel load.
                    if (datas.getAreaType().equals("filter")) {
                        final List<Items> items = datas.getItems();
                        filterAdapter = new LCommonAdapter<Items>(this, items,
                                R.layout.item_iptv_live_filter) {
                            @Override
                            public void convert(int position, ViewHolder holder, final Items bean) {
                                final String link = bean.getDataLink();
                                holder.setText(R.id.tv_filter, bean.getItemTitle());
                                ((TextView) holder.getView(R.id.tv_filter)).setTextColor(
                                        Color.parseColor(bean.isSelected() ? "#5281ed" : "#444444"));
                                holder.getView(R.id.tv_filter).setBackgroundColor(
                                        Color.parseColor(
                                                bean.isSelected() ? "#e4ecff" : "#ffffff"));

                                // Clicking a filter marks it as the only selected one by title
                                // match, redraws the list and fetches that filter's channels.
                                holder.getView(R.id.tv_filter)
                                        .setOnClickListener(v -> {
                                            // Single check.
                                            for (Items entry : items) {
                                                if (entry.getItemTitle()
                                                        .equals(bean.getItemTitle())) {
                                                    entry.setSelected(true);
                                                } else {
                                                    entry.setSelected(false);
                                                }
                                            }
                                            filterAdapter.notifyDataSetChanged();
                                            // Load remote data
                                            loadAreaData(link, 1);
                                        });
                            }
                        };
                        filterListView.setAdapter(filterAdapter);
                        //Load remote data
                        if (items.size() > 0) {
                            // Defaults to the first filter when no preselection matches.
                            String link = items.get(0).getDataLink();
                            int position = 0;
                            // The last item whose link contains selectedChannelLink wins. For
                            // example, with links ending "id=1" and "id=12" and a selection of
                            // "id=1", both match, so index 1 is chosen.
                            if (!TextUtils.isEmpty(selectedChannelLink)) {
                                for (int i = 0; i < items.size(); i++) {
                                    Items item = items.get(i);
                                    if (item.getDataLink().contains(selectedChannelLink)) {
                                        link = item.getDataLink();
                                        position = i;
                                    }
                                }
                            }
                            // The fetch is asynchronous; marking the selection locally right after
                            // it is enough for the redraw.
                            loadAreaData(link, 1);
                            items.get(position).setSelected(true);
                            filterAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                // Each type 1 load builds a new list and replaces channelAdapter, so earlier
                // selection marks are lost.
                final List<Items> mChannels = new ArrayList<>();

                for (AreaDatas datas : areaDatas) {
                    if (datas.getAreaType().equals("list")) {
                        // Each "list" area contributes only its first item as a channel. An area
                        // with an empty item list is skipped.
                        if (datas.getItems() != null && !datas.getItems().isEmpty()) {
                            mChannels.add(datas.getItems().get(0));
                        }
                    }
                }
                channelAdapter = new LCommonAdapter<Items>(this, mChannels, R.layout.item_iptv_live) {
                    @Override
                    public void convert(int position, ViewHolder holder, final Items bean) {
                        final String image = bean.gethSmallPic();
                        final String title = bean.getItemTitle();
                        final String subTitle = bean.getItemSubTitle();
                        final String nextTitle = bean.getItemSubTitle2();
                        final String code = bean.getItemCode();
                        final String type = bean.getItemType();
                        final String link = bean.getDataLink();

                        TextView tvFree = (TextView) holder.getView(R.id.tv_free);
                        // The tag is hidden for noVip items. The text is chosen with vip checked
                        // before free, and the background is the vip style for vip items and the
                        // other style for the rest.
                        tvFree.setVisibility(bean.noVip() ? View.GONE : View.VISIBLE);
                        if (bean.vip()) {
                            tvFree.setText("付费");
                        } else if (bean.free()) {
                            tvFree.setText("限免");
                        }
                        tvFree.setBackgroundResource(
                                bean.vip() ? R.drawable.bg_vip_e38c44 : R.drawable.bg_free_1086c7);

                        ImageView ivLive = (ImageView) holder.getView(R.id.iv_live);
                        // With no image URL, any pending Picasso load on this recycled view is
                        // cancelled so that an earlier row's image cannot land on it.
                        if (!StringUtils.isEmpty(image)) {
                            com.squareup.picasso.RequestCreator request = Picasso.with(IPTVLiveActivity.this.context).load(image);
                            request.placeholder(R.mipmap.ic_liveicon_default);
                            request.error(R.mipmap.ic_liveicon_default);
                            request.into(ivLive);
                        } else {
                            Picasso.with(IPTVLiveActivity.this.context).cancelRequest(ivLive);
                            ivLive.setImageResource(R.mipmap.ic_liveicon_default);
                        }

                        holder.setText(R.id.tv_live, title);
                        holder.setText(R.id.tv_live_subtitle,
                                TextUtils.isEmpty(subTitle) ? "暂无节目单" : subTitle);
                        holder.setText(R.id.tv_live_next_title,
                                TextUtils.isEmpty(nextTitle) ? "暂无下一个节目" : nextTitle);

                        holder.getView(R.id.rl_view)
                                .setOnClickListener(v -> {
                                    // Nothing happens until the user is logged in. vip channels go
                                    // through checkAuth, and others play directly.
                                    if (ensureLoggedIn()) {
                                        if (bean.vip()) {
                                            checkAuth(mChannels, title, code, type, link);

                                        } else {
                                            selectAndPlay(mChannels, title, code, type, link);
                                        }
                                    }
                                });

                        ((TextView) holder.getView(R.id.tv_live)).setTextColor(
                                Color.parseColor(bean.isSelected() ? "#5281ed" : "#000000"));
                        ((TextView) holder.getView(R.id.tv_live_subtitle)).setTextColor(
                                Color.parseColor(bean.isSelected() ? "#91a041" : "#585858"));
                        ((TextView) holder.getView(R.id.tv_live_next_title)).setTextColor(
                                Color.parseColor(bean.isSelected() ? "#91a041" : "#585858"));

                        // INVISIBLE rather than GONE keeps the row layout the same whether or not
                        // the row is current.
                        holder.getView(R.id.iv_current_channel)
                                .setVisibility(bean.isSelected() ? View.VISIBLE : View.INVISIBLE);
                    }
                };
                channelListView.setAdapter(channelAdapter);
            }
        }
    }

    /**
     * Marks the channel by title, redraws and starts playback. channelAdapter must already exist,
     * which holds once a type 1 load has built it.
     */
    final void selectAndPlay(List<Items> mChannels, String title, String code, String type,
            String link) {
        for (Items channel : mChannels) {
            if (title.equals(channel.getItemTitle())) {
                channel.setSelected(true);
            } else {
                channel.setSelected(false);
            }
        }
        channelAdapter.notifyDataSetChanged();
        startPlayback(title, code, type, link);
    }

    /**
     * The url request is asynchronous, so the dialog is shown at once and receives the channel
     * code and HD url later in handleResponse. On error only a toast appears.
     */
    private void startPlayback(final String title, final String code, final String type, String link) {
        // Resolve the live channel's play url for the cast dialog
        com.zhy.http.okhttp.builder.OkHttpRequestBuilder requestBuilder = OkHttpUtils.get();
        requestBuilder.url(link);
        ((com.zhy.http.okhttp.builder.GetBuilder) requestBuilder).build()
                .execute(new NetCacheCallback() {

                    @Override
                    public void handleResponse(String cache, int code) {
                        Logger.debug(cache);
                        Gson gson = new Gson();
                        // The body is parsed into Live, whose channel supplies the code and HD
                        // play url.
                        Live live = gson.fromJson(cache, Live.class);
                        // Fixed values are pushed into the shared dialog first, and the play url
                        // is set last.
                        DeviceSearchDialog.getInstance().onDeviceChanged("4K");
                        DeviceSearchDialog.getInstance().validateNumber("0");
                        DeviceSearchDialog.getInstance().onCodeChanged("schedule");
                        DeviceSearchDialog.getInstance().logContentCode(live.channel.code);
                        DeviceSearchDialog.getInstance().onUrlChanged(live.channel.hdPlayUrl());
                    }

                    @Override
                    public void handleError(Call call, Exception e, int id) {
                        Logger.error("bobotv", String.valueOf(e));
                        ToastHelper.showToast(IPTVLiveActivity.this, "获取播放地址失败");
                    }
                });
        // These calls run immediately after the request is queued, not inside its callback.
        DeviceSearchDialog.getInstance().setLive(true);
        DeviceSearchDialog.getInstance().setTitle(title);
        DeviceSearchDialog.getInstance().showSearchDialog(IPTVLiveActivity.this);
        // When casting stops, the floating ball follows the dialog's playing flag again.
        DeviceSearchDialog.getInstance().setStopListener(new ActionCallback() {
            @Override
            public void onFinish() {
                dlnaBallView.setVisibility(DeviceSearchDialog.getInstance().playing ?  View.VISIBLE:View.GONE);
            }
        });

        // Runs when the user picks a target in the dialog. It builds PlayInfo from this channel's
        // code and type and the name the dialog supplies.
        DeviceSearchDialog.getInstance().setIptvSelectListener((channel, name) -> {
            PlayInfo info = new PlayInfo();
            info.setCode(code);
            info.setType(type);
            info.setName(name);

            // Without a login, only the login screen opens and no control is sent.
            if (!UserUtils.isLoggedIn()) {
                LoginActivity.launch(IPTVLiveActivity.this);
                return;
            }

            // With no cached active box, the server bind list is fetched; otherwise the flow goes
            // straight to the online check. Both branches vibrate first.
            if (!hasActiveStb()) {
                ShareDialogUtils.vibrate(IPTVLiveActivity.this);
                ensureBindThenPlay(info);
            } else {
                ShareDialogUtils.vibrate(IPTVLiveActivity.this);
                checkOnlineThenPlay(info);
            }
        });
    }

    /**
     * Fetches the binds from the server, caches them and re-checks, then either plays or asks the
     * user to bind.
     */
    private void ensureBindThenPlay(PlayInfo info) {
        StbBindManager.getInstance().queryBinds(new StbBindManager.BindCallback() {
            @Override
            public void onSuccess4(BindEntry bindEntry) {
                // Stores the server bind list before re-checking, so hasActiveStb sees the fresh
                // data.
                DataEngine.getInstance().setBindEntry(bindEntry);
                if (hasActiveStb()) {
                    checkOnlineThenPlay(info);
                } else {
                    // Still unbound: a tip is shown and the capture screen opens so a box can be
                    // bound.
                    ToastHelper.showToast(context, context.getString(R.string.tip_iptv_not_bind));
                    ShareDialogUtils.openCaptureWithPermission(IPTVLiveActivity.this);
                }
            }

            @Override
            public void onFailure4(String errorMsg) {
                ToastHelper.showToast(context, errorMsg);
            }
        });
    }

    /**
     * Two requests in sequence, online status and then the play control, with each failure shown
     * as a toast.
     */
    private void checkOnlineThenPlay(final PlayInfo info) {

        // Requires activeStb to be set, which only a true result from hasActiveStb guarantees.
        BoboApiManager.getInstance()
                .getOnlineStatus(UserUtils.getUserId(), activeStb.getStbNo(),
                        new ResultCallback<OnlineResponse>() {
                            @Override
                            public void onFailure(int errorCode, String msg) {
                                Logger.error(msg);
                                ToastHelper.showToast(context, msg);
                            }

                            @Override
                            public void onSuccess(OnlineResponse response) {
                                Logger.error(response.toString());
                                if (response.isSuccess()) {
                                    //The mStb number is active in server
                                    BoboApiManager.getInstance()
                                            .sendControl("play", UserUtils.getUserId(),
                                                    activeStb.getStbNo(), info,
                                                    new ResultCallback<BaseResponse>() {
                                                        @Override
                                                        public void onFailure(int errorCode,
                                                                String msg) {
                                                            Logger.error(msg);
                                                            ToastHelper.showToast(context, msg);
                                                        }

                                                        @Override
                                                        public void onSuccess(
                                                                BaseResponse response) {
                                                            // Only a failing result gives feedback; a successful
                                                            // play control shows nothing.
                                                            if (!response.isSuccess()) {
                                                                ToastHelper.showToast(context,
                                                                        response.getResultMsg());
                                                            }
                                                        }
                                                    });
                                } else {
                                    ToastHelper.showToast(context, response.getResultMsg());
                                }
                            }
                        });
    }

    /**
     * Starts the screen for an area link without changing selectedChannelLink.
     */
    public static void launch(Context context, String link) {
        Intent intent = new Intent();
        intent.putExtra("extra_more_url", link);
        intent.setClass(context, IPTVLiveActivity.class);
        context.startActivity(intent);
    }

    public static void launchWithChannel(Context context, String link, String channelLink) {
        // Set before the activity starts so that the new instance's filter build can read it.
        selectedChannelLink = channelLink;
        Intent intent = new Intent();
        intent.putExtra("extra_more_url", link);
        intent.setClass(context, IPTVLiveActivity.class);
        context.startActivity(intent);
    }
}
