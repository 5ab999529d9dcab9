/*
 * Shows a live channel page with a player and three day tabs, and starts playback once the channel
 * data and its authorization have arrived. onCreate reads the intent extras, then requests the
 * channel JSON from the intent's dataLink. That response sets channelCode and playUrls and starts
 * the authorization request, and both of its callbacks build the layout. The layout step creates
 * three day fragments whose callbacks pick the play source and call the play step. When the auth
 * config is on, that step runs only after authorization succeeded; playSource, playUrl2, playUrls
 * and channelCode are the state these callbacks and the play step share.
 */
package cn.syterix.bobotv.ui.activity.video;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.cache.NetCacheCallback;
import cn.syterix.bobotv.core.config.ConfigManager;
import cn.syterix.bobotv.callback.PlayUrlsCallback;
import cn.syterix.bobotv.callback.SuccessCallback;
import cn.syterix.bobotv.manager.DeviceSearchDialog;
import cn.syterix.bobotv.manager.BobiOrderManager;
import cn.syterix.bobotv.model.video.AuthVideo;
import cn.syterix.bobotv.model.video.Bitrate;
import cn.syterix.bobotv.model.video.Live;
import cn.syterix.bobotv.model.video.PlayUrls;
import cn.syterix.bobotv.ui.activity.base.PlayerActivity;
import cn.syterix.bobotv.ui.adapter.LiveDetailFragmentAdapter;
import cn.syterix.bobotv.ui.fragment.live.TabLiveDetailFragment;
import cn.syterix.bobotv.ui.view.DLNABallView;
import cn.syterix.bobotv.ui.widget.MyTabLayout;
import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.DateUtils;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.ToastHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.VerticalTabLayout;
import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.TabView;

public class LiveDetailActivity extends PlayerActivity {
    private VerticalTabLayout verticalTabLayout;
    private ViewPager viewPager;
    private DLNABallView dlnaBallView;
    private List<TabLiveDetailFragment> fragments = new ArrayList<>();
    /**
     * Day offset from the jump_day extra, kept as a string; a missing or empty extra becomes "0".
     */
    private String jumpDay = "0";
    /**
     * Taken from video_code when it starts with "channel", then replaced by the code in the
     * channel response.
     */
    private String channelCode = "";
    private String videoCode2 = "";
    private List<PlayUrls> playUrls = new ArrayList<>();
    private String videoTitle = "";
    /**
     * Single URL from the latest onSourceChanged, played when playSource is 0.
     */
    private String playUrl2;
    /**
     * Position of the tab and page shown; starts from jump_day and follows later tab selections.
     */
    private int currentTabIndex = 0;
    // 0: play the single live url, 1: play from the bitrate list in playUrls
    private int playSource = 0;
    private Live live;

    /**
     * Starts playback of the current source through adjustVideoSize; the auth-gated fragment
     * callbacks and onActivityResult play through here, while the order listener calls
     * adjustVideoSize directly.
     */
    private void clearKeepScreenOn() {
        adjustVideoSize(false);
    }

    /**
     * Runs before the network request. Example: jump_day missing gives "0" and tab 0, while "5"
     * matches no case, so currentTabIndex keeps its initial 0 but fragments still receive "5".
     */
    private void enterFullScreen() {
        videoTitle = getIntent().getStringExtra("video_title");
        videoCode2 = getIntent().getStringExtra("video_code");
        jumpDay = getIntent().getStringExtra("jump_day");

        if (videoCode2 != null && videoCode2.startsWith("channel")) {
            channelCode = videoCode2;
        }
        if (StringUtils.isEmpty(jumpDay)) {
            jumpDay = "0";
        }
        switch (jumpDay) {
            case "0":
                currentTabIndex = 0;
                break;
            case "1":
                currentTabIndex = 1;
                break;
            case "2":
                currentTabIndex = 2;
                break;
        }
    }

    /**
     * Builds the content view, tabs, pager and fragments. It is called only from the auth
     * callbacks, which run only after handleResponse found live and live.channel non-null, so
     * live.channel is set here.
     */
    private void getStatusBarHeight() {
        setContentView(R.layout.activity_live_detail);

        setVideoName(videoTitle);
        setVideoType("channel");
        setSourceType("channel");
        updateLayout();
        enableBitrateDisplay();
        skipAutoPlay = true;

        ((ImageView) findViewById(R.id.iv_line)).setBackgroundColor(Color.parseColor(live.channel.vip() ? "#F8BC07" : "#23aff0"));
        dlnaBallView = (DLNABallView) findViewById(R.id.dlna_ball);
        MyTabLayout tabLayout = (MyTabLayout) findViewById(R.id.tab_layout);
        verticalTabLayout = (VerticalTabLayout) findViewById(R.id.v_tab_layout);
        // The indicator uses the same VIP-dependent color as the divider line above.
        verticalTabLayout.setIndicatorColor(Color.parseColor(live.channel.vip() ? "#F8BC07" : "#23aff0"));
        // Selecting a vertical tab moves the pager; onPageSelected below moves the tab back when
        // the user swipes, keeping both on one index.
        verticalTabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                currentTabIndex = position;
                viewPager.setCurrentItem(currentTabIndex);
            }

