/*
 * Shows related videos as cells with a rounded thumbnail, title, subtitle and tag, for any of
 * three detail activities. setVideos swaps in a whole new list, and TVDetailAdapter builds a new
 * instance for each page it loads. A click on a cell is routed by the hosting activity's type,
 * each time with the video's dataLink: a show detail activity opens the album, a movie detail
 * activity exchanges the movie, and a TV detail activity jumps to the video.
 */
package cn.syterix.bobotv.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.ui.activity.video.MovieDetailActivity;
import cn.syterix.bobotv.ui.activity.video.ShowDetailActivity;
import cn.syterix.bobotv.ui.activity.video.TVDetailActivity;
import cn.syterix.bobotv.utils.GlideOptions.ImageOptionsBuilder;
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

public class VideoRelationListAdpter extends RecyclerView.Adapter<VideoRelationListAdpter.RelationCellHolder> {

    /**
     * The activity serves both as the image loaders' context and as the target that decides where
     * clicks go.
     */
    public VideoRelationListAdpter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaced wholesale by setVideos, which may store null; getItemCount then reports no cells.
     */
    public List<Video> videos = new ArrayList<>();

    public Activity activity;


    /**
     * The given list is stored, not copied, so changes the caller makes to it later show up on the
     * next redraw.
     */
    public void setVideos(List<Video> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(RelationCellHolder holder, int position) {
        final Video video = videos.get(position);

        String picUrl = video.hSmallPic;
        String hBigPic = video.hBigPic;

        // The small horizontal picture is preferred; the big one is used only when the small URL
        // is empty.
        if (StringUtils.isEmpty(picUrl)) picUrl = hBigPic;

        String title = video.title;
        String subTitle = video.subTitle;

        if(!StringUtils.isEmpty(picUrl)){
            // GIFs load animated through Glide without rounding; other images go through Picasso
            // with the rounded transformation.
            if(picUrl.endsWith(".gif")){
                GifTypeRequest<String> builder = Glide.with(activity).load(picUrl).asGif();
                builder.error(R.drawable.ic_default);
                builder.placeholder(R.drawable.ic_default);
                builder.into(holder.thumb);
            }else{
                //圆角
                ImageOptionsBuilder optionsBuilder = new ImageOptionsBuilder();
                // Corners of 5dp, no border and no oval crop, built again on every bind.
                optionsBuilder.borderColor(0);
                optionsBuilder.borderWidthDp(0.0F);
                optionsBuilder.cornerRadiusDp(5.0F);
                optionsBuilder.oval(false);
                Transformation transformation = optionsBuilder.build();
                RequestCreator x = Picasso.with(activity).load(picUrl);
                x.transform(transformation);
                x.placeholder(R.drawable.ic_default);
                x.error(R.drawable.ic_default);
                x.into(holder.thumb);
            }

        }else{
            // With no URL at all, the default image is set directly.
            holder.thumb.setImageResource(R.drawable.ic_default);
        }

        holder.titleView.setText(title);
        holder.subtitleView.setText(subTitle);

        // Type two is tested first, so a value matching both types gets the bg_free_1086c7 style.
        // A value matching neither leaves the tag invisible but still taking space.
        if (UserUtils.isTypeTwo(video.isVip)) {
            holder.tagView.setText("限免");
            holder.tagView.setBackgroundResource(R.drawable.bg_free_1086c7);
            holder.tagView.setVisibility(View.VISIBLE);
        } else if (UserUtils.isTypeOne(video.isVip)) {
            holder.tagView.setText("付费");
            holder.tagView.setBackgroundResource(R.drawable.bg_vip_e38c44);
            holder.tagView.setVisibility(View.VISIBLE);
        } else {
            holder.tagView.setVisibility(View.INVISIBLE);
        }


        // In any other activity, the click does nothing.
        holder.itemView.setOnClickListener((v) -> {
            if (activity instanceof ShowDetailActivity) {
                ShowDetailActivity sa = (ShowDetailActivity) activity;
                sa.openAlbum(video.dataLink);
            } else if (activity instanceof MovieDetailActivity) {
                MovieDetailActivity ma = (MovieDetailActivity) activity;
                ma.exchangeMovie(video.dataLink);
            } else if (activity instanceof TVDetailActivity) {
                TVDetailActivity ga = (TVDetailActivity) activity;
                ga.jumpToVideo(video.dataLink);
            }
        });
    }

    @Override
    public VideoRelationListAdpter.RelationCellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ShareDialogUtils.getAppContext()).inflate(R.layout.item_vod_relation_cell, parent, false);
        VideoRelationListAdpter.RelationCellHolder holder = new VideoRelationListAdpter.RelationCellHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // Null-safe because setVideos can store null.
        return videos != null ? videos.size() : 0;
    }

    /**
     * Holds the four views found in item_vod_relation_cell.
     */
    class RelationCellHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public TextView titleView;
        public TextView subtitleView;
        public TextView tagView;

        public RelationCellHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_album);
            titleView = itemView.findViewById(R.id.tv_title);
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
            tagView = itemView.findViewById(R.id.tv_free);
        }
    }
}
