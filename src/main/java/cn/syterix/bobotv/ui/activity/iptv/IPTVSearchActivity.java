/*
 * Runs a keyword search screen. The keyword can come from an intent extra or be typed, and a
 * search starts from the keyboard's search action, from the cancel button when its label is not
 * "取消", or on its own once a preset keyword is written into the box. Each search rebuilds the list
 * of TabSearchFragment pages, gives it to a new SearchFragmentAdapter on the ViewPager, and then
 * asks every fragment to search. The pendingSearch flag links initKeyword to the text watcher, so
 * the views must be built before the extras are read. While the screen is resumed, dlnaBall
 * follows the cast dialog's playing state.
 */
package cn.syterix.bobotv.ui.activity.iptv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.callback.ActionCallback;
import cn.syterix.bobotv.manager.DeviceSearchDialog;
import cn.syterix.bobotv.model.home.Items;
import cn.syterix.bobotv.ui.activity.base.BaseUI;
import cn.syterix.bobotv.ui.adapter.SearchFragmentAdapter;
import cn.syterix.bobotv.ui.fragment.search.TabSearchFragment;
import cn.syterix.bobotv.ui.view.DLNABallView;
import cn.syterix.bobotv.ui.widget.MyTabLayout;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.ToastHelper;
import cn.syterix.bobotv.utils.ShareDialogUtils;

import java.util.ArrayList;
import java.util.List;


/**
 * 综合搜索
 */
public class IPTVSearchActivity extends BaseUI implements OnClickListener {
    private ImageView clearBtn;
    private TextView cancelBtn;
    private View accurateSearchLayout;
    private MyTabLayout tabLayout;
    private View tabLine;
    private ViewPager viewPager;

    /**
     * Filled only from the intent extra; searches read the edit box through getKeyword instead.
     */
    private String keyword;

    /**
     * Cleared and refilled by every search, then handed to a fresh adapter.
     */
    private List<TabSearchFragment> fragments = new ArrayList<>();

    private DLNABallView dlnaBall;
    private EditText keywordEdit;
    private int currentTab;
    /**
     * Set just before a preset keyword is written into the box, and consumed by the next non-empty
     * text change, so the preset triggers one search and later typing does not.
     */
    private boolean pendingSearch;


    /**
     * Trimmed, so input made only of spaces becomes "", which search rejects.
     */
    private String getKeyword() {
        return keywordEdit.getText().toString().trim();
    }

