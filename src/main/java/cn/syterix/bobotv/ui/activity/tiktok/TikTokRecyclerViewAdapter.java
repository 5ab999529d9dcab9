/*
 * Feeds a paged, full-screen video list. Each item gets a looping player with a poster, a title,
 * tag chips, a like counter, a "play all" button and a "more" button that opens the share dialog.
 * Video data lives in the package-visible videos list: addVideos appends to it, and both the click
 * handlers and LikeCallback index into it by position. Liking goes through toggleLike. It sends
 * the add or remove request through the activity, updates the list entry in place, redraws the
 * counter and posts a CollectObject on RxBus with the new state.
 */
package cn.syterix.bobotv.ui.activity.tiktok;

import android.annotation.SuppressLint;
import android.graphics.Color;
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
import cn.syterix.bobotv.service.api.RxBus;
import cn.syterix.bobotv.ui.activity.main.SearchActivity;
import cn.syterix.bobotv.ui.widget.FlowLayout;
import cn.syterix.bobotv.ui.widget.JzvdStdTikTok;
import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.DensityUtils;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.UserUtils;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.JZDataSource;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class TikTokRecyclerViewAdapter extends RecyclerView.Adapter<TikTokRecyclerViewAdapter.VideoViewHolder> {

    private TikTokActivity activity;
    /**
     * Indexed by adapter position everywhere, including from LikeCallback after a login. clear()
     * empties it without notifying the RecyclerView, so a caller must refresh the view itself or
     * follow with addVideos, which notifies.
     */
    List<Video> videos = new ArrayList<>();

    public TikTokRecyclerViewAdapter(TikTokActivity activity) {
        this.activity = activity;
    }

    public void clear() {
        videos.clear();
    }

    public List<Video> getVideos() {
        return videos;
    }

    /**
     * A null list is ignored. Any non-null list, even an empty one, is appended and triggers a
     * full notifyDataSetChanged rebind.
     */
    public void addVideos(List<Video> videos) {
        if (videos == null) {
            return;
        }
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onBindViewHolder(VideoViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Values are read once at bind time, and the click lambdas below capture these locals and
        // the bind-time position rather than re-reading the list.
        String type = videos.get(position).type;
        String title = videos.get(position).title;
        String desc = videos.get(position).desc;
        String code = videos.get(position).code;
        String dataLink = videos.get(position).dataLink;
        String hSmallPic = videos.get(position).hSmallPic;
        String likeCount = videos.get(position).likeCount;
        String linkVideoSource = videos.get(position).linkVideoSource;
        String linkVideoType = videos.get(position).linkVideoType;
        String linkVideoCode = videos.get(position).linkVideoCode;
        String linkVideoDataLink = videos.get(position).linkVideoDataLink;
        boolean isLink = videos.get(position).isLink;
        final String orientation = videos.get(position).orientation;
        holder.titleView.setText(title);
        // Plays realPlayUrl. With looping set, the clip restarts when it reaches the end.
        JZDataSource jzDataSource = new JZDataSource(videos.get(position).realPlayUrl,
                videos.get(position).title);
        jzDataSource.looping = true;
        holder.videoPlayer.setUp(jzDataSource, 0, JZMediaSystem.class);
        // Glide loads hSmallPic into the player's poster view, centre-cropped, showing ic_default
        // until the image arrives.
        com.bumptech.glide.DrawableTypeRequest request = Glide.with(holder.videoPlayer.getContext())
                .load(videos
                        .get(position)
                        .hSmallPic);
        request.centerCrop();
        request.placeholder(R.drawable.ic_default);
        request.into(holder.videoPlayer.posterImageView);
        holder.videoPlayer.setOrientation(orientation);
        // Rotation is 90 when the title contains the fixed marker text or orientation is "1",
        // otherwise 0. For example, orientation "0" with a plain title gives 0.
        boolean isVertical = title.contains("竖我直言") || orientation.equals("1");
        holder.videoPlayer.videoRotation = isVertical ? 90 : 0;
        // dp values are converted to pixels for the current density: 5dp of right padding on the
        // tag row and 8dp between chips in both directions.
        final int tagLeftPadding = DensityUtils.dp2px(activity, 5f);
        final int space = DensityUtils.dp2px(activity, 8f);
        final List<String> tags = videos.get(position).getTags();
        // With no tags the container is hidden. Otherwise a new FlowLayout is built on every bind
        // and filled with one "#tag" TextView per entry.
        if (tags.size() == 0) {
            holder.tagsLayout.setVisibility(View.GONE);
        } else {
            holder.tagsLayout.setVisibility(View.VISIBLE);
            FlowLayout<String> tagLayout = new FlowLayout<String>(activity) {
                @Override
                protected View getView(final String content, int position) {
                    final TextView tv = new TextView(activity);
                    tv.setText("#" + content);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    tv.setTextColor(Color.parseColor("#FFFFFFFF"));
                    tv.setGravity(Gravity.CENTER);
                    // Tapping a chip opens search with the tag text as keyword, scoped by this
                    // item's linkVideoType.
                    tv.setOnClickListener(v -> SearchActivity.startWithKeyword(activity, linkVideoType, content));
                    return tv;
                }
            };
            tagLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tagLayout.setPadding(0,0, tagLeftPadding,0);
            tagLayout.setSpace(space,space);
            tagLayout.setData(tags);
            // Holders are recycled, so the previous item's tag layout must be removed first;
            // otherwise layouts from earlier binds would stack up in the container.
            holder.tagsLayout.removeAllViews();
            holder.tagsLayout.addView(tagLayout);
        }

        // The icon reflects isLink: the "like" icon when set, the "unlike" icon otherwise.
        // toggleLike redraws it the same way.
        holder.collectView.setCompoundDrawablesWithIntrinsicBounds(activity.getResources()
                        .getDrawable(isLink ?
                                R.mipmap.icon_sv_like :
                                R.mipmap.icon_sv_unlike),
                null, null, null);
        holder.collectView.setText(likeCount);
        // When UserUtils.requireLogin returns true, the like toggles at once. Otherwise a login is
        // requested, and LikeCallback toggles the same view and position after it succeeds.
        holder.collectView.setOnClickListener(v -> {
            if (UserUtils.requireLogin(activity)) {
                toggleLike(v, videos.get(position), position);
            } else {
                UserUtils.requireLoginWithCallback(activity, new LikeCallback(this, v, position));
            }
        });

        // The button shows only for linkVideoSource "1" or "2". Source "1" opens the content
        // detail and "2" opens the AirPlay screen, both passing "jump_list" as the jump type. The
        // AirPlay screen reads that value as its jump type to look up a stored play link.
        holder.playAllView.setVisibility(linkVideoSource.equals("1") ||
                linkVideoSource.equals("2") ? View.VISIBLE : View.GONE);
        holder.playAllView.setOnClickListener(v -> {
            if (linkVideoSource.equals("1")) {
                ShareDialogUtils.openContentDetailSimple(activity, linkVideoType, linkVideoDataLink, linkVideoCode,
                        title, "jump_list");
            } else if (linkVideoSource.equals("2")) {
                ShareDialogUtils.openAirPlayByType(activity, linkVideoType, linkVideoDataLink,
                        linkVideoCode, title, "jump_list", false);
            }
        });

        // 弹出分享，收藏投屏的dialog
        holder.moreView.setOnClickListener(v -> {
            String jumpType, videoCode;
            // The type picks a link prefix that is joined with the code. For example, type "vod"
            // with code "abc" gives VOD_LINK_PREFIX + "abc". An unknown type yields an empty link
            // string, but the dialog still opens.
            switch (type) {
                case "series":
                    jumpType = Constants.SERIES_LINK_PREFIX;
                    videoCode = code;
                    break;
                case "vod":
                    jumpType = Constants.VOD_LINK_PREFIX;
                    videoCode = code;
                    break;
                case "album":
                    jumpType = Constants.ALBUM_LINK_PREFIX;
                    videoCode = code;
                    break;
                case "channel":
                    jumpType = Constants.CHANNEL_LINK_PREFIX;
                    videoCode = code;
                    break;
                default:
                    jumpType = "";
                    videoCode = "";
                    break;
            }
            ShareDialogUtils.getInstance().showShareDialog(activity, false, false,
                    type, code, title, desc, hSmallPic, jumpType+videoCode, dataLink, false);
        });
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent; RecyclerView attaches the item view itself.
        return new VideoViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_tiktok, parent, false));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Caches the item_tiktok child views by id so each bind avoids repeated lookups.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {
        JzvdStdTikTok videoPlayer;
        TextView titleView;
        FrameLayout tagsLayout;
        TextView collectView;
        TextView playAllView;
        ImageView moreView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            videoPlayer = itemView.findViewById(R.id.videoplayer);
            tagsLayout = itemView.findViewById(R.id.fl_tags);
            collectView = itemView.findViewById(R.id.tv_collect);
            playAllView = itemView.findViewById(R.id.tv_play_all);
            moreView = itemView.findViewById(R.id.img_more);
        }
    }

    /**
     * likeCount must parse as an int, or parseInt throws before anything changes. The request is
     * chosen from the old isLink, then the flag flips. For example, liked with "5" gives a remove
     * request, count "4" and isLink false; not liked with "5" gives an add request, count "6" and
     * isLink true. v must be the TextView counter, because it is cast to update its icon and text.
     */
    void toggleLike(View v, Video video, int position) {
        final FavouriteRequest request = new FavouriteRequest();
        request.userId = UserUtils.getUserId();
        request.contentId = video.code;
        request.contentName = video.title;
        request.contentType = video.type;
        int likeCount = Integer.parseInt(videos.get(position).likeCount);
        if (videos.get(position).isLink) {
            activity.removeFavourite(request);
            // The decrement happens only above zero, so a stored "0" stays "0" instead of going
            // negative.
            if (likeCount > 0) {
                videos.get(position).likeCount = String.valueOf(likeCount - 1);
            }
        } else {
            activity.addFavourite(request);
            videos.get(position).likeCount = String.valueOf(likeCount + 1);
        }
        // Flipped only after the request type is chosen, so the remove/add choice uses the state
        // before the tap.
        videos.get(position).isLink = !videos.get(position).isLink;
        ((TextView)v).setCompoundDrawablesWithIntrinsicBounds(activity.getResources()
                        .getDrawable(videos.get(position).isLink ?
                                R.mipmap.icon_sv_like :
                                R.mipmap.icon_sv_unlike),
                null, null, null);
        ((TextView)v).setText(videos.get(position).likeCount);
        // The event carries the post-toggle state and count.
        RxBus.getInstance().post(new CollectObject(request.contentId,
                videos.get(position).isLink, videos.get(position).likeCount));
    }

    /**
     * RxBus event payload holding a content id, its new liked state and its new like count as a
     * string.
     */
    public class CollectObject {
        public String contentId;
        public boolean isLink;
        public String likeCount;

        public CollectObject(String contentId, boolean isLink, String likeCount) {
            this.contentId = contentId;
            this.isLink = isLink;
            this.likeCount = likeCount;
        }

        @Override
        public String toString() {
            return "CollectObject{" +
                    "contentId='" + contentId + '\'' +
                    ", isLink=" + isLink +
                    ", likeCount='" + likeCount + '\'' +
                    '}';
        }
    }
}
