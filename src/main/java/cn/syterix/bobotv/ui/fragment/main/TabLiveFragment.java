/*
 * Builds the live tab: a header with search, scan and history buttons, a banner pager, a list of
 * filters and a list of channels. initData and reloadData request the live configuration with
 * tabId 0, which fills the banner and the filters. The first filter is then selected and its data
 * link is requested with tabId 1, which fills the channel list, and tapping another filter repeats
 * that request. Scan and history open only for a logged-in user and otherwise start login. An
 * optional app-bar background image is read from preferences when the adapters are set up.
 */
package cn.syterix.bobotv.ui.fragment.main;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.model.home.AreaDatas;
import cn.syterix.bobotv.model.home.Biz;
import cn.syterix.bobotv.model.home.Items;
import cn.syterix.bobotv.ui.activity.main.LoginActivity;
import cn.syterix.bobotv.ui.activity.main.SearchActivity;
import cn.syterix.bobotv.ui.activity.mine.PlayRecordActivity;
import cn.syterix.bobotv.ui.fragment.base.BaseFragment;
import cn.syterix.bobotv.ui.widget.ad.AutoViewPager;
import cn.syterix.bobotv.ui.widget.adapter.AutoViewPagerAdapter;
import cn.syterix.bobotv.ui.widget.common.LCommonAdapter;
import cn.syterix.bobotv.ui.widget.common.ViewHolder;
import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.DeviceUtils;
import cn.syterix.bobotv.utils.PrefsUtils;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.UserUtils;
import cn.syterix.bobotv.utils.GlideOptions.ImageOptionsBuilder;

import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Transformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播页面
 */
public class TabLiveFragment extends BaseFragment {

    /**
     * Assigned through ButterKnife's binding from the fragment layout.
     */
    @BindView(R.id.auto_viewpager)
    AutoViewPager autoViewPager;

    @BindView(R.id.filter_listview)
    ListView filterListView;

    @BindView(R.id.channel_listview)
    ListView channelListView;

    /**
     * Rebuilt on each tabId 0 response; its own click handler refreshes it through this field.
     */
    private LCommonAdapter<Items> filterAdapter;
    /**
     * Replaced by a new adapter on every tabId 1 response.
     */
    private LCommonAdapter<Items> channelAdapter;

    @BindView(R.id.status_bar)
    View mStatusBar;

    @BindView(R.id.img_app_bar)
    ImageView appBarBackground;

    @Override
    protected void prepareViews() {

    }

