/*
 * Detail screen for a series: loads it from dataLink, shows it with comments, collection state and
 * sharing through a list adapter, and plays its episodes in the inherited player. fetchTv is the
 * entry point; its success stores the series fields, feeds the adapter, loads comments, checks
 * collection state and calls hideIptvIcon, which reaches adjustVideoSize to choose the start
 * episode. Episode choices from the grid, the next button or the adapter go through
 * selectEpisodeWithAuth, which may check authorisation before playEpisode fetches the streams and
 * selects the first bitrate. The one-element episodeIndex array holds the current episode for
 * these lambdas and playEpisode, and getStatusBarHeight saves and reports progress before
 * switching away.
 */
package cn.syterix.bobotv.ui.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.callback.LifecycleCallback;
import cn.syterix.bobotv.callback.SimpleCallback;
import cn.syterix.bobotv.callback.SuccessCallback;
import cn.syterix.bobotv.core.config.ConfigManager;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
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
import cn.syterix.bobotv.model.video.Episodes;
import cn.syterix.bobotv.model.video.MediaList;
import cn.syterix.bobotv.model.video.Tv;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.model.video.VideoList;
import cn.syterix.bobotv.ui.activity.base.PlayerActivity;
import cn.syterix.bobotv.ui.activity.main.LoginActivity;
import cn.syterix.bobotv.ui.adapter.TVDetailAdapter;
import cn.syterix.bobotv.ui.view.DLNABallView;
import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.DateUtils;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.PrefsHolder.HistoryStore;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.ToastHelper;
import cn.syterix.bobotv.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 电视剧详情视频页
 */
public class TVDetailActivity extends PlayerActivity implements TextView.OnEditorActionListener, LifecycleCallback {

    private RecyclerView recyclerView;
    private TVDetailAdapter adapter;

    private DLNABallView dlnaBall;

    /**
     * Null until the first fetchTv succeeds; the share methods check it, while the collection,
     * playback and episode methods run only after that success.
     */
    private Tv tv;
    private String contentType;
    /**
     * Series code from the server, used as the content id for collection, comments, authorisation
     * and the order code. It is separate from the inherited seriesCode, which here holds the jump
     * type.
     */
    private String seriesCode2;
    private String seriesTitle;
    private String seriesSmallPic;

    private String dataLink;
    private List<Bitrate> bitrates;
    /**
     * One-element array so lambdas built in adjustVideoSize can update it; they read it through
     * the field, so they see whichever array adjustVideoSize created last.
     */
    private int[] episodeIndex;

