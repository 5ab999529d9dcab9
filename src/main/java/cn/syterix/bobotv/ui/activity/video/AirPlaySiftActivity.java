/*
 * Lists videos of one category under a filter. requestSiftConditions loads the filter areas for
 * the "dataLink" extra and keeps the data link of the area titled "确定". applySift appends a chosen
 * filter link to it to form searchKey, and loadVideoList pages through that search 30 items at a
 * time. Pull-to-refresh resets to page 1, and load-more advances until an empty page sets
 * noMoreData. Grid scrolling pushes a flag into headerVisibleSubject, which swaps the filter list
 * for a one-line summary of the chosen filter.
 */
package cn.syterix.bobotv.ui.activity.video;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.callback.ActionCallback;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.manager.DeviceSearchDialog;
import cn.syterix.bobotv.model.home.AreaDatas;
import cn.syterix.bobotv.model.home.Biz;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.model.video.VideoList;
import cn.syterix.bobotv.ui.activity.base.BaseActivity;
import cn.syterix.bobotv.ui.adapter.AirPlaySiftAdapter;
import cn.syterix.bobotv.ui.adapter.AirPlaySiftListAdapter;
import cn.syterix.bobotv.ui.view.DLNABallView;
import cn.syterix.bobotv.ui.widget.ItemDecoration;
import cn.syterix.bobotv.ui.widget.LTitleBar;
import cn.syterix.bobotv.ui.widget.refreshLayout.PullRefreshLayout;
import cn.syterix.bobotv.utils.DensityUtils;
import cn.syterix.bobotv.utils.DeviceUtils;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifImageView;

/**
 * 带筛选条件的视频列表页面
 */

public class AirPlaySiftActivity extends BaseActivity {

    @BindView(R.id.sift_recyclerView)
    RecyclerView rvSift;
    @BindView(R.id.sift_list_recyclerView)
    RecyclerView rvSiftList;
    @BindView(R.id.title_bar)
    LTitleBar titleBar;


    @BindView(R.id.ll_sift_condition)
    LinearLayout llSiftCondition;
    @BindView(R.id.tv_sift_condition)
    TextView tvSiftCondition;
    @BindView(R.id.dlna_ball)
    DLNABallView dlnaBallView;
    @BindView(R.id.iv_loading)
    GifImageView ivLoading;
    @BindView(R.id.id_swipe_ly)
    PullRefreshLayout swipeRefreshLayout;
    @BindView(R.id.text_empty)
    TextView tvEmpty;
    /**
     * Replaced by the "subTag" extra in initIntentData and passed to the filter adapter with the
     * areas.
     */
    private String subTag = "全部";
    private AirPlaySiftAdapter siftAdapter;
    private AirPlaySiftListAdapter siftListAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Base of every search URL; it stays null until the conditions response contains an area
     * titled "确定".
     */
    private String confirmLink;
    private String sourceLink;//带筛选的父级地址
    private String searchKey;//筛选条件的请求地址
    protected int pageSize = 30; //单页请求30个视频

    /**
     * Scroll threshold, 35 dp converted to pixels in initView.
     */
    private int headHeight = 0;
    /**
     * Set by an empty later page and cleared when page 1 is requested, so a refresh allows loading
     * more again.
     */
    private boolean noMoreData;
    /**
     * Receives a show/hide flag on every vertical scroll; initData debounces it before touching
     * views.
     */
    private io.reactivex.subjects.PublishSubject<Boolean> headerVisibleSubject = io.reactivex.subjects.PublishSubject.create();

    /**
     * Offline shows the failed view without a request. On success the title bar is set, the first
     * area titled "确定" gives confirmLink, and all areas go to the filter adapter with subTag
     * selected.
     */
    private void requestSiftConditions() {
        if (!isNetworkConnected()) {
            showLoadFailed();
            return;
        }
        String deviceId = DeviceUtils.getDeviceId(this);
        BoboApiManager.getInstance().getBizDetail(sourceLink, "android", deviceId, new ResultCallback() {
            @Override
            public void onFailure(int code, String msg) {
                Logger.error(msg);
                showLoadFailed();
            }

            @Override
            public void onSuccess(Object data) {

                Biz biz = (Biz) data;
                Logger.error("AirPlaySift:\n" + biz.toString());
                String title = biz.getTitle();
                ShareDialogUtils.initTitleBar(titleBar, title, AirPlaySiftActivity.this);
                for (AreaDatas areaData : biz.getAreaDatas()) {
                    if (areaData.getAreaTitle() != null && areaData.getAreaTitle().equals("确定")) {
                        confirmLink = areaData.getDataLink();
                        break;
                    }
                }
                siftAdapter.updateAreas(biz.getAreaDatas(), subTag);
                showContent();

            }
        });
    }

