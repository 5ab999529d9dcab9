package cn.syterix.bobotv.ui.fragment.main;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.callback.CodeMessageCallback;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.home.AreaDatas;
import cn.syterix.bobotv.model.home.Biz;
import cn.syterix.bobotv.model.home.Items;
import cn.syterix.bobotv.ui.adapter.BbAdapter;
import cn.syterix.bobotv.ui.fragment.base.BaseFragment;
import cn.syterix.bobotv.ui.widget.refreshLayout.PullRefreshLayout;
import cn.syterix.bobotv.utils.DeviceUtils;
import cn.syterix.bobotv.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the video tab: the areas of its navigate item (banner, filter tags, recommend rows,
 * web stations, live programme, ad), loaded from the item's dataLink and drawn by BbAdapter.
 */
public class BbFragment extends BaseFragment {

    @BindView(R.id.id_swipe_ly)
    PullRefreshLayout swipeRefreshLayout;

    @BindView(R.id.bb_recycler_view)
    RecyclerView recyclerView;

    private BbAdapter adapter;
    private final List<AreaDatas> areas = new ArrayList<>();
    private final Handler handler = new Handler();

    private Items item;
    private CodeMessageCallback listener;
    private int serial = 0;
    private int position = 0;
    /**
     * A page loads once when it is first shown; later loads come from pull to refresh or retry.
     */
    private boolean loaded = false;

    /**
     * The serial is stored under "serial"; the page whose position equals it loads as soon as its
     * view exists, the others when they are selected.
     */
    public static BbFragment newInstance(int serial) {
        BbFragment fragment = new BbFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("serial", serial);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Receives the "more" jumps of the rows (jump index and area title).
     */
    public void setListener(CodeMessageCallback listener) {
        this.listener = listener;
    }

    /**
     * The navigate item of this page; must be set before the page is shown.
     */
    public void setItems(Items item) {
        this.item = item;
    }

    public void setCurrentSerial(int position) {
        this.position = position;
    }

    public String getItemTitle() {
        return item.getItemTitle();
    }

    public String getItemIcon() {
        return item.getItemIcon();
    }

    /**
     * Called when the page is selected: the first load starts once the pager has settled.
     */
    public void loadAfterDelay() {
        handler.postDelayed(this::loadFirst, 300);
    }

    private void loadFirst() {
        if (!loaded && adapter != null) {
            loaded = true;
            showLoading();
            loadAreas();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bb;
    }

    @Override
    protected void prepareViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        swipeRefreshLayout.setOnRefreshListener(this::loadAreas);
    }

    @Override
    protected void initAdapter() {
        adapter = new BbAdapter(getActivity(), areas, item);
        adapter.setAreaListener(listener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            serial = bundle.getInt("serial");
        }
        if (position == serial) {
            loadFirst();
        }
    }

    @Override
    protected void reloadData() {
        showLoading();
        loadAreas();
    }

    private void loadAreas() {
        if (!isNetworkAvailable()) {
            swipeRefreshLayout.setRefreshing(false);
            showError();
            return;
        }
        String resolution = DeviceUtils.getResolution(mContext);
        BoboApiManager.getInstance().getBizDetail(item.getDataLink(), "android", resolution, new ResultCallback<Biz>() {
            @Override
            public void onSuccess(Biz biz) {
                swipeRefreshLayout.setRefreshing(false);
                if (!biz.isSuccess()) {
                    showError();
                    return;
                }
                List<AreaDatas> list = biz.getAreaDatas();
                if (list == null || list.isEmpty()) {
                    showEmpty();
                    return;
                }
                adapter.updateAreas(true, list);
                showContent();
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.error(tag, code + " " + msg);
                swipeRefreshLayout.setRefreshing(false);
                showError();
            }
        });
    }
}
