/*
 * Shows live channels two per row. setVideos groups the flat channel list into pairs stored in
 * rows, and each bind hands one pair to an AirPlay4KView cell. When a cell reports a pick, the
 * adapter builds a PlayInfo from it and passes it to the optional PlayInfoCallback.
 */
package cn.syterix.bobotv.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.callback.PlayInfoCallback;
import cn.syterix.bobotv.model.iptv.model.PlayInfo;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.ui.view.AirPlay4KView;
import cn.syterix.bobotv.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class RemoteLiveAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Each inner list holds one or two channels and backs one adapter position.
     */
    private List<List<Video>> rows = new ArrayList<>();
    private PlayInfoCallback listener;

    public RemoteLiveAdapter(Context context) {
        this.context = context;
    }

    public void setListener(PlayInfoCallback infoCallback) {
        this.listener = infoCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_remote_live_cell, parent, false);
        return new CellHolder(itemView);
    }

    public void setVideos(List<Video> remoteTvChannels) {
        if (remoteTvChannels != null) {
            // Null input leaves rows unchanged. No notify is issued here, so the caller must
            // refresh.
            rows.clear();
            List<Video> row = null;
            // Example: 5 channels give rows [0,1], [2,3] and [4]; 4 channels give [0,1] and [2,3].
            boolean odd = remoteTvChannels.size() % 2 != 0;
            for (int i = 0; i < remoteTvChannels.size(); i++) {
                if (i % 2 == 0) {//i是偶数
                    row = new ArrayList<>();
                    row.add(remoteTvChannels.get(i));
                    // 个数为奇数时，最后一个单独成行
                    if (odd && i == remoteTvChannels.size() - 1) {
                        rows.add(row);
                    }
                } else {
                    row.add(remoteTvChannels.get(i));
                    rows.add(row);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CellHolder cellHolder = (CellHolder) holder;
        List<Video> row = rows.get(position);
        cellHolder.cellView.setupViews(row);
        // The delegate is replaced on each bind, so a recycled cell reports through the current
        // row. Its three values become code, mode and jump URL, in that order, and are cast to
        // String.
        cellHolder.cellView.setDelegate((title, subTitle, itemCode) -> {
            Logger.error("title:" + String.valueOf((Object) title) + " subTitle:" + String.valueOf((Object) subTitle)
                    + " itemCode:" + String.valueOf((Object) itemCode));
            PlayInfo playInfo = new PlayInfo();
            playInfo.setCode((String) title);
            playInfo.setMode((String) subTitle);
            playInfo.setJumpurl((String) itemCode);
            if (listener != null) {
                listener.onPlayInfo(playInfo);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }


    private class CellHolder extends RecyclerView.ViewHolder {

        private AirPlay4KView cellView;

        public CellHolder(View itemView) {
            super(itemView);
            cellView = (AirPlay4KView) itemView.findViewById(R.id.air_play_4kview);
        }
    }
}
