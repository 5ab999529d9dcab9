/*
 * Shows one short-video channel as a scrolling list with inline players, paged through
 * pull-to-refresh and load-more. Loading starts once, from initData, and only when the fragment's
 * position matches the serial given to newInstance. It fetches the channel's biz detail, takes the
 * first area's data link and requests one page of videos. Each page passes through resolveRealUrls
 * and then updateFavourites before showVideos puts it into the adapter, so a page appears only
 * after every per-video request has answered. Like changes posted on the RxBus are merged into the
 * listed videos until onDestroy disposes the subscription.
 */
package cn.syterix.bobotv.ui.fragment.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.model.home.Biz;
import cn.syterix.bobotv.model.home.Items;
import cn.syterix.bobotv.model.video.FavouriteRequest;
import cn.syterix.bobotv.model.video.FavouriteResponse;
import cn.syterix.bobotv.model.video.RealPlayUrl;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.model.video.VideoList;
import cn.syterix.bobotv.ui.activity.tiktok.TikTokRecyclerViewAdapter;
import cn.syterix.bobotv.ui.adapter.ShortVideoListAdapter;
import cn.syterix.bobotv.ui.fragment.base.BaseFragment;
import cn.syterix.bobotv.ui.widget.refreshLayout.PullRefreshLayout;
import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.VideoScrollHelper;
import cn.syterix.bobotv.utils.DeviceUtils;
import cn.syterix.bobotv.utils.ToastHelper;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.UserUtils;
import cn.syterix.bobotv.service.api.RxBus;
import cn.jzvd.Jzvd;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 短视频列表内容
 */
public class ShortVideoFragment extends BaseFragment {

    /**
     * Assigned through ButterKnife's binding class; package-private so that class can set it.
     */
    @BindView(R.id.id_swipe_ly)
    PullRefreshLayout swipeRefreshLayout;

    @BindView(R.id.videolist_recycleview)
    RecyclerView recyclerView;

    /**
     * Created in initAdapter; the bus consumer, showVideos and the adapter all depend on it
     * existing before data or events arrive.
     */
    private ShortVideoListAdapter listAdapter;
    /**
     * Its first and last visible positions feed the autoplay and release calls in the scroll
     * listener.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Must be set through setItem before loading; while it is null, resolveDataLink and load-more
     * do nothing and getItemIcon or getItemTitle throw NullPointerException.
     */
    private Items item;
    /**
     * URL of the channel's biz detail, copied from item in resolveDataLink and used as the first
     * request in loadVideos.
     */
    public String dataLink;
    /**
     * Read from the arguments; the first load runs only when this equals position.
     */
    private int serial = 0;
    private int position = 0;

    /**
     * Once true, later resolveDataLink messages do nothing, even if item was null when it was set.
     */
    private boolean dataResolved = false;
    private boolean needsFirstLoad = true;

    /**
     * One-based page number: refresh resets it to 1, and load-more raises it before each request.
     */
    public int page = 1;
    private int pageSize = 10;
    /**
     * Total pages reported by the last list response; load-more stops when page reaches it.
     */
    private int pageCount = 0;
    /**
     * Cleared by an empty later page or by reaching pageCount; refresh sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * Held so that onDestroy can end the bus subscription.
     */
    private Disposable busDisposable;

    @Override
    public void initData() {
        // Example: with serial 2 and position 0 nothing loads; after setPosition(2), the next
        // initData loads once, and needsFirstLoad blocks every later call.
        Bundle bundle = getArguments();
        if (bundle != null) {
            serial = bundle.getInt("serial");
        }

        if (needsFirstLoad && position == serial) {
            needsFirstLoad = false;
            resolveDataLink();
        }
    }

    /**
     * Step of the like-state stream (ShortVideoStopAction): every bus event must be present
     * before the consumer reads it.
     */
    static void handleEmission(Object event) {
        java.util.Objects.requireNonNull(event, "event");
    }

