/*
 * Shows the user's saved videos in a two-column grid with pull-to-refresh and page-by-page
 * loading. fetchCollection loads the current page: page 1 replaces the adapter contents and later
 * pages append. An empty later page sets noMoreData so further loads stop until a refresh. Edit
 * mode, switched from the title bar action, shows the delete toolbar and turns off load-more.
 * Deletes go through deleteSelectedVideos, from the delete-all button or deleteAt. The videos sent
 * are removed from the adapter only after the server confirms.
 */
package cn.syterix.bobotv.ui.activity.mine;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.common.CommResponse;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.model.video.VideoBean;
import cn.syterix.bobotv.model.video.VideoList;
import cn.syterix.bobotv.ui.activity.base.BaseActivity;
import cn.syterix.bobotv.ui.adapter.CollectionListAdapter;
import cn.syterix.bobotv.ui.widget.LTitleBar;
import cn.syterix.bobotv.ui.widget.refreshLayout.PullRefreshLayout;
import cn.syterix.bobotv.utils.SpacesItemDecoration;
import cn.syterix.bobotv.utils.ToastHelper;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.UserUtils;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 我的收藏
 */

public class MyCollectActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    LTitleBar titleBar;

    @BindView(R.id.id_swipe_ly)
    PullRefreshLayout swipeRefreshLayout;
    @BindView(R.id.collectui_recycleview)
    RecyclerView recyclerView;
    @BindView(R.id.tv_delete_all)
    TextView tvDeleteAll;
    @BindView(R.id.edit_toolbar)
    LinearLayout editToolBar;
    private TextView editButton;

    /**
     * Kept in a field so toggleEditMode can detach it in edit mode and attach it again afterwards.
     */
    private PullRefreshLayout.LoadListener loadListener;

    // 是否为编辑模式
    private boolean editMode = false;

    // 当前要从收藏中删除的视频在recycleview中的位置
    private int selectedPosition;

    // 标识是否已经加载全部数据
    private boolean noMoreData;

    private VideoList videoList;
    private CollectionListAdapter adapter;

    /**
     * 1-based page number. The refresh listener resets it to 1, the load listener increments it,
     * and a failed later page rolls it back.
     */
    private int page = 1;
    private int pageSize2 = 20;
    /**
     * Tells the delete callback whether to clear the whole adapter list or remove only the sent
     * videos.
     */
    private boolean deleteAll;
    /**
     * The videos for the next delete request. In the delete-all case it is the adapter's own list,
     * not a copy.
     */
    private List<Video> selectedVideos = new ArrayList<>();

    /**
     * Offline, nothing is requested and the failed state is shown. The paging flags are left as
     * they are.
     */
    private void fetchCollection() {
        if (!isNetworkConnected()) {
            showLoadFailed();
            return;
        }
        String user_id = UserUtils.getUserId();
        BoboApiManager.getInstance().getCollections(user_id, page, pageSize2, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                videoList = (VideoList) data;
                List<Video> list = videoList.collectionList;
                int dataSize = list.size();
                // For page 1 the adapter is cleared before adding, so a refresh replaces the list
                // instead of adding duplicates.
                if (page == 1) {
                    if (dataSize == 0) {
                        adapter.clearVideos();
                        swipeRefreshLayout.setRefreshing(false);
                        showEmptyView();
                    } else {
                        adapter.clearVideos();
                        adapter.addVideos(list);
                        swipeRefreshLayout.setRefreshing(false);
                        showContent();
                    }
                } else {
                    if (dataSize > 0) {
                        adapter.addVideos(list);
                        swipeRefreshLayout.setLoading(false);
                    } else {
                        // An empty later page keeps page at its incremented value. Later loads
                        // return early on noMoreData, and a refresh resets both.
                        noMoreData = true;
                        swipeRefreshLayout.setLoading(false);
                        ToastHelper.showToastRes(MyCollectActivity.this, R.string.label_no_more);
                    }
                }
            }

            @Override
            public void onFailure(int status, String description) {
                Logger.error(description);
                // For example, if page 3 fails, page goes back to 2, so the next load asks for 3
                // again. A page 1 failure shows the failed state.
                if (page > 1) {
                    page--;
                    swipeRefreshLayout.setLoading(false);
                } else {
                    showLoadFailed();
                }
            }
        });
    }

    /**
     * 显示空状态
     */
    private void showEmptyView() {
        String msg = getResources().getString(R.string.tip_collect_empty);
        showEmptyState(msg, R.mipmap.coll_enmty);
    }

    /**
     * 切换编辑模式
     */
    private void toggleEditMode() {
        // Edit mode cannot be entered with an empty list, but it can always be left.
        if (!editMode && adapter.videos.size() == 0) return;
        editMode = !editMode;
        editButton.setText(editMode ? "取消" : "编辑");
        editToolBar.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Load-more is off while editing, so appended pages cannot shift positions during deletes.
        swipeRefreshLayout.setOnLoadListener(editMode ? null : loadListener);
        adapter.editMode = editMode;
        adapter.notifyDataSetChanged();
        // Shows the empty state once the last video is gone, for example after delete-all.
        if (adapter.videos.size() == 0)
            showEmptyView();
    }

    @Override
    protected void initView() {
        // A two-column vertical grid. The same 10dp padding is used for both spacings between
        // cells.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        int space = this.getResources().getDimensionPixelSize(R.dimen.padding_10);
        recyclerView.addItemDecoration(new SpacesItemDecoration(space, space));
        // A refresh clears noMoreData so load-more works again.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            noMoreData = false;
            fetchCollection();
        });
        // The page is incremented before the fetch. onFailure undoes it for later pages.
        loadListener = () -> {
            if (noMoreData) {
                swipeRefreshLayout.setLoading(false);
                ToastHelper.showToastRes(this, R.string.label_no_more);
                return;
            }
            page++;
            fetchCollection();
        };
        swipeRefreshLayout.setOnLoadListener(loadListener);
        bindViews();
    }

    @Override
    protected void initData() {
        // 删除全部按钮点击防抖
        RxView.clicks(tvDeleteAll)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .doOnNext((io.reactivex.functions.Consumer<Object>) o -> {
                    // The button passes only its first click in each second. This sets deleteAll
                    // and points selectedVideos at the adapter list, so every shown video is sent.
                    this.deleteAll = true;
                    selectedVideos = adapter.videos;
                    deleteSelectedVideos();
                }).subscribe();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collect;
    }

    @Override
    protected void onRetry2() {
        // Retry fetches the current page value again.
        showLoading();
        fetchCollection();
    }

    // 从收藏中删除选中的视频
    public void deleteSelectedVideos() {
        // An empty selection sends no request, for example delete-all with no videos.
        if (selectedVideos.size() == 0) return;

        // Only userId and contentId are sent for each video.
        ArrayList<VideoBean> list = new ArrayList<>();
        for (Video video : selectedVideos) {
            VideoBean vb = new VideoBean();
            vb.userId = video.userId;
            vb.contentId = video.contentId;
            list.add(vb);
        }
        // Keeps the list that was sent, so a later deleteAt replacing selectedVideos before this
        // response arrives does not change what is removed.
        final List<Video> removed = selectedVideos;

        BoboApiManager.getInstance().deleteCollections(list, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                CommResponse response = (CommResponse) data;
                if (response != null && response.isSuccess()) {
                    // deleteAll is true from the delete-all click and false from deleteAt.
                    // The videos sent with this request are removed when the response arrives.
                    if (deleteAll)
                        adapter.videos.clear();
                    else
                        adapter.videos.removeAll(removed);
                    // When the list empties, edit mode is left. The action text and toolbar reset,
                    // and the empty state is shown.
                    if (adapter.videos.size() == 0)
                        toggleEditMode();
                    adapter.notifyDataSetChanged();
                    showToast("删除成功");
                }
            }

            @Override
            public void onFailure(int status, String description) {
                showToast("删除收藏记录失败");
            }
        });
    }

    /**
     * 初始化标题栏和列表
     */
    public void bindViews() {
        ShareDialogUtils.initTitleBar(titleBar, "我的收藏", this);
        // Captures the action view on click, because toggleEditMode changes its text. Edit mode is
        // only entered through this click, so the field is set before it is needed.
        titleBar.addAction(new LTitleBar.TextAction("编辑") {
            @Override
            public void onActionClick(View view) {
                editButton = (TextView) view;
                toggleEditMode();
            }
        });
        adapter = new CollectionListAdapter(this);
        recyclerView.setAdapter(adapter);
        // Loads the first page once the adapter exists, because the fetch callback writes to it.
        fetchCollection();
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back only leaves edit mode and keeps the screen open.
        if (editMode)
            toggleEditMode();
        else
            super.onBackPressed();
    }

    /**
     * Deletes one video by adapter position. It sends a fresh one-item list with deleteAll false,
     * so only that video is removed on success.
     */
    public void deleteAt(int position) {
        try {
            this.selectedPosition = position;
            this.deleteAll = false;
            selectedVideos = new ArrayList<>();
            // An out-of-range position throws here, is caught and printed, and no request is sent.
            selectedVideos.add(adapter.videos.get(position));
            deleteSelectedVideos();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
