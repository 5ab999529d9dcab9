/*
 * Shows a TV series' episode list and casts the chosen episode to a device. initView sets up the
 * adapter and reads the extras, fetchTv loads the series, and bindViews picks the starting episode
 * from the video_code extra or from saved history. playEpisode then fetches that episode's play
 * URL and hands it to the shared DeviceSearchDialog. The first playEpisode call only preloads;
 * later calls open device selection (onRetry), the login screen, or the bobi purchase flow
 * (onStopped), depending on whether the episode is VIP and authorised. hint, currentEpisode and
 * authVideo are shared state that these asynchronous callbacks update.
 */
package cn.syterix.bobotv.ui.activity.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.callback.ActionCallback;
import cn.syterix.bobotv.callback.CancelableCallback;
import cn.syterix.bobotv.callback.PlaybackCallback;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.manager.BobiOrderManager;
import cn.syterix.bobotv.manager.CastManager;
import cn.syterix.bobotv.manager.DeviceSearchDialog;
import cn.syterix.bobotv.manager.LoginManager;
import cn.syterix.bobotv.manager.StbBindManager;
import cn.syterix.bobotv.model.iptv.resp.BaseResponse;
import cn.syterix.bobotv.model.order.QueryBobi;
import cn.syterix.bobotv.model.video.AlbumVideo;
import cn.syterix.bobotv.model.video.AuthVideo;
import cn.syterix.bobotv.model.video.Episodes;
import cn.syterix.bobotv.model.video.MediaList;
import cn.syterix.bobotv.model.video.Tv;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.ui.activity.base.BaseActivity;
import cn.syterix.bobotv.ui.activity.main.LoginActivity;
import cn.syterix.bobotv.ui.adapter.iptv.AirPlayTvAdapter;
import cn.syterix.bobotv.ui.view.AirPlayBottomView;
import cn.syterix.bobotv.ui.view.DLNABallView;
import cn.syterix.bobotv.utils.PrefsHolder.HistoryStore;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.TimerUtils;
import cn.syterix.bobotv.utils.ToastHelper;
import cn.syterix.bobotv.utils.UserUtils;

import java.util.List;

/**
 * <电视剧详情>
 */

public class AirPlayTVActivity extends BaseActivity implements PlaybackCallback {

    AirPlayTvAdapter adapter;
    private Tv tv;
    private String contentType;
    private String contentCode;

    /**
     * Chooses onPlay's path: when set, onPlay asks CastManager to exit the cast and clears the
     * flag on success.
     */
    boolean pendingPlay;
    @BindView(R.id.dlna_ball) DLNABallView dlnaBallView;

    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    @BindView(R.id.view_iptv_bind_status)
    AirPlayBottomView airPlayBottomView;
    /**
     * Stays true until the first album-video response arrives, so the episode picked while the
     * screen opens is prepared for casting without opening device selection.
     */
    private boolean skipFirstLoad = true;
    private boolean dlnaConnected = false;
    /**
     * One-element holder for the selected episode's position. It is created in bindViews, so
     * selectEpisode and playEpisode must not run before the series has loaded.
     */
    private int[] selectedIndex;
    private Episodes currentEpisode;
    /**
     * Authorisation for the last episode passed to loadAuthVideo. It stays null until a request
     * succeeds, and playEpisode treats null as allowed to play.
     */
    private AuthVideo authVideo;
    private String dataLink;
    /**
     * One-based episode number as text, derived from selectedIndex and passed to
     * DeviceSearchDialog.validateNumber.
     */
    protected String episodeNo = "0";
    private String code;
    private String title3;
    private String coverPic;
    private String title;
    private String content;
    /**
     * Code of the selected episode: seeded from the video_code extra, possibly replaced from
     * HistoryStore, then kept in sync by playEpisode; onRetry reports and casts this value.
     */
    private String hint;
    /**
     * Blocks a second order while one is in flight. It is reset when an order finishes, the
     * balance query fails, the confirm dialog is cancelled, or the low-balance redirect fires.
     */
    private boolean purchasing;

    @Override
    protected int getLayoutId() { return R.layout.activity_airplay_videodetail; }

