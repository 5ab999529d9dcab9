/*
 * Shows a paged three-column grid of videos fetched from the dataLink extra, titled with
 * area_title. onCreate reads the extras, builds the views and loads the first page.
 * Pull-to-refresh resets to page 1 and load-more advances the inherited pageIndex; both lead into
 * loadVideoList, whose callback either replaces or appends adapter items. noMoreData is set once a
 * later page comes back empty and is cleared only by a refresh. The floating cast ball follows the
 * shared DeviceSearchDialog's playing state while the screen is resumed.
 */
package cn.syterix.bobotv.ui.activity.video;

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
import cn.syterix.bobotv.ui.adapter.AirPlayVideoListAdapter;
import cn.syterix.bobotv.ui.view.DLNABallView;
import cn.syterix.bobotv.ui.widget.LTitleBar;
import cn.syterix.bobotv.ui.widget.refreshLayout.PullRefreshLayout;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.SpacesItemDecoration;
import cn.syterix.bobotv.utils.ToastHelper;

import java.util.List;

public class AirPlayVideoListActivity extends BaseUI {
    private String areaTitle;
    private String dataLink;
    private VideoList videoList;
    private PullRefreshLayout refreshLayout;
    private AirPlayVideoListAdapter adapter;
    private PullRefreshLayout.LoadListener loadMoreListener;
    private LTitleBar titleBar;
    private DLNABallView dlnaBallView;
    private boolean noMoreData;
    /**
     * Used from the load-failed state: it shows the loading view and requests the current
     * pageIndex again, which the failure handler has already rolled back.
     */
    @Override
    protected void onRetry() {
        showLoading();
        loadVideoList();
    }

    public void initViews() {
        titleBar = (LTitleBar) findViewById(R.id.title_bar);
        ShareDialogUtils.initSearchTitleBarMode(titleBar, areaTitle, true, this);
        dlnaBallView = (DLNABallView) findViewById(R.id.dlna_ball);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.id_swipe_ly);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.videolist_recycleview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL,false));
        int spanPadding = getResources().getDimensionPixelSize(R.dimen.padding_15);
        recyclerView.addItemDecoration(new SpacesItemDecoration(spanPadding, spanPadding));
        adapter = new AirPlayVideoListAdapter(this);
        recyclerView.setAdapter(adapter);

        // A refresh clears noMoreData so load-more works again after the list has been exhausted.
        refreshLayout.setOnRefreshListener(() -> { // pull to refresh
            pageIndex = 1;
            noMoreData = false;
            loadVideoList();
        });
        loadMoreListener = () -> { // load more from the server
            // Once the end is known no request is made, but the loading spinner still has to be
            // stopped or it would keep spinning.
            if (noMoreData) {
                refreshLayout.setLoading(false);
                ToastHelper.showToastRes(AirPlayVideoListActivity.this, R.string.label_no_more);
                return;
            }
            pageIndex++;
            loadVideoList();
        };
        refreshLayout.setOnLoadListener(loadMoreListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_list);
        // Extras must be read before initViews, because the title bar uses areaTitle, and before
        // loading, which needs dataLink.
        readIntentExtras();
        initViews();
        loadVideoList();
    }

    private void readIntentExtras() {
        areaTitle = getIntent().getStringExtra("area_title");
        dataLink = getIntent().getStringExtra("dataLink");
    }

    private void loadVideoList() {
        // When offline, the request is skipped and the load-failed view is shown instead.
        if (!isNetworkConnected()) {
            showLoadFailed();
            return;
        }
        BoboApiManager.getInstance().getVideoListByUrl(dataLink, pageIndex, pageSize,
                new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        videoList = (VideoList) result;
                        if (videoList != null) {
                            List<Video> files = videoList.categoryitem;
                            int size = files.size();
                            // Page 1 replaces the adapter contents, clearing first so a refresh
                            // does not duplicate items. An empty first page shows the empty state
                            // and leaves the old items in the adapter.
                            if (pageIndex == 1) { //first load from the server or refresh
                                if (size == 0) {
                                    refreshLayout.setRefreshing(false);
                                    showEmpty();
                                } else {
                                    adapter.clearVideos();
                                    adapter.addVideos(files);
                                    refreshLayout.setRefreshing(false);
                                    showContent();
                                }
                            } else { //load more
                                if (size > 0) {
                                    adapter.addVideos(files);
                                    refreshLayout.setLoading(false);
                                } else {
                                    // An empty later page marks the end, so later load-more
                                    // gestures are answered locally until a refresh.
                                    noMoreData = true;
                                    refreshLayout.setLoading(false);
                                    ToastHelper.showToastRes(AirPlayVideoListActivity.this, R.string.label_no_more);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        Logger.error(msg);
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setLoading(false);
                        // A failed later page undoes the increment made by the load-more listener.
                        // For example, a failure while fetching page 3 sets pageIndex back to 2,
                        // so the next load-more asks for page 3 again.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        showLoadFailed();
                    }
                });
    }

    @Override
    protected void onResume() {
        dlnaBallView.setVisibility(DeviceSearchDialog.getInstance().playing ? View.VISIBLE : View.GONE);
        // The stop listener is held by a shared singleton, so it is registered on each resume and
        // cleared in onPause; it hides the ball when playback stops.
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
}
