/*
 * Detail screen for one film opened from a cast or share flow. initView creates the adapter and
 * calls readExtras, which takes the jump type, video code and data link from the intent, presets
 * the DeviceSearchDialog singleton and starts fetchMovie. On success, fetchMovie fills type,
 * contentCode, title2 and content, runs bindViews to pick playLink, and for a logged-in user with
 * VIP content runs openGallery to authorize. AirPlayMovieAdapter reports user actions back through
 * PlaybackCallback: onRetry opens device search and casts, onStopped checks the coin balance and
 * buys the first product, and onPlay stops or exits casting.
 */
package cn.syterix.bobotv.ui.activity.video;

import android.app.Dialog;
import android.content.Context;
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
import cn.syterix.bobotv.manager.BobiOrderManager;
import cn.syterix.bobotv.manager.CastManager;
import cn.syterix.bobotv.manager.DeviceSearchDialog;
import cn.syterix.bobotv.manager.LoginManager;
import cn.syterix.bobotv.manager.StbBindManager;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.iptv.resp.BaseResponse;
import cn.syterix.bobotv.model.order.QueryBobi;
import cn.syterix.bobotv.model.video.AlbumVideo;
import cn.syterix.bobotv.model.video.AuthVideo;
import cn.syterix.bobotv.model.video.MediaList;
import cn.syterix.bobotv.model.video.Movie;
import cn.syterix.bobotv.ui.activity.base.BaseActivity;
import cn.syterix.bobotv.ui.activity.main.LoginActivity;
import cn.syterix.bobotv.ui.adapter.iptv.AirPlayMovieAdapter;
import cn.syterix.bobotv.ui.view.AirPlayBottomView;
import cn.syterix.bobotv.ui.view.DLNABallView;
import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.PrefsHolder.HistoryStore;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.TimerUtils;
import cn.syterix.bobotv.utils.ToastHelper;
import cn.syterix.bobotv.utils.UserUtils;

public class AirPlayMovieActivity extends BaseActivity implements PlaybackCallback {
    /**
     * Created in initView; later receives the movie, the authorization result and the playing
     * state.
     */
    AirPlayMovieAdapter adapter;

    /**
     * Cleared by the device dialog's stop listener and in onPlay, then passed to
     * adapter.setPlaying.
     */
    private boolean dlnaFlag;

    @BindView(R.id.rv_list)
    RecyclerView recyclerView;

    @BindView(R.id.view_iptv_bind_status)
    AirPlayBottomView airPlayBottomView;

    /**
     * dataLink comes from the intent and is used for the movie fetch and as the default playLink.
     * contentCode comes from movie.vod and is used for authorization and ordering.
     */
    private String dataLink;
    private String contentCode;

    // 影片id
    private String code;

    // 影片标题
    private String title2;

    // 影片海报
    private String posterUrl;

    // 影片类型
    private String type;
    /**
     * Set only by a successful fetchMovie.
     */
    private Movie movie;

    /**
     * Stays null until openGallery succeeds. onStopped offers a purchase only when it is non-null.
     */
    private AuthVideo authVideo;
    /**
     * title holds the "jump_type" extra and drives the switch in bindViews.
     */
    private String title;
    /**
     * content is title2 + code. It is the key for saving and reading the play link in
     * HistoryStore.
     */
    private String content;
    /**
     * hint starts as the "video_code" extra. The album lookup in bindViews replaces it, and it is
     * used as the content id when casting and reporting.
     */
    private String hint;


    @BindView(R.id.dlna_ball)
    DLNABallView dlnaBallView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_airplay_videodetail;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initView() {
        // The adapter must exist before readExtras, because the fetch callback writes into it.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AirPlayMovieAdapter(this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        readExtras();
    }

    @Override
    protected void onRetry2() {

    }

    /**
     * Only onPlay reads it. When true, onPlay exits the cast and clears it on success.
     */
    boolean collecting;
    /**
     * Resolved in bindViews and saved under content when a cast starts.
     */
    private String playLink;

