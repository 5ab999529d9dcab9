/*
 * Lays out a video detail page as a RecyclerView: fixed header rows first, then one reply row per
 * comment. The header rows are a description row, an ad row only while AdManager's dpAdEnabled
 * flag is set, an info row showing the first two related videos on the left and right, and a
 * comment-area row. getItemViewType turns positions into view-type codes, onCreateViewHolder
 * inflates a holder per code, and onBindViewHolder dispatches on the holder's class. Each setter
 * (setVideo, setRelatedVideos, addComments, addComment, setLoaded) changes state and then redraws
 * every row. The info row's thumbnail clicks require the host activity to be a ShowDetailActivity.
 */
package cn.syterix.bobotv.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.model.video.VideoList;
import cn.syterix.bobotv.ui.activity.base.BaseUI;
import cn.syterix.bobotv.ui.activity.video.ShowDetailActivity;
import cn.syterix.bobotv.ui.adapter.holder.AdHolder;
import cn.syterix.bobotv.ui.adapter.holder.CommentEmptyHolder;
import cn.syterix.bobotv.ui.adapter.holder.ShowInfoHolder;
import cn.syterix.bobotv.ui.adapter.holder.VideoDescHolder;
import cn.syterix.bobotv.ui.adapter.holder.VideoRelationHolder;
import cn.syterix.bobotv.ui.adapter.holder.VideoReplyHolder;
import cn.syterix.bobotv.ui.view.DpAdPagerBinder;
import cn.syterix.bobotv.ui.widget.ItemDecoration;
import cn.syterix.bobotv.ui.widget.ad.AdDpViewPager;
import cn.syterix.bobotv.utils.DensityUtils;
import cn.syterix.bobotv.utils.GlideOptions.ImageOptionsBuilder;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.UserUtils;

import com.squareup.picasso.Transformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.List;

public class ShowDetailAdapter extends RecyclerView.Adapter {
    /**
     * Counts the description, ad and info rows. computeItemCount drops one of them when ads are
     * off, and getItemCount adds the comment-area row separately.
     */
    private int headerCount = 3;
    /**
     * Starts as an empty Video so that binding before setVideo reads fields instead of hitting
     * null. setVideo never replaces it with null.
     */
    private Video videoInfo = new Video();
    private BaseUI activity;
    private List<Video> relatedVideos = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    /**
     * Passed to the description holder on each bind. setLoaded redraws so that the new value
     * reaches it.
     */
    private boolean loaded;
    /**
     * Starts at 1 and is incremented on each refresh tap before the reload. Nothing here resets
     * it, so repeated taps keep requesting later pages.
     */
    private int page = 1;
    /**
     * Public, and also assignable through setCallback. It is handed to the description holder on
     * each bind.
     */
    public LifecycleCallback callback;

    public ShowDetailAdapter(BaseUI activity, boolean first) {
        this.activity = activity;

    }

    /**
     * Reads the ad flag on every call, so a change to it alters the row count and the position
     * mapping at the next layout pass. For example, 3 header rows with ads and 2 without.
     */
    private int computeItemCount() {
        return AdManager.getInstance().dpAdEnabled ? headerCount : headerCount - 1;
    }

    /**
     * Requests related videos for the current code and page. On success, a new
     * VideoRelationListAdpter is attached to the holder's list and filled with searchlist. A
     * failure is only logged, so the list shown before stays in place. The holder must be a
     * VideoRelationHolder, because the success path casts it.
     */
    private void loadRelated(final RecyclerView.ViewHolder holder) {
        BoboApiManager.getInstance().getVideoListByCode(videoInfo.code, 4, page, new ResultCallback() {
            @Override
            public void onFailure(int code, String error) {
                Logger.error(error);
            }

            @Override
            public void onSuccess(Object data) {
                VideoRelationListAdpter adpter = new VideoRelationListAdpter(activity);
                ((VideoRelationHolder) holder).relationList.setAdapter(adpter);
                adpter.setVideos(((VideoList) data).searchlist);
            }
        });
    }


    /**
     * A null or empty list changes nothing and triggers no redraw. Otherwise the comments are
     * appended after the existing ones.
     */
    public void addComments(List<Comment> comments) {
        if (comments != null && comments.size() > 0) {
            this.comments.addAll(comments);
            notifyDataSetChanged();
        }
    }

    public void setVideo(Video videoInfo) {
        if (null != videoInfo) {
            this.videoInfo = videoInfo;
            notifyDataSetChanged();
        }

    }