    /**
     * Chooses the starting episode for the loaded series and plays it.
     */
    private void bindViews() {
        String tt = this.title == null ? "" : this.title;
        char c = 65535;
        // Saved history is read only when jump_type is jump_collect or jump_list. The hash switch
        // narrows the string and equals confirms the match; any other value leaves c unmatched.
        switch (tt.hashCode()) {
            case -495915495:
                if (tt.equals("jump_collect")) {
                    c = 0;
                    break;
                }
                break;
            case 684909071:
                if (tt.equals("jump_list")) {
                    c = 1;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
            case 1:
                // The key is content (series title plus code, set in fetchTv), the same key
                // onRetry writes when a device is picked, so a revisit resumes the last cast
                // episode.
                String id = HistoryStore.get(this.content);
                if (!StringUtils.isEmpty(id))
                    hint = id;
                break;
        }

        List<Episodes> episodes = tv.episodes;
        selectedIndex = new int[]{0};
        // Assumes the series has at least one episode; the first episode is the fallback when no
        // code matches hint.
        Episodes episode = episodes.get(0);

        // Example: with episodes coded A, B, C and hint B, selectedIndex becomes {1}, B is played,
        // and episodeNo becomes "2".
        if (!StringUtils.isEmpty(hint)) {
            for (int i = 0; i < episodes.size(); i++) {
                Episodes episode1 = episodes.get(i);
                if (episode1.code.equals(hint)) {
                    selectedIndex[0] = i;
                    episode = episode1;
                    break;
                }
            }
        }
        // skipFirstLoad is still true here, so this call prepares the cast data without opening
        // device selection.
        playEpisode(episode);
    }

    /**
     * Reads the launch extras, then starts the series request; with no extras, title, hint and
     * dataLink stay null.
     */
    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.title = extras.getString("jump_type");
            extras.getString("type");
            hint = extras.getString("video_code");
            dataLink = extras.getString("dataLink");
        }
        fetchTv();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AirPlayTvAdapter(this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // The adapter must exist before this call, because fetchTv's success callback writes the
        // series into it.
        readExtras();
    }

