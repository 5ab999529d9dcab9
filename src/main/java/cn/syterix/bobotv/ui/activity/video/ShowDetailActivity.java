/*
 * Shows one album: loadShow fetches it from pageLink, fills the detail adapter and the paged
 * episode panel, checks the favourite state, and then adjustVideoSize picks a starting episode
 * link and plays it. Playback runs adjustVideoSize → playVideo, which applies the login and
 * authorization checks, → doPlay, which fetches the stream URLs, selects the first bitrate and
 * stores the link under playUrl for resuming. The fields show, albumCode, playLink, pageLink and
 * page, along with the inherited pageIndex, seriesCode and videoCode, are shared across these
 * callbacks. onCreate must run setFullscreenFlags first, because the setup methods after it use
 * the views it finds. clearKeepScreenOn saves progress before onEpisodeSelected, openAlbum and
 * back navigation move on.
 */
package cn.syterix.bobotv.ui.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.callback.LifecycleCallback;
import cn.syterix.bobotv.callback.SuccessCallback;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.core.config.ConfigManager;
import com.zhy.http.okhttp.callback.StringCallback;
import cn.syterix.bobotv.manager.BobiOrderManager;
import cn.syterix.bobotv.manager.DeviceSearchDialog;
import cn.syterix.bobotv.manager.LoginManager;
import cn.syterix.bobotv.model.common.CommResponse;
import cn.syterix.bobotv.model.common.Result;
import cn.syterix.bobotv.model.video.AlbumVideo;
import cn.syterix.bobotv.model.video.AuthVideo;
import cn.syterix.bobotv.model.video.Bitrate;
import cn.syterix.bobotv.model.video.Comment;
import cn.syterix.bobotv.model.video.CommentList;
import cn.syterix.bobotv.model.video.MediaList;
import cn.syterix.bobotv.model.video.Show;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.model.video.VideoList;
import cn.syterix.bobotv.ui.activity.base.PlayerActivity;
import cn.syterix.bobotv.ui.activity.main.LoginActivity;
import cn.syterix.bobotv.ui.adapter.ShowDetailAdapter;
import cn.syterix.bobotv.ui.adapter.ShowDetailListAdapter;
import cn.syterix.bobotv.ui.view.DLNABallView;
import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.DateUtils;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.PrefsHolder.HistoryStore;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.ToastHelper;
import cn.syterix.bobotv.utils.UserUtils;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.List;

public class ShowDetailActivity extends PlayerActivity implements LifecycleCallback {

    /**
     * Backs the main list: setVideo draws the album header, including its favourite state,
     * setRelatedVideos adds the episodes and addComments appends comment pages; openAlbum clears
     * its comments directly.
     */
    ShowDetailAdapter adapter;
    /**
     * Feeds the slide-out episode panel: loadShow replaces its videos and hideIptvIcon appends
     * later pages.
     */
    private ShowDetailListAdapter listAdapter;

    /**
     * Null until the first getShow succeeds. The share handlers check for that, while the
     * favourite and playback callbacks expect it to be set.
     */
    private Show show;

    private RecyclerView recyclerView;
    private XRecyclerView listRecyclerView;
    private DLNABallView dlnaBall;

    private LinearLayout showList;
    private View closeButton;
    private EditText commentInput;

    /**
     * Cleared by openAlbum and set by setListeners, addFavourite and removeFavourite.
     * onCollectIconClick reads it to choose between add and remove.
     */
    private boolean isCollected;

    /**
     * albumCode, albumTitle and coverPic are copied from show.album in loadShow and sent with
     * favourites, comments and progress reports.
     */
    private String albumCode;
    private String albumTitle;
    private String coverPic;
    /**
     * Set to "vod" in loadShow.
     */
    private String contentType;

    /**
     * Link of the episode chosen to play, which is sent with progress reports. adjustVideoSize may
     * replace the first-episode default with a remembered link or a history link.
     */
    private String playLink;
    /**
     * Album URL, taken from the dataLink extra or from openAlbum. getShow and every load-more page
     * request use it.
     */
    private String pageLink;
    /**
     * Next episode page to request. The first batch comes from fetchShow in loadShow, so
     * load-more starts at 2.
     */
    private int page = 2;

