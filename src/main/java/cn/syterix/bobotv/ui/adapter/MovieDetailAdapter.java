/*
 * Feeds a RecyclerView for a video's detail screen. The rows are a description row, an optional ad
 * pager row, a related-videos row, a placeholder row that always sits before the comments, and
 * then one row per comment. getItemViewType picks a type code from 100 to 104 by position and by
 * whether dp ads are enabled, onCreateViewHolder builds the matching holder, and onBindViewHolder
 * fills each holder by its class. The movie, the favorite flag and the comment list live in
 * fields, and each of their setters calls notifyDataSetChanged. Every change therefore rebinds all
 * rows, and the related-videos row sends a fresh request through loadRelations each time.
 */
package cn.syterix.bobotv.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.application.LApplication;
import cn.syterix.bobotv.callback.LifecycleCallback;
import cn.syterix.bobotv.manager.AdManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.model.video.Comment;
import cn.syterix.bobotv.model.video.Movie;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.model.video.VideoList;
import cn.syterix.bobotv.ui.activity.base.BaseUI;
import cn.syterix.bobotv.ui.adapter.holder.AdHolder;
import cn.syterix.bobotv.ui.adapter.holder.CommentEmptyHolder;
import cn.syterix.bobotv.ui.adapter.holder.VideoDescHolder;
import cn.syterix.bobotv.ui.adapter.holder.VideoRelationHolder;
import cn.syterix.bobotv.ui.adapter.holder.VideoReplyHolder;
import cn.syterix.bobotv.ui.view.DpAdPagerBinder;
import cn.syterix.bobotv.ui.widget.ItemDecoration;
import cn.syterix.bobotv.ui.widget.ad.AdDpViewPager;
import cn.syterix.bobotv.utils.DensityUtils;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class MovieDetailAdapter extends RecyclerView.Adapter {

    /**
     * Screen used for inflating rows, building the ad binder and creating the nested
     * related-videos adapter.
     */
    private BaseUI activity;
    private Movie movie;
    /**
     * Handed to the description row on each bind and changed only through setFavorite.
     */
    private boolean favorite;
    private int baseItemCount = 3;
    /**
     * Page sent with the related-videos request. It starts at 1 and grows by one on each refresh
     * tap, and nothing here resets it, so later rebinds keep asking for the last page reached.
     */
    private int page = 1;
    /**
     * Comment rows in display order. The newest added through addComment comes first, and
     * addComments appends after the rest.
     */
    public List<Comment> comments = new ArrayList<>();
    /**
     * Passed to the description row on bind, so it must be set before that row binds if it is to
     * reach it.
     */
    public LifecycleCallback listener;


    /**
     * Number of rows ahead of the comments. With dp ads enabled it is baseItemCount (3:
     * description, ad pager and related videos). Without ads the ad row is dropped, giving 2.
     */
    private int getHeaderCount() {
        return AdManager.getInstance().dpAdEnabled ? baseItemCount : baseItemCount - 1;
    }

    public MovieDetailAdapter(BaseUI activity, boolean supportH5) {
        this.activity = activity;
    }

    /**
     * 获取相关推荐
     */
    private void loadRelations(RecyclerView.ViewHolder holder) {
        // Without a movie there is no code to query, so the nested list keeps whatever adapter it
        // already had.
        if (movie == null) {
            return;
        }
        // Queries related videos by the movie's code and the current page. On success a new
        // VideoRelationListAdpter replaces the nested list's adapter; on failure only the message
        // is logged.
        BoboApiManager.getInstance().getVideoListByCode(movie.vod.code, 4, page, new ResultCallback() {
            @Override
            public void onFailure(int code, String message) {
                Logger.error(message);
            }

            @Override
            public void onSuccess(Object result) {
                VideoRelationListAdpter videoAdapter = new VideoRelationListAdpter(activity);
                videoAdapter.setVideos(((VideoList) result).searchlist);
                ((VideoRelationHolder) holder).relationList.setAdapter(videoAdapter);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The codes come from getItemViewType: 100 is the description, 101 the ad pager (built in
        // code, not inflated), 102 related videos and 104 the empty placeholder. Code 103, and any
        // other value, falls through to a reply row.
        if (viewType == 100) {
            View view =
                    LayoutInflater.from(activity).inflate(R.layout.item_video_desc, parent, false);
            return new VideoDescHolder(view);
        } else if (viewType == 101) {
            AdDpViewPager headerPagerContainer = new AdDpViewPager(activity);
            return new AdHolder(headerPagerContainer);
        } else if (viewType == 102) {
            View view =
                    LayoutInflater.from(activity).inflate(R.layout.item_video_relation, parent, false);
            return new VideoRelationHolder(view);
        } else if (viewType == 104) {
            View view =
                    LayoutInflater.from(activity).inflate(R.layout.item_shafa_empty, parent, false);

            return new CommentEmptyHolder(view);
        }
        //评论回复视图
        View view =
                LayoutInflater.from(activity).inflate(R.layout.item_video_detail_reply, parent, false);

        return new VideoReplyHolder(view);
    }


    public void setMovie(Movie movie) {
        this.movie = movie;
        notifyDataSetChanged();
    }

    public void setFavorite(boolean isFavorite) {
        this.favorite = isFavorite;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row for the comment placeholder is always counted, even when comments exist.
        // For example, with ads on and 5 comments there are 3 + 1 + 5 = 9 rows.
        return getHeaderCount() + 1 + comments.size();
    }

    /**
     * 在顶部添加一条评论
     */
    public void addComment(Comment comment) {
        // The list is public and can be replaced from outside, so a null list is recreated before
        // inserting.
        if (comments == null) {
            comments = new ArrayList<>();
        }
        // Index 0 puts the new comment first, so it binds at the first reply position.
        comments.add(0, comment);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoDescHolder) {
            VideoDescHolder videoDescHolder = ((VideoDescHolder) holder);
            // Until setMovie is called, the description row stays unbound. The comment count it
            // shows is the current list size.
            if (movie != null) {
                Video video = movie.vod;
                videoDescHolder.bindVideo(activity, video, comments.size(),
                        favorite, listener);
            }

        } else if (holder instanceof AdHolder) {
            // A new binder is created on every bind, so each rebind shows the ads again.
            DpAdPagerBinder pagerBinder = new DpAdPagerBinder(activity);
            pagerBinder.showAds(holder);
        } else if (holder instanceof VideoRelationHolder) {
            VideoRelationHolder relationHolder = ((VideoRelationHolder) holder);
            // The click listener is replaced on each bind. A tap raises page before requesting,
            // for example from 1 to 2.
            relationHolder.refreshView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    page++;
                    loadRelations(holder);
                }
            });
            // The layout manager and decoration are added only the first time this nested list is
            // seen, so rebinding a recycled holder does not stack decorations.
            if (relationHolder.relationList.getLayoutManager() == null) {
                relationHolder.relationList.setLayoutManager(new LinearLayoutManager(ShareDialogUtils.getAppContext()));
                relationHolder.relationList.addItemDecoration(new ItemDecoration(0, DensityUtils.dpToPx(LApplication.context, 2.0F)));
            }
            // Runs on every bind of this row, so each notifyDataSetChanged from the setters starts
            // a new request.
            loadRelations(holder);
        } else if (holder instanceof CommentEmptyHolder) {
            // Once any comment exists, the empty-state container is hidden.
            if (comments != null && comments.size() > 0) {
                ((CommentEmptyHolder) holder).emptyContainer.setVisibility(View.GONE);
            }

        } else if (holder instanceof VideoReplyHolder) {
            // Maps an adapter position to a comment index. With ads on there are 3 header rows and
            // the placeholder, so position 4 reads comments.get(0). Negative results are skipped.
            int pos = position - getHeaderCount() - 1;
            if (pos >= 0) {
                Comment comment = comments.get(pos);
                VideoReplyHolder reply = ((VideoReplyHolder) holder);
                reply.content.setText(comment.comment);
                reply.name.setText(comment.userName);
                reply.time.setText(comment.getFormatTime());
            }

        }

    }

    /**
     * Appends a page of comments after the existing ones. Null or empty input leaves both the list
     * and the view untouched.
     */
    public void addComments(List<Comment> moreComments) {

        if (moreComments != null && moreComments.size() > 0) {
            comments.addAll(moreComments);
            notifyDataSetChanged();
        }

    }

    public void setListener(LifecycleCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType = 103;//正常的回复视频
        // With ads: 0 is the description, 1 the ad pager, 2 the related videos, 3 the empty
        // placeholder, later positions replies. Without ads every type after the description moves
        // up by one, so 1 is the related videos and 2 the placeholder.
        if (getHeaderCount() == baseItemCount) {
            if (position == 0) {
                return 100;
            } else if (position == 1) {
                itemViewType = 101;//AdHolder
            } else if (position == 2) {
                itemViewType = 102;//相关推荐
            } else if (position == 3) {
                itemViewType = 104;//评论内容为空的
            } else {
                return 103;
            }
            return itemViewType;
        } else {
            if (position == 0) {
                return 100;
            } else if (position == 1) {
                return 102;//相关推荐
            } else if (position == 2) {
                return 104;//评论内容为空的
            } else {
                return 103;
            }
        }
    }


}
