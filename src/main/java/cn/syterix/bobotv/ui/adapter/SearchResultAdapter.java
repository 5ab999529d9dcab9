/*
 * Shows search results in one of two layouts, chosen once in the constructor from the search type.
 * Each bind fills the title, tags and description, plus either year, actors, directors and a
 * vertical poster, or a horizontal picture for the other layout. Fields containing the keyword are
 * shown highlighted. A paid or free badge is set from isVip. A tap opens the item in one of two
 * ways, depending on openInNewPage.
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
import cn.syterix.bobotv.ui.adapter.holder.SearchListHolder;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.UserUtils;
import cn.syterix.bobotv.utils.GlideOptions.ImageOptionsBuilder;

import com.bumptech.glide.GifTypeRequest;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Transformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<Video> videos = new ArrayList<>();
    /**
     * Read at click time, so changing it affects rows that are already bound.
     */
    private boolean openInNewPage;//是否在新页面打开

    /**
     * Fixed in the constructor; selects both the row layout and which image view and picture field
     * each bind uses.
     */
    private boolean isNewsList;

    /**
     * Text passed to containsText and highlightKeyword for every highlighted field.
     */
    private String keyword;

    public void setOpenInNewPage(boolean open) {
        openInNewPage = open;//在对应点击跳转时会用到
    }

    public SearchResultAdapter(Activity activity, String searchType, String keyword) {
        this.activity = activity;
        // searchType must be non-null. When it contains the text checked here, the
        // item_search_info layout and the hSmallPic image path are used.
        isNewsList = searchType.contains("资讯");
        this.keyword = keyword;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(isNewsList ? R.layout.item_search_info : R.layout.item_search_com, parent, false);


        return new SearchListHolder(view);
    }

    public List<Video> getVideos() {
        return videos;
    }

    /**
     * With serviceSort set, or no current list, the given list replaces the current one by
     * reference; otherwise it is appended. Either way every row is redrawn.
     */
    public void setVideos(List<Video> videos, boolean serviceSort) {
        if (serviceSort || this.videos == null) {
            this.videos = videos;
        } else {
            this.videos.addAll(videos);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        SearchListHolder holder = (SearchListHolder) viewHolder;
        final Video video = videos.get(i);

        // The title is highlighted only when it contains the keyword, and is otherwise shown as
        // plain text.
        holder.videoName.setText(ShareDialogUtils.containsText(video.title, keyword) ?
                ShareDialogUtils.highlightKeyword(video.title, keyword) : video.title);

        if (!isNewsList) {
            String gifPicUrl = video.vSmallPic;
            String year = video.year;
            SpannableStringBuilder desc = new SpannableStringBuilder();
            // A non-empty year is wrapped in full-width brackets, with the year itself highlighted
            // if it contains the keyword; an empty year leaves the line blank.
            if (!StringUtils.isEmpty(year)) {
                desc.append("（");
                desc.append(ShareDialogUtils.containsText(year, keyword) ?
                        ShareDialogUtils.highlightKeyword(year, keyword) : year);
            }

            if (!StringUtils.isEmpty(year)) {
                desc.append("）");
            }
            holder.videoYear.setText(desc);
            holder.actor.setText(ShareDialogUtils.containsText(video.actors, keyword) ?
                    ShareDialogUtils.highlightKeyword(video.actors, keyword) : video.actors);
            holder.director.setText(ShareDialogUtils.containsText(video.directors, keyword) ?
                    ShareDialogUtils.highlightKeyword(video.directors, keyword) : video.directors);

            // With an empty URL pending loads are cancelled and ic_default is shown.
            if (!StringUtils.isEmpty(gifPicUrl)) {
                if (gifPicUrl.endsWith(".gif")) {//判断是不是gif图，是的话按gif方式加载
                    GifTypeRequest<Uri> gifRequest = Glide.with(activity).load(Uri.parse(gifPicUrl)).asGif();
                    gifRequest.placeholder(R.drawable.ic_default);
                    gifRequest.error(R.drawable.ic_default);
                    gifRequest.into(holder.icon);
                } else {//普通图片使用正常方式加载
                    ImageOptionsBuilder io = new ImageOptionsBuilder();
                    io.setPlaceholder(0);
                    io.setBorderWidth(0.f);//边框
                    io.setCornerRadius(5.0f);
                    io.setSkipMemoryCache(false);
                    Transformation options = io.build();
                    RequestCreator drawableRequestBuilder = Picasso.with(activity).load(gifPicUrl);
                    drawableRequestBuilder.transform(options);
                    drawableRequestBuilder.placeholder(R.drawable.ic_default);//占位符
                    drawableRequestBuilder.into(holder.icon);
                }
            } else {
                Glide.clear(holder.icon);
                Picasso.with(activity).cancelRequest(holder.icon);
                holder.icon.setImageResource(R.drawable.ic_default);
            }
        } else {
            String picUrl = video.hSmallPic;
            if (!StringUtils.isEmpty(picUrl)) {
                if (picUrl.endsWith(".gif")) {//判断是不是gif图，是的话按gif方式加载
                    GifTypeRequest<Uri> gifRequest = Glide.with(activity).load(Uri.parse(picUrl)).asGif();
                    gifRequest.placeholder(R.drawable.ic_default);
                    gifRequest.error(R.drawable.ic_default);
                    gifRequest.into(holder.icon2);
                } else {//普通图片使用正常方式加载
                    RequestCreator drawableRequestBuilder = Picasso.with(activity).load(picUrl);
                    drawableRequestBuilder.placeholder(R.drawable.ic_default);
                    drawableRequestBuilder.into(holder.icon2);
                }
            } else {
                Glide.clear(holder.icon2);
                Picasso.with(activity).cancelRequest(holder.icon2);
                holder.icon2.setImageResource(R.drawable.ic_default);
            }
        }


        // Tags and description are highlighted depending on whether the title, not their own text,
        // contains the keyword.
        holder.type.setText(ShareDialogUtils.containsText(video.title, keyword) ?
                ShareDialogUtils.highlightKeyword(video.tags, keyword) : video.tags);
        holder.videoDesc.setText(ShareDialogUtils.containsText(video.title, keyword) ?
                ShareDialogUtils.highlightKeyword(video.desc, keyword) : video.desc);

        // Type two shows the first badge style on a blue background and type one the second on an
        // orange background. Any other value hides the badge.
        if (UserUtils.isTypeTwo(video.isVip)) {
            holder.free.setText("限免");
            holder.free.setBackgroundResource(R.drawable.bg_free_1086c7);
            holder.free.setVisibility(View.VISIBLE);

        } else if (UserUtils.isTypeOne(video.isVip)) {
            holder.free.setText("付费");
            holder.free.setBackgroundResource(R.drawable.bg_vip_e38c44);
            holder.free.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space so rows stay aligned.
            holder.free.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title is passed as the jump name, with type, dataLink and code as category,
                // path and id, and "jump_list" as the source tag.
                String categoryJumpUri = video.title;
                String contentCategory = video.type;
                String path = video.dataLink;
                String contentIdSource = video.code;
                String search = "jump_list";

                // With openInNewPage set the item opens through openAirPlayByType; otherwise it
                // opens in the simple content detail.
                if (openInNewPage) {
                    ShareDialogUtils.openAirPlayByType(activity, contentCategory, path, contentIdSource, categoryJumpUri, search, false);
                } else {
                    ShareDialogUtils.openContentDetailSimple(activity, contentCategory, path, contentIdSource, categoryJumpUri, search);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return videos.size();
    }
}
