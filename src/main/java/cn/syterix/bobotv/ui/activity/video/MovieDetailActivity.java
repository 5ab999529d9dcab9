/*
 * Shows a video's detail page and drives its playback. Loading starts in onCreate. enterFullScreen
 * wires up the list and the comment box, clearKeepScreenOn reads the intent extras, and
 * hideIptvIcon fetches the movie named by dataLink. When that fetch succeeds, it loads comments,
 * queries the favourite state and calls adjustVideoSize. adjustVideoSize resolves playCode and,
 * after any login it needs, goes either through setupPlayer and bindViews (mask and authorization)
 * or straight to hideSeriesText, which fetches the album's streams and starts the player.
 * hideBitrateDialog saves progress on back and before exchangeMovie reloads the page with a new
 * link.
 */
package cn.syterix.bobotv.ui.activity.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.callback.LifecycleCallback;
import cn.syterix.bobotv.callback.SimpleCallback;
import cn.syterix.bobotv.callback.SuccessCallback;
import cn.syterix.bobotv.manager.BobiOrderManager;
import cn.syterix.bobotv.manager.DeviceSearchDialog;
import cn.syterix.bobotv.manager.LoginManager;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.core.config.ConfigManager;
import cn.syterix.bobotv.model.common.CommResponse;
import cn.syterix.bobotv.model.common.Result;
import cn.syterix.bobotv.model.video.AlbumVideo;
import cn.syterix.bobotv.model.video.AuthVideo;
import cn.syterix.bobotv.model.video.Bitrate;
import cn.syterix.bobotv.model.video.Comment;
import cn.syterix.bobotv.model.video.CommentList;
import cn.syterix.bobotv.model.video.MediaList;
import cn.syterix.bobotv.model.video.Movie;
import cn.syterix.bobotv.model.video.RealPlayUrl;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.model.video.VideoList;
import cn.syterix.bobotv.ui.activity.base.PlayerActivity;
import cn.syterix.bobotv.ui.activity.main.LoginActivity;
import cn.syterix.bobotv.ui.adapter.MovieDetailAdapter;
import cn.syterix.bobotv.ui.view.DLNABallView;
import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.DateUtils;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.ToastHelper;
import cn.syterix.bobotv.utils.UserUtils;
import cn.syterix.bobotv.utils.PrefsHolder.HistoryStore;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情
 */
public class MovieDetailActivity extends PlayerActivity implements TextView.OnEditorActionListener, LifecycleCallback {

    private RecyclerView recyclerView;

    /**
     * Created in enterFullScreen before any fetch, so every network callback below can refresh the
     * list through it.
     */
    private MovieDetailAdapter adapter;

    /**
     * Null until getMovie succeeds in hideIptvIcon. The share handlers check for null, but
     * adjustVideoSize, setupPlayer, bindViews and the favourite callbacks read movie.vod without a
     * check, so they need that fetch to have succeeded.
     */
    private Movie movie;

    /**
     * Set to "vod" once the movie loads, and sent with comments, favourites and progress reports.
     */
    private String contentType;
    private String title;
    private String coverUrl;
    /**
     * Taken from movie.vod.code, it identifies the content in the comment, favourite,
     * collection-state and progress requests.
     */
    private String vodCode;
    /**
     * The link passed to getAlbumVideo. adjustVideoSize resolves it from dataLink, a stored
     * history entry or videoCode, and hideSeriesText saves it under playUrl.
     */
    private String playCode;

    // 播放记录地址
    private String dataLink;

    /**
     * Inflated on the first VR setup only and reused afterwards. setupPlayer installs it as the
     * player mask on each call.
     */
    private View maskView;

    private boolean collected;//是否已收藏

    /**
     * Its visibility follows DeviceSearchDialog's playing flag, both in onResume and in the play
     * callback registered in onCreate.
     */
    private DLNABallView dlnaBall;

    @Override
    protected void onIptvIconReset() {
        // playMode is read after the base class has reset its icon, so the row reflects the mode
        // as the base class left it.
        super.onIptvIconReset();

        // The description row marks the IPTV icon while the video plays on the box.
        adapter.setFavorite(playMode == 0);
    }

