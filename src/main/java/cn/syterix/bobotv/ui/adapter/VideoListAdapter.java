/*
 * Lists videos for VideoListActivity in rows showing a thumbnail, title, subtitle and tag.
 * addVideos appends each loaded page and redraws, and clear empties the list. A click on a row
 * opens the video's detail page through ShareDialogUtils. The tag reflects the video's isVip value
 * as tested by UserUtils.
 */
package cn.syterix.bobotv.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.ui.activity.video.VideoListActivity;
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

public class VideoListAdapter extends RecyclerView.Adapter {
    private VideoListActivity activity  = null;

    /**
     * Owned by the adapter; callers add to it only through addVideos and empty it with clear.
     */
    private List<Video> items = new ArrayList<>();


    public VideoListAdapter(VideoListActivity activity) {
        this.activity = activity;
    }

    /**
     * Appends, so pages accumulate in load order. Null input is ignored, and an empty list only
     * triggers a redraw.
     */
    public void addVideos(List<Video> data) {
        if (data == null) return;
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ShareDialogUtils.getAppContext()).inflate(R.layout.item_sub_video,parent,false);
        VideoListHolder holder = new VideoListHolder(view);
        return holder;
    }

    public void clear() {
        items.clear();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Fields are copied into finals so the click lambda below can capture them.
        final Video v = items.get(position);

        final String titleString = v.title;
        final String describeString = v.subTitle;
        final String thumbUrl = v.hSmallPic;
        final String id = v.itemCode;
        final String dl = v.dataLink;
        final String tp = v.itemType;

        VideoListHolder holder = (VideoListHolder) viewHolder;

        holder.describeView.setText(describeString);
        holder.titleView.setText(titleString);

        // With no URL, pending loads are cancelled and the thumbnail view shows ic_default. Both loader
        // chains fall back to ic_default.
        if(!StringUtils.isEmpty(thumbUrl)){
            // GIF URLs load as animations through Glide; other URLs load through Picasso.
            if(thumbUrl.endsWith(".gif")){
                GifTypeRequest<String> builder = Glide.with(activity).load(thumbUrl).asGif();
                builder.error(R.drawable.ic_default);
                builder.placeholder(R.drawable.ic_default);
                builder.into(holder.thumb);
            }else {
                RequestCreator x = Picasso.with(activity).load(thumbUrl);
                x.placeholder(R.drawable.ic_default);
                x.into(holder.thumb);
            }

        } else {
            // Clearing both loaders stops a load started for an earlier row on this recycled view
            // from later replacing the default image.
            Glide.clear(holder.thumb);
            Picasso.with(activity).cancelRequest(holder.thumb);
            holder.thumb.setImageResource(R.drawable.ic_default);
        }
        holder.itemView.setOnClickListener((v1) -> {
            // Passes the type, data link, code and title, plus the fixed tag string jump_list.
            ShareDialogUtils.openContentDetailSimple(activity, tp, dl, id, titleString, "jump_list");
        });

        // Type two is tested before type one. A video matching neither gets an invisible tag that
        // still takes its space in the row.
        if (UserUtils.isTypeTwo(v.isVip)) {
            holder.tagView.setText("限免");
            holder.tagView.setBackgroundResource(R.drawable.bg_free_1086c7);
            holder.tagView.setVisibility(View.VISIBLE);
        } else if (UserUtils.isTypeOne(v.isVip)) {
            holder.tagView.setText("付费");
            holder.tagView.setBackgroundResource(R.drawable.bg_vip_e38c44);
            holder.tagView.setVisibility(View.VISIBLE);
        } else {
            holder.tagView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Holds the four views of item_sub_video, so binding does not search the layout again.
     */
    public class VideoListHolder extends RecyclerView.ViewHolder{
        private final CustomRoundAngleImageView thumb;
        private final TextView titleView;
        private final TextView describeView;
        private final TextView tagView;

        public VideoListHolder(View itemView) {
            super(itemView);
            thumb = (CustomRoundAngleImageView) itemView.findViewById(R.id.item_iv);
            titleView = (TextView) itemView.findViewById(R.id.item_title);
            describeView = (TextView) itemView.findViewById(R.id.item_describe);
            tagView = itemView.findViewById(R.id.tv_free);
        }
    }
}
