/*
 * Renders one row of a recommendation list in one of three layouts: two items side by side, a
 * single ad image, or a more button. setLeft, setRight and setRecommendAd each fill their part and
 * copy the item's title, data link, code and type into tags on the clickable view. The listeners
 * set through the matching click-listener setters can read those tags from the view they receive.
 * showRecommendItem, showRecommendAd and showMore then choose which parts are visible. The fill
 * methods leave that choice alone, except that setLeft and setRight make their own half visible.
 */
package cn.syterix.bobotv.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.home.Items;
import cn.syterix.bobotv.ui.widget.CustomRoundAngleImageView;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.UserUtils;

import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ItemVideo extends LinearLayout {

    private LinearLayout left;
    private CustomRoundAngleImageView poster_left;
    private TextView name_left;
    private TextView desc_left;
    private TextView free_left;
    private View viewSpace;
    private LinearLayout right;
    private CustomRoundAngleImageView poster_right;
    private TextView name_right;
    private TextView desc_right;
    private TextView free_right;
    private TextView tvMore;

    private Context ctx;
    private ImageView ivRecommed;
    private View child;

    public ItemVideo(Context context) {
        this(context, null);
        this.ctx = context;
    }

    public ItemVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;
        initView(context);
    }

    /**
     * 加载界面
     *
     * @param context context
     */
    private void initView(Context context) {
        // Inflated with attachToRoot true, so child is this row itself, now holding the layout,
        // and its findViewById searches the whole row.
        child = LayoutInflater.from(context).inflate(R.layout.item_recommend_child, this, true);
        left = (LinearLayout) child.findViewById(R.id.left);
        poster_left = (CustomRoundAngleImageView) child.findViewById(R.id.poster_left);
        name_left = (TextView) child.findViewById(R.id.name_left);
        desc_left = (TextView) child.findViewById(R.id.desc_left);
        free_left = (TextView) child.findViewById(R.id.tv_left_free);
        // Both halves start visible until a show method changes them.
        left.setVisibility(VISIBLE);

        viewSpace = child.findViewById(R.id.view_space);

        right = (LinearLayout) child.findViewById(R.id.right);
        poster_right = (CustomRoundAngleImageView) child.findViewById(R.id.poster_right);
        name_right = (TextView) child.findViewById(R.id.name_right);
        desc_right = (TextView) child.findViewById(R.id.desc_right);
        free_right = (TextView) child.findViewById(R.id.tv_right_free);
        right.setVisibility(VISIBLE);

        ivRecommed = (ImageView) child.findViewById(R.id.iv_recommend);
        tvMore = (TextView) child.findViewById(R.id.iv_recommend_more);
    }

    /**
     * The poster URL is itemIcon unless that is empty, else hSmallPic. With neither, no load runs
     * and poster_left keeps its earlier image, which matters when the row is reused for another
     * item.
     */
    public void setLeft(Items items) {
        String picUrl = "";
        if (!TextUtils.isEmpty(items.getItemIcon())) {
            picUrl = items.getItemIcon();
        } else {
            picUrl = items.gethSmallPic();
        }
        if (!StringUtils.isEmpty(picUrl)) {
            // Animated GIFs load through Glide. The test is case-sensitive, so ".GIF" goes to
            // Picasso.
            if (picUrl.endsWith(".gif")) {
                GifTypeRequest<String> bb = Glide.with(ctx)
                        .load(picUrl)
                        .asGif();
                bb.error(R.drawable.ic_default);
                bb.placeholder(R.drawable.ic_default);
                bb.into(poster_left);
            } else {
                RequestCreator request = Picasso.with(ctx)
                        .load(picUrl);
                request.placeholder(R.drawable.ic_default);
                request.error(R.drawable.ic_default);
                request.into(poster_left);
            }
        }
        name_left.setText(items.getItemTitle());
        desc_left.setText(items.getItemSubTitle());
        // Limited-free is checked before paid. Any other value hides the badge with INVISIBLE,
        // which keeps its space in the layout.
        if (UserUtils.isTypeTwo(items.getIsVip())) {
            free_left.setText("限免");
            free_left.setBackgroundResource(R.drawable.bg_free_1086c7);
            free_left.setVisibility(VISIBLE);
        } else if (UserUtils.isTypeOne(items.getIsVip())) {
            free_left.setText("付费");
            free_left.setBackgroundResource(R.drawable.bg_vip_e38c44);
            free_left.setVisibility(VISIBLE);
        } else {
            free_left.setVisibility(INVISIBLE);
        }
        // Makes the left half visible again even if a show method had hidden it.
        left.setVisibility(VISIBLE);
        left.setTag(R.id.itemTitle, items.getItemTitle());
        left.setTag(R.id.itemDataLink, items.getDataLink());
        left.setTag(R.id.itemCode, items.getItemCode());
        left.setTag(R.id.itemType, items.getItemType());
    }

    /**
     * The listener receives the left LinearLayout, whose tags setLeft filled.
     */
    public void setLeftClickListener(OnClickListener clickListener) {

        left.setOnClickListener(clickListener);

    }

    /**
     * tvMore gets no item tags, so the listener can learn nothing from the view beyond its id.
     */
    public void setMoreClickListener(OnClickListener clickListener) {

        tvMore.setOnClickListener(clickListener);

    }

    /**
     * Uses the same URL rule as setLeft, but the Picasso branch sets no placeholder, only an error
     * drawable, and logs the URL.
     */
    public void setRecommendAd(Items items) {
        String picUrl = "";
        if (!TextUtils.isEmpty(items.getItemIcon())) {
            picUrl = items.getItemIcon();
        } else {
            picUrl = items.gethSmallPic();
        }
        if (!StringUtils.isEmpty(picUrl)) {
            if (picUrl.endsWith(".gif")) {
                GifTypeRequest<String> bb = Glide.with(ctx)
                        .load(picUrl)
                        .asGif();
                bb.error(R.drawable.ic_default);
                bb.placeholder(R.drawable.ic_default);
                bb.into(ivRecommed);
            } else {
                Logger.error("签到:" + picUrl);
                RequestCreator request = Picasso.with(ctx)
                        .load(picUrl);
                request.error(R.drawable.ic_default);
                request.into(ivRecommed);
            }
        }
        // Tags are set even when no image was loaded, so a click still carries the item's data.
        ivRecommed.setTag(R.id.itemTitle, items.getItemTitle());
        ivRecommed.setTag(R.id.itemDataLink, items.getDataLink());
        ivRecommed.setTag(R.id.itemCode, items.getItemCode());
        ivRecommed.setTag(R.id.itemType, items.getItemType());
    }

    public void setRecommendClickListener(OnClickListener clickListener) {

        ivRecommed.setOnClickListener(clickListener);

    }

    /**
     * Mirrors setLeft for the right half, with the same URL, GIF and badge rules.
     */
    public void setRight(Items items) {

        String picUrl = "";
        if (!TextUtils.isEmpty(items.getItemIcon())) {
            picUrl = items.getItemIcon();
        } else {
            picUrl = items.gethSmallPic();
        }
        if (!StringUtils.isEmpty(picUrl)) {
            if (picUrl.endsWith(".gif")) {
                GifTypeRequest<String> bb = Glide.with(ctx)
                        .load(picUrl)
                        .asGif();
                bb.error(R.drawable.ic_default);
                bb.placeholder(R.drawable.ic_default);
                bb.into(poster_right);
            } else {
                RequestCreator request = Picasso.with(ctx)
                        .load(picUrl);
                request.placeholder(R.drawable.ic_default);
                request.error(R.drawable.ic_default);
                request.into(poster_right);
            }
        }
        name_right.setText(items.getItemTitle());
        desc_right.setText(items.getItemSubTitle());
        // Same badge order as setLeft: limited-free before paid.
        if (UserUtils.isTypeTwo(items.getIsVip())) {
            free_right.setText("限免");
            free_right.setBackgroundResource(R.drawable.bg_free_1086c7);
            free_right.setVisibility(VISIBLE);
        } else if (UserUtils.isTypeOne(items.getIsVip())) {
            free_right.setText("付费");
            free_right.setBackgroundResource(R.drawable.bg_vip_e38c44);
            free_right.setVisibility(VISIBLE);
        } else {
            free_right.setVisibility(INVISIBLE);
        }
        right.setVisibility(VISIBLE);

        right.setTag(R.id.itemTitle, items.getItemTitle());
        right.setTag(R.id.itemDataLink, items.getDataLink());
        right.setTag(R.id.itemCode, items.getItemCode());
        right.setTag(R.id.itemType, items.getItemType());
    }

    public void setRightClickListener(OnClickListener clickListener) {

        right.setOnClickListener(clickListener);

    }

    /**
     * The only method that makes tvMore visible. The ad image and both halves are hidden with
     * GONE, so they take no space.
     */
    public void showMore() {

        left.setVisibility(GONE);
        right.setVisibility(GONE);
        viewSpace.setVisibility(GONE);
        ivRecommed.setVisibility(GONE);

        tvMore.setVisibility(VISIBLE);

    }

    /**
     * The transparent background set here is not restored by showRecommendItem.
     */
    public void showRecommendAd() {

        left.setVisibility(GONE);
        right.setVisibility(GONE);
        viewSpace.setVisibility(GONE);
        ivRecommed.setVisibility(VISIBLE);

        // Because child is this row, the whole row's background turns transparent.
        child.setBackgroundColor(ctx.getResources().getColor(R.color.transparent));

    }

    /**
     * Restores the two-item layout. tvMore and the row background keep whatever showMore or
     * showRecommendAd left.
     */
    public void showRecommendItem() {
        left.setVisibility(VISIBLE);
        right.setVisibility(VISIBLE);
        viewSpace.setVisibility(VISIBLE);
        ivRecommed.setVisibility(GONE);
    }

}