    /**
     * 处理 AirPlay投屏 页面投屏过来的intent信息
     */
    private void readExtras() {
        // Without extras the dialog presets are skipped, but fetchMovie still runs with dataLink
        // unset.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("jump_type");
            hint = bundle.getString("video_code");
            dataLink = bundle.getString("dataLink");

            // Presets the device dialog's quality "4K", number "0", code type "vod" and content
            // code before any cast is started.
            DeviceSearchDialog.getInstance().onDeviceChanged("4K");
            DeviceSearchDialog.getInstance().validateNumber("0");
            DeviceSearchDialog.getInstance().onCodeChanged("vod");
            DeviceSearchDialog.getInstance().logContentCode(hint);
        }
        fetchMovie();
    }

    public void fetchMovie() {
        // The request is asynchronous. On success, type is fixed to "vod" regardless of the
        // extras.
        BoboApiManager.getInstance().getMovie(dataLink, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                movie = (Movie) obj;

                contentCode = movie.vod.contentCode;
                code = movie.vod.code;
                title2 = movie.vod.title;
                posterUrl = movie.vod.hSmallPic;
                type = "vod";
                content = title2 + code;
                adapter.setMovie(movie);
                // The first media item's playUrl and the title reach the device dialog only when
                // the media list is non-empty.
                if (movie.mediaList.size() > 0) {
                    MediaList mediaList = movie.mediaList.get(0);
                    DeviceSearchDialog.getInstance().onUrlChanged(mediaList.playUrl);
                    DeviceSearchDialog.getInstance().setTitle(title2);
                }

                bindViews();

                // Authorization runs only for a logged-in user with VIP content; otherwise
                // authVideo stays null.
                if (UserUtils.isLoggedIn() && movie.vod.isVip()) {
                    openGallery();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure only logs and toasts; the movie fields stay unset.
                Logger.error(msg);
                ToastHelper.showToast(AirPlayMovieActivity.this, msg);
            }
        });
    }


    private void bindViews() {
        // playLink defaults to dataLink. For "jump_collect" and "jump_list", a saved link for
        // content replaces it when non-empty. For "jump_history" with hint "X", it becomes
        // String.format(DATA_LINK_FORMAT, "X"). Other actions keep dataLink.
        playLink = dataLink;
        String action = title;
        switch (action) {
            case "jump_collect":
            case "jump_list":
                String link = HistoryStore.getPlayLink(content);
                if (!StringUtils.isEmpty(link)) {
                    playLink = link;
                }
                break;
            case "jump_history":
                if (!StringUtils.isEmpty(hint)) {
                    playLink = String.format(Constants.DATA_LINK_FORMAT, hint);
                }
                break;
        }

        // The album lookup is asynchronous and only replaces hint with the album's vod code, which
        // later casts and reports use.
        BoboApiManager.getInstance().getAlbumVideo(playLink, new ResultCallback() {
            @Override
            public void onFailure(int code, String msg) {
                Logger.error(msg);
            }

            @Override
            public void onSuccess(Object result) {
                AlbumVideo newAlbumVideo = (AlbumVideo) result;
                hint = newAlbumVideo.vod.code;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK (-1) for request 1002 re-runs authorization and then starts the purchase flow.
        if (resultCode == -1 && requestCode == 1002) {
            openGallery();
            onStopped();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void openGallery() {
        // 视频是否已经授权
        BobiOrderManager.getInstance().authVideo(type, contentCode, "", true, new BobiOrderManager.AuthCallback() {
            @Override
            public void onSuccess5(AuthVideo authVideo) {
                AirPlayMovieActivity.this.authVideo = authVideo;
                Logger.error(authVideo.order.toString());
                adapter.setAuthVideo(AirPlayMovieActivity.this.authVideo);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure5(String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    protected void onResume() {
        // The cast ball is visible only while the device dialog reports playing.
        dlnaBallView.setVisibility(DeviceSearchDialog.getInstance().playing ? View.VISIBLE : View.GONE);
        super.onResume();
    }

    @Override
    protected void onStart() {
        // Refreshes the bottom bar's IPTV data on every start, so it is current on returning to
        // the screen.
        airPlayBottomView.refreshIptvData();
        super.onStart();
    }

    @Override
    public void onRetry() {
            ShareDialogUtils.vibrate((Context) AirPlayMovieActivity.this);
            DeviceSearchDialog.getInstance().showSearchDialog(AirPlayMovieActivity.this);
            DeviceSearchDialog.getInstance().setStopListener(new ActionCallback() {
                @Override
                public void onFinish() {
                    dlnaFlag = false;
                    adapter.setPlaying(dlnaFlag);
                    dlnaBallView.setVisibility(!DeviceSearchDialog.getInstance().playing ? View.GONE : View.VISIBLE);
                }
            });
            DeviceSearchDialog.getInstance().setIptvSelectListener((quality, code) -> {
                StbBindManager.getInstance().reportCollect("playing",
                        "vod", hint, code, 0, "", hint, code, "");

                CastManager.getInstance().castVideo(AirPlayMovieActivity.this,
                        hint, type, code, new AirPlayMovieListener(AirPlayMovieActivity.this));
                HistoryStore.savePlayLink(content, playLink);
            });
    }

    @Override
    public void onLoginRequired() {
            // After a successful login, authorization is re-run; a failed login does nothing.
            LoginActivity.launchWithCallback(AirPlayMovieActivity.this, new LoginManager.LoginListener() {
                @Override
                public void onLoginSuccess() {
                    openGallery();
                }

                @Override
                public void onLoginFailed() {
                }
            });
    }

    /**
     * Blocks a second order while one is pending. It is cleared on success, failure, cancel, the
     * not-enough path, a missing authorization and a failed balance query.
     */
    private boolean purchasing;

    @Override
    public void onStopped() {
        // The progress dialog stays up until the balance query returns either way.
        showDialog((CharSequence) "处理中，请稍后...");
        BobiOrderManager.getInstance().queryBobiNum(new BobiOrderManager.BobiCallback() {
            @Override
            public void onSuccess6(QueryBobi.Result result) {
                dismissDialog();

                // The balance is read from the manager's stored bobiResult, not from the callback
                // argument.
                int bobiNum = BobiOrderManager.getInstance().bobiResult.getTotal();
                if (authVideo != null) {
                    // The price is the first product's price, or "0" when there are none, and must
                    // be numeric for Integer.valueOf. For example, a balance of 50 with price "30"
                    // shows the confirm dialog, while 20 with "30" shows the not-enough dialog.
                    int price = Integer.valueOf(authVideo.products.size() > 0
                            ? authVideo.products.get(0).price : "0");
                    if (bobiNum >= price) {
                        ShareDialogUtils.showBobiRechargeConfirm(AirPlayMovieActivity.this,
                                bobiNum, price,
                                authVideo.products.get(0).expireTime(),
                                new CancelableCallback() {
                                    @Override
                                    public void onConfirm() {
                                        // A confirm tapped while an order is pending only shows a
                                        // toast.
                                        if (purchasing) {
                                            ToastHelper.showToast(AirPlayMovieActivity.this, "请勿重复购买");
                                            return;
                                        }
                                        // Re-checked because the price line treats an empty list
                                        // as a price of 0, and get(0) would fail here.
                                        if (authVideo.products.size() == 0) {
                                            return;
                                        }
                                        purchasing = true;
                                        final AuthVideo.Product product = authVideo.products.get(0);
                                        String productCode = product.code;
                                        String productName = product.getName();
                                        String productPrice = product.price;
                                        // Orders the first product. On success it re-authorizes
                                        // and reopens device search via onRetry; either way
                                        // purchasing is cleared.
                                        BobiOrderManager.getInstance().orderVideo(productName, productCode, productPrice,
                                                type, contentCode, title2, true, new BobiOrderManager.OrderCallback() {
                                                    @Override
                                                    public void onSuccess7(BaseResponse response) {
                                                        purchasing = false;
                                                        ToastHelper.showLongToast(AirPlayMovieActivity.this,
                                                                response.isSuccess() ? "订购成功" : "订购失败");
                                                        if (response.isSuccess()) {
                                                            openGallery();
                                                            onRetry();
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure7(String msg) {
                                                        purchasing = false;
                                                        showToast(msg);
                                                    }
                                                }
                                        );
                                    }

                                    @Override
                                    public void onCancel() {
                                        purchasing = false;
                                    }

                                    @Override
                                    public void onDeny() {

                                    }
                                });
                    } else {
                        // The dialog shows for 3000 ms. Then the flag is cleared, the dialog is
                        // dismissed, the timer is cancelled and BobiBuyActivity opens.
                        Dialog dialog = ShareDialogUtils.showBobiNotEnoughDialog(AirPlayMovieActivity.this);
                        TimerUtils.startTimer(3000L, tick -> {
                            purchasing = false;
                            dialog.dismiss();
                            TimerUtils.cancelTimer();

                            BobiBuyActivity.start(AirPlayMovieActivity.this);
                        });
                    }
                } else {
                    // Without an authorization result no purchase is offered; only the flag is
                    // reset.
                    purchasing = false;
                }
            }

            @Override
            public void onFailure6(String msg) {
                dismissDialog();
                purchasing = false;
                ToastHelper.showToast(AirPlayMovieActivity.this, msg);
            }
        });
    }

    @Override
    public void onPlay() {
        try {
            // Three cases: an active dialog playback is stopped; a collecting state exits the cast
            // with hint and title2; otherwise the flags and adapter are simply reset.
            if (DeviceSearchDialog.getInstance().playing) {
                DeviceSearchDialog.getInstance().stopPlayback();
            } else {
                if (collecting) {
                    CastManager.getInstance().exitCast(this,
                            hint, title2, new CastManager.CastCallback() {
                                @Override
                                public void onSuccess() {
                                    // Cleared only when the exit succeeds; errors leave collecting
                                    // set.
                                    collecting = false;
                                    adapter.setPlaying(collecting);
                                }

                                @Override
                                public void onError(String msg) {

                                }
                            });
                } else {
                    dlnaFlag = false;
                    collecting = false;
                    adapter.setPlaying(false);
                }
            }
        } catch (Exception e) {
            // Any exception from these calls is logged and not rethrown.
            Logger.error(e.getLocalizedMessage());
        }
    }
}
