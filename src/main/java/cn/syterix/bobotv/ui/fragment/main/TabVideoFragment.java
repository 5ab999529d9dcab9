/*
 * Builds the video section's tabbed pager from a "biz" configuration fetched from the server.
 * initData reads the request URL from the arguments and shows loading. loadBizData then checks the
 * network, sends the device resolution, and caches a successful response in DataEngine.
 * applyBizNavigation sets the app bar background, creates one child page per item of the first
 * "navigate" area, wires the ViewPager to the XTabLayout, and shows the content. Selecting a page
 * tells that child to load its data. BbFragment children call back through onResult to switch to a
 * tab by its title.
 */
package cn.syterix.bobotv.ui.fragment.main;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.callback.CodeMessageCallback;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.cache.DataEngine;
import cn.syterix.bobotv.model.home.AreaDatas;
import cn.syterix.bobotv.model.home.Biz;
import cn.syterix.bobotv.model.home.Items;
import cn.syterix.bobotv.service.api.RxBus;
import cn.syterix.bobotv.ui.activity.main.LoginActivity;
import cn.syterix.bobotv.ui.activity.main.SearchActivity;
import cn.syterix.bobotv.ui.activity.mine.PlayRecordActivity;
import cn.syterix.bobotv.ui.adapter.VideoFragmentAdapter;
import cn.syterix.bobotv.ui.fragment.base.BaseFragment;
import cn.syterix.bobotv.utils.DateUtils;
import cn.syterix.bobotv.utils.DeviceUtils;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.PrefsUtils;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.UserUtils;
import cn.jzvd.Jzvd;

import com.androidkun.xtablayout.XTabLayout;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements CodeMessageCallback so that it can be passed to each BbFragment child as its
 * listener; onResult is the method those children reach.
 */
public class TabVideoFragment extends BaseFragment implements CodeMessageCallback {

    @BindView(R.id.status_bar)
    View mStatusBar;
    @BindView(R.id.img_app_bar)
    ImageView appBarBackground;

