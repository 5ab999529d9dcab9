/*
 * Runs the keyword search screen, where one text field drives three panels: hot labels, search
 * history and tabbed results. updateViewState switches between these panels. A search goes through
 * BoboApiManager.getBizByTitle. On success, one TabSearchFragment per returned item is placed in a
 * ViewPager bound to the tab layout, every fragment is told to search, and the keyword is saved
 * through HistoryStore. The fromHistory flag makes text put into the field by code (intent,
 * history row, hot label) search at once. Typed text only relabels the cancel button, and that
 * label is itself the state read on click.
 */
package cn.syterix.bobotv.ui.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.callback.ActionCallback;
import cn.syterix.bobotv.manager.DeviceSearchDialog;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.home.AreaDatas;
import cn.syterix.bobotv.model.home.Biz;
import cn.syterix.bobotv.model.home.Items;
import cn.syterix.bobotv.model.video.VideoList;
import cn.syterix.bobotv.ui.activity.base.BaseItemView;
import cn.syterix.bobotv.ui.activity.base.BaseListAdapter;
import cn.syterix.bobotv.ui.activity.base.BaseUI;
import cn.syterix.bobotv.ui.adapter.HotSearchLabelsAdapter;
import cn.syterix.bobotv.ui.adapter.SearchFragmentAdapter;
import cn.syterix.bobotv.ui.fragment.search.TabSearchFragment;
import cn.syterix.bobotv.ui.view.DLNABallView;
import cn.syterix.bobotv.ui.widget.ItemDecoration;
import cn.syterix.bobotv.ui.widget.MyTabLayout;
import cn.syterix.bobotv.utils.DensityUtils;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.PrefsHolder.HistoryStore;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseUI implements View.OnClickListener {

    /**
     * Shown in onResume while DeviceSearchDialog reports playing, and hidden when its stop
     * listener fires.
     */
    private DLNABallView dlnaBall;

    private EditText editKeyword;
    private ImageView clearKeywordButton;
    private TextView cancelButton;
    private LinearLayout hotSearchLayout;
    private RecyclerView hotSearchList;
    private HotSearchLabelsAdapter hotSearchAdapter;

    private LinearLayout historyLayout;
    private TextView clearHistoryButton;
    private ListView historyListView;
    private SearchHistoryAdapter historyAdapter;

    private View accurateSearchView;
    private MyTabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Rebuilt on each successful search; index i holds the fragment for the i-th item of the
     * result.
     */
    private List<TabSearchFragment> searchFragments = new ArrayList<>();
    /**
     * Page the ViewPager selects after a result is attached.
     */
    private int currentTabIndex;
    private String keyword;

    /**
     * One-shot flag set just before code writes into editKeyword, so the next non-empty
     * onTextChanged searches immediately and clears it, instead of only offering the search
     * button.
     */
    private boolean fromHistory;
    /**
     * Backing list for SearchHistoryAdapter; it is replaced by a fresh HistoryStore.load() in
     * initHistoryViews and addHistory, and a new adapter is built each time it is reassigned.
     */
    private List<String> historyKeywords = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    /**
     * Puts the keyword in the extras under extra_key_keyword, the key applyIntentKeyword reads.
     */
    public static void startWithKeyword(Context context, String category, String keyword) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("extra_key_keyword", keyword);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Views must exist before applyIntentKeyword, because setting the keyword fires the text
        // watcher, which touches the buttons and panels.
        initViews();
        applyIntentKeyword();
        loadHotLabels();
    }

    /**
     * 从上一级页面传过来的检索词
     */
    private void applyIntentKeyword() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            keyword = bundle.getString("extra_key_keyword");
            // A non-empty extra sets fromHistory before setText, so the watcher searches straight
            // away; then the caret moves to the end and the keyboard is hidden. An empty or
            // missing value opens the keyboard instead, and with no extras at all nothing happens.
            if (!StringUtils.isEmpty(keyword)) {
                fromHistory = true;
                editKeyword.setText(keyword);
                editKeyword.setSelection(keyword.length());
                ShareDialogUtils.hideEditTextKeyboard(editKeyword);
            } else {
                ShareDialogUtils.showSoftInputDelayed(editKeyword);
            }
        }
    }

    public void initViews() {
        dlnaBall = findViewById(R.id.dlna_ball);
        initSearchInput();
        initHotSearchViews();
        // initHistoryViews must find clearHistoryButton before it builds the adapter, because the
        // adapter's constructor sets that button's visibility.
        initHistoryViews();
        findAccurateViews();
    }

    private void findAccurateViews() {
        accurateSearchView = findViewById(R.id.ll_accurate_search);
        tabLayout = (MyTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    private void initSearchInput() {
        editKeyword = findViewById(R.id.edt_keyword);
        editKeyword.setOnEditorActionListener((v1, actionId, event) -> {
            // The keyboard's search action resets the label to 取消 and searches the trimmed text;
            // returning true consumes it, while any other action falls through to default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                cancelButton.setText("取消");
                search(getKeyword());
                return true;
            }
            return false;
        });
        editKeyword.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field brings back the hot-search panel, with the keyboard shown.
                if (s.length() == 0) {
                    ShareDialogUtils.showSoftInputDelayed(editKeyword);
                    clearKeywordButton.setVisibility(View.GONE);
                    cancelButton.setText("取消");
                    updateViewState(SEARCH_STATE_MODE_0);
                    showContent();
                } else if (fromHistory) {
                    fromHistory = false;
                    clearKeywordButton.setVisibility(View.VISIBLE);
                    cancelButton.setText("取消");
                    hotSearchLayout.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.GONE);
                    accurateSearchView.setVisibility(View.VISIBLE);
                    search(s.toString());
                } else {
                    clearKeywordButton.setVisibility(View.VISIBLE);
                    cancelButton.setText("搜索");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // These are found after the watcher is added, which works because nothing here changes the
        // text before they are assigned.
        clearKeywordButton = findViewById(R.id.iv_clear_keyword);
        clearKeywordButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);
    }

    private void initHotSearchViews() {
        hotSearchLayout = (LinearLayout) findViewById(R.id.ll_hot_search);
        hotSearchList = (RecyclerView) findViewById(R.id.rv_hot_search);
        // Two columns, with 2dp spacing converted to pixels for the screen density.
        hotSearchList.setLayoutManager(new GridLayoutManager(this, 2));
        hotSearchList.addItemDecoration(new ItemDecoration(DensityUtils.dipToPx(this, 2.0F), DensityUtils.dipToPx(this, 2.0F)));
        hotSearchAdapter = new HotSearchLabelsAdapter(this);
        hotSearchList.setAdapter(hotSearchAdapter);
    }

    private void initHistoryViews() {
        historyLayout = (LinearLayout) findViewById(R.id.ll_search_history);
        historyListView = (ListView) findViewById(R.id.lv_search_history);
        clearHistoryButton = (TextView) findViewById(R.id.tv_clear_history);
        clearHistoryButton.setOnClickListener(this);
        // The list is loaded before the adapter is built, since the adapter's constructor reads
        // this field and sets the clear button's visibility from its size.
        historyKeywords = HistoryStore.load();
        historyAdapter = new SearchHistoryAdapter();
        historyListView.setAdapter(historyAdapter);

    }

    private void clearHistory() {
        // Clears both the stored and the in-memory list; the adapter's notifyDataSetChanged then
        // hides the clear button, because the list is empty.
        HistoryStore.clear();
        historyKeywords.clear();
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored whenever ShareDialogUtils.isClickAllowed() returns false.
        if (!ShareDialogUtils.isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_clear_keyword:
                // Emptying the text runs the watcher's empty branch, which restores the hot-search
                // panel.
                editKeyword.setText("");
                break;
            case R.id.tv_cancel:
                // The label doubles as state: 取消 closes the screen, while 搜索 (set while typing)
                // resets the label and runs a search.
                if (cancelButton.getText().toString().equals("取消")) {
                    finish();
                } else {
                    cancelButton.setText("取消");
                    String keyword = getKeyword();
                    search(keyword);
                }
                break;

            case R.id.tv_clear_history:
                clearHistory();
                updateViewState(SEARCH_STATE_MODE_0);
                break;
        }
    }

    private String getKeyword() {
        // Trimmed, so a field holding only spaces counts as empty in search.
        return editKeyword.getText().toString().trim();
    }

    private void search(String keyword) {
        // An empty keyword shows a toast and reopens the keyboard, with no API call and no loading
        // view.
        if (StringUtils.isEmpty(keyword)) {
            ShareDialogUtils.showSoftInputDelayed(editKeyword);
            editKeyword.setFocusable(true);
            ToastHelper.showShortToast(this, "请输入搜索关键字");
            return;
        }
        ShareDialogUtils.hideEditTextKeyboard(editKeyword);
        showLoading();
        BoboApiManager.getInstance().getBizByTitle(keyword, new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // After the loop, itemData holds the items of the last area in the list, and it
                // stays null if there are no areas.
                Biz biz = (Biz) data;
                List<Items> itemData = null;
                List<AreaDatas> areaDatas = biz.getAreaDatas();
                for (AreaDatas datas : areaDatas) {
                    itemData = datas.getItems();
                    Logger.error(itemData.toString());
                }
                // Null or empty items show the empty view and return, leaving the previous
                // fragments and panels in place.
                if (itemData == null || (itemData != null && itemData.size() == 0)) {
                    showEmptyWithTopic("搜索其他内容试试看吧", "暂时没有找到\n您想看的内容哦", false);
                    return;
                }
                searchFragments.clear();
                int size = itemData.size();
                // One fragment per item; i is used both as its index and as the page it is told is
                // selected, and it gets the search argument as its keyword.
                for (int i = 0; i < size; i++) {
                    Items items = itemData.get(i);
                    TabSearchFragment fragment = TabSearchFragment.newInstance(i, false);
                    fragment.setItems(items);
                    fragment.onPageSelected(i);
                    fragment.setKeyword(keyword);
                    searchFragments.add(fragment);
                }
                // Each search replaces the pager's adapter, and the tab layout is bound to it
                // again.
                SearchFragmentAdapter adapter = new SearchFragmentAdapter(getSupportFragmentManager(), searchFragments);
                viewPager.setAdapter(adapter);
                tabLayout.setupWithViewPager(viewPager);
                tabLayout.setSmoothScrollingEnabled(true);
                tabLayout.setTabMode(0);
                viewPager.setCurrentItem(currentTabIndex);
                // The offscreen limit equals the page count, so with 5 items all 5 fragments stay
                // attached and each can receive the search below.
                viewPager.setOffscreenPageLimit(size);
                showContent();
                updateViewState(SEARCH_STATE_MODE_88);
                // Runs after the results panel is shown; it reads the field's text rather than the
                // argument, so that text is what gets saved to history.
                searchInFragments();
            }

            @Override
            public void onFailure(int code, String reason) {
                // Failure is logged and shown as a toast; loading is dismissed and the panels stay as they are.
                Logger.error(reason);
                ToastHelper.showShortToast(SearchActivity.this, reason);
                showContent();
            }
        });

    }

    /**
     * Saves through HistoryStore, reloads the whole list and builds a new adapter around it,
     * because the field now refers to a new list; the new adapter's constructor also refreshes the
     * clear button.
     */
    public void addHistory(String keyword) {
        HistoryStore.add(keyword);
        historyKeywords = HistoryStore.load();
        historyAdapter = new SearchHistoryAdapter();
        historyListView.setAdapter(historyAdapter);
    }

    private void searchInFragments() {
        String keyword = getKeyword();
        // Blank text skips both the history save and the fragment searches.
        if (keyword.length() > 0) {
            addHistory(keyword);
            for (int i = 0; i < searchFragments.size(); i++) {
                searchFragments.get(i).search(keyword);
            }
        }
    }


    /**
     * List adapter over the outer historyKeywords that keeps the clear-history button hidden while
     * the list is empty; it reads outer fields, so clearHistoryButton must be found before one is
     * built.
     */
    private class SearchHistoryAdapter extends BaseListAdapter<String> {
        public SearchHistoryAdapter() {
            super(historyKeywords);
            refreshClearButton();
        }

        private void refreshClearButton() {
            if (historyKeywords.size() == 0) {
                clearHistoryButton.setVisibility(View.GONE);
            } else {
                clearHistoryButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected BaseItemView<String> getHolder() {
            return new BaseItemView<String>() {
                public TextView historyText;
                public ImageView closeButton;

                @Override
                protected View createView() {
                    View convertView = View.inflate(SearchActivity.this, R.layout.item_search_history, null);
                    historyText = (TextView) convertView.findViewById(R.id.history_text);
                    closeButton = (ImageView) convertView.findViewById(R.id.history_item_close);
                    return convertView;
                }

                @Override
                protected void onBindData(final String keyword, final int position) {
                    historyText.setText(keyword);
                    // Tapping a row sets fromHistory before setText, so the watcher searches for
                    // that keyword right away.
                    historyText.setOnClickListener(v -> {
                        fromHistory = true;
                        editKeyword.setText(keyword);
                        editKeyword.setSelection(keyword.length());
                    });
                    closeButton.setOnClickListener(v -> {
                        // The store entry is removed by value before the list entry is removed by
                        // position, because removing from the list first would shift position onto
                        // the next keyword.
                        HistoryStore.remove(historyKeywords.get(position));
                        historyKeywords.remove(position);
                        // Notifying the current adapter also hides the clear button once the last
                        // row is removed.
                        historyAdapter.notifyDataSetChanged();
                    });
                }
            };
        }

        @Override
        public void notifyDataSetChanged() {
            // Visibility is updated before the list redraws, on every change that goes through
            // this method.
            refreshClearButton();
            super.notifyDataSetChanged();
        }
    }

    private void loadHotLabels() {
        // With no network, no request is made and the load-failed state is shown.
        if (!isNetworkConnected()) {
            showLoadFailed();
            return;
        }
        // 加载热搜词
        BoboApiManager.getInstance().getHomeVideos(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                VideoList list = (VideoList) data;
                // Labels come from the home video list's categoryitem; clicking one sets
                // fromHistory before setText, so the watcher searches right away.
                hotSearchAdapter.replaceLabels(list.categoryitem);
                hotSearchAdapter.setOnLabelClickListener(keyword -> {
                    fromHistory = true;
                    editKeyword.setText(keyword);
                    editKeyword.setSelection(keyword.length());
                });
                showContent();
            }

            @Override
            public void onFailure(int code, String reason) {
                ToastHelper.showShortToast(SearchActivity.this, reason);
                showLoadFailed();
            }
        });
    }


    @Override
    protected void onResume() {
        // The ball follows the playback state of the DeviceSearchDialog singleton each time the
        // screen resumes, and the stop listener hides it if playback ends while the screen is
        // shown.
        dlnaBall.setVisibility(DeviceSearchDialog.getInstance().playing ? View.VISIBLE : View.GONE);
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
        // The listener is cleared on pause, so the singleton stops reaching this activity's views
        // while it is not in front.
        DeviceSearchDialog.getInstance().setStopListener(null);
        super.onPause();
    }

    /**
     * Values passed to updateViewState to pick which panel is visible.
     */
    private static final int SEARCH_STATE_MODE_0 = 66;
    private static final int SEARCH_STATE_MODE_1 = 77;
    private static final int SEARCH_STATE_MODE_88 = 88;

    private void updateViewState(int state) {
        // showContent runs first to dismiss any loading or empty view; a state that matches no
        // case leaves the panels as they were.
        showContent();
        switch (state) {
            case SEARCH_STATE_MODE_0:
                hotSearchLayout.setVisibility(View.VISIBLE);
                historyLayout.setVisibility(View.GONE);
                accurateSearchView.setVisibility(View.GONE);
                break;
            case SEARCH_STATE_MODE_1:
                // History is shown only when it has entries; otherwise the hot-search panel is
                // shown instead.
                if (historyKeywords.size() > 0) {
                    hotSearchLayout.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.VISIBLE);
                    accurateSearchView.setVisibility(View.GONE);
                } else {
                    hotSearchLayout.setVisibility(View.VISIBLE);
                    historyLayout.setVisibility(View.GONE);
                    accurateSearchView.setVisibility(View.GONE);
                }
                break;
            case SEARCH_STATE_MODE_88:
                hotSearchLayout.setVisibility(View.GONE);
                historyLayout.setVisibility(View.GONE);
                accurateSearchView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
