/*
 * Lists videos as rows with a cover, title, subtitle and pricing badge, and hands the tapped row's
 * dataLink to an OnItemClickListener. addVideos appends items to a public list, onBindViewHolder
 * reads that list by position, and the click handler reads it again when a tap happens. A listener
 * set at any time takes effect on the next tap, because it is looked up during the click.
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
import cn.syterix.bobotv.utils.GlideOptions.ImageOptionsBuilder;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.UserUtils;

import com.squareup.picasso.Transformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class ShowDetailListAdapter extends RecyclerView.Adapter {
    private OnItemClickListener listener;
    private Activity activity;

    /**
     * Public backing list. Binding and clicks both index into it by adapter position.
     */
    public List<Video> videos = new ArrayList<>();

    public ShowDetailListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Null is ignored. Any other list, even an empty one, is appended and triggers a full redraw.
     */
    public void addVideos(List<Video> videos) {
        if (null != videos) {
            this.videos.addAll(videos);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_show_sub, parent, false);
        RecyclerView.ViewHolder holder = new ShowDetailListHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        String title = videos.get(position).title;
        String coverUrl = videos.get(position).hSmallPic;
        String subTitle = videos.get(position).subTitle;
        String uses = videos.get(position).isVip;

        ((ShowDetailListHolder) holder).titleText.setText(title);
        ((ShowDetailListHolder) holder).subTitleText.setText(subTitle);

        // The cover is requested only for a non-empty URL. Otherwise the default image is
        // shown.
        if (!StringUtils.isEmpty(coverUrl)) {
            // Rounded corners of 5, no border and a non-oval shape, with the default drawable
            // shown until the image loads.
            ImageOptionsBuilder imageOptionsBuilder = new ImageOptionsBuilder();
            imageOptionsBuilder.borderColor(0);
            imageOptionsBuilder.borderWidth(0.0F);
            imageOptionsBuilder.cornerRadius(5.0F);
            imageOptionsBuilder.oval(false);
            Transformation requestOptions = imageOptionsBuilder.build();

            RequestCreator requestCreator = Picasso.with(activity).load(coverUrl);
            requestCreator.transform(requestOptions);
            requestCreator.placeholder(R.drawable.ic_default);
            requestCreator.into((ImageView) ((ShowDetailListHolder) holder).coverImage);
        } else {
            // Cancelling first stops an unfinished load from the item this view last showed from
            // later replacing the default image.
            Picasso.with(activity).cancelRequest(((ShowDetailListHolder) holder).coverImage);
            ((ShowDetailListHolder) holder).coverImage.setImageResource(R.drawable.ic_default);
        }


        // The listener is read when the tap happens, and taps are ignored while it is null. The
        // value passed as showId is the item's dataLink.
        holder.itemView.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            listener.onItemClick(videos.get(position).dataLink);
        });

        // isTypeTwo is checked before isTypeOne. If neither matches, the badge is made INVISIBLE,
        // so the row layout keeps its space.
        if (UserUtils.isTypeTwo(uses)) {
            ((ShowDetailListHolder) holder).freeTag.setText("限免");
            ((ShowDetailListHolder) holder).freeTag.setBackgroundResource(R.drawable.bg_free_1086c7);
            ((ShowDetailListHolder) holder).freeTag.setVisibility(View.VISIBLE);
        } else if (UserUtils.isTypeOne(uses)) {
            ((ShowDetailListHolder) holder).freeTag.setText("付费");
            ((ShowDetailListHolder) holder).freeTag.setBackgroundResource(R.drawable.bg_vip_e38c44);
            ((ShowDetailListHolder) holder).freeTag.setVisibility(View.VISIBLE);
        } else {
            ((ShowDetailListHolder) holder).freeTag.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String showId);
    }

    /**
     * Looks up the child views of item_show_sub once per holder. Only the four kept fields are
     * used when binding.
     */
    class ShowDetailListHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView subTitleText;
        TextView titleText;
        TextView freeTag;

        public ShowDetailListHolder(View view) {
            super(view);
            coverImage = view.findViewById(R.id.showlist_iv);
            subTitleText = view.findViewById(R.id.showlist_time);
            titleText = view.findViewById(R.id.showlist_title);
            TextView commentCount = view.findViewById(R.id.showlist_number);
            freeTag = view.findViewById(R.id.tv_free);
        }
    }

}