    @BindView(R.id.tab_layout)
    XTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.iv_left_block)
    ImageView ivLeftBlock;
    @BindView(R.id.iv_right_block)
    ImageView ivRightBlock;

    /**
     * Child pages in pager order; onResult walks this list, so list index equals pager position.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Not reassigned in this class; it is passed to every child's newInstance and is also the page
     * selected first.
     */
    private int tabIndex = 0;

    /**
     * Set only in initData, so reloadData depends on initData having run first; otherwise a null
     * URL is sent.
     */
    private String url;

    @Override
    protected void initAdapter() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    protected void prepareViews() {
    }

    private void loadBizData() {
        // When offline, no request is made and the error view replaces the loading view.
        if (!isNetworkAvailable()) {
            showError();
            return;
        }
        Logger.error("TabVideoFragment null==biz, request http data");
        // The screen resolution is sent with the platform string "android", so the server can pick
        // its content for this device.
        String resolution = DeviceUtils.getResolution(mContext);
        BoboApiManager.getInstance().getBizDetail(url, "android", resolution, new ResultCallback<Biz>() {
            @Override
            public void onSuccess(Biz biz) {
                if (biz.isSuccess()) {
                    // Cached under this fixed key rather than under url, so every instance
                    // overwrites the same entry.
                    DataEngine.getInstance().getBizHashMap().put("/bblive2x.do", biz);
                    applyBizNavigation(biz);
                } else {
                    Logger.error(tag, "视频nav获取数据失败");
                    showError();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.error(tag, code + " " + msg);
                showError();
            }
        });
    }


    @Override
    protected void initData() {
        // getArguments() must be non-null here, or this line throws; a missing "arg_url" leaves
        // url null.
        url = getArguments().getString("arg_url");
        Logger.error("TabVideoFragment initData call");
        showLoading();
        loadBizData();
    }

    @Override
    protected void reloadData() {
        showLoading();
        loadBizData();
    }

    @OnClick({R.id.text_search, R.id.image_history, R.id.image_scan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_search:
                SearchActivity.start(getContext());
                break;
            case R.id.image_history:
                // The history and scan buttons both require login and otherwise open
                // LoginActivity; search is open to everyone.
                if (UserUtils.isLoggedIn()) {
                    PlayRecordActivity.start(getActivity());
                } else {
                    LoginActivity.launch(getActivity());
                }
                break;
            case R.id.image_scan:
                if (UserUtils.isLoggedIn()) {
                    ShareDialogUtils.openCaptureWithPermission(getActivity());
                } else {
                    LoginActivity.launch(getActivity());
                }
                break;
        }
    }


    private void applyBizNavigation(Biz biz) {
        String epgImgUrl = biz.getBackground();
        // Stored before the empty check, so an empty or null background also overwrites the saved
        // preference.
        PrefsUtils.putString(getActivity(), "nav_bar_bg", epgImgUrl);
        if (!StringUtils.isEmpty(epgImgUrl)) {
            // URLs ending in ".gif" load through Glide as animations and all others through
            // Picasso; the status bar becomes transparent only when some background was set.
            if (epgImgUrl.endsWith(".gif")) {
                Glide.with(mContext).load(Uri.parse(epgImgUrl)).asGif().into(appBarBackground);
            } else {
                Picasso.with(mContext).load(epgImgUrl).into(appBarBackground);
            }
            appBarBackground.setVisibility(View.VISIBLE);
            mStatusBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        Logger.error("TabVideoFragment initFragment " + DateUtils.nowMillis());
        List<AreaDatas> areaDatas = biz.getAreaDatas();
        // Only the first area typed "navigate" is used, because of the break below; if there is
        // none, the previous fragments are kept and handed to a new adapter.
        for (AreaDatas areas : areaDatas) {
            if (areas.getAreaType().equals("navigate")) {
                if (areas.getItems().size() > 0) {
                    // The list is cleared only when the area has items, so a "navigate" area with
                    // no items leaves the old pages in place.
                    fragments.clear();
                }
                for (int j = 0; j < areas.getItems().size(); j++) {
                    Items item = areas.getItems().get(j);
                    item.setJumpIndex(j);
                    // Link items become H5Fragment pages. Other items whose template type or item
                    // code is "shortVideo" (case ignored) become ShortVideoFragment pages, and
                    // every remaining item becomes a BbFragment page that reports back through
                    // this fragment.
                    if (item.getItemType().equals("link")) {
                        H5Fragment h5Fragment = H5Fragment.newInstance(tabIndex);
                        h5Fragment.setItems(item);
                        h5Fragment.setCurrentSerial(j);
                        fragments.add(h5Fragment);
                    } else {
                        if (
                                item.getTemplateType().equalsIgnoreCase("shortVideo")
                                        || item.getItemCode().equalsIgnoreCase("shortVideo")
                                ) {
                            ShortVideoFragment shortVideoFragment = ShortVideoFragment.newInstance(tabIndex);
                            shortVideoFragment.setItem(item);
                            shortVideoFragment.setPosition(j);
                            fragments.add(shortVideoFragment);
                        } else {
                            BbFragment bbFragment = BbFragment.newInstance(tabIndex);
                            bbFragment.setListener(this);
                            bbFragment.setItems(item);
                            bbFragment.setCurrentSerial(j);
                            fragments.add(bbFragment);
                        }
                    }
                }
                break;
            }
        }
        final int count = fragments.size();
        // A new adapter is built on every call using the activity's fragment manager, replacing
        // any earlier one on the pager.
        final VideoFragmentAdapter adapter = new VideoFragmentAdapter(getActivity().getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSmoothScrollingEnabled(true);
        // With 5 pages the tabs are fixed and share the width; with 6 or more they scroll.
        if (count < 6) {
            // fixed tabs filling the width
            tabLayout.setTabMode(1);
            tabLayout.setTabGravity(0);
        } else {
            // scrollable tabs
            tabLayout.setTabMode(0);
        }
        // getTabAt is used after setupWithViewPager has created one tab per page, and each tab's
        // default view is replaced with the adapter's view for that index.
        for (int i = 0; i < count; i++) {
            tabLayout.getTabAt(i).setCustomView(adapter.getTabView(i));
        }


        // Recolors the custom view's child at index 1, which is assumed to be a TextView; custom
        // views that are not LinearLayouts keep their colors.
        tabLayout.addOnTabSelectedListener(new XTabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null && view instanceof LinearLayout) {
                    ((TextView) ((LinearLayout) view).getChildAt(1)).setTextColor(TabVideoFragment.this.getResources().getColor(R.color.color_51a8ed));
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null && view instanceof LinearLayout) {
                    ((TextView) ((LinearLayout) view).getChildAt(1)).setTextColor(TabVideoFragment.this.getResources().getColor(R.color.color_474747));
                }
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        // Set before the page listener is registered, so this first selection does not trigger any
        // child's load.
        viewPager.setCurrentItem(tabIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each page type has its own load call. Leaving for a BbFragment or an H5Fragment
                // page releases all Jzvd players first; a ShortVideoFragment page does not.
                Fragment fragment = adapter.getItem(position);
                if (fragment instanceof BbFragment) {
                    ((BbFragment) fragment).loadAfterDelay();
                    Jzvd.releaseAllVideos();
                } else if (fragment instanceof H5Fragment) {
                    ((H5Fragment) fragment).loadData();
                    Jzvd.releaseAllVideos();
                } else if (fragment instanceof ShortVideoFragment) {
                    ((ShortVideoFragment) fragment).resolveDataLink();
                }
                // Edge arrows appear only with 7 or more pages, so 6 pages scroll without arrows.
                // Example with 10 pages: at position 2 only the right arrow shows (2 ≤ 6), at
                // position 5 both show, and at position 7 only the left one shows (7 > 6).
                if (count < 7) {
                    ivLeftBlock.setVisibility(View.GONE);
                    ivRightBlock.setVisibility(View.GONE);
                } else {
                    boolean leftShow = position >= 3;
                    boolean rightShow = position <= (count - 4);
                    Logger.error("leftShow:" + leftShow + " rightShow:" + rightShow);
                    ivLeftBlock.setVisibility(leftShow ? View.VISIBLE : View.GONE);
                    ivRightBlock.setVisibility(rightShow ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        showContent();
    }

    /**
     * The tab argument is ignored. Pages that are not BbFragment compare against an empty title.
     * Example: for "直播" with a first page titled "推荐", the post goes out on that first page, and
     * the pager still switches if a later page's title matches.
     */
    @Override
    public void onResult(int tab, String title) {
        // Counted alongside the loop so that it equals the matched page's pager index.
        int position = 0;
        boolean posted = false;
        for (Fragment fragment : fragments) {
            String fragmentTitle = fragment instanceof BbFragment ? ((BbFragment) fragment).getItemTitle() : "";
            // For the title "直播", the post is made once if any page is checked before a match.
            if (title.equals(fragmentTitle)) {
                viewPager.setCurrentItem(position);
                break;
            } else if (title.equals("直播") && !posted) {
                posted = true;
                Logger.error("直播跳转");
                RxBus.getInstance().post(title);
            }
            ++position;
        }
    }
}
