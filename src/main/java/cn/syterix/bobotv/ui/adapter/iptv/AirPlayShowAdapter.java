/*
 * A three-row RecyclerView adapter for a show's cast screen, with a header, a description and an
 * episode-picker row. currentVideo drives the header's free or paid controls, while video feeds
 * the description and subtitle. The picker shows videos as one horizontal row and can expand into
 * a two-column grid filled by an HTTP request to requestTag. selectedCode highlights the matching
 * item in both views. Taps on items go back to the hosting AirPlayShowActivity, and header buttons
 * go to the PlaybackCallback.
 */
package cn.syterix.bobotv.ui.adapter.iptv;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.callback.PlaybackCallback;
import cn.syterix.bobotv.cache.NetCacheCallback;
import cn.syterix.bobotv.model.video.AuthVideo;
import cn.syterix.bobotv.model.video.Comment;
import cn.syterix.bobotv.model.video.Show;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.ui.activity.video.AirPlayShowActivity;
import cn.syterix.bobotv.ui.adapter.AirPlayShowDetailListAdapter;
import cn.syterix.bobotv.ui.adapter.holder.AirPlayHolder;
import cn.syterix.bobotv.ui.adapter.holder.AirPlayShowInfoHolder;
import cn.syterix.bobotv.ui.adapter.holder.AirPlayVideoDescHolder;
import cn.syterix.bobotv.ui.widget.common.LCommonAdapter;
import cn.syterix.bobotv.ui.widget.common.ViewHolder;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.SpacesItemDecoration;
import cn.syterix.bobotv.utils.UserUtils;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;

import okhttp3.Call;

import java.util.ArrayList;
import java.util.List;

public class AirPlayShowAdapter extends RecyclerView.Adapter {
    private boolean playing;
    private Activity activity;
    /**
     * Created on the first picker bind and reused afterwards, so the layout manager and item
     * decoration are set up only once.
     */
    private GridLayoutManager layoutManager;
    /**
     * Backs the expanded grid. It is created lazily in onBindViewHolder and must exist before
     * loadAlbumItems runs, which holds because the expand button is only wired up during that same
     * bind.
     */
    private AirPlayShowDetailListAdapter detailAdapter;

    public PlaybackCallback listener;
    private int itemCount = 3;
    /**
     * Show-level data for the description row and the picker subtitle. It is separate from
     * currentVideo, which drives the header.
     */
    private Video video = new Video();
    private Video currentVideo = new Video();
    private List<Video> videos = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    /**
     * Whether the picker shows the vertical grid (true) or the horizontal row (false). It flips on
     * each tap of moreLayout.
     */
    private boolean expanded;
    /**
     * Page sent as "pageindex". It is reset to 1 on every expand and never advanced here.
     */
    private int pageIndex = 1;
    /**
     * Compared with selectedCode.equals in the row item binding, so it must not be null. It starts
     * empty, which matches no item.
     */
    private String selectedCode = "";
    private AuthVideo authVideo;
    /**
     * Used as the full URL for the expanded grid's request. It is set by setVideos and must be set
     * before the user expands.
     */
    private String requestTag;

    /**
     * The flag write and the full refresh both run inside the runnable handed to
     * ShareDialogUtils.runOnMainThread, not directly on the caller's thread.
     */
    public void setPlaying(boolean playing) {
        ShareDialogUtils.runOnMainThread(() -> {
            this.playing = playing;
            notifyDataSetChanged();
        });
    }

    public void setCurrentVideo(Video video) {
        if (video != null) {
            this.currentVideo = video;
            notifyDataSetChanged();
        }
    }

    /**
     * Refreshes all rows so both the horizontal row colours and detailAdapter pick up the new
     * code.
     */
    public void setSelectedCode(String code) {
        this.selectedCode = code;
        notifyDataSetChanged();
    }


    /**
     * Stores the authorization result without a refresh. The header reflects it only at the next
     * rebind.
     */
    public void setAuthVideo(AuthVideo authVideo) {
        this.authVideo = authVideo;
    }

