/*
 * Inflates its row layout into itself. setItemBean then fills the poster, a title and a paid/free
 * badge from a Video and stores that video's title, path, id and type as tags on the inner
 * container. The listener passed to setRecommendClickListener is placed on that same container, so
 * it can read those tags back from the clicked view.
 */
package cn.syterix.bobotv.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.ui.widget.CustomRoundAngleImageView;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.UserUtils;

import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * 我的播放记录/收藏子项目
 */
public class MinePlayRecordOrCollectItem extends LinearLayout {

    private Context ctx;
    private CustomRoundAngleImageView ivAlbum;
    private TextView tvName;
    private TextView tvFree;
    private LinearLayout llItem;


    /**
     * Delegates to the two-argument constructor, which already inflates the views and sets ctx.
     */
    public MinePlayRecordOrCollectItem(Context context) {
        this(context, null);
        ctx = context;
    }

    public MinePlayRecordOrCollectItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true, the layout's children are added to this view and the returned
        // view is this layout itself, so the lookups below search its own children.
        View mView = LayoutInflater.from(context).inflate(R.layout.item_mine_play_record_or_collect, this, true);
        ivAlbum = mView.findViewById(R.id.iv_album);
        tvName = mView.findViewById(R.id.tv_name);
        tvFree = mView.findViewById(R.id.tv_free);
        llItem = mView.findViewById(R.id.ll_item);
    }

    /**
     * video and its contentType must be non-null, because contentType is compared with equals
     * directly. When contentPoster is empty nothing is loaded, so the image keeps whatever it
     * showed before.
     */
    public void setItemBean(Video video) {
        //设置底图
        String contentPoster = video.contentPoster;
        if (!StringUtils.isEmpty(contentPoster)) {
            if (contentPoster.endsWith(".gif")) {
                GifTypeRequest<String> builder = Glide.with(ctx).load(contentPoster).asGif();
                builder.error(R.drawable.ic_default);
                builder.placeholder(R.drawable.ic_default);
                builder.into(ivAlbum);

            } else {
                RequestCreator builder = Picasso.with(ctx).load(contentPoster);
                builder.placeholder(R.drawable.ic_default);
                builder.into(ivAlbum);
            }
        }
        String contentType = video.contentType;
        long episodeIndex = video.episodeIndex;
        // An index of zero or below is shown as episode 1. For a series named X with index 0 the
        // title becomes "X 第1集", while non-series items show the plain name.
        if (episodeIndex <= 0) {
            episodeIndex = 1;
        }
        String name = contentType.equals("series") ? video.contentName + " 第" + episodeIndex + "集" : video.contentName;
        tvName.setText(name);
        //设置是否收费
        if (UserUtils.isTypeTwo(video.isVip)) {
            // The isTypeTwo check runs before isTypeOne, so a value matching both shows the 限免
            // badge.
            tvFree.setText("限免");
            tvFree.setBackgroundResource(R.drawable.bg_free_1086c7);
            tvFree.setVisibility(VISIBLE);
        } else if (UserUtils.isTypeOne(video.isVip)) {
            tvFree.setText("付费");
            tvFree.setBackgroundResource(R.drawable.bg_vip_e38c44);
            tvFree.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the title does not shift
            // between paid and unpaid rows.
            tvFree.setVisibility(INVISIBLE);
        }
        llItem.setTag(R.id.itemTitle, video.contentName);
        llItem.setTag(R.id.itemDataLink, video.path);
        llItem.setTag(R.id.itemCode, video.contentId);
        llItem.setTag(R.id.itemType, video.contentType);
    }

    /**
     * The listener goes on the inner container that carries the tags, not on this layout.
     */
    public void setRecommendClickListener(OnClickListener l) {
        llItem.setOnClickListener(l);
    }
}
