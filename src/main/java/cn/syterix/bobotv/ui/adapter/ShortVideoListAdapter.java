/*
 * Binds short videos into RecyclerView rows, each with an inline player, tappable hashtags, a like
 * counter, a "play all" link and a share button. Items are appended through addVideos into one
 * list; getVideos and the player callback share that list, and the callback also passes the
 * fragment's dataLink and page to TikTokActivity. setActivity and setFragment must be called
 * before any row is bound, because binding uses the activity for image loading, resources and
 * launches, and uses the fragment for favourite requests and paging values. Like taps go either
 * straight to toggleLike or through a login callback that keeps the adapter, the tapped view and
 * the position.
 */
package cn.syterix.bobotv.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.video.FavouriteRequest;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.ui.activity.main.SearchActivity;
import cn.syterix.bobotv.ui.activity.tiktok.TikTokActivity;
import cn.syterix.bobotv.ui.fragment.main.ShortVideoFragment;
import cn.syterix.bobotv.ui.widget.FlowLayout;
import cn.syterix.bobotv.ui.widget.JzvdStdVolumeAfterFullscreen;
import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.DensityUtils;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.UserUtils;
import cn.jzvd.JZMediaSystem;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoListAdapter extends RecyclerView.Adapter<ShortVideoListAdapter.ShortVideoViewHolder> {

    /**
     * Backing list for every row. It is package-private and is passed by reference to getVideos
     * and to the TikTokActivity launch, so changes made there show up in what gets bound here.
     */
    List<Video> videos = new ArrayList<>();

    private Context context;
    private FragmentActivity activity;
    private ShortVideoFragment fragment;

    public ShortVideoListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Empties the list but does not notify the RecyclerView. Rows already on screen stay until a
     * later notify, such as the one in addVideos.
     */
    public void clearVideos() {
        videos.clear();
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<Video> getVideos() {
        return videos;
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }


    public void setFragment(ShortVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public ShortVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_short_video, parent, false);
        return new ShortVideoViewHolder(view);
    }

    /**
     * A null argument is ignored. Otherwise the items are appended after the existing ones and
     * every row is redrawn.
     */
    public void addVideos(List<Video> videos) {
        if (videos == null) return;
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ShortVideoViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        /// detail
        final String type = videos.get(position).type;
        final String title = videos.get(position).title;
        final String desc = videos.get(position).desc;
        final String code = videos.get(position).code;
        final String dataLink = videos.get(position).dataLink;
        final String hSmallPic = videos.get(position).hSmallPic;

        String likeCount = videos.get(position).likeCount;
        boolean isCollected = videos.get(position).isLink;

        String orientation = videos.get(position).orientation;

        String linkVideoSource = videos.get(position).linkVideoSource;
        String linkVideoType = videos.get(position).linkVideoType;
        String linkVideoCode = videos.get(position).linkVideoCode;
        String linkVideoDataLink = videos.get(position).linkVideoDataLink;

        // The player is set up with the resolved play URL and the title. The poster is loaded
        // through Glide from hSmallPic, centre-cropped, with the default drawable shown until the
        // image arrives.
        Logger.error("setup play url \n" + videos.get(position).realPlayUrl);
        holder.player.setUp(videos.get(position).realPlayUrl, title, 0, JZMediaSystem.class);
        com.bumptech.glide.DrawableTypeRequest builder = com.bumptech.glide.Glide.with(activity).load(hSmallPic);
        builder.centerCrop();
        builder.placeholder(R.drawable.ic_default);
        builder.into(holder.player.posterImageView);
        // The playback position is read when the callback fires, not at bind time. The launched
        // screen gets the whole list, this row's index and the fragment's current dataLink and
        // page.
        holder.player.setCallback(() -> {
            long currentPosition = holder.player.getCurrentPositionWhenPlaying();
            TikTokActivity.launch(activity, position, videos, currentPosition, fragment.dataLink, fragment.page);
        }, orientation);
        //全屏显示,自定义横竖屏(默认是横屏)
        if (title.contains("竖我直言") || orientation.equals("1")) {
            // A rotation of 90 applies when the title contains the fixed phrase or orientation is
            // "1". Any other orientation value gives 0. Both branches assign the value because the
            // holder may be reused from a rotated row.
            holder.player.videoRotation = 90;
        } else {
            holder.player.videoRotation = 0;
        }
        //// TAGS  TAGS for #
        int padding = DensityUtils.dip2px(activity, 5);
        // Both sizes are converted from dp for the current display density. 5dp becomes right-hand
        // padding, and 8dp becomes the horizontal and vertical gap between tags.
        int spaceH = DensityUtils.dip2px(activity, 8);
        List<String> tags = videos.get(position).getTags();
        // An empty tag list hides the container. Visibility is set on both branches because
        // recycled holders carry the previous row's state.
        if (tags.size() == 0) {
            holder.tagsContainer.setVisibility(View.GONE);
        } else {
            holder.tagsContainer.setVisibility(View.VISIBLE);
            // A new FlowLayout is built on each bind, with one centred 14sp TextView per tag
            // prefixed with "#". Tapping a tag opens SearchActivity with this row's linkVideoType
            // and that tag as the keyword.
            FlowLayout flowLayout = new FlowLayout<String>(activity) {
                @Override
                protected View getView(final String data, int position) {
                    TextView tv = new TextView(activity);
                    tv.setText("#" + data);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                    tv.setTextColor(Color.parseColor("#474747"));
                    tv.setGravity(Gravity.CENTER);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            SearchActivity.startWithKeyword(activity, linkVideoType, data);
                        }
                    });
                    return tv;
                }
            };
            flowLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            flowLayout.setPadding(0, 0, padding, 0);
            flowLayout.setSpace(spaceH, spaceH);
            flowLayout.setData(tags);
            // Old children are removed first so that a recycled row does not stack the previous
            // row's tag layout under the new one.
            holder.tagsContainer.removeAllViews();
            holder.tagsContainer.addView(flowLayout);
        }

        //// COLLECT
        int collectRes = isCollected ? R.mipmap.icon_sv_like : R.mipmap.icon_sv_unlike;
        // The icon follows isLink, and the count string is shown exactly as received. toggleLike
        // later rewrites both on the same TextView.
        holder.collectText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(collectRes), null, null, null);
        holder.collectText.setText(likeCount);
        holder.collectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When UserUtils.requireLogin returns true the like is toggled at once. Otherwise
                // the tap is handed to requireLoginWithCallback together with the view and
                // position.
                if (UserUtils.requireLogin(activity)) {
                    toggleLike(v, videos.get(position), position);
                } else {
                    UserUtils.requireLoginWithCallback(activity, new ShortVideoActionCallback(ShortVideoListAdapter.this, v, position));
                }
            }
        });


        // The link shows only for source "1" or "2", and those same two values choose the click
        // action below. "1" opens the content detail and "2" opens by type, both with the
        // "jump_list" tag. Any other source hides the link, and its click does nothing.
        holder.playAllText.setVisibility((linkVideoSource.equals("1") || linkVideoSource.equals("2")) ? View.VISIBLE : View.GONE);
        holder.playAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linkVideoSource.equals("1")) {
                    ShareDialogUtils.openContentDetailSimple(activity, linkVideoType, linkVideoDataLink,
                            linkVideoCode, title, "jump_list");
                } else if (linkVideoSource.equals("2")) {
                    ShareDialogUtils.openAirPlayByType(activity, linkVideoType, linkVideoDataLink,
                            linkVideoCode, title, "jump_list", false);
                }
            }
        });

        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 分享的url
                String urlProtocol = "";
                int switchIndex = -1;

                // The content type maps to an index, and the index picks a share URL prefix. For
                // example, "vod" gives index 1 and SHARE_VOD_URL + code. An unrecognised type
                // leaves the index at -1, so the dialog still opens with an empty share URL.
                switch (type) {
                    case "channel":
                        switchIndex = 3;
                        break;
                    case "album":
                        switchIndex = 2;
                        break;
                    case "vod":
                        switchIndex = 1;
                        break;
                    case "series":
                        switchIndex = 0;
                        break;
                }
                switch (switchIndex) {
                    case 0:
                        urlProtocol = Constants.SHARE_SERIES_URL + code;
                        break;
                    case 1:
                        urlProtocol = Constants.SHARE_VOD_URL + code;
                        break;
                    case 2:
                        urlProtocol = Constants.SHARE_ALBUM_URL + code;
                        break;
                    case 3:
                        urlProtocol = Constants.SHARE_CHANNEL_URL + code;
                        break;
                }
                ShareDialogUtils.getInstance().showShareDialog(activity, false, false, type, code, title, desc, hSmallPic, urlProtocol, dataLink, false);
            }
        });
    }

    /**
     * Caches the child views of item_short_video so that binding does not repeat findViewById
     * lookups.
     */
    class ShortVideoViewHolder extends RecyclerView.ViewHolder {
        JzvdStdVolumeAfterFullscreen player;
        FrameLayout tagsContainer;
        TextView collectText;
        TextView playAllText;
        ImageView moreButton;


        public ShortVideoViewHolder(View view) {
            super(view);
            player = view.findViewById(R.id.videoplayer);
            tagsContainer = view.findViewById(R.id.fl_tags);
            collectText = view.findViewById(R.id.tv_collect);
            playAllText = view.findViewById(R.id.tv_play_all);
            moreButton = view.findViewById(R.id.img_more);

        }
    }

    /**
     * Builds a favourite request from the current user id and the video's code, title and type. It
     * sends a cancel or an add through the fragment, then changes the count and flag locally
     * without waiting for a reply. The view passed in must be the like TextView.
     */
    void toggleLike(final View v, Video video, int position) {
        FavouriteRequest favouriteRequest = new FavouriteRequest();
        favouriteRequest.userId = UserUtils.getUserId();
        favouriteRequest.contentId = video.code;
        favouriteRequest.contentName = video.title;
        favouriteRequest.contentType = video.type;

        // likeCount must be a decimal integer string, because Integer.parseInt throws on anything
        // else. For example, "12" becomes "13" on a like, while unliking at "0" leaves "0" because
        // the decrement needs a count above 0.
        int likeCount = Integer.parseInt(videos.get(position).likeCount);

        if (videos.get(position).isLink) {//1：取消
            fragment.cancelFavourite(favouriteRequest);
            if (likeCount > 0) videos.get(position).likeCount = String.valueOf(likeCount - 1);
        } else {//2:添加
            fragment.addFavourite(favouriteRequest);
            videos.get(position).likeCount = String.valueOf(likeCount + 1);
        }
        // The flag is flipped only after the count change, so the branch above sees the state from
        // before the tap. The icon and text are then updated directly on the tapped view instead
        // of rebinding the row.
        videos.get(position).isLink = !videos.get(position).isLink;
        int collectRes = videos.get(position).isLink ? R.mipmap.icon_sv_like : R.mipmap.icon_sv_unlike;
        ((TextView) v).setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(collectRes), null, null, null);
        ((TextView) v).setText(videos.get(position).likeCount);
    }
}
