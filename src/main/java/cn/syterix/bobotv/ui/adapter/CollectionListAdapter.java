/*
 * Backs the favourites list of MyCollectActivity, turning Video entries into rows with poster,
 * title and a price tag. addVideos appends filtered entries, and onBindViewHolder fills each row
 * and wires two taps: the delete button hands its position to the activity's deleteAt, and the row
 * itself opens the content's detail page through ShareDialogUtils. The public editMode flag is
 * read on each bind to show or hide the delete button. Posters ending in ".gif" load through Glide
 * as animations, and all others load through Picasso with a rounded-corner transformation.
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
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.ui.activity.mine.MyCollectActivity;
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

public class CollectionListAdapter extends RecyclerView.Adapter<CollectionListAdapter.VideoViewHolder> {

    /**
     * Used as the image-loading context and as the receiver of delete requests and detail-page
     * opens.
     */
    public MyCollectActivity activity;
    /**
     * Read only when a row is bound, so a change shows on rows bound after it.
     */
    public boolean editMode;
    public List<Video> videos = new ArrayList<>();

    public CollectionListAdapter(MyCollectActivity activity) {
        this.activity = activity;
    }

    public void addVideos(List<Video> videos) {
        if (videos == null) {
            return;
        }
        List<Video> temp = new ArrayList<>();
        for (Video videoModel : videos) {
            // Drops any entry whose contentName contains the substring "null" anywhere, so "null"
            // and "nullabc" are both skipped.
            if (!videoModel.contentName.contains("null")) {
                temp.add(videoModel);
            }
        }
        // Appends rather than replaces, so earlier pages stay in front, then redraws the whole
        // list.
        this.videos.addAll(temp);
        notifyDataSetChanged();
    }

    public void clearVideos() {
        // Sends no notify; the view changes on the next notify, such as the one addVideos sends.
        this.videos.clear();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the application context from ShareDialogUtils, not the parent's context.
        Context context = ShareDialogUtils.getAppContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_collectui, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, final int position) {
        final Video videoModel = videos.get(position);
        // INVISIBLE keeps the button's space in the layout, so rows keep their width when edit
        // mode toggles.
        holder.deleteButton.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
        holder.deleteButton.setOnClickListener(v -> {
            // Passes the position captured when this row was bound.
            activity.deleteAt(position);
        });

        String imagePath = videoModel.contentPoster;
        String titleString = videoModel.contentName;
        if (!StringUtils.isEmpty(imagePath)) {
            // The suffix test is case-sensitive, so "a.gif" takes the Glide path while "a.GIF"
            // goes to Picasso.
            if (imagePath.endsWith(".gif")) {
                GifTypeRequest<String> req = Glide.with(activity).load(imagePath).asGif();
                req.error(R.drawable.ic_default);
                req.placeholder(R.drawable.ic_default);
                req.into(holder.posterImage);
            } else {
                // Settings for the poster: no padding, no rotation, a corner radius of 5.0 and no
                // circle crop.
                cn.syterix.bobotv.utils.GlideOptions.ImageOptionsBuilder builder = new cn.syterix.bobotv.utils.GlideOptions.ImageOptionsBuilder();
                builder.setPadding(0);
                builder.setRotation(0.0F);
                builder.setRadius(5.0F);
                builder.setCircle(false);
                Transformation options = builder.build();
                RequestCreator request = Picasso.with(activity)
                        .load(imagePath);
                request.transform(options);
                // The default drawable is shown while loading and also when the load fails.
                request.placeholder(R.drawable.ic_default);
                request.error(R.drawable.ic_default);
                request.into(holder.posterImage);
            }
        } else {
            // With no poster path, the default image is set directly and no loader is used.
            holder.posterImage.setImageResource(R.drawable.ic_default);
        }

        holder.nameText.setText(titleString);
        // Cleared on every bind so a recycled row never keeps older text.
        holder.descText.setText("");
        // 显示“限免”、“付费”标签
        if (UserUtils.isTypeTwo(videoModel.isVip)) {
            holder.freeTag.setText("限免");
            holder.freeTag.setBackgroundResource(R.drawable.bg_free_1086c7);
            holder.freeTag.setVisibility(View.VISIBLE);
        } else if (UserUtils.isTypeOne(videoModel.isVip)) {
            holder.freeTag.setText("付费");
            holder.freeTag.setBackgroundResource(R.drawable.bg_vip_e38c44);
            holder.freeTag.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE is used for entries that pass neither check.
            holder.freeTag.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(v -> {
            String type = videoModel.contentType;
            String path = videoModel.path;
            String programId = videoModel.contentId;
            String title = videoModel.title;

            // A positive episodeIndex or "Series" in the path forces type "series". For example,
            // episodeIndex 3 with contentType "movie" opens as a series, while episodeIndex 0 and
            // path "/Movie/1" keep "movie".
            if (videoModel.episodeIndex > 0 || path.contains("Series")) {
                type = "series";
            }
            // "jump_collect" goes along as the source label for the detail page.
            ShareDialogUtils.openContentDetailSimple(activity, type, path, programId, title, "jump_collect");
        });
    }

    @Override
    public int getItemCount() {
        // Reports zero rows if the list field was set to null.
        return videos != null ?videos.size() : 0;
    }

    /**
     * Looks up the row's views once per inflated row so that binding only sets values.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView posterImage;
        public TextView nameText;
        public TextView descText;
        public ImageView deleteButton;
        public TextView freeTag;

        public VideoViewHolder(View view) {
            super(view);
            posterImage = (ImageView) view.findViewById(R.id.iv_album);
            nameText = (TextView) view.findViewById(R.id.tv_video_name);
            descText = (TextView) view.findViewById(R.id.tv_video_desc);
            deleteButton = (ImageView) view.findViewById(R.id.iv_delete);
            freeTag = (TextView) view.findViewById(R.id.tv_free);
        }
    }

}