    /**
     * A null or empty list keeps the previous related videos. A non-empty list is kept by
     * reference rather than copied.
     */
    public void setRelatedVideos(List<Video> relatedVideos) {
        if (null != relatedVideos && relatedVideos.size() > 0) {
            this.relatedVideos = relatedVideos;
            notifyDataSetChanged();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 101 builds the ad pager in code, without a layout. Any code without its own branch,
        // including the 104 that getItemViewType returns for comments, gets a reply row inflated
        // from the application context that ShareDialogUtils supplies.
        if (viewType == 100) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_video_desc, parent, false);
            return new VideoDescHolder(view);
        } else if (viewType == 101) {
            AdDpViewPager adView = new AdDpViewPager(activity);
            return new AdHolder(adView);
        } else if (viewType == 102) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_show_info, parent, false);
            return new ShowInfoHolder(view);
        } else if (viewType == 103) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_video_relation, parent, false);
            return new VideoRelationHolder(view);
        } else if (viewType == 105) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_shafa_empty, parent, false);
            return new CommentEmptyHolder(view);
        } else {
            Context context = ShareDialogUtils.getAppContext();
            View view = LayoutInflater.from(context).inflate(R.layout.item_video_detail_reply, parent, false);
            return new VideoReplyHolder(view);
        }

    }

    /**
     * Inserts at index 0, so the newest comment appears right after the header rows and every
     * older comment moves down one position.
     */
    public void addComment(Comment comment) {
        comments.add(0, comment);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Header rows plus the comment-area row plus one row per comment. For example, with ads on
        // and 5 comments: 3 + 1 + 5 = 9 rows.
        return computeItemCount() + 1 + comments.size();
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof VideoDescHolder) {
            final VideoDescHolder videoDescHolder = (VideoDescHolder) holder;
            if (videoInfo != null) {
                // Receives the comment count and the loaded flag so that the description row can
                // show them.
                videoDescHolder.bindVideo(activity, videoInfo, comments.size(), loaded, callback);
            }
        } else if (holder instanceof AdHolder) {
            // A new binder is created on each bind to fill the ad holder.
            DpAdPagerBinder dpAdPagerBinder = new DpAdPagerBinder(activity);
            dpAdPagerBinder.showAds(holder);
        } else if (holder instanceof ShowInfoHolder) {
            String subTitle = videoInfo.subTitle;
            ((ShowInfoHolder) holder).subtitle.setText(subTitle);
            ((ShowInfoHolder) holder).arrow.setOnClickListener(v -> {
                // The arrow acts only when the host is a ShowDetailActivity.
                if (activity instanceof ShowDetailActivity) {
                    ((ShowDetailActivity) activity).getStatusBarHeight();
                }
            });
            //last video
            if (relatedVideos.size() > 0 && relatedVideos.get(0) != null) {
                ((ShowInfoHolder) holder).leftLayout.setVisibility(View.VISIBLE);
                // The first related video fills the left slot. Its click casts the activity to
                // ShowDetailActivity without a check and passes that video's dataLink to
                // onEpisodeSelected.
                String leftHSmallPic = relatedVideos.get(0).hSmallPic;
                String leftTitle = relatedVideos.get(0).title;
                ((ShowInfoHolder) holder).leftTitle.setText(leftTitle);

                // An empty URL skips the load. Otherwise Picasso draws the image with 5-pixel
                // rounded corners, no border and a non-oval shape.
                if (!TextUtils.isEmpty(leftHSmallPic)) {
                    ImageOptionsBuilder imageOptionsBuilder = new ImageOptionsBuilder();
                    imageOptionsBuilder.borderColor(0);
                    imageOptionsBuilder.borderWidth(0.0F);
                    imageOptionsBuilder.cornerRadius(5.0F);
                    imageOptionsBuilder.oval(false);
                    Transformation requestOptions = imageOptionsBuilder.build();

                    RequestCreator requestCreator = Picasso.with(activity).load(leftHSmallPic);
                    requestCreator.transform(requestOptions);
                    requestCreator.into(((ShowInfoHolder) holder).leftPost);
                }

                ((ShowInfoHolder) holder).leftPost.setOnClickListener(v -> {
                    ((ShowDetailActivity) activity).onEpisodeSelected(relatedVideos.get(0).dataLink);
                });

                // isTypeTwo is tested before isTypeOne, so a value matching both gets the first
                // label. A value matching neither makes the badge INVISIBLE, which keeps its
                // layout space.
                if (UserUtils.isTypeTwo(relatedVideos.get(0).isVip)) {
                    ((ShowInfoHolder) holder).leftFree.setText("限免");
                    ((ShowInfoHolder) holder).leftFree.setBackgroundResource(R.drawable.bg_free_1086c7);
                    ((ShowInfoHolder) holder).leftFree.setVisibility(View.VISIBLE);
                } else if (UserUtils.isTypeOne(relatedVideos.get(0).isVip)) {
                    ((ShowInfoHolder) holder).leftFree.setText("付费");
                    ((ShowInfoHolder) holder).leftFree.setBackgroundResource(R.drawable.bg_vip_e38c44);
                    ((ShowInfoHolder) holder).leftFree.setVisibility(View.VISIBLE);
                } else {
                    ((ShowInfoHolder) holder).leftFree.setVisibility(View.INVISIBLE);
                }

            } else {
                ((ShowInfoHolder) holder).leftLayout.setVisibility(View.INVISIBLE);
            }

            //next video
            if (relatedVideos.size() > 1 && relatedVideos.get(1) != null) {
                ((ShowInfoHolder) holder).rightLayout.setVisibility(View.VISIBLE);
                // The second related video fills the right slot the same way, so this needs at
                // least two entries. With only one, the right side is made INVISIBLE.
                String rightHSmallPic = relatedVideos.get(1).hSmallPic;
                String rightTitle = relatedVideos.get(1).title;
                ((ShowInfoHolder) holder).rightTitle.setText(rightTitle);

                if (!TextUtils.isEmpty(rightHSmallPic)) {
                    ImageOptionsBuilder imageOptionsBuilder = new ImageOptionsBuilder();
                    imageOptionsBuilder.borderColor(0);
                    imageOptionsBuilder.borderWidth(0.0F);
                    imageOptionsBuilder.cornerRadius(5.0F);
                    imageOptionsBuilder.oval(false);
                    Transformation requestOptions = imageOptionsBuilder.build();

                    RequestCreator requestCreator = Picasso.with(activity).load(rightHSmallPic);
                    requestCreator.transform(requestOptions);
                    requestCreator.into(((ShowInfoHolder) holder).rightPost);
                }

                ((ShowInfoHolder) holder).rightPost.setOnClickListener(v -> {
                    ((ShowDetailActivity) activity).onEpisodeSelected(relatedVideos.get(1).dataLink);
                });

                // Uses the same badge order as the left slot: isTypeTwo first, then isTypeOne,
                // otherwise INVISIBLE.
                if (UserUtils.isTypeTwo(relatedVideos.get(1).isVip)) {
                    ((ShowInfoHolder) holder).rightFree.setText("限免");
                    ((ShowInfoHolder) holder).rightFree.setBackgroundResource(R.drawable.bg_free_1086c7);
                    ((ShowInfoHolder) holder).rightFree.setVisibility(View.VISIBLE);
                } else if (UserUtils.isTypeOne(relatedVideos.get(1).isVip)) {
                    ((ShowInfoHolder) holder).rightFree.setText("付费");
                    ((ShowInfoHolder) holder).rightFree.setBackgroundResource(R.drawable.bg_vip_e38c44);
                    ((ShowInfoHolder) holder).rightFree.setVisibility(View.VISIBLE);
                } else {
                    ((ShowInfoHolder) holder).rightFree.setVisibility(View.INVISIBLE);
                }

            } else {
                ((ShowInfoHolder) holder).rightLayout.setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof VideoRelationHolder) {
            // A refresh tap moves to the next page and reloads into this holder. Every bind also
            // starts a load for the current page.
            VideoRelationHolder holder1 = (VideoRelationHolder) holder;
            holder1.refreshView.setOnClickListener(v -> {
                page++;
                loadRelated(holder);
            });
            // The layout manager and the 2dp spacing decoration are added only while no manager is
            // set, so rebinding does not stack more decorations.
            if (holder1.relationList.getLayoutManager() == null) {
                holder1.relationList.setLayoutManager(new LinearLayoutManager(ShareDialogUtils.getAppContext()));
                holder1.relationList.addItemDecoration(new ItemDecoration(0, DensityUtils.dip2px(LApplication.context, 2)));
            }
            loadRelated(holder);
        } else if (holder instanceof CommentEmptyHolder) {
            // The empty-state container is hidden once at least one comment exists.
            if(null!=comments&&comments.size()>0){
                ((CommentEmptyHolder) holder).emptyContainer.setVisibility(View.GONE);
            }
        } else if (holder instanceof VideoReplyHolder) {
            // Converts the adapter position to a comment index by subtracting the header count
            // and the comment header. For example, with ads on, position 5 gives comments.get(1).
            // Negative results are skipped.
            int pos = position - computeItemCount() - 1;
            if (pos >= 0) {
                Comment comment = comments.get(pos);

                ((VideoReplyHolder) holder).content.setText(comment.comment);
                ((VideoReplyHolder) holder).name.setText(comment.userName);
                ((VideoReplyHolder) holder).time.setText(comment.getFormatTime());
            }
        }
    }

    public void setCallback(LifecycleCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemViewType(int position) {

        // With ads, positions 0 to 3 map to 100, 101, 102 and 105, and later positions map to 104.
        // Without ads, positions 0 to 2 map to 100, 102 and 105, and later positions map to 104.
        // For example, position 3 is the comment-area row with ads but the first comment without
        // them.
        if (computeItemCount() == headerCount) {
            if (position == 0) {
                return 100;

            } else if (position == 1) {
                return 101;

            } else if (position == 2) {
                return 102;
            } else if (position == 3) {
                return 105;
            } else {
                return 104;
            }
        } else {
            if (position == 0) {
                return 100;
            } else if (position == 1) {
                return 102;
            } else if (position == 2) {
                return 105;
            } else {
                return 104;
            }
        }
    }


}
