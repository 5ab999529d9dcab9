/*
 * Shows a two-column grid of videos fetched page by page from the link passed in the launching
 * intent, with pull-to-refresh and load-more. onCreate reads the intent extras before initViews,
 * because initViews puts the title on the title bar and starts the first fetch with the link.
 * Refresh resets the inherited page counter to 1 and load-more increments it; loadVideoList then
 * either replaces the grid (page 1) or appends to it. While resumed, a DLNA ball view is shown
 * whenever the shared device dialog reports playback, and it is hidden when that playback stops.
 */
package cn.syterix.bobotv.ui.activity.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.callback.ActionCallback;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.manager.DeviceSearchDialog;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.model.video.VideoList;
import cn.syterix.bobotv.ui.activity.base.BaseUI;
import cn.syterix.bobotv.ui.adapter.SiftListUIAdapter;
import cn.syterix.bobotv.ui.view.DLNABallView;
import cn.syterix.bobotv.ui.widget.LTitleBar;
import cn.syterix.bobotv.ui.widget.refreshLayout.PullRefreshLayout;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.SpacesItemDecoration;
import cn.syterix.bobotv.utils.ToastHelper;

import java.util.List;

public class SiftListActivity extends BaseUI {

    private LTitleBar titleBar;
    private DLNABallView dlnaBall;
    private PullRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SiftListUIAdapter adapter;
    private PullRefreshLayout.LoadListener loadMoreListener;
    /**
     * Set once a page after the first comes back empty. A refresh sets it back to false.
     */
    private boolean isLastPage;

    private String areaTitle;
    private String dataLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_list);

        // Must run before initViews: the title bar and the first request read areaTitle and
        // dataLink.
        loadIntentExtras();
        initViews();

    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        // getStringExtra returns null for a missing key, and both values are passed on unchanged.
        this.areaTitle = intent.getStringExtra("area_title");
        this.dataLink = intent.getStringExtra("dataLink");

    }

    /**
     * Requests page pageIndex of size pageSize for dataLink and routes the result by page. On page
     * 1 the adapter is cleared and refilled, or the empty state is shown, and the refresh spinner
     * stops. On later pages items are appended and the load-more spinner stops. An empty later
     * page ends the list: pages 1 and 2 return 20 items each, page 3 returns 0, so isLastPage
     * becomes true and later load-more calls stop in the listener.
     */
    private void loadVideoList() {

        // Offline goes straight to the failure view without touching the spinners or the page
        // counter.
        if (!isNetworkConnected()) {
            showLoadFailed();
            return;
        }

        BoboApiManager.getInstance().getVideoListPage(dataLink, pageIndex, pageSize, new ResultCallback() {
            @Override
            public void onFailure(int i, String s) {
                showLoadFailed();
                Logger.error(s);
            }

            @Override
            public void onSuccess(Object data) {
                List<Video> videoList = ((VideoList) data).searchlist;
                int size = videoList.size();

                // Page 1 comes from the first load or a refresh, so old items are dropped before
                // the new ones are shown.
                if (pageIndex == 1) {
                    if (size == 0) {
                        adapter.clearVideos();
                        refreshLayout.setRefreshing(false);
                        showEmptyView();
                    } else {
                        adapter.clearVideos();
                        adapter.addVideos(videoList);
                        refreshLayout.setRefreshing(false);
                        showContent();
                    }
                } else {
                    if (size > 0) {
                        adapter.addVideos(videoList);
                        refreshLayout.setLoading(false);
                    } else {
                        isLastPage = true;
                        refreshLayout.setLoading(false);
                        ToastHelper.showToastRes(SiftListActivity.this, R.string.label_no_more);
                    }
                }
            }
        });

    }


    private void showEmptyView() {
        String tip = getResources().getString(R.string.tip_sift_empty);
        showEmptyState(tip, R.mipmap.search_empty);
    }

    @Override
    protected void onRetry() {
        // Re-requests the current pageIndex, which is not reset here.
        showLoading();
        loadVideoList();
    }

    public void initViews() {
        titleBar = (LTitleBar) findViewById(R.id.title_bar);
        ShareDialogUtils.initSearchTitleBar(titleBar, areaTitle, this);
        dlnaBall = (DLNABallView) findViewById(R.id.dlna_ball);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.id_swipe_ly);
        recyclerView = (RecyclerView) findViewById(R.id.videolist_recycleview);

        // Two columns, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        int space = getResources().getDimensionPixelSize(R.dimen.padding_10);
        recyclerView.addItemDecoration(new SpacesItemDecoration(space, space));

        // Refresh restarts at page 1 and clears isLastPage, since an earlier run may have reached
        // the end.
        refreshLayout.setOnRefreshListener(() -> {
            pageIndex = 1;
            isLastPage = false;
            loadVideoList();
        });
        // Load-more advances the page only while the end hasn't been reached; otherwise it just
        // stops the spinner and shows the no-more toast.
        loadMoreListener = () -> {
            if (isLastPage) {
                refreshLayout.setLoading(false);
                ToastHelper.showToastRes(SiftListActivity.this, R.string.label_no_more);
            } else {
                pageIndex++;
                loadVideoList();
            }

        };
        refreshLayout.setOnLoadListener(loadMoreListener);
        adapter = new SiftListUIAdapter(this);
        recyclerView.setAdapter(adapter);
        // First fetch; the adapter and refresh layout must already exist because the callback
        // writes to both.
        loadVideoList();

    }


    @Override
    protected void onResume() {
        // Re-synced on every resume because playback may have started or stopped while this screen
        // was hidden.
        dlnaBall.setVisibility(DeviceSearchDialog.getInstance().playing ? View.VISIBLE : View.GONE);

        // The stop listener is a single slot on the shared dialog; it is set here and cleared in
        // onPause so a paused screen's ball is not touched.
        DeviceSearchDialog.getInstance().setStopListener(new ActionCallback() {
            @Override
            public void onFinish() {
                dlnaBall.setVisibility(View.GONE);
            }
        });
        super.onResume();
    }

    @Override
    protected void onPause() {
        DeviceSearchDialog.getInstance().setStopListener(null);
        super.onPause();
    }


}