    /**
     * The login check comes first: a logged-out user gets a toast and the login screen, and no
     * favourite request is sent.
     */
    @Override
    public void onCollectIconClick() {
        if (!UserUtils.isLoggedIn()) {
            ToastHelper.showToast(MovieDetailActivity.this, "请先登录");
            LoginActivity.launch(this);
            return;
        }

        // collected picks the request: removeFavourite removes the favourite and addFavourite
        // adds it. Each flips collected only on a successful response.
        if (collected) {//已收藏
            removeFavourite(); //  取消收藏
        } else {
            addFavourite(); // 设置为收藏
        }
    }

    @Override
    public void onFreeIconClick() {
    }

    @Override
    public void onWeChatShareClick() {
        // Needs the movie to be loaded. Before fetchMovie succeeds, only the failure toast
        // appears. The same holds for onQqShareClick and onMomentsShareClick, which differ only in
        // the platform name.
        if (movie != null) {
            Video video = movie.vod;
            if (video != null) {
                String detail = video.subTitle;
                // The share link is the fixed prefix followed by the video code, so code "v1"
                // gives SHARE_URL_PREFIX + "v1".
                String url = Constants.SHARE_URL_PREFIX + video.code;
                ShareDialogUtils.getInstance().shareToPlatform(this, false, "WeChatShare",
                        video.title, detail, video.hSmallPic, url);
                return;
            }
        }
        ToastHelper.showToast(this, "分享失败");
    }

    @Override
    public void onQqShareClick() {
        if (movie != null) {
            Video video = movie.vod;
            if (video != null) {
                String detail = video.subTitle;
                String url = Constants.SHARE_URL_PREFIX + video.code;
                ShareDialogUtils.getInstance().shareToPlatform(this, false, "QqShare",
                        video.title, detail, video.hSmallPic, url);
                return;
            }
        }
        ToastHelper.showToast(this, "分享失败");
    }

    @Override
    public void onMomentsShareClick() {
        if (movie != null) {
            Video video = movie.vod;
            if (video != null) {
                String detail = video.subTitle;
                String url = Constants.SHARE_URL_PREFIX + video.code;
                ShareDialogUtils.getInstance().shareToPlatform(this, false, "WeChatMomentsShare",
                        video.title, detail, video.hSmallPic, url);
                return;
            }
        }
        ToastHelper.showToast(this, "分享失败");
    }

    @Override
    public void onIptvIconClick() {
        onIptvButtonClick();
    }

    @Override
    public void onBackPressed() {
        // Saves and reports the watch position while the player still holds it, before
        // super.onBackPressed lets the activity close.
        hideBitrateDialog();
        super.onBackPressed();
    }

    /**
     * Posts a comment when the keyboard's Done action fires. The logged-out and empty cases return
     * false and leave the event to default handling. Once the request is sent it returns true,
     * before the result is known.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (!UserUtils.isLoggedIn()) {
                ToastHelper.showToast(this, "请先登录");
                LoginActivity.launch(this);
                return false;
            }
            String content = v.getText().toString();
            if (StringUtils.isEmpty(content)) {
                ToastHelper.showToast(this, "评论内容不能为空");
                return false;
            }
            // The comment is built locally so that on success the same object is appended to the
            // list without reloading comments. createTime is the current time in milliseconds, as
            // a string.
            final Comment comment = new Comment();
            comment.userId = UserUtils.getUserId();
            comment.userName = UserUtils.getNickname();
            comment.contentId = vodCode;
            comment.comment = content;
            comment.contentType = contentType;
            comment.createTime = DateUtils.nowMillis() + "";
            BoboApiManager.getInstance().addComment(comment, new ResultCallback() {
                @Override
                public void onSuccess(Object object) {
                    // A delivered response can still report failure, so success() is checked
                    // before the list, the text box or the keyboard change.
                    if (!((CommResponse) object).success()) {
                        ToastHelper.showToast(MovieDetailActivity.this, "评论失败");
                        return;
                    }
                    adapter.addComment(comment);
                    v.setText("");
                    ShareDialogUtils.hideSoftKeyboard(MovieDetailActivity.this);
                }

                @Override
                public void onFailure(int code, String message) {
                    ToastHelper.showToast(MovieDetailActivity.this, "评论失败");
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Loads the movie named by dataLink and starts the rest of the page from the result. stopVideo
     * runs first so the current video stops before another one loads, as when exchangeMovie calls
     * this.
     */
    public void hideIptvIcon() {
        // 获取详情
        stopVideo();
        BoboApiManager.getInstance().getMovie(dataLink, new ResultCallback() {

            @Override
            public void onSuccess(Object object) {
                movie = (Movie) object;
                vodCode = movie.vod.code;
                title = movie.vod.title;
                coverUrl = movie.vod.hSmallPic;
                contentType = "vod";
                // playUrl is the title joined with the code: title "Film" and code "v1" give
                // "Filmv1". hideSeriesText saves playCode under this key, and adjustVideoSize
                // reads it back.
                playUrl = title + vodCode;
                adapter.setMovie(movie);
                setVideoName(title);
                setVideoType(contentType);
                setSourceType(contentType);
                setOrderCode(vodCode);
                // 查询评论
                loadComments();
                // 查询收藏
                setListeners();
                // 准备播放
                hideSeriesGrid();
            }

            @Override
            public void onFailure(int code, String message) {
                Logger.error(message);
                ToastHelper.showToast(MovieDetailActivity.this, "页面加载失败");
            }
        });
    }

