/*
 * A two-row RecyclerView adapter for a movie cast screen: position 0 is a header with back, cast
 * and pay controls, and position 1 describes the movie. The header's layout depends on whether
 * movie.vod is VIP, whether the user is logged in and what authVideo says, and its buttons report
 * user choices through the shared PlaybackCallback. setMovie and setPlaying refresh every row.
 * setAuthVideo and setListener only store their value, so their effect shows at the next rebind.
 */
package cn.syterix.bobotv.ui.adapter.iptv;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.callback.PlaybackCallback;
import cn.syterix.bobotv.model.video.AuthVideo;
import cn.syterix.bobotv.model.video.Comment;
import cn.syterix.bobotv.model.video.Movie;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.ui.adapter.holder.AirPlayHolder;
import cn.syterix.bobotv.ui.adapter.holder.AirPlayVideoDescHolder;
import cn.syterix.bobotv.utils.DebouncedClickListener;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class AirPlayMovieAdapter extends RecyclerView.Adapter {
    /**
     * Casting state read at bind time. It picks onPlay or onRetry on clicks and the start or stop
     * label on the authorized pay button.
     */
    private boolean playing;
    private Activity activity;

    public PlaybackCallback listener;
    private Movie movie = new Movie();
    public List<Comment> comments = new ArrayList<>();

    /**
     * Fixed at 2, one header row plus one description row. Nothing in this class changes it.
     */
    private int itemCount = 2;
    private AuthVideo authVideo;

    /**
     * Stores the authorization result without calling notifyDataSetChanged. The header shows it
     * only after a later refresh, such as setMovie or setPlaying.
     */
    public void setAuthVideo(AuthVideo authVideo) {
        this.authVideo = authVideo;
    }

    public AirPlayMovieAdapter(Activity activity) {
        this.activity = activity;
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


    /**
     * A null movie is ignored, so the field, which starts as an empty Movie, stays non-null for
     * binding.
     */
    public void setMovie(Movie movie) {
        if (movie != null) {
            this.movie = movie;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // getItemViewType only yields 100 or 101, so the null return below is not reached for this
        // adapter.
        switch (i) {
            case 100: {
                View headerView = LayoutInflater.from(activity)
                        .inflate(R.layout.view_airplay_header, viewGroup, false);
                return new AirPlayHolder(headerView);
            }
            case 101: {
                View videoDescView = LayoutInflater.from(activity)
                        .inflate(R.layout.item_airplay_video_desc, viewGroup, false);
                return new AirPlayVideoDescHolder(videoDescView);
            }
        }
        return null;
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
            // Free titles show mfLayout with the cast button. VIP titles show fastForwardLayout
            // with the login or pay button instead.
            if (!movie.vod.isVip()) {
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
                // Logged out: price and validity texts are hidden and the button asks the user to
                // log in ("立即登录").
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
                            // pay style. With an empty product list, nothing here changes.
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
                            // Authorized: show the order expiry and a label of "停止投屏" (stop) or
                            // "开始投屏" (start) that follows playing.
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
                // Uses DebouncedClickListener.onSingleClick. The decision mirrors the display:
                // login if logged out, the cast toggle if authorized, otherwise onStopped.
                holder.payText.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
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
                    }
                });
            }
        } else if (viewHolder instanceof AirPlayVideoDescHolder) {
            AirPlayVideoDescHolder holder = (AirPlayVideoDescHolder) viewHolder;
            if (movie != null) {
                Video video = movie.vod;
                // The description row gets the movie's vod, the current comment count and the
                // shared listener.
                holder.bindVideo(activity, video, comments.size(), listener);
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
        switch (position) {
            case 0:
                return 100;
            default:
                return 101;
        }
    }
}
