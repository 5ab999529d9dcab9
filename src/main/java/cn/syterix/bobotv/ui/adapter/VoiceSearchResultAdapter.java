/*
 * Lists voice-search video results in a RecyclerView and highlights the keyword wherever it
 * appears in a video's title, actors, directors, tags or year. updateVideos either replaces or
 * extends the list and redraws everything. onBindViewHolder fills a VoiceSearchListHolder from the
 * video at that position and loads its small picture, using Glide for GIFs and Picasso otherwise.
 * A tap on a cell opens the video through ShareDialogUtils.openAirPlayByType.
 */
package cn.syterix.bobotv.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.ui.adapter.holder.VoiceSearchListHolder;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.GlideOptions.ImageOptionsBuilder;

import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Transformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * The raw RecyclerView.Adapter type is used, so onBindViewHolder casts each holder to
 * VoiceSearchListHolder, the only type onCreateViewHolder creates.
 */
public class VoiceSearchResultAdapter extends RecyclerView.Adapter {

    /**
     * Starts as an empty list, so getItemCount returns 0 before the first update.
     */
    private List<Video> videos = new ArrayList<>();
    private Activity activity;
    /**
     * The keyword to highlight, set once in the constructor and used for every bound cell.
     */
    private String keyword;

    public VoiceSearchResultAdapter(Activity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    /**
     * With isRefresh false the new page is appended to the current list. With isRefresh true, or a
     * null current list, the given list replaces it, and the adapter then holds that same list
     * object, so later changes by the caller appear here. Either way the whole view is redrawn.
     */
    public void updateVideos(List<Video> videos, boolean isRefresh) {
        if (!isRefresh && this.videos!=null){
            this.videos.addAll(videos);
        }else {
            this.videos = videos;
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View videoView = LayoutInflater.from(activity).inflate(R.layout.view_voice_video_cell, parent, false);
        return new VoiceSearchListHolder(videoView);
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<Video> getVideos() {
        return videos;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VoiceSearchListHolder vHolder = (VoiceSearchListHolder)holder;
        final Video video = videos.get(position);

        String name = video.title;
        // A field is highlighted only when containsText finds the keyword. Otherwise the plain
        // value is set, which also replaces any highlighted text left from a recycled cell.
        vHolder.videoName.setText(ShareDialogUtils.containsText(name, keyword)?ShareDialogUtils.highlightKeyword(name, keyword):name);
        String url = video.vSmallPic;

        String actorName = video.actors;
        vHolder.actor.setText(ShareDialogUtils.containsText(actorName, keyword)?ShareDialogUtils.highlightKeyword(actorName, keyword):actorName);

        String directorName = video.directors;
        vHolder.director.setText(ShareDialogUtils.containsText(directorName, keyword)?ShareDialogUtils.highlightKeyword(directorName, keyword):directorName);

        // No image load is started for an empty URL; the cell shows ic_default instead.
        if (!StringUtils.isEmpty(url)){
            // The .gif suffix check is case-sensitive. Matching URLs go to Glide's GIF loader with
            // ic_default as placeholder and error image.
            if(url.endsWith(".gif")){
                GifTypeRequest<Uri> imageBuilder = Glide.with(activity).load(Uri.parse(url)).asGif();
                imageBuilder.placeholder(R.drawable.ic_default);
                imageBuilder.error(R.drawable.ic_default);
                imageBuilder.into(vHolder.icon);
            }else {
                // The Picasso transformation has no border, a corner radius of 5.0 and no oval
                // crop; ic_default serves as placeholder.
                ImageOptionsBuilder builder = new ImageOptionsBuilder();
                builder.borderColor(0);
                builder.borderWidth(0.0F);
                builder.cornerRadius(5.0F);
                builder.oval(false);
                Transformation options = builder.build();
                RequestCreator creator = Picasso.with(activity).load(url);
                creator.transform(options);
                creator.placeholder(R.drawable.ic_default);
                creator.into(vHolder.icon);
            }
        }else {
            // A recycled holder may still have a request pending from an earlier binding.
            // Cancelling it in both loaders keeps a late image from replacing the default one.
            Picasso.with(activity).cancelRequest(vHolder.icon);
            Glide.clear(vHolder.icon);
            vHolder.icon.setImageResource(R.drawable.ic_default);
        }

        vHolder.type.setText(ShareDialogUtils.containsText(video.tags, keyword)?ShareDialogUtils.highlightKeyword(video.tags, keyword):video.tags);

        String date = video.year;

        // A non-empty year such as 2015 becomes （2015）, with the year highlighted if it contains
        // the keyword. A null year adds nothing, so the text is empty.
        SpannableStringBuilder dateValueString = new SpannableStringBuilder();
        if (!StringUtils.isEmpty(date)){
            dateValueString.append("（");
        }

        dateValueString.append(date == null ? "" : (ShareDialogUtils.containsText(date, keyword)?ShareDialogUtils.highlightKeyword(date, keyword):date));
        if (!StringUtils.isEmpty(date)){
            dateValueString.append("）");
        }
        vHolder.dateValue.setText(dateValueString);
        // The listener captures this binding's video, so each rebind installs a new listener for
        // the new item. "jump_list" and false are passed unchanged to openAirPlayByType.
        vHolder.itemView.setOnClickListener(v -> {
            String title = video.title;
            String videoType = video.type;
            String videoLink = video.dataLink;
            String videoId = video.code;
            ShareDialogUtils.openAirPlayByType(activity, videoType, videoLink, videoId, title, "jump_list", false);
        });
    }

    @Override
    public int getItemCount() {
        // Counts the list that updateVideos last set or extended.
        return videos.size();
    }
}
