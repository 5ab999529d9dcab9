/*
 * Renders one recommendation area as a title above a single-row GridView. Each column shows a
 * sub-area: its title, a "more" link and up to three image tiles. setItemBean sizes the grid from
 * the area's item count and the screen density, then installs an adapter whose convert fills each
 * column. Tile taps go to the listener given to setOnItemClickListener, and the "more" link opens
 * IPTVLiveActivity. Images load with Glide when the URL ends in .gif, and with Picasso plus a
 * rounded-corner transform otherwise.
 */
package cn.syterix.bobotv.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.home.AreaDatas;
import cn.syterix.bobotv.model.home.Items;
import cn.syterix.bobotv.model.home.SubItem;
import cn.syterix.bobotv.ui.activity.base.BaseRecyclerAdapter;
import cn.syterix.bobotv.ui.activity.iptv.IPTVLiveActivity;
import cn.syterix.bobotv.ui.widget.common.LCommonAdapter;
import cn.syterix.bobotv.ui.widget.common.ViewHolder;
import cn.syterix.bobotv.utils.GlideOptions.ImageOptionsBuilder;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.UserUtils;

import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Transformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * 推荐区域的横向宫格条目
 */
public class AirPlayRecommendGridItem extends LinearLayout
{
    private TextView tvAreaTitle;
    private GridView gridView;

    /**
     * An Activity rather than a plain Context, because setItemBean reads display metrics from its
     * window manager.
     */
    private Activity ctx;

    /**
     * Every tile tap calls this without a null check, so it has to be set before the user can tap
     * a tile.
     */
    private BaseRecyclerAdapter.OnItemClickListener<SubItem> onItemClickListener;

    public AirPlayRecommendGridItem(Activity context, AttributeSet attrs)
    {
        super(context, attrs);
        ctx = context;
        initView(ctx);
    }

    /**
     * Delegates to the two-argument constructor, which inflates the layout and finds the title and
     * grid views.
     */
    public AirPlayRecommendGridItem(Activity context)
    {
        this(context, null);
        this.ctx = context;
    }

    private void initView(Context context)
    {
        View root = LayoutInflater.from(context).inflate(R.layout.item_recommend_grid, this, true);
        tvAreaTitle = (TextView) root.findViewById(R.id.tv_area_title);
        gridView = (GridView) root.findViewById(R.id.grid_view);
    }

