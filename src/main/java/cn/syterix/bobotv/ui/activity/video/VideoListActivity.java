/*
 * Shows a paged two-column grid of videos fetched from the URL in the intent's dataLink extra.
 * Pull-to-refresh resets to page 1 and replaces the grid, and load-more increments pageIndex and
 * appends. loadVideos is the one fetch path for the first load, refresh, load-more and retry, and
 * it relies on pageIndex having been set by the caller. While resumed, the activity also shows the
 * DLNA ball whenever DeviceSearchDialog reports playing.
 */
package cn.syterix.bobotv.ui.activity.video;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.callback.ActionCallback;
import cn.syterix.bobotv.manager.DeviceSearchDialog;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.model.video.VideoList;
import cn.syterix.bobotv.ui.activity.base.BaseUI;
import cn.syterix.bobotv.ui.adapter.VideoListAdapter;
import cn.syterix.bobotv.ui.view.DLNABallView;
import cn.syterix.bobotv.ui.widget.LTitleBar;
import cn.syterix.bobotv.ui.widget.refreshLayout.PullRefreshLayout;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.SpacesItemDecoration;
import cn.syterix.bobotv.utils.ToastHelper;

import java.util.List;

public class VideoListActivity extends BaseUI {

    private String areaTitle;
    private LTitleBar titleBar;
    private PullRefreshLayout refreshLayout;
    private VideoListAdapter adapter;
    private DLNABallView dlnaBall;
    /**
     * Set when a later page comes back empty and cleared only by refresh. While set, load-more
     * returns without a request.
     */
    private boolean noMoreData;
    private PullRefreshLayout.LoadListener loadListener;
    private String dataLink;

    private void readIntentExtras() {
        areaTitle = getIntent().getStringExtra("area_title");
        dataLink = getIntent().getStringExtra("dataLink");
    }

    private void loadVideos() {

        // When offline, no request is sent, and the same rollback as a failed request runs.
        if (!isNetworkConnected()) {
            resetAfterFailedLoad();
            return;
        }
        // pageIndex and pageSize are read when the call is made, so callers must adjust pageIndex
        // before calling.
        BoboApiManager.getInstance().getVideoListByUrl(dataLink, pageIndex, pageSize,new ResultCallback() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                Logger.error(strMsg);
                resetAfterFailedLoad();

            }

            @Override
            public void onSuccess(Object object) {

                VideoList videoList = (VideoList) object;
                if (videoList != null) {
                    List<Video> videos = videoList.categoryitem;
                    int count = videos.size();
                    // On page 1, the grid is cleared before the new videos are added, so a refresh
                    // replaces rather than appends.
                    if (pageIndex == 1) {
                        // An empty first page leaves the adapter's old items in place but switches
                        // to the empty state.
                        if (count == 0) {
                            //显示没有数据
                            refreshLayout.setRefreshing(false);
                            showEmpty();
                        } else {
                            adapter.clear();
                            adapter.addVideos(videos);
                            refreshLayout.setRefreshing(false);
                            showContent();
                        }
                    } else {
                        if (count > 0) {
                            adapter.addVideos(videos);
                            refreshLayout.setLoading(false);
                        } else {
                            // An empty later page marks the end. pageIndex stays at that empty
                            // page, so the end flag, not the index, stops further requests.
                            noMoreData = true;
                            refreshLayout.setLoading(false);
                            ToastHelper.showToastRes(VideoListActivity.this, R.string.label_no_more);
                        }
                    }
                }
            }
        });
    }

    private void resetAfterFailedLoad() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        // Rolls back the increment made by load-more. For example, if page 3 fails, pageIndex
        // returns to 2, and the next load-more asks for page 3 again. Page 1 is never decremented.
        if (pageIndex > 1) {
            pageIndex--;
        }
        showLoadFailed();
    }

    @Override
    protected void onRetry() {
        showLoading();
        // Reloads whatever page pageIndex currently points at.
        loadVideos();
    }

    public void initViews() {
        titleBar = (LTitleBar) findViewById(R.id.title_bar);
        ShareDialogUtils.initSearchTitleBar(titleBar, areaTitle, this);
        //dlna投屏球
        dlnaBall = (DLNABallView) findViewById(R.id.dlna_ball);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.id_swipe_ly);
        RecyclerView recycle = (RecyclerView) findViewById(R.id.videolist_recycleview);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        //设置布局管理器
        recycle.setLayoutManager(layoutManager);
        //设置Adapter
        SpacesItemDecoration decoration = new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.padding_10), getResources().getDimensionPixelSize(R.dimen.padding_10));
        recycle.addItemDecoration(decoration);

        adapter = new VideoListAdapter(this);
        recycle.setAdapter(adapter);
        //设置刷新监听
        refreshLayout.setOnRefreshListener(() -> {
            // Refresh restarts at page 1 and clears the end flag, so load-more works again
            // afterwards.
            pageIndex = 1;
            noMoreData = false;
            loadVideos();
        });
        //设置加载更多监听
        loadListener = () -> {
            if (noMoreData) {
                refreshLayout.setLoading(false);
                ToastHelper.showToastRes(this, R.string.label_no_more);
                return;
            }
            // The increment happens before the request. resetAfterFailedLoad undoes it if the
            // request fails.
            pageIndex = pageIndex + 1;
            loadVideos();
        };
        refreshLayout.setOnLoadListener(loadListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before initViews so its lookups succeed, and initViews runs
        // before loadVideos because the callbacks use refreshLayout and adapter.
        setContentView(R.layout.activity_comm_list);
        readIntentExtras();
        initViews();
        loadVideos();

    }

    @Override
    protected void onResume() {
        // Visibility is read from the dialog singleton on each resume. The stop listener then
        // hides the ball if playback stops while this screen is showing.
        dlnaBall.setVisibility(DeviceSearchDialog.getInstance().playing ? View.VISIBLE : View.GONE);
        DeviceSearchDialog.getInstance().setStopListener(new ActionCallback() {
            @Override public void onFinish() {
                dlnaBall.setVisibility(View.GONE);
            }
        });
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Removes this screen's listener so the singleton does not call into it while it is
        // paused.
        DeviceSearchDialog.getInstance().setStopListener(null);
        super.onPause();
    }
}
