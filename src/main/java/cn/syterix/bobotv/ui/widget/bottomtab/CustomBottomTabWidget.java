/*
 * Builds a bottom navigation bar of up to five tabs on top of a pager of fragments. The host calls
 * init with a fragment manager, then setFragmentList to build the pager adapter. After any
 * setIptvHidden or hideIptv call, the host calls setTabItemList to attach each TabItem to an icon
 * and label. Clicks go through onViewClicked, which records currentTab, moves the pager or opens
 * the IPTV activity, and then repaints the tab items through resetTabState. When IPTV is hidden,
 * the items and pages after the second use indexes one lower.
 */
package cn.syterix.bobotv.ui.widget.bottomtab;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.ui.activity.iptv.IPTVActivity;
import cn.syterix.bobotv.ui.fragment.base.BaseFragment;
import cn.syterix.bobotv.ui.fragment.main.TabSmartHomeFragment;
import cn.syterix.bobotv.ui.widget.ad.NoScrollViewPager;
import cn.syterix.bobotv.utils.PrivacyPolicy;
import cn.jzvd.Jzvd;

import java.util.ArrayList;
import java.util.List;

public class CustomBottomTabWidget extends LinearLayout {
    @BindView(R.id.ll_menu_home_page)
    LinearLayout llMenuHome;
    @BindView(R.id.ll_menu_tv)
    LinearLayout llMenuTV;
    @BindView(R.id.ll_menu_iptv)
    LinearLayout llMenuIptv;
    @BindView(R.id.ll_place)
    LinearLayout llPlace;
    @BindView(R.id.ll_menu_discover)
    LinearLayout llMenuDiscover;
    @BindView(R.id.ll_menu_mine)
    LinearLayout llMenuMine;
    @BindView(R.id.iv_menu_home)
    ImageView ivHome;
    @BindView(R.id.iv_menu_tv)
    ImageView ivTV;
    @BindView(R.id.iv_menu_iptv)
    ImageView ivIptv;
    @BindView(R.id.iv_menu_discover)
    ImageView ivDiscover;
    @BindView(R.id.iv_menu_mine)
    ImageView ivMine;
    @BindView(R.id.tv_menu_home)
    TextView tvHome;
    @BindView(R.id.tv_menu_tv)
    TextView tvTV;
    @BindView(R.id.tv_menu_iptv)
    TextView tvIptv;
    @BindView(R.id.tv_menu_discover)
    TextView tvDiscover;
    @BindView(R.id.tv_menu_mine)
    TextView tvMine;
    @BindView(R.id.iv_login_free_flow)
    ImageView ivLoginFreeFlow;
    @BindView(R.id.vp_tab_widget)
    NoScrollViewPager viewPager;

    /**
     * Pages in pager order, replaced as a whole by setFragmentList; the discover click reads it to
     * find the page it shows.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private FragmentManager fragmentManager;

    /**
     * One entry per visible tab, in display order; it is empty until setTabItemList, so
     * resetTabState does nothing before then.
     */
    private List<TabItem> tabItemList = new ArrayList<>();

    /**
     * Shared index for both the pager page and the highlighted tab item; with IPTV hidden, 2 means
     * discover and 3 means mine.
     */
    private int currentTab = 0;
    private Context context;

    // 首页
    private static final int TAB_HOME = 0;
    // TV
    private static final int TAB_LIVE = 1;
    // iptv
    private static final int TAB_IPTV = 2;
    // 发现
    private static final int TAB_FIND = 3;
    // 我的
    private static final int TAB_MINE = 4;

    /**
     * Read by setTabItemList when it binds views, so it must be set before that call.
     */
    private boolean isIptvHidden = false;

    public CustomBottomTabWidget(Context context) {
        this(context, null, 0);
    }