    /**
     * Each call replaces the grid's layout params and adapter, so the same view can be rebound to
     * another area.
     */
    public void setItemBean(final AreaDatas areaDatas)
    {
        tvAreaTitle.setText(areaDatas.getAreaTitle());
        int size = areaDatas.getItems().size();
        DisplayMetrics dm = new DisplayMetrics();
        ctx.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        // Each column is 360 dp converted to pixels. At density 2.0 that is 720 px, so three items
        // give a grid width of 3 × (720 + 10) = 2190 px.
        int itemWidth = (int) (360 * density);

        // The grid is as wide as all its columns plus their gaps, so no column is clipped.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                size * (itemWidth + 10),
                LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(itemWidth);
        // The 10 used here and in the width sum is raw pixels, not dp, so the gaps do not scale
        // with density.
        gridView.setHorizontalSpacing(10);
        // NO_STRETCH keeps every column at exactly itemWidth, and a column count equal to the item
        // count puts all items in one row.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(size);
        gridView.setAdapter(new LCommonAdapter<Items>(ctx, areaDatas.getItems(), R.layout.item_recommend_iptv_new){
            @Override
            public void convert(final int position, ViewHolder holder, Items bean)
            {
                holder.setText(R.id.tv_sub_area_title, bean.subAreaTitle);
                // The "more" link logs the sub-area and opens the live list for its subDataLink.
                holder.getView(R.id.tv_more).setOnClickListener(v->
                {
                    Logger.info("subAreaTag:" + bean);
                    IPTVLiveActivity.launch(ctx, bean.subDataLink);
                });

                // Each sub-item goes by its index to one of three fixed tile slots. Indexes 3 and
                // up match no case and are skipped, and slots past the end of a shorter list are
                // left untouched in this pass.
                for (int pos = 0; pos < bean.subitems.size(); pos++)
                {
                    final SubItem subItem = bean.subitems.get(pos);
                    String itemTitle = bean.subitems.get(pos).itemTitle;
                    String itemIcon;
                    // The tile image uses itemIcon and falls back to vSmallPic when itemIcon is
                    // empty.
                    if (!TextUtils.isEmpty(bean.subitems.get(pos).itemIcon))
                    {
                        itemIcon = bean.subitems.get(pos).itemIcon;
                    }
                    else
                    {
                        itemIcon = bean.subitems.get(pos).vSmallPic;
                    }
                    String vType = bean.subitems.get(pos).itemType;
                    String vTypeSub = bean.subitems.get(pos).itemCode;
                    String href = bean.subitems.get(pos).dataLink;
                    String cornerIcon = bean.subitems.get(pos).isVip;
                    // The three cases differ only in the slot ids they use, so any change to one
                    // slot's behaviour has to be repeated in the other two.
                    switch (pos)
                    {
                        case 0:
                            // The tap reports the slot index, 0 here, and the captured sub-item to
                            // the listener.
                            holder.getView(R.id.ll_item1).setOnClickListener(
                                    v ->
                                            onItemClickListener.onItemClick(0, subItem)

                            );
                            ImageView itemIcon1 = (ImageView) holder.getView(R.id.iv_item_icon1);
                            // With no image URL, the image view is not reloaded and keeps whatever
                            // it showed before.
                            if (!StringUtils.isEmpty(itemIcon))
                            {
                                // Only a URL ending in exactly ".gif" takes Glide's animated path;
                                // endsWith is case-sensitive, so ".GIF" goes to Picasso.
                                if (itemIcon.endsWith(".gif"))
                                {
                                    GifTypeRequest<String> bitmap = Glide.with(ctx).load(itemIcon).asGif();
                                    bitmap.error(R.drawable.ic_default);
                                    bitmap.placeholder(R.drawable.ic_default);
                                    bitmap.into(itemIcon1);
                                }
                                else
                                {
                                    // Static images get a 5 dp rounded corner with no border and
                                    // no oval crop; ic_default shows while loading and on failure.
                                    ImageOptionsBuilder option = new ImageOptionsBuilder();
                                    option.borderColor(0);
                                    option.borderWidthDp(0.0F);
                                    option.cornerRadiusDp(5.0F);
                                    option.oval(false);
                                    Transformation options = option.build();
                                    RequestCreator pictureRequestBuilder = Picasso.with(ctx).load(itemIcon);
                                    pictureRequestBuilder.transform(options);
                                    pictureRequestBuilder.placeholder(R.drawable.ic_default);
                                    pictureRequestBuilder.error(R.drawable.ic_default);
                                    pictureRequestBuilder.into(itemIcon1);
                                }
                            }
                            holder.setText(R.id.tv_title1, itemTitle);
                            // isTypeTwo is tested first, so if cornerIcon passes both checks the
                            // limited-free badge wins. INVISIBLE rather than GONE keeps the
                            // badge's space, so the tile layout does not shift.
                            if (UserUtils.isTypeTwo(cornerIcon))
                            {   //限免
                                ((TextView) holder.getView(R.id.tv_free1)).setText("限免");
                                ((TextView) holder.getView(R.id.tv_free1)).setBackgroundResource(R.drawable.bg_free_1086c7);
                                ((TextView) holder.getView(R.id.tv_free1)).setVisibility(View.VISIBLE);
                            }
                            else if (UserUtils.isTypeOne(cornerIcon))
                            {//收费
                                ((TextView) holder.getView(R.id.tv_free1)).setText("付费");
                                ((TextView) holder.getView(R.id.tv_free1)).setBackgroundResource(R.drawable.bg_vip_e38c44);
                                ((TextView) holder.getView(R.id.tv_free1)).setVisibility(View.VISIBLE);
                            }
                            else
                            {//不给显示
                                ((TextView) holder.getView(R.id.tv_free1)).setVisibility(View.INVISIBLE);
                            }
                            break;
                        case 1:
                            // Second tile slot; it reports index 1 and otherwise follows the
                            // slot-0 steps.
                            holder.getView(R.id.ll_item2).setOnClickListener(
                                    v ->
                                    {
                                        onItemClickListener.onItemClick(1, subItem);
                                    }
                            );
                            ImageView itemIcon2 = (ImageView) holder.getView(R.id.iv_item_icon2);
                            if (!StringUtils.isEmpty(itemIcon))
                            {

                                if (itemIcon.endsWith(".gif"))
                                {
                                    GifTypeRequest<String> bitmap = Glide.with(ctx).load(itemIcon).asGif();
                                    bitmap.error(R.drawable.ic_default);
                                    bitmap.placeholder(R.drawable.ic_default);
                                    bitmap.into(itemIcon2);
                                }
                                else
                                {
                                    ImageOptionsBuilder option = new ImageOptionsBuilder();
                                    option.borderColor(0);
                                    option.borderWidthDp(0.0F);
                                    option.cornerRadiusDp(5.0F);
                                    option.oval(false);
                                    Transformation options = option.build();
                                    RequestCreator pictureRequestBuilder = Picasso.with(ctx).load(itemIcon);
                                    pictureRequestBuilder.transform(options);
                                    pictureRequestBuilder.placeholder(R.drawable.ic_default);
                                    pictureRequestBuilder.error(R.drawable.ic_default);
                                    pictureRequestBuilder.into(itemIcon2);
                                }
                            }
                            holder.setText(R.id.tv_title2, itemTitle);
                            if (UserUtils.isTypeTwo(cornerIcon))
                            {   //限免
                                ((TextView) holder.getView(R.id.tv_free2)).setText("限免");
                                ((TextView) holder.getView(R.id.tv_free2)).setBackgroundResource(R.drawable.bg_free_1086c7);
                                ((TextView) holder.getView(R.id.tv_free2)).setVisibility(View.VISIBLE);
                            }
                            else if (UserUtils.isTypeOne(cornerIcon))
                            {//收费
                                ((TextView) holder.getView(R.id.tv_free2)).setText("付费");
                                ((TextView) holder.getView(R.id.tv_free2)).setBackgroundResource(R.drawable.bg_vip_e38c44);
                                ((TextView) holder.getView(R.id.tv_free2)).setVisibility(View.VISIBLE);
                            }
                            else
                            {//不给显示
                                ((TextView) holder.getView(R.id.tv_free2)).setVisibility(View.INVISIBLE);
                            }
                            break;
                        // Third and last tile slot; it reports index 2, and sub-items beyond it
                        // are not shown.
                        case 2:
                            holder.getView(R.id.ll_item3).setOnClickListener(
                                    v ->
                                    {
                                        onItemClickListener.onItemClick(2, subItem);
                                    }
                            );
                            ImageView itemIcon3 = (ImageView) holder.getView(R.id.iv_item_icon3);
                            if (!StringUtils.isEmpty(itemIcon))
                            {
                                if (itemIcon.endsWith(".gif"))
                                {
                                    GifTypeRequest<String> bitmap = Glide.with(ctx).load(itemIcon).asGif();
                                    bitmap.error(R.drawable.ic_default);
                                    bitmap.placeholder(R.drawable.ic_default);
                                    bitmap.into(itemIcon3);
                                }
                                else
                                {
                                    ImageOptionsBuilder option = new ImageOptionsBuilder();
                                    option.borderColor(0);
                                    option.borderWidthDp(0.0F);
                                    option.cornerRadiusDp(5.0F);
                                    option.oval(false);
                                    Transformation options = option.build();
                                    RequestCreator pictureRequestBuilder = Picasso.with(ctx).load(itemIcon);
                                    pictureRequestBuilder.transform(options);
                                    pictureRequestBuilder.placeholder(R.drawable.ic_default);
                                    pictureRequestBuilder.error(R.drawable.ic_default);
                                    pictureRequestBuilder.into(itemIcon3);
                                }
                            }
                            holder.setText(R.id.tv_title3, itemTitle);
                            if (UserUtils.isTypeTwo(cornerIcon))
                            {   //限免
                                ((TextView) holder.getView(R.id.tv_free3)).setText("限免");
                                ((TextView) holder.getView(R.id.tv_free3)).setBackgroundResource(R.drawable.bg_free_1086c7);
                                ((TextView) holder.getView(R.id.tv_free3)).setVisibility(View.VISIBLE);
                            }
                            else if (UserUtils.isTypeOne(cornerIcon))
                            {//收费
                                ((TextView) holder.getView(R.id.tv_free3)).setText("付费");
                                ((TextView) holder.getView(R.id.tv_free3)).setBackgroundResource(R.drawable.bg_vip_e38c44);
                                ((TextView) holder.getView(R.id.tv_free3)).setVisibility(View.VISIBLE);
                            }
                            else
                            {//不给显示
                                ((TextView) holder.getView(R.id.tv_free3)).setVisibility(View.INVISIBLE);
                            }
                            break;
                    }
                }
            }
        });
    }


    /**
     * The tile lambdas read this field when tapped, so replacing it also changes where taps on
     * tiles already bound are sent.
     */
    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener<SubItem> onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }
}