    @Override
    protected void prepareViews() {
        // The consumer reads listAdapter, so events should arrive only after initAdapter has run;
        // errors go to a lambda that only reads the message.
        busDisposable = RxBus.getInstance().getObservable()
                .map(ShortVideoStopAction.INSTANCE)
                .ofType(TikTokRecyclerViewAdapter.CollectObject.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Only CollectObject events reach this consumer; other bus events would end the
                    // subscription. Like state and like count are copied onto every listed video
                    // whose code equals its contentId.
                    TikTokRecyclerViewAdapter.CollectObject collectObject = o;
                    for (Video video : listAdapter.getVideos()) {
                        if (video.code.equals(collectObject.contentId)) {
                            video.isLink = collectObject.isLink;
                            video.likeCount = collectObject.likeCount;
                        }
                    }
                    listAdapter.notifyDataSetChanged();
                }, e -> e.getLocalizedMessage());
    }

    @Override
    public void onDestroy() {
        // Disposing stops the bus from calling this fragment's consumer after destruction; nulling
        // the field makes a second call skip it.
        if (busDisposable != null) {
            busDisposable.dispose();
            busDisposable = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initAdapter() {
        // The adapter is given the activity and this fragment; initListeners is called last
        // because it needs layoutManager, recyclerView and swipeRefreshLayout in place.
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        listAdapter = new ShortVideoListAdapter(getActivity());
        listAdapter.setActivity(getActivity());
        listAdapter.setFragment(this);
        recyclerView.setAdapter(listAdapter);

        initListeners();
    }

    @Override
    protected void reloadData() {
        // Reloads the current page number without resetting it.
        showLoading();
        loadVideos();
    }

    /**
     * Requires setItem first, otherwise item is null and this throws NullPointerException.
     */
    public String getItemIcon() {
        return this.item.getItemIcon();
    }

    public String getItemTitle() {
        return this.item.getItemTitle();
    }

    /**
     * Resolve the data link for the channel
     */
    public void resolveDataLink() {
        // A Handler made without a Looper argument uses the calling thread's Looper, so the body
        // runs on a later turn of that loop rather than inside this call; dataResolved is set
        // before the item check, so resolving happens at most once per fragment.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (!dataResolved) {
                    dataResolved = true;
                    if (item != null) {
                        dataLink = item.getDataLink();
                        loadVideos();
                    }
                }
            }
        }.sendEmptyMessage(0);
    }

    /**
     * The serial goes into the arguments so that initData can read it back.
     */
    public static ShortVideoFragment newInstance(int serial) {
        ShortVideoFragment fragment = new ShortVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("serial", serial);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Load the videos in the channels
     */
    private void loadVideos() {
        // Without a network, the error state is shown, both indicators stop and no request is
        // sent.
        if (!isNetworkAvailable()) {
            showError();
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setLoading(false);
            return;
        }
        String token = DeviceUtils.getChannelId(mContext);
        // First request: the biz detail for dataLink, with the device channel id passed as the
        // token.
        BoboApiManager.getInstance().getBizDetail(dataLink, "android", token, new ResultCallback<Biz>() {
            @Override
            public void onSuccess(Biz data) {
                // This local shadows the field; it stays Constants.SHORT_VIDEO_URL when the biz
                // detail has no areas, otherwise it takes the first area's link.
                String dataLink = Constants.SHORT_VIDEO_URL;
                if (data.getAreaDatas().size() > 0) {
                    dataLink = data.getAreaDatas().get(0).getDataLink();
                }
                // Second request: one page of videos, using the current page and the fixed
                // pageSize of 10.
                BoboApiManager.getInstance().getVideoListByUrl(dataLink, page, pageSize, new ResultCallback<VideoList>() {
                    @Override
                    public void onSuccess(VideoList data) {
                        Logger.error(data.toString());
                        List<Video> videos = data.searchlist;
                        // The page count arrives as a string and is parsed here for the load-more
                        // check.
                        pageCount = Integer.valueOf(data.pagecount);
                        showVideos(videos);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Logger.error(tag, code + " " + msg);
                        showError();
                        swipeRefreshLayout.setRefreshing(false);
                        // The loading indicator is stopped only for page > 1, because the first
                        // page runs under the refresh indicator.
                        if (page > 1) {
                            swipeRefreshLayout.setLoading(false);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.error(tag, code + " " + msg);
                showError();
                swipeRefreshLayout.setRefreshing(false);
                if (page > 1) {
                    swipeRefreshLayout.setLoading(false);
                }
            }
        });
    }

    /**
     * Runs once the real URLs and favourites of the page are resolved; page 1 replaces the list,
     * and later pages append to it.
     */
    void showVideos(List<Video> videos) {
        resolveRealUrls(videos, () -> {
            int videoSize = videos.size();
            if (page == 1) { // 相当于第一次请求数据
                // An empty first page clears the old list and shows the empty state instead of the
                // content.
                if (videoSize == 0) {
                    listAdapter.clearVideos();
                    swipeRefreshLayout.setRefreshing(false);
                    showEmpty();
                } else {
                    listAdapter.clearVideos();
                    listAdapter.addVideos(videos);
                    swipeRefreshLayout.setRefreshing(false);
                    showContent();
                }
            } else { // 非第一次请求数据
                if (videoSize > 0) {
                    listAdapter.addVideos(videos);
                    swipeRefreshLayout.setLoading(false);
                } else {
                    // An empty later page marks the end, so the next load-more stops before
                    // sending a request.
                    hasMore = false;
                    swipeRefreshLayout.setLoading(false);
                    ToastHelper.showToastRes(getActivity(), R.string.label_no_more);
                }
            }
        });
    }

    private void initListeners() {
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When a detached row holds the URL now playing, every player is released unless
                // the current player's screen value is 1.
                Jzvd jzvd = view.findViewById(R.id.videoplayer);
                if (jzvd != null) {
                    Jzvd currentJzvd = Jzvd.CURRENT_JZVD;
                    if (currentJzvd != null && jzvd.jzDataSource.containsTheUrl(currentJzvd.jzDataSource.getCurrentUrl())) {
                        currentJzvd = Jzvd.CURRENT_JZVD;
                        if (currentJzvd != null) {
                            if (currentJzvd.screen != 1) {
                                Jzvd.releaseAllVideos();
                            }
                        }
                    }
                }
            }

            @Override
            public void onChildViewAttachedToWindow(View view) {

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling settles, the visible position range is passed to
                // VideoScrollHelper to start playback there.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    VideoScrollHelper.autoPlayVisibleVideo(recyclerView, R.id.videoplayer, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only vertical movement triggers the release check, which receives the visible
                // range and the 0.20F value.
                if (dy != 0) {
                    VideoScrollHelper.releaseOffscreenVideo(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition(), 0.20F);
                }
            }
        });

        // Refresh starts again from page 1 and clears the end-of-list state before loading.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            hasMore = true;
            loadVideos();
        });

        swipeRefreshLayout.setOnLoadListener(() -> {
            // Load-more acts only when item is set.
            if (item != null) {
                if (!hasMore) {
                    swipeRefreshLayout.setLoading(false);
                    ToastHelper.showToastRes(getActivity(), R.string.label_no_more);
                    return;
                }
                // Example: with pageCount 3, a load-more on page 3 stops here, while one on page 2
                // moves to page 3 and loads it.
                if (page > 0 && page == pageCount) {
                    hasMore = false;
                    swipeRefreshLayout.setLoading(false);
                    ToastHelper.showToastRes(getActivity(), R.string.label_no_more);
                    return;
                }

                page++;
                loadVideos();
            }
        });
    }

    /**
     * Compared with serial in initData to decide whether this fragment loads.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Completion hook shared by resolveRealUrls, updateFavourites and showVideos.
     */
    interface Callback {
        void onDone();
    }

    /**
     * One real-URL request is sent per video, then favourites are checked, then the callback runs.
     * Completion is taken from counting answers, so it fires only once every request has
     * answered.
     */
    public void resolveRealUrls(final List<Video> videos, final Callback callback) {
        // nothing to resolve, the callback would otherwise never run
        if (videos.isEmpty()) {
            callback.onDone();
            return;
        }
        // Answers may come in any order, so each result is written back by index; for example,
        // with three videos answering 2, 0, 1, the third increment reaches 3 and starts the
        // favourite step.
        final AtomicInteger answered = new AtomicInteger();
        for (int i = 0; i < videos.size(); i++) {
            Video video = videos.get(i);
            final int index = i;
            Logger.error("正片需要获取真实的地址 before:" + video.dataLink + "\n");
            BoboApiManager.getInstance().getRealPlayUrl(video.dataLink, video.code, UserUtils.getUserId(), new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    RealPlayUrl realPlayUrl = (RealPlayUrl) data;
                    Logger.error("正片需要获取真实的地址 after:" + realPlayUrl.toString());
                    // On failure realPlayUrl is left as it was, but the answer still counts
                    // toward the favourite step.
                    videos.get(index).realPlayUrl = realPlayUrl.realPlayUrl;
                    if (answered.incrementAndGet() == videos.size()) {
                        updateFavourites(videos, () -> callback.onDone());
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    Logger.error(msg);
                    if (answered.incrementAndGet() == videos.size()) {
                        updateFavourites(videos, () -> callback.onDone());
                    }
                }
            });
        }
    }

    /**
     * Sends removeFavourite and ignores both outcomes.
     */
    public void cancelFavourite(FavouriteRequest request) {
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
     * Must run before resolveDataLink's message is handled for the channel to load.
     */
    public void setItem(Items item) {
        this.item = item;
    }

    /**
     * Sends addFavourite for each video's code. isLink becomes true only on success with a
     * non-null favourite. The callback fires once every video has answered, so an empty list
     * never calls it. resolveRealUrls only reaches this with a non-empty list.
     */
    public void updateFavourites(List<Video> videos, Callback callback) {
        // A separate counter from the one in resolveRealUrls, compared with the same list size.
        final AtomicInteger answered = new AtomicInteger();
        for (int i = 0; i < videos.size(); i++) {
            Video video = videos.get(i);
            // Each request pairs the current user id with the video's code as its content id.
            FavouriteRequest request = new FavouriteRequest();
            request.userId = UserUtils.getUserId();
            request.contentId = video.code;
            final int index = i;
            BoboApiManager.getInstance().addFavourite(request, new ResultCallback<FavouriteResponse>() {
                @Override
                public void onSuccess(FavouriteResponse data) {
                    // Only ever sets isLink to true; a failed or empty answer leaves the earlier
                    // value.
                    if (data.isSuccess() && data.favourite != null) {
                        videos.get(index).isLink = true;
                    }
                    if (answered.incrementAndGet() == videos.size()) {
                        callback.onDone();
                    }
                }
                @Override
                public void onFailure(int code, String msg) {
                    Logger.error(msg);
                    if (answered.incrementAndGet() == videos.size()) {
                        callback.onDone();
                    }
                }
            });
        }
    }

    /**
     * The request goes through saveFavourite, and both outcomes are ignored.
     */
    public void addFavourite(FavouriteRequest request) {
        BoboApiManager.getInstance().saveFavourite(request, new ResultCallback<FavouriteResponse>() {
            @Override
            public void onSuccess(FavouriteResponse data) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Layout inflated by BaseFragment for this fragment.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shortvideo_content;
    }

}
