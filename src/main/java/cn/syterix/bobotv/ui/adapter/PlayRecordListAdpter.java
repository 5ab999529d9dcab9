/*
 * Shows the playback history with an edit mode for picking and deleting entries. records holds the
 * rows, and selectedRecords holds the same Video objects once they are ticked. A row's checkbox
 * listener, selectAll and deleteSelected keep the two lists in step, all matching by equals. Each
 * bind loads the poster, through Glide for gif URLs and Picasso with rounded corners otherwise,
 * and fills the episode and progress labels. A row tap either flips the checkbox in edit mode or
 * opens the content detail.
 */
package cn.syterix.bobotv.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.ui.activity.base.BaseUI;
import cn.syterix.bobotv.utils.DateUtils;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.GlideOptions.ImageOptionsBuilder;

import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Transformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class PlayRecordListAdpter extends RecyclerView.Adapter<PlayRecordListAdpter.ViewHolder> {
    public BaseUI activity;
    /**
     * Positions in onBindViewHolder and in the click listeners index this list directly.
     */
    public List<Video> records = new ArrayList<>();

    //编辑模式
    public boolean editMode;

    /**
     * Ticked videos, matched against records with contains and remove, which means by equals.
     */
    public List<Video> selectedRecords = new ArrayList<>();

    public PlayRecordListAdpter(BaseUI activity) {
        this.activity = activity;
    }

    public void addRecords(List<Video>videos){
        // Null input adds nothing and does not refresh.
        if(videos==null){
            return;
        }

        List<Video> temps = new ArrayList<>();

        for( Video v:videos ){
            // Skips any video whose contentName contains the text "null". contentName must be
            // non-null at this point.
            if( v.contentName.contains("null")) continue;
            temps.add( v );
        }

        records.addAll(temps);
        notifyDataSetChanged();
    }

    /**
     * Empties the list without calling notifyDataSetChanged and leaves selectedRecords as it is,
     * so the caller must trigger the redraw.
     */
    public void clearRecords(){
        records.clear();
    }

    /**
     * Removes each selected video from records, then empties the selection and refreshes once.
     */
    public void deleteSelected(){
        for (Video v:selectedRecords){
            if( records.contains(v)) {
                records.remove(v);
            }
        }

        selectedRecords.clear();
        notifyDataSetChanged();
    }

    public void selectAll(){
        if( records == null ) return;

        // The contains check keeps the selection free of duplicates when selectAll is called
        // again.
        for( Video v:records ){
            if(!selectedRecords.contains(v)){
                selectedRecords.add(v);

            }
        }
        notifyDataSetChanged();
    }

    @Override
    public PlayRecordListAdpter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ShareDialogUtils.getAppContext()).inflate(R.layout.item_playrecordui, parent, false);

        return new PlayRecordListAdpter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlayRecordListAdpter.ViewHolder holder, final int position) {

        // INVISIBLE rather than GONE keeps the row layout the same in and out of edit mode.
        holder.checkBox.setVisibility( editMode?View.VISIBLE: View.INVISIBLE );

        // The new listener is set before setChecked below. This way the recycled checkbox's old
        // listener cannot change the selection of its previous row, and the new listener sees a
        // state that already matches selectedRecords, so it adds or removes nothing.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    if (!selectedRecords.contains(records.get(position))) selectedRecords.add( records.get(position));
                }else{
                    selectedRecords.remove(records.get(position));
                }


            }
        });

        holder.checkBox.setChecked( selectedRecords.contains( records.get(position)) );

        final Video video = records.get(position);

        String imgUrl = video.contentPoster;
        String videoName = video.getFormatTitle();
        String contentType = video.contentType;
        // An episode index below 1 is shown as 1; for example, 0 is displayed as episode 1.
        long episodeIndex = video.episodeIndex > 0 ? video.episodeIndex : 1;
        long elapsedTime = video.elapsedTime;
        if (!StringUtils.isEmpty(imgUrl)) {
            // Gif URLs are loaded through Glide as animations, while all others go through Picasso
            // with a 5-corner-radius transform and ic_default as the placeholder and error image.
            if (imgUrl.endsWith(".gif")) {//判断是不是gif图，是的话按gif方式加载
                GifTypeRequest<String> gifRequest = Glide.with(activity).load(imgUrl).asGif();
                gifRequest.error(R.drawable.ic_default);
                gifRequest.placeholder(R.drawable.ic_default);
                gifRequest.into(holder.cover);
            } else {//普通图片使用正常方式加载
                ImageOptionsBuilder io = new ImageOptionsBuilder();
                io.setPlaceholder(0);
                io.setBorderWidth(0.f);
                io.setCornerRadius(5.0f);
                io.setSkipMemoryCache(false);
                Transformation options = io.build();
                RequestCreator drawableRequestBuilder = Picasso.with(activity).load(imgUrl);
                drawableRequestBuilder.transform(options);
                drawableRequestBuilder.placeholder(R.drawable.ic_default);//占位符
                drawableRequestBuilder.error(R.drawable.ic_default);
                drawableRequestBuilder.into(holder.cover);
            }
        } else {
            holder.cover.setImageResource(R.drawable.ic_default);
        }

        holder.titleView.setText(videoName);
        holder.indexView.setText("第" + episodeIndex + "集");
        // The episode label is visible only when contentType equals "series". contentType must be
        // non-null here.
        holder.indexView.setVisibility(contentType.equals("series")?View.VISIBLE: View.INVISIBLE);
        // elapsedTime is multiplied by 1000 before formatting; for example, 90 becomes 90000.
        holder.timeView.setText("播放至： " + DateUtils.formatClock(elapsedTime * 1000L));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode a row tap only flips the checkbox, and the checkbox listener then
                // updates the selection.
                if( editMode ) {
                    holder.checkBox.setChecked( !holder.checkBox.isChecked());
                    return;
                }
                String contentCategory = video.contentType;
                String path = video.path;
                String contentIdSource = video.contentId;
                String search = video.contentName;
                // A positive episode index, or a path containing "Series", opens the item as a
                // series; otherwise the stored contentType is used. For example, episodeIndex 3
                // opens as a series whatever the path.
                String jumpType = video.episodeIndex > 0||path.contains("Series") ? "series" : contentCategory;
                ShareDialogUtils.openContentDetailSimple(activity,jumpType, path, contentIdSource, search, "jump_history");
            }
        });
    }

    @Override
    public int getItemCount() {
        return records != null ? records.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView titleView;
        public TextView indexView;
        public TextView timeView;

        public CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_album);
            titleView = (TextView) itemView.findViewById(R.id.tv_video_name);
            indexView = (TextView) itemView.findViewById(R.id.tv_index);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);

            checkBox = (CheckBox)itemView.findViewById(R.id.checkbox);
        }
    }
}
