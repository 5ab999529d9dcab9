/*
 * Displays a list of Video items as titled rows, highlighting the row whose code matches the
 * selected code and showing a paid or limited-free badge. setVideos replaces the list and
 * setSelectedCode changes the highlight, and each forces a full rebind through
 * notifyDataSetChanged. Tapping a title hands that video to the owning AirPlayShowActivity through
 * selectVideo. So the public activity field must hold such an activity before any tap.
 */
package cn.syterix.bobotv.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.ui.activity.video.AirPlayShowActivity;
import cn.syterix.bobotv.utils.ShareDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class AirPlayShowDetailListAdapter extends RecyclerView.Adapter<AirPlayShowDetailListAdapter.DetailHolder> {

    public List<Video> videos = new ArrayList<>();
    /**
     * Each bind calls equals on this code against the video's code, so it must be set before the
     * first bind.
     */
    private String selectedCode;
    public Activity activity;

    public void setSelectedCode(String code) {
        selectedCode = code;
        notifyDataSetChanged();
    }

    public void setVideos(List<Video> videoList) {
        videos = videoList;
        notifyDataSetChanged();
    }

    @Override
    public DetailHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(ShareDialogUtils.getAppContext()).inflate(R.layout.item_airplay_v_show_info, null);
        return new DetailHolder(view);
    }

    @Override
    public void onBindViewHolder(DetailHolder holder, int i) {
        // getItemCount returns videos.size(), so i is in range whenever a bind happens. The size
        // check only covers an empty list.
        Video video = videos.size() > 0 ? videos.get(i) : null;
        if (video != null) {
            holder.titleView.setText(video.title);
            // The selected row is drawn in the blue value and every other row in the grey value.
            holder.titleView.setTextColor(Color.parseColor(selectedCode.equals(video.code) ? "#ff1086C7" : "#ff444444"));
            // The click looks up videos.get(i) when tapped, so it reads whichever list is current
            // at that moment rather than the one that was bound.
            holder.titleView.setOnClickListener(v -> ((AirPlayShowActivity)activity).selectVideo(videos.get(i)));

            // Visibility, text and background come from separate Video checks: noVip for
            // visibility, isVip then free for the text, and vip for the background.
            holder.badgeView.setVisibility(video.noVip() ? View.GONE : View.VISIBLE);
            if (video.isVip())
                holder.badgeView.setText("付费");
            else if (video.free())
                holder.badgeView.setText("限免");

            holder.badgeView.setBackgroundResource(video.vip() ? R.drawable.bg_vip_e38c44 : R.drawable.bg_free_1086c7);
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    class DetailHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView badgeView;

        public DetailHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            badgeView = itemView.findViewById(R.id.tv_free);
        }
    }
}
