/*
 * Shows the user's play history as a paged, pull-to-refresh list and lets the user select and
 * delete entries. onCreate first calls initViews3, which binds views, installs the refresh and
 * load-more listeners, creates the adapter and loads the first page; initViews then adds the edit
 * title action. loadHistory fetches the page held in the inherited pageIndex and either replaces
 * the list (page 1) or appends to it. Edit mode shows the select and delete toolbar, shares its
 * flag with the adapter and turns load-more off while active. A delete sends each selected entry's
 * user and content ids to the server and removes the entries locally on success.
 */
package cn.syterix.bobotv.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.common.CommResponse;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.model.video.VideoBean;
import cn.syterix.bobotv.model.video.VideoList;
import cn.syterix.bobotv.ui.activity.base.BaseUI;
import cn.syterix.bobotv.ui.adapter.PlayRecordListAdpter;
import cn.syterix.bobotv.ui.widget.LTitleBar;
import cn.syterix.bobotv.ui.widget.refreshLayout.PullRefreshLayout;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.ToastHelper;
import cn.syterix.bobotv.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

/*
* 历史纪录
* */
public class PlayRecordActivity extends BaseUI implements View.OnClickListener {

    private LTitleBar titleBar;
    private PullRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView selectAllButton;
    private TextView deleteButton;
    private LinearLayout editToolbar;

    private VideoList videoList;
    private PlayRecordListAdpter adapter;
    /**
     * Set when a later page comes back empty and cleared by pull-to-refresh. loadListener checks
     * it to stop requesting past the end.
     */
    private boolean noMore;
    private boolean editMode=false;
    private TextView editButton;
    /**
     * Kept in a field so toggleEditMode can detach this same listener and put it back.
     */
    private PullRefreshLayout.LoadListener loadListener;

    /**
     * editButton is assigned only here. The other callers of toggleEditMode act only in edit mode,
     * which can only be entered through this action, so editButton is set by the time they run.
     */
    LTitleBar.Action editAction=new LTitleBar.TextAction("编辑") {
        @Override
        public void onActionClick(View view) {
            editButton = (TextView) view;
            toggleEditMode();
        }
    };

    @Override
    protected void onRetry() {
        showLoading();
        loadHistory();
    }

    @Override
    protected void showEmpty() {
        showEmptyState(getResources().getString(R.string.tip_play_empty),R.mipmap.play_empty);
    }

