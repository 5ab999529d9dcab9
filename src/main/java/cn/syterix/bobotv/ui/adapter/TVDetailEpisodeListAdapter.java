/*
 * Shows a series' episodes as index cells, highlights the selected one and tags each episode from
 * its vip and free flags. Up to 12 cells show while collapsed and all of them once
 * setExpanded(true) is called, which TVDetailAdapter wires to its checkbox. Clicking an unselected
 * cell either shows a casting exit tip or asks the activity to switch episode, depending on the
 * activity's playMode.
 */
package cn.syterix.bobotv.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.video.Episodes;
import cn.syterix.bobotv.ui.activity.video.TVDetailActivity;
import cn.syterix.bobotv.utils.ShareDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class TVDetailEpisodeListAdapter extends RecyclerView.Adapter {

    private final TVDetailActivity activity;
    private List<Episodes> episodes;
    private Episodes selected;


    /**
     * Null inputs become an empty list and an empty Episodes, so the episodes and selected fields
     * are not null when binding reads them.
     */
    public TVDetailEpisodeListAdapter(TVDetailActivity activity, List<Episodes> e, Episodes selected) {
        this.activity = activity;
        this.episodes = e == null ? new ArrayList<>() : e;
        this.selected = selected == null ? new Episodes() : selected;
    }

    class EpisodeHolder extends RecyclerView.ViewHolder {
        private TextView indexView;
        private TextView tagView;

        EpisodeHolder(View view) {
            super(view);
            indexView = view.findViewById(R.id.tv_index);
            tagView = view.findViewById(R.id.tv_free);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_tv_episode, parent, false);
        return new EpisodeHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Episodes episode = episodes.get(position);

        EpisodeHolder episodeHolder = (EpisodeHolder) holder;
        TextView tv = episodeHolder.indexView;
        TextView freeTagView = episodeHolder.tagView;
        // The tag is hidden for episodes where noVip() holds. Vip episodes get one label and the
        // vip background; free ones get another label.
        freeTagView.setVisibility(episode.noVip() ? View.GONE : View.VISIBLE);
        if (episode.vip()) {
            freeTagView.setText("\u4ED8\u8D39");
        } else if (episode.free()) {
            freeTagView.setText("\u9650\u514D");
        }
        freeTagView.setBackgroundResource(episode.vip() ? R.drawable.bg_vip_e38c44 : R.drawable.bg_free_1086c7);

        tv.setText(episode.index);
        // The selected cell is drawn highlighted and loses its click listener. The explicit null
        // matters because a recycled view may still hold the listener set for an earlier cell.
        if (episode.code.equals(selected.code)) {
            tv.setTextColor(0xFFFFFFFF);
            tv.setBackgroundResource(episode.vip() ? R.mipmap.bg_vip_selected : R.mipmap.bg_series_selected);

            tv.setOnClickListener(null);
        } else {
            tv.setTextColor(activity.getResources().getColor(R.color.color_444444));
            tv.setBackgroundResource(R.mipmap.bg_series_normal);
            tv.setOnClickListener((v) -> {
                // In playMode 0 or 2 the activity is not asked to switch; the tip is shown
                // instead.
                if (activity.playMode == 0 || activity.playMode == 2){
                    ShareDialogUtils.showCastingExitTip(activity);
                }else{
                    activity.selectEpisodeIndex(episode, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        int size = 0;
        if (expanded) {
            size = episodes.size();
        } else {
            // Collapsed: at most 12 cells, so 30 episodes show 12 and 8 episodes show 8.
            size = episodes.size() <= 12 ? episodes.size() : 12;
        }
        return size;
    }

    public boolean expanded;


    /**
     * notifyDataSetChanged makes the new cell count take effect at once.
     */
    void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyDataSetChanged();
    }

}
