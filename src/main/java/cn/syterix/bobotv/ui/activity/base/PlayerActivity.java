package cn.syterix.bobotv.ui.activity.base;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelFrameLayout;
import cn.syterix.bobotv.R;
import cn.syterix.bobotv.callback.CancelableCallback;
import cn.syterix.bobotv.callback.SimpleCallback;
import cn.syterix.bobotv.callback.SuccessCallback;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.core.config.ConfigManager;
import cn.syterix.bobotv.manager.AdManager;
import cn.syterix.bobotv.manager.BobiOrderManager;
import cn.syterix.bobotv.manager.DeviceSearchDialog;
import cn.syterix.bobotv.manager.LoginManager;
import cn.syterix.bobotv.manager.StbBindManager;
import cn.syterix.bobotv.model.ad.AdBody;
import cn.syterix.bobotv.model.iptv.model.BindEntry;
import cn.syterix.bobotv.model.iptv.model.PlayInfo;
import cn.syterix.bobotv.model.iptv.resp.BaseResponse;
import cn.syterix.bobotv.model.iptv.resp.OnlineResponse;
import cn.syterix.bobotv.model.iptv.resp.PlayStatusResponse;
import cn.syterix.bobotv.model.order.Play;
import cn.syterix.bobotv.model.order.QueryBobi;
import cn.syterix.bobotv.model.video.AuthVideo;
import cn.syterix.bobotv.model.video.Bitrate;
import cn.syterix.bobotv.model.video.OrderRight;
import cn.syterix.bobotv.model.video.RealPlayUrl;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.ui.activity.main.LoginActivity;
import cn.syterix.bobotv.ui.activity.main.WebViewActivity;
import cn.syterix.bobotv.ui.activity.video.ShowDetailActivity;
import cn.syterix.bobotv.ui.activity.video.TVDetailActivity;
import cn.syterix.bobotv.ui.widget.common.LCommonAdapter;
import cn.syterix.bobotv.ui.widget.common.ViewHolder;
import cn.syterix.bobotv.ui.widget.media.GestureCallback;
import cn.syterix.bobotv.ui.widget.media.IjkVideoView;
import cn.syterix.bobotv.ui.widget.media.MediaControllerHelper;
import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.DateUtils;
import cn.syterix.bobotv.utils.DebouncedClickListener;
import cn.syterix.bobotv.utils.DeviceUtils;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.PrefsHolder;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.TimerUtils;
import cn.syterix.bobotv.utils.ToastHelper;
import cn.syterix.bobotv.utils.UserUtils;

import com.google.gson.Gson;

import com.squareup.picasso.Picasso;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.drakeet.materialdialog.MaterialDialog;

import pl.droidsonroids.gif.GifImageView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 播放器基础框架
 */

public class PlayerActivity extends BaseUI implements View.OnClickListener {
    /**
     * Adapter for the numbered episode grid; created in setupPlayer and fed through setSeriesData
     * or setSeriesDataWithListener.
     */
    private SeriesAdapter seriesAdapter;
    private View topBar;
    private View backButton;
    private View backCircle;
    private TextView videoTitle;
    private ImageView freeIcon;
    private ImageView iptvIcon;
    private TextView seriesText;
    private View controllerRect;
    private ImageView pauseButton;
    private ImageView nextButton;
    private View progressRect;
    private SeekBar seekBar;
    private TextView timeCurrentText;
    private TextView timeEndText;
    private ImageView volumeButton;
    private TextView bitrateButton;
    private ImageView fullScreenButton;
    private GifImageView loadingView2;
    private View bitrateDialogRect;
    private IjkVideoView videoView;

    private View volumeRect;
    private ProgressBar volumeProgressBar;

    private View brightnessRect;
    private ProgressBar brightnessProgressBar;

    private View durationRect;
    private ImageView durationImage;
    private TextView durationCurrentText;
    private TextView durationEndText;
    private ProgressBar durationProgressBar;

    private ImageView lockButton;

    private LinearLayout sdRateLayout;
    private LinearLayout hdRateLayout;
    private LinearLayout superRateLayout;
    private LinearLayout extraRateLayout;
    private GridView seriesGrid;

    private HorizontalScrollView showScroll;
    private GridView showGrid;

    private ImageView stopAdImage;
    private View stopAdLayout;
    private ImageView closeStopAdButton;
    private TextView skipAdText;
    private TextView adDetailText;
    private LinearLayout playRecordPointLayout;
    private TextView playRecordPointText;
    private LinearLayout vipExpireLayout;
    private TextView vipExpireText;
    private AudioManager audioManager;
    /**
     * Stream volume saved when the volume button mutes, restored when it is pressed again at
     * volume 0.
     */
    private int lastVolume;
    private WindowManager windowManager;
    private View playerRect;

    private FrameLayout bodyContainer;
    private FrameLayout playerMaskContainer;
    private FrameLayout playerInnerMaskContainer;
    private View iptvMaskView;
    /**
     * Set by showNextButton; the next button is shown only when this is true and no ad is playing
     * (and, in portrait, playbackReady is true).
     */
    private boolean hasNextEpisode;
    private boolean orderInProgress;
    /**
     * Gates the next button and progress row in updateLayout; set by enablePlayback and
     * disableLiveMode, each of which then rebuilds the layout.
     */
    private boolean playbackReady;
    /**
     * 1 while playing locally, 0 after castToIptv succeeds; gestures, the series and bitrate
     * buttons and the next button treat 0 and 2 alike and refuse local control.
     */
    public int playMode = 1;
    /**
     * Read by updateIptvIcon together with isAdShowing to decide whether the cast icon is shown.
     */
    private boolean iptvEnabled = true;
    public boolean isFullScreen;
    /**
     * When false, updateBitrateVisibility hides the bitrate button regardless of full screen.
     */
    private boolean showBitrateEnabled;
    /**
     * Written only through setLockedState; when true the bitrate button, series text and
     * controller row stay hidden.
     */
    protected boolean maskShowing;
    private MediaControllerHelper mediaController;
    protected String iptvChannelCode;
    /**
     * Window brightness captured at the start of a vertical brightness swipe; each move phase adds
     * its offset to this base, not to the previous value.
     */
    private float gestureStartBrightness;
    /**
     * Stream volume captured when a volume swipe starts; moves add to this base so the change is
     * relative to where the finger went down.
     */
    private int gestureStartVolume;
    /**
     * Position in milliseconds to restore after a bitrate switch; applied once in the prepared
     * listener and then reset to 0.
     */
    private int resumePosition;
    /**
     * Playback position when a horizontal seek swipe starts; the target is computed from it, not
     * from the live position.
     */
    private int seekStartPosition;
    /**
     * Seek target being previewed; only applied to the player when the swipe ends.
     */
    private int seekTargetPosition;
    /**
     * Whether playback was running when the activity went to the background; onStart restarts the
     * controller only if it was.
     */
    private boolean resumeBackgroundPlay;
    protected String orderCode;
    /**
     * Pre-roll ad parsed in playVideo; reused by the ad detail link and for tracking reports.
     */
    private AdBody preAd;
    protected boolean isAdShowing;
    /**
     * Seconds left on the pre-roll countdown; replaced by the ad's video duration before counting
     * down one per Handler tick.
     */
    private int adCountdown = 15;
    public BindEntry bindEntry;
    /**
     * Subscription of the five-minute progress-report timer, kept so it can be disposed on restart
     * or stop.
     */
    private io.reactivex.disposables.Disposable timerDisposable;
    private boolean isShowingSeries;
    private boolean isShowingShows;
    private TVDetailActivity.EpisodeIndexListener episodeListener;
    /**
     * Cap in milliseconds on how far one full-width horizontal swipe seeks: a full width moves by
     * the video duration when shorter than 90 s, otherwise by 90 s.
     */
    private static final int MIN_VIDEO_DURATION_FOR_GESTURE = 90000;
    private boolean isLive;
    protected boolean hideControls = false;
    private String sourceType = "";
    public String videoCode = "";
    private String videoType = "";
    public String videoName = "";
    public String seriesCode = "";
    public String playUrl = "";

    public boolean isVrVideo;

    protected String pageCode = "";
    protected String categoryCode = "";
    protected String iptvChannel = "0";

    protected String playFrom = "";

    /**
     * Bitrates offered for the current video; setBitrateList replaces it, selectBitrate searches
     * it and falls back to its first entry.
     */
    private List<Bitrate> bitrateList = new ArrayList<>();
    /**
     * Bitrate now playing; set by selectBitrate or a rate click and read to label the button and
     * colour the rate options.
     */
    private Bitrate currentBitrate;
    /**
     * When true, onStart does not auto-start a live stream.
     */
    protected boolean skipAutoPlay;
    /**
     * Set by onBackPressed just before finishing so onStop releases the player instead of moving
     * it to the background.
     */
    private boolean exiting;
    private LCommonAdapter<Video> bottomAdapter;
    /**
     * Two play slots indexed by Play.MAIN_VIDEO and Play.VOD_AD; the main slot is what
     * playMainVideo resolves after an ad.
     */
    private Play[] plays = new Play[2];
    /**
     * Keyboard/panel container used by the kpswitch utilities; back-key handling closes it before
     * anything else.
     */
    private KPSwitchPanelFrameLayout panelLayout;

    /**
     * Series text appears only when episode or show data was supplied, no ad is running, the
     * player is full screen and no mask covers it; any other case hides it.
     */
    private void updateSeriesVisibility() {
        if ((isShowingSeries || isShowingShows) && !isAdShowing && isFullScreen && !maskShowing)
            seriesText.setVisibility(View.VISIBLE);
        else
            hideSeriesText();
    }

    /**
     * Closes the bitrate dialog first so the two right-side overlays never stack, then refreshes
     * the adapter so the selected episode is highlighted.
     */
    private void showSeriesGrid() {
        hideBitrateDialog();
        seriesGrid.setVisibility(View.VISIBLE);
        seriesAdapter.notifyDataSetChanged();
    }

