/*
 * Shows hot search terms in SearchActivity as a ranked list. replaceLabels swaps in a list of
 * Video entries, and each row shows its 1-based rank next to the entry's title. Tapping the title
 * passes only that title text to the registered OnLabelClickListener. The first three ranks each
 * get their own index background and every later rank shares one.
 */
package cn.syterix.bobotv.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.ui.activity.main.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class HotSearchLabelsAdapter extends RecyclerView.Adapter {

    /**
     * The adapter's own list; replaceLabels copies entries into it, so the caller's list can
     * change afterwards without affecting this one.
     */
    private List<Video> labels = new ArrayList<>();
    private SearchActivity activity;
    private OnLabelClickListener labelClickListener;

    public HotSearchLabelsAdapter(SearchActivity activity){
        this.activity = activity;
    }

    public void replaceLabels(List<Video> labels) {
        // Clears before adding so the new terms replace the old ones instead of following them.
        this.labels.clear();
        this.labels.addAll(labels);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_recomm_search, parent, false);
        LabelViewHolder holder = new LabelViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Video label = labels.get(position);
        LabelViewHolder h = (LabelViewHolder) holder;
        // Ranks start at 1, so position 0 shows "1".
        h.indexText.setText(String.valueOf(position + 1));
        // The background is set in every branch, including default, so a recycled row never keeps
        // a top-three color at a lower rank.
        switch(position) {
            case 0:
                h.indexText.setBackgroundResource(R.drawable.bg_index_ff903b);
                break;
            case 1:
                h.indexText.setBackgroundResource(R.drawable.bg_index_ffc535);
                break;
            case 2:
                h.indexText.setBackgroundResource(R.drawable.bg_index_039be6);
                break;
            default:
                h.indexText.setBackgroundResource(R.drawable.bg_index_c4c4c4);
                break;
        }
        h.labelText.setText(label.title);
        h.labelText.setOnClickListener(v -> {
            // Only the title text goes to the listener, not the Video itself.
            labelClickListener.onLabelClick(label.title);
        });
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    private class LabelViewHolder extends RecyclerView.ViewHolder {

        public TextView indexText;
        public TextView labelText;

        public LabelViewHolder(View itemView) {
            super(itemView);
            indexText = (TextView) itemView.findViewById(R.id.tv_index);
            labelText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.labelClickListener = listener;
    }

    /**
     * Called with the tapped entry's title.
     */
    public interface OnLabelClickListener {
        void onLabelClick(String labelText);
    }
}
