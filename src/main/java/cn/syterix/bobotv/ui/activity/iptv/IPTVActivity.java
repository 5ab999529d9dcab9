/*
 * Shows an IPTV home screen whose content is fetched in two chained requests. The arg_url extra is
 * loaded as an area list, and the first area's link is then loaded for the recommended channel
 * row. Areas from index 2 become grid sections. Tapping a channel either opens link types directly
 * or fetches channel details and shows the shared DeviceSearchDialog. That dialog's currentCode
 * and playing flag drive the row highlights and the floating DLNA ball. Loading starts from
 * initView and runs loadArea, loadChannels, bindViews and openCamera in that order.
 */
package cn.syterix.bobotv.ui.activity.iptv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.callback.ActionCallback;
import cn.syterix.bobotv.callback.VoidCallback;
import cn.syterix.bobotv.manager.CastManager;
import cn.syterix.bobotv.manager.DeviceSearchDialog;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.home.AreaDatas;
import cn.syterix.bobotv.model.home.SubItem;
import cn.syterix.bobotv.model.iptv.model.IptvArea;
import cn.syterix.bobotv.model.video.Live;
import cn.syterix.bobotv.model.video.PlayUrls;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.ui.activity.base.BaseActivity;
import cn.syterix.bobotv.ui.activity.base.BaseRecyclerAdapter;
import cn.syterix.bobotv.ui.view.AirPlayBottomView;
import cn.syterix.bobotv.ui.view.AirPlayRecommendGridItem;
import cn.syterix.bobotv.ui.view.AirPlayRecommendItem;
import cn.syterix.bobotv.ui.view.DLNABallView;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.PrefsUtils;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class IPTVActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.ll_sub_container)
    LinearLayout llSubContainer;
    @BindView(R.id.hs_view)
    HorizontalScrollView scrollView;
    @BindView(R.id.hs_recommend_channel)
    LinearLayout hsvRecommendChannel;
    @BindView(R.id.view_iptv_bind_status)
    AirPlayBottomView airPlayBottomView;
    @BindView(R.id.dlna_ball)
    DLNABallView dlnaBallView;
    /**
     * Area list request URL, read from the arg_url extra; it stays empty when the intent has no
     * extras.
     */
    private String url = "";
    /**
     * Index 0 supplies the channel list link, index 1 the more link, and indexes 2 and up become
     * grid sections.
     */
    private List<AreaDatas> areaDatas = new ArrayList<>();
    private List<Video> videos = new ArrayList<>();
    /**
     * Stays empty unless at least two areas were returned.
     */
    private String moreUrl = "";
    /**
     * Row items built by bindViews, kept so their playing highlights can be updated later.
     */
    private List<AirPlayRecommendItem> recommendItems = new ArrayList<>();

    /**
     * Builds the recommended row from videos and then appends the grid sections; it runs only
     * after the channel list request succeeds.
     */
    private void bindViews() {
        // Resets the horizontal row to its start before items are added.
        ViewUtils.scrollToStart(scrollView, 100);

        recommendItems.clear();
        if (areaDatas.size() > 1) {
            moreUrl = areaDatas.get(1).getDataLink();
        }
        int videoSize = videos.size();
        for (int i = 0; i < videoSize; i++) {
            Video video = videos.get(i);
            AirPlayRecommendItem airPlayRecommendItem = new AirPlayRecommendItem(this);
            airPlayRecommendItem.setMoreUrl(moreUrl);
            // The second argument is false only for the last item; with 3 videos, indexes 0 and 1
            // get true and index 2 gets false.
            airPlayRecommendItem.setItemBean(video, i != videoSize - 1);
            // 点击事件
            airPlayRecommendItem.setRecommendClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item supplies its click data as view tags; itemPlaying must hold a
                    // non-null Boolean or the unboxing throws, and it is passed on as stopCast.
                    String title = (String) v.getTag(R.id.itemTitle);
                    String type = (String) v.getTag(R.id.itemType);
                    String code = (String) v.getTag(R.id.itemCode);
                    String dataLink = (String) v.getTag(R.id.itemDataLink);
                    boolean isStopped = (Boolean) v.getTag(R.id.itemPlaying);
                    playChannel(code, type, dataLink, title, isStopped);
                }
            });
            hsvRecommendChannel.addView(airPlayRecommendItem);
            recommendItems.add(airPlayRecommendItem);
        }
        openCamera();
    }

    private void openCamera() {
        // Adds one grid section per area from index 2 onward; with fewer than three areas nothing
        // is added.
        int areaDatasSize = areaDatas.size();
        for (int i = 2; i < areaDatasSize; i++) {
            AreaDatas areaDatas = this.areaDatas.get(i);
            AirPlayRecommendGridItem airPlayRecommendGridItem = new AirPlayRecommendGridItem(this);
            airPlayRecommendGridItem.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<SubItem>() {
                @Override
                public void onItemClick(int position, SubItem data) {
                    // Grid taps always pass stopCast as false, so selecting a device from them
                    // always starts a cast.
                    playChannel(data.itemCode, data.itemType, data.dataLink, data.itemTitle, false);
                }

            });
            airPlayRecommendGridItem.setItemBean(areaDatas);
            llSubContainer.addView(airPlayRecommendGridItem);
        }
    }

    private boolean openGallery() {
        // True once the voice screen has been opened, which selects icon_voice_new instead of
        // icon_voice_new_point.
        return PrefsUtils.getBoolean(this, "voice_clicked");
    }

    private void loadArea() {
        // Without a network no request is made and the failure state is shown instead.
        if (!isNetworkConnected()) {
            showLoadFailed();
            return;
        }
        // On success it stores the areas, starts the channel request and shows the content without
        // waiting for that second request.
        BoboApiManager.getInstance().getIptvArea(url,
                new ResultCallback<IptvArea>() {
                    @Override
                    public void onSuccess(IptvArea iptvArea) {
                        Logger.error(iptvArea.toString());
                        areaDatas = iptvArea.getAreaDatas();
                        loadChannels();
                        showContent();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showLoadFailed();
                    }
                });
    }

    /**
     * Second request, using area 0's link; with no areas it returns silently, leaving the shown
     * content empty.
     */
    private void loadChannels() {
        if (!isNetworkConnected()) {
            showLoadFailed();
            return;
        }
        if (areaDatas.size() == 0) {
            return;
        }
        String url = areaDatas.get(0).getDataLink();
        BoboApiManager.getInstance().getIptvArea(url,
                new ResultCallback<IptvArea>() {
                    @Override
                    public void onSuccess(IptvArea iptvArea) {
                        Logger.error(iptvArea.toString());
                        // Replaces the list reference with the response's category items before
                        // the row is built.
                        videos = iptvArea.getCategoryitem();
                        bindViews();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showLoadFailed();
                    }
                });
    }

    private void clearRecommendPlayingStatus() {
        // Clears the highlight on every row item; it is used when a device is picked, before
        // casting starts.
        for (AirPlayRecommendItem view : recommendItems) {
            view.clearPlayingAlbumStatus();
        }
    }

    // 刷新正在播放的专辑的状态
    final void refreshPlayingStatus() {
        // Marks only the items whose itemCode equals the dialog's currentCode; equals is called on
        // itemCode, so that value must not be null.
        for (AirPlayRecommendItem view : recommendItems) {
            Video video = view.getVideo();
            if (video.itemCode.equals(DeviceSearchDialog.getInstance().currentCode)) {
                view.updatePlayingAlbumStatus();
            } else {
                view.clearPlayingAlbumStatus();
            }
        }
        // Also syncs the DLNA ball with the dialog's playing flag, as onResume does.
        boolean playing = DeviceSearchDialog.getInstance().playing;
        dlnaBallView.setVisibility(playing ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initView() {
        // All loading is driven from here, and initData adds nothing.
        isSpecialActivity();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onRetry2() {
        // Shows the loading state only; it does not issue a new request.
        showLoading();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_iptv;
    }

    public void isSpecialActivity() {
        // The icon depends on whether the voice screen was opened before.
        ivVoice.setImageResource(openGallery() ? R.mipmap.icon_voice_new : R.mipmap.icon_voice_new_point);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString("arg_url");
        }
        // Loading stays visible until loadArea replaces it with content or the failure state.
        showLoading();
        loadArea();
    }

    @OnClick({R.id.iv_back, R.id.iv_voice})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.iv_voice:
                // The permission check gates the voice screen; onOpen launches it, records
                // voice_clicked and switches the icon right away.
                ShareDialogUtils.checkVoiceLocationPermission(this, new VoidCallback() {
                    @Override
                    public void onOpen() {
                        Intent intent = new Intent(IPTVActivity.this, IPTVCMDActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_open, 0);

                        PrefsUtils.putBoolean(context, "voice_clicked", true);
                        ivVoice.setImageResource(openGallery() ? R.mipmap.icon_voice_new : R.mipmap.icon_voice_new_point);
                    }

                    @Override
                    public void onClose() {
                    }
                });
                break;
        }
    }

    @Override
    protected void onResume() {
        // Syncs the DLNA ball on every resume, because the playing flag lives in the shared dialog
        // rather than in this activity.
        boolean playing = DeviceSearchDialog.getInstance().playing;
        dlnaBallView.setVisibility(playing ? View.VISIBLE : View.GONE);
        super.onResume();
    }

    @Override
    public void onStart() {
        // Refreshes the bottom status view each time the activity becomes visible.
        airPlayBottomView.refreshIptvData();
        super.onStart();
    }

    public static void start(Context context, String url) {
        // A URL that StringUtils treats as empty starts nothing.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("arg_url", url);
        intent.setClass(context, IPTVActivity.class);
        context.startActivity(intent);
    }

    private void playChannel(final String contentCode, final String type, final String dataLink, final String title, final boolean stopCast) {
        // The current code and the live flag for channel types are set before any request, so they
        // change even if the later request fails; type must be non-null for these equals calls.
        DeviceSearchDialog.getInstance().currentCode = contentCode;
        DeviceSearchDialog.getInstance().setLive(type.equals("channel"));
        if (type.equals("link")) {
            // Link types skip the detail request and the device picker entirely.
            ShareDialogUtils.openAirPlayByType(context, type, dataLink, contentCode, title, "jump_list", false);
        } else {
            Logger.error("正在请求投屏信息... \ndataLink=" + dataLink);
            showDialog("正在请求投屏信息...");
            BoboApiManager.getInstance().getIptvArea(dataLink, new ResultCallback<IptvArea>() {
                @Override
                public void onSuccess(IptvArea iptvArea) {
                    dismissDialog();
                    Logger.error(iptvArea.toString());
                    Live.ChannelBean channel = iptvArea.getChannel();
                    String playUrl;
                    // Uses the last play URL in the list; with three entries that is index 2, and
                    // an empty list passes an empty URL on.
                    if (channel.playUrls.size() > 0) {
                        List<PlayUrls> playUrls = channel.playUrls;
                        int size = playUrls.size();
                        PlayUrls urls = playUrls.get(size - 1);
                        playUrl = urls.getPlayUrl();
                    } else {
                        playUrl = "";
                    }
                    Logger.error("DLNA", "iptv 首界面第一行推荐栏，获取真实播放地址：" + playUrl
                            + "\n使用的contentCode：" + contentCode
                            + "\n当前视频标题：" + title);
                    // Feeds the URL, fixed settings, content code and title into the shared dialog
                    // before it is shown.
                    DeviceSearchDialog.getInstance().onUrlChanged(playUrl);
                    DeviceSearchDialog.getInstance().onDeviceChanged("4K");
                    DeviceSearchDialog.getInstance().validateNumber("0");
                    DeviceSearchDialog.getInstance().onCodeChanged(type);
                    DeviceSearchDialog.getInstance().logContentCode(contentCode);
                    DeviceSearchDialog.getInstance().setTitle(title);
                    DeviceSearchDialog.getInstance().showSearchDialog(IPTVActivity.this);
                    // When casting stops, the current code is cleared and highlights are refreshed
                    // so no item stays marked.
                    DeviceSearchDialog.getInstance().setStopListener(new ActionCallback() {
                        @Override
                        public void onFinish() {
                            DeviceSearchDialog.getInstance().clearCode();
                            refreshPlayingStatus();
                        }
                    });
                    // On device choice, highlights are cleared first; stopCast from a playing row
                    // item exits the cast on that device, otherwise casting starts.
                    DeviceSearchDialog.getInstance().setIptvSelectListener((deviceName, deviceId) -> {
                        ShareDialogUtils.vibrate(context);
                        clearRecommendPlayingStatus();

                        if (stopCast) {
                            CastManager.getInstance().exitCast(IPTVActivity.this, contentCode, deviceId, new StopCastCallback(IPTVActivity.this));
                        } else {
                            CastManager.getInstance().castVideo(IPTVActivity.this,
                                    contentCode, type,
                                    deviceId,
                                    new CastStartCallback(IPTVActivity.this));
                        }
                    });
                }

                @Override
                public void onFailure(int code, String msg) {
                    dismissDialog();
                    showToast(msg);
                }
            });
        }
    }
}