            @Override
            public void onTabReselected(TabView tab, int position) {

            }
        });
        // Reports three tabs, so recentDayLabels must return at least three labels or getTitle
        // indexes past the array.
        verticalTabLayout.setTabAdapter(new TabAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public q.rorbin.verticaltablayout.widget.ITabView.TabTitle getTitle(int position) {
                String[] titles = DateUtils.recentDayLabels();

                q.rorbin.verticaltablayout.widget.ITabView.TabTitle.Builder abadge = new q.rorbin.verticaltablayout.widget.ITabView.TabTitle.Builder();
                abadge.setContent(titles[position]);
                // -1 is the int form of opaque white, 0xFFFFFFFF.
                abadge.setTextColor(-1, getResources().getColor(R.color.color_3d3d3d));
                return abadge.build();
            }

            @Override
            public int getBackground(int position) {
                return 0;
            }

            @Override
            public q.rorbin.verticaltablayout.widget.ITabView.TabIcon getIcon(int position) {
                return null;
            }

            @Override
            public q.rorbin.verticaltablayout.widget.ITabView.TabBadge getBadge(int position) {
                return null;
            }
        });

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Index i is the same for the fragment, the tab and the page; buildDayUrl(i) for days 1
        // and 2 reads channelCode, which handleResponse has already set.
        for (int i = 0; i < 3; i++) {
            TabLiveDetailFragment fragment = TabLiveDetailFragment.newInstance(jumpDay, videoCode2, videoTitle, buildDayUrl(i), i);
            // Hands over the playUrls list that holds the channel response's entries at this
            // moment.
            fragment.setPlayUrls(playUrls);
            fragment.setListener(new PlayUrlsCallback() {
                @Override
                public void onError(String title) {
                    setVideoName(title);
                }

                @Override
                public void onSelect(String type) {
                    setVideoType(type);
                }

                @Override
                public void onEnd() {
                    stopVideo();
                }

                @Override
                public void onRetryLoad() {
                    disableLiveMode();
                }

                @Override
                public void onSourceChanged(String code, String playUrl) {
                    Logger.error("DLNA", "直播界面，播放直播资源，执行方法：doPlayLogic，执行地址： " + playUrl + "\n code=" + code + " \nchannelCode=" + LiveDetailActivity.this.channelCode);
                    playSource = 0;
                    playUrl2 = playUrl;
                    // With the auth config off, playback starts at once. With it on, playback
                    // waits for a successful authVideo; otherwise the order listener or
                    // onActivityResult starts it later.
                    if (!ConfigManager.getInstance().config.aaaConfig.getAuthOpen()) {
                        clearKeepScreenOn();
                    } else {
                        if (authVideo != null && authVideo.isAuthSuccess()) {
                            clearKeepScreenOn();
                        }
                    }
                }

                @Override
                public void onReady() {
                    enableLiveMode();
                }

                @Override
                public void onUrlsLoaded(List<PlayUrls> playUrlsList) {
                    // adjustVideoSize then builds bitrates from the playUrls field set by the
                    // channel response, not from playUrlsList.
                    playSource = 1;
                    if (!ConfigManager.getInstance().config.aaaConfig.getAuthOpen()) {
                        clearKeepScreenOn();
                    } else {
                        if (authVideo != null && authVideo.isAuthSuccess()) {
                            clearKeepScreenOn();
                        }
                    }
                }

                @Override
                public void onLoadStart() {
                    showLoading2();
                }

                @Override
                public void onProgress(int position) {
                    // Calls resetSelection on the other two fragments, leaving only the one at position
                    // untouched. This needs all three fragments in the list.
                    for (int j = 0; j < 3; j++) {
                        if (j != position) {
                            fragments.get(j).resetSelection();
                        }
                    }
                }
            });
            fragments.add(fragment);
        }
        LiveDetailFragmentAdapter adapter = new LiveDetailFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the vertical tab in step when the pager is swiped.
                verticalTabLayout.setTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSmoothScrollingEnabled(true);
        tabLayout.setTabMode(1);
        // Opens the day chosen by jump_day once the adapter and tab links are in place.
        viewPager.setCurrentItem(currentTabIndex);

        // After an order succeeds, playback starts without rechecking the auth config.
        setOrderListener(new SuccessCallback() {
            @Override
            public void onSuccess() {
                Logger.error("OnAuthVideoCallback success, do play logic");
                adjustVideoSize(true);
            }
        });
    }

    /**
     * Fetches the channel from the intent's dataLink. If the response has no channel, the method
     * returns early, the auth step never runs and the layout is never set. A failed request
     * shows a load-failure toast.
     */
    private void hideBitrateDialog() {
        // Requests day 0, which is the dataLink extra itself, so channelCode is not needed yet.
        com.zhy.http.okhttp.builder.OkHttpRequestBuilder builder = com.zhy.http.okhttp.OkHttpUtils.get();
        builder.url(buildDayUrl(0));
        ((com.zhy.http.okhttp.builder.GetBuilder) builder).build()
                .execute(new NetCacheCallback() {
                    @Override
                    public void handleResponse(String response, int id) {
                        Logger.debug(response);
                        live = new Gson().fromJson(response, Live.class);

                        Logger.error("LiveDetailActivity:\n" + live);
                        if (live == null || live.channel == null) {
                            return;
                        }
                        // channelCode must be set before the auth request, because its callbacks
                        // build the layout and buildDayUrl formats channelCode into the day 1 and
                        // 2 URLs.
                        channelCode = live.channel.code;
                        playUrls = live.channel.playUrls;
                        setOrderCode(channelCode);
                        requestRealPlayUrl(channelCode, "");
                    }

                    @Override
                    public void handleError(okhttp3.Call request, Exception e, int id) {
                        Logger.error(e.getLocalizedMessage());
                        ToastHelper.showToast(LiveDetailActivity.this, "页面加载失败");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10001 with RESULT_OK starts playback; any other result only reaches super.
        if (resultCode == RESULT_OK && requestCode == 10001) {
            clearKeepScreenOn();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterFullScreen();
        hideBitrateDialog();
        // Shows the DLNA ball while DeviceSearchDialog reports playing and hides it otherwise.
        setPlayCallback(() -> {
            dlnaBallView.setVisibility(DeviceSearchDialog.getInstance().playing ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    protected void onResume() {
        // The ball exists only after the layout is built, which follows both the channel request
        // and the auth request, so onResume can run before it is found.
        if (dlnaBallView != null) {
            dlnaBallView.setVisibility(DeviceSearchDialog.getInstance().playing ? View.VISIBLE : View.GONE);
        }
        super.onResume();
    }

    /**
     * Day 0 returns the dataLink extra unchanged. Days 1 and 2 fill Constants.dayUrlFormat with
     * channelCode and recentDayKeys()[day] twice; day 2 gives format(dayUrlFormat, channelCode,
     * keys[2], keys[2]).
     */
    private String buildDayUrl(int day) {
        String reqUrl;
        if (day == 0) {
            reqUrl = getIntent().getStringExtra("dataLink");
        } else {
            reqUrl = String.format(Constants.dayUrlFormat, channelCode, DateUtils.recentDayKeys()[day], DateUtils.recentDayKeys()[day]);
        }
        Logger.error(reqUrl);
        return reqUrl;
    }


    /**
     * playSource 0 plays the single URL with bitrate display off; 1 builds the bitrate list; any
     * other value does nothing. Both branches record channelCode as iptvChannelCode.
     */
    private void adjustVideoSize(boolean isVip) {
        if (playSource == 0) {
            disableBitrateDisplay();
            playVideo(playUrl2, channelCode);
            iptvChannelCode = channelCode;
        } else if (playSource == 1) {
            iptvChannelCode = channelCode;
            Logger.error("DLNA", "直播界面，播放点播资源，playUrls:" + playUrls + "\n" + playUrls + " \nchannelCode=" + channelCode);
            enableBitrateDisplay();
            Bitrate defaultBitrate = null;
            if (playUrls != null && playUrls.size() > 0) {
                List<Bitrate> bitrates = new ArrayList<>();
                for (PlayUrls urls : playUrls) {
                    Bitrate bitrate = new Bitrate(channelCode, urls.getPlayUrl(), urls.getBitrate());
                    // The loop keeps overwriting, so the last flagged entry wins: with three
                    // entries where the second and third are flagged, the third is selected.
                    if (urls.isDefaultBitrate()) {
                        defaultBitrate = bitrate;
                    }
                    bitrates.add(bitrate);
                }
                // With no flagged entry the first bitrate becomes the default.
                if (defaultBitrate == null && bitrates.size() > 0) {
                    defaultBitrate = bitrates.get(0);
                }
                setBitrateList(bitrates);
                selectBitrate(defaultBitrate);
                // Cleared only when a list was built; a null or empty playUrls leaves skipAutoPlay
                // true, as the layout step set it, and selects nothing.
                skipAutoPlay = false;
            }
        }
    }

    private void requestRealPlayUrl(String code, String num) {
        // Authorizes the channel code with type "channel" and the caller's num, which is empty
        // from handleResponse.
        BobiOrderManager.getInstance().authVideo("channel", code, num, false, new BobiOrderManager.AuthCallback() {
            @Override
            public void onSuccess5(AuthVideo auth) {
                authVideo = auth;
                Logger.error(auth.order.toString());
                showVipExpire(auth.order.expireTime());

                // The layout is built on both success and failure, so the page appears even when
                // authorization fails; after success, the player mask shows only when
                // isAuthSuccess is false.
                getStatusBarHeight();

                if (auth.isAuthSuccess()) {
                    showPlayerMask(false);
                } else {
                    showPlayerMask(true);
                }

            }

            @Override
            public void onFailure5(String errMsg) {
                ToastHelper.showToast(LiveDetailActivity.this, errMsg);
                getStatusBarHeight();
            }
        });
    }
}