    public AirPlayShowAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Type 100 is the header and 101 the description. Any other type, which getItemViewType
        // gives as 102, becomes the picker row.
        if (i == 100) {
            View headerView = LayoutInflater.from(activity)
                    .inflate(R.layout.view_airplay_header, viewGroup, false);
            return new AirPlayHolder(headerView);
        } else if (i == 101) {
            View videoDescView = LayoutInflater.from(activity)
                    .inflate(R.layout.item_airplay_video_desc, viewGroup, false);
            return new AirPlayVideoDescHolder(videoDescView);
        } else {
            View showInfoView = LayoutInflater.from(activity)
                    .inflate(R.layout.item_airplay_show_info, viewGroup, false);
            return new AirPlayShowInfoHolder(showInfoView);
        }
    }

    public void setVideo(Video video) {
        if (video != null) {
            this.video = video;
            notifyDataSetChanged();
        }
    }

    /**
     * A non-empty list replaces videos and makes its first element the header's currentVideo. An
     * empty or null list leaves both as they were. requestTag is stored in every case.
     */
    public void setVideos(List<Video> videos, String requestTag) {
        if (videos != null && videos.size() > 0) {
            this.videos = videos;
            this.currentVideo = videos.get(0);
            notifyDataSetChanged();
        }

        this.requestTag = requestTag;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof AirPlayHolder) {
            AirPlayHolder holder = (AirPlayHolder) viewHolder;
            //设置返回按钮
            holder.backButton.setOnClickListener(v -> {
                activity.finish();
            });

            holder.setCasting(playing);
            // Branch on currentVideo rather than video, so the header follows the episode being
            // cast.
            if (!currentVideo.isVip()) {
                holder.mfLayout.setVisibility(View.VISIBLE);
                holder.fastForwardLayout.setVisibility(View.GONE);
                holder.airPlayButton.setOnClickListener(v -> {
                    //其实两个按钮只能出现其中之一
                    if (listener != null) {
                        ShareDialogUtils.vibrate(activity);
                        //根据选择按钮
                        if (playing) {
                            listener.onPlay();
                        } else {
                            listener.onRetry();
                        }
                    }
                });
            } else {
                holder.mfLayout.setVisibility(View.GONE);
                holder.fastForwardLayout.setVisibility(View.VISIBLE);
                // Logged out: hide price and validity and show "立即登录" (log in now).
                if (!UserUtils.isLoggedIn()) {
                    holder.costText.setVisibility(View.GONE);
                    holder.dateText.setVisibility(View.GONE);
                    holder.payText.setText("立即登录");
                } else {
                    // While authVideo is still null, the texts keep whatever the layout or an
                    // earlier bind left in them.
                    if (authVideo != null) {
                        if (!authVideo.isAuthSuccess()) {
                            // Not authorized: show the first product's price and validity with the
                            // pay style. With an empty product list, nothing changes.
                            if (authVideo.products.size() > 0) {
                                holder.costText.setText(authVideo.products.get(0).price3());
                                holder.dateText.setText(authVideo.products.get(0).validDateline());
                                holder.costText.setVisibility(View.VISIBLE);
                                holder.dateText.setVisibility(View.VISIBLE);
                                holder.expireLayout.setVisibility(View.GONE);
                                holder.payText.setText("付费播放");
                                holder.payText.setBackgroundResource(R.mipmap.btn_need_pay);
                                holder.payText.setTextColor(Color.parseColor("#6E5302"));
                            }
                        } else {
                            // Authorized: show the order expiry and a start or stop casting label
                            // that follows playing.
                            holder.expireText.setText(authVideo.order.expireTime());
                            holder.costText.setVisibility(View.GONE);
                            holder.dateText.setVisibility(View.GONE);
                            holder.expireLayout.setVisibility(View.VISIBLE);
                            holder.payText.setText(playing ? "停止投屏" : "开始投屏");
                            holder.payText.setBackgroundResource(R.mipmap.btn_start_tp);
                            holder.payText.setTextColor(Color.parseColor("#ffffff"));
                        }

                    }

                }
                // A plain listener. Logged out asks for login, authorized toggles casting, and
                // anything else reports onStopped.
                holder.payText.setOnClickListener(v -> {
                    if (listener != null) {
                        if (!UserUtils.isLoggedIn()) {
                            listener.onLoginRequired();
                        } else {
                            if (authVideo != null && authVideo.isAuthSuccess()) {
                                if (playing) {
                                    listener.onPlay();
                                } else {
                                    listener.onRetry();
                                }
                            } else {
                                listener.onStopped();
                            }
                        }
                    }
                });
            }
        } else if (viewHolder instanceof AirPlayVideoDescHolder) {
            AirPlayVideoDescHolder holder = (AirPlayVideoDescHolder) viewHolder;
            // Always true, because setVideo ignores null and the field starts as an empty Video.
            if (video != null) {
                holder.bindVideo(activity, video, comments.size(), listener);
            }
        } else {
            String subtitle = video.subTitle;
            AirPlayShowInfoHolder holder = (AirPlayShowInfoHolder) viewHolder;
            holder.subtitleText.setText(subtitle);

            // Toggles between the horizontal row and the vertical grid. Expanding clears the grid
            // and reloads page 1 from the network, while collapsing keeps the loaded items.
            holder.moreLayout.setOnClickListener(v -> {
                expanded = !expanded;
                holder.horizontalScroll.setVisibility(expanded ? View.GONE : View.VISIBLE);
                holder.verticalGrid.setVisibility(expanded ? View.VISIBLE : View.GONE);
                holder.arrowView.setImageResource(expanded ? R.mipmap.close : R.mipmap.arrow);
                if (expanded) {
                    pageIndex = 1;
                    detailAdapter.videos.clear();
                    loadAlbumItems();
                }
            });

            // The horizontal grid is sized to hold every video in one row, each column 138dp wide.
            // For example, at density 2 with 5 videos, the width is 138*5*2 = 1380 px, each column
            // is 276 px, and numColumns is 5.
            int size = videos.size();
            DisplayMetrics metric = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
            float density = metric.density;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (138 * size * density), LinearLayout.LayoutParams.MATCH_PARENT);

            holder.horizontalGrid.setLayoutParams(params);
            holder.horizontalGrid.setColumnWidth((int) (138 * density));
            holder.horizontalGrid.setStretchMode(GridView.NO_STRETCH);
            holder.horizontalGrid.setNumColumns(size);
            // A new adapter is built on every bind, so it always reflects the current videos list
            // and selectedCode.
            holder.horizontalGrid.setAdapter(new LCommonAdapter<Video>(activity, videos, R.layout.item_airplay_h_show_info) {
                @Override
                public void convert(int position, ViewHolder h, Video obj) {
                    // The title turns blue when its code matches selectedCode and grey otherwise.
                    h.setText(R.id.tv_title, obj.title);
                    ((TextView) h.getView(R.id.tv_title)).
                            setTextColor(Color.parseColor(selectedCode.equals(obj.code) ? "#ff1086C7" : "#ff444444"));
                    // Casts activity to AirPlayShowActivity, so this adapter only works when
                    // hosted by that activity.
                    h.getView(R.id.tv_title).setOnClickListener(v -> {
                        ((AirPlayShowActivity) activity).selectVideo(videos.get(position));
                    });
                    // The badge is hidden when noVip() is true. It reads "付费" (paid) for isVip()
                    // and "限免" (limited free) for free(). Otherwise it keeps its previous text,
                    // and its background depends on vip().
                    TextView freeText = (TextView) h.getView(R.id.tv_free);
                    freeText.setVisibility(obj.noVip() ? View.GONE : View.VISIBLE);
                    if (obj.isVip()) {
                        freeText.setText("付费");
                    } else if (obj.free()) {
                        freeText.setText("限免");
                    }
                    freeText.setBackgroundResource(obj.vip() ? R.drawable.bg_vip_e38c44 : R.drawable.bg_free_1086c7);
                }
            });

            // Only on the first bind. Repeating addItemDecoration on later binds would stack extra
            // spacing.
            if (layoutManager == null) {
                layoutManager = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
                holder.verticalGrid.setLayoutManager(layoutManager);
                int margin = activity.getResources().getDimensionPixelSize(R.dimen.padding_5);
                holder.verticalGrid.addItemDecoration(new SpacesItemDecoration(margin, 0));
            }
            if (detailAdapter == null) {
                detailAdapter = new AirPlayShowDetailListAdapter();
                holder.verticalGrid.setAdapter(detailAdapter);
            }

            // Refreshed on every bind so the grid's highlight matches selectedCode even when the
            // adapter already exists.
            detailAdapter.activity = activity;
            detailAdapter.setSelectedCode(selectedCode);

        }
    }

    private void loadAlbumItems() {
        // OkHttpUtils.get() returns a GetBuilder, which the cast relies on to add query
        // parameters.
        OkHttpRequestBuilder requestBuilder = OkHttpUtils.get();
        requestBuilder.url(requestTag);
        com.zhy.http.okhttp.builder.GetBuilder requestParams = (com.zhy.http.okhttp.builder.GetBuilder) requestBuilder;
        requestParams.addParams("pageindex", pageIndex + "");
        // Size 1000 asks for the whole album in one page, matching the fixed pageIndex of 1.
        requestParams.addParams("size", 1000 + "");
        requestParams.build().execute(new NetCacheCallback() {
            @Override
            public void handleResponse(String response, int id) {
                // Parses the body as a Show and hands its albumitem list to the grid.
                Show show = new Gson().fromJson(response, Show.class);
                detailAdapter.setVideos(show.albumitem);
            }

            @Override
            public void handleError(Call request, Exception e, int id) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public void setListener(PlaybackCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header, 1 the description, and 2 (the last of three) the picker.
        switch (position) {
            case 0:
                return 100;
            case 1:
                return 101;
            default:
                return 102;
        }
    }
}
