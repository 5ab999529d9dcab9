/*
 * Shows a growing list of videos as cards with a thumbnail, title, description and an optional
 * badge, and opens a detail screen when a card is tapped. Items enter through addVideos, which
 * appends them and refreshes the whole list; clearVideos only empties the backing list, and the
 * view catches up on the next refresh. Thumbnails go through one of two image loaders chosen by
 * the URL's ending.
 */
package cn.syterix.bobotv.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.ui.activity.video.SiftListActivity;
import cn.syterix.bobotv.ui.widget.CustomRoundAngleImageView;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.UserUtils;

import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class SiftListUIAdapter extends RecyclerView.Adapter {

    /**
     * Owned by the adapter and never replaced; only addVideos adds to it and only clearVideos
     * empties it.
     */
    private List<Video> videoList = new ArrayList<>();

    private SiftListActivity activity;

    public SiftListUIAdapter(SiftListActivity activity) {
        this.activity = activity;
    }

    public void addVideos(List<Video> videoList) {
        // A null batch is ignored and triggers no refresh.
        if (videoList == null) {
            return;
        }
        this.videoList.addAll(videoList);
        // Appends rather than replaces, so 10 shown items plus a batch of 5 gives 15, and every
        // row is rebound.
        notifyDataSetChanged();
    }

    public void clearVideos() {
        // No notify call here, so rows on screen stay until the next notifyDataSetChanged, such as
        // the one in addVideos.
        this.videoList.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item view is inflated with the application context rather than the activity.
        Context context = ShareDialogUtils.getAppContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_sub_video, parent, false);
        return new VideoListHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Video video = videoList.get(position);
        final String title = video.title;
        String describe = video.subTitle;
        String url = video.hSmallPic;

        VideoListHolder videoListHolder = (VideoListHolder) holder;
        videoListHolder.describeText.setText(describe);
        videoListHolder.titleText.setText(title);
        // An empty URL cancels pending loads and shows ic_default. URLs ending in ".gif" take the
        // first loader chain and all others take the second. Both pass R.drawable.ic_default twice
        // before loading into the thumbnail.
        if (!StringUtils.isEmpty(url)) {
            if (url.endsWith(".gif")) {
                GifTypeRequest<String> gifRequest = Glide.with(activity).load(url).asGif();
                gifRequest.error(R.drawable.ic_default);
                gifRequest.placeholder(R.drawable.ic_default);
                gifRequest.into(videoListHolder.thumbnail);
            } else {
                RequestCreator request = Picasso.with(activity).load(url);
                request.placeholder(R.drawable.ic_default);
                request.error(R.drawable.ic_default);
                request.into(videoListHolder.thumbnail);
            }
        } else {
            // A recycled holder may still have a load running from an earlier position, so both
            // loaders are cleared before the default image is set.
            Glide.clear(videoListHolder.thumbnail);
            Picasso.with(activity).cancelRequest(videoListHolder.thumbnail);
            videoListHolder.thumbnail.setImageResource(R.drawable.ic_default);
        }

        // The type-two check runs first, so a video matching both checks gets the "限免" badge. A
        // video matching neither has its badge hidden with INVISIBLE, which keeps the card height
        // unchanged.
        if (UserUtils.isTypeTwo(video.isVip)) {
            videoListHolder.vipText.setText("限免");
            videoListHolder.vipText.setBackgroundResource(R.drawable.bg_free_1086c7);
            videoListHolder.vipText.setVisibility(View.VISIBLE);
        } else if (UserUtils.isTypeOne(video.isVip)) {
            videoListHolder.vipText.setText("付费");
            videoListHolder.vipText.setBackgroundResource(R.drawable.bg_vip_e38c44);
            videoListHolder.vipText.setVisibility(View.VISIBLE);
        } else {
            videoListHolder.vipText.setVisibility(View.INVISIBLE);
        }

        // The listener captures this position's video, and each rebind replaces it, so a recycled
        // card always opens the video it currently shows.
        videoListHolder.itemView.setOnClickListener(v -> {
            String type = video.type;
            String dataLink = video.dataLink;
            String code = video.code;
            ShareDialogUtils.openContentDetailSimple(activity, type, dataLink, code, title, "jump_list");
        });
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    /**
     * Looks up the four card views once per inflated item so binding does not search the view tree
     * again.
     */
    public class VideoListHolder extends RecyclerView.ViewHolder {
        private final CustomRoundAngleImageView thumbnail;
        private final TextView describeText;
        private final TextView titleText;
        private final TextView vipText;

        public VideoListHolder(View itemView) {
            super(itemView);
            thumbnail = (CustomRoundAngleImageView) itemView.findViewById(R.id.item_iv);
            titleText = (TextView) itemView.findViewById(R.id.item_title);
            vipText = (TextView) itemView.findViewById(R.id.tv_free);
            describeText = (TextView) itemView.findViewById(R.id.item_describe);
        }
    }
}
