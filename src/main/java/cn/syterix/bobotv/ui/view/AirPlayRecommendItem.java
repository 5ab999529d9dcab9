/*
 * Shows one recommended video as a card with a poster, a title, a subtitle, a paid or limited-free
 * badge and an optional more-channel button. setItemBean fills the card and copies the video's
 * title, data link, code and type into tags on llItem. A listener installed with
 * setRecommendClickListener receives llItem and can read those tags back. The playing marker is
 * kept both as the ivAlbumPlaying icon and as the itemPlaying tag, and updatePlayingAlbumStatus
 * and clearPlayingAlbumStatus switch the two together. The more-channel button opens
 * IPTVLiveActivity with whatever moreUrl holds at the moment it is tapped.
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
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.ui.activity.iptv.IPTVLiveActivity;
import cn.syterix.bobotv.utils.GlideOptions.ImageOptionsBuilder;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.UserUtils;

import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Transformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * 推荐视频条目，可跳转到更多频道
 */
public class AirPlayRecommendItem extends LinearLayout {

    private ImageView ivAlbum;
    private ImageView ivAlbumPlaying;
    private TextView tvName;
    private TextView tvDesc;
    private TextView tvFree;
    private ImageView ivMoreChannel;
    private LinearLayout llItem;
    private Context ctx;

    /**
     * Last bound item; null until setItemBean runs.
     */
    private Video video;
    /**
     * Read only when the more-channel button is clicked, so setMoreUrl may be called before or
     * after setItemBean.
     */
    private String moreUrl;

    public AirPlayRecommendItem(Context context) {
        this(context, null);
        this.ctx = context;
    }

    public AirPlayRecommendItem(Context context, AttributeSet attrs) {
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
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_recommend_iptv, this, true);
        ivAlbum = (ImageView) contentView.findViewById(R.id.iv_album);
        ivAlbumPlaying = (ImageView) contentView.findViewById(R.id.iv_album_play);
        tvName = (TextView) contentView.findViewById(R.id.tv_name);
        tvDesc = (TextView) contentView.findViewById(R.id.tv_desc);
        tvFree = (TextView) contentView.findViewById(R.id.tv_free);
        llItem = (LinearLayout) contentView.findViewById(R.id.ll_item);
        ivMoreChannel = (ImageView) contentView.findViewById(R.id.iv_more_channel);

    }

    /**
     * set the playing album ui invisible
     */
    public void clearPlayingAlbumStatus() {

        ivAlbumPlaying.setVisibility(GONE);
        llItem.setTag(R.id.itemPlaying, false);

    }

    public Video getVideo() {

        return video;

    }

    /**
     * video must be non-null, since its fields are read at once. isMore true hides the
     * more-channel button and false shows it.
     */
    public void setItemBean(Video video, boolean isMore) {
        this.video = video;

        // itemIcon wins, and hSmallPic is used only when itemIcon is empty. If both are empty, no
        // load is started and ivAlbum keeps the image it showed before.
        String picUrl = "";
        if (!TextUtils.isEmpty(video.itemIcon)) {
            picUrl = video.itemIcon;
        } else {
            picUrl = video.hSmallPic;
        }
        if (!StringUtils.isEmpty(picUrl)) {
            // The check is case-sensitive, so a URL ending in ".GIF" takes the Picasso branch
            // below.
            if (picUrl.endsWith(".gif")) {
                GifTypeRequest<String> bb = Glide.with(ctx)
                        .load(picUrl)
                        .asGif();
                bb.error(R.drawable.ic_default);
                bb.placeholder(R.drawable.ic_default);
                bb.into(ivAlbum);
            } else {
                // Still images go through Picasso with a transformation set to a 5 corner radius,
                // no border and no circle crop.
                ImageOptionsBuilder imageOptionsBuilder = new ImageOptionsBuilder();
                imageOptionsBuilder.setBorderWidth(0);
                imageOptionsBuilder.setBorderAlpha(0.0F);
                imageOptionsBuilder.setCornerRadius(5.0F);
                imageOptionsBuilder.setCircle(false);
                Transformation imageLoaderOptions = imageOptionsBuilder.build();
                RequestCreator request = Picasso.with(ctx)
                        .load(picUrl);
                request.transform(imageLoaderOptions);
                request.placeholder(R.drawable.ic_default);
                request.error(R.drawable.ic_default);
                request.into(ivAlbum);
            }
        }

        tvName.setText(video.title);
        tvDesc.setText(video.subTitle);
        // isTypeTwo is tested first, so a value accepted by both checks gets the limited-free
        // badge. INVISIBLE keeps the badge's space in the layout.
        if (UserUtils.isTypeTwo(video.isVip)) {
            tvFree.setText("限免");
            tvFree.setBackgroundResource(R.drawable.bg_free_1086c7);
            tvFree.setVisibility(VISIBLE);
        } else if (UserUtils.isTypeOne(video.isVip)) {
            tvFree.setText("付费");
            tvFree.setBackgroundResource(R.drawable.bg_vip_e38c44);
            tvFree.setVisibility(VISIBLE);
        } else {
            tvFree.setVisibility(INVISIBLE);
        }
        llItem.setTag(R.id.itemTitle, video.title);
        llItem.setTag(R.id.itemDataLink, video.dataLink);
        llItem.setTag(R.id.itemCode, video.itemCode);
        llItem.setTag(R.id.itemType, video.itemType);
        // Each bind resets the playing flag but leaves ivAlbumPlaying as it was;
        // clearPlayingAlbumStatus hides the icon as well.
        llItem.setTag(R.id.itemPlaying, false);

        ivMoreChannel.setVisibility(isMore ? GONE : VISIBLE);
        // Each bind installs a new listener in place of the old one.
        ivMoreChannel.setOnClickListener(v -> {
            IPTVLiveActivity.launch(ctx, moreUrl);
        });

    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public void setRecommendClickListener(OnClickListener clickListener) {

        llItem.setOnClickListener(clickListener);

    }

    /**
     * set play album ui visible
     */
    public void updatePlayingAlbumStatus() {

        ivAlbumPlaying.setVisibility(VISIBLE);
        llItem.setTag(R.id.itemPlaying, true);

    }
}
