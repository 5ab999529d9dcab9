/*
 * A three-row RecyclerView adapter for a TV series cast screen, with a header, a series
 * description and an episode list. The header's paid or free controls follow the currently
 * selected episode's vip flag, and its buttons report to the shared PlaybackCallback. The list row
 * labels the series as updating or complete. It only offers an expand checkbox beyond 24 episodes
 * and rebuilds its episode adapter on each bind. setTv, setEpisodes and setPlaying refresh every
 * row, while setAuthVideo and setListener only store their value.
 */
package cn.syterix.bobotv.ui.adapter.iptv;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.callback.PlaybackCallback;
import cn.syterix.bobotv.model.video.AuthVideo;
import cn.syterix.bobotv.model.video.Comment;
import cn.syterix.bobotv.model.video.Episodes;
import cn.syterix.bobotv.model.video.Tv;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.ui.activity.video.AirPlayTVActivity;
import cn.syterix.bobotv.ui.adapter.holder.AirPlayHolder;
import cn.syterix.bobotv.ui.adapter.holder.AirPlayVideoDescHolder;
import cn.syterix.bobotv.ui.adapter.holder.SeriesListHolder;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class AirPlayTvAdapter extends RecyclerView.Adapter {
    private boolean playing;
    /**
     * Typed as AirPlayTVActivity and passed to the episode list adapter. The header's back button
     * finishes it.
     */
    private AirPlayTVActivity activity;

    public PlaybackCallback listener;
    private int itemCount = 3;
    private Tv tv = new Tv();
    public List<Comment> comments = new ArrayList<>();
    /**
     * Null until setEpisodes is called. While it is null, the header uses the free layout.
     */
    private Episodes currentEpisodes;
    private AuthVideo authVideo;

    public void setTv(Tv tv) {
        if (tv != null) {
            this.tv = tv;
            notifyDataSetChanged();
        }
    }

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


    public AirPlayTvAdapter(AirPlayTVActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 100) {
            View headerView = LayoutInflater.from(activity)
                    .inflate(R.layout.view_airplay_header, viewGroup, false);
            return new AirPlayHolder(headerView);
        } else if (i == 101) {
            View videoDescView = LayoutInflater.from(activity)
                    .inflate(R.layout.item_airplay_video_desc, viewGroup, false);
            return new AirPlayVideoDescHolder(videoDescView);
        } else if (i == 102) {
            View seriesListView = LayoutInflater.from(activity)
                    .inflate(R.layout.item_video_detail_list, viewGroup, false);
            return new SeriesListHolder(seriesListView);
        } else {
            // getItemViewType only yields 100, 101 or 102, so this null is not reached for this
            // adapter.
            return null;
        }
    }

    /**
     * Accepts null, which switches the header to the free layout and leaves the episode list with
     * no current episode.
     */
    public void setEpisodes(Episodes episodes) {
        this.currentEpisodes = episodes;
        notifyDataSetChanged();
    }

    /**
     * Stores the authorization result without a refresh. The header shows it after the next
     * setEpisodes, setTv or setPlaying.
     */
    public void setAuthVideo(AuthVideo authVideo) {
        this.authVideo = authVideo;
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

            // Paid controls only when a current episode exists and is VIP. Every other case falls
            // through to the free cast button.
            if (currentEpisodes != null && currentEpisodes.vip()) {
                holder.mfLayout.setVisibility(View.GONE);
                holder.fastForwardLayout.setVisibility(View.VISIBLE);
                // Logged out: hide price and validity and ask the user to log in ("立即登录").
                if (!UserUtils.isLoggedIn()) {
                    holder.costText.setVisibility(View.GONE);
                    holder.dateText.setVisibility(View.GONE);
                    holder.payText.setText("立即登录");
                } else {
                    if (authVideo != null) {
                        if (!authVideo.isAuthSuccess()) {
                            // Not authorized: show the first product's price and validity. With an
                            // empty product list, the texts are left unchanged.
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
                // Logged out leads to onLoginRequired. Authorized vibrates and then toggles
                // casting. Anything else leads to onStopped.
                holder.payText.setOnClickListener(v -> {
                    if (listener != null) {
                        if (!UserUtils.isLoggedIn()) {
                            listener.onLoginRequired();
                        } else {
                            if (authVideo != null && authVideo.isAuthSuccess()) {
                                ShareDialogUtils.vibrate(activity);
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

            } else {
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
            }
        } else if (viewHolder instanceof AirPlayVideoDescHolder) {
            AirPlayVideoDescHolder holder = (AirPlayVideoDescHolder) viewHolder;
            if (tv != null) {
                // The description row shows the series itself, not the current episode.
                Video video = tv.series;
                holder.bindVideo(activity, video, comments.size(), listener);
            }
        } else if (viewHolder instanceof SeriesListHolder) {
            if (tv != null) {
                // size counts the episodes available now, and episodenum is the series' planned
                // total.
                List<Episodes> episodes = tv.episodes;
                int size = episodes.size();
                int episodenum = tv.series.episodenum;

                String uText = "更新至" + size + "集";
                String aText = episodenum + "集全";
                //超过24集时显示展开按钮
                boolean needMore = false;
                // When every episode is out, the label becomes "N集全" (N episodes complete).
                // Otherwise it reads "更新至N集" (updated to N). For example, 30 of 40 episodes gives
                // "更新至30集" and shows the checkbox because 30 > 24. 20 of 20 gives "20集全" and hides
                // it.
                if (size == episodenum) {
                    needMore = episodenum > 24;
                    uText = aText;
                } else {
                    needMore = size > 24;
                }
                SeriesListHolder holder = (SeriesListHolder) viewHolder;
                holder.episodeNum.setText(uText);

                // A new list adapter is created on each bind with the current episode. Its
                // show-all state is taken from the checkbox so a refresh keeps the expansion.
                AirPlayTvEpisodeListAdapter adapter =
                        new AirPlayTvEpisodeListAdapter(this.activity, episodes, this.currentEpisodes);
                adapter.setShowAll(holder.checkBox.isChecked());
                holder.list.setAdapter(adapter);
                // Replacing the listener on every bind ties the checkbox to the adapter just
                // created, not an older one.
                holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    adapter.setShowAll(isChecked);
                });
                holder.checkBox.setVisibility(needMore ? View.VISIBLE : View.GONE);
            }
        }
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
        // Position 0 is the header, 1 the description, and 2 (the last of three) the episode list.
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
