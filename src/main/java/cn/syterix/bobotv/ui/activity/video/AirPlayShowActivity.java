/*
 * Shows one album with its episode list and casts a chosen episode to a device found through the
 * shared DeviceSearchDialog singleton. initView creates the adapter and calls readExtras, which
 * calls requestShow. Its success fills the album fields and calls loadInitialVideo, which calls
 * requestAlbumVideo. The fields albumCode, videoCode, contentCode, albumTitle, playLink and
 * authVideo are rewritten by each asynchronous response and read by the later playback, purchase
 * and cast callbacks, so the order in which responses arrive decides which values a callback sees.
 */
package cn.syterix.bobotv.ui.activity.video;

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
import cn.syterix.bobotv.model.video.MediaList;
import cn.syterix.bobotv.model.video.Show;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.ui.activity.base.BaseActivity;
import cn.syterix.bobotv.ui.activity.main.LoginActivity;
import cn.syterix.bobotv.ui.adapter.iptv.AirPlayShowAdapter;
import cn.syterix.bobotv.ui.view.AirPlayBottomView;
import cn.syterix.bobotv.ui.view.DLNABallView;
import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.TimerUtils;
import cn.syterix.bobotv.utils.ToastHelper;
import cn.syterix.bobotv.utils.UserUtils;
import cn.syterix.bobotv.utils.PrefsHolder.HistoryStore;

import java.util.List;

/**
 * Detail page for an album show. It loads the show from the "dataLink" extra, picks a starting
 * episode and casts it through DeviceSearchDialog or CastManager. The adapter and
 * DeviceSearchDialog call back into onRetry, onPlay, onStopped and onLoginRequired through
 * PlaybackCallback.
 */
public class AirPlayShowActivity extends BaseActivity implements PlaybackCallback {

    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    @BindView(R.id.view_iptv_bind_status)
    AirPlayBottomView airPlayBottomView;
    @BindView(R.id.dlna_ball)
    DLNABallView dlnaBallView;

    /**
     * Created in initView before readExtras starts any request, because every network callback
     * below writes into it.
     */
    AirPlayShowAdapter showAdapter;

    /**
     * Taken from show.album.code; used as the order and auth key and as the first half of the cast
     * key albumCode + "|" + contentCode.
     */
    private String albumCode;
    /**
     * Starts equal to the album code in requestShow, then each requestAlbumVideo success replaces
     * it with the episode's vod code; auth and collect reporting use whichever value is current.
     */
    private String videoCode;
    private String albumTitle;
    private String videoType;
    /**
     * Set only by requestAlbumVideo from vod.contentCode; it is the second half of the cast and
     * exit-cast key.
     */
    private String contentCode;
    private String coverUrl;
    private String dataLink;
    private Show show;
    /**
     * Link of the episode last requested; onRetry saves it under the content key once a cast
     * target is picked.
     */
    private String playLink;
    /**
     * Holds the "jump_type" extra, not a display title; loadInitialVideo switches on it to choose
     * the starting episode.
     */
    private String title;
    /**
     * History key built as albumTitle + videoCode while videoCode still holds the album code, e.g.
     * title "A" and code "123" give "A123".
     */
    private String content;
    /**
     * Holds the "video_code" extra; only the "jump_history" case reads it.
     */
    private String hint;

    /**
     * Assigned only in loadInitialVideo, to the first album item; selectVideo and
     * requestAlbumVideo read its isVip() to decide on auth and login.
     */
    private Video currentVideo;
    /**
     * Latest auth response; it stays null until requestAuth succeeds, and while it is null
     * onStopped only clears purchasing.
     */
    private AuthVideo authVideo;

    /**
     * Set true only by external callers; onPlay reads it to choose exitCast over a plain local
     * reset.
     */
    boolean subscribed;
    /**
     * Only ever assigned false in the shown code; it is passed to the adapter's playing state.
     */
    private boolean dlnaConnected = false;
    /**
     * Blocks a second order while one is open; cleared on order success or failure, dialog cancel,
     * balance-query failure, missing auth, or after the not-enough-balance delay.
     */
    private boolean purchasing;

