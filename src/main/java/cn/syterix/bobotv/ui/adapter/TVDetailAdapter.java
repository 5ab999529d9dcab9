/*
 * Feeds the TV detail screen's RecyclerView with a fixed block of rows followed by the comment
 * section: a description row, an optional ad pager row, the episode list row, a comment header
 * row, then one row per comment. Whether the ad row exists depends on AdManager's dpAdEnabled
 * flag, which getFixedCount reads on every call, so getItemCount, getItemViewType and the comment
 * index in onBindViewHolder all shift together when the ad row is off. setTv and setEpisodes
 * supply the show and the current episode. Each setter and comment change redraws the whole list
 * with notifyDataSetChanged. Related videos are fetched page by page from BoboApiManager and shown
 * through a VideoRelationListAdpter.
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
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.video.Comment;
import cn.syterix.bobotv.model.video.Episodes;
import cn.syterix.bobotv.model.video.Tv;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.model.video.VideoList;
import cn.syterix.bobotv.ui.activity.video.TVDetailActivity;
import cn.syterix.bobotv.ui.adapter.holder.AdHolder;
import cn.syterix.bobotv.ui.adapter.holder.CommentEmptyHolder;
import cn.syterix.bobotv.ui.adapter.holder.SeriesListHolder;
import cn.syterix.bobotv.ui.adapter.holder.VideoDescHolder;
import cn.syterix.bobotv.ui.adapter.holder.VideoRelationHolder;
import cn.syterix.bobotv.ui.adapter.holder.VideoReplyHolder;
import cn.syterix.bobotv.ui.view.DpAdPagerBinder;
import cn.syterix.bobotv.ui.widget.ItemDecoration;
import cn.syterix.bobotv.ui.widget.ad.AdDpViewPager;
import cn.syterix.bobotv.utils.DensityUtils;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.ShareDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class TVDetailAdapter extends RecyclerView.Adapter {

    private TVDetailActivity activity;
    private Tv tv;
    private Episodes episodes;
    /**
     * Passed to the description row on each bind; setExpanded changes it and redraws.
     */
    private boolean expanded = false;
    /**
     * Comments in display order: addComment puts new ones first and addComments appends pages at
     * the end. getItemCount and addComment both allow this field to be null.
     */
    public List<Comment> comments = new ArrayList<>();
    /**
     * Page of related videos to request. It starts at 1 and only the refresh click raises it.
     */
    private int page = 1;
    /**
     * Counts the description, ad and episode list rows that come before the comment header;
     * getFixedCount drops the ad row from it.
     */
    private int fixedCount = 3;//dp广告位

    /**
     * Returns 3 when the ad pager is enabled and 2 when it is not; getItemViewType compares the
     * result with fixedCount to pick its position table.
     */
    private int getFixedCount() {
        return AdManager.getInstance().dpAdEnabled ? fixedCount : fixedCount - 1;
    }


    /**
     * Handed to the description row when that row binds, so a callback set later only reaches the
     * row on its next bind.
     */
    public LifecycleCallback callback;


    /**
     * expanded is the starting state for the description row; the show and the episode arrive
     * later through setTv and setEpisodes.
     */
    public TVDetailAdapter(TVDetailActivity activity, boolean expanded) {
        this.activity = activity;
        this.expanded = expanded;
    }


    /**
     * Until a show is set, the description and episode list rows bind nothing and related videos
     * are not requested.
     */
    public void setTv(Tv tv) {
        this.tv = tv;
        notifyDataSetChanged();
    }


    /**
     * The episode marked as selected in the episode list; it is passed to each new
     * TVDetailEpisodeListAdapter built on bind.
     */
    public void setEpisodes(Episodes episodes) {
        this.episodes = episodes;
        notifyDataSetChanged();
    }

    /**
     * The fixed rows, then the comment header and one row per comment.
     */
    @Override
    public int getItemCount() {
        int size = 0;
        if (comments != null) {
            // Example: with the ad on and 5 comments this is 3 + 1 + 5 = 9 rows; with the ad off
            // it is 8.
            size = getFixedCount() + 1 + comments.size();
        } else {
            // With a null list even the comment header row is left out.
            size = getFixedCount();
        }
        return size;
    }

    /**
     * Inserts at the front so the newest comment becomes the first comment row, creating the list
     * first if it was null.
     */
    public void addComment(Comment comment) {
        if (comments == null)
            comments = new ArrayList<>();
        comments.add(0, comment);
        notifyDataSetChanged();

    }


    @Override
    public int getItemViewType(int position) {
        // Ad on: position 0 is the description (100), 1 the ad pager (101), 2 the episode list
        // (102), 3 the comment header (105), and any later position a comment (104).
        if (getFixedCount() == fixedCount) {
            switch (position) {
                case 0:
                    return 100;
                case 1:
                    return 101;
                case 2:
                    return 102;
                case 3:
                    return 105;
                default:
                    return 104;

            }
        } else {
            // Ad off: every row after the description moves up one, so the header sits at 2 and
            // comments start at 3.
            switch (position) {
                case 0:
                    return 100;
                case 1:
                    return 102;
                case 2:
                    return 105;
                default:
                    return 104;

            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type code from getItemViewType maps to one holder. The ad pager view is built in
        // code rather than inflated, and any code not matched here falls through to a comment row.
        if (viewType == 100) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_video_desc, parent, false);
            VideoDescHolder holder = new VideoDescHolder(view);
            return holder;
        } else if (viewType == 101) {
            AdDpViewPager adpager = new AdDpViewPager<>(activity);
            AdHolder holder = new AdHolder(adpager);
            return holder;
        } else if (viewType == 102) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_video_detail_list, parent, false);
            SeriesListHolder holder = new SeriesListHolder(view);
            return holder;
        } else if (viewType == 103) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_video_relation, parent, false);
            VideoRelationHolder holder = new VideoRelationHolder(view);
            return holder;
        } else if (viewType == 105) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_shafa_empty, parent, false);
            CommentEmptyHolder holder = new CommentEmptyHolder(view);
            return holder;
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_video_detail_reply, parent, false);
            VideoReplyHolder holder = new VideoReplyHolder(view);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoDescHolder) {
            VideoDescHolder descHolder = (VideoDescHolder) holder;
            if (tv != null) {
                Video v = tv.series;
                // The description row gets the current comment count, so comment changes also
                // refresh it through notifyDataSetChanged.
                descHolder.bindVideo(activity, v, comments.size(), expanded, callback);
            }

        } else if (holder instanceof AdHolder) {
            // A fresh binder fills the ad pager on every bind of that row.
            DpAdPagerBinder binder = new DpAdPagerBinder(activity);
            binder.showAds(holder);
        } else if (holder instanceof SeriesListHolder) {
            if (tv != null) {
                final List<Episodes> eps = tv.episodes;
                int totalEpCount = eps.size();
                int fullEpCount = tv.series.episodenum;
                SeriesListHolder listHolder = (SeriesListHolder) holder;
                String episodeText;
                boolean checkBoxEnabled;
                // When the loaded episodes reach the series' full count, the label is built from
                // the full count; otherwise it is built from the number loaded so far. The expand
                // checkbox appears only above 12 episodes, matching the 12-cell cap of the
                // collapsed episode adapter: for example, 20 loaded of 40 shows the checkbox and
                // 12 cells until it is checked.
                if (totalEpCount == fullEpCount) {
                    episodeText = fullEpCount + "\u96C6\u5168";
                    checkBoxEnabled = fullEpCount > 12;
                } else {
                    episodeText = "\u66F4\u65B0\u81F3" + totalEpCount + "\u96C6";
                    checkBoxEnabled = totalEpCount > 12;
                }
                listHolder.episodeNum.setText(episodeText);

                // A new episode adapter is built on each bind and takes the checkbox's state.
                final TVDetailEpisodeListAdapter adapter = new TVDetailEpisodeListAdapter(activity,
                        eps, episodes);
                adapter.setExpanded(listHolder.checkBox.isChecked());
                listHolder.list.setAdapter(adapter);

                // Replaces any listener left on a recycled checkbox, so only the adapter built in
                // this bind reacts to it.
                listHolder.checkBox.setOnCheckedChangeListener((arg0, arg1) -> adapter.setExpanded(arg1));

                listHolder.checkBox.setVisibility(checkBoxEnabled ? View.VISIBLE : View.GONE);
            }

        } else if (holder instanceof VideoRelationHolder) {
            final VideoRelationHolder relH = (VideoRelationHolder) holder;
            //给布局设置监听
            relH.refreshView.setOnClickListener((View v) -> {
                // Moves to the next page of related videos before reloading.
                page++;
                loadRelated(holder);
            });

            // Set up only once per view, so rebinding does not stack extra decorations.
            if (relH.relationList.getLayoutManager() == null) {
                relH.relationList.setLayoutManager(new LinearLayoutManager(ShareDialogUtils.getAppContext()));
                relH.relationList.addItemDecoration(new ItemDecoration(0, DensityUtils.dp2px(LApplication.context, 2.0F)));
            }
            // Every bind requests the current page again.
            loadRelated(holder);
        } else if (holder instanceof CommentEmptyHolder) {
            // With comments, the empty-state view is hidden and the count is shown between bracket
            // characters; with none, the count text is cleared.
            if (comments != null && comments.size() > 0) {
                CommentEmptyHolder emptyHolder = (CommentEmptyHolder) holder;
                emptyHolder.emptyContainer.setVisibility(View.GONE);
                emptyHolder.commentCountText.setText("\uFF08" + comments.size() + "\uFF09");
            } else {
                CommentEmptyHolder emptyHolder = (CommentEmptyHolder) holder;
                emptyHolder.commentCountText.setText("");
            }
        } else if (holder instanceof VideoReplyHolder) {
            try {
                // Comment index is position minus the fixed rows and the comment header. With the
                // ad, position 5 maps to comment 1. Negative indexes are skipped, and any
                // exception, such as an out-of-range index, is logged instead of thrown.
                int ind = position - getFixedCount() - 1;
                if (ind >= 0) {
                    Comment c = comments.get(ind);
                    VideoReplyHolder h = (VideoReplyHolder) holder;
                    h.content.setText(c.comment);
                    h.name.setText(c.userName);
                    h.time.setText(c.getFormatTime());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(e.getLocalizedMessage());
            }
        }
    }

    /**
     * Appends a further page of comments after the ones already shown. Null or empty input changes
     * nothing.
     */
    public void addComments(List<Comment> data) {
        if (data != null && data.size() > 0) {
            comments.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void setExpanded(boolean b) {
        this.expanded = b;
        notifyDataSetChanged();
    }

    public void setCallback(LifecycleCallback callback) {
        this.callback = callback;
    }

    /**
     * Asks the API for related videos by the series code, passing 4 and the current page, and does
     * nothing before setTv. On success, a new VideoRelationListAdpter holding the result's
     * searchlist replaces the adapter on the holder this was called for. On failure the message is
     * only logged.
     */
    private void loadRelated(final RecyclerView.ViewHolder holder) {
        if (tv != null) {
            BoboApiManager.getInstance().getVideoListByCode(tv.series.code, 4, page, new ResultCallback() {
                @Override
                public void onFailure(int code, String message) {
                    Logger.error(message);
                }

                @Override
                public void onSuccess(Object result) {
                    VideoRelationListAdpter relationAdapter = new VideoRelationListAdpter(activity);
                    List<Video> list = ((VideoList) result).searchlist;
                    relationAdapter.setVideos(list);
                    ((VideoRelationHolder) holder).relationList.setAdapter(relationAdapter);
                }
            });
        }
    }
}
