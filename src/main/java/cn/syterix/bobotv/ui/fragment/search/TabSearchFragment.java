/*
 * Shows one tab of video search results in a vertical list and fetches them page by page through
 * BoboApiManager. The host sets the keyword and the tab's Items, then calls search or
 * searchWithAirPlayFlag. Both reset the page to 1, show the loading state and send a request, and
 * reloadData does the same with the stored keyword. The fromAirPlay flag comes from the arguments
 * built by newInstance or from searchWithAirPlayFlag; it picks the request URL and whether the
 * adapter opens results in a new page. Each success hands the list to the adapter and then shows
 * either the content or an empty state.
 */
package cn.syterix.bobotv.ui.fragment.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.home.Items;
import cn.syterix.bobotv.model.video.VideoList;
import cn.syterix.bobotv.ui.adapter.SearchResultAdapter;
import cn.syterix.bobotv.ui.fragment.base.BaseFragment;
import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.Logger;

public class TabSearchFragment extends BaseFragment {
    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    public SearchResultAdapter adapter;

    private String keyword;
    /**
     * Number of results asked for per request; it is sent unchanged with every page.
     */
    private int pageSize = 40;
    /**
     * Page number sent with each request; search and reloadData set it to 1, and the success
     * callback compares it with 1 to tell the adapter whether this is the first page.
     */
    private int page;
    private boolean fromAirPlay;
    private Items items;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    protected void prepareViews() {

    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getInt("serial");
            fromAirPlay = bundle.getBoolean("fromAirPlay");
            adapter.setOpenInNewPage(fromAirPlay);
        }
    }

    @Override
    protected void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the tab title from items, or an empty string when items is not set yet,
        // plus the keyword as it is at this moment; search later changes only the fragment's
        // keyword and passes nothing new to the adapter.
        adapter = new SearchResultAdapter(getActivity(), items == null ? "" : items.getItemTitle(), keyword);
        recyclerView.setAdapter(adapter);
        // The list starts in the loading state until the first request answers.
        showLoading();
    }

    public String getItemTitle() {
        return items == null ? "" : items.getItemTitle();
    }

    @Override
    protected void reloadData() {
        showLoading();
        page = 1;
        loadSearchResults();
    }

    /**
     * Without the AirPlay flag and with items set, the tab's own data link is used; in every other
     * case the shared search link from Constants is used.
     */
    private String getSearchUrl() {
        String dataUrl = Constants.SEARCH_DATA_LINK;
        if (!fromAirPlay && items != null) {
            dataUrl = items.getDataLink();
        }
        return dataUrl;
    }

    private void loadSearchResults() {
        // With no network no request is made and the error state shows at once, so neither
        // callback runs.
        if (!isNetworkAvailable()) {
            showError();
            return;
        }
        BoboApiManager.getInstance().searchVideos(fromAirPlay, getSearchUrl(), keyword, page, pageSize, new ResultCallback() {
            @Override
            public void onFailure(int errorCode, String message) {
                Logger.error(message);
                showError();
            }

            @Override
            public void onSuccess(Object response) {
                VideoList videoList = (VideoList) response;
                Logger.error(videoList.toString());
                adapter.setVideos(videoList.searchlist, page == 1);
                // Emptiness is checked on the adapter's list after the update, not on this
                // response alone.
                if (adapter.getVideos().size() == 0) {
                    showEmptyState("搜索其他内容试试看吧", "暂时没有找到\n您想看的内容哦", false);
                } else {
                    showContent();
                }
            }
        });
    }

    /**
     * Stores the keyword, restarts from page 1 and shows loading before the request, so old
     * results stay covered until the callback switches to content, empty or error.
     */
    public void search(String keyword) {
        this.keyword = keyword;
        this.page = 1;
        showLoading();
        loadSearchResults();
    }

    /**
     * Only stores the keyword; nothing is fetched until search or reloadData runs.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void onPageSelected(int position) {

    }

    public void setItems(Items items) {
        this.items = items;
    }

    /**
     * Sets the flag before searching, so getSearchUrl and the API call see the new value; the
     * adapter's open-in-new-page setting is not updated here.
     */
    public void searchWithAirPlayFlag(String keyword, boolean fromAirplay) {
        this.fromAirPlay = fromAirplay;
        search(keyword);
    }

    /**
     * Puts the position and the AirPlay flag into the arguments, which initData reads back.
     */
    public static TabSearchFragment newInstance(int position, boolean fromAirPlay) {
        TabSearchFragment fragment = new TabSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("serial", position);
        bundle.putBoolean("fromAirPlay", fromAirPlay);
        fragment.setArguments(bundle);
        return fragment;
    }
}
