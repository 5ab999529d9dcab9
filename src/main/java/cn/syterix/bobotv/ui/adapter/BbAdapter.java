/*
 * Feeds a RecyclerView with a page of areas, where each AreaDatas row's area type string picks a
 * row layout: a blank spacer, a filter tag strip, an item banner pager, a grid of logo cells, a
 * single live program card, a two-column recommend block, or a banner built from cached ad JSON.
 * getItemViewType maps the type string to a number, onCreateViewHolder builds the matching holder,
 * and onBindViewHolder recomputes the type and fills the holder from that row's items. Taps open
 * content through ShareDialogUtils, start list or filter activities, hand ads to AdManager, or
 * call BoboApiManager with a callback that receives this adapter. The header item given to the
 * constructor controls the sign-banner special case and where the "more" button goes.
 */
package cn.syterix.bobotv.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.manager.AdManager;
import cn.syterix.bobotv.callback.CodeMessageCallback;
import cn.syterix.bobotv.core.config.ConfigManager;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.Sign;
import cn.syterix.bobotv.model.ad.AdBody;
import cn.syterix.bobotv.model.ad.AdResponse;
import cn.syterix.bobotv.model.home.AreaDatas;
import cn.syterix.bobotv.model.home.Items;
import cn.syterix.bobotv.ui.activity.main.LoginActivity;
import cn.syterix.bobotv.ui.activity.video.SiftActivity;
import cn.syterix.bobotv.ui.activity.video.SiftListActivity;
import cn.syterix.bobotv.ui.activity.video.VideoListActivity;
import cn.syterix.bobotv.ui.adapter.holder.AdHolder;
import cn.syterix.bobotv.ui.view.ItemVideo;
import cn.syterix.bobotv.ui.widget.CustomRoundAngleImageView;
import cn.syterix.bobotv.ui.widget.FlowLayout;
import cn.syterix.bobotv.ui.widget.MyGridView;
import cn.syterix.bobotv.ui.widget.ad.AdBannerViewPager;
import cn.syterix.bobotv.ui.widget.ad.AutoViewPager;
import cn.syterix.bobotv.ui.widget.ad.SignBannerViewPager;
import cn.syterix.bobotv.ui.widget.adapter.AutoViewPagerAdapter;
import cn.syterix.bobotv.ui.widget.common.LCommonAdapter;
import cn.syterix.bobotv.ui.widget.common.ViewHolder;
import cn.syterix.bobotv.utils.DensityUtils;
import cn.syterix.bobotv.utils.DeviceUtils;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.PrefsUtils;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.UserUtils;