    /**
     * Asks whether the current user has this movie as a favourite and sets collected and
     * movie.vod.isCollect to match. Logged-out users skip the query, so collected keeps its value.
     */
    private void setListeners() {
        if (!UserUtils.isLoggedIn()) {
            return;
        }
        final String userId = UserUtils.getUserId();
        BoboApiManager.getInstance().getCollectionState(userId, vodCode, new ResultCallback() {

            @Override
            public void onSuccess(Object object) {
                VideoList vl = (VideoList) object;
                for (Video lv : vl.collectionList) {
                    String refVodCode = lv.contentId;
                    String reUserId = lv.userId;
                    // A match needs both the content id and the user id. Without one, collected
                    // stays false and the toggle in onCollectIconClick will add rather than remove.
                    if (vodCode.equals(refVodCode) && userId.equals(reUserId)) {
                        movie.vod.isCollect = true;
                        adapter.setMovie(movie);
                        collected = true;
                        break;
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                Logger.error(message);
            }
        });
    }

    /**
     * Requests page pageIndex of size pageSize for vodCode. A failure is ignored and leaves
     * pageIndex unchanged.
     */
    private void loadComments() {
        BoboApiManager.getInstance().getComments(vodCode, pageIndex, pageSize, new ResultCallback() {

            @Override
            public void onSuccess(Object object) {
                CommentList list = (CommentList) object;
                List<Comment> comments = list.comments;
                // pageIndex is the page number. An empty first page leaves it at 1 and adds
                // nothing. A later empty page is still passed to the adapter and still advances
                // the counter.
                if (pageIndex == 1 && comments.size() == 0) {
                    return;
                }
                adapter.addComments(comments);
                pageIndex++;
            }

            @Override
            public void onFailure(int statusCode, String msg) {
            }

        });
    }

    /**
     * Either request code with RESULT_OK re-runs adjustVideoSize(false) through hideSeriesGrid,
     * resolving the link and checking access again. Any other result goes only to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 10001) {
                hideSeriesGrid();
            } else if (requestCode == 10002) {
                hideSeriesGrid();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches the album for playCode and hands its streams to the player. The response overwrites
     * videoCode, which hideBitrateDialog later uses as the key for the saved position.
     */
    private void hideSeriesText() {
        showLoading2();
        stopVideo();
        BoboApiManager.getInstance().getAlbumVideo(playCode, new ResultCallback() {

            @Override
            public void onSuccess(Object object) {
                AlbumVideo aMovie = (AlbumVideo) object;
                videoCode = aMovie.vod.code;
                partnerId = aMovie.vod.mainFolder;
                setVideoCode(videoCode);
                iptvChannelCode = videoCode;
                List<MediaList> mediaList = aMovie.mediaList;
                // With no media entries, nothing plays and no history entry is written.
                if (mediaList != null && mediaList.size() > 0) {
                    List<Bitrate> bitrateList = new ArrayList<>();
                    for (MediaList data : mediaList) {
                        // One Bitrate per media entry, in response order, all sharing videoCode;
                        // two entries give a list of two.
                        bitrateList.add(new Bitrate(videoCode, data.playUrl, data.bitrate));
                    }
                    if (isVrVideo) {
                        // A VR video plays the last entry in VRPlayerActivity once getRealPlayUrl
                        // resolves its link. A failure there is only logged.
                        Bitrate bitrate = bitrateList.get(bitrateList.size() - 1);
                        BoboApiManager.getInstance().getRealPlayUrl(bitrate.url, bitrate.code,
                                UserUtils.getUserId(), new ResultCallback() {

                                    @Override
                                    public void onSuccess(Object object) {
                                        RealPlayUrl sdkPlayUrl = (RealPlayUrl) object;
                                        Uri uri = Uri.parse(sdkPlayUrl.realPlayUrl);
                                        VRPlayerActivity.start(MovieDetailActivity.this, uri);
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String msg) {
                                        Logger.error(msg);
                                    }
                                });
                    } else {
                        setBitrateList(bitrateList);
                        // A non-VR video starts with the first entry of the list.
                        selectBitrate(bitrateList.get(0));
                    }
                    // Saved in both branches, even before the VR link resolves. A later
                    // jump_collect or jump_list open of the same movie then reuses this link.
                    HistoryStore.save(playUrl, playCode);
                }
            }

            @Override
            public void onFailure(int statusCode, String msg) {
                Logger.error(msg);
            }
        });
    }

    /**
     * The normal entry to playback: adjustVideoSize(false) ends in setupPlayer, not in the
     * after-purchase path.
     */
    private void hideSeriesGrid() {
        adjustVideoSize(false);
    }

    ///////////////////////////////////////////////////////// Act ////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before enterFullScreen, which looks up views by id.
        setContentView(R.layout.activity_videodetail);

        enterFullScreen(); // 初始化控件
        clearKeepScreenOn(); // 读取参数并加载详情

        // 注册盒子播放回调
        setPlayCallback(new SimpleCallback() {
            @Override
            public void onComplete() { // 根据投屏状态显示DLNA图标
                dlnaBall.setVisibility(DeviceSearchDialog.getInstance().playing ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {
        if (DeviceSearchDialog.getInstance().playing) { // 连接电视
            dlnaBall.setVisibility(View.VISIBLE);
        } else {
            dlnaBall.setVisibility(View.GONE);
        }
        super.onResume();
    }

    /**
     * 获取播放链接地址
     */
    private void setupPlayer() {
        // A "VR" mainFolder keeps playback behind a cover mask until its icon is tapped, which
        // then runs bindViews. Other videos go to bindViews at once. The isVrVideo value set here
        // decides in hideSeriesText which player is used.
        if ("VR".equals(movie.vod.mainFolder)) {
            isVrVideo = true;
            // maskview
            if (maskView == null) {
                maskView = LayoutInflater.from(this).inflate(R.layout.player_mask, null);
                ImageView iv = (ImageView) maskView.findViewById(R.id.mask_icon);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bindViews();
                    }
                });

                // 添加一张封面图，点击开始播放
                ImageView maskIv = (ImageView) maskView.findViewById(R.id.mask_view);
                // Without a cover URL the mask shows no picture but still starts playback on tap.
                if (!StringUtils.isEmpty(coverUrl)) {
                    Picasso.with(this).load(coverUrl).into(maskIv);
                }
            }
            setPlayerMask(maskView);
        } else {
            isVrVideo = false;
            bindViews();
        }
    }

    /**
     * Sends the movie's code, type, title, cover and dataLink. Only a successful response sets
     * collected and isCollect and refreshes the row.
     */
    private void addFavourite() {
        String userId = UserUtils.getUserId();
        BoboApiManager.getInstance()
                .addCollect(userId, vodCode, contentType, title, coverUrl, dataLink,
                        new ResultCallback() {

                            @Override
                            public void onSuccess(Object object) {
                                CommResponse respone = (CommResponse) object;
                                if (respone.success()) {
                                    movie.vod.isCollect = true;
                                    adapter.setMovie(movie);
                                    collected = true;
                                    ToastHelper.showToast(MovieDetailActivity.this, "收藏成功");
                                } else {
                                    ToastHelper.showToast(MovieDetailActivity.this, "收藏失败");
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, String msg) {
                                ToastHelper.showToast(MovieDetailActivity.this, "收藏失败");
                            }
                        });
    }

    /**
     * Unlike addFavourite, shows no toast. A failure is only logged, and a response that reports
     * failure changes nothing.
     */
    private void removeFavourite() {
        final String userId = UserUtils.getUserId();
        BoboApiManager.getInstance()
                .removeCollect(userId, vodCode, new ResultCallback() {

                    @Override
                    public void onSuccess(Object object) {
                        CommResponse cr = (CommResponse) object;
                        if (cr.success()) {
                            movie.vod.isCollect = false;
                            adapter.setMovie(movie);
                            collected = false;
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        Logger.error(message);
                    }
                });
    }

    /**
     * 获取播放链接地址
     */
    public void bindViews() {
        // 是否开启授权
        if (!ConfigManager.getInstance().config.aaaConfig.getAuthOpen()) {
            // With authorization switched off in the config, streams are fetched with no order
            // check.
            hideSeriesText();
            return;
        }
        // 是否包月
        if (!UserUtils.isTypeOne(movie.vod.isVip)) {
            // Streams are also fetched directly when isTypeOne rejects movie.vod.isVip.
            hideSeriesText();
            return;
        }
        // Asks the order manager whether this movie may play, and stores the result in the
        // inherited authVideo field. The mask is hidden first and shown again only when
        // isAuthSuccess is false, so an authorized result ends with the mask hidden and streams
        // loading.
        BobiOrderManager.getInstance().authVideo(contentType, vodCode, "", false, new BobiOrderManager.AuthCallback() {
            @Override
            public void onSuccess5(AuthVideo object) {
                Logger.error("xx", "x:queryVideoAuth onSuccess entry:" + object.toString());
                authVideo = object; // 设置视频授权实体
                Logger.error("视频鉴权：" + authVideo.toString() + "\ncontentId=" + vodCode);
                Logger.error(authVideo.order.toString());
                boolean authSuccess = authVideo.isAuthSuccess();
                // The order's expiry is shown whatever the auth result.
                showVipExpire(authVideo.order.expireTime());
                Logger.error("xx", "x:queryVideoAuth onSuccess pre");
                showPlayerMask(false);
                if (!authSuccess) {
                    Logger.error("xx", "x:queryVideoAuth onSuccess isAuthSuccess==false");
                    showPlayerMask(true);
                } else {
                    hideSeriesText();
                }
            }

            @Override
            public void onFailure5(String msg) {
                // On failure the manager's message is shown and the mask stays as it was.
                ToastHelper.showToast(MovieDetailActivity.this, msg);
            }
        });
    }

    /**
     * Reads the intent extras into seriesCode, videoCode and dataLink and starts the movie fetch.
     * The order listener is registered after that fetch is started.
     */
    public void clearKeepScreenOn() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, seriesCode (the jump type), videoCode and dataLink stay null.
        if (bundle != null) {
            seriesCode = bundle.getString("jump_type");
            videoCode = bundle.getString("video_code");
            dataLink = bundle.getString("dataLink");
        }
        // 调用初始化
        hideIptvIcon();
        // 设置购买
        setOrderListener(new SuccessCallback() {
            @Override
            public void onSuccess() {
                Logger.error("OnAuthVideoCallback success, do play logic");
                // adjustVideoSize(true) takes the after-purchase path: it resolves the link again,
                // hides the mask and loads streams directly, skipping setupPlayer.
                adjustVideoSize(true);
            }
        });
    }

    /**
     * Looks up the views and builds the adapter. It must run before clearKeepScreenOn, because the
     * fetch callbacks use adapter.
     */
    public void enterFullScreen() {
        updateLayout();
        enableBitrateDisplay();
        enableIptvIcon();
        dlnaBall = (DLNABallView) findViewById(R.id.dlna_ball);
        recyclerView = (RecyclerView) findViewById(R.id.videodetailui_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets maskShowing as it stands now, before any movie has loaded.
        adapter = new MovieDetailAdapter(this, maskShowing);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        final EditText commentEt = (EditText) findViewById(R.id.tab_bar_keyword_et);
        // The comment box's Done action is handled in onEditorAction.
        commentEt.setOnEditorActionListener(this);
    }

    private void adjustVideoSize(boolean isLogin) {
        // Resets playCode to dataLink on every call. The jump type can then swap in a history
        // entry, so a stale link from an earlier movie never carries over. Switching on a null
        // String throws NullPointerException, so seriesCode must be set before this runs.
        playCode = dataLink;
        switch (seriesCode) {
            case "jump_collect":
            case "jump_list":
                // Reads the link that hideSeriesText saved under playUrl, so a movie stored as
                // "Filmv1" reuses its album link. An empty entry keeps dataLink.
                String url = HistoryStore.get(playUrl);
                if (!StringUtils.isEmpty(url)) {
                    playCode = url;
                }
                break;
            case "jump_history":
                if (!StringUtils.isEmpty(videoCode)) {
                    // A history jump builds the link from videoCode with MOVIE_URL_FORMAT. Any
                    // other jump type keeps dataLink.
                    playCode = String.format(Constants.MOVIE_URL_FORMAT, videoCode);
                }
                break;
        }

        // 是否开启授权
        if (!UserUtils.isTypeOne(movie.vod.isVip)
                || !ConfigManager.getInstance().config.aaaConfig.getAuthOpen()) { // 无需鉴权
            // isLogin picks the ending on both branches: true hides the mask and loads streams
            // directly, false goes through setupPlayer.
            if (isLogin) {
                Logger.error("xx", "x:loginSuccess noAuth");
                showPlayerMask(false);
                hideSeriesText();
            } else {
                setupPlayer();
            }
            return;
        }
        // When access must be checked, login is required first. onLoginFailed does nothing, so a
        // cancelled login leaves playback unstarted.
        UserUtils.requireLoginWithCallback(this, new LoginManager.LoginListener() {
            @Override
            public void onLoginSuccess() {
                if (isLogin) {
                    Logger.error("xx", "x:loginSuccess showVipMask");
                    showPlayerMask(false);
                    hideSeriesText();
                } else {
                    setupPlayer();
                }
            }

            @Override
            public void onLoginFailed() {
            }
        });
    }

    /**
     * Saves and reports the watch position, but only for a logged-in user with no ad showing. A
     * negative position from showControllerGetPosition stops before anything is saved or sent.
     */
    public void hideBitrateDialog() {
        // 只有登录的用户才记录观看位置
        if (UserUtils.isLoggedIn() && !isAdShowing) {
            int position = showControllerGetPosition();
            if (position < 0) {
                return;
            }
            playFrom = String.valueOf(position);
            // 保存播放位置
            HistoryStore.save(videoCode, playFrom);
            String userId = UserUtils.getUserId();
            // The report also carries playCode and the inherited iptvChannel. Its result is only
            // logged.
            BoboApiManager.getInstance()
                    .reportPlayProgress(userId, vodCode, contentType, title, playCode,
                            coverUrl, iptvChannel, playFrom, new ResultCallback() {
                                @Override
                                public void onSuccess(Object object) {
                                    Result re = (CommResponse) object;
                                    if (re.success()) {
                                        Logger.debug(re.result);
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, String msg) {
                                    Logger.error(msg);
                                }
                            });
        }
    }

    /**
     * Switches the page to another movie by link. While maskShowing is true, only a tip is shown
     * and nothing changes.
     */
    public void exchangeMovie(String dataCode) {
        if (maskShowing) {
            ShareDialogUtils.showCastingExitTip(this);
            return;
        }
        Logger.error("xx", "x:exchangeMovieByUser showVipMask");
        // 隐藏会员遮罩
        showPlayerMask(false);
        // Progress is saved while vodCode, playCode and videoCode still refer to the current
        // movie, before the fields below switch.
        hideBitrateDialog();

        // The new movie is treated as a list jump, so adjustVideoSize may reuse its stored link.
        // collected and pageIndex are reset before hideIptvIcon reloads, and setListeners sets
        // collected again if the new movie is a favourite.
        seriesCode = "jump_list";
        dataLink = dataCode;
        collected = false;
        pageIndex = 1;
        hideIptvIcon();
    }

}
