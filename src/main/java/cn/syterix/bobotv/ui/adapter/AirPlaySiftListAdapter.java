/*
 * Shows an appendable list of Video results for the sift screen, each with a cover image, title,
 * subtitle and a paid or limited-free badge. addVideos appends a page and refreshes. clearVideos
 * empties the list without refreshing, so a caller that clears before a new load relies on the
 * following addVideos to redraw. Covers ending in .gif load through Glide as animations, other
 * covers load through Picasso with a rounded-corner transformation, and an empty icon resets the
 * view to ic_default. Tapping a row opens the video through ShareDialogUtils.openAirPlayByType
 * with its type, data link, code and title.
 */
package cn.syterix.bobotv.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.ui.activity.video.AirPlaySiftActivity;
import cn.syterix.bobotv.utils.GlideOptions.ImageOptionsBuilder;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.UserUtils;

import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Transformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class AirPlaySiftListAdapter extends RecyclerView.Adapter {

    private List<Video> videos = new ArrayList<>();
    private AirPlaySiftActivity activity;

    public AirPlaySiftListAdapter(AirPlaySiftActivity av) {
        activity = av;
    }

    /**
     * A null page is ignored and triggers no refresh.
     */
    public void addVideos(List<Video> videoList) {
        if (videoList == null)
            return;
        videos.addAll(videoList);
        notifyDataSetChanged();
    }

    public void clearVideos() {
        // No notify happens here, so the view keeps showing the old rows until the next
        // notifyDataSetChanged.
        videos.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_airplay_video, viewGroup, false);
        return new SiftListHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        Video video = videos.get(i);
        String title = video.title;
        String subtitle = video.subTitle;
        String icon = video.vSmallPic;
        // Logs every bind's title and cover URL through Logger.error.
        Logger.error("title:" + video.title + "\nvSmallPic:" + icon + "\nvSmallPic:" + video.vSmallPic);

        SiftListHolder listHolder = (SiftListHolder) holder;
        listHolder.titleView.setText(title);
        listHolder.subtitleView.setText(subtitle);
        if (!StringUtils.isEmpty(icon)) {
            // The ".gif" check is case-sensitive, so an icon ending in ".GIF" takes the Picasso path.
            if (icon.endsWith(".gif")) {
                GifTypeRequest<String> request = Glide.with(activity).load(icon).asGif();
                request.error(R.drawable.ic_default);
                request.placeholder(R.drawable.ic_default);
                request.into(listHolder.coverImage);
            }else {
                // Non-gif covers get a 5.0 corner radius, no border and a non-oval shape, with
                // ic_default set through both placeholder and error.
                ImageOptionsBuilder builder = new ImageOptionsBuilder();
                builder.borderColor(0);
                builder.borderWidth(0.0F);
                builder.cornerRadius(5.0F);
                builder.oval(false);
                Transformation options = builder.build();
                RequestCreator request = Picasso.with(activity).load(icon);
                request.transform(options);
                request.placeholder(R.drawable.ic_default);
                request.error(R.drawable.ic_default);
                request.into(listHolder.coverImage);
            }
        } else {
            // Cancelling both loaders keeps a request from an earlier bind of this recycled view
            // from later replacing the default image.
            Glide.clear(listHolder.coverImage);
            Picasso.with(activity).cancelRequest(listHolder.coverImage);
            listHolder.coverImage.setImageResource(R.drawable.ic_default);
        }

        // isTypeTwo is checked before isTypeOne, so a value that meets both gets the 限免 badge. Any
        // other value hides the badge with INVISIBLE, which keeps its space in the row.
        if (UserUtils.isTypeTwo(video.isVip)) {
            listHolder.badgeView.setText("限免");
            listHolder.badgeView.setBackgroundResource(R.drawable.bg_free_1086c7);
            listHolder.badgeView.setVisibility(View.VISIBLE);
        } else if (UserUtils.isTypeOne(video.isVip)) {
            listHolder.badgeView.setText("付费");
            listHolder.badgeView.setBackgroundResource(R.drawable.bg_vip_e38c44);
            listHolder.badgeView.setVisibility(View.VISIBLE);
        } else {
            listHolder.badgeView.setVisibility(View.INVISIBLE);
        }

        // The listener captures this bind's video and title, so each recycled row opens the video
        // it currently shows.
        holder.itemView.setOnClickListener(view -> {
            String type = video.type;
            String itemCode = video.code;
            String link = video.dataLink;
            ShareDialogUtils.openAirPlayByType(activity, type, link, itemCode, title, "jump_list", false);
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }


    private class SiftListHolder extends RecyclerView.ViewHolder {

        private ImageView coverImage;
        private TextView titleView;
        private TextView subtitleView;
        private final TextView badgeView;

        public SiftListHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.item_iv);
            titleView = itemView.findViewById(R.id.item_title);
            subtitleView = itemView.findViewById(R.id.item_describe);
            badgeView = itemView.findViewById(R.id.tv_free);
        }
    }
}