    private void initKeyword() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            keyword = extras.getString("extra_key_keyword");
            if (!StringUtils.isEmpty(keyword)) {
                // The flag must be set before setText, because setText calls the text watcher
                // right away and the watcher checks the flag then.
                pendingSearch = true;
                keywordEdit.setText(keyword);
                keywordEdit.setSelection(keyword.length());
                ShareDialogUtils.hideEditTextKeyboard(keywordEdit);
            } else {
                // With no usable extra, the screen opens with the keyboard shown and the initial
                // prompt.
                ShareDialogUtils.showSoftInputDelayed(keywordEdit);
                showHint(HINT_TYPE_INIT);
            }
        } else {
            ShareDialogUtils.showSoftInputDelayed(keywordEdit);
            showHint(HINT_TYPE_INIT);
        }
    }

    private void initTabViews() {
        accurateSearchLayout = findViewById(R.id.ll_accurate_search);
        tabLayout = (MyTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLine = findViewById(R.id.view_line);
        // The tab strip and its divider start hidden, and nothing shown here makes them visible.
        tabLayout.setVisibility(View.GONE);
        tabLine.setVisibility(View.GONE);
    }

    private void initSearchBox() {
        keywordEdit = (EditText) findViewById(R.id.edt_keyword);
        // 软键盘回车键搜索
        keywordEdit.setOnEditorActionListener((view, i, event) -> {
            // Only the search action is handled; returning false for other actions leaves them to
            // the default editor handling.
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                cancelBtn.setText("取消");
                search(getKeyword());
                return true;
            } else {
                return false;
            }
        });
        // 输入框变化事件处理
        keywordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box hides the clear button and goes back to the initial prompt with
                // the keyboard shown.
                if (s.length() == 0) {
                    ShareDialogUtils.showSoftInputDelayed(keywordEdit);
                    clearBtn.setVisibility(View.GONE);
                    cancelBtn.setText("取消");
                    showHint(HINT_TYPE_INIT);
                    showContent();
                } else {
                    clearBtn.setVisibility(View.VISIBLE);
                    cancelBtn.setText("取消");
                    accurateSearchLayout.setVisibility(View.VISIBLE);

                    if (pendingSearch) {
                        pendingSearch = false;
                        search(s.toString());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // These are assigned after the watcher is registered. This works because no text is set
        // until initKeyword runs after initViews.
        clearBtn = (ImageView) findViewById(R.id.iv_clear_keyword);
        clearBtn.setOnClickListener(this);
        cancelBtn = (TextView) findViewById(R.id.tv_cancel);
        cancelBtn.setOnClickListener(this);
    }


    private void searchFragments() {
        String keyword = getKeyword();
        // An empty trimmed keyword sends nothing to the fragments; otherwise each fragment
        // searches with the flag true.
        if (keyword.length() > 0) {
            for (int j = 0; j < fragments.size(); j++) {
                fragments.get(j).searchWithAirPlayFlag(keyword, true);
            }
        }
    }

    public void initViews() {
        dlnaBall = (DLNABallView) findViewById(R.id.dlna_ball);
        initSearchBox();
        initTabViews();
    }

    @Override
    public void onClick(View view) {
        // Clicks rejected by the shared click check are ignored.
        if (!ShareDialogUtils.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_clear_keyword:
                keywordEdit.setText("");
                showHint(HINT_TYPE_INIT);
                break;
            case R.id.tv_cancel:
                // The label decides the action: "取消" closes the screen, and any other label runs a
                // search and resets the label to "取消".
                if (cancelBtn.getText().toString().equals("取消")) {
                    finish();
                } else {
                    cancelBtn.setText("取消");
                    search(getKeyword());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are created before initKeyword, which writes into keywordEdit and relies on the
        // watcher being attached.
        setContentView(R.layout.activity_iptv_search);
        initViews();
        initKeyword();
    }

    @Override
    protected void onResume() {
        // The ball appears only while the cast dialog reports playback, and the stop listener
        // hides it when casting ends.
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
        // The stop listener is removed on pause, so it does not change the ball while the screen
        // is in the background; onResume attaches it again.
        DeviceSearchDialog.getInstance().setStopListener(null);
        super.onPause();
    }

    /**
     * These values only select a branch in showHint.
     */
    private static final int HINT_TYPE_INIT = 66;
    private static final int HINT_TYPE_NORMAL = 77;
    private static final int HINT_TYPE_RESULT = 88;

    /**
     * Content is shown first. INIT and NORMAL then show an empty-state message over it, while
     * RESULT only reveals the accurate-search layout.
     */
    private void showHint(int hintType) {
        showContent();
        switch (hintType) {
            case HINT_TYPE_INIT:
                showEmptyWithTopic("", "请输入关键字搜索", false);
                break;
            case HINT_TYPE_NORMAL:
                showEmptyWithTopic("搜索其他内容试试看吧", "暂时没有找到\n您想看的内容哦", false);
                break;
            case HINT_TYPE_RESULT:
                accurateSearchLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    public static void start(Context context, String keyword) {
        Intent starter = new Intent(context, IPTVSearchActivity.class);
        // Uses the same extra key that initKeyword reads.
        starter.putExtra("extra_key_keyword", keyword);
        context.startActivity(starter);
    }

    /**
     * 搜索关键字
     *
     * @param keyword 关键字
     */
    private void search(String keyword) {
        // An empty keyword shows the keyboard and a toast, and leaves the current pages untouched.
        if (StringUtils.isEmpty(keyword)) {
            ShareDialogUtils.showSoftInputDelayed(keywordEdit);
            keywordEdit.setFocusable(true);
            ToastHelper.showShortToast(this, "请输入搜索关键字");
            return;
        }

        ShareDialogUtils.hideEditTextKeyboard(keywordEdit);

        showLoading();
        fragments.clear();
        // Builds a single page with index 0, with its items set to null and the keyword preset.
        for (int i = 0; i < 1; i++) {
            TabSearchFragment fragment = TabSearchFragment.newInstance(i, true);
            fragment.setItems((Items) null);
            fragment.onPageSelected(i);
            fragment.setKeyword(keyword);
            fragments.add(fragment);
        }
        SearchFragmentAdapter tabSearchAdapter = new SearchFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(tabSearchAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSmoothScrollingEnabled(true);
        tabLayout.setTabMode(0);
        viewPager.setCurrentItem(currentTab);
        viewPager.setOffscreenPageLimit(1);
        showContent();
        showHint(HINT_TYPE_RESULT);
        // Reads the box again through getKeyword, so the fragments get the trimmed text rather
        // than the keyword argument.
        searchFragments();
    }
}
