/*
 * Full-screen vertical pager of short videos that plays one page at a time. launch passes in an
 * initial list, the start index, a resume position, a source URL and a page number. initView fills
 * the adapter with these and scrolls to the start index. Pager callbacks start playback and
 * request the next page when fewer than four videos remain. Each page load asks for the business
 * detail, then for the video list, then for each video's real play URL, then for each video's
 * favourite mark. Only after all of that is the page added to the adapter. pageIndex,
 * currentIndex, noMoreData and needSeek are shared by these steps.
 */
package cn.syterix.bobotv.ui.activity.tiktok;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.home.AreaDatas;
import cn.syterix.bobotv.model.home.Biz;
import cn.syterix.bobotv.model.video.FavouriteRequest;
import cn.syterix.bobotv.model.video.FavouriteResponse;
import cn.syterix.bobotv.model.video.RealPlayUrl;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.model.video.VideoList;
import cn.syterix.bobotv.ui.activity.base.BaseActivity;
import cn.syterix.bobotv.ui.widget.JzvdStdTikTok;
import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.DeviceUtils;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.ToastHelper;
import cn.syterix.bobotv.utils.UserUtils;
import cn.jzvd.Jzvd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class TikTokActivity extends BaseActivity {
    @BindView(R.id.rv_tiktok)
    RecyclerView rvTiktok;
    private TikTokRecyclerViewAdapter adapter;

    private String videoUrl;

    /**
     * Overwritten in initView from the "page_index" extra, which defaults to 0. Each loadNextPage
     * call increases it by one before requesting.
     */
    private int pageIndex = -1;
    protected int pageSize = 5;

    /**
     * Position of the page that is currently playing. It is compared with pager callbacks so that
     * a page is not restarted.
     */
    private int currentIndex = -1;

    private boolean noMoreData;

    private long playPosition = 0;

    // video list that got from last pages
    private List<Video> videoList = new ArrayList<>();

    /**
     * True until the first playback has tried to seek to playPosition, so only the first video
     * resumes mid-way.
     */
    private boolean needSeek = true;

    /**
     * Does nothing over the network when offline and shows the failed state instead. Failures in
     * either step are only logged, so the adapter stays unchanged.
     */
    private void loadVideos() {
        if (!isNetworkConnected()) {
            showLoadFailed();
            return;
        }

        String terminalId = DeviceUtils.getTerminalId(this);
        BoboApiManager.getInstance().getBizDetail(videoUrl, "android", terminalId, new ResultCallback<Biz>() {
            @Override
            public void onSuccess(Biz bizData) {
                // Used when the business detail has no area data. Otherwise the first area's data
                // link supplies the list URL.
                String url = Constants.DEFAULT_VIDEO_LINK;
                if (bizData.getAreaDatas().size() > 0) {
                    AreaDatas biz0 =
                            (AreaDatas) bizData.getAreaDatas().get(0);
                    url = biz0.getDataLink();
                }
                BoboApiManager.getInstance().getVideoListByUrl(url, pageIndex, pageSize, new ResultCallback<VideoList>() {
                    @Override
                    public void onSuccess(VideoList data) {
                        Logger.error(data.toString());
                        List<Video> videoList = data.searchlist;
                        showVideos(videoList);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Logger.error("bobotv", code + " " + msg);
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.error("bobotv", code + " " + msg);
            }
        });
    }

    /**
     * Starts the player found in the RecyclerView's first attached child. It does not use the
     * index argument to find the player.
     */
    private void playVideoAt(int index) {
        if (rvTiktok != null && rvTiktok.getChildAt(0) != null) {
            final JzvdStdTikTok jzvdStd = (JzvdStdTikTok) rvTiktok.getChildAt(0).findViewById(R.id.videoplayer);
            if (jzvdStd != null) {
                jzvdStd.startVideoAfterPreloading();
                // 设置继续播放
                if (needSeek) {
                    // Any exception from the seek is printed, and needSeek is still cleared, so
                    // the resume is tried only once.
                    try {
                        jzvdStd.mediaInterface.seekTo(playPosition);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    needSeek = false;
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tiktok;
    }

    @Override
    protected void setupAfterCreate() {
        // Android requires requestWindowFeature to run before content is set, so these window
        // calls come before the base setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.setupAfterCreate();
    }

    @Override
    protected void initView() {
        // API 21 and later: the content is laid out under the status bar, and the status bar is
        // made transparent.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // The list must have been put in the intent by launch. When the extra is absent, this is
        // null and addVideos receives null.
        videoList = (List<Video>) getIntent().getSerializableExtra("sv_list");
        currentIndex = getIntent().getIntExtra("sv_index", 0);
        playPosition = getIntent().getLongExtra("sv_play_position", 0);

        videoUrl = getIntent().getStringExtra("url");
        pageIndex = getIntent().getIntExtra("page_index", 0);

        adapter = new TikTokRecyclerViewAdapter(this);

        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(this, 1);
        rvTiktok.setLayoutManager(layoutManager);
        rvTiktok.setAdapter(adapter);

        // 将当前（视频）列表去显示出来
        adapter.addVideos(videoList);
        rvTiktok.scrollToPosition(currentIndex);
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onPageRelease() {
                // Plays the current page and checks whether more videos are needed. For example,
                // with 5 videos loaded and currentIndex 2, 5 - 2 = 3 is below 4, so the next page
                // is requested.
                playVideoAt(currentIndex);
                if (adapter.getVideos().size() - currentIndex < 4) {
                    loadNextPage();
                }
            }

            @Override
            public void onPageChanged(boolean isNext, int position) {
                // Leaving the page that is playing stops all players before another page starts.
                if (currentIndex == position) {
                    Jzvd.releaseAllVideos();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // A repeated selection of the current page is ignored, so its video is not
                // restarted.
                if (currentIndex == position) {
                    return;
                }
                playVideoAt(position);
                currentIndex = position;
                if (adapter.getVideos().size() - currentIndex < 4) {
                    loadNextPage();
                }
            }
        });
        rvTiktok.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                Jzvd jzvd = (Jzvd) view.findViewById(R.id.videoplayer);
                // A detached page that holds the URL now playing stops all players, unless the
                // current player's screen mode is 1.
                if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource != null &&
                        jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                        Jzvd.releaseAllVideos();
                    }
                }
            }

            @Override
            public void onChildViewAttachedToWindow(View view) {
            }
        });
    }

    void loadNextPage() {
        // Once a page has come back empty, further requests are replaced by a "no more" toast.
        if (noMoreData) {
            ToastHelper.showToastRes(TikTokActivity.this, R.string.label_no_more);
        } else {
            pageIndex++;
            loadVideos();
        }
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    protected void initData() {

    }


    @Override
    protected void initListener() {

    }

    @OnClick(R.id.img_back)
    public void onClick(View view) {
        if (view.getId() == R.id.img_back) {
            onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the screen leaves the foreground.
        Jzvd.releaseAllVideos();
    }

    /**
     * @param pageIndex 当前视频列表中，如果列表是搜索完成的，需要知道搜索完成的这些视频都来自页号
     */

    public static void launch(final Context context, final int currentVideoIndex,
                              final List<Video> list, long currentPositionWhenPlaying,
                              String url, final int pageIndex) {

        Logger.error("currentPosition >>>>: " + currentVideoIndex
                + " currentPositionWhenPlaying=" +
                currentPositionWhenPlaying
        );

        Intent intent = new Intent(context, TikTokActivity.class);

        // The cast requires the list object to be Serializable at run time, or it throws
        // ClassCastException. Its elements must also serialise when the intent is delivered.
        intent.putExtra("sv_list", (Serializable) list);
        intent.putExtra("sv_index", currentVideoIndex);
        intent.putExtra("sv_play_position", currentPositionWhenPlaying);
        intent.putExtra("url", url);
        intent.putExtra("page_index", pageIndex);
        context.startActivity(intent);
    }

    /**
     * 在视频列表中填充各个视频
     *
     * @param list 视频包含了从服务器中获取的信息
     */
    void showVideos(List<Video> list) {

        fetchPlayUrls(list, () -> {

            int size = list.size();
            if (pageIndex == 1) {
                if (size == 0) {
                    showEmpty();
                } else {
                    adapter.clear();
                    adapter.addVideos(list);
                }
            } else {
                if (size > 0) {
                    adapter.addVideos(list);
                } else {
                    noMoreData = true;
                    ToastHelper.showToastRes(TikTokActivity.this, R.string.label_no_more);
                }
            }

        });
    }

    interface FinishCallback {
        void onFinished();
    }

    /**
     * 获取每一个视频的地址
     */
    public void fetchPlayUrls(List<Video> videos, FinishCallback callback) {

        if (videos.isEmpty()) {
            callback.onFinished();
            return;
        }

        // One request per video. Completion follows the last reply to arrive, once all have replied.
        AtomicInteger remaining = new AtomicInteger(videos.size());
        for (int i = 0; i < videos.size(); i++) {
            Video video = videos.get(i);
            int index = i;
            BoboApiManager.getInstance()
                    .getRealPlayUrl(video.dataLink, video.code, UserUtils.getUserId(), new ResultCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            RealPlayUrl realPlayUrl = (RealPlayUrl) data;

                            videos.get(index).realPlayUrl = realPlayUrl.realPlayUrl;

                            // Both success and failure count as a reply; the last reply moves
                            // on to markFavourites.
                            if (remaining.decrementAndGet() == 0) {
                                markFavourites(videos, () -> {
                                    callback.onFinished();
                                });
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            Logger.error(msg);

                            if (remaining.decrementAndGet() == 0) {
                                markFavourites(videos, () -> {
                                    callback.onFinished();
                                });
                            }
                        }
                    });
        }
    }

    /**
     * 去除收藏
     */
    public void removeFavourite(final FavouriteRequest request) {
        // Sends the removal request. Its outcome, success or failure, is not used.
        BoboApiManager.getInstance().removeFavourite(request, new ResultCallback<FavouriteResponse>() {
            @Override
            public void onSuccess(FavouriteResponse data) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * 查找所有的收藏，并作标记，标记为true. 最后，结果返回给调函数
     */
    public void markFavourites(List<Video> videos, FinishCallback callback) {
        AtomicInteger remaining = new AtomicInteger(videos.size());
        for (int i = 0; i < videos.size(); i++) {
            Video video = videos.get(i);

            FavouriteRequest fr = new FavouriteRequest();
            fr.userId = UserUtils.getUserId();
            fr.contentId = video.code;

            int index = i;
            BoboApiManager.getInstance().addFavourite(fr, new ResultCallback<FavouriteResponse>() {
                @Override
                public void onSuccess(FavouriteResponse favouriteResponse) {
                    if (favouriteResponse.isSuccess()) {
                        if (favouriteResponse.favourite != null) {
                            videos.get(index).isLink = true;
                        }
                    }

                    if (remaining.decrementAndGet() == 0) {
                        callback.onFinished();
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    Logger.error(msg);

                    if (remaining.decrementAndGet() == 0) {
                        callback.onFinished();
                    }
                }
            });
        }
    }

    /**
     * 添加收藏
     */
    public void addFavourite(FavouriteRequest fr) {
        // Saves the favourite. Its outcome, success or failure, is not used.
        BoboApiManager.getInstance().saveFavourite(fr, new ResultCallback<FavouriteResponse>() {
            @Override
            public void onSuccess(FavouriteResponse data) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }
}