    /**
     * Reverses setFullscreenFlags: clears FLAG_FULLSCREEN through the attributes and drops
     * FLAG_LAYOUT_NO_LIMITS so the portrait layout respects the status bar again.
     */
    private void clearFullscreenFlags() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attributes);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Closes the bitrate dialog before revealing the horizontal show strip, mirroring
     * showSeriesGrid.
     */
    private void showShowList() {
        hideBitrateDialog();
        showScroll.setVisibility(View.VISIBLE);
        bottomAdapter.notifyDataSetChanged();
    }

    /**
     * Position in milliseconds from the video view; castToIptv converts it to seconds before
     * sending it to the box.
     */
    public long getPlayPosition() {
        return videoView.getCurrentPosition();
    }

    /**
     * Turning the flag off takes effect at once because the visibility is recomputed here.
     */
    public void disableBitrateDisplay() {
        showBitrateEnabled = false;
        updateBitrateVisibility();
    }

    /**
     * Only sets the flag; the button appears on the next updateBitrateVisibility call, which
     * playMainVideo makes right after this.
     */
    public void enableBitrateDisplay() {
        showBitrateEnabled = true;
    }

    /**
     * Rebuilds the portrait layout so the next button and progress row, which depend on
     * playbackReady, can now show.
     */
    public void enablePlayback() {
        playbackReady = true;
        updateLayout();
    }

    /**
     * Restarts the periodic report: the previous timer is disposed so repeated onPlay calls do not
     * stack timers, and the interval emits its first tick after five minutes, on the main thread,
     * bound to the activity lifecycle through bindToLifecycle.
     */
    private void startPlayCollect() {
        Logger.error("play-collect", "开始收集");
        if (timerDisposable != null)
            timerDisposable.dispose();
        io.reactivex.Observable.interval(5L, TimeUnit.MINUTES)
                .compose(bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        // Stored so stopPlayCollect or the next startPlayCollect can cancel this
                        // subscription.
                        timerDisposable = disposable;
                    }

                    @Override
                    public void onNext(Long tick) {
                        Logger.debug("play-collect", "startPlayCollect Timer：" + tick);
                        // Ticks during pause or after the view is gone send nothing; only active
                        // playback is reported.
                        if (videoView != null && videoView.isPlaying()) {
                            int point = mediaController.getCurrentPosition();
                            StbBindManager.getInstance().reportCollect("playing", sourceType, videoCode, videoName, point, partnerId, pageCode, categoryCode, sourceCode);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Called from the controller's stop callback: cancels the timer and sends one final "end"
     * report with the controller's current position.
     */
    private void stopPlayCollect() {
        Logger.error("停止收集");
        if (timerDisposable != null)
            timerDisposable.dispose();
        // Requires mediaController to exist, so this runs only after setupPlayer has built it.
        int point = mediaController.getCurrentPosition();
        StbBindManager.getInstance().reportCollect("end", sourceType, videoCode, videoName, point, partnerId, pageCode, categoryCode, sourceCode);
    }

    /**
     * Posted through runOnMainThread because the player's error, prepared and info callbacks may
     * arrive off the main thread.
     */
    public void hideLoading() {
        ShareDialogUtils.runOnMainThread(() -> loadingView2.setVisibility(View.GONE));
    }

    /**
     * Resets the GIF resource each time so the loading animation restarts when shown.
     */
    public void showLoading2() {
        ShareDialogUtils.runOnMainThread(() -> {
            loadingView2.setImageResource(R.drawable.player_loading);
            loadingView2.setVisibility(View.VISIBLE);
        });

    }

    /**
     * Maps rate strings to labels, for example "2300" selects the second-highest label; an
     * unrecognised rate empties and disables the button, while a null rate leaves the previous
     * text and enabled state.
     */
    private void updateBitrateText() {
        if (bitrateButton == null || currentBitrate == null) {
            return;
        }

        bitrateButton.setEnabled(true);
        if (currentBitrate.rate != null) {
            switch (currentBitrate.rate) {
                case "4000":
                    bitrateButton.setText("极清");
                    break;
                case "2300":
                    bitrateButton.setText("超清");
                    break;
                case "1300":
                    bitrateButton.setText("高清");
                    break;
                case "700":
                    bitrateButton.setText("标清");
                    break;
                default:
                    bitrateButton.setText("");
                    bitrateButton.setEnabled(false);
                    break;
            }
        }

    }

    /**
     * Looks up the two right views before the login check; when logged in, asks the API for the
     * user's rights on orderCode and reveals the tip with both rights only when the result list is
     * non-empty; failures are ignored.
     */
    protected void loadOrderRights() {
        final View vipRight = vipExpireLayout.findViewById(R.id.order_right_vip);
        final View bobiRight = vipExpireLayout.findViewById(R.id.order_right_bobi);
        if (!UserUtils.isLoggedIn()) {
            return;
        }
        String user_id = UserUtils.getUserId();
        BoboApiManager.getInstance().getOrderRight(user_id, orderCode, "2", new ResultCallback<OrderRight>() {
            @Override
            public void onSuccess(OrderRight data) {
                if (data.result.size() != 0) {
                    vipExpireLayout.setVisibility(View.VISIBLE);
                    vipRight.setVisibility(View.VISIBLE);
                    bobiRight.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }

        });


    }

    /**
     * Each rate layout holds two TextViews at child indexes 0 and 1; enabled options turn white,
     * disabled grey, and the option matching currentBitrate is then recoloured to the highlight
     * colour. currentBitrate must be set before this runs.
     */
    private void updateRateColors() {
        if (sdRateLayout.isEnabled()) {
            ((TextView) sdRateLayout.getChildAt(0)).setTextColor(Color.WHITE);
            ((TextView) sdRateLayout.getChildAt(1)).setTextColor(Color.WHITE);
        } else {
            ((TextView) sdRateLayout.getChildAt(0)).setTextColor(Color.parseColor("#898989"));
            ((TextView) sdRateLayout.getChildAt(1)).setTextColor(Color.parseColor("#898989"));
        }
        if (hdRateLayout.isEnabled()) {
            ((TextView) hdRateLayout.getChildAt(0)).setTextColor(Color.WHITE);
            ((TextView) hdRateLayout.getChildAt(1)).setTextColor(Color.WHITE);
        } else {
            ((TextView) hdRateLayout.getChildAt(0)).setTextColor(Color.parseColor("#898989"));
            ((TextView) hdRateLayout.getChildAt(1)).setTextColor(Color.parseColor("#898989"));
        }
        if (superRateLayout.isEnabled()) {
            ((TextView) superRateLayout.getChildAt(0)).setTextColor(Color.WHITE);
            ((TextView) superRateLayout.getChildAt(1)).setTextColor(Color.WHITE);
        } else {
            ((TextView) superRateLayout.getChildAt(0)).setTextColor(Color.parseColor("#898989"));
            ((TextView) superRateLayout.getChildAt(1)).setTextColor(Color.parseColor("#898989"));
        }
        if (extraRateLayout.isEnabled()) {
            ((TextView) extraRateLayout.getChildAt(0)).setTextColor(Color.WHITE);
            ((TextView) extraRateLayout.getChildAt(1)).setTextColor(Color.WHITE);
        } else {
            ((TextView) extraRateLayout.getChildAt(0)).setTextColor(Color.parseColor("#898989"));
            ((TextView) extraRateLayout.getChildAt(1)).setTextColor(Color.parseColor("#898989"));
        }
        // These checks run after the enabled/disabled pass so the current rate's highlight
        // overrides its white or grey colour.
        if (currentBitrate.rate.equals("700")) {
            ((TextView) sdRateLayout.getChildAt(0)).setTextColor(this.getResources().getColor(R.color.color_23BEF0));
            ((TextView) sdRateLayout.getChildAt(1)).setTextColor(this.getResources().getColor(R.color.color_23BEF0));
        }
        if (currentBitrate.rate.equals("1300")) {
            ((TextView) hdRateLayout.getChildAt(0)).setTextColor(this.getResources().getColor(R.color.color_23BEF0));
            ((TextView) hdRateLayout.getChildAt(1)).setTextColor(this.getResources().getColor(R.color.color_23BEF0));
        }
        if (currentBitrate.rate.equals("2300")) {
            ((TextView) superRateLayout.getChildAt(0)).setTextColor(this.getResources().getColor(R.color.color_23BEF0));
            ((TextView) superRateLayout.getChildAt(1)).setTextColor(this.getResources().getColor(R.color.color_23BEF0));
        }
        if (currentBitrate.rate.equals("4000")) {
            ((TextView) extraRateLayout.getChildAt(0)).setTextColor(this.getResources().getColor(R.color.color_23BEF0));
            ((TextView) extraRateLayout.getChildAt(1)).setTextColor(this.getResources().getColor(R.color.color_23BEF0));
        }
    }

    /**
     * Must run before any other method touches a view, since every view field starts null until
     * this assigns it.
     */
    private void bindViews() {
        topBar = findViewById(R.id.rect_top_bar);
        backButton = findViewById(R.id.back);
        backCircle = findViewById(R.id.btn_back_circle);
        videoTitle = (TextView) findViewById(R.id.video_title);
        freeIcon = (ImageView) findViewById(R.id.iv_free);
        iptvIcon = (ImageView) findViewById(R.id.iptv);
        seriesText = (TextView) findViewById(R.id.series);
        controllerRect = findViewById(R.id.rect_controller);
        pauseButton = (ImageView) findViewById(R.id.pause);
        nextButton = (ImageView) findViewById(R.id.next);
        progressRect = findViewById(R.id.rect_progress);
        seekBar = (SeekBar) findViewById(R.id.media_controller_progress);
        timeCurrentText = (TextView) findViewById(R.id.time_current);
        timeEndText = (TextView) findViewById(R.id.time_end);
        volumeButton = (ImageView) findViewById(R.id.volume);
        bitrateButton = (TextView) findViewById(R.id.bitrate);
        fullScreenButton = (ImageView) findViewById(R.id.fullScreen);
        loadingView2 = (GifImageView) findViewById(R.id.iv_loading);
        bitrateDialogRect = findViewById(R.id.rect_bitrate_dialog);
        videoView = (IjkVideoView) findViewById(R.id.video_view);
        volumeRect = findViewById(R.id.rect_volume);
        volumeProgressBar = (ProgressBar) findViewById(R.id.volume_progressbar);
        brightnessRect = findViewById(R.id.rect_brightness);
        brightnessProgressBar = (ProgressBar) findViewById(R.id.brightness_progressbar);
        durationRect = findViewById(R.id.rect_duration);
        durationImage = (ImageView) findViewById(R.id.duration_image_tip);
        durationCurrentText = (TextView) findViewById(R.id.duration_current_time);
        durationEndText = (TextView) findViewById(R.id.duration_end_time);
        durationProgressBar = (ProgressBar) findViewById(R.id.duration_progressbar);
        lockButton = (ImageView) findViewById(R.id.lock_btn);
        sdRateLayout = (LinearLayout) findViewById(R.id.standard_definition);
        hdRateLayout = (LinearLayout) findViewById(R.id.high_definition);
        superRateLayout = (LinearLayout) findViewById(R.id.super_definition);
        extraRateLayout = (LinearLayout) findViewById(R.id.extra_definition);
        seriesGrid = (GridView) findViewById(R.id.gv_series);
        showGrid = (GridView) findViewById(R.id.gv_show);
        showScroll = (HorizontalScrollView) findViewById(R.id.show_hs);
        stopAdImage = (ImageView) findViewById(R.id.iv_stop_ad);
        closeStopAdButton = (ImageView) findViewById(R.id.iv_close_stop_ad);
        stopAdLayout = findViewById(R.id.rl_stop_ad);
        skipAdText = (TextView) findViewById(R.id.tv_jump_ad);
        adDetailText = (TextView) findViewById(R.id.tv_jump_ad_detail);
        playRecordPointLayout = (LinearLayout) findViewById(R.id.view_play_record_point);
        playRecordPointText = (TextView) findViewById(R.id.tv_play_record_point);
        vipExpireLayout = (LinearLayout) findViewById(R.id.view_vip_expire_tip);
        vipExpireText = (TextView) findViewById(R.id.tv_expire_time);
        playerRect = findViewById(R.id.rect_player);
        bodyContainer = (FrameLayout) findViewById(R.id.body);
        playerMaskContainer = (FrameLayout) findViewById(R.id.player_mask_container);
        playerInnerMaskContainer = (FrameLayout) findViewById(R.id.player_inner_mask_container);


        // Attaches the keyboard utility so keyboard show/hide reaches the
        // onKeyboardVisibilityChanged hook, and lets the panel and body container coordinate with
        // the keyboard.
        panelLayout = (KPSwitchPanelFrameLayout) findViewById(R.id.panel);
        cn.dreamtobe.kpswitch.util.KeyboardUtil.attach(this, panelLayout, isVisible -> {
            onKeyboardVisibilityChanged(isVisible);
        });
        cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil.attach(panelLayout, null, bodyContainer);
    }

    /**
     * Counterpart of keepScreenOn; called when playback stops or completes so the screen may sleep
     * again.
     */
    private void clearKeepScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Logger.error("keepScreen", "clearKeepScreenOn");
    }

    /**
     * Runs on landscape configuration changes; isFullScreen is set first because every update*
     * helper below reads it.
     */
    private void enterFullScreen() {
        isFullScreen = true;
        topBar.setBackgroundResource(R.color.color_80000000);
        backButton.setVisibility(View.VISIBLE);
        backCircle.setVisibility(View.GONE);
        videoTitle.setVisibility(View.VISIBLE);
        updateBitrateVisibility();
        updateSeriesVisibility();
        updateIptvIcon();
        updatePauseButton();
        updateNextButton();
        // Live streams keep the progress row INVISIBLE rather than GONE, so the row's space in the
        // layout is preserved.
        if (!isLive) {
            progressRect.setVisibility(View.VISIBLE);
        } else {
            progressRect.setVisibility(View.INVISIBLE);
        }

        volumeButton.setVisibility(View.VISIBLE);
        fullScreenButton.setImageResource(R.mipmap.fullscreen_return_normal);
        // The lock button appears only when the controller is already visible; otherwise the
        // visibility listener shows it later.
        if (mediaController.isShowing() && isFullScreen) {
            lockButton.setVisibility(View.VISIBLE);
        }

        adDetailText.setVisibility(isAdShowing ? View.VISIBLE : View.GONE);

        setFullscreenFlags();
        // On API 19 and above, hides the navigation bar with sticky immersive mode so a swipe
        // reveals it only briefly.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        // Resizes the player to the full real screen and collapses the body container.
        adjustVideoSize(isFullScreen);

        // With a navigation bar, the controller, top bar and series grid get a 60 dp right margin
        // so they stay clear of it; the grid is a 150 dp wide panel between the 45 dp top bar and
        // 45 dp controller.
        if (DeviceUtils.hasNavigationBar(this)) {
            FrameLayout.LayoutParams mediaLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dpToPx(45));
            mediaLayoutParams.rightMargin = dpToPx(60);
            mediaLayoutParams.gravity = Gravity.BOTTOM;
            controllerRect.setLayoutParams(mediaLayoutParams);

            FrameLayout.LayoutParams topLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dpToPx(45));
            topLayoutParams.rightMargin = dpToPx(60);
            topLayoutParams.gravity = Gravity.TOP;
            topBar.setLayoutParams(topLayoutParams);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dpToPx(150), FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.rightMargin = dpToPx(60);
            layoutParams.topMargin = dpToPx(45);
            layoutParams.bottomMargin = dpToPx(45);
            layoutParams.gravity = Gravity.END;
            seriesGrid.setLayoutParams(layoutParams);


        }
    }

    /**
     * Resets the icon image and then calls the onIptvIconReset hook so subclasses can react each
     * time the icon is refreshed.
     */
    private void showIptvIcon() {
        iptvIcon.setImageResource(R.mipmap.icon_iptv_white2);
        onIptvIconReset();
    }

    /**
     * Reads the platform's status_bar_height dimension by name; returns 0 when the resource id is
     * not found, which makes adjustVideoSize give that space to the body.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void hideBitrateDialog() {
        bitrateDialogRect.setVisibility(View.GONE);
    }

    private void hideIptvIcon() {
        iptvIcon.setVisibility(View.GONE);
    }

    private void hideSeriesText() {
        seriesText.setVisibility(View.GONE);
    }

    private void hideSeriesGrid() {
        seriesGrid.setVisibility(View.GONE);
    }

    /**
     * Sets FLAG_FULLSCREEN through the attributes and FLAG_LAYOUT_NO_LIMITS so the player can draw
     * under the system bars in landscape.
     */
    private void setFullscreenFlags() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attributes);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private void hideShowList() {
        showScroll.setVisibility(View.GONE);
    }

    /**
     * Order matters: views must be bound before listeners reference them, setupPlayer builds
     * mediaController that those listeners call later, and updateLayout applies the portrait
     * defaults last.
     */
    private void initialize() {
        bindViews();
        setListeners();
        setupPlayer();
        updateLayout();
    }

    /**
     * Wires every control; most handlers check playMode, isFullScreen or the controller lock
     * before acting.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setListeners() {
        closeStopAdButton.setOnClickListener(v -> stopAdLayout.setVisibility(View.GONE));
        // Logged-out users are sent to login and the VIP page; logged-in users cancel the pending
        // countdown tick (message 1) and jump straight to the main video.
        skipAdText.setOnClickListener(v -> {
            if (!UserUtils.isLoggedIn()) {
                LoginActivity.launch(this);
                WebViewActivity.openUrlWithTitle(this, Constants.VIP_PAGE_URL, "");
            } else {
                adCountdownHandler.removeMessages(1);
                playMainVideo();
            }
        });
        adDetailText.setOnClickListener(v -> {
            AdManager.getInstance().handleAdClick(preAd, PlayerActivity.this);
        });
        // Consumes every touch on the top bar so it does not fall through to the video view's
        // gestures; a press shows the controller and a release performs the click.
        topBar.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mediaController.show();
                    return true;
                case MotionEvent.ACTION_UP:
                    view.performClick();
                    return true;
                default:
                    return true;

            }
        });
        backCircle.setOnClickListener(v -> onBackPressed());
        // The small back button only rotates back to portrait when full screen; in portrait
        // backCircle handles leaving.
        backButton.setOnClickListener(v -> {
            if (isFullScreen)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        });
        freeIcon.setOnClickListener(v -> {

        });
        // Configures the shared device dialog with the current channel, source type, channel code
        // and live flag, shows it, and installs listeners; choosing an entry leads to
        // onIptvButtonClick.
        iptvIcon.setOnClickListener(v -> {
            DeviceSearchDialog.getInstance().onDeviceChanged("bobo");
            DeviceSearchDialog.getInstance().validateNumber(iptvChannel);
            DeviceSearchDialog.getInstance().onCodeChanged(sourceType);
            DeviceSearchDialog.getInstance().logContentCode(iptvChannelCode);
            DeviceSearchDialog.getInstance().setLive("channel".equals(videoType));
            DeviceSearchDialog.getInstance().showSearchDialog(this);
            DeviceSearchDialog.getInstance().setStopListener(new PlayerActivityListener(this));
            DeviceSearchDialog.getInstance().setIptvSelectListener((first, second) -> {
                onIptvButtonClick();
            });
        });

        // Blocked with a toast while casting; otherwise toggles the episode grid when episode data
        // was given, else the show strip when a show list was given.
        seriesText.setOnClickListener(v -> {
            mediaController.show();

            if (playMode == 0 || playMode == 2) {
                ToastHelper.showToast(this, getString(R.string.tip_iptv_exit_first));
                return;
            }
            if (isShowingSeries) {
                if (seriesGrid.getVisibility() == View.GONE) {
                    showSeriesGrid();
                } else {
                    hideSeriesGrid();
                }
            } else if (isShowingShows) {
                if (showScroll.getVisibility() == View.GONE) {
                    showShowList();
                } else {
                    hideShowList();
                }
            }
        });
        // Keeps the controller visible while the episode grid is touched; returning false leaves
        // scrolling and clicks to the grid.
        seriesGrid.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mediaController.show();
            }
            return false;
        });
        // Locking hides the bars and every overlay so only the lock button stays; unlocking brings
        // the bars back. Gesture handlers and onBackPressed read the controller's lock state.
        lockButton.setOnClickListener(v -> {
            if (mediaController.isLocked()) {
                mediaController.show();
                mediaController.unlock();
                controllerRect.setVisibility(View.VISIBLE);
                topBar.setVisibility(View.VISIBLE);
                lockButton.setImageResource(R.mipmap.ic_lock_open);
            } else {
                mediaController.show();
                mediaController.lock();
                controllerRect.setVisibility(View.GONE);
                topBar.setVisibility(View.GONE);
                hideSeriesGrid();
                hideShowList();
                hideBitrateDialog();
                lockButton.setImageResource(R.mipmap.ic_lock_outline);
            }
        });
        // Does nothing until showNextButton supplied a listener; while casting, a tip is shown
        // instead of switching episode.
        nextButton.setOnClickListener(v -> {
            if (nextClickListener != null) {

                if (playMode == 0 || playMode == 2) {
                    ShareDialogUtils.showCastingExitTip(this);
                } else {
                    nextClickListener.onNextClick(v);
                }

            }
        });
        // Toggles mute on the music stream by setting volume 0 and restoring lastVolume, updating
        // the icon to match; no system volume UI is shown (flags 0).
        volumeButton.setOnClickListener(v -> {
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volume > 0) {
                lastVolume = volume;
                volumeButton.setImageResource(R.mipmap.slince_normal);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            } else {
                volumeButton.setImageResource(R.mipmap.sound_normal);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, lastVolume, 0);
            }
        });

        // Only requests an orientation; the layout itself changes when onConfigurationChanged
        // calls enterFullScreen or updateLayout.
        fullScreenButton.setOnClickListener(v -> {
            if (isFullScreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });

        // Keeps the controller visible while the bitrate dialog is touched, without consuming the
        // event.
        bitrateDialogRect.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mediaController.show();
            }
            return false;
        });
        // Refused with a toast while casting; otherwise toggles the rate dialog.
        bitrateButton.setOnClickListener(v -> {
            if (playMode == 0 || playMode == 2) {
                ToastHelper.showToast(this, getString(R.string.tip_iptv_exit_first));
                return;
            }
            if (bitrateDialogRect.getVisibility() == View.GONE) {
                showBitrateDialog();
            } else {
                hideBitrateDialog();
            }
        });
        // All four rate options are routed to onClick, which reads the Bitrate stored in each
        // layout's tag.
        sdRateLayout.setOnClickListener(this);
        hdRateLayout.setOnClickListener(this);
        superRateLayout.setOnClickListener(this);
        extraRateLayout.setOnClickListener(this);
    }

    /**
     * Hook for subclasses, called each time showIptvIcon resets the icon.
     */
    protected void onIptvIconReset() {
    }

    /**
     * Hook for subclasses, called from the keyboard utility when the soft keyboard appears or
     * disappears.
     */
    protected void onKeyboardVisibilityChanged(boolean isVisible) {

    }

    /**
     * Loads the ijk native libraries before any player use and wires the controller, listeners and
     * gestures; any exception is only printed, which can leave mediaController null, a case
     * onStart handles by finishing.
     */
    private void setupPlayer() {
        try {
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");

            seriesAdapter = new SeriesAdapter();
            seriesGrid.setAdapter(seriesAdapter);

            mediaController = new MediaControllerHelper(controllerRect);
            mediaController.setMediaPlayer(videoView);
            mediaController.setPauseButton(pauseButton, R.mipmap.pause_normal, R.mipmap.play_white_normal);
            mediaController.setSeekBar(seekBar);
            mediaController.setTimeViews(timeCurrentText, timeEndText);
            // onPlay hides the pause ad, reports "start" with the current position, starts the
            // five-minute reports and keeps the screen on; pause requests a pause ad; stop ends
            // reporting and allows the screen to sleep.
            mediaController.setPlayStateListener(new MediaControllerHelper.PlayStateListener() {
                @Override
                public void onPlay() {
                    stopAdLayout.setVisibility(View.GONE);
                    int point = mediaController.getCurrentPosition();
                    StbBindManager.getInstance().reportCollect("start", sourceType, videoCode, videoName, point, partnerId, pageCode, categoryCode, sourceCode);
                    startPlayCollect();
                    keepScreenOn();
                }

                @Override
                public void pause() {
                    showStopAd();
                }

                @Override
                public void stop() {
                    stopPlayCollect();
                    clearKeepScreenOn();
                }
            });
            // The top bar follows the controller only while unlocked; the lock button follows it
            // only in full screen; hiding the controller also closes the bitrate, episode and show
            // overlays.
            mediaController.setVisibilityListener(isVisible -> {
                boolean flag = isVisible && !mediaController.isLocked();
                Logger.error("visible->" + isVisible);
                Logger.error("!mControllerHelper.isLocked()->" + !mediaController.isLocked());
                Logger.error("res->" + flag);
                topBar.setVisibility(flag ? View.VISIBLE : View.GONE);
                if (!isFullScreen) {
                    lockButton.setVisibility(View.GONE);
                } else {
                    lockButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                }
                if (!isVisible) {
                    hideBitrateDialog();
                    hideSeriesGrid();
                    hideShowList();
                }
                updateIptvIcon();
            });
            videoView.setMediaController(mediaController);
            // Completion only releases the keep-screen-on flag; it does not advance to the next
            // episode.
            videoView.setOnCompletionListener(mp -> {
                clearKeepScreenOn();
            });
            // After a bitrate switch the new stream resumes where the old one was; resetting
            // resumePosition keeps later prepares from jumping back.
            videoView.setOnPreparedListener(mp -> {
                hideLoading();
                if (resumePosition > 0) {
                    videoView.seekTo(resumePosition);
                    resumePosition = 0;
                }
            });
            // Returning false leaves the default error handling to the video view after the
            // loading indicator is removed.
            videoView.setOnErrorListener((mp, what, extra) -> {
                hideLoading();
                return false;
            });
            // Shows the loading GIF while the player buffers and hides it when buffering ends;
            // other info codes are ignored.
            videoView.setOnInfoListener((mp, what, extra) -> {
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        showLoading2();
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        hideLoading();
                        break;
                    default:
                        break;
                }

                return false;
            });

            // gesture phase: 0 = start, 1 = move, 2 = end
            videoView.registerGestureCallback(new GestureCallback() {

                // Double tap toggles play/pause unless the controller is locked, the stream is
                // live or the video is being cast, in which case it returns true without acting.
                @Override
                public boolean onDoubleTap() {
                    if (mediaController.isLocked() || isLive || playMode == 0 || playMode == 2) {
                        return true;
                    }
                    super.onDoubleTap();
                    mediaController.togglePlay();
                    return false;
                }

                // Start phase: a window brightness of -1 means no override, so the base is read
                // from system settings: automatic mode gives 0.5, manual mode gives the 0–255
                // setting divided by 255, and any failure gives 0.5.
                @Override
                public boolean onBrightnessScroll(int type, float progress) {
                    if (mediaController.isLocked()) {
                        return true;
                    }
                    super.onBrightnessScroll(type, progress);
                    if (type == 0) {
                        brightnessRect.setVisibility(View.VISIBLE);
                        gestureStartBrightness = getWindow().getAttributes().screenBrightness;
                        if (gestureStartBrightness == -1.0F) {
                            ContentResolver mResolver = getContentResolver();
                            try {
                                if (Settings.System.getInt(mResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                                    gestureStartBrightness = 0.5F;
                                } else {
                                    int brightness = Settings.System.getInt(mResolver, Settings.System.SCREEN_BRIGHTNESS);
                                    gestureStartBrightness = brightness * 1.0F / 255.0F;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                gestureStartBrightness = 0.5F;
                            }
                        }
                    } else if (type == 1) {
                        // Move phase: the swipe distance over the player height is added to the
                        // base and clamped to 0.01–1; for example a base of 0.5 and 200 px on an
                        // 800 px player gives 0.75 and a bar at 75.
                        float screenRatio = progress * 1.0F / playerRect.getHeight();
                        WindowManager.LayoutParams attributes = getWindow().getAttributes();
                        attributes.screenBrightness = gestureStartBrightness + screenRatio;
                        if (attributes.screenBrightness > 1.0F) {
                            attributes.screenBrightness = 1.0F;
                        } else if (attributes.screenBrightness < 0.01F) {
                            attributes.screenBrightness = 0.01F;
                        }
                        getWindow().setAttributes(attributes);
                        int percent = (int) (gestureStartBrightness * 100.0F / 1.0F + progress * 100.0F / playerRect.getHeight());
                        brightnessProgressBar.setProgress(percent);
                    } else if (type == 2) {
                        brightnessRect.setVisibility(View.GONE);
                    }
                    return false;
                }

                // Start phase records the current volume; move phase scales the swipe by the
                // player height, for example max 15, height 600, progress 300 gives +7 (7.5
                // truncated), so volume 5 becomes 12 and the bar shows 33 + 50 = 83.
                @Override
                public boolean onVolumeScroll(int type, float progress) {
                    if (mediaController.isLocked()) {
                        return true;
                    }
                    super.onVolumeScroll(type, progress);
                    if (type == 0) {
                        volumeRect.setVisibility(View.VISIBLE);
                        gestureStartVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    } else if (type == 1) {
                        int maxStreamVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        int volume = (int) (maxStreamVolume * progress / playerRect.getHeight());
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, gestureStartVolume + volume, 0);

                        int percent = (int) (gestureStartVolume * 100 / maxStreamVolume + progress * 100.0F / playerRect.getHeight());
                        volumeProgressBar.setProgress(percent);
                        // The icon switches to the mute image when the resulting volume is below
                        // 1.
                        volumeButton.setImageResource(gestureStartVolume + volume < 1 ? R.mipmap.slince_normal : R.mipmap.sound_normal);
                    } else if (type == 2) {
                        volumeRect.setVisibility(View.GONE);
                    }
                    return false;
                }

                // Refused when locked, live or casting. The start phase records the position;
                // moves preview a target; the end phase seeks once and hides the preview.
                @Override
                public boolean onHorizontalScroll(int type, float progress) {
                    if (mediaController.isLocked() || isLive || playMode == 0 || playMode == 2) {
                        return true;
                    }
                    super.onHorizontalScroll(type, progress);

                    if (type == 0) {
                        seekStartPosition = videoView.getCurrentPosition();
                        durationRect.setVisibility(View.VISIBLE);
                    } else if (type == 1) {
                        int duration = videoView.getDuration();
                        // Example: a 60 000 ms video with a full-width swipe moves 60 000 ms; a
                        // two-hour video with a half-width swipe moves 45 000 ms because the scale
                        // is capped at 90 000 ms.
                        if (duration < MIN_VIDEO_DURATION_FOR_GESTURE) {
                            seekTargetPosition = (int) (seekStartPosition + duration * progress / playerRect.getWidth());
                        } else {
                            seekTargetPosition = (int) (seekStartPosition + MIN_VIDEO_DURATION_FOR_GESTURE * progress / playerRect.getWidth());
                        }

                        // The target is clamped to 0..duration so the preview and the final seek
                        // stay inside the video.
                        if (seekTargetPosition > duration) {
                            seekTargetPosition = duration;
                        }
                        if (seekTargetPosition < 0) {
                            seekTargetPosition = 0;
                        }

                        String targetTime = mediaController.formatTime(seekTargetPosition);
                        String durationTime = mediaController.formatTime(duration);
                        durationCurrentText.setText(targetTime);
                        durationEndText.setText("/" + durationTime);
                        // A duration of 0 shows 0 percent instead of dividing by zero; the arrow
                        // image follows the sign of the swipe.
                        durationProgressBar.setProgress(duration != 0 ? seekTargetPosition * 100 / duration : 0);
                        durationImage.setImageResource(progress < 0 ? R.mipmap.jc_backward_icon : R.mipmap.jc_forward_icon);
                    } else if (type == 2) {
                        videoView.seekTo(seekTargetPosition);
                        durationRect.setVisibility(View.GONE);
                    }

                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores local control: notifies playCallback first, resumes and refreshes the controller,
     * removes the cast mask, sets playMode 1 and re-enables seek and pause. Used by the mask's
     * exit button when playMode is 2.
     */
    final void exitIptvMode() {
        if (playCallback != null) {
            playCallback.onComplete();
        }
        mediaController.start();
        mediaController.updateProgress();
        showIptvMask(false);
        playMode = 1;
        mediaController.setSeekEnabled(true);
        mediaController.setPauseEnabled(true);
        controllerRect.setVisibility(View.VISIBLE);
        showIptvIcon();
    }

    /**
     * Ends the ad phase and restores the normal controls, then resolves and plays the main video
     * stored by playVideo; plays[Play.MAIN_VIDEO] must already be set.
     */
    protected void playMainVideo() {
        isAdShowing = false;
        skipAdText.setVisibility(View.GONE);
        adDetailText.setVisibility(View.GONE);
        updateNextButton();
        enableIptvIcon();
        updateIptvIcon();
        updatePauseButton();
        enableBitrateDisplay();
        updateBitrateVisibility();
        if (!isLive) {
            seekBar.setVisibility(View.VISIBLE);
            timeCurrentText.setVisibility(View.VISIBLE);
            timeEndText.setVisibility(View.VISIBLE);
        }
        requestRealPlayUrl(plays[Play.MAIN_VIDEO].videoUrl, plays[Play.MAIN_VIDEO].code);
    }

    /**
     * Closes the other overlays, recolours the options for the current rate and hides the
     * controller row while the dialog is open.
     */
    private void showBitrateDialog() {
        hideSeriesGrid();
        hideShowList();
        updateRateColors();
        bitrateDialogRect.setVisibility(View.VISIBLE);
        controllerRect.setVisibility(View.GONE);
    }

    private void updateNextButton() {
        if (hasNextEpisode && !isAdShowing) {
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in priority order: disabled or masked, then ad, then full screen; only the last
     * case shows and relabels the button.
     */
    private void updateBitrateVisibility() {
        if (!showBitrateEnabled || maskShowing) {
            bitrateButton.setVisibility(View.GONE);
            Logger.error(">>>> showBitrate false 3");
            return;
        }

        if (isAdShowing) {
            bitrateButton.setVisibility(View.GONE);
            Logger.error(">>>> showBitrate false 2");
            return;
        }

        if (isFullScreen) {
            bitrateButton.setVisibility(View.VISIBLE);
            updateBitrateText();
            Logger.error(">>>> showBitrate true");
        } else {
            bitrateButton.setVisibility(View.GONE);
            Logger.error(">>>> showBitrate false 1");
        }
    }

    /**
     * Shows and refreshes the cast icon only when enabled and no ad is running.
     */
    private void updateIptvIcon() {
        if (iptvEnabled && !isAdShowing) {
            iptvIcon.setVisibility(View.VISIBLE);
            showIptvIcon();
        } else {
            hideIptvIcon();
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; for example 45 dp at density 3
     * gives 135 px.
     */
    private int dpToPx(int padding_in_dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (padding_in_dp * scale + 0.5f);
    }

    /**
     * Marks show mode and builds an adapter that loads each cell's small picture, title and
     * subtitle; cells with an empty picture URL keep whatever image the view already had.
     */
    public void setShowList(List<Video> objects, ShowDetailActivity.ItemCallback listener) {
        isShowingShows = true;

        bottomAdapter = new LCommonAdapter<Video>(this, objects, R.layout.item_show_player_bottom_cell) {
            @Override
            public void convert(int position, ViewHolder helper, Video item) {

                final String pictureUrl = item.hSmallPic;
                if (!StringUtils.isEmpty(pictureUrl)) {
                    Picasso.with(PlayerActivity.this)
                            .load(pictureUrl)
                            .into((ImageView) helper.getView(R.id.iv_album));
                }


                TextView textViewTitle = (TextView) helper.getView(R.id.tv_title);
                textViewTitle.setText(item.title);

                TextView textViewSubTitle = (TextView) helper.getView(R.id.tv_subtitle);
                textViewSubTitle.setText(item.subtitle);
            }
        };

        // Each cell is 120 dp wide and the grid is made as wide as all cells in a single row, so
        // the enclosing HorizontalScrollView scrolls it; 5 items at density 2 give 240 px columns
        // and a 1200 px grid.
        final int picturesNum = objects.size();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridViewWidth = (int) (density * 120.0F);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridViewWidth * picturesNum, LinearLayout.LayoutParams.WRAP_CONTENT);

        showGrid.setLayoutParams(params);
        showGrid.setColumnWidth(gridViewWidth);
        showGrid.setHorizontalSpacing(10);
        showGrid.setStretchMode(GridView.NO_STRETCH);
        showGrid.setNumColumns(picturesNum);
        showGrid.setAdapter(bottomAdapter);
        // Selection passes the item's dataLink to the caller's listener; the size check and catch
        // keep a stale position from crashing the click.
        showGrid.setOnItemClickListener((parent, view, position, id) -> {
            try {
                if (objects.size() > position)
                    listener.onSelected(objects.get(position).dataLink);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    public void seekTo(int timeInMilliseconds) {
        videoView.seekTo(timeInMilliseconds);
    }

    /**
     * A null list leaves the previous options in place. Otherwise all four options are reset to
     * disabled and hidden, then each recognised rate re-enables its option and stores its Bitrate
     * in the tag for onClick; unrecognised rates stay in bitrateList but get no option, and a
     * duplicate rate overwrites the earlier tag.
     */
    public void setBitrateList(List<Bitrate> rates) {
        if (rates == null) {
            return;
        }

        sdRateLayout.setEnabled(false);
        hdRateLayout.setEnabled(false);
        superRateLayout.setEnabled(false);
        extraRateLayout.setEnabled(false);

        sdRateLayout.setVisibility(View.GONE);
        hdRateLayout.setVisibility(View.GONE);
        superRateLayout.setVisibility(View.GONE);
        extraRateLayout.setVisibility(View.GONE);

        bitrateList = rates;
        for (Bitrate r : rates) {

            switch (r.rate) {
                case "4000":
                    extraRateLayout.setEnabled(true);
                    extraRateLayout.setTag(r);
                    extraRateLayout.setVisibility(View.VISIBLE);
                    break;
                case "2300":
                    superRateLayout.setEnabled(true);
                    superRateLayout.setTag(r);
                    superRateLayout.setVisibility(View.VISIBLE);
                    break;
                case "1300":
                    hdRateLayout.setEnabled(true);
                    hdRateLayout.setTag(r);
                    hdRateLayout.setVisibility(View.VISIBLE);
                    break;
                case "700":
                    sdRateLayout.setEnabled(true);
                    sdRateLayout.setTag(r);
                    sdRateLayout.setVisibility(View.VISIBLE);
                    break;
            }

        }

    }

    /**
     * Replaces whatever occupies the inner mask container with this view, giving it match-parent
     * params when it has none.
     */
    public void setPlayerInnerMask(View maskView) {
        if (maskView.getLayoutParams() == null) {
            maskView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        playerInnerMaskContainer.removeAllViews();
        playerInnerMaskContainer.addView(maskView);
        playerInnerMaskContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Same as setPlayerInnerMask: the VIP mask and the cast mask share the one inner container, so
     * showing one removes the other.
     */
    public void setVipInnerMask(View maskView) {
        if (maskView.getLayoutParams() == null) {
            maskView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        playerInnerMaskContainer.removeAllViews();
        playerInnerMaskContainer.addView(maskView);
        playerInnerMaskContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the flag and reapplies title, cast icon, bitrate, series, controller and lock
     * visibility; the lock button also stays hidden outside full screen.
     */
    protected void updateHideControls(boolean hide) {
        try {
            hideControls = hide;
            videoTitle.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
            iptvIcon.setVisibility(hideControls ? View.GONE : View.VISIBLE);
            updateBitrateVisibility();
            updateSeriesVisibility();
            controllerRect.setVisibility(hideControls ? View.GONE : View.VISIBLE);
            lockButton.setVisibility(hideControls || !isFullScreen ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(e.getLocalizedMessage());
        }
    }

    /**
     * Live mode hides pause, progress and seeking controls; updateLayout applies that at once.
     */
    public void enableLiveMode() {
        isLive = true;
        updateLayout();
    }

    /**
     * Also marks playback ready so the portrait layout can show the progress row and next button.
     */
    public void disableLiveMode() {
        isLive = false;
        playbackReady = true;
        updateLayout();
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setVideoCode(String videoCode) {
        this.videoCode = videoCode;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    /**
     * Empty names are ignored so an earlier title is not blanked.
     */
    public void setVideoName(String videoName) {
        if (!StringUtils.isEmpty(videoName)) {
            this.videoTitle.setText(videoName);
            this.videoName = videoName;
        }

    }

    /**
     * Shows the controller as a side effect and returns its current position.
     */
    public int showControllerGetPosition() {
        mediaController.show();
        return mediaController.getCurrentPosition();
    }

    /**
     * Also sets pageCode, which is sent with every progress report.
     */
    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
        this.pageCode = orderCode;
    }

    /**
     * Clears and hides the inner mask container, whichever mask it held.
     */
    public void removeInnerMask() {
        playerInnerMaskContainer.removeAllViews();
        playerInnerMaskContainer.setVisibility(View.GONE);
    }

    /**
     * Requests the pause ad; it is shown only when the response is non-empty and the config switch
     * allows it, and only the first image is used. Once the image is set up, a tracking report is
     * sent and clicks go to AdManager.
     */
    protected void showStopAd() {
        AdManager.getInstance().loadAd(this, "bobo_stop_ad_android",
                new AdManager.AdLoadCallback() {
                    @Override
                    public void onAdLoaded(String response) {
                        if (StringUtils.isEmpty(response) || !ConfigManager.getInstance().config.adConfig.getBobo_stop_ad_android())
                            return;

                        try {
                            final Gson gson = new Gson();
                            final AdBody adBody = gson.fromJson(response, AdBody.class);
                            if (adBody != null && adBody.getResource() != null && adBody.getResource().getImg() != null && adBody.getResource().getImg().size() > 0) {

                                String picUrl = (String) adBody.getResource().getImg().get(0);
                                if (!StringUtils.isEmpty(picUrl)) {
                                    Picasso.with(PlayerActivity.this).load(picUrl).into(stopAdImage);
                                    stopAdImage.setOnClickListener(v -> AdManager.getInstance().handleAdClick(adBody, PlayerActivity.this));
                                    stopAdLayout.setVisibility(View.VISIBLE);
                                    AdManager.getInstance().reportTracking(new String[]{"100"}, adBody);
                                }


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNoAd() {

                    }
                });

    }

    /**
     * Extra content views go into the body container; calls made before bindViews find no
     * container and are dropped.
     */
    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        if (bodyContainer != null) {
            bodyContainer.addView(view, params);
        }
    }

    /**
     * Portrait layout: clears full screen, shows the transparent top bar with the round back
     * button, hides full-screen-only controls and overlays, restores system UI, and sizes the
     * player to 16:9 with the body below.
     */
    protected void updateLayout() {
        isFullScreen = false;
        topBar.setBackgroundResource(android.R.color.transparent);
        backButton.setVisibility(View.GONE);
        backCircle.setVisibility(View.VISIBLE);
        videoTitle.setVisibility(View.VISIBLE);
        bitrateButton.setVisibility(View.GONE);
        seriesText.setVisibility(View.GONE);
        // Pause needs a non-live, non-ad stream; next and progress additionally need
        // playbackReady.
        pauseButton.setVisibility(!isLive && !isAdShowing ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(hasNextEpisode && playbackReady && !isAdShowing ? View.VISIBLE : View.GONE);
        progressRect.setVisibility(playbackReady && !isLive && !isAdShowing ? View.VISIBLE : View.INVISIBLE);
        volumeButton.setVisibility(View.VISIBLE);
        fullScreenButton.setImageResource(R.mipmap.icon_full_screen);
        fullScreenButton.setVisibility(View.VISIBLE);
        lockButton.setVisibility(View.GONE);
        iptvIcon.setVisibility(View.VISIBLE);
        hideBitrateDialog();
        hideSeriesGrid();
        hideShowList();
        hideSeriesText();
        adDetailText.setVisibility(isAdShowing ? View.VISIBLE : View.GONE);

        clearFullscreenFlags();
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

        adjustVideoSize(isFullScreen);
        // Resets the navigation-bar margins that enterFullScreen added, back to 0.
        if (DeviceUtils.hasNavigationBar(this)) {
            FrameLayout.LayoutParams mediaLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dpToPx(45));
            mediaLayoutParams.rightMargin = dpToPx(0);
            mediaLayoutParams.gravity = Gravity.BOTTOM;
            controllerRect.setLayoutParams(mediaLayoutParams);

            FrameLayout.LayoutParams topLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dpToPx(45));
            topLayoutParams.rightMargin = dpToPx(0);
            topLayoutParams.gravity = Gravity.TOP;
            topBar.setLayoutParams(topLayoutParams);
        }
    }

    /**
     * Stops and resets the controller only when something is playing; a paused video is left as
     * is.
     */
    public void stopVideo() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
            if (mediaController != null) {
                mediaController.reset();
            }
        }
    }

    /**
     * In full screen, back rotates to portrait unless the controller is locked, where it only
     * shows the controller. In portrait, a cast in mode 0 is told to go back before the activity
     * finishes with exiting set.
     */
    @Override
    public void onBackPressed() {
        if (isFullScreen) {
            if (!mediaController.isLocked()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                mediaController.show();
            }
        } else {
            if (playMode == 0) {
                sendIptvBack();
            }
            exiting = true;
            super.onBackPressed();
        }
    }

    /**
     * Releases the player when leaving, when background play is off or when live; otherwise moves
     * it to the background and pauses it, remembering whether it was playing for onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (videoView == null || mediaController == null) {
            finish();
        }
        if (exiting || !videoView.isBackgroundPlayEnabled() || isLive) {
            stopVideo();
            videoView.release(true);
            videoView.stopBackgroundPlay();
        } else {
            videoView.enterBackground();
            resumeBackgroundPlay = videoView.isPlaying();
            if (resumeBackgroundPlay) {
                mediaController.pause();
            }
        }
        IjkMediaPlayer.native_profileEnd();
    }


    /**
     * Landscape enters full screen and portrait restores the normal layout before the superclass
     * handles the change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullScreen();
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            updateLayout();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Delegates with isAd false, so this path may load a pre-roll ad.
     */
    public void selectBitrate(Bitrate bitrate) {
        selectBitrate(false, bitrate);
    }

    /**
     * Like updateHideControls but stores the flag in maskShowing, which updateBitrateVisibility
     * and updateSeriesVisibility also read; castToIptv sets it and showIptvMask(false) clears it.
     */
    protected void setLockedState(boolean maskShowing) {
        try {
            this.maskShowing = maskShowing;
            videoTitle.setVisibility(maskShowing ? View.INVISIBLE : View.VISIBLE);
            iptvIcon.setVisibility(this.maskShowing ? View.GONE : View.VISIBLE);
            updateBitrateVisibility();
            updateSeriesVisibility();
            controllerRect.setVisibility(this.maskShowing ? View.GONE : View.VISIBLE);
            lockButton.setVisibility(this.maskShowing || !isFullScreen ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(e.getLocalizedMessage());
        }
    }

    public void playVideo(String videoUrl, String videoCode) {
        playVideo(false, videoUrl, videoCode);
    }

    /**
     * Code "-1", used for ad plays, plays the URL as given; any other code asks the API for the
     * real URL with the user id, and a failure only logs and toasts without playing.
     */
    private void requestRealPlayUrl(String playUrl, String code) {
        if (code.equals("-1")) {
            playUrl(playUrl);
        } else {
            Logger.error("正片需要获取真实的地址 before:" + playUrl + "\n");

            BoboApiManager.getInstance().getRealPlayUrl(playUrl, code, UserUtils.getUserId(), new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    RealPlayUrl obj = (RealPlayUrl) data;
                    Logger.error("正片需要获取真实的地址 after:" + obj.toString());

                    String finalPlayUrl = obj.realPlayUrl;
                    playUrl(finalPlayUrl);
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    Logger.error("signal_requestRealPlayUrlCallback：" + msg);
                    ToastHelper.showShortToast(PlayerActivity.this, "播放地址错误");
                }
            });
        }

    }

    /**
     * Sets the path, then for a non-ad, non-live video looks up the saved play point in seconds;
     * "120" becomes 120 000 ms, is sought to, and the tip is shown and hidden by message 2 after
     * five seconds.
     */
    public void playUrl(String finalPlayUrl) {
        videoView.setVideoPath(finalPlayUrl);
        if (!isAdShowing && !isLive) {
            final String url = PrefsHolder.HistoryStore.getPlayPoint(videoCode);
            if (!StringUtils.isEmpty(url)) {
                // A non-numeric saved point makes Integer.valueOf throw, so the stored value must
                // be whole seconds.
                int lastPosition = Integer.valueOf(url) * 1000;
                if (lastPosition >= 30) {
                    seekTo(lastPosition);
                    playRecordPointLayout.setVisibility(View.VISIBLE);
                    playRecordPointText.setText(DateUtils.formatClockOptionalHours((long) lastPosition));
                    Message msg = adCountdownHandler.obtainMessage(2);
                    adCountdownHandler.sendMessageDelayed(msg, 5000L);
                }
            }
            // Hides the bars while the main video starts; ads keep them so the countdown stays
            // visible.
            topBar.setVisibility(View.GONE);
            controllerRect.setVisibility(View.GONE);
        }
        mediaController.start();
        ToastHelper.showToast(this, "视频缓冲中,请稍候...");
    }

    /**
     * A non-empty deadline is shown for five seconds via TimerUtils; an empty one falls back to
     * querying order rights.
     */
    protected void showVipExpire(String vipDateLine) {
        if (!StringUtils.isEmpty(vipDateLine)) {
            vipExpireLayout.setVisibility(View.VISIBLE);
            vipExpireText.setText(vipDateLine);
            TimerUtils.schedule(5000L, (l) -> {
                vipExpireLayout.setVisibility(View.GONE);
                TimerUtils.cancel();
            });
        } else {
            loadOrderRights();
        }
    }

    /**
     * Fills the outer mask container, separate from the inner one used by the VIP and cast masks.
     */
    public void setPlayerMask(View maskView) {
        if (maskView.getLayoutParams() == null) {
            maskView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        playerMaskContainer.removeAllViews();
        playerMaskContainer.addView(maskView);
        playerMaskContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Only records the listener and flag; the button appears on the next visibility update.
     */
    public void showNextButton(NextClickListener listener) {
        nextClickListener = listener;
        hasNextEpisode = true;
    }

    /**
     * Pushes title, bitrates and URL to the device dialog, keeps the first video code as both
     * videoCode and pageCode, and records the main play before deciding whether a pre-roll ad
     * comes first.
     */
    public void playVideo(boolean isAd, String videoUrl, String videoCode) {
        DeviceSearchDialog.getInstance().setTitle(videoName);
        DeviceSearchDialog.getInstance().setBitrateList(bitrateList);
        DeviceSearchDialog.getInstance().onUrlChanged(videoUrl);
        if (StringUtils.isEmpty(this.videoCode)) {
            this.videoCode = videoCode;
            this.pageCode = videoCode;
        }

        plays[Play.MAIN_VIDEO] = new Play(videoUrl, videoCode);

        // With auth enabled and isAd false, a pre-roll is requested; every branch below ends in
        // requestRealPlayUrl, either for the ad (code "-1") or for the main video.
        if (ConfigManager.getInstance().config.aaaConfig.getAuthOpen() && !isAd) {

            final String preAdCode = isLive ? "bobo_live_ad_android" : "bobo_vod_ad_android";
            AdManager.getInstance().loadAd(this, preAdCode, new AdManager.AdLoadCallback() {
                @Override
                public void onAdLoaded(String response) {
                    Logger.error("缓存中获取前插广告:" + response);
                    if (StringUtils.isEmpty(response)) {
                        requestRealPlayUrl(videoUrl, videoCode);
                        return;
                    }
                    // The ad must also be enabled for its slot (live or on-demand) in the config.
                    boolean valid = isLive ? ConfigManager.getInstance().config.adConfig.getBobo_live_ad_android() : ConfigManager.getInstance().config.adConfig.getBobo_vod_ad_android();

                    if (!valid) {
                        requestRealPlayUrl(videoUrl, videoCode);
                        return;
                    }
                    try {

                        final Gson gson = new Gson();
                        preAd = gson.fromJson(response, AdBody.class);
                        AdManager.getInstance().reportTracking(new String[]{"100", "200"}, preAd);
                        Logger.error("前插广告 new Gson().fromJson:" + preAd.toString());
                        if (preAd != null) {
                            // The countdown length comes from the ad, and the main video is played
                            // later by playMainVideo when the countdown or skip finishes.
                            adCountdown = preAd.getResource().getVideoDuration();
                            String adUrl = preAd.getResource().getVideo();
                            if (!StringUtils.isEmpty(adUrl)) {
                                showAdCountdown();
                                plays[Play.VOD_AD] = new Play(adUrl, "-1");
                                Logger.error("播放广告视频：" + adUrl);
                                requestRealPlayUrl(adUrl, "-1");
                            } else {
                                requestRealPlayUrl(videoUrl, videoCode);
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(e.getLocalizedMessage());
                        requestRealPlayUrl(videoUrl, videoCode);
                    }
                }

                @Override
                public void onNoAd() {
                    requestRealPlayUrl(videoUrl, videoCode);
                }
            });

        } else {
            requestRealPlayUrl(videoUrl, videoCode);

        }
    }


    /**
     * Plays the requested bitrate if one in the list matches both rate and URL, otherwise the
     * first listed; an empty list only logs. currentBitrate is assigned after playVideo starts.
     */
    public void selectBitrate(boolean isAd, Bitrate bitrate) {

        if (bitrateList.size() == 0) {
            Logger.error("无默认码率");
            return;
        }
        boolean findBitrate = false;
        for (int i = 0; i < bitrateList.size(); i++) {
            Bitrate r = bitrateList.get(i);

            if (r.rate.equals(bitrate.rate) && r.url.equals(bitrate.url)) {
                findBitrate = true;
                break;
            }
        }

        if (findBitrate) {
            playVideo(isAd, bitrate.url, bitrate.code);
            currentBitrate = bitrate;
        } else {
            bitrate = bitrateList.get(0);
            playVideo(isAd, bitrate.url, bitrate.code);
            currentBitrate = bitrate;
        }
    }

    /**
     * Ignores a click on the rate already playing. On-demand switches remember the position for
     * the prepared listener; live switches start fresh. isAd true is passed so a switch skips
     * pre-roll ads.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.standard_definition:
            case R.id.high_definition:
            case R.id.super_definition:
            case R.id.extra_definition:

                Bitrate bitrate = (Bitrate) view.getTag();
                Logger.error("bitrate exchange:" + bitrate + " mCurrentRate:" + currentBitrate);
                if (!bitrate.rate.equals(currentBitrate.rate)) {
                    if (isLive) {
                        resumePosition = 0;
                    } else {
                        resumePosition = videoView.getCurrentPosition();
                    }
                    currentBitrate = bitrate;
                    hideBitrateDialog();
                    showLoading2();
                    updateRateColors();
                    updateBitrateText();
                    selectBitrate(true, bitrate);
                }
                break;
        }
    }

    public void setPlayCallback(SimpleCallback playCallback) {
        this.playCallback = playCallback;
    }

    /**
     * Callback notified by exitIptvMode when local control resumes.
     */
    protected SimpleCallback playCallback;


    /**
     * Subclass layouts replace the body container's content instead of the whole window; onCreate
     * uses super.setContentView for the player frame.
     */
    @Override
    public void setContentView(View view) {
        if (bodyContainer != null) {
            bodyContainer.removeAllViews();
            bodyContainer.addView(view);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        if (bodyContainer != null) {
            bodyContainer.removeAllViews();
            bodyContainer.addView(view, layoutParams);
        }
    }

    /**
     * Inflates into the body container; before bindViews the container is null and the call is
     * dropped.
     */
    @Override
    public void setContentView(int layoutResId) {
        if (bodyContainer != null) {
            bodyContainer.removeAllViews();
            getLayoutInflater().inflate(layoutResId, bodyContainer);
        }
    }

    /**
     * The player frame must be set before initialize binds views, and audioManager and
     * windowManager must exist before gestures and sizing use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_player);
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        windowManager = getWindowManager();
        initialize();
    }

    /**
     * Pause is hidden for live streams and during ads.
     */
    private void updatePauseButton() {
        if (isLive || isAdShowing) {
            pauseButton.setVisibility(View.GONE);
        } else {
            pauseButton.setVisibility(View.VISIBLE);
        }
    }

    private NextClickListener nextClickListener;


    /**
     * Receives next-episode clicks, installed through showNextButton.
     */
    public interface NextClickListener {
        void onNextClick(View view);
    }

    /**
     * Cancels TimerUtils and all pending Handler messages so no countdown tick or tip hiding runs
     * after destroy.
     */
    @Override
    protected void onDestroy() {
        TimerUtils.cancel();
        adCountdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Uses the real display size on API 19 and above; full screen gives the player the whole
     * screen and the body height 0, portrait makes the player 16:9 and gives the rest, less the
     * status bar, to the body; 1080×1920 with a 72 px bar yields 607 and 1241.
     */
    private void adjustVideoSize(boolean isFullScreen) {

        Display display = windowManager.getDefaultDisplay();
        Point outPoint = new Point();
        if (Build.VERSION.SDK_INT >= 19) {
            display.getRealSize(outPoint);
        } else {
            display.getSize(outPoint);
        }

        final int screenWidth = outPoint.x;
        final int screenHeight = outPoint.y;

        if (isFullScreen) {
            ViewGroup.LayoutParams playerLayoutParams = playerRect.getLayoutParams();
            playerLayoutParams.width = screenWidth;
            playerLayoutParams.height = screenHeight;
            playerRect.setLayoutParams(playerLayoutParams);

            ViewGroup.LayoutParams bodyLayoutParams = bodyContainer.getLayoutParams();
            bodyLayoutParams.height = 0;
            bodyContainer.setLayoutParams(bodyLayoutParams);
        } else {
            ViewGroup.LayoutParams playerLayoutParams = playerRect.getLayoutParams();
            playerLayoutParams.width = screenWidth;
            playerLayoutParams.height = (int) (screenWidth * 9.0F / 16.0F);
            playerRect.setLayoutParams(playerLayoutParams);

            ViewGroup.LayoutParams bodyLayoutParams = bodyContainer.getLayoutParams();
            bodyLayoutParams.height = screenHeight - playerLayoutParams.height - getStatusBarHeight();
            bodyContainer.setLayoutParams(bodyLayoutParams);

        }
    }

    /**
     * Updates count and selection without installing a click listener or enabling series mode.
     */
    public void setSeriesData(int total, int current) {
        seriesAdapter.update(total, current);
    }

    /**
     * Enables series mode and installs a click listener; reselecting the current episode is
     * ignored, otherwise the highlight moves and the listener gets the zero-based index.
     */
    public void setSeriesDataWithListener(int total, int current, TVDetailActivity.EpisodeIndexListener listener) {
        isShowingSeries = true;
        seriesAdapter.update(total, current);
        episodeListener = listener;
        seriesGrid.setOnItemClickListener((parent, view, position, id) -> {
            if (seriesAdapter.selected == position) {
                return;
            }
            seriesAdapter.selected = position;
            seriesAdapter.notifyDataSetChanged();
            if (episodeListener != null) {
                episodeListener.onIndexSelected(position);
            }
        });
    }

    /**
     * Resumes playback paused by onStop; otherwise auto-starts live streams unless skipAutoPlay;
     * finishes when setupPlayer failed to build the controller.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mediaController != null) {
            if (resumeBackgroundPlay) {
                mediaController.start();
            } else if (isLive && !skipAutoPlay) {
                Logger.error("onStart play action");
                showLoading2();
                mediaController.start();
            }
        } else {
            finish();
        }
    }

    /**
     * Only sets the flag; updateIptvIcon applies it.
     */
    public void enableIptvIcon() {
        iptvEnabled = true;
    }

    /**
     * Set while playing so the screen does not sleep; cleared on stop or completion.
     */
    private void keepScreenOn() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Logger.error("keepScreen", "keepScreenOn");
    }

    /**
     * VR videos cannot be cast and logged-out users are sent to login. A cached binding with an
     * active box casts at once; otherwise bindings are queried and either the cast starts or the
     * bind prompt appears.
     */
    public void onIptvButtonClick() {
        if (isVrVideo) {
            Toast.makeText(PlayerActivity.this, "VR影片无法使用此功能", Toast.LENGTH_SHORT).show();
        } else {

            if (!UserUtils.isLoggedIn()) {
                LoginActivity.launch(this);
                return;
            }
            BindEntry bindEntry = this.bindEntry;
            if (bindEntry != null && bindEntry.hasBindHistory() && this.bindEntry.getActiveStb() != null) {
                castToIptv();
            } else {

                StbBindManager.getInstance().queryBinds(new StbBindManager.BindCallback() {
                    @Override
                    public void onSuccess4(BindEntry entry) {
                        if (entry != null) {
                            // The field is replaced with the entry's active box, which castToIptv
                            // then uses for its box number.
                            PlayerActivity.this.bindEntry = entry.getActiveStb();
                            if (entry.hasBindHistory() && PlayerActivity.this.bindEntry != null) {
                                castToIptv();
                            } else {
                                showBindIptvDialog();
                            }
                        }

                    }

                    @Override
                    public void onFailure4(String msg) {
                        ToastHelper.showToast(PlayerActivity.this, msg);
                    }
                });
            }
        }
    }

    /**
     * The dialog is created once and reused; binding opens the capture screen, cancelling
     * dismisses and finishes the activity. Local playback pauses and full screen rotates back
     * while it shows.
     */
    public void showBindIptvDialog() {

        if (bindDialog == null) {

            bindDialog = new MaterialDialog(this);

            bindDialog.setTitle("提示");
            bindDialog.setMessage("您还未绑定IPTV，请先绑定");
            bindDialog.setPositiveButton("绑定IPTV", v -> {
                ShareDialogUtils.openCaptureWithPermission(PlayerActivity.this);
                bindDialog.dismiss();
            });
            bindDialog.setNegativeButton("取消", v -> {
                bindDialog.dismiss();
                finish();
            });
        }

        bindDialog.show();
        if (isFullScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mediaController.pause();
    }

    public MaterialDialog bindDialog;

    /**
     * Ignored while already casting. Checks the box is online, pauses locally and sends "play"
     * with the position in seconds, for example 95 500 ms becomes 95; on success switches to mode
     * 0, shows the cast mask and disables seeking and pausing.
     */
    public void castToIptv() {

        if (playMode == 0 || playMode == 2) {
            return;
        }
        showProgress(true);
        BoboApiManager.getInstance().getOnlineStatus(UserUtils.getUserId(), bindEntry.getStbNo(), new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                OnlineResponse resp = (OnlineResponse) data;
                if (resp.isSuccess()) {

                    mediaController.pause();

                    PlayInfo playInfo = new PlayInfo();
                    playInfo.setCode(videoCode);
                    playInfo.setType(videoType);
                    playInfo.setName(videoName);
                    Logger.error("投屏到IPTV, videoCode:" + videoCode + " videoType:" + videoType);

                    long playLoc = getPlayPosition();
                    if (playLoc > 0)
                        playLoc /= 1000;
                    playInfo.setPoint(playLoc);//单位秒
                    BoboApiManager.getInstance().sendControl("play", UserUtils.getUserId(), bindEntry.getStbNo(), playInfo, new ResultCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            BaseResponse baseResponse = (BaseResponse) data;
                            showProgress(false);
                            if (baseResponse.isSuccess()) {
                                setLockedState(true);
                                playMode = 0;
                                showIptvMask(true);
                                showIptvIcon();
                                mediaController.setSeekEnabled(false);
                                mediaController.setPauseEnabled(false);
                                controllerRect.setVisibility(View.GONE);
                            } else {
                                ToastHelper.showToast(PlayerActivity.this, "IPTV投屏失败");
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            showProgress(false);
                            ToastHelper.showToast(PlayerActivity.this, msg);
                        }
                    });
                } else {
                    ToastHelper.showToast(PlayerActivity.this, resp.getResultMsg());
                    showProgress(false);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                showProgress(false);
                ToastHelper.showToast(PlayerActivity.this, msg);
            }
        });
    }

    /**
     * Checks the box is online, then sends "back" with the current video; only failures are
     * reported to the user.
     */
    public void sendIptvBack() {
        BoboApiManager.getInstance().getOnlineStatus(UserUtils.getUserId(), bindEntry.getStbNo(), new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                OnlineResponse resp = (OnlineResponse) data;
                if (resp.isSuccess()) {
                    PlayInfo playInfo = new PlayInfo();
                    playInfo.setCode(videoCode);
                    playInfo.setName(videoName);
                    BoboApiManager.getInstance().sendControl("back", UserUtils.getUserId(), bindEntry.getStbNo(), playInfo, new ResultCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            BaseResponse baseResponse = (BaseResponse) data;
                            if (!baseResponse.isSuccess()) {
                                ToastHelper.showToast(PlayerActivity.this, "退出机顶盒失败");
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            Logger.error("signal_requestIptvKeyCtrlCallback：" + msg);
                        }
                    });
                } else {
                    ToastHelper.showToast(PlayerActivity.this, resp.getResultMsg());
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastHelper.showToast(PlayerActivity.this, msg);
            }
        });
    }

    /**
     * Inflates the cast mask once; its exit button stops the cast in mode 0 and restores local
     * control in mode 2. Hiding also clears the locked state before removing the inner mask.
     */
    public void showIptvMask(boolean need) {
        if (iptvMaskView == null) {

            iptvMaskView = LayoutInflater.from(this).inflate(R.layout.player_iptv_mask, null);
            View modeExit = iptvMaskView.findViewById(R.id.iv_pitv_exit);
            modeExit.setOnClickListener(v -> {
                if (playMode == 0) {
                    stopIptvCast();
                } else if (playMode == 2) {
                    exitIptvMode();
                }
            });
        }

        if (need) {
            setPlayerInnerMask(iptvMaskView);
        } else {
            setLockedState(false);
            removeInnerMask();
        }
    }

    /**
     * Ignored in mode 1. Reads the box's position in seconds and seeks locally in milliseconds,
     * then restores local control; a failed status query skips the seek but still restores control
     * and sends "back".
     */
    public void stopIptvCast() {

        if (playMode == 1) {
            return;
        }
        showProgress(true);
        String userId = UserUtils.getUserId();
        BoboApiManager.getInstance().getPlayStatus(userId, bindEntry.getStbNo(), new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                showProgress(false);
                PlayStatusResponse response = (PlayStatusResponse) data;
                if (response.isSuccess()) {
                    long point = response.getPlayInfo().getPoint() * 1000L;
                    seekTo((int) point);
                }
                mediaController.start();
                mediaController.updateProgress();
                showIptvMask(false);
                playMode = 1;
                mediaController.setSeekEnabled(true);
                mediaController.setPauseEnabled(true);
                controllerRect.setVisibility(View.VISIBLE);
                showIptvIcon();
                sendIptvBack();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                showProgress(false);
                ToastHelper.showToast(PlayerActivity.this, msg);
                mediaController.start();
                showIptvMask(false);
                playMode = 1;
                mediaController.setSeekEnabled(true);
                mediaController.setPauseEnabled(true);
                controllerRect.setVisibility(View.VISIBLE);
                showIptvIcon();
                sendIptvBack();
            }
        });
    }

    /**
     * Queries the user's balance and compares it with the first product's price; enough balance
     * opens a confirm dialog that places the order, otherwise a dialog offers the recharge page.
     * The price must be an integer string or parseInt throws.
     */
    void initViews() {
        Logger.error("click : bobiBuy method entry");

        showDialog((CharSequence) "处理中，请稍等...");

        BobiOrderManager.getInstance().queryBobiNum(new BobiOrderManager.BobiCallback() {
            @Override
            public void onSuccess6(QueryBobi.Result result) {
                dismissDialog();
                int bobiNum = BobiOrderManager.getInstance().bobiResult.getTotal();
                if (authVideo != null && authVideo.products.size() > 0) {
                    int price = Integer.parseInt(authVideo.products.get(0).price);
                    String dateline = "";
                    if (bobiNum >= price) {

                        ShareDialogUtils.showBobiRechargeConfirm(PlayerActivity.this,
                                bobiNum,
                                price,
                                authVideo.products.size() > 0 ? authVideo.products.get(0).expireTime() : dateline,
                                new CancelableCallback() {
                                    @Override
                                    public void onConfirm() {
                                        if (authVideo.products.size() == 0) {
                                            return;
                                        }
                                        AuthVideo.Product product =
                                                authVideo.products.get(0);
                                        final String code = product.code;
                                        final String name = product.getName();
                                        final String price = product.price;

                                        BobiOrderManager.getInstance().orderVideo(name, code, price, videoType, orderCode, videoName, false,
                                                new BobiOrderManager.OrderCallback() {
                                                    @Override
                                                    public void onSuccess7(BaseResponse response) {
                                                        // On a successful order the cast mask is removed and
                                                        // the order listener notified; a failure only toasts
                                                        // when a listener is set.
                                                        orderInProgress = false;
                                                        ToastHelper.showLongToast(PlayerActivity.this,
                                                                response.isSuccess() ? "订购成功" : "订购失败");
                                                        if (response.isSuccess()) {
                                                            showIptvMask(false);
                                                            if (PlayerActivity.this.orderListener != null) {
                                                                PlayerActivity.this.orderListener.onSuccess();
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure7(String msg) {
                                                        orderInProgress = false;
                                                        if (PlayerActivity.this.orderListener != null) {
                                                            ShareDialogUtils.runOnMainThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    Logger.error("requestVideoOrderRequest:" + msg);
                                                                    ToastHelper.showToast(PlayerActivity.this, msg);
                                                                }
                                                            });

                                                        }
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onCancel() {
                                        orderInProgress = false;
                                    }

                                    // Deny opens the account page, logging in first when needed.
                                    @Override
                                    public void onDeny() {
                                        if (UserUtils.isLoggedIn()) {
                                            WebViewActivity.openUrlWithTitle(PlayerActivity.this, "http://activity.video.example/app/vip/account.html?top=false&height=88", "");
                                            return;
                                        }
                                        UserUtils.requireLoginWithCallback(PlayerActivity.this, new LoginManager.LoginListener() {
                                            @Override
                                            public void onLoginSuccess() {
                                                WebViewActivity.openUrlWithTitle(PlayerActivity.this, "http://activity.video.example/app/vip/account.html?top=false&height=88", "");
                                            }

                                            @Override
                                            public void onLoginFailed() {
                                                Logger.error("loginFail");
                                            }
                                        });
                                    }
                                });
                    } else {
                        ShareDialogUtils.showBobiCostDialog(PlayerActivity.this,
                                bobiNum,
                                price,
                                authVideo.products.size() > 0 ? authVideo.products.get(0).expireTime() : dateline,
                                new CancelableCallback() {
                                    @Override
                                    public void onConfirm() {
                                        WebViewActivity.openUrlWithTitle(PlayerActivity.this, Constants.BOBI_RECHARGE_URL, "");
                                    }

                                    @Override
                                    public void onDeny() {
                                        if (UserUtils.isLoggedIn()) {
                                            WebViewActivity.openUrlWithTitle(PlayerActivity.this, "http://activity.video.example/app/vip/account.html?top=false&height=88", "");
                                            return;
                                        }
                                        UserUtils.requireLoginWithCallback(PlayerActivity.this, new LoginManager.LoginListener() {
                                            @Override
                                            public void onLoginSuccess() {
                                                WebViewActivity.openUrlWithTitle(PlayerActivity.this, "http://activity.video.example/app/vip/account.html?top=false&height=88", "");
                                            }

                                            @Override
                                            public void onLoginFailed() {
                                                orderInProgress = false;
                                                Logger.error("loginFail");
                                            }
                                        });
                                    }

                                    @Override
                                    public void onCancel() {
                                        orderInProgress = false;
                                    }
                                });


                    }
                } else {
                    orderInProgress = false;
                }
            }

            @Override
            public void onFailure6(String msg) {
                dismissDialog();
                orderInProgress = false;
                ShareDialogUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.error("queryBobiNum :" + msg);
                        ToastHelper.showToast(PlayerActivity.this, msg);
                    }
                });
            }
        });
    }

    /**
     * Listener notified after a successful order from the purchase flow.
     */
    protected void setOrderListener(SuccessCallback listener) {
        this.orderListener = listener;
    }

    private SuccessCallback orderListener;
    private TextView bobiBuyText;
    private TextView vipBuyText;
    protected AuthVideo authVideo;
    private TextView costTipText;
    private TextView dateLineText;
    private View vipBobiLayout;
    private View onlyBobiLayout;
    private TextView onlyBobiBuyText;

    private View vipMaskView;

    /**
     * Enters ad mode, hides pause, next and seek controls, keeps the controller row visible for
     * the skip text, and schedules the first countdown tick one second later.
     */
    protected void showAdCountdown() {
        isAdShowing = true;
        skipAdText.setVisibility(View.VISIBLE);
        adDetailText.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        seekBar.setVisibility(View.GONE);
        timeCurrentText.setVisibility(View.GONE);
        timeEndText.setVisibility(View.GONE);
        controllerRect.setVisibility(View.VISIBLE);
        Message msg = adCountdownHandler.obtainMessage(1);
        adCountdownHandler.sendMessageDelayed(msg, 1000L);
    }

    /**
     * A back key release first closes the keyboard panel when it is visible and consumes the
     * event; otherwise normal dispatch continues to onBackPressed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (panelLayout.getVisibility() == View.VISIBLE) {
                cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil.hidePanelAndKeyboard(panelLayout);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    // 1: ad countdown tick, 2: hide the resume-point tip
    final Handler adCountdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adCountdown = adCountdown - 1;
                    if (adCountdown > 0) {
                        skipAdText.setText(adCountdown + " 会员跳广告");
                        Message msg1 = adCountdownHandler.obtainMessage(1);
                        adCountdownHandler.sendMessageDelayed(msg1, 1000L);
                    } else {
                        playMainVideo();
                    }
                    break;
                case 2:
                    // Hides the resume-point tip and drops any duplicate pending hide messages.
                    playRecordPointLayout.setVisibility(View.GONE);
                    adCountdownHandler.removeMessages(2);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Inflates the VIP mask once; a product requiring separate payment shows the pay-only layout,
     * otherwise the VIP-or-balance layout. Either way the mask goes into the inner container and
     * the controls are hidden to match.
     */
    protected void showPlayerMask(boolean en) {

        if (vipMaskView == null) {

            vipMaskView = LayoutInflater.from(this).inflate(R.layout.player_vip_mask, null);

            onlyBobiLayout = vipMaskView.findViewById(R.id.ll_only_bobi);
            vipBobiLayout = vipMaskView.findViewById(R.id.ll_vip_bobi);
        }

        if (en) {
            Logger.error("xx", "showVipMask:" + en);
            Logger.error("xx", "authVideo:" + authVideo);
            final boolean paid = authVideo != null && authVideo.onlyBobi();
            onlyBobiLayout.setVisibility(paid ? View.VISIBLE : View.GONE);
            vipBobiLayout.setVisibility(paid ? View.GONE : View.VISIBLE);

            if (paid) {

                costTipText = (TextView) vipMaskView.findViewById(R.id.tv_cost_tip);
                dateLineText = (TextView) vipMaskView.findViewById(R.id.tv_date_line);
                onlyBobiBuyText = (TextView) vipMaskView.findViewById(R.id.tv_only_bobi_buy);

                // Channel sources show the product's price text; others show a message depending
                // on product type, and type 1 also shows its valid deadline.
                if (authVideo != null && authVideo.products.size() > 0) {
                    if ("channel".equals(sourceType)) {
                        costTipText.setText(authVideo.products.get(0).price2());
                    } else {

                        costTipText.setText(authVideo.products.get(0).type == 1 ? "应版本方要求，本片需" +
                                "单独付费观看" : "应版本方要求，本片需开通会员权限方可观看");
                    }

                    if (authVideo.products.get(0).type == 1) {
                        dateLineText.setText(authVideo.products.get(0).validDateline());
                    }
                    dateLineText.setVisibility(authVideo.products.get(0).type == 1 ? View.VISIBLE : View.GONE);

                    onlyBobiBuyText.setText("channel".equals(sourceType) ? "付费观看" :
                            authVideo.products.get(0).type == 1 ? authVideo.products.get(0).price4() : "开通会员");
                }

                onlyBobiBuyText.setOnClickListener(new DebouncedClickListener() {

                    @Override
                    protected void onSingleClick(View v) {
                        // Type 1 products go to the balance purchase flow; others open the VIP
                        // page for a result.
                        if (authVideo.products.size() > 0 && authVideo.products.get(0).type == 1) {
                            initViews();
                        } else {
                            WebViewActivity.openUrlForResult(PlayerActivity.this, Constants.VIP_PAGE_URL, "",
                                    10001);
                        }
                    }
                });

            } else {

                bobiBuyText = (TextView) vipMaskView.findViewById(R.id.tv_bobi_buy);
                vipBuyText = (TextView) vipMaskView.findViewById(R.id.tv_vip_buy);

                if (authVideo != null) {
                    bobiBuyText.setText(authVideo.getBobiPrice());
                }

                vipBuyText.setOnClickListener(new DebouncedClickListener() {

                    @Override
                    protected void onSingleClick(View v) {
                        WebViewActivity.openUrlForResult(PlayerActivity.this, Constants.VIP_PAGE_URL, "", 10001);
                    }
                });
                bobiBuyText.setOnClickListener(new DebouncedClickListener() {

                    @Override
                    protected void onSingleClick(View v) {
                        initViews();
                    }
                });

            }

            setPlayerInnerMask(vipMaskView);
        } else {
            removeInnerMask();
        }

        updateHideControls(en);

    }

    /**
     * Sent with every progress report alongside the video and page codes.
     */
    protected String sourceCode = "";
    protected String partnerId = "";

    /**
     * Episode grid data: count numbered cells labelled 1..count, with the selected index coloured
     * by the progress colour and the rest white.
     */
    private class SeriesAdapter extends BaseAdapter {
        private int count;
        private int selected;

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells keep their size and centring, so only text and colour are reset per
            // position.
            if (convertView == null) {
                TextView textView = new TextView(PlayerActivity.this);
                convertView = textView;
                textView.setWidth(dpToPx(40));
                textView.setHeight(dpToPx(40));
                textView.setGravity(Gravity.CENTER);
            }
            TextView textView = (TextView) convertView;
            textView.setText(getItem(position));
            if (selected == position) {
                textView.setTextColor(getResources().getColor(R.color.progressColor));
            } else {
                textView.setTextColor(Color.WHITE);
            }
            return convertView;
        }

        @Override
        public String getItem(int position) {
            return String.valueOf(position + 1);
        }

        /**
         * Replaces both count and selection and refreshes the grid.
         */
        public void update(int count, int selected) {
            this.count = count;
            this.selected = selected;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return position + 1;
        }
    }
}