    /**
     * First episode of the current album. Its isVip value drives the login and authorization
     * checks in adjustVideoSize and playVideo.
     */
    private Video firstVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showdetail);

        // Must run first, because hideSeriesGrid and hideSeriesText use views that
        // setFullscreenFlags looks up.
        setFullscreenFlags();
        hideSeriesGrid();
        hideSeriesText();
        // After each play callback, the casting ball is shown only while DeviceSearchDialog
        // reports playing.
        setPlayCallback(() -> dlnaBall.setVisibility(
            DeviceSearchDialog.getInstance().playing ? View.VISIBLE : View.GONE
        ));
    }

    @Override
    protected void onKeyboardVisibilityChanged(boolean isShow) {
        super.onKeyboardVisibilityChanged(isShow);
        // Clears focus from the comment box once the keyboard closes; opening the keyboard leaves
        // focus alone.
        if (!isShow) {
            commentInput.clearFocus();
        }
    }

    @Override
    protected void onResume() {
        // Refreshes the casting ball on every return to the screen.
        dlnaBall.setVisibility(DeviceSearchDialog.getInstance().playing ? View.VISIBLE : View.GONE);
        super.onResume();
    }

    @Override
    public void onFreeIconClick() {
        // do nothing
    }

    @Override
    public void onQqShareClick() {
        // Shares the album's title, subtitle and small picture with a link made of SHARE_URL_BASE
        // plus the album code. Before the show has loaded, it only shows a failure toast.
        if (show != null && show.album != null) {
            Video video = show.album;
            String text = video.subTitle;
            String link = Constants.SHARE_URL_BASE + video.code;
            ShareDialogUtils.getInstance().shareToPlatform(ShowDetailActivity.this, false, "QqShare", video.title, text, video.hSmallPic, link);
        } else {
            ToastHelper.showToast(this, "分享失败");
        }
    }

    /**
     * Toggles the favourite: removeFavourite removes it when already collected, and addFavourite
     * adds it otherwise.
     */
    @Override
    public void onCollectIconClick() {
        if (isCollected) {
            removeFavourite();
        } else {
            addFavourite();
        }
    }

    /**
     * Same share as onQqShareClick, sent to WeChat.
     */
    @Override
    public void onWeChatShareClick() {
        if (show != null && show.album != null) {
            Video video = show.album;
            String text = video.subTitle;
            String link = Constants.SHARE_URL_BASE + video.code;
            ShareDialogUtils.getInstance().shareToPlatform(ShowDetailActivity.this, false, "WeChatShare", video.title, text, video.hSmallPic, link);
        } else {
            ToastHelper.showToast(this, "分享失败");
        }
    }

    /**
     * Same share as onQqShareClick, sent to WeChat Moments.
     */
    @Override
    public void onMomentsShareClick() {
        if (show != null && show.album != null) {
            Video video = show.album;
            String text = video.subTitle;
            String link = Constants.SHARE_URL_BASE + video.code;
            ShareDialogUtils.getInstance().shareToPlatform(ShowDetailActivity.this, false, "WeChatMomentsShare", video.title, text, video.hSmallPic, link);
        } else {
            ToastHelper.showToast(this, "分享失败");
        }
    }

    @Override
    public void onIptvIconClick() {
        onIptvButtonClick();
    }

    /**
     * Despite its name, enables the bitrate display and IPTV icon, then looks up the views and
     * builds both adapters; the other setup methods rely on these fields.
     */
    private void setFullscreenFlags() {
        enableBitrateDisplay();
        enableIptvIcon();
        updateLayout();

        dlnaBall = findViewById(R.id.dlna_ball);

        recyclerView = findViewById(R.id.showdetailui_recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // maskShowing is a boolean passed by value, so the adapter receives its state at
        // construction time.
        adapter = new ShowDetailAdapter(this, maskShowing);
        recyclerView.setAdapter(adapter);
        adapter.setCallback(this);

        listRecyclerView = findViewById(R.id.showlist_recycleview);
        // The episode panel uses only load-more; pull-to-refresh stays off.
        listRecyclerView.setPullRefreshEnabled(false);
        listRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new ShowDetailListAdapter(this);
        listRecyclerView.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(link -> {
            // Panel taps play only when playMode is neither 0 nor 2; otherwise the casting exit
            // tip appears. Unlike onEpisodeSelected, this path neither saves progress nor hides
            // the mask first.
            if (playMode != 0 && playMode != 2) {
                playLink = link;
                playEpisode(link);
            } else {
                ShareDialogUtils.showCastingExitTip(this);
            }
        });

        showList = findViewById(R.id.showList);
        closeButton = findViewById(R.id.closeList);

        commentInput = findViewById(R.id.tab_bar_keyword_et);
    }

    @Override
    protected void onIptvIconReset() {
        super.onIptvIconReset();
        // Marks the adapter as loaded exactly when playMode is 0.
        adapter.setLoaded(playMode == 0);
    }

    /**
     * Despite its name, wires the panel's load-more, its two close targets and comment submission.
     */
    private void hideSeriesGrid() {
        listRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Load-more fetches the next episode page through hideIptvIcon.
                hideIptvIcon();
            }
        });

        // Tapping the panel background or its close view hides the panel; getStatusBarHeight shows
        // it.
        showList.setOnClickListener(v -> showList.setVisibility(View.GONE));
        closeButton.setOnClickListener(v -> showList.setVisibility(View.GONE));

        commentInput.setOnEditorActionListener((v, actionId, event) -> {
            // 判断动作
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
                Comment comment = new Comment();
                comment.userId = UserUtils.getUserId();
                comment.userName = UserUtils.getNickname();
                comment.contentId = albumCode;
                comment.comment = content;
                comment.contentType = contentType;
                // createTime is the current time in milliseconds, stored as a string.
                comment.createTime = DateUtils.nowMillis() + "";
                // CommentCallback handles the reply and receives both the comment and the input
                // view.
                BoboApiManager.getInstance().addComment(comment, new CommentCallback(this, comment, v));
                return true;
            }
            return false;
        });
    }

    // 加载下一页选集
    private void hideIptvIcon() {
        // Requests pageLink with pageindex set to page and size 20. A full page of 20 calls
        // loadMoreComplete so more can load, while a shorter page sets no-more. For example, page
        // 2 returning 20 items moves page to 3, and 7 items ends paging. page advances only on
        // success, so after an error the same page is requested again.
        OkHttpUtils.get()
                .url(pageLink)
                .addParams("pageindex", String.valueOf(page))
                .addParams("size", String.valueOf(20))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        Show pageShow = gson.fromJson(response, Show.class);
                        if (pageShow.albumitem.size() < 20) {
                            listRecyclerView.setNoMore(true);
                        } else {
                            listRecyclerView.loadMoreComplete();
                        }
                        listAdapter.addVideos(pageShow.albumitem);
                        page++;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listRecyclerView.loadMoreComplete();
                    }
                });
    }

    private void hideSeriesText() {
        // Despite its name, reads the jump type, video code and album link from the extras, starts
        // loadShow and registers an order listener.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            seriesCode = bundle.getString("jump_type");
            videoCode = bundle.getString("video_code");
            pageLink = bundle.getString("dataLink");
        }
        loadShow();

        // After a successful order, the start path runs again with needAuth true. Only in the
        // login-gated branch of adjustVideoSize does that flag make playVideo skip authorization.
        setOrderListener(new SuccessCallback() {
            @Override
            public void onSuccess() {
                Logger.error("OnAuthVideoCallback success, do play logic");
                adjustVideoSize(true);
            }
        });
    }

    /**
     * Stops the current video, then fetches the album from pageLink. On failure it only logs and
     * shows a toast, leaving the earlier state in place.
     */
    public void loadShow() {
        Logger.error("获取showdetail详情videoCode：" + videoCode + " \n链接dataLink:" + pageLink);

        stopVideo();

        BoboApiManager.getInstance().getShow(pageLink, new ResultCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                Logger.error(msg);
                ToastHelper.showToast(ShowDetailActivity.this, "页面加载失败");
            }

            @Override
            public void onSuccess(Object o) {
                show = (Show) o;
                albumCode = show.album.code;
                albumTitle = show.album.title;
                coverPic = show.album.hSmallPic;
                contentType = "vod";
                // playUrl is the key for the remembered episode link of each album: title plus
                // code, so "Drama" and "A100" give "DramaA100". doPlay writes under this key and
                // adjustVideoSize reads it.
                playUrl = albumTitle + albumCode;

                setOrderCode(albumCode);
                setCategoryCode(albumTitle);
                setVideoType(contentType);
                setSourceType("album");

                adapter.setVideo(show.album);
                adapter.setRelatedVideos(show.albumitem);

                // Replacing instead of appending keeps out the episodes of a previously opened
                // album. page returns to 2 because albumitem already holds page 1, and
                // setNoMore(false) re-enables load-more after an earlier album ran out.
                listAdapter.videos.clear();
                listAdapter.addVideos(show.albumitem);
                page = 2;
                listRecyclerView.setNoMore(false);

                // Comments, favourite state and playback start only once show and albumCode are
                // set.
                loadComments();
                setListeners();

                // hideBitrateDialog starts playback through adjustVideoSize(false).
                hideBitrateDialog();
            }
        });
    }

    private void loadComments() {
        // pageIndex is the comment page. An empty first page returns early without
        // advancing it, so the next fetch asks for page 1 again.
        BoboApiManager.getInstance().getComments(albumCode, pageIndex, pageSize, new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                List<Comment> comments = ((CommentList) o).comments;
                if (pageIndex == 1) {
                    if (comments.size() == 0) {
                        return;
                    }
                }
                // A non-empty response, or any response after the first page, is appended and
                // moves pageIndex forward.
                adapter.addComments(comments);
                pageIndex++;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });
    }

    /**
     * Despite its name, asks the server for the user's favourites when logged in. It marks this
     * album collected if an entry matches both the album code and the user id; with no match, or
     * when logged out, isCollected keeps its value.
     */
    private void setListeners() {
        if (UserUtils.isLoggedIn()) {
            String userId = UserUtils.getUserId();
            BoboApiManager.getInstance().getCollectionState(userId, albumCode, new ResultCallback() {

                @Override
                public void onFailure(int errorCode, String msg) {
                    Logger.error(msg);
                }

                @Override
                public void onSuccess(Object o) {
                    VideoList videoList = (VideoList) o;
                    for (Video v : videoList.collectionList) {
                        String code = v.contentId;
                        String uid = v.userId;
                        if (albumCode.equals(code) && userId.equals(uid)) {
                            show.album.isCollect = true;
                            adapter.setVideo(show.album);
                            isCollected = true;
                            // Stops at the first match.
                            break;
                        }
                    }
                }
            });
        }
    }

    // 保存播放进度
    public void clearKeepScreenOn() {
        // Saves the play position locally under videoCode and on the server. It is skipped when
        // logged out, while an ad is showing, or when the position is negative.
        if (UserUtils.isLoggedIn() && !isAdShowing) {
            // The position is truncated to int, and a negative value saves nothing.
            int position = (int) getPlayPosition();
            if (position < 0) {
                return;
            }
            // The same text is stored in playFrom, which the report sends.
            String positionText = playFrom = String.valueOf(position);
            // Stored locally under videoCode, unlike the resume link, which doPlay keys by
            // playUrl.
            HistoryStore.put(videoCode, positionText);
            String userId = UserUtils.getUserId();
            BoboApiManager.getInstance().reportPlayProgress(userId, videoCode, contentType, albumTitle, playLink, coverPic, iptvChannel, playFrom, new ResultCallback() {

                @Override
                public void onFailure(int errorCode, String msg) {
                    Logger.error(msg);
                }

                @Override
                public void onSuccess(Object o) {
                    // Only a successful response is logged.
                    Result result = (CommResponse) o;
                    if (result.success()) {
                        Logger.debug(result.result);
                    }
                }
            });
        }
    }

    /**
     * Despite its name, opens the episode panel.
     */
    public void getStatusBarHeight() {
        showList.setVisibility(View.VISIBLE);
    }

    // 用户点击选集
    public void onEpisodeSelected(String link) {
        // While the mask is up, switching episodes only shows the casting exit tip. Otherwise the
        // mask is hidden and the current episode's progress is saved before playLink moves on.
        if (maskShowing) {
            ShareDialogUtils.showCastingExitTip(this);
        } else {
            showPlayerMask(false);
            clearKeepScreenOn();
            playLink = link;
            playEpisode(link);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 10001 or 10002 restarts playback through
        // hideBitrateDialog; super runs for every result.
        if (resultCode == Activity.RESULT_OK && (requestCode == 10001 || requestCode == 10002)) {
            hideBitrateDialog();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Saves progress before the screen closes.
        clearKeepScreenOn();
        super.onBackPressed();
    }

    /**
     * Despite its name, runs the album start path with needAuth false.
     */
    private void hideBitrateDialog() {
        adjustVideoSize(false);
    }

    /**
     * Opens another album in place. It saves progress, forces the jump_list resume rule, clears
     * the favourite flag and the comments, resets comment paging to 1 and reloads. While the mask
     * is showing, only the casting tip appears.
     */
    public void openAlbum(String link) {
        if (maskShowing) {
            ShareDialogUtils.showCastingExitTip(this);
        } else {
            clearKeepScreenOn();
            seriesCode = "jump_list";
            pageLink = link;
            isCollected = false;
            pageIndex = 1;
            adapter.comments.clear();
            loadShow();
        }
    }

    /**
     * Logged-out users are sent to login. A successful reply marks the album collected in the
     * model, the header and the flag, and any failure shows a toast.
     */
    private void addFavourite() {
        if (UserUtils.isLoggedIn()) {
            String userId = UserUtils.getUserId();
            BoboApiManager.getInstance().addCollect(userId, albumCode, contentType, albumTitle, coverPic, pageLink, new ResultCallback() {

                @Override
                public void onFailure(int errorCode, String msg) {
                    ToastHelper.showToast(ShowDetailActivity.this, "收藏失败");
                }

                @Override
                public void onSuccess(Object o) {
                    if (((CommResponse) o).success()) {
                        show.album.isCollect = true;
                        adapter.setVideo(show.album);
                        isCollected = true;
                        ToastHelper.showToast(ShowDetailActivity.this, "收藏成功");
                    } else {
                        ToastHelper.showToast(ShowDetailActivity.this, "收藏失败");
                    }
                }
            });
        } else {
            LoginActivity.launch(this);
        }
    }

    // 取消收藏
    private void removeFavourite() {
        if (UserUtils.isLoggedIn()) {
            String userId = UserUtils.getUserId();
            BoboApiManager.getInstance().removeCollect(userId, albumCode, new ResultCallback() {

                @Override
                public void onFailure(int errorCode, String msg) {
                    Logger.error(msg);
                }

                @Override
                public void onSuccess(Object object) {
                    CommResponse response = (CommResponse) object;
                    if (response.success()) {
                        show.album.isCollect = false;
                        adapter.setVideo(show.album);
                        isCollected = false;
                    }
                }
            });
        } else {
            LoginActivity.launch(this);
        }
    }

    /**
     * Does nothing when the album has no episodes. Otherwise it hands the episodes to the base
     * player's list, defaults playLink to the first episode, lets seriesCode override that, and
     * plays. For jump_collect and jump_list, a link stored under playUrl by an earlier doPlay
     * wins; for jump_history, HISTORY_URL_FORMAT filled with videoCode wins; any other jump type
     * keeps the first episode.
     */
    private void adjustVideoSize(boolean needAuth) {
        if (show.albumitem != null && show.albumitem.size() > 0) {
            setShowList(show.albumitem, link -> onEpisodeSelected(link));
            firstVideo = show.albumitem.get(0);
            playLink = firstVideo.dataLink;
            // seriesCode (the jump type) must be non-null here; a switch on a null String throws
            // NullPointerException.
            switch (seriesCode) {
                case "jump_collect":
                case "jump_list":
                    String link = HistoryStore.get(playUrl);
                    if (!StringUtils.isEmpty(link)) {
                        playLink = link;
                    }
                    break;
                case "jump_history":
                    if (!StringUtils.isEmpty(videoCode)) {
                        playLink = String.format(Constants.HISTORY_URL_FORMAT, videoCode);
                    }
                    break;
            }

            // 需要登录
            if (UserUtils.isTypeOne(firstVideo.isVip) && ConfigManager.getInstance().config.aaaConfig.getAuthOpen()) {
                UserUtils.requireLoginWithCallback(this, new LoginManager.LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        playVideo(playLink, needAuth);
                    }

                    @Override
                    public void onLoginFailed() {

                    }
                });
            } else {
                playVideo(playLink, false);
            }
        }

    }

    /**
     * isBought skips authorization and plays. Otherwise authorization runs when the first episode
     * is type one or the auth switch is on, whereas adjustVideoSize asks for login only when both
     * hold; with neither, it plays directly.
     */
    public void playVideo(String currentLink, boolean isBought) {
        if (isBought) {
            showPlayerMask(false);
            doPlay(currentLink);
        } else if (UserUtils.isTypeOne(firstVideo.isVip) || ConfigManager.getInstance().config.aaaConfig.getAuthOpen()) {
            BobiOrderManager.getInstance().authVideo("album", albumCode, "", false, new BobiOrderManager.AuthCallback() {
                @Override
                public void onSuccess5(AuthVideo authVideo) {
                    // Keeps the result on the base player and shows the VIP expiry before deciding
                    // whether to play.
                    ShowDetailActivity.this.authVideo = authVideo;
                    Logger.error(authVideo.order.toString());
                    showVipExpire(authVideo.order.expireTime());

                    showPlayerMask(false);

                    // Playback needs a successful check; otherwise playback stops and the mask
                    // returns.
                    if (authVideo.isAuthSuccess()) {
                        doPlay(currentLink);
                    } else {
                        stopVideo();
                        showPlayerMask(true);
                    }
                }

                @Override
                public void onFailure5(String msg) {
                    // An authorization error only shows a toast; the video and the mask stay as
                    // they are.
                    ToastHelper.showToast(ShowDetailActivity.this, msg);
                }
            });
        } else {
            showPlayerMask(false);
            doPlay(currentLink);
        }
    }

    /**
     * Shows loading and stops the current video, then fetches the episode for currentLink. On
     * success it records the episode's code, name and folder, builds one Bitrate per media entry
     * and selects the first. Failure is only logged.
     */
    private void doPlay(String currentLink) {
        showLoading2();
        stopVideo();

        Logger.error("showDetailActivity doPlay path:" + currentLink);
        BoboApiManager.getInstance().getAlbumVideo(currentLink, new ResultCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                Logger.error(msg);
            }

            @Override
            public void onSuccess(Object o) {
                AlbumVideo album = (AlbumVideo) o;

                videoName = album.vod.title;
                videoCode = album.vod.code;
                partnerId = album.vod.mainFolder;

                Logger.error("signal_requestAlbumVideoCallback, videoCode:" + videoCode);
                setVideoCode(videoCode);
                setVideoName(videoName);
                setVideoType(contentType);
                setSourceType("album");
                // The IPTV channel code follows the episode code.
                iptvChannelCode = videoCode;

                List<MediaList> mediaList = album.mediaList;
                if (mediaList != null && mediaList.size() > 0) {
                    List<Bitrate> bitrateList = new ArrayList<>();
                    for (MediaList video : mediaList) {
                        Bitrate bitrate = new Bitrate(videoCode, video.playUrl, video.bitrate);
                        bitrateList.add(bitrate);
                    }

                    setBitrateList(bitrateList);
                    selectBitrate(bitrateList.get(0));

                    // Saved only after a stream is selected, so a link whose media list is empty
                    // never becomes the album's resume point read by adjustVideoSize.
                    HistoryStore.put(playUrl, currentLink);
                }
            }
        });
    }

    /**
     * Goes through playVideo without isBought, so the authorization rules apply to every picked
     * episode.
     */
    public void playEpisode(String link) {
        playVideo(link, false);
    }

    /**
     * Callback that passes on the link of the chosen episode.
     */
    public interface ItemCallback {
        void onSelected(String link);
    }
}
