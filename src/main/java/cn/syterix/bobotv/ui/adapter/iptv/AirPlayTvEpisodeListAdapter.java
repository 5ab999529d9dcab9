/*
 * Shows a list of episode numbers. The selected episode, matched by code, is highlighted and
 * cannot be clicked; every other episode passes its episode and position back to
 * AirPlayTVActivity. Only the first 24 episodes are shown until setShowAll(true) is called.
 */
package cn.syterix.bobotv.ui.adapter.iptv;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.video.Episodes;
import cn.syterix.bobotv.ui.activity.video.AirPlayTVActivity;

import java.util.ArrayList;
import java.util.List;

public class AirPlayTvEpisodeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    /**
     * Never null: the constructor replaces a null list with an empty one.
     */
    private List<Episodes> episodes;
    /**
     * Compared by code on each bind; the constructor replaces null with a new empty Episodes.
     */
    private Episodes selectedEpisode;
    /**
     * False by default, so the list starts capped at 24 rows.
     */
    private boolean showAll;

    public AirPlayTvEpisodeListAdapter(Activity activity, List<Episodes> episodes, Episodes selectedEpisode) {
        this.activity = activity;
        this.episodes = episodes == null ? new ArrayList<>() : episodes;
        this.selectedEpisode = selectedEpisode == null ? new Episodes() : selectedEpisode;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int index) {

        View view = LayoutInflater.from(this.activity).inflate(R.layout.item_tv_episode, viewGroup, false);

        return new EpisodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        final Episodes episode = (Episodes) episodes.get(position);

        EpisodeViewHolder holder = (EpisodeViewHolder) viewHolder;

        TextView tvIndex = holder.indexView;
        TextView tvVip = holder.freeView;

        // The badge is hidden for non-VIP episodes. Otherwise it gets the VIP label text or the
        // free label text, and the matching VIP or free background.
        tvVip.setVisibility(episode.noVip() ? View.GONE : View.VISIBLE);
        if (episode.vip()) {
            tvVip.setText("付费");
        } else if (episode.free()) {
            tvVip.setText("限免");
        }

        tvVip.setBackgroundResource(episode.vip() ? R.drawable.bg_vip_e38c44 : R.drawable.bg_free_1086c7);
        tvIndex.setText(episode.index);

        // On the selected row the click listener is cleared, so a recycled view cannot keep the
        // listener from an earlier position.
        if (episode.code.equals(selectedEpisode.code)) {
            tvIndex.setTextColor(0xFFFFFFFF);//选中
            tvIndex.setBackgroundResource(episode.vip() ? R.mipmap.bg_vip_selected : R.mipmap.bg_series_selected);
            tvIndex.setOnClickListener(null);
        } else {
            tvIndex.setTextColor(activity.getResources().getColor(R.color.color_444444));//未选中颜色
            tvIndex.setBackgroundResource(R.mipmap.bg_series_normal);
            // Only an AirPlayTVActivity host receives the selection; any other Activity ignores
            // the tap.
            tvIndex.setOnClickListener(v -> {
                if (activity instanceof AirPlayTVActivity) {
                    ((AirPlayTVActivity) activity).selectEpisode(episode, position);
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        // Example: 30 episodes show 24 rows until showAll is set, then all 30; 10 episodes show 10
        // either way.
        if (showAll) return episodes.size();//显示全部
        return episodes.size() <= 24 ? episodes.size() : 24;
    }

    /**
     * Rebinds everything so the change in row count takes effect.
     */
    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        notifyDataSetChanged();
    }

    class EpisodeViewHolder extends RecyclerView.ViewHolder {

        private TextView indexView, freeView;

        EpisodeViewHolder(View view) {
            super(view);
            indexView = view.findViewById(R.id.tv_index);
            freeView = view.findViewById(R.id.tv_free);
        }
    }

}