    /**
     * Page 1 replaces the list or shows the empty view. Later pages append, and an empty later
     * page sets noMoreData. A failure gives back the page and stops both spinners.
     */
    private void loadVideoList() {
        if (!isNetworkConnected()) {
            showLoadFailed();
            return;
        }
        Logger.error(searchKey);
        // A fresh first page clears the end flag left by an earlier search or refresh.
        if (pageIndex == 1) {
            noMoreData = false;
        }
        BoboApiManager.getInstance().getVideoListPage(searchKey, pageIndex, pageSize, new ResultCallback() {
            @Override
            public void onFailure(int code, String msg) {
                Logger.error(msg);
                // Undoes the increment made by the load listener so the next load asks for the
                // same page; page 1 is never lowered.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setLoading(false);
            }

            @Override
            public void onSuccess(Object data) {
                VideoList videoList = (VideoList) data;
                List<Video> searchlist = videoList.searchlist;
                final int count = searchlist.size();
                // Page 1 with 0 results shows the empty view and page 1 with results replaces the
                // list. A later page appends, and for example page 3 with 0 results sets
                // noMoreData and leaves pageIndex at 3.
                if (pageIndex == 1) {
                    if (count == 0) {
                        siftListAdapter.clearVideos();
                        swipeRefreshLayout.setRefreshing(false);
                        showEmptyView();
                    } else {
                        siftListAdapter.clearVideos();
                        siftListAdapter.addVideos(searchlist);
                        swipeRefreshLayout.setRefreshing(false);
                        showList();
                    }
                } else {
                    if (count > 0) {
                        siftListAdapter.addVideos(searchlist);
                        swipeRefreshLayout.setLoading(false);
                    } else {
                        noMoreData = true;
                        swipeRefreshLayout.setLoading(false);
                        ToastHelper.showToastRes(AirPlaySiftActivity.this, R.string.label_no_more);
                    }
                    showList();
                }
            }
        });
    }