    @Override
    protected void initAdapter() {

        // An empty preference leaves both the default app bar and the status bar colour unchanged.
        String tabBgUrl = PrefsUtils.getStringOrEmpty(getActivity(), "nav_bar_bg");
        if (!StringUtils.isEmpty(tabBgUrl)) {
            // A ".gif" suffix sends the image through Glide as a GIF; any other URL goes through
            // Picasso.
            if (tabBgUrl.endsWith(".gif")) {
                Glide
                        .with(mContext)
                        .load(Uri.parse(tabBgUrl))
                        .asGif()
                        .into(appBarBackground);
            } else {
                Picasso
                        .with(mContext)
                        .load(tabBgUrl)
                        .into(appBarBackground);
            }
            appBarBackground.setVisibility(View.VISIBLE);
            // The status bar colour is cleared only when a background image was set.
            mStatusBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    @Override
    protected void initData() {
        // Starts at tabId 0 so the response fills the banner and the filters.
        loadChannels(Constants.LIVE_URL, 0);
    }

    @Override
    protected void reloadData() {
        showLoading();
        loadChannels(Constants.LIVE_URL, 0);
    }

    @OnClick({R.id.text_search, R.id.image_scan, R.id.image_history})
    public void onClick(View v) {
        // Search always opens; scan and history first check the login state and start login
        // otherwise.
        switch (v.getId()) {
            case R.id.text_search:
                SearchActivity.start(getContext());
                break;
            case R.id.image_scan:

                if (UserUtils.isLoggedIn()) {
                    ShareDialogUtils.openCaptureWithPermission(getActivity());
                } else {
                    LoginActivity.launch(getActivity());
                }

                break;
            case R.id.image_history:

                if (UserUtils.isLoggedIn()) {
                    PlayRecordActivity.start(getActivity());
                } else {
                    LoginActivity.launch(getActivity());
                }

                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live;
    }

    /**
     * tabId tells renderAreas how to read the response: 0 for banner and filters, 1 for the
     * channel list; a failed call or an unsuccessful body shows the error state.
     */
    private void loadChannels(String url, int tabId) {
        if (!isNetworkAvailable()) {
            showError();
            return;
        }
        String channelId = DeviceUtils.getChannelId(mContext);
        BoboApiManager.getInstance().getBizDetail(url, "android", channelId, new ResultCallback<Biz>() {
            @Override
            public void onSuccess(Biz data) {
                if (data.isSuccess()) {
                    renderAreas(data, tabId);
                } else {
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

    private void setupBanner(AreaDatas areaDatas) {
        List<Items> bannerItems = areaDatas.getItems();
        // The adapter is built before the null check, but it is attached only when the banner list
        // is not null.
        AutoViewPagerAdapter vpAdapter = new AutoViewPagerAdapter<Items>(bannerItems) {
            @Override
            public View createItemView(ViewGroup container, final Items item, final int position) {
                View view = View.inflate(mContext, R.layout.item_auto_pager, null);
                ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                TextView subtitle = (TextView) view.findViewById(R.id.subtitle);
                subtitle.setText(item.getBannerSubTitle());
                String url = item.getItemIcon();
                String url2 = item.gethSmallPic();
                // The small picture is used when the item icon is empty; when both are empty, no
                // image is loaded.
                if (TextUtils.isEmpty(url)) {
                    url = url2;
                }
                // download the icon
                if (!StringUtils.isEmpty(url)) {
                    if (url.endsWith(".gif")) {
                        GifTypeRequest<String> gAnim = Glide
                                .with(mContext)
                                .load(url)
                                .asGif();
                        gAnim.error(R.drawable.ic_banner);
                        gAnim.placeholder(R.drawable.ic_banner);
                        gAnim.into(iv_icon);
                    } else {
                        // Non-GIF banners are drawn with no border, a corner radius of 10f and no
                        // oval shape, applied as a Picasso transformation.
                        ImageOptionsBuilder optionsBuilder = new ImageOptionsBuilder();
                        optionsBuilder.borderColor(0);
                        optionsBuilder.borderWidth(0f);
                        optionsBuilder.cornerRadius(10f);
                        optionsBuilder.oval(false);
                        Transformation transformations = optionsBuilder.build();

                        RequestCreator jpgAnim = Picasso.with(mContext).load(url);
                        jpgAnim.transform(transformations);
                        jpgAnim.placeholder(R.drawable.ic_banner);
                        jpgAnim.error(R.drawable.ic_banner);
                        jpgAnim.into(iv_icon);
                    }
                }

                // A tap opens the content detail with the item's type, data link, code and title,
                // tagged "jump_list".
                view.setOnClickListener((v) -> {
                    String dataLink = item.getDataLink();
                    String id = item.getItemCode();
                    String type = item.getItemType();
                    String name = item.getItemTitle();
                    ShareDialogUtils.openContentDetailSimple((Activity)mContext, type, dataLink, id, name, "jump_list");
                });
                // The page view is added to the container here as well as being returned.
                container.addView(view);
                return view;
            }
        };
        if (bannerItems != null) {
            autoViewPager.setAdapter(vpAdapter, bannerItems.size());
        }
    }

    private void renderAreas(Biz data, int tabId) {
        List<AreaDatas> areaData = data.getAreaDatas();
        // A null or empty area list shows the empty state and renders nothing.
        if (areaData == null || areaData.size() <= 0) {
            showEmpty();
            return;
        }

        if (tabId == 0) {
            for (AreaDatas item : areaData) {
                // Area types other than "banner" and "filter" are ignored on this path.
                if (item.getAreaType().equals("banner")) {
                    setupBanner(item);
                } else if (item.getAreaType().equals("filter")) {
                    List<Items> filterItems = item.getItems();
                    filterAdapter = new LCommonAdapter<Items>(getActivity(), filterItems, R.layout.item_live_filter) {
                        @Override
                        public void convert(final int position, ViewHolder holder, final Items item) {
                            // Holds the filter's data link; a tap requests it with tabId 1.
                            String iconLink = item.getDataLink();
                            holder.setText(R.id.tv_filter, item.getItemTitle());
                            ((TextView) holder.getView(R.id.tv_filter)).setTextColor(Color.parseColor(item.isSelected() ? "#ffffff" : "#3d3d3d"));
                            // A selected filter gets white text and a visible icon, and an
                            // unselected one gets grey text and no icon.
                            holder.getView(R.id.iv_filter).setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);

                            holder.getView(R.id.tv_filter).setOnClickListener((v) -> {
                                // Selection is matched by title, so every filter with the tapped
                                // title becomes selected and all others are cleared.
                                for (Items selectedItem : filterItems) {
                                    if (selectedItem.getItemTitle().equals(item.getItemTitle())) {
                                        selectedItem.setSelected(true);
                                    } else {
                                        selectedItem.setSelected(false);
                                    }
                                }
                                filterAdapter.notifyDataSetChanged();
                                loadChannels(iconLink, 1);
                            });
                        }
                    };
                    filterListView.setAdapter(filterAdapter);

                    if (filterItems.size() > 0) {
                        // The first filter is selected and loaded automatically; for example,
                        // filters A, B and C load A's channels without a tap.
                        loadChannels(filterItems.get(0).getDataLink(), 1);
                        filterItems.get(0).setSelected(true);
                        filterAdapter.notifyDataSetChanged(); // 通知更新数据
                    }
                    // showContent runs only in this branch, so a response with no filter area does
                    // not call it.
                    showContent();
                }
            }
        } else if (tabId == 1) {
            // Builds a fresh channel list from each "list" area of the response.
            List<Items> listItems = new ArrayList<>();
            for (AreaDatas item : areaData) {
                if (item.getAreaType().equals("list") && !item.getItems().isEmpty()) {
                    // Each "list" area contributes only its first item; an area with an empty item
                    // list is skipped.
                    listItems.add(item.getItems().get(0));
                }
            }

            channelAdapter = new LCommonAdapter<Items>(getActivity(), listItems, R.layout.item_live) {
                @Override
                public void convert(final int position, ViewHolder holder, final Items item) {
                    String url = item.gethSmallPic();
                    String channelName = item.getItemTitle();
                    String programName = item.getItemSubTitle();
                    String nextProgramName = item.getItemSubTitle2();
                    String channelGid = item.getItemCode();
                    String channelType = item.getItemType();
                    String channelDataLink = item.getDataLink();

                    TextView freeTag = (TextView) holder.getView(R.id.tv_free);
                    // The tag is hidden for noVip items; vip items show "付费", free items show
                    // "限免", and vip decides which background drawable is used.
                    freeTag.setVisibility(item.noVip() ? View.GONE : View.VISIBLE);
                    if (item.vip()) {
                        freeTag.setText("付费");
                    } else if (item.free()) {
                        freeTag.setText("限免");
                    }
                    freeTag.setBackgroundResource(item.vip() ? R.drawable.bg_vip_e38c44 : R.drawable.bg_free_1086c7);

                    ImageView channelIcon = (ImageView) holder.getView(R.id.live_icon);
                    // The channel icon is requested only when the small picture URL is not empty.
                    if (!StringUtils.isEmpty(url)) {
                        RequestCreator jpgAnim = Picasso.with(mContext).load(url);
                        jpgAnim.placeholder(R.mipmap.ic_wangting_default);
                        jpgAnim.error(R.mipmap.ic_wangting_default);
                        jpgAnim.into(channelIcon);
                    }
                    holder.setText(R.id.live_title, channelName);
                    // Empty programme titles are replaced by fixed placeholder strings.
                    if (TextUtils.isEmpty(programName)) {
                        programName = "暂无节目单";
                    }
                    holder.setText(R.id.live_subtitle, programName);

                    if (TextUtils.isEmpty(nextProgramName)) {
                        nextProgramName = "暂无下一个节目";
                    }
                    holder.setText(R.id.live_next_title, nextProgramName);

                    // A tap on the row opens the channel's detail, tagged "jump_list".
                    holder.getView(R.id.rl_view).setOnClickListener((v) -> {
                        Logger.error("节目：\n" + channelDataLink);
                        ShareDialogUtils.openContentDetailSimple((Activity)mContext, channelType, channelDataLink, channelGid, channelName, "jump_list");
                    });
                }
            };
            channelListView.setAdapter(channelAdapter);
        }
    }

}