    public CustomBottomTabWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomBottomTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this widget as root attaches the layout and returns the widget itself, so
        // ButterKnife binds the annotated fields of this instance.
        View view = inflate(context, R.layout.widget_custom_bottom_tab, this);
        ButterKnife.bind(view);
    }

    /**
     * Walks the chain of wrapped base contexts until it reaches an Activity; returns null for a
     * null context or when the chain ends without one, as with the application context.
     */
    public static Activity getActivity(Context context){
        if (context == null){
            return null;
        }
        while (context instanceof ContextWrapper){
            if (context instanceof Activity){
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Removes the IPTV tab and its spacer from layout and sets the flag that shifts later tab and
     * page indexes.
     */
    public void hideIptv() {
        llMenuIptv.setVisibility(GONE);
        llPlace.setVisibility(GONE);
        isIptvHidden = true;
    }

    /**
     * Must run before setFragmentList, because the pager adapter is built from this manager.
     */
    public void init(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @OnClick({R.id.ll_menu_home_page, R.id.ll_menu_tv, R.id.ll_menu_iptv, R.id.ll_menu_discover, R.id.ll_menu_mine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_menu_home_page:
                currentTab = TAB_HOME;
                viewPager.setCurrentItem(TAB_HOME);
                break;
            case R.id.ll_menu_tv:
                currentTab = TAB_LIVE;
                viewPager.setCurrentItem(TAB_LIVE);
                break;
            // The IPTV tab opens a separate activity with the third item's url instead of paging;
            // nothing opens if fewer than three tab items were set.
            case R.id.ll_menu_iptv:
                currentTab = TAB_IPTV;
                if (currentTab < tabItemList.size()) {
                    TabItem tabItem = tabItemList.get(currentTab);
                    IPTVActivity.start(context, tabItem.url);
                }
                break;
            case R.id.ll_menu_discover:
                // A declined privacy policy exits through the host activity and returns early, so
                // the tab, video playback and highlight stay as they were.
                if (PrivacyPolicy.isDeclined()) {
                    PrivacyPolicy.exitWithoutPrivacy(getActivity(getContext()));
                    return;
                } else {
                    // With IPTV hidden there is one page fewer, so discover is page 2 instead of
                    // 3; its fragment is refreshed with initData when it is a
                    // TabSmartHomeFragment.
                    currentTab = isIptvHidden ? TAB_IPTV : TAB_FIND;
                    viewPager.setCurrentItem(currentTab);
                    if (fragmentList.size() > currentTab) {
                        BaseFragment baseFragment = fragmentList.get(currentTab);
                        if (baseFragment instanceof TabSmartHomeFragment) {
                            ((TabSmartHomeFragment) baseFragment).initData();
                        }
                    }
                }
                break;
            case R.id.ll_menu_mine:
                // In the same way, mine is page 3 when IPTV is hidden and page 4 otherwise.
                currentTab = isIptvHidden ? TAB_FIND : TAB_MINE;
                viewPager.setCurrentItem(currentTab);
                break;
        }
        // Any tab other than home, including the IPTV launch, stops all players of the Jzvd video
        // library.
        if (currentTab != 0) {
            Jzvd.releaseAllVideos();
        }
        resetTabState();
    }

    private void resetTabState() {
        // The highlight is left as it was when the visible IPTV tab was clicked, because the shown
        // page did not change; otherwise each item is drawn selected only when its list index
        // equals currentTab.
        if (isIptvHidden || currentTab != TAB_IPTV) {
            for (int i = 0; i < tabItemList.size(); i++) {
                TabItem tabItem = tabItemList.get(i);
                tabItem.updateAppearance(currentTab == i);
            }
        }
    }

    /**
     * Sets the highlight and the page to the same index without the click rules, so the caller
     * passes the shifted index when IPTV is hidden.
     */
    public void setCurrentTab(int index){
        this.currentTab = index;
        resetTabState();
        viewPager.setCurrentItem(index);
    }

    private void initViewPager() {
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(fragmentManager, fragmentList);
        viewPager.setAdapter(tabPagerAdapter);
    }

    /**
     * Keeps the given list and builds a new adapter at once, which is why init has to come first.
     */
    public void setFragmentList(List<BaseFragment> fragmentList) {
        this.fragmentList = fragmentList;
        initViewPager();
    }

    public void setFreeFlowHidden(boolean hidden) {
        ivLoginFreeFlow.setVisibility(hidden ? GONE : VISIBLE);
    }

    public void setIptvHidden(boolean iptvHidden) {
        isIptvHidden = iptvHidden;
    }

    public void setTabItemList(List<TabItem> tabItemList) {
        this.tabItemList = tabItemList;
        for (int i = 0; i < this.tabItemList.size(); i++) {
            TabItem tabItem = this.tabItemList.get(i);
            // Example: with IPTV hidden and four items, item 2 gets the discover views and item 3
            // gets the mine views, so the IPTV views stay unbound.
            int itemIndex = i;
            // 如果iptv不能显示，则将实际的索引加一，隐藏iptv
            if (isIptvHidden && itemIndex >= 2) {
                itemIndex += 1;
            }
            // An index above 4 matches no case, so extra items keep null views and
            // updateAppearance skips them.
            switch (itemIndex) {
                case TAB_HOME:
                    tabItem.iconView = ivHome;
                    tabItem.textView = tvHome;
                    break;
                case TAB_LIVE:
                    tabItem.iconView = ivTV;
                    tabItem.textView = tvTV;
                    break;
                case TAB_IPTV:
                    tabItem.iconView = ivIptv;
                    tabItem.textView = tvIptv;
                    break;
                case TAB_FIND:
                    tabItem.iconView = ivDiscover;
                    tabItem.textView = tvDiscover;
                    break;
                case TAB_MINE:
                    tabItem.iconView = ivMine;
                    tabItem.textView = tvMine;
                    break;
            }
        }
        // Each new list resets the highlight to the home tab.
        currentTab = 0;
        resetTabState();
    }
}