    /**
     * An empty or null album list requests nothing. Otherwise it starts from the first item's
     * link, and "jump_list"/"jump_collect" replace it with the link saved in history under content
     * if one exists. "jump_history" with hint "X" replaces it with VIDEO_LINK_FORMAT filled with
     * "X". The null callback makes the load only configure the cast dialog, with no play step.
     */
    private void loadInitialVideo() {

        List<Video> albumItem = show.albumitem;
        if (albumItem != null && albumItem.size() > 0) {
            currentVideo = show.albumitem.get(0);
            playLink = currentVideo.dataLink;

            switch (title) {
                case "jump_list":
                case "jump_collect": {
                    String historyLink = HistoryStore.get(content);
                    if (!StringUtils.isEmpty(historyLink)) {
                        playLink = historyLink;
                    }
                    break;
                }
                case "jump_history": {
                    if (!StringUtils.isEmpty(hint)) {
                        playLink = String.format(Constants.VIDEO_LINK_FORMAT, hint);
                    }
                    break;
                }
            }

            requestAlbumVideo(playLink, null);
        }
    }

    /**
     * A missing bundle leaves dataLink null, but the show is still requested.
     */
    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("jump_type");
            hint = bundle.getString("video_code");
            dataLink = bundle.getString("dataLink");
        }

        requestShow();
    }

    private void requestShow() {
        // On failure only a toast is shown and show stays null, so no episode is loaded.
        BoboApiManager.getInstance().getShow(dataLink, new ResultCallback() {
            @Override
            public void onFailure(int code, String msg) {
                Logger.error(msg);
                ToastHelper.showToast(AirPlayShowActivity.this, msg);
            }

            @Override
            public void onSuccess(Object data) {
                show = (Show) data;

                albumCode = show.album.code;
                // videoCode is set to the album code, not an episode code, so the content key
                // built below does not depend on which episode loads first.
                videoCode = show.album.code;
                albumTitle = show.album.title;
                coverUrl = show.album.hSmallPic;

                videoType = "album";

                // Must be set before loadInitialVideo, which looks up history under this key.
                content = albumTitle + videoCode;
                showAdapter.setVideo(show.album);
                showAdapter.setVideos(show.albumitem, dataLink);

                loadInitialVideo();
            }
        });
    }

    /**
     * The result is kept in authVideo, which selectVideo and onStopped read to choose between
     * casting and purchasing; the adapter is redrawn with it.
     */
    private synchronized void requestAuth() {
        BobiOrderManager.getInstance().authVideo(videoType, albumCode, videoCode, true,
                new BobiOrderManager.AuthCallback() {
                    @Override
                    public void onSuccess5(AuthVideo response) {
                        authVideo = response;
                        Logger.error(response.order.toString());
                        showAdapter.setAuthVideo(authVideo);
                        showAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure5(String msg) {
                        showToast(msg);
                    }
                });
    }

    /**
     * Lets selectVideo continue once episode details are applied; requestAlbumVideo also accepts
     * null to only load.
     */
    interface AlbumVideoCallback {
        void onAlbumLoaded(AlbumVideo albumVideo);

        void onAlbumFailed();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onRetry2() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_airplay_videodetail;
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        showAdapter = new AirPlayShowAdapter(this);
        recyclerView.setAdapter(showAdapter);
        showAdapter.setListener(this);
        readExtras();
    }

    /**
     * A RESULT_OK return for request 1002 refreshes authorization and restarts the purchase check
     * in onStopped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 1002) {
            requestAuth();
            onStopped();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        // The ball tracks the shared dialog's playing flag, re-read on each resume because
        // playback can start or stop while this page is hidden.
        dlnaBallView.setVisibility(DeviceSearchDialog.getInstance().playing ? View.VISIBLE : View.GONE);
        super.onResume();
    }

    @Override
    protected void onStart() {
        airPlayBottomView.refreshIptvData();
        super.onStart();
    }

    /**
     * Opens device search and registers this page's callbacks on the shared dialog. When the cast
     * stops, the adapter and the ball are reset. When a target is picked, playback is reported,
     * the episode is cast under albumCode|contentCode, and playLink is saved under content so a
     * later "jump_list" or "jump_collect" open resumes this episode.
     */
    @Override
    public void onRetry() {
        DeviceSearchDialog.getInstance().showSearchDialog(this);
        DeviceSearchDialog.getInstance().setPlaybackCallback(this);
        DeviceSearchDialog.getInstance().setStopListener(new ActionCallback() {
            @Override
            public void onFinish() {
                dlnaConnected = false;
                showAdapter.setPlaying(dlnaConnected);
                dlnaBallView.setVisibility(DeviceSearchDialog.getInstance().playing ? View.VISIBLE : View.GONE);
            }
        });
        DeviceSearchDialog.getInstance().setIptvSelectListener((name, url) -> {
            StbBindManager.getInstance().reportCollect("playing", "vod", videoCode, url, 0, "", videoCode, url, "");
            CastManager.getInstance().castVideo(this, albumCode + "|" + contentCode, "album", url,
                    new AirPlayShowListener(this));
            HistoryStore.put(content, playLink);
        });
    }

    @Override
    public void onLoginRequired() {
        // After a successful login, authorization is fetched again so the adapter shows the new
        // rights; a failed login is ignored.
        LoginActivity.launchWithCallback(this, new LoginManager.LoginListener() {
            @Override
            public void onLoginSuccess() {
                requestAuth();
            }

            @Override
            public void onLoginFailed() {
            }
        });
    }

    /**
     * Purchase flow: show a progress dialog, query the balance, then compare it with the first
     * product's price, which must parse as an integer and is 0 when there are no products. With a
     * balance of 50 and a price of "30", a confirm dialog opens. With a balance of 20, a
     * not-enough dialog opens, is dismissed after 3000 ms, and then BobiBuyActivity starts.
     */
    @Override
    public void onStopped() {
        showDialog("处理中，请稍后...");

        BobiOrderManager.getInstance().queryBobiNum(new BobiOrderManager.BobiCallback() {
            @Override
            public void onSuccess6(QueryBobi.Result result) {
                dismissDialog();
                // The balance is read from the manager's bobiResult, not from the callback's
                // result argument.
                int bobiNum = BobiOrderManager.getInstance().bobiResult.getTotal();
                if (authVideo != null) {
                    int price = Integer.valueOf(authVideo.products.size() > 0 ?
                            authVideo.products.get(0).price : "0");
                    if (bobiNum >= price) {
                        ShareDialogUtils.showBobiRechargeConfirm(AirPlayShowActivity.this, bobiNum, price,
                                authVideo.products.size() > 0 ? authVideo.products.get(0).expireTime() : "",
                                new CancelableCallback() {
                                    @Override
                                    public void onConfirm() {
                                        if (purchasing) {
                                            ToastHelper.showToast(AirPlayShowActivity.this, "请勿重复购买");
                                            return;
                                        }

                                        // With no products the price compared above was 0, so this
                                        // return is what stops an order with no product.
                                        if (authVideo.products.size() == 0) {
                                            return;
                                        }

                                        purchasing = true;
                                        AuthVideo.Product product = authVideo.products.get(0);
                                        String productCode = product.code;
                                        String productName = product.getName();
                                        String productPrice = product.price; //价格

                                        BobiOrderManager.getInstance().orderVideo(productName, productCode, productPrice,
                                                videoType, albumCode, albumTitle, true, new BobiOrderManager.OrderCallback() {
                                                    @Override
                                                    public void onSuccess7(BaseResponse response) {
                                                        purchasing = false;
                                                        ToastHelper.showLongToast(AirPlayShowActivity.this,
                                                                response.isSuccess() ? "订购成功" : "订购失败");
                                                        // After a successful order, authorization is
                                                        // refreshed and device search reopens so the user
                                                        // can cast right away.
                                                        if (response.isSuccess()) {
                                                            requestAuth();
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
                                    public void onDeny() {
                                    }

                                    @Override
                                    public void onCancel() {
                                        purchasing = false;
                                    }
                                });
                    } else {
                        Dialog dialog = ShareDialogUtils.showBobiNotEnoughDialog(AirPlayShowActivity.this);
                        TimerUtils.delay(3000L, aLong -> {
                            purchasing = false;
                            dialog.dismiss();
                            TimerUtils.cancel();
                            BobiBuyActivity.start(AirPlayShowActivity.this);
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
                ToastHelper.showToast(AirPlayShowActivity.this, msg);
            }
        });
    }

    /**
     * Three cases: if the shared dialog is playing, it is stopped. Otherwise, if subscribed is
     * set, the cast session under albumCode|contentCode is exited and the adapter reset on
     * success. Otherwise only local flags and the adapter are cleared. Any exception is logged and
     * dropped.
     */
    @Override
    public void onPlay() {
        try {
            if (DeviceSearchDialog.getInstance().playing) {
                DeviceSearchDialog.getInstance().stopPlayback();
            } else if (subscribed) {
                CastManager.getInstance().exitCast(this, albumCode + "|" + contentCode, albumTitle,
                        new CastManager.CastCallback() {
                            @Override
                            public void onSuccess() {
                                subscribed = false;
                                showAdapter.setPlaying(subscribed);
                            }

                            @Override
                            public void onError(String msg) {

                            }
                        });
            } else {
                dlnaConnected = false;
                subscribed = false;
                showAdapter.setPlaying(false);
            }
        } catch (Exception e) {
            Logger.error(e.getLocalizedMessage());
        }
    }

    /**
     * Marks the episode selected, then loads its details and decides the next step. A non-VIP
     * currentVideo casts directly. VIP without login opens login. VIP with a failed auth starts
     * the purchase flow. VIP with successful or not yet returned auth casts.
     */
    public void selectVideo(Video video) {
        String videoCode = video.code;
        String videoLink = video.dataLink;

        playLink = videoLink;
        // Passes the field currentVideo, not the selected video argument.
        showAdapter.setCurrentVideo(currentVideo);
        showAdapter.setSelectedCode(videoCode);
        requestAlbumVideo(videoLink, new AlbumVideoCallback() {
            @Override
            public void onAlbumLoaded(AlbumVideo albumVideo) {
                if (!currentVideo.isVip()) {
                    onRetry();
                } else if (!UserUtils.isLoggedIn()) {
                    LoginActivity.launch(AirPlayShowActivity.this);
                } else if (authVideo != null && !authVideo.isAuthSuccess()) {
                    onStopped();
                } else {
                    onRetry();
                }
            }

            @Override
            public void onAlbumFailed() {
            }
        });
    }

    /**
     * Overwrites albumTitle, contentCode and videoCode from the episode's vod, and takes the first
     * media entry's playUrl as the stream, or "" when the list is empty.
     */
    public void requestAlbumVideo(String dataLink, AlbumVideoCallback callback) {
        BoboApiManager.getInstance().getAlbumVideo(dataLink, new ResultCallback() {
            @Override
            public void onFailure(int code, String msg) {
                Logger.error(msg);
                if (callback != null) {
                    callback.onAlbumFailed();
                }
            }

            @Override
            public void onSuccess(Object data) {
                AlbumVideo albumVideo = (AlbumVideo) data;

                albumTitle = albumVideo.vod.title;
                contentCode = albumVideo.vod.contentCode;
                videoCode = albumVideo.vod.code;

                List<MediaList> mediaList = albumVideo.mediaList;

                String videoUrl = "";
                if (mediaList.size() > 0) {
                    videoUrl = mediaList.get(0).playUrl;
                }

                // Hands the shared dialog this episode's content code, stream URL and title, with
                // fixed values for the other three settings, before the callback can open it.
                DeviceSearchDialog.getInstance().onDeviceChanged("4K");
                DeviceSearchDialog.getInstance().validateNumber("0");
                DeviceSearchDialog.getInstance().onCodeChanged("album");
                DeviceSearchDialog.getInstance().logContentCode(contentCode);
                DeviceSearchDialog.getInstance().onUrlChanged(videoUrl);
                DeviceSearchDialog.getInstance().setTitle(albumTitle);

                // requestAuth is asynchronous, so the callback below still sees the authVideo from
                // an earlier response, or null on the first load.
                if (UserUtils.isLoggedIn() && currentVideo.isVip()) {
                    requestAuth();
                }

                if (callback != null) {
                    callback.onAlbumLoaded(albumVideo);
                }

                Logger.error("signal_requestAlbumVideoCallback, videoCode:" + videoCode);
            }
        });
    }
}