import com.google.gson.Gson;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class BbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows in display order; the constructor and updateAreas replace this reference, so the
     * adapter works on the caller's list rather than a copy of it.
     */
    private List<AreaDatas> areas = new ArrayList<>();
    /**
     * Receives the area's jumpIndex and title when a "more" button routes back to the host; it is
     * dereferenced without a null check, so it must be set before such a tap.
     */
    private CodeMessageCallback areaListener;
    int scrollPosition;
    /**
     * Header item for the page; its item code enables the sign-banner row and its jumpIndex is
     * copied into the jumpIndex field.
     */
    private Items navItems = null;
    private LayoutInflater inflater;
    /**
     * Cast to Activity for login, detail, sign-banner and ad clicks, so the adapter must be built
     * with an Activity.
     */
    Context context;
    /**
     * Initial listener that sends logged-out users to LoginActivity before opening the item; the
     * constructor replaces it.
     */
    View.OnClickListener clickListener = v -> {
        if (!UserUtils.isLoggedIn()) {
            LoginActivity.launch((Activity) context);
            return;
        }
        openItem(v);
    };
    /**
     * Holds only the adapter built by the latest banner-row bind; each bind overwrites it.
     */
    private AutoViewPagerAdapter<Items> itemBannerAdapter;

    public BbAdapter(Context context, List<AreaDatas> areas, Items navItems) {
        this.context = context;
        this.areas = areas;
        this.navItems = navItems;
        // Dereferences navItems here, so the constructor needs a non-null header even though
        // isBbLiveHeader checks for null.
        this.jumpIndex = navItems.getJumpIndex();
        inflater = LayoutInflater.from(context);
        // Replaces the field initializer's listener, so recommend tiles call openItem directly
        // without the login check.
        clickListener = v -> openItem(v);
    }

    /**
     * Reads the four String tags stored on the tapped view under the itemTitle, itemType, itemCode
     * and itemDataLink ids and opens the detail with the "jump_list" source; a missing tag passes
     * null on.
     */
    private void openItem(View v) {
        String title = (String) v.getTag(R.id.itemTitle);
        String type = (String) v.getTag(R.id.itemType);
        String code = (String) v.getTag(R.id.itemCode);
        String dataLink = (String) v.getTag(R.id.itemDataLink);
        ShareDialogUtils.openContentDetailSimple((Activity) context, type, dataLink, code, title, "jump_list");
    }

    /**
     * True only when a header item exists and its item code is exactly "bblive2x"; the recommend
     * branch uses it to swap area code "4" for a sign banner.
     */
    private boolean isBbLiveHeader() {
        if (navItems != null) {
            if ("bblive2x".equals(navItems.getItemCode())) {
                return true;
            }
        }
        return false;
    }


    @Override
    public int getItemViewType(int position) {
        // Number 1 is never returned, and unknown area types fall back to 0, the blank row; a null
        // area type would throw in the string switch.
        AreaDatas item = areas.get(position);
        switch (item.getAreaType()) {
            case "navigate":
                return 0;
            case "filter":
                return 2;
            case "banner":
                return 3;
            case "wangting":
                return 4;
            case "list":
                return 5;
            case "recommend":
                return 6;
            case "ad":
                return 7;
            default:
                return 0;
        }
    }

    public void setAreaListener(CodeMessageCallback areaListener) {
        this.areaListener = areaListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Case 0 and default share the blank holder; banner and ad rows use code-built pagers
        // instead of inflated layouts.
        switch (viewType) {
            case 0:
            default:
                return new BlankHolder(new View(context));
            case 2://小筛选条
                View view2 = inflater.inflate(R.layout.item_filter, parent, false);
                return new FilterHolder(view2);
            case 3://广告条
                AutoViewPager ap;
                ap = new AutoViewPager(context);
                return new BlankHolder(ap);
            case 4://网台
                View view4 = inflater.inflate(R.layout.view_wangting, parent, false);
                return new WangtingHolder(view4);
            case 5://轮播节目
                View itemLive = inflater.inflate(R.layout.item_live, parent, false);
                return new LiveHolder(itemLive);
            case 6:
                View item = inflater.inflate(R.layout.item_recommend, parent, false);
                return new AreaHolder(item);
            case 7://横幅广告
                AdBannerViewPager adp = new AdBannerViewPager(context);
                return new AdHolder(adp);
        }
    }

    @Override
    public int getItemCount() {
        return areas.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                break;
            case 2://小筛选条
                // Fits five tags across the screen: screen width minus four 8dp gaps and 5dp
                // padding on each side, divided by five. If the screen is 1080px and dp2px returns
                // 24 and 15, (1080 - 96 - 30) / 5 = 190px, with the remainder dropped by integer
                // division.
                int filterwidth = (DeviceUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 8f) * 4 - (DensityUtils.dp2px(context, 5f) * 2)) / 5;
                // One LayoutParams instance is shared by every tag view in this strip, all 30dp
                // tall.
                final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(filterwidth, DensityUtils.dp2px(context, 30f));

                //FlowLayout控件的设置
                LinearLayout fill = (LinearLayout) holder0.itemView;
                // Builds a new FlowLayout on every bind, and the holder's children are replaced
                // below, so recycled rows do not keep old tags.
                FlowLayout<Items> flowLayout = new FlowLayout<Items>(context) {
                    @Override
                    protected View getView(Items data, int index) {
                        String itemType = data.getItemType();
                        String title = data.getItemTitle();
                        String dataLink = data.getDataLink();
                        TextView tv = new TextView(context);
                        tv.setLayoutParams(layoutParams);
                        tv.setText(title);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                        // "biz" tags are drawn in the accent color and the rest in dark gray;
                        // itemType must be non-null here and in the switch below.
                        tv.setTextColor(Color.parseColor(itemType.equals("biz") ? "#ff51a8ed" : "#ff3d3d3d"));
                        tv.setGravity(Gravity.CENTER);
                        // Only "category", "biz" and "livefilter" tags get a click handler; any
                        // other type renders as plain text.
                        switch (itemType) {
                            case "category":
                                tv.setOnClickListener(v -> {
                                    Intent intent = new Intent();
                                    intent.putExtra("dataLink", dataLink);
                                    intent.putExtra("area_title", title);
                                    intent.setClass(context, SiftListActivity.class);
                                    context.startActivity(intent);
                                });
                                break;
                            case "biz":
                                tv.setOnClickListener(v -> {
                                    Intent intent = new Intent();
                                    intent.putExtra("dataLink", dataLink);
                                    intent.setClass(context, SiftActivity.class);
                                    context.startActivity(intent);
                                });
                                break;
                            case "livefilter":
                                tv.setOnClickListener(v -> {
                                    // The callback receives this adapter and the tag index, so
                                    // the result can be tied to the tapped tag.
                                    BoboApiManager.getInstance().getBizDetail(dataLink, "android", DeviceUtils.getVersionName(context), new AreaDataCallback(BbAdapter.this, index));
                                });
                                break;
                        }
                        return tv;
                    }
                };
                //设置布局
                flowLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
                flowLayout.setPadding(DensityUtils.dp2px(context, 5f), DensityUtils.dp2px(context, 5f), DensityUtils.dp2px(context, 5f), DensityUtils.dp2px(context, 5f));
                flowLayout.setSpace(DensityUtils.dp2px(context, 8f), DensityUtils.dp2px(context, 8f));
                // Caps the strip at five tags: the first four items, then the first "biz" item
                // found from index 4 on, else the item at index 4. With types [c, c, c, c, c, biz]
                // the tags are items 0 to 3 and item 5; with no later biz they are items 0 to 4.
                List<Items> dataList = areas.get(position).getItems();

                List<Items> subDataList = new ArrayList<>();
                //设置小标签最多展示的个数
                if (dataList.size() > 4) {
                    // Indexes 0 to 3 are always kept; from index 4 the loop adds only a biz item
                    // and stops at the first one.
                    for (int i = 0; i < dataList.size(); i++) {
                        Items data = dataList.get(i);
                        String itemType = data.getItemType();
                        if (i > 3) {
                            if (itemType.equals("biz")) {
                                Logger.debug("itemType.equals(FILTER_CATEGORY):", data.toString());
                                subDataList.add(data);//筛选标签
                                break;
                            }
                        } else {
                            subDataList.add(data);
                        }
                    }
                    // Fewer than five tags means no biz item was found past index 3, so index 4
                    // fills the fifth slot; the outer size check guarantees it exists.
                    if (subDataList.size() < 5) {
                        subDataList.add(dataList.get(4));
                    }
                } else {
                    // Four or fewer items are shown unchanged.
                    subDataList.addAll(dataList);
                }

                flowLayout.setData(subDataList);
                // The filter root is cast to LinearLayout, so item_filter's root must be one;
                // clearing it drops the strip left by a previous bind.
                fill.removeAllViews();
                fill.addView(flowLayout);
                break;
            case 3://广告条
                final List<Items> banners = areas.get(position).getItems();
                // Builds a new pager adapter on every bind from this row's items.
                itemBannerAdapter = new AutoViewPagerAdapter<Items>(banners) {
                    @Override
                    public View createItemView(ViewGroup container, final Items data, int position) {
                        View view;
                        view = View.inflate(context, R.layout.item_auto_pager, null);

                        CustomRoundAngleImageView ivOne = (CustomRoundAngleImageView) view.findViewById(R.id.iv_icon);
                        TextView tvTitle = (TextView) view.findViewById(R.id.subtitle);
                        tvTitle.setText(data.getBannerSubTitle());
                        // Falls back from the item icon to the small picture; if both are empty no
                        // load is made and the image view keeps its layout default.
                        String imageUrl = data.getItemIcon();
                        if (TextUtils.isEmpty(imageUrl)) {
                            imageUrl = data.gethSmallPic();
                        }
                        if (!StringUtils.isEmpty(imageUrl)) {
                            // URLs ending in ".gif" load through Glide as an animated GIF, all
                            // others through Picasso; both show the same banner drawable while
                            // loading and on error.
                            if (imageUrl.endsWith(".gif")) {
                                com.bumptech.glide.GifTypeRequest<String> gifRequest = com.bumptech.glide.Glide.with(context).load(imageUrl).asGif();
                                gifRequest.error(R.drawable.ic_banner);
                                gifRequest.placeholder(R.drawable.ic_banner);
                                gifRequest.into(ivOne);
                            } else {
                                RequestCreator request = Picasso.with(context).load(imageUrl);
                                request.placeholder(R.drawable.ic_banner);
                                request.error(R.drawable.ic_banner);
                                request.into(ivOne);
                            }
                        }

                        // Banner fields are read when tapped rather than when the page is built,
                        // using the item captured for this page.
                        view.setOnClickListener(v -> {
                            String dataLink = data.getDataLink();
                            String code = data.getItemCode();
                            String type = data.getItemType();
                            String title = data.getItemTitle();
                            // Only "link" banners fetch an H5 page. Every other type goes through
                            // openContentDetailSimple.
                            if (type.equals("link")) {
                                if ("link".equals(type) || dataLink.contains(".json")) {
                                    BoboApiManager.getInstance().getH5(dataLink, new H5UrlOpenCallback(BbAdapter.this, title, type));
                                }
                            } else {
                                ShareDialogUtils.openContentDetailSimple((Activity) context, type, dataLink, code, title, "jump_list");
                            }
                        });
                        // Adding the page here is part of the AutoViewPagerAdapter contract, since
                        // createItemView returns an already attached view.
                        container.addView(view);
                        return view;
                    }
                };
                // The banner holder's itemView is the AutoViewPager built in onCreateViewHolder,
                // so the cast matches; the page count passed is the banner list size.
                AutoViewPager holder3 = (AutoViewPager) holder0.itemView;
                if (banners != null) {
                    if (holder3 != null) {
                        holder3.setAdapter(itemBannerAdapter, banners.size());
                    }
                }
                break;
            case 4://网台
                final List<Items> wangTings = areas.get(position).getItems();
                WangtingHolder holder4 = (WangtingHolder) holder0;
                // Creates a new grid adapter on every bind from this row's items and the
                // item_wangting_cell layout.
                holder4.grid.setAdapter(new LCommonAdapter<Items>(context, wangTings, R.layout.item_wangting_cell) {
                    @Override
                    public void convert(int position, ViewHolder holder, final Items data) {
                        final ImageView ivLogo = (ImageView) holder.getView(R.id.iv_logo);
                        // Same icon-then-small-picture fallback as banners, with its own default
                        // logo for placeholder and error.
                        String url = data.getItemIcon();
                        if (StringUtils.isEmpty(url)) {
                            url = data.gethSmallPic();
                        }
                        if (!StringUtils.isEmpty(url)) {
                            RequestCreator request = Picasso.with(context).load(url);
                            request.placeholder(R.mipmap.ic_wangting_default);
                            request.error(R.mipmap.ic_wangting_default);
                            request.into(ivLogo);
                        }
                        TextView tvName = (TextView) holder.getView(R.id.tv_title);
                        tvName.setText(data.getItemTitle());

                        // The click is set on the cell's ll_wangting view, not the whole cell.
                        holder.getView(R.id.ll_wangting).setOnClickListener(v -> {
                            String dataLink = data.getDataLink();
                            String type = data.getItemType();
                            // Only "link" items or data links containing ".json" fetch an H5 page;
                            // any other cell ignores the tap.
                            if ("link".equals(type) || dataLink.contains(".json")) {
                                BoboApiManager.getInstance().getH5(dataLink, new ItemH5OpenCallback(BbAdapter.this, data));
                            }
                        });
                    }
                });
                break;
            case 5://轮播节目
                // Only the first item of a "list" area is shown; with an empty list nothing is
                // bound, so a recycled holder keeps what it showed before.
                List<Items> lives = areas.get(position).getItems();
                if (lives.size() > 0) {
                    Items live = lives.get(0);
                    LiveHolder holder = (LiveHolder) holder0;
                    // The cover uses only the small picture, with no fallback to the item icon.
                    String url = live.gethSmallPic();
                    if (!StringUtils.isEmpty(url)) {
                        RequestCreator request = Picasso.with(context).load(url);
                        request.placeholder(R.mipmap.ic_liveicon_default);
                        request.error(R.mipmap.ic_liveicon_default);
                        request.into(holder.coverImage);
                    }
                    holder.titleText.setText(live.getItemTitle());
                    String nt1 = live.getItemSubTitle();
                    String nt2 = live.getItemSubTitle2();
                    // Empty subtitles show fixed placeholder text instead of a blank line.
                    holder.subtitleText.setText(TextUtils.isEmpty(nt1) ? "暂无节目单" : nt1);
                    holder.nextTitleText.setText(TextUtils.isEmpty(nt2) ? "暂无下一个节目" : nt2);
                    // The listener captures this row's first item, so each rebind replaces the
                    // previous handler.
                    holder.itemView.setOnClickListener(v -> {
                        String dataLink = live.getDataLink();
                        String code = live.getItemCode();
                        String itemType = live.getItemType();
                        String title = live.getItemTitle();
                        ShareDialogUtils.openContentDetailSimple((Activity) context, itemType, dataLink, code, title, "jump_list");
                    });
                }
                break;
            case 6:
                final AreaHolder holder6 = (AreaHolder) holder0;
                // Clearing first stops a recycled holder from piling up rows from earlier binds.
                holder6.container.removeAllViews();
                AreaDatas datas = areas.get(position);
                List<Items> videos = datas.getItems();
                int count = videos.size();
                String code = datas.getAreaCode();
                String iconUrl = datas.getAreaIcon();
                final String title = datas.getAreaTitle();
                final String dataLink = datas.getDataLink();
                // This is the area's jumpIndex, which shadows the field; the "more" handler
                // compares the two.
                int jumpIndex = datas.getJumpIndex();

                if (isBbLiveHeader()) {
                    // On the "bblive2x" header page, area code "4" shows only a sign banner loaded
                    // from the area's data link; returning skips the title row and video tiles.
                    if ("4".equals(code)) {//轮播图指定位置
                        holder6.titleRow.setVisibility(View.GONE);
                        SignBannerViewPager avp = new SignBannerViewPager(context);
                        loadSignBanner(dataLink, avp);
                        holder6.container.addView(avp);
                        return;
                    }
                }
                // Set back to visible because a recycled holder may have hidden the title row in
                // the sign-banner branch.
                holder6.titleRow.setVisibility(View.VISIBLE);

                holder6.titleText.setText(title);
                // With no icon URL the icon view is hidden, so a recycled holder does not show an
                // old icon.
                if (!StringUtils.isEmpty(iconUrl)) {
                    holder6.iconImage.setVisibility(View.VISIBLE);
                    Picasso.with(context)
                            .load(iconUrl)
                            .into(holder6.iconImage);
                } else {
                    holder6.iconImage.setVisibility(View.GONE);
                }
                // Lays videos out two per row: even indexes start a new ItemVideo on the left, odd
                // ones fill the right of the row just made. Five videos give rows (0,1), (2,3) and
                // (4) with an empty right side.
                ItemVideo iv = null;
                for (int i = 0; i < count; i++) {
                    if (i % 2 == 0) {
                        iv = new ItemVideo(context);
                        iv.showRecommendItem();
                        iv.setLeft(videos.get(i));
                        iv.setLeftClickListener(clickListener);
                        holder6.container.addView(iv);
                    } else {
                        // Safe only because index 0 is even and always creates iv before the first
                        // odd index.
                        iv.setRight(videos.get(i));
                        iv.setRightClickListener(clickListener);
                    }
                }

                // A "more" row is added only when the area has a data link.
                if (!TextUtils.isEmpty(dataLink)) {
                    ItemVideo iv2 = new ItemVideo(context);
                    iv2.showMore();
                    holder6.container.addView(iv2);

                    iv2.setMoreClickListener(v -> {
                        // When the header's jumpIndex is 0 and this area's is positive, the host
                        // gets the area's index and title through areaListener; otherwise
                        // VideoListActivity opens. Header 0 with area 3 calls back with 3; header
                        // 2 with area 3 opens the activity.
                        if (this.jumpIndex == 0 && jumpIndex > 0) {
                            Logger.error("jumpIndex:" + jumpIndex);
                            areaListener.onResult(jumpIndex, title);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("area_title", title);
                            intent.putExtra("dataLink", dataLink);
                            intent.setClass(context, VideoListActivity.class);
                            context.startActivity(intent);
                        }
                    });
                }
                break;
            case 7:
                bindAdBanner(holder0);
                break;
        }
    }

    /**
     * Fetches sign entries for the current user and, if any come back, installs a pager adapter on
     * the given view; on failure or an empty list the pager stays without an adapter.
     */
    private void loadSignBanner(String dataLink, SignBannerViewPager avp) {
        Logger.error(dataLink);
        String u = DeviceUtils.getVersionName(context);
        BoboApiManager.getInstance().getSign(dataLink, UserUtils.getUserId(), "android", u, new ResultCallback<Sign>() {
            @Override
            public void onSuccess(Sign result) {
                // The result and its categoryitem list are used without null checks.
                final List<Sign.SignEntity> signs = result.categoryitem;
                if (signs.size() > 0) {
                    // Stored in a field, so each sign-banner load replaces the adapter kept from
                    // the previous one.
                    signBannerAdapter = new AutoViewPagerAdapter<Sign.SignEntity>(signs) {
                        @Override
                        public View createItemView(ViewGroup container, final Sign.SignEntity data, int position) {
                            View view;
                            view = View.inflate(context, R.layout.item_sign_banner_cell, null);
                            ImageView iv = (ImageView) view.findViewById(R.id.iv_ad);

                            // Uses the entry's icon, falling back to its small picture, with the
                            // default banner image for placeholder and error.
                            String url = data.itemIcon;
                            if (StringUtils.isEmpty(url)) {
                                url = data.hSmallPic;
                            }
                            if (!StringUtils.isEmpty(url)) {
                                RequestCreator request = Picasso.with(context).load(url);
                                request.placeholder(R.mipmap.bg_banner_default);
                                request.error(R.mipmap.bg_banner_default);
                                request.into(iv);
                            }
                            Logger.error("签到广告", url);
                            // Each page opens its own entry's detail with the "jump_list" source.
                            view.setOnClickListener(v -> {
                                String dataLink = data.dataLink;
                                String code = data.itemCode;
                                String type = data.itemType;
                                String title = data.title;
                                ShareDialogUtils.openContentDetailSimple((Activity) context, type, dataLink, code, title, "jump_list");
                            });
                            container.addView(view);
                            return view;
                        }
                    };

                    // The page count given to the pager matches the sign list size.
                    if (avp != null) {
                        avp.setAdapter(signBannerAdapter, signs.size());
                    }
                }
            }

            // Failures are ignored, leaving the empty pager already added to the row.
            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Header's jumpIndex, copied in the constructor; 0 lets an area's positive jumpIndex route
     * "more" taps to areaListener.
     */
    private int jumpIndex;

    /**
     * Refresh replaces the whole list, anything else appends to it; both end with a full rebind
     * through notifyDataSetChanged.
     */
    public void updateAreas(boolean isRefresh, List<AreaDatas> newAreas) {
        if (isRefresh) {
            // Clears the list currently held, which at first is the one passed to the constructor,
            // before switching to newAreas, which is then the list later appends modify.
            areas.clear();
            areas = newAreas;
        } else {
            areas.addAll(newAreas);
        }
        notifyDataSetChanged();
    }

    /**
     * Latest sign-banner adapter, replaced on every successful load.
     */
    private AutoViewPagerAdapter<Sign.SignEntity> signBannerAdapter;
    private AutoViewPagerAdapter<AdBody> adBannerAdapter;

    /**
     * Builds the ad pager from JSON stored under "banner_ad" in preferences; any early return
     * leaves the row's pager without an adapter, so it shows nothing.
     */
    private void bindAdBanner(final RecyclerView.ViewHolder holder0) {
        String json = PrefsUtils.getString(context, "banner_ad", "");
        if (StringUtils.isEmpty(json)) {
            return;
        }
        // The remote config flag must also be true; config, adConfig and the flag getter are used
        // without null checks.
        boolean valid = ConfigManager.getInstance().config.adConfig.getBobo_banner_ad_android();
        if (!valid) {
            return;
        }
        // Parses a new AdResponse on every bind of an ad row.
        AdResponse datas = new Gson().fromJson(json, AdResponse.class);
        final List<AdBody> banners = datas.getBody();
        // Returns when the body has no ads; a null body would throw here.
        if (banners.size() <= 0) {
            return;
        }
        // Replaces the field on every bind, so it always holds the adapter of the ad row bound
        // last.
        adBannerAdapter = new AutoViewPagerAdapter<AdBody>(banners) {
            @Override
            public View createItemView(ViewGroup container, final AdBody data, int position) {
                View view;
                view = View.inflate(context, R.layout.item_ad_banner_cell, null);
                ImageView iv = (ImageView) view.findViewById(R.id.iv_ad);
                TextView tv = (TextView) view.findViewById(R.id.title);
                tv.setText(data.getResource().getTitle());
                // Uses the first image of the ad resource when the list exists and is non-empty;
                // otherwise no image load is made.
                String url = "";
                if (data.getResource().getImg() != null && data.getResource().getImg().size() > 0) {
                    url = data.getResource().getImg().get(0);
                }
                if (!StringUtils.isEmpty(url)) {
                    RequestCreator request = Picasso.with(context).load(url);
                    request.placeholder(R.drawable.ic_default);
                    request.error(R.drawable.ic_default);
                    request.into(iv);
                }

                // Tracking is reported each time a page view is created, which can happen again
                // when the pager rebuilds pages.
                AdManager.getInstance().reportTracking(new String[]{"100"}, data);
                // Ad clicks go to AdManager instead of openContentDetailSimple and need the context to be an
                // Activity.
                view.setOnClickListener(v -> AdManager.getInstance().handleAdClick(data, (Activity) context));
                container.addView(view);
                return view;
            }
        };

        // The ad holder's itemView is the AdBannerViewPager built in onCreateViewHolder, so this
        // cast matches that view type.
        AdBannerViewPager adp = (AdBannerViewPager) holder0.itemView;

        if (adp != null) {
            adp.setAdapter(adBannerAdapter, banners.size());
        }
    }

    /**
     * 小筛选条
     */
    private class FilterHolder extends RecyclerView.ViewHolder {
        public FilterHolder(View view) {
            super(view);
        }
    }

    /**
     * Wraps a view that needs no lookups: the plain spacer for navigate and unknown areas, and the
     * banner AutoViewPager, which is read from itemView.
     */
    class BlankHolder extends RecyclerView.ViewHolder {
        public BlankHolder(View view) {
            super(view);
        }
    }

    /**
     * Caches the live card's cover and three text views so binding does no lookups.
     */
    class LiveHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private TextView titleText, subtitleText, nextTitleText;

        public LiveHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.live_icon);
            titleText = (TextView) itemView.findViewById(R.id.live_title);
            subtitleText = (TextView) itemView.findViewById(R.id.live_subtitle);
            nextTitleText = (TextView) itemView.findViewById(R.id.live_next_title);
        }
    }

    /**
     * Caches the recommend block's title row, icon, title and tile container; the container is
     * cleared and refilled on every bind.
     */
    class AreaHolder extends RecyclerView.ViewHolder {
        private ImageView iconImage;
        private TextView titleText;
        private LinearLayout container;
        private View titleRow;

        public AreaHolder(View itemView) {
            super(itemView);
            titleRow = itemView.findViewById(R.id.rl_title);
            iconImage = (ImageView) itemView.findViewById(R.id.itemholder_iv);
            titleText = (TextView) itemView.findViewById(R.id.itemholder_title);
            container = (LinearLayout) itemView.findViewById(R.id.container);
        }
    }

    /**
     * Holds the logo grid, whose adapter is replaced on every bind.
     */
    class WangtingHolder extends RecyclerView.ViewHolder {
        private MyGridView grid;

        WangtingHolder(View view) {
            super(view);
            grid = (MyGridView) view.findViewById(R.id.grid_view);
        }
    }
}