    private void showList() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        tvEmpty.setVisibility(View.GONE);
        ivLoading.setVisibility(View.GONE);
    }

    /**
     * Also brings the filter list back into view so another filter can be picked when nothing
     * matched.
     */
    private void showEmptyView() {
        llSiftCondition.setVisibility(View.GONE);
        rvSift.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.VISIBLE);
        ivLoading.setVisibility(View.GONE);
    }

    /**
     * Leaves the list visible, so old results stay under the loading image until the new page
     * arrives.
     */
    private void showListLoading() {
        tvEmpty.setVisibility(View.GONE);
        ivLoading.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // 列表滚动超过头部高度时显示已选条件栏，否则显示筛选列表
        headerVisibleSubject
                .compose(bindToLifecycle())
                .debounce(300, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(shouldShow -> {
                    // Only the last flag after scrolling pauses for 300 ms is applied, on the main
                    // thread, and bindToLifecycle ties the subscription to this page's lifecycle.
                    if (shouldShow) {
                        rvSift.setVisibility(View.GONE);
                        llSiftCondition.setVisibility(View.VISIBLE);
                    } else {
                        llSiftCondition.setVisibility(View.GONE);
                        rvSift.setVisibility(View.VISIBLE);

                    }
                });
    }

    @Override
    public void initView() {

        // Reads the extras and starts the filter request before the adapters below are created.
        initIntentData();
        dlnaBallView = (DLNABallView) findViewById(R.id.dlna_ball);
        rvSift.setLayoutManager(new LinearLayoutManager(this));
        siftAdapter = new AirPlaySiftAdapter(this);
        rvSift.setAdapter(siftAdapter);
        rvSift.setVisibility(View.VISIBLE);
        llSiftCondition.setVisibility(View.GONE);
        // Three columns per row; the decoration adds 10 dp spacing.
        gridLayoutManager = new GridLayoutManager(this, 3);
        rvSiftList.setLayoutManager(gridLayoutManager);
        rvSiftList.addItemDecoration(new ItemDecoration(0, DensityUtils.dp2px(this, 10.0F)));
        headHeight = DensityUtils.dp2px(this, 35.0F);

        siftListAdapter = new AirPlaySiftListAdapter(this);
        rvSiftList.setAdapter(siftListAdapter);
        rvSiftList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Logger.error("onScrolled dx:" + dx + " dy:" + dy);
                updateHeaderVisibility(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                String scrollParam = "";
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        scrollParam = "SCROLL_STATE_IDLE";
                        break;
                    }
                    case RecyclerView.SCROLL_STATE_SETTLING: {
                        scrollParam = "SCROLL_STATE_SETTLING";
                        break;
                    }
                    default:
                        scrollParam = "" + newState;
                }
                Logger.error("onScrollStateChanged newState:" + scrollParam);

            }
        });
        // Refresh always restarts at page 1, which also clears noMoreData in loadVideoList.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            pageIndex = 1;
            loadVideoList();
        });
        // Once an empty page has been seen, further load-more gestures only stop the spinner and
        // toast, without a request.
        PullRefreshLayout.LoadListener loadListener = () -> {
            if (noMoreData) {
                swipeRefreshLayout.setLoading(false);
                ToastHelper.showToastRes(this, R.string.label_no_more);
            } else {
                pageIndex++;
                loadVideoList();
            }
        };
        swipeRefreshLayout.setOnLoadListener(loadListener);

    }

    @Override
    protected void onRetry() {
        showLoading();
        requestSiftConditions();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_airplay_sift;
    }

    public void initIntentData() {
        Intent intent = getIntent();
        subTag = intent.getStringExtra("subTag");
        sourceLink = intent.getStringExtra("dataLink");
        // When offline it shows the failed view without a request.
        if (!isNetworkConnected()) {
            showLoadFailed();
            return;
        }
        requestSiftConditions();
    }

    @Override
    protected void onResume() {
        // A stop listener is registered on resume and cleared in onPause, so the ball is hidden on
        // a cast stop only while this page is in front.
        dlnaBallView.setVisibility(DeviceSearchDialog.getInstance().playing ? View.VISIBLE : View.GONE);
        DeviceSearchDialog.getInstance().setStopListener(new ActionCallback() {
            @Override
            public void onFinish() {
                dlnaBallView.setVisibility(View.GONE);
            }
        });
        super.onResume();
    }

    @Override
    protected void onPause() {
        DeviceSearchDialog.getInstance().setStopListener(null);
        super.onPause();
    }

    /**
     * dy of 0 is ignored. With headHeight 105 px, first visible position 2 and top -10, 2*105 + 10
     * = 220 ≥ 105 gives true, and the summary bar is shown. With position 0 and top -50, 50 < 105
     * gives false, and the filter list is shown.
     */
    private void updateHeaderVisibility(RecyclerView recyclerView, int dx, int dy) {
        if (dy == 0) {
            return;
        }
        int lastPos = gridLayoutManager.findFirstVisibleItemPosition();
        View lastView = gridLayoutManager.findViewByPosition(lastPos);
        boolean inOffset = lastPos * headHeight - lastView.getTop() >= headHeight;
        Logger.error("inOffset:" + inOffset + " itemView.getTop():" + Math.abs(lastView.getTop()) + " headHeight:" + headHeight);
        headerVisibleSubject.onNext(inOffset);
    }

    /**
     * The search URL is confirmLink with the filter link appended. The page resets to 1, the
     * loading image shows, and the summary text becomes the filter's title.
     */
    public void applySift(String siftLink, String siftTitle) {
        searchKey = confirmLink + siftLink;
        pageIndex = 1;
        showListLoading();
        loadVideoList();
        tvSiftCondition.setText(siftTitle);
    }

}