    /**
     * Mirrors tv.series.isCollect; set by the server check in setFullscreenFlags and by the add or
     * remove responses, reset to false on jumpToVideo.
     */
    private boolean isCollected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videodetail);
        // Builds the views and adapter before bindViews, because bindViews starts fetchTv, whose
        // callback writes to the adapter.
        clearKeepScreenOn();
        bindViews();
        // After each play event, re-syncs the DLNA ball with the shared dialog's playing flag.
        setPlayCallback((SimpleCallback) () -> dlnaBall.setVisibility(DeviceSearchDialog.getInstance().playing ? View.VISIBLE : View.GONE));
    }

    @Override
    protected void onIptvIconReset() {
        super.onIptvIconReset();
        // The adapter is expanded only when playMode is 0.
        adapter.setExpanded(playMode == 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result from request 10001 or 10002 re-runs start-episode selection through
        // adjustVideoSize(false).
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10001:
                case 10002:
                    hideIptvIcon();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Saves and reports the playback position before the screen closes.
        getStatusBarHeight();
        super.onBackPressed();
    }

    /**
     * Re-runs start-episode selection without forcing immediate playback.
     */
    private void hideIptvIcon() {
        adjustVideoSize(false);
    }

    public void bindViews() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // The jump_type extra goes into the inherited seriesCode, which adjustVideoSize
            // switches on to decide whether to resume from history.
            seriesCode = bundle.getString("jump_type");
            bundle.getString("type");
            videoCode = bundle.getString("video_code");
            dataLink = bundle.getString("dataLink");

        }
        fetchTv();

        // After an order succeeds, episode selection runs again with needAuth true, so
        // selectEpisodeWithAuth starts playback immediately.
        setOrderListener(new SuccessCallback() {
            @Override
            public void onSuccess() {
                Logger.error("OnAuthVideoCallback success, do play logic");
                adjustVideoSize(true);
            }
        });
    }

    /**
     * Enables the player's bitrate and IPTV controls and lays out the player, then wires the
     * recycler view to a TVDetailAdapter that calls back into this activity, and makes this the
     * comment box's editor-action listener.
     */
    public void clearKeepScreenOn() {
        enableBitrateDisplay();
        enableIptvIcon();

        updateLayout();

        dlnaBall = (DLNABallView) findViewById(R.id.dlna_ball);
        recyclerView = (RecyclerView) findViewById(R.id.videodetailui_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TVDetailAdapter(this, maskShowing);
        adapter.setCallback(this);
        recyclerView.setAdapter(adapter);

        EditText editView = (EditText) findViewById(R.id.tab_bar_keyword_et);
        editView.setOnEditorActionListener(this);
    }

    /**
     * Saves the current position locally under videoCode and reports it to the server, but only
     * for a logged-in user while no ad is showing. A negative position from
     * showControllerGetPosition means nothing is saved. For example, position 125000 becomes
     * playFrom "125000" in both the history store and the report.
     */
    public void getStatusBarHeight() {
        if (UserUtils.isLoggedIn() && !isAdShowing) {
            int position = showControllerGetPosition();

            if (position < 0) {
                return;
            }

            playFrom = String.valueOf(position);
            HistoryStore.save(videoCode, playFrom);

            String userId = UserUtils.getUserId();
            BoboApiManager.getInstance().reportPlayProgress(userId, videoCode, "series", seriesTitle, dataLink, seriesSmallPic, iptvChannel, playFrom, new ResultCallback() {
                @Override
                public void onFailure(int i, String s) {
                    Logger.error(s);
                }

                @Override
                public void onSuccess(Object data) {
                    // The report result is only logged; a failed report changes no state.
                    Result response = (CommResponse) data;
                    if (response.success()) {
                        Logger.debug(response.result);
                    }
                }
            });
        }
    }

    /**
     * Stops current playback, then loads the series for dataLink. On success it records the series
     * fields and sets the player's category, type, source and order code. It then refreshes the
     * adapter, loads comments, checks the collection state and picks the episode to play, in that
     * order, since each reads seriesCode2 or tv. On failure it only shows a toast and keeps the
     * previous tv.
     */
    public void fetchTv() {

        Logger.error("获取电视剧详情videoCode：" + videoCode + " \n链接dataLink:" + dataLink);
        stopVideo();

        BoboApiManager.getInstance().getTv(dataLink, new ResultCallback() {
            @Override
            public void onFailure(int i, String s) {
                Logger.error(s);
                ToastHelper.showToast(TVDetailActivity.this, "页面加载失败");
            }

            @Override
            public void onSuccess(Object data) {
                tv = (Tv) data;

                seriesCode2 = tv.series.code;
                seriesTitle = tv.series.title;
                seriesSmallPic = tv.series.hSmallPic;
                // contentType is fixed at "vod" and later passed to the player and to new
                // comments. The playUrl set next is the title joined with the code (title "A" and
                // code "123" give "A123"); it is the history key that adjustVideoSize reads and
                // playEpisode writes.
                contentType = "vod";

                // 设置详情页的播放URL(包含code)，CategoryCode和视频类型
                playUrl = seriesTitle + seriesCode2;
                setCategoryCode(seriesTitle);
                setVideoType(contentType);
                setSourceType("series");
                setOrderCode(seriesCode2);

                adapter.setTv(tv);
                // Uses the inherited pageIndex, which jumpToVideo resets to 1 before a new series
                // loads.
                loadComments();

                setFullscreenFlags();
                hideIptvIcon();
            }
        });
    }

    @Override
    public void onCollectIconClick() {
        // isCollected chooses the action: hideSeriesGrid removes the collection and hideSeriesText
        // adds it. Both send a logged-out user to login.
        if (isCollected) {
            hideSeriesGrid();
        } else {
            hideSeriesText();
        }
    }

    private void hideSeriesGrid() {
        if (UserUtils.isLoggedIn()) {
            String userId = UserUtils.getUserId();

            BoboApiManager.getInstance().removeCollect(userId, seriesCode2, new ResultCallback() {
                @Override
                public void onFailure(int i, String s) {
                    Logger.error(s);
                }

                @Override
                public void onSuccess(Object data) {
                    // State changes only on a successful response; failures are just logged, so
                    // the icon keeps showing collected.
                    CommResponse response = (CommResponse) data;
                    if (response.success()) {
                        tv.series.isCollect = false;
                        adapter.setTv(tv);
                        isCollected = false;
                    }
                }
            });
        } else {
            LoginActivity.launch(this);
        }
    }

    private void hideSeriesText() {
        if (UserUtils.isLoggedIn()) {
            String userId = UserUtils.getUserId();
            BoboApiManager.getInstance().addCollect(userId, seriesCode2, "series", seriesTitle, seriesSmallPic, dataLink, new ResultCallback() {
                @Override
                public void onFailure(int i, String s) {
                    ToastHelper.showToast(TVDetailActivity.this, "收藏失败");
                }

                @Override
                public void onSuccess(Object data) {
                    CommResponse response = (CommResponse) data;
                    // On success, tv, the adapter and isCollected are updated together so the icon
                    // and the next click agree.
                    if (response.success()) {
                        tv.series.isCollect = true;
                        adapter.setTv(tv);
                        isCollected = true;
                        ToastHelper.showToast(TVDetailActivity.this, "收藏成功");
                    } else {
                        ToastHelper.showToast(TVDetailActivity.this, "收藏失败");
                    }
                }
            });
        } else {
            LoginActivity.launch(this);
        }
    }

    /**
     * Asks the server for the user's collections and marks the series collected when an entry
     * matches both seriesCode2 and the current user. With no match, isCollected keeps its value.
     */
    private void setFullscreenFlags() {
        if (UserUtils.isLoggedIn()) {

            String userId = UserUtils.getUserId();
            BoboApiManager.getInstance().getCollectionState(userId, seriesCode2, new ResultCallback() {
                @Override
                public void onFailure(int i, String s) {
                    Logger.error(s);
                }

                @Override
                public void onSuccess(Object data) {
                    VideoList videoList = (VideoList) data;

                    for (Video item : videoList.collectionList) {
                        String videoCode2 = item.contentId;
                        String userId2 = item.userId;
                        if (seriesCode2.equals(videoCode2) && userId.equals(userId2)) {
                            tv.series.isCollect = true;
                            adapter.setTv(tv);
                            isCollected = true;
                            break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Loads one comment page for the series. An empty first page leaves the list unchanged.
     * Otherwise the comments are appended and pageIndex advances, so the next call fetches the
     * following page. Failures are ignored.
     */
    private void loadComments() {
        BoboApiManager.getInstance().getComments(seriesCode2, pageIndex, pageSize, new ResultCallback() {
            @Override
            public void onFailure(int i, String s) {
            }

            @Override
            public void onSuccess(Object data) {
                CommentList commentList = (CommentList) data;
                List<Comment> comments = commentList.comments;
                if (pageIndex == 1 && comments.size() == 0) {

                } else {
                    adapter.addComments(comments);
                    pageIndex++;
                }
            }
        });
    }

    @Override
    public void onWeChatShareClick() {
        Tv tv = this.tv;
        if (tv != null) {
            Video series = tv.series;
            if (series != null) {
                ShareDialogUtils.getInstance().shareToPlatform(this, false, "WeChatShare", series.title,
                        series.subTitle, series.hSmallPic, Constants.SHARE_BASE_URL + series.code);
                return;
            }
        }
        ToastHelper.showToast(this, "分享失败");
    }

    @Override
    public void onMomentsShareClick() {
        Tv tv = this.tv;
        if (tv != null) {
            Video series = tv.series;
            if (series != null) {
                ShareDialogUtils.getInstance().shareToPlatform(this, false, "WeChatMomentsShare", series.title,
                        series.subTitle, series.hSmallPic, Constants.SHARE_BASE_URL + series.code);
                return;
            }
        }
        ToastHelper.showToast(this, "分享失败");
    }

    @Override
    public void onQqShareClick() {
        Tv tv = this.tv;
        if (tv != null) {
            Video series = tv.series;
            if (series != null) {
                ShareDialogUtils.getInstance().shareToPlatform(this, false, "QqShare", series.title,
                        series.subTitle, series.hSmallPic, Constants.SHARE_BASE_URL + series.code);
                return;
            }
        }
        ToastHelper.showToast(this, "分享失败");
    }

    @Override
    public void onFreeIconClick() {
    }

    @Override
    public void onIptvIconClick() {
        onIptvButtonClick();
    }

    @Override
    protected void onResume() {
        // Re-synced on resume because playback may have changed while this screen was hidden.
        dlnaBall.setVisibility(DeviceSearchDialog.getInstance().playing ? View.VISIBLE : View.GONE);
        super.onResume();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                if (UserUtils.isLoggedIn()) {

                    String text = v.getText().toString();

                    if (StringUtils.isEmpty(text)) {
                        ToastHelper.showToast(this, "评论内容不能为空");
                        return false;
                    } else {
                        Comment comment = new Comment();
                        comment.userId = UserUtils.getUserId();
                        comment.userName = UserUtils.getNickname();
                        comment.contentId = seriesCode2;
                        comment.comment = text;
                        comment.contentType = this.contentType;
                        // The timestamp is sent as the decimal string of the current millis.
                        comment.createTime = "" + DateUtils.nowMillis();
                        BoboApiManager.getInstance().addComment(comment, new ResultCallback() {
                            @Override
                            public void onFailure(int i, String s) {
                                ToastHelper.showToast(TVDetailActivity.this, "评论失败");
                            }

                            @Override
                            public void onSuccess(Object data) {
                                CommResponse response = (CommResponse) data;
                                if (!response.success()) {
                                    ToastHelper.showToast(TVDetailActivity.this, "评论失败");
                                    return;
                                }
                                adapter.addComment(comment);
                                v.setText("");
                                ShareDialogUtils.hideSoftKeyboard(TVDetailActivity.this);
                            }
                        });
                    }

                } else {
                    ToastHelper.showToast(this, "请先登录");
                    LoginActivity.launch(this);
                    return false;
                }

                return true;
            default:
                break;
        }

        return false;
    }

    /**
     * Chooses the start episode and wires the episode grid and next button. For jump_collect and
     * jump_list, the episode code saved under playUrl replaces videoCode. The episode whose code
     * equals videoCode becomes the start, otherwise episode 0; codes [e1, e2, e3] with e2 saved
     * give index 1. A VIP series with authorisation on requires login first; everything else goes
     * straight to selectEpisodeWithAuth with needAuth false.
     */
    private void adjustVideoSize(boolean needAuth) {

        String videoCode2 = "";
        // Other jump types keep the videoCode taken from the intent.
        switch (seriesCode) {
            case "jump_collect":
                videoCode2 = HistoryStore.load(playUrl);
                if (!StringUtils.isEmpty(videoCode2)) {
                    videoCode = videoCode2;
                }
                break;
            case "jump_list":
                videoCode2 = HistoryStore.load(playUrl);
                if (!StringUtils.isEmpty(videoCode2)) {
                    videoCode = videoCode2;
                }
                break;
        }

        final List<Episodes> episodes = tv.episodes;
        int episodeSize = episodes.size();
        // Reset to episode 0 on every call before the search below.
        episodeIndex = new int[]{0};
        Episodes episode = episodes.get(0);


        if (!StringUtils.isEmpty(videoCode)) {
            for (int i = 0; i < episodeSize; i++) {
                Episodes episodes1 = episodes.get(i);
                String videoCode3 = episodes1.code;
                if (videoCode3.equals(videoCode)) {
                    episodeIndex[0] = i;
                    episode = episodes1;
                    break;
                }
            }
        }

        // Grid picks are refused while the casting mask shows; otherwise the current episode's
        // progress is saved before the switch.
        setSeriesDataWithListener(episodeSize, episodeIndex[0], episode1 -> {
            if (maskShowing) {
                ShareDialogUtils.showCastingExitTip(TVDetailActivity.this);
            } else {

                episodeIndex[0] = episode1;

                Episodes item = episodes.get(episode1);
                getStatusBarHeight();
                selectEpisode(item);
            }
        });

        showNextButton(view -> {

            // Wraps to the first episode: with 3 episodes at index 2, 3 <= 2 + 1, so the index
            // goes back to 0.
            if (episodes.size() <= episodeIndex[0] + 1) {
                episodeIndex[0] = 0;
            } else {
                episodeIndex[0]++;
            }

            selectEpisode(episodes.get(episodeIndex[0]));
        });

        // needAuth is forwarded only on this VIP path, after login succeeds; a failed login does
        // nothing.
        if (UserUtils.isTypeOne(tv.series.isVip) && ConfigManager.getInstance().config.aaaConfig.getAuthOpen()) {

            final Episodes episode2 = episode;
            UserUtils.requireLoginWithCallback(this, new LoginManager.LoginListener() {
                @Override
                public void onLoginSuccess() {
                    selectEpisodeWithAuth(episode2, needAuth);
                }

                @Override
                public void onLoginFailed() {
                }
            });

        } else {
            selectEpisodeWithAuth(episode, false);
        }
    }

    /**
     * Switches the screen to another series. This is blocked while casting. Otherwise it hides the
     * mask, saves the current episode's progress and sets jump_list so the new series resumes from
     * history. It then clears collection and comment state and refetches with the new link.
     */
    public void jumpToVideo(String dataLink) {
        if (maskShowing) {
            ShareDialogUtils.showCastingExitTip(TVDetailActivity.this);
        } else {
            showPlayerMask(false);
            getStatusBarHeight();
            seriesCode = "jump_list";
            isCollected = false;
            pageIndex = 1;
            adapter.comments.clear();

            this.dataLink = dataLink;
            fetchTv();
        }
    }

    /**
     * Records the picked index before saving progress and switching, so playEpisode uses the new
     * channel number.
     */
    public void selectEpisodeIndex(Episodes episodes, int index) {
        episodeIndex[0] = index;
        getStatusBarHeight();
        selectEpisode(episodes);
    }

    public void selectEpisode(Episodes episodes) {
        selectEpisodeWithAuth(episodes, false);
    }

    /**
     * Marks the episode in the adapter, then decides how to play it. needAuth true starts playback
     * right away, before the checks below. With authorisation off, or unless both the series and
     * the episode are VIP, it plays directly. Otherwise authVideo decides: success plays, a denial
     * stops playback and shows the mask, and a request failure only shows a toast.
     */
    public void selectEpisodeWithAuth(final Episodes episode, boolean needAuth) {
        if (adapter != null) {
            adapter.setEpisodes(episode);
        }
        if (needAuth) {
            showPlayerMask(false);
            playEpisode(episode);
        }

        if (!ConfigManager.getInstance().config.aaaConfig.getAuthOpen()) {// 不需要鉴权
            Logger.error("不需要鉴权，直接越过：");
            showPlayerMask(false);
            playEpisode(episode);
            return;
        }
        if (UserUtils.isTypeOne(tv.series.isVip) && UserUtils.isTypeOne(episode.isVip)) {
            BobiOrderManager.getInstance().authVideo("series", seriesCode2, episode.code, false, new BobiOrderManager.AuthCallback() {
                @Override
                public void onSuccess5(AuthVideo data) {
                    TVDetailActivity.this.authVideo = data;
                    Logger.error(data.order.toString());
                    // The expiry is shown whether or not authorisation succeeded.
                    showVipExpire(authVideo.order.expireTime());
                    showPlayerMask(false);
                    if (authVideo.isAuthSuccess()) {
                        playEpisode(episode);
                    } else {
                        stopVideo();
                        showPlayerMask(true);
                    }
                }

                @Override
                public void onFailure5(String err) {
                    ToastHelper.showToast(TVDetailActivity.this, err);
                }
            });
        } else {
            Logger.error("会员越过鉴权");
            showPlayerMask(false);
            playEpisode(episode);
        }
    }

    /**
     * Shows loading, stops the current video, then sets the channel number to index + 1 (index 0
     * becomes "1") and the series position. It then fetches the episode's album. On success it
     * sets the player's identity fields and builds one Bitrate per media entry. It plays the first
     * one and saves the episode code under playUrl for resume. With no media entries, no stream is
     * selected; failures are only logged.
     */
    private void playEpisode(Episodes episodes) {
        showLoading2();
        stopVideo();

        int index = episodeIndex[0];
        iptvChannel = String.valueOf(index + 1);
        setSeriesData(tv.episodes.size(), index);

        BoboApiManager.getInstance().getAlbumVideo(episodes.dataLink, new ResultCallback() {
            @Override
            public void onFailure(int i, String s) {
                Logger.error(s);
            }

            @Override
            public void onSuccess(Object data) {
                AlbumVideo album = (AlbumVideo) data;

                videoName = album.vod.title;
                videoCode = album.vod.code;
                partnerId = album.vod.mainFolder;
                setVideoCode(videoCode);
                setVideoName(videoName);
                setVideoType(contentType);
                setSourceType("series");
                iptvChannelCode = videoCode;

                List<MediaList> lists = album.mediaList;
                if (lists == null || lists.size() <= 0) {
                } else {
                    bitrates = new ArrayList<>();
                    for (MediaList item : lists) {
                        Bitrate bitrate = new Bitrate(album.vod.code, item.playUrl, item.bitrate);
                        bitrates.add(bitrate);
                    }

                    setBitrateList(bitrates);
                    // The first media entry is the default stream.
                    selectBitrate(bitrates.get(0));

                    HistoryStore.save(playUrl, videoCode);
                }
            }
        });
    }

    public interface EpisodeIndexListener {//自定义监听器接口
        void onIndexSelected(int index);
    }
}
