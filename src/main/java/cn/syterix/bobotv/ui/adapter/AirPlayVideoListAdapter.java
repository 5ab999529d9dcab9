/*
 * Lists sub-videos for AirPlayVideoListActivity. addVideos appends a page and refreshes, while
 * clearVideos empties the list without refreshing. Each row shows a title, a subtitle, a cover and
 * a 限免 or 付费 badge. The cover loads through Glide for .gif URLs and through plain Picasso
 * otherwise. Taps pass the video's itemType, dataLink, itemCode and title to
 * ShareDialogUtils.openAirPlayByType, reading itemCode and itemType rather than code and type.
 */
package cn.syterix.bobotv.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.ui.activity.video.AirPlayVideoListActivity;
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

public class AirPlayVideoListAdapter extends RecyclerView.Adapter {

    private List<Video> videos = new ArrayList<>();
    private AirPlayVideoListActivity activity;

    public AirPlayVideoListAdapter(AirPlayVideoListActivity av) {
        activity = av;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Rows inflate through the application context from ShareDialogUtils, while the image
        // loads below use the activity.
        View view = LayoutInflater.from(ShareDialogUtils.getAppContext()).inflate(R.layout.item_airplay_sub_video, viewGroup, false);
        return new VideoListHolder(view);
    }

    /**
     * No notify happens here, so the view still shows the old rows until addVideos or another
     * notify call.
     */
    public void clearVideos() {
        videos.clear();
    }

    public void addVideos(List<Video> videoList) {
        // A null page is ignored and leaves both the list and the view unchanged.
        if (videoList == null)
            return;
        videos.addAll(videoList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Video video = videos.get(i);
        final String title = video.title;
        String subtitle = video.subTitle;
        String icon = video.vSmallPic;
        // These values are copied into finals so the click listener opens the video from this
        // bind.
        final String itemCode = video.itemCode;
        final String link = video.dataLink;
        final String type = video.itemType;

        VideoListHolder holder = (VideoListHolder) viewHolder;
        holder.subtitleView.setText(subtitle);
        holder.titleView.setText(title);
        if (!StringUtils.isEmpty(icon)) {
            // The ".gif" check is case-sensitive, so an icon ending in ".GIF" takes the Picasso path.
            if (icon.endsWith(".gif")) {
                GifTypeRequest<String> request = Glide.with(activity).load(icon).asGif();
                request.error(R.drawable.ic_default);
                request.placeholder(R.drawable.ic_default);
                request.into(holder.coverImage);
            }else {
                // The non-gif path sets only the placeholder and applies no Transformation.
                RequestCreator request = Picasso.with(activity).load(icon);
                request.placeholder(R.drawable.ic_default);
                request.into(holder.coverImage);
            }
        } else {
            // Both loaders are cancelled so that a request from an earlier bind of this recycled
            // view cannot overwrite the default image.
            Glide.clear(holder.coverImage);
            Picasso.with(activity).cancelRequest(holder.coverImage);
            holder.coverImage.setImageResource(R.drawable.ic_default);
        }

        // Each bind installs a new listener, replacing the one from this holder's previous
        // position.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareDialogUtils.openAirPlayByType(activity, type, link, itemCode, title, "jump_list", false);
            }
        });
        // isTypeTwo takes priority over isTypeOne. Any other value makes the badge INVISIBLE,
        // which keeps its space in the row.
        if (UserUtils.isTypeTwo(video.isVip)) {
            holder.badgeView.setText("限免");
            holder.badgeView.setBackgroundResource(R.drawable.bg_free_1086c7);
            holder.badgeView.setVisibility(View.VISIBLE);
        } else if (UserUtils.isTypeOne(video.isVip)) {
            holder.badgeView.setText("付费");
            holder.badgeView.setBackgroundResource(R.drawable.bg_vip_e38c44);
            holder.badgeView.setVisibility(View.VISIBLE);
        } else {
            holder.badgeView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }


    public class VideoListHolder extends RecyclerView.ViewHolder {

        private final CustomRoundAngleImageView coverImage;
        private final TextView titleView;
        private final TextView subtitleView;
        private final TextView badgeView;

        public VideoListHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.item_iv);
            titleView = itemView.findViewById(R.id.item_title);
            subtitleView = itemView.findViewById(R.id.item_describe);
            badgeView = itemView.findViewById(R.id.tv_free);
        }
    }
}
