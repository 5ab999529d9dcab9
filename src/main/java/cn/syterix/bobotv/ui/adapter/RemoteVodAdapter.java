/*
 * Lists on-demand videos as cover cells with a single selected item. Tapping a cover marks that
 * item selected, redraws the list so only its play icon shows, and sends a PlayInfo to the
 * listener. The Context is taken from the parent in onCreateViewHolder and then used for image
 * loading in onBindViewHolder.
 */
package cn.syterix.bobotv.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.callback.PlayInfoCallback;
import cn.syterix.bobotv.model.iptv.model.PlayInfo;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.utils.StringUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class RemoteVodAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Video> videos;
    private PlayInfoCallback listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView always creates a holder before binding it, so context is set before Picasso
        // uses it.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.view_remote_vod_cell, parent, false);
        return new VodHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        VodHolder vodHolder = (VodHolder) holder;

        Video video = videos.get(position);
        final String title = video.title;
        final String itemCode = video.itemCode;
        String hSmallPic = video.hSmallPic;
        final String itemType = video.itemType;
        vodHolder.titleView.setText(title);
        // When there is no small picture, no load is started.
        if (!StringUtils.isEmpty(hSmallPic)) {
            RequestCreator drawableRequestBuilder = Picasso.with(context).load(hSmallPic);
            drawableRequestBuilder.error(R.drawable.ic_default);
            drawableRequestBuilder.into(vodHolder.coverView);

        }
        // isSelected is set by the click handler below, so the icon follows the last tapped item.
        vodHolder.playIcon.setVisibility(video.isSelected ? View.VISIBLE : View.GONE);
        vodHolder.coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks every video sharing this itemCode as selected and clears the rest, then
                // redraws.
                for (Video video : videos) {
                    if (itemCode.equals(video.itemCode)) {
                        video.isSelected = true;
                    } else {
                        video.isSelected = false;
                    }
                }
                notifyDataSetChanged();
                PlayInfo playInfo = new PlayInfo();
                playInfo.setCode(itemCode);
                playInfo.setType(itemType);
                playInfo.setName(title);
                // Playback is requested from point 0.
                playInfo.setPoint(0L);
                // The try catches any exception from the call, including one from an unset
                // listener, and only prints its stack trace.
                try {
                    listener.onPlayInfo(playInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return videos == null ? 0 : videos.size();
    }

    private class VodHolder extends RecyclerView.ViewHolder {

        private ImageView coverView;
        private TextView  titleView;
        private ImageView playIcon;

        public VodHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.iv_album);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_album_play);
        }
    }
}