    private void loadHistory() {
        // When offline, the request is skipped and the failed state shows right away.
        if (!isNetworkConnected()) {
            showLoadFailed();
            return;
        }

        String userId = UserUtils.getUserId();
        BoboApiManager.getInstance().getHistoryVideos(userId, pageIndex, pageSize, new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                videoList = (VideoList) response;
                List<Video> videos = videoList.historyList;
                int n = videos.size();
                // Page 1 replaces the list and stops the refresh spinner, falling back to the
                // empty state when it has no items. Later pages append and stop the load-more
                // spinner. For example, an empty page 3 sets noMore and shows the no-more toast.
                if (pageIndex == 1) {
                    if (n == 0) {
                        adapter.clearRecords();
                        refreshLayout.setRefreshing(false);
                        showEmpty();
                    } else {
                        adapter.clearRecords();
                        adapter.addRecords(videos);
                        refreshLayout.setRefreshing(false);
                        showContent();
                    }
                } else {
                    if (n > 0) {
                        adapter.addRecords(videos);
                        refreshLayout.setLoading(false);
                    } else {
                        noMore = true;
                        refreshLayout.setLoading(false);
                        ToastHelper.showToastRes(PlayRecordActivity.this, R.string.label_no_more);
                    }
                }
            }
            @Override
            public void onFailure(int errorCode, String message) {
                Logger.error(message);
                // A failed later page undoes the pageIndex++ from loadListener, so the next
                // load-more asks for the same page again. A failed first page shows the failed
                // state.
                if (pageIndex > 1) {
                    pageIndex--;
                    refreshLayout.setLoading(false);
                } else {
                    showLoadFailed();
                }
            }
        });
    }

    private void toggleEditMode() {
        // Entering edit mode with no records does nothing, but leaving edit mode is always
        // allowed.
        if (!editMode && adapter.records.size()==0) {
            return;
        }
        editMode = !editMode;
        editButton.setText(editMode ? "取消" : "编辑");
        editToolbar.setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (!editMode) {
            // The selection is cleared on leaving, so re-entering starts with nothing marked.
            adapter.selectedRecords.clear();
        }
        // Load-more is switched off while editing and restored afterwards with the saved listener.
        // Pull-to-refresh stays active.
        refreshLayout.setOnLoadListener(editMode ? null : loadListener);
        adapter.editMode = editMode;
        adapter.notifyDataSetChanged();

        // If deletes have emptied the list, the empty state is shown after toggling.
        if (adapter.records.size() == 0) {
            showEmpty();
        }
    }

    /**
     * Must run after initViews3, because it uses the titleBar that initViews3 binds.
     */
    public void initViews() {
        ShareDialogUtils.initTitleBar(titleBar,"播放记录",this);
        titleBar.addAction(editAction);
    }

    public void initViews3() {
        titleBar = (LTitleBar) findViewById(R.id.title_bar);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.id_swipe_ly);
        recyclerView = (RecyclerView) findViewById(R.id.collectui_recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        selectAllButton = (TextView) findViewById(R.id.collectui_all);
        deleteButton = (TextView) findViewById(R.id.collectui_delete);
        editToolbar = (LinearLayout) findViewById(R.id.edit_toolbar);

        selectAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // Pull-to-refresh restarts at page 1 and clears noMore so load-more works again.
        refreshLayout.setOnRefreshListener(()->{
                    pageIndex = 1;
                    noMore = false;
                    loadHistory();
                }
        );

        loadListener = () -> {
                if (noMore) {
                    refreshLayout.setLoading(false);
                    ToastHelper.showToastRes(PlayRecordActivity.this, R.string.label_no_more);
                } else {
                    // pageIndex moves forward before the request. onFailure moves it back for
                    // pages above 1.
                    pageIndex++;
                    loadHistory();
                }
        };
        refreshLayout.setOnLoadListener(loadListener);

        adapter = new PlayRecordListAdpter(this);
        recyclerView.setAdapter(adapter);

        // Initial load of page 1, after the adapter exists for the callback to fill.
        loadHistory();
    }

    @Override
    public void onBackPressed() {

        // In edit mode, back leaves edit mode first. A second back closes the screen.
        if (editMode) {
            toggleEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.collectui_all:
                if (adapter != null) {
                    adapter.selectAll();
                }
                break;
            case R.id.collectui_delete:
                List<Video> selected = adapter.selectedRecords;
                if(selected.size() == 0) {//当标记的数量为0时，点击删除，无反应
                    return;
                }
                // Only userId and contentId are copied from each selected Video into the delete
                // request.
                ArrayList<VideoBean> videoBeanList = new ArrayList<>();
                for(Video video : selected) {
                    VideoBean videoBean = new VideoBean();
                    videoBean.userId = video.userId;
                    videoBean.contentId = video.contentId;
                    videoBeanList.add(videoBean);
                }
                BoboApiManager.getInstance().deleteHistory(videoBeanList, new ResultCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        CommResponse commResponse = (CommResponse) response;
                        if (commResponse.isSuccess()) {
                            // Records are removed locally only after the server confirms the
                            // delete.
                            adapter.deleteSelected();
                            // When the selection is null or empty after deleteSelected, edit mode
                            // is left. Leaving also runs the empty-list check in toggleEditMode.
                            if(adapter.selectedRecords==null||adapter.selectedRecords.size()==0){
                                toggleEditMode();
                            }
                            ToastHelper.showToast(PlayRecordActivity.this,"删除成功");
                        } else {
                            ToastHelper.showToast(PlayRecordActivity.this,"删除历史记录失败");
                        }
                    }
                    @Override
                    public void onFailure(int errorCode, String message) {
                        Logger.error("删除历史记录失败");
                        // A failed request shows the failed state instead of a toast, and the
                        // selection stays as it was.
                        showLoadFailed();
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playrecord);

        initViews3();
        initViews();
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, PlayRecordActivity.class);
        context.startActivity(starter);
    }
}