    /**
     * Loads the series from dataLink. On success it records the series codes, sets contentType to
     * series and content to the history key, fills the adapter, then calls bindViews. On failure
     * it only logs and shows a toast, leaving the list empty.
     */
    public void fetchTv() {

        Logger.error("获取iptv电视剧详情链接：" + dataLink);
        BoboApiManager.getInstance().getTv(dataLink, new ResultCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                Logger.error(">>> requestTvDetail onFailure " + message);
                ToastHelper.showToast(AirPlayTVActivity.this, message);
            }

            @Override
            public void onSuccess(Object result) {
                tv = (Tv) result;
                contentCode = tv.series.contentCode;
                code = tv.series.code;
                title3 = tv.series.title;
                coverPic = tv.series.hSmallPic;
                contentType = "series";
                content = title3 + code;
                adapter.setTv(tv);
                Logger.error(">>> contentId:" + code);
                bindViews();
            }
        });

    }

    @Override protected void onRetry2() { }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK for request 1002 reloads authorisation for the current episode and restarts
        // the balance check and purchase flow.
        if (resultCode == Activity.RESULT_OK && requestCode == 1002) {

            loadAuthVideo(currentEpisode);
            onStopped();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // Cast state lives in the shared DeviceSearchDialog, so the ball's visibility is rechecked
        // on each resume in case playback stopped elsewhere.
        dlnaBallView.setVisibility(DeviceSearchDialog.getInstance().playing ? View.VISIBLE : View.GONE);
        super.onResume();
    }


    @Override
    protected void onStart() {
        // Refreshes the bottom status view each time the screen becomes visible.
        airPlayBottomView.refreshIptvData();
        super.onStart();

    }

    /**
     * Purchase flow for a locked episode: it queries the bobi balance and compares it with the
     * first product's price ("0" when there are no products). Example: a balance of 50 against a
     * price of "30" opens the confirm dialog; a balance of 20 shows the not-enough dialog and,
     * after 3 seconds, opens BobiBuyActivity. With authVideo null, no dialog is shown.
     */
    @Override
    public void onStopped() {
        showDialog("处理中，请稍后...");
        BobiOrderManager.getInstance().queryBobiNum(new BobiOrderManager.BobiCallback() {
            @Override
            public void onSuccess6(QueryBobi.Result result) {
                dismissDialog();
                int total = BobiOrderManager.getInstance().bobiResult.getTotal();
                if (authVideo != null) {
                    int price = Integer.valueOf(authVideo.products.size() > 0 ? authVideo.products.get(0).price : "0");
                    if (total >= price) {
                        ShareDialogUtils.showBobiRechargeConfirm(AirPlayTVActivity.this, total, price,
                                authVideo.products.size() > 0 ? authVideo.products.get(0).expireTime() : "",
                                new CancelableCallback() {
                                    @Override
                                    public void onConfirm() {
                                        // Stops a second tap from placing a duplicate order while
                                        // the first is pending.
                                        if (purchasing) {
                                            ToastHelper.showToast(AirPlayTVActivity.this, "请勿重复购买");
                                            return;
                                        }
                                        // With no product there is nothing to order, so purchasing
                                        // stays false.
                                        if (authVideo.products.size() == 0) {
                                            return;
                                        }
                                        purchasing = true;
                                        AuthVideo.Product vipProduct = authVideo.products.get(0);
                                        String productCode = vipProduct.code;
                                        String productName = vipProduct.getName();
                                        String productPrice = vipProduct.price;
                                        BobiOrderManager.getInstance().orderVideo(productName, productCode, productPrice, contentType, contentCode, title3, true,
                                                new BobiOrderManager.OrderCallback() {
                                                    @Override
                                                    public void onSuccess7(BaseResponse result) {
                                                        purchasing = false;
                                                        ToastHelper.showLongToast(AirPlayTVActivity.this, result.isSuccess() ? "订购成功" : "订购失败");
                                                        // After a successful order, authorisation is
                                                        // reloaded and device selection opens so the episode
                                                        // can be cast.
                                                        if (result.isSuccess()) {
                                                            loadAuthVideo(currentEpisode);
                                                            onRetry();

                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure7(String msg) {
                                                        purchasing = false;
                                                        showToast(msg);
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onDeny() { }

                                    @Override
                                    public void onCancel() {
                                        purchasing = false;
                                    }
                                });
                    } else {
                        final Dialog dialog = ShareDialogUtils.showBobiNotEnoughDialog(AirPlayTVActivity.this);
                        // After 3000 ms the dialog closes and the user is sent to buy more bobi.
                        TimerUtils.schedule(3000L, time -> {
                            purchasing = false;
                            dialog.dismiss();
                            TimerUtils.cancelTimer();
                            BobiBuyActivity.start(AirPlayTVActivity.this);
                        });
                    }
                } else {
                    purchasing = false;
                }
            }

            @Override
            public void onFailure6(String msg) {
                dismissDialog();
                purchasing = false;
                ToastHelper.showToast(AirPlayTVActivity.this, msg);
            }
        });
    }

    /**
     * Opens device selection. Picking a device reports the play, casts the episode, and saves
     * the episode hint under content in HistoryStore.
     */
    @Override
    public void onRetry() {
        ShareDialogUtils.vibrate(this);
        DeviceSearchDialog.getInstance().showSearchDialog(this);
        // Once the shared dialog stops, the adapter's playing flag is cleared and the ball is
        // hidden unless the dialog still reports playing.
        DeviceSearchDialog.getInstance().setStopListener(new ActionCallback() {
            @Override
            public void onFinish() {
                dlnaConnected = false;
                adapter.setPlaying(dlnaConnected);
                dlnaBallView.setVisibility(DeviceSearchDialog.getInstance().playing ? View.VISIBLE : View.GONE);
            }
        });
        DeviceSearchDialog.getInstance().setIptvSelectListener((name, url) -> {
            StbBindManager.getInstance().reportCollect("playing", "vod", hint,
                    url, 0, "", hint, url, "");
            // The cast title joins the series code and the episode code, for example code S1 and
            // hint E3 give S1|E3.
            String castTitle = code + "|" + hint;
            CastManager.getInstance().castVideo(AirPlayTVActivity.this, castTitle, contentType, url, new AirPlayTVListener(this));
            // Saving the episode here lets bindViews restore it on a later jump_collect or
            // jump_list visit.
            HistoryStore.put(content, hint);
        });

    }

    /**
     * After a successful login, authorisation for the current episode is reloaded so the adapter
     * can show its locked or unlocked state; a failed login does nothing.
     */
    @Override
    public void onLoginRequired() {
        LoginActivity.launchWithCallback(this, new LoginManager.LoginListener() {
            @Override
            public void onLoginSuccess() {
                loadAuthVideo(currentEpisode);
            }

            @Override
            public void onLoginFailed() { }
        });
    }

    /**
     * Fetches authorisation for one episode of this series. The result replaces authVideo and is
     * pushed into the adapter together with the episode; a failure only shows a toast. The episode
     * must be non-null, and contentType and contentCode are set only after fetchTv succeeds.
     */
    private void loadAuthVideo(Episodes episode) {
        BobiOrderManager.getInstance().authVideo(contentType, contentCode, episode.code, true,
                new BobiOrderManager.AuthCallback() {
                    @Override
                    public void onSuccess5(AuthVideo result) {
                        authVideo = result;
                        Logger.error(authVideo.order.toString());
                        adapter.setEpisodes(episode);
                        adapter.setAuthVideo(authVideo);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure5(String msg) {
                        showToast(msg);
                    }
                });
    }

    /**
     * Toggles casting from the list. If the shared dialog is playing, it stops playback; otherwise
     * it exits a pending cast through CastManager or just clears the connection flags. Any
     * exception is logged and swallowed.
     */
    @Override
    public void onPlay() {
        try {
            if (DeviceSearchDialog.getInstance().playing) {
                DeviceSearchDialog.getInstance().stopPlayback();
            } else {

                if (pendingPlay) {
                    CastManager.getInstance().exitCast(this, hint, title3, new CastManager.CastCallback() {
                        @Override
                        public void onSuccess() {
                            pendingPlay = false;
                            adapter.setPlaying(pendingPlay);
                        }

                        @Override
                        public void onError(String msg) { }
                    });
                } else {
                    dlnaConnected = false;
                    pendingPlay = false;
                    adapter.setPlaying(dlnaConnected);
                }
            }
        } catch (Exception e) {
            Logger.error(e.getLocalizedMessage());
        }
    }

    /**
     * Called when an episode is tapped: it records the episode's position and code, then plays it.
     * selectedIndex must already exist, so bindViews must have run.
     */
    public void selectEpisode(Episodes episode, int i) {
        selectedIndex[0] = i;
        hint = episode.code;
        playEpisode(episode);
    }


    /**
     * Makes the episode current and loads its authorisation when the user is logged in and the
     * episode is VIP. It then requests the episode's play URL.
     */
    public void playEpisode(final Episodes episode) {
        currentEpisode = episode;
        if (adapter != null) {
            adapter.setEpisodes(episode);
        }
        if (UserUtils.isLoggedIn() && episode.vip()) {
            loadAuthVideo(episode);
        }
        // Index 0 gives episodeNo "1".
        episodeNo = String.valueOf(selectedIndex[0] + 1);
        hint = episode.code;
        //获取视频播放地址
        BoboApiManager.getInstance().getAlbumVideo(episode.dataLink, new ResultCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                Logger.error(message);
            }

            @Override
            public void onSuccess(Object result) {
                AlbumVideo video = (AlbumVideo) result;
                Video vod = video.vod;
                String vname = vod.title;
                String vcid = vod.contentCode;
                List<MediaList> mediaList = video.mediaList;
                // Only the first media entry's URL is used; with no media entries the URL is
                // empty.
                String playUrl = mediaList.size() > 0 ? mediaList.get(0).playUrl : "";
                // Each response, including the first, loads the shared DeviceSearchDialog with the
                // fixed 4K value, episode number, type, content code, URL and title, so a later
                // device pick casts this episode.
                DeviceSearchDialog.getInstance().onDeviceChanged("4K");
                DeviceSearchDialog.getInstance().validateNumber(episodeNo);
                DeviceSearchDialog.getInstance().onCodeChanged("series");
                DeviceSearchDialog.getInstance().logContentCode(vcid);
                DeviceSearchDialog.getInstance().onUrlChanged(playUrl);
                DeviceSearchDialog.getInstance().setTitle(vname);
                // The first response only preloads. skipFirstLoad stays false afterwards, so later
                // selections go on to the checks below.
                if (skipFirstLoad) {
                    skipFirstLoad = false;
                    return;
                }
                Logger.error("videoCode:" + hint);

                // Free episodes go straight to device selection. VIP episodes need a login first,
                // then open device selection when authVideo is null or authorised, and the
                // purchase flow otherwise.
                if (!episode.vip()) {
                    onRetry();
                } else {
                    if (!UserUtils.isLoggedIn()) {

                        LoginActivity.launch(AirPlayTVActivity.this);
                    } else {
                        if (authVideo == null || authVideo.isAuthSuccess()) {
                            onRetry();
                        } else {
                            onStopped();
                        }
                    }
                }
            }
        });
    }


}
