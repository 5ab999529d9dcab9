/*
 * Shows up to two videos as an upper and a lower image and reports taps on either image through a
 * ClickDelegate. The constructors inflate item_airplay_4k into this layout and bind its two
 * ImageViews. setupViews loads each video's picture and stores its title, subtitle and item code
 * as view tags. onClick reads those tags back from the tapped image and hands them to the
 * delegate, so a tap carries data only after setupViews has run.
 */
package cn.syterix.bobotv.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.utils.StringUtils;

import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class AirPlay4KView extends LinearLayout {
    @BindView(R.id.iv_album_up)
    ImageView ivAlbumUp;
    @BindView(R.id.iv_album_down)
    ImageView ivAlbumDown;

    private Context ctx;
    /**
     * Receives tap data; while it is null, taps are ignored.
     */
    public ClickDelegate delegate;

    /**
     * Chains to the two-argument constructor, which already sets ctx and inflates; the assignment
     * here stores the same value again.
     */
    public AirPlay4KView(Context context) {
        this(context, null);
        this.ctx = context;
    }

    public AirPlay4KView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true adds the layout's views as children of this
        // LinearLayout.
        View rootView = mInflater.inflate(R.layout.item_airplay_4k, this, true);
        ButterKnife.bind(this, rootView);
    }

    @OnClick({R.id.iv_album_up, R.id.iv_album_down})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_album_down:
            case R.id.iv_album_up:
                if (this.delegate != null) {
                    this.delegate.onAction(view.getTag(R.id.title), view.getTag(R.id.subTitle), view.getTag(R.id.itemCode));
                    break;
                }
                break;
        }
    }

    public void setDelegate(ClickDelegate delegate) {
        this.delegate = delegate;
    }

    public void setupViews(List<Video> videos) {
        // i counts filled slots: 0 fills the upper image and 1 the lower; an empty list leaves
        // both images and their tags untouched.
        int i = 0;
        for (Video video : videos) {
            // The item icon is preferred, and hSmallPic is used when the icon is null or empty.
            String imgUrl = TextUtils.isEmpty(video.itemIcon) ? video.hSmallPic : video.itemIcon;
            switch (i) {
                case 0:
                    // With no URL nothing is loaded, but the tags below are still set, so a tap
                    // still reports this video.
                    if (!StringUtils.isEmpty(imgUrl)) {
                        // GIF URLs go through Glide's asGif request so they load as animated GIFs,
                        // and other URLs go through Picasso; both show ic_default while loading
                        // and on error.
                        if (imgUrl.endsWith(".gif")) {
                            GifTypeRequest<String> builder = Glide.with(ctx).load(imgUrl).asGif();
                            builder.error(R.drawable.ic_default);
                            builder.placeholder(R.drawable.ic_default);
                            builder.into(this.ivAlbumUp);
                        } else {
                            RequestCreator creator = Picasso.with(ctx).load(imgUrl);
                            creator.placeholder(R.drawable.ic_default);
                            creator.error(R.drawable.ic_default);
                            creator.into(this.ivAlbumUp);
                        }
                    }
                    this.ivAlbumUp.setTag(R.id.title, video.title);
                    this.ivAlbumUp.setTag(R.id.subTitle, video.subTitle);
                    this.ivAlbumUp.setTag(R.id.itemCode, video.itemCode);
                    i++;
                    break;
                case 1:
                    // only the second video lands here; the counter then moves past this slot
                    if (!StringUtils.isEmpty(imgUrl)) {
                        if (imgUrl.endsWith(".gif")) {
                            GifTypeRequest<String> builder = Glide.with(ctx).load(imgUrl).asGif();
                            builder.error(R.drawable.ic_default);
                            builder.placeholder(R.drawable.ic_default);
                            builder.into(this.ivAlbumDown);
                        } else {
                            RequestCreator creator = Picasso.with(ctx).load(imgUrl);
                            creator.placeholder(R.drawable.ic_default);
                            creator.error(R.drawable.ic_default);
                            creator.into(this.ivAlbumDown);
                        }
                    }
                    this.ivAlbumDown.setTag(R.id.title, video.title);
                    this.ivAlbumDown.setTag(R.id.subTitle, video.subTitle);
                    this.ivAlbumDown.setTag(R.id.itemCode, video.itemCode);
                    // With three or more videos, the later ones fall to the default branch and
                    // leave the lower slot as set here.
                    i++;
                    break;
                default:
                    break;
            }
        }
    }

    public interface ClickDelegate {
        /**
         * The arguments are the tapped image's raw tag values, typed Object, in title, subtitle,
         * item code order.
         */
        void onAction(Object title,Object subTitle,Object itemCode);
    }
}
