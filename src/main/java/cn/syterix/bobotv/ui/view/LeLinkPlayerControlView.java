/*
 * A control panel for media cast to another device. It shows the title, progress, elapsed and
 * total time and a quality picker, and turns taps and seek-bar releases into calls on
 * PlayerPanelListener. The host must call setLeLinkPlayerPanelListener before the user touches the
 * panel, since the playback, volume, exit and quality-choice actions call it without a null check.
 * Quality choices come from setBitrateList: currentBitrate names the chosen entry,
 * updateBitrateView shows its label, and getPlayUrlByBitrate finds its URL. setLive(true) makes
 * seeking, fast-forward, fast-back and pause do nothing, while volume, exit and quality keep
 * working.
 */
package cn.syterix.bobotv.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.video.Bitrate;
import cn.syterix.bobotv.utils.ShareDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class LeLinkPlayerControlView extends LinearLayout {

    /**
     * Keys compared with Bitrate.rate. updateBitrateView maps each to a quality label and any
     * other value to an empty one.
     */
    private static final String STANDARD_RATE = "700";
    private static final String HIGH_RATE = "1300";
    private static final String SUPER_RATE = "2300";
    private static final String EXTRA_RATE = "4000";
    @BindView(R.id.seek_bar)
    AppCompatSeekBar seekBar;
    @BindView(R.id.iv_pause)
    ImageView ivPause;
    @BindView(R.id.time_current)
    TextView tvTimeCurrent;
    @BindView(R.id.time_end)
    TextView tvTimeEnd;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_bitrate)
    TextView tvCurrentBitrate;
    @BindView(R.id.tv_high)
    TextView tvHighBitrate;
    @BindView(R.id.tv_standard)
    TextView tvStandardBitrate;
    @BindView(R.id.ll_bitrate)
    LinearLayout llBitrate;
    @BindView(R.id.tv_super)
    TextView tvSuperBitrate;
    @BindView(R.id.tv_extra)
    TextView tvExtraBitrate;

    /**
     * Checked on each click and seek release, so setLive takes effect on the next user action
     * without changing how the controls look.
     */
    private boolean isLive;
    private Context activity;
    private PlayerPanelListener leLinkPlayerPanelListener;
    /**
     * Tracks only the panel's own toggling. It starts false, so the first tap on iv_pause pauses,
     * and it is never updated from the player.
     */
    private boolean pause = false;

    /**
     * Mirrors llBitrate's visibility once either is toggled. It starts false and is flipped by
     * tv_bitrate and by each accepted quality choice.
     */
    private boolean bitrateShow = false;

    // 当前码率
    private String currentBitrate = STANDARD_RATE;
    /**
     * Starts empty. While it is empty, updateBitrateView hides the current label and every quality
     * entry shows grey.
     */
    private List<Bitrate> bitrateList = new ArrayList<>();


    public LeLinkPlayerControlView(Context context) {
        this(context, null);
        this.activity = context;
    }

    public LeLinkPlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = context;
        initView(context);
    }

    /**
     * A linear scan comparing each entry's rate string; it returns false on an empty list.
     */
    private boolean hasBitrate(String rate) {
        for (Bitrate bitrate : bitrateList) {
            if (bitrate.rate.equals(rate)) {
                return true;
            }
        }
        return false;
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_dlna_player_control, this, true);
        ButterKnife.bind(this, view);

        // setMin exists only from API 26; on older releases the seek bar's minimum is already 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            seekBar.setMin(0);
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Seeks once when the finger lifts, not while dragging. The progress is in the units
            // given to setMax.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isLive) return;
                leLinkPlayerPanelListener.onSeekTo(seekBar.getProgress());
            }
        });
    }

    /**
     * 动态显示码率选择状态
     */
    private void refreshBitrateColors() {

        // White marks rates present in bitrateList, grey the absent ones. Taps on grey entries
        // are ignored.
        tvStandardBitrate.setTextColor(Color.parseColor(hasBitrate(STANDARD_RATE) ? "#ffffff" : "#909090"));
        tvHighBitrate.setTextColor(Color.parseColor(hasBitrate(HIGH_RATE) ? "#ffffff" : "#909090"));
        tvSuperBitrate.setTextColor(Color.parseColor(hasBitrate(SUPER_RATE) ? "#ffffff" : "#909090"));
        tvExtraBitrate.setTextColor(Color.parseColor(hasBitrate(EXTRA_RATE) ? "#ffffff" : "#909090"));

    }

    private void updateBitrateView() {

        switch (currentBitrate) {
            case STANDARD_RATE:
                tvCurrentBitrate.setText("标清");
                break;
            case HIGH_RATE:
                tvCurrentBitrate.setText("高清");
                break;
            case SUPER_RATE:
                tvCurrentBitrate.setText("超清");
                break;
            case EXTRA_RATE:
                tvCurrentBitrate.setText("极清");
                break;
            default:
                tvCurrentBitrate.setText("");
                break;
        }

        // An empty list hides the label entirely, even when currentBitrate matches a known key.
        tvCurrentBitrate.setVisibility(bitrateList.size() > 0 ? VISIBLE : GONE);
    }

    /**
     * 获取当前码率
     *
     * @return 当前码率
     */
    public String getCurrentBitrate() {
        return this.currentBitrate;
    }

    /**
     * 根据码率获取播放地址
     *
     * @return 播放地址
     */
    public String getPlayUrlByBitrate() {

        // Returns "" when currentBitrate has no entry.
        for (Bitrate bitrate : bitrateList) {
            // If the list holds duplicates, the first entry with a matching rate wins.
            if (bitrate.rate.equals(currentBitrate)) {
                return bitrate.url;
            }
        }

        return "";

    }

    @OnClick
    public void onClick(View view) {
        // Ids not listed here fall through and nothing happens.
        switch (view.getId()) {
            case R.id.btn_voice_minus:  //声音减
                leLinkPlayerPanelListener.onVolumeDown();
                break;
            case R.id.iv_fast_back:   // 快退
                if (isLive) return;
                leLinkPlayerPanelListener.onFastBack();
                break;
            case R.id.iv_pause:  // 开始或暂停

                if (isLive) return;

                // The flag and icon change before the listener is called: the play icon shows
                // while paused and the pause icon while playing.
                if (pause) {
                    pause = false;
                    ivPause.setImageResource(R.mipmap.icon_dlna_pause);
                    leLinkPlayerPanelListener.onResume();
                } else {
                    pause = true;
                    ivPause.setImageResource(R.mipmap.icon_dlna_play);
                    leLinkPlayerPanelListener.pause();
                }
                break;
            case R.id.tv_dlna_why_failure:  //帮助按钮
                // Casts the stored context to Activity, so the panel must live in an Activity.
                ShareDialogUtils.showDlnaFailureDialog((Activity) activity);
                break;
            case R.id.btn_down:
                leLinkPlayerPanelListener.onDown();
                break;
            case R.id.tv_exit:  //退出
                leLinkPlayerPanelListener.onExit();
                break;
            case R.id.iv_fast_forward:  //快进
                if (isLive) return;
                leLinkPlayerPanelListener.onFastForward();
                break;
            case R.id.iv_voice_plus:  //声音增
                leLinkPlayerPanelListener.onVolumeUp();
                break;
            case R.id.tv_standard:

                // Choosing the rate already in use, or one missing from bitrateList, returns early.
                // No callback is made, and the panel stays as it is.
                if (currentBitrate.equals(STANDARD_RATE) || !hasBitrate(STANDARD_RATE)) return;

                currentBitrate = STANDARD_RATE;
                // Flipping bitrateShow rather than setting it false closes the panel only when it
                // was open.
                bitrateShow = !bitrateShow;
                llBitrate.setVisibility(bitrateShow ? VISIBLE : GONE);
                updateBitrateView();

                leLinkPlayerPanelListener.onStandardBitrateSelected(getPlayUrlByBitrate());

                break;
            case R.id.tv_high:

                if (currentBitrate.equals(HIGH_RATE) || !hasBitrate(HIGH_RATE)) return;

                // Example: currentBitrate is "700", the list holds "700" and "1300", and the panel
                // is open. Tapping tv_high passes the check, sets "1300", closes the panel, shows
                // 高清 and hands the 1300 entry's URL to onHighBitrateSelected. Tapping tv_super
                // after that returns at the check, because "2300" is missing.
                currentBitrate = HIGH_RATE;
                bitrateShow = !bitrateShow;
                llBitrate.setVisibility(bitrateShow ? VISIBLE : GONE);
                updateBitrateView();

                leLinkPlayerPanelListener.onHighBitrateSelected(getPlayUrlByBitrate());

                break;
            case R.id.tv_super:
                if (currentBitrate.equals(SUPER_RATE) || !hasBitrate(SUPER_RATE)) return;

                currentBitrate = SUPER_RATE;
                bitrateShow = !bitrateShow;
                llBitrate.setVisibility(bitrateShow ? VISIBLE : GONE);
                updateBitrateView();

                leLinkPlayerPanelListener.onSuperBitrateSelected(getPlayUrlByBitrate());
                break;
            case R.id.tv_extra:

                if (currentBitrate.equals(EXTRA_RATE) || !hasBitrate(EXTRA_RATE)) return;

                currentBitrate = EXTRA_RATE;
                bitrateShow = !bitrateShow;
                llBitrate.setVisibility(bitrateShow ? VISIBLE : GONE);
                updateBitrateView();

                leLinkPlayerPanelListener.onExtraBitrateSelected(getPlayUrlByBitrate());
                break;
            case R.id.tv_bitrate:  // 清晰度选择
                bitrateShow = !bitrateShow;
                llBitrate.setVisibility(bitrateShow ? VISIBLE : GONE);
                // Colors are recomputed on every toggle, so they follow the latest bitrate list.
                refreshBitrateColors();
                break;
        }
    }

    /**
     * update bitrate list for choose
     *
     * @param bitrateList bitrate list to choose
     */
    public void setBitrateList(List<Bitrate> bitrateList) {
        // Stores the caller's list object itself, so later changes to it show here. The label's
        // visibility is refreshed only by the next setCurrentBitrate or quality choice, so call
        // setCurrentBitrate after this.
        this.bitrateList = bitrateList;
    }

    /**
     * Any string is accepted. One not among the four keys shows an empty label, and a rate missing
     * from the list makes getPlayUrlByBitrate return an empty string.
     */
    public void setCurrentBitrate(String currentBitrate) {

        this.currentBitrate = currentBitrate;
        updateBitrateView();

    }

    public void setCurrentTime(String currentTime) {
        this.tvTimeCurrent.setText(currentTime);
    }

    public void setLeLinkPlayerPanelListener(PlayerPanelListener leLinkPlayerPanelListener) {
        this.leLinkPlayerPanelListener = leLinkPlayerPanelListener;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    /**
     * Sets the range for setProgress and for the value passed to onSeekTo.
     */
    public void setMax(int max) {
        this.seekBar.setMax(max);
    }

    public void setMaxTime(String maxTime) {
        this.tvTimeEnd.setText(maxTime);
    }

    public void setProgress(int progress) {
        this.seekBar.setProgress(progress);
    }

    public void setTitle(String title) {
        this.tvTitle.setText(title);
    }

    /**
     * Implemented by the host. Each method matches one user action on the panel, and the four
     * bitrate methods receive the chosen entry's URL.
     */
    public interface PlayerPanelListener {

        void onDown();

        void onExit();

        void onResume();

        void onVolumeUp();

        void onVolumeDown();

        void onSeekTo(int progress);

        void pause();

        void onFastForward();

        void onFastBack();

        void onExtraBitrateSelected(String url);

        void onStandardBitrateSelected(String url);

        void onHighBitrateSelected(String url);

        void onSuperBitrateSelected(String url);
    }

}
