/*
 * Drives a two-row remote-control screen: row 0 is a horizontal list of live videos, and row 1 is
 * a remote pad with direction, number, volume and voice keys. Each action first requires login,
 * then resolves the bound set-top box. isStbBound reads the cached BindEntry from DataEngine and
 * stores its active box in bindEntry; sendPlayCommand, sendKeyCode and checkOnlineAndCast read
 * that field, so isStbBound must run before them. When no box is cached, the bindings are
 * re-queried, cached and checked again before anything is sent. Keys and live casts go through
 * checkOnlineAndCast, which confirms the box is online first, while voice results arrive through
 * updateVoiceState and become volume keys or a live channel lookup.
 */
package cn.syterix.bobotv.ui.adapter.iptv;

import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.callback.VoidCallback;
import cn.syterix.bobotv.manager.StbBindManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.model.cache.DataEngine;
import cn.syterix.bobotv.model.home.AreaDatas;
import cn.syterix.bobotv.model.home.Biz;
import cn.syterix.bobotv.model.home.Items;
import cn.syterix.bobotv.model.iptv.model.BindEntry;
import cn.syterix.bobotv.model.iptv.model.CtrlKey;
import cn.syterix.bobotv.model.iptv.model.PlayInfo;
import cn.syterix.bobotv.model.iptv.resp.BaseResponse;
import cn.syterix.bobotv.model.iptv.resp.OnlineResponse;
import cn.syterix.bobotv.model.video.Video;
import cn.syterix.bobotv.ui.activity.iptv.IPTVCMDActivity;
import cn.syterix.bobotv.ui.activity.main.LoginActivity;
import cn.syterix.bobotv.ui.activity.zxing.CaptureActivity;
import cn.syterix.bobotv.ui.adapter.RemoteLiveAdapter;
import cn.syterix.bobotv.ui.adapter.holder.RemoteCtrHolder;
import cn.syterix.bobotv.ui.adapter.holder.RemoteLiveHolder;
import cn.syterix.bobotv.utils.SpacesItemDecoration;
import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.DeviceUtils;
import cn.syterix.bobotv.utils.ToastHelper;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.UserUtils;
import cn.syterix.bobotv.utils.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

public class IPTVCMDAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owning screen, used for inflating, toasts, login launches and starting or stopping speech
     * recognition.
     */
    private IPTVCMDActivity activity;
    /**
     * Read by VoicePermissionCallback to pick the next state when the voice button is agreed to
     * again; it is changed only by updateVoiceState.
     */
    int mode = 2;// 0,1,2,3 分别代表, 识别/语音出错/默认/确认查询
    /**
     * True while the number pad is shown instead of the direction pad. The toggle button flips it,
     * and VoicePermissionCallback reads it to pick the toggle icon.
     */
    boolean numberMode;
    /**
     * Set when voice mode is entered through VoicePermissionCallback, and cleared when the pad
     * toggle is tapped, which leaves voice mode.
     */
    boolean isVoiceListening;
    /**
     * Set when the control row is created or bound; the voice-state methods skip their UI changes
     * while it is null. It is package-visible so VoicePermissionCallback can change the pad.
     */
    RemoteCtrHolder remoteCtrHolder;

    /**
     * Active box from the last isStbBound call with a non-null entry that has bind history. It is
     * left unchanged when the cached entry is null or has no history.
     */
    private BindEntry bindEntry;
    private List<Video> videos = new ArrayList<>();
    private RemoteLiveAdapter liveAdapter;
    /**
     * One shared instance, so onBindViewHolder can remove it before adding it again and rebinds do
     * not stack the spacing.
     */
    private final SpacesItemDecoration liveSpacing = new SpacesItemDecoration(20);
    /**
     * Holds the most recent click-sound player; each playClickSound call creates a new one.
     */
    MediaPlayer clickPlayer;

    /**
     * Shared by every remote key. With no cached box it goes through playWithDefault, which
     * re-queries first; otherwise it goes through castWhenOnline. Both carry the view, so
     * checkOnlineAndCast ends in sendKeyCode(view.getId()) and the "play" string is not used on
     * this path.
     */
    private DebouncedClickListener keyClickListener = new DebouncedClickListener() {
        @Override
        protected void onSingleClick(View v) {

            if (!UserUtils.isLoggedIn()) {
                LoginActivity.launch(activity);
                return;
            }

            if (!isStbBound()) {
                ShareDialogUtils.vibrate(activity);
                playWithDefault(v, null, "play");
            } else {
                ShareDialogUtils.vibrate(activity);
                castWhenOnline(v, null, "play");
            }
        }
    };

    public IPTVCMDAdapter(IPTVCMDActivity activity) {
        this.activity = activity;
    }

    /**
     * Used for voice casting when no box is cached. It re-queries the bindings and caches the
     * result. If a box now exists, it sends the play command straight away without the online
     * check; if not, it shows a toast and opens the scanner. A query failure is only logged.
     */
    private void checkBindThenPlay(PlayInfo playInfo) {
        StbBindManager.getInstance().queryBinds(new StbBindManager.BindCallback() {
            @Override
            public void onSuccess4(BindEntry bindEntry) {
                DataEngine.getInstance().setBindEntry(bindEntry);

                if (isStbBound()) {
                    sendPlayCommand(playInfo);
                } else {
                    ToastHelper.showToast(activity, activity.getString(R.string.tip_iptv_not_bind));
                    ShareDialogUtils.openCaptureWithPermission(activity);
                }
            }

            @Override
            public void onFailure4(String message) {
                Logger.error("queryIPTVBind error ->: " + "\n" + message);
            }
        });
    }

    /**
     * Returns true only when the cached entry has bind history and an active box. As a side effect
     * it refreshes the bindEntry field, which the sending methods read for the box number.
     */
    private boolean isStbBound() {
        BindEntry bindEntry = DataEngine.getInstance().getBindEntry();
        if (bindEntry != null && bindEntry.hasBindHistory()) {
            this.bindEntry = bindEntry.getActiveStb();
            if (this.bindEntry != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called by VoicePermissionCallback each time voice is started or cycled.
     */
    final void playClickSound() {
        clickPlayer = MediaPlayer.create(activity, R.raw.click);
        clickPlayer.start();
    }

    /**
     * Shows the four example prompts with the entry animation; called when entering the listening
     * or idle state with animation requested.
     */
    private void showVoiceHints() {

        remoteCtrHolder.tvVoice1.setVisibility(View.VISIBLE);
        remoteCtrHolder.tvVoice2.setVisibility(View.VISIBLE);
        remoteCtrHolder.tvVoice3.setVisibility(View.VISIBLE);
        remoteCtrHolder.tvVoice4.setVisibility(View.VISIBLE);
        remoteCtrHolder.tvVoice1.setText("您可以这样问：");
        remoteCtrHolder.tvVoice2.setText("播放动物世界");
        remoteCtrHolder.tvVoice3.setText("播放李易峰主演的电影");
        remoteCtrHolder.tvVoice4.setText("播放直播cctv-5");
        remoteCtrHolder.tvVoice1.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.voice_anim2));
        remoteCtrHolder.tvVoice2.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.voice_anim2));
        remoteCtrHolder.tvVoice3.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.voice_anim2));
        remoteCtrHolder.tvVoice4.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.voice_anim2));
    }

    /**
     * Sends a key chosen by voice. resId is a view id such as R.id.iv_vol_add, passed as the id
     * argument with no view and no PlayInfo, so checkOnlineAndCast takes its voice branch and
     * sends the key three times.
     */
    private void sendKeyIfBound(int resId) {

        if (!UserUtils.isLoggedIn()) {
            LoginActivity.launch(activity);
            return;
        }

        if (!isStbBound()) {
            ShareDialogUtils.vibrate(activity);
            playWithKey(null, null, "", resId);
        } else {
            ShareDialogUtils.vibrate(activity);
            checkOnlineAndCast(null, null, "", resId);
        }
    }

    /**
     * Sends a direct play with no online check, and a null bindEntry drops the request silently. A
     * server-side rejection is shown using the response message.
     */
    private void sendPlayCommand(PlayInfo playInfo) {
        if (null == bindEntry) {
            return;
        }

        BoboApiManager.getInstance()
                .sendControl("play", UserUtils.getUserId(), bindEntry.getStbNo(), playInfo, new ResultCallback() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        ToastHelper.showToast(activity, errorMsg);
                        Logger.error("doAirplayLogic error ->: " + "\n" + errorMsg);
                    }

                    @Override
                    public void onSuccess(Object t) {
                        BaseResponse response = (BaseResponse) t;
                        if (!response.isSuccess()) {
                            ToastHelper.showToast(activity, response.getResultMsg());
                        }
                    }
                });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int index) {

        // index is the view type from getItemViewType: 0 for the live list, 1 for the remote pad.
        switch (index) {

            case 0: {
                // 直播列表
                View view = LayoutInflater.from(activity).inflate(R.layout.view_remote_list, viewGroup, false);
                return new RemoteLiveHolder(view);
            }

            case 1: {
                // 遥控按键
                View view = LayoutInflater.from(activity).inflate(R.layout.view_remote_control, viewGroup, false);
                // Stored in the field as soon as it is created, so voice updates can reach the pad
                // even before it is bound.
                remoteCtrHolder = new RemoteCtrHolder(view);
                return remoteCtrHolder;
            }
        }
        // Only reached for type -1, which getItemViewType never returns for the two positions
        // counted.
        return null;
    }


    @Override
    public int getItemCount() {
        // Fixed at two rows: the live list, then the remote pad.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return 1;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {

        // A new horizontal layout manager is made on each bind (orientation 0 is
        // LinearLayoutManager.HORIZONTAL), and only the live-list row uses it.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ShareDialogUtils.getAppContext());
        linearLayoutManager.setOrientation(0);

        if (viewHolder instanceof RemoteLiveHolder) {

            RemoteLiveHolder imgHolder = (RemoteLiveHolder) viewHolder;

            imgHolder.recyclerView.setLayoutManager(linearLayoutManager);
            imgHolder.recyclerView.removeItemDecoration(liveSpacing);
            imgHolder.recyclerView.addItemDecoration(liveSpacing);
            // A fresh inner adapter on each bind picks up the current videos list, which is how
            // setVideos reaches the live row.
            liveAdapter = new RemoteLiveAdapter(activity);
            liveAdapter.setVideos(videos);
            imgHolder.recyclerView.setAdapter(liveAdapter);

            // A tapped live item is cast with the "url" command. Unlike the remote keys, a
            // logged-out tap also shows a login toast before opening login.
            liveAdapter.setListener(item -> {
                if (!UserUtils.isLoggedIn()) {
                    ToastHelper.showToast(activity, "请登录后再投屏");
                    LoginActivity.launch(activity);
                    return;
                }
                if (!isStbBound()) {
                    ShareDialogUtils.vibrate(activity);
                    playWithDefault(null, item, "url");
                } else {
                    ShareDialogUtils.vibrate(activity);
                    castWhenOnline(null, item, "url");
                }
            });

        } else if (viewHolder instanceof RemoteCtrHolder) {

            remoteCtrHolder = (RemoteCtrHolder) viewHolder;
            // The pad toggle also leaves voice mode. It clears isVoiceListening, returns to idle
            // (which stops listening), hides the voice panel and restores the volume keys that
            // were hidden on entering voice mode.
            remoteCtrHolder.ivCircleCtrl.setOnClickListener(v -> {

                isVoiceListening = false;

                setMode(2, false);
                remoteCtrHolder.viewVoiceCtrl.setVisibility(View.GONE);
                remoteCtrHolder.ivVolAdd.setVisibility(View.VISIBLE);
                remoteCtrHolder.ivVolMinus.setVisibility(View.VISIBLE);

                // Switches between the direction pad and the number pad. In direction mode the 0
                // key is INVISIBLE rather than GONE, so its slot keeps its space.
                if (!numberMode) {

                    remoteCtrHolder.viewCircleCtrl.setVisibility(View.GONE);
                    remoteCtrHolder.viewNumberCtrl.setVisibility(View.VISIBLE);
                    remoteCtrHolder.tv0.setVisibility(View.VISIBLE);
                    remoteCtrHolder.ivCircleCtrl.setImageResource(R.drawable.btn_number_ctrl);

                    numberMode = true;
                } else {

                    remoteCtrHolder.viewCircleCtrl.setVisibility(View.VISIBLE);
                    remoteCtrHolder.viewNumberCtrl.setVisibility(View.GONE);
                    remoteCtrHolder.tv0.setVisibility(View.INVISIBLE);
                    remoteCtrHolder.ivCircleCtrl.setImageResource(R.drawable.btn_circle_ctrl);

                    numberMode = false;
                }
            });

            // Voice needs the microphone rationale dialog first; agreeing runs
            // VoicePermissionCallback.onOpen.
            remoteCtrHolder.ivVoice.setOnClickListener(v -> {
                String title = "";
                String content = activity.getString(R.string.microphone_rationale_use_hint);
                ShareDialogUtils.showAgreeProtocolDialog(activity, title, content, new VoicePermissionCallback(this));
            });
            // All keys share one listener; sendKeyCode tells them apart by view id.
            remoteCtrHolder.tv0.setOnClickListener(keyClickListener);
            remoteCtrHolder.tv1.setOnClickListener(keyClickListener);
            remoteCtrHolder.tv2.setOnClickListener(keyClickListener);
            remoteCtrHolder.tv3.setOnClickListener(keyClickListener);
            remoteCtrHolder.tv4.setOnClickListener(keyClickListener);
            remoteCtrHolder.tv5.setOnClickListener(keyClickListener);
            remoteCtrHolder.tv6.setOnClickListener(keyClickListener);
            remoteCtrHolder.tv7.setOnClickListener(keyClickListener);
            remoteCtrHolder.tv8.setOnClickListener(keyClickListener);
            remoteCtrHolder.tv9.setOnClickListener(keyClickListener);
            remoteCtrHolder.btnMenuLeft.setOnClickListener(keyClickListener);
            remoteCtrHolder.btnMenuRight.setOnClickListener(keyClickListener);
            remoteCtrHolder.btnMenuUp.setOnClickListener(keyClickListener);
            remoteCtrHolder.btnMenuDown.setOnClickListener(keyClickListener);
            remoteCtrHolder.btnMenuOk.setOnClickListener(keyClickListener);
            remoteCtrHolder.ivVolMinus.setOnClickListener(keyClickListener);
            remoteCtrHolder.ivVolAdd.setOnClickListener(keyClickListener);
            remoteCtrHolder.ivMain.setOnClickListener(keyClickListener);
            remoteCtrHolder.ivMenu.setOnClickListener(keyClickListener);
            remoteCtrHolder.ivBack.setOnClickListener(keyClickListener);
        }
    }


    /**
     * Maps the clicked view's id to the key value string sent to the box; an id not listed leaves
     * the CtrlKey value unset. It reads bindEntry first, so isStbBound must already have found a
     * box.
     */
    private void sendKeyCode(int id) {
        String stbNo = bindEntry.getStbNo();
        CtrlKey ctrlKey = new CtrlKey();
        switch (id) {
            case R.id.tv_0: // 0
                ctrlKey.setValue("7");
                break;
            case R.id.tv_1: // 1
                ctrlKey.setValue("8");
                break;
            case R.id.tv_2: // 2
                ctrlKey.setValue("9");
                break;
            case R.id.tv_3: // 3
                ctrlKey.setValue("10");
                break;
            case R.id.tv_4: // 4
                ctrlKey.setValue("11");
                break;
            case R.id.tv_5: // 5
                ctrlKey.setValue("12");
                break;
            case R.id.tv_6: // 6
                ctrlKey.setValue("13");
                break;
            case R.id.tv_7: // 7
                ctrlKey.setValue("14");
                break;
            case R.id.tv_8: // 8
                ctrlKey.setValue("15");
                break;
            case R.id.tv_9: // 9
                ctrlKey.setValue("16");
                break;

            case R.id.iv_main: // 返回主界面
                ctrlKey.setValue("3");
                break;
            case R.id.iv_menu: // 显示功能菜单
                ctrlKey.setValue("82");
                break;
            case R.id.iv_back: // 返回键
                ctrlKey.setValue("4");
                break;

            case R.id.iv_vol_add: // 增加音量
                ctrlKey.setValue("24");
                break;
            case R.id.iv_vol_minus: // 减少音量
                ctrlKey.setValue("25");
                break;

            case R.id.btn_menu_up: // 方向键上
                ctrlKey.setValue("19");
                break;
            case R.id.btn_menu_down: // 方向键下
                ctrlKey.setValue("20");
                break;
            case R.id.btn_menu_left: // 方向键左
                ctrlKey.setValue("21");
                break;
            case R.id.btn_menu_right: // 方向键右
                ctrlKey.setValue("22");
                break;
            case R.id.btn_menu_ok: // 确认(ok)键
                ctrlKey.setValue("23");
                break;

        }

        // Login is checked again here, after the key value has been built, even though every
        // caller has already checked it.
        if (!UserUtils.isLoggedIn()) {
            LoginActivity.launch(activity);
            return;
        }

        // Always sent with the "key" command, whatever command string the caller passed.
        BoboApiManager.getInstance()
                .sendControl("key", UserUtils.getUserId(), stbNo, ctrlKey, new ResultCallback() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        Logger.error(errorMsg);
                        ToastHelper.showToast(activity, errorMsg);
                    }

                    @Override
                    public void onSuccess(Object t) {

                        BaseResponse response = (BaseResponse) t;

                        if (!response.isSuccess()) {
                            ToastHelper.showToast(activity, response.getResultMsg());
                        }
                    }
                });
    }


    /**
     * Loads the live business page for code as an "android" client with this device's id, then
     * matches matchText against its channels. An unsuccessful result does nothing, and a failed
     * call is only logged.
     */
    private void fetchBizAndCast(String code, String matchText) {

        String deviceId = DeviceUtils.getDeviceId(activity);
        BoboApiManager.getInstance()
                .getBizDetail(code, "android", deviceId, new ResultCallback<Biz>() {
                    @Override
                    public void onSuccess(Biz result) {

                        if (result.isSuccess()) {
                            castMatchingChannel(result, matchText);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        Logger.error(errorCode + " " + errorMsg);
                    }
                });
    }

    /**
     * Picks the live channel whose voice title appears in the recognised text and casts it. It
     * returns early, with no toast, when the page has no areas.
     */
    private void castMatchingChannel(Biz biz, String matchText) {
        List<AreaDatas> areaDatas = biz.getAreaDatas();
        if (null == areaDatas || areaDatas.size() <= 0) {
            return;
        }

        String matchingTest = "";
        String[] matchArray;

        // Only the first item of each "list" area is a candidate, so later items in an area are
        // never matched.
        List<Items> onlyItemList = new ArrayList<>();
        for (AreaDatas area : areaDatas) {
            if (area.getAreaType().equals("list") && !area.getItems().isEmpty()) {
                onlyItemList.add(area.getItems().get(0));
            }
        }

        // The text can hold several alternatives separated by backticks; for example, "A`B" is
        // tried as "A" and then "B". Text containing CCTV-8 keeps only its first segment.
        if (matchText.contains("`")) {
            matchArray = matchText.split("`");
            if (matchText.contains("CCTV-8")) {
                matchingTest = matchArray[0];
                matchArray = new String[1];
                matchArray[0] = matchingTest;
            }
        } else {
            matchArray = new String[1];
            matchArray[0] = matchText;
        }

        boolean isFindChannel = false;
        // Items are checked in page order, and the first whose voice title is contained in any
        // segment wins. For example, with segments ["A","B"], an item titled "B" matches through
        // the second segment.
        for (Items items : onlyItemList) {
            String voiceTitle = items.getVoiceTitle();
            String itemCode = items.getItemCode();
            String itemType = items.getItemType();

            for (String s : matchArray) {
                if (s.contains(voiceTitle)) {
                    isFindChannel = true;
                    break;
                }
            }
            if (isFindChannel) {
                // The whole recognised text, not the matched segment, becomes the play name.
                playItem(itemCode, itemType, matchText);
                break;
            }
        }

        // Shown only when no candidate matched.
        if (!isFindChannel) {
            ToastHelper.showToast(activity, "未找到要投屏的频道");
        }
    }

    /**
     * Used when no box is cached. The id 0 turns off the voice branch, so only the view or the
     * PlayInfo decides what is sent.
     */
    private void playWithDefault(View view, PlayInfo playInfo, String command) {
        playWithKey(view, playInfo, command, 0);
    }

    /**
     * Used when no box is cached. It re-queries the binding. If there is still none, it shows the
     * camera rationale dialog and then the scanner with source 1. If a box is found, it continues
     * with the online check. Query failure is logged and shown.
     */
    private void playWithKey(View view, PlayInfo playInfo, String command, int id) {

        StbBindManager.getInstance().queryBinds(new StbBindManager.BindCallback() {
            @Override
            public void onSuccess4(BindEntry bindEntry) {
                // Caching the fresh result first lets isStbBound read it and set bindEntry before
                // checkOnlineAndCast uses it.
                DataEngine.getInstance().setBindEntry(bindEntry);

                if (!isStbBound()) {

                    ShareDialogUtils.showAgreeProtocolDialog(activity, "", activity.getString(R.string.bind_stb_camera_rational_use_hint), new VoidCallback() {
                        @Override
                        public void onOpen() {
                            CaptureActivity.launchFromSource(activity, 1);
                        }

                        @Override
                        public void onClose() {

                        }
                    });
                } else {
                    checkOnlineAndCast(view, playInfo, command, id);
                }
            }

            @Override
            public void onFailure4(String message) {
                Logger.error("queryIPTVBind error ->: " + "\n" + message);
                ToastHelper.showToast(activity, message);
            }
        });
    }

    /**
     * Casts a voice-matched channel with the "play" command. With no cached box it goes through
     * checkBindThenPlay, otherwise through sendPlayCommand; neither path checks whether the box is
     * online.
     */
    private void playItem(String itemCode, String itemType, String title) {

        PlayInfo playInfo = new PlayInfo();
        playInfo.setCode(itemCode);
        playInfo.setType(itemType);
        playInfo.setName(title);

        if (!UserUtils.isLoggedIn()) {
            LoginActivity.launch(activity);
            return;
        }

        if (!isStbBound()) {
            ShareDialogUtils.vibrate(activity);
            checkBindThenPlay(playInfo);
        } else {
            ShareDialogUtils.vibrate(activity);
            sendPlayCommand(playInfo);
        }
    }

    /**
     * Changes only the state, passing empty voice fields. For mode 3 those empty fields match no
     * action, so only the result text is shown.
     */
    public void setMode(int mode, boolean animation) {
        updateVoiceState(mode, animation, "", "", "");
    }

    /**
     * The only place where mode changes. Mode 0 starts recognition, 2 and 3 stop it, and 1 shows
     * the not-heard message. UI changes are skipped while remoteCtrHolder is null, but starting
     * and stopping still run.
     */
    public void updateVoiceState(int mode, boolean animation, String serverAction, String recogResult, String shortText) {

        this.mode = mode;

        switch (mode) {
            case 0:
                activity.startListening();
                if (null != remoteCtrHolder) {

                    if (animation) {
                        showVoiceHints();
                    }
                    remoteCtrHolder.ivVoice.setImageResource(R.drawable.ic_voice_speking);
                }
                break;
            case 1:
                if (null != remoteCtrHolder) {
                    remoteCtrHolder.ivVoice.setImageResource(R.mipmap.ic_ap_voice_red);
                    remoteCtrHolder.tvVoice2.setVisibility(View.INVISIBLE);
                    remoteCtrHolder.tvVoice3.setVisibility(View.INVISIBLE);
                    remoteCtrHolder.tvVoice4.setVisibility(View.INVISIBLE);
                    remoteCtrHolder.tvVoice1.setText("嘤嘤嘤~我没有听清你说了啥~");
                    remoteCtrHolder.tvVoice1.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.voice_anim1));
                }
                break;
            case 2:

                activity.stopListening();

                if (null != remoteCtrHolder) {
                    if (animation) {
                        showVoiceHints();
                    }
                    remoteCtrHolder.ivVoice.setImageResource(R.mipmap.ic_ap_voice);
                }
                break;
            case 3:

                int resId = -1;

                activity.stopListening();

                if (null != remoteCtrHolder) {
                    remoteCtrHolder.ivVoice.setImageResource(R.mipmap.ic_ap_voice);
                    remoteCtrHolder.tvVoice2.setVisibility(View.INVISIBLE);
                    remoteCtrHolder.tvVoice3.setVisibility(View.INVISIBLE);
                    remoteCtrHolder.tvVoice4.setVisibility(View.INVISIBLE);
                    remoteCtrHolder.tvVoice1.setText("识别结果：" + recogResult);
                    remoteCtrHolder.tvVoice1.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.voice_anim1));
                }

                // Maps the server action to a local branch: PLAY casts a channel and INSTRUCTION
                // handles a local command. "search" gets 2 and any other action gets -1; neither
                // has a branch below, so they only show the result.
                switch (serverAction) {
                    case "PLAY":
                        resId = 1;
                        break;
                    case "search":
                        resId = 2;
                        break;
                    case "INSTRUCTION":
                        resId = 0;
                        break;
                }

                switch (resId) {
                    case 0: // 本地处理

                        int ctrId = 0;
                        // Only the two volume instructions are handled; any other shortText leaves
                        // ctrId at 0, so nothing is sent.
                        switch (shortText) {
                            case "volume_plus":
                                ctrId = R.id.iv_vol_add;
                                break;
                            case "volume_minus":
                                ctrId = R.id.iv_vol_minus;
                                break;
                        }
                        switch (ctrId) {
                            case R.id.iv_vol_add:
                                sendKeyIfBound(ctrId);
                                break;
                            case R.id.iv_vol_minus:
                                sendKeyIfBound(ctrId);
                                break;
                        }
                        break;
                    case 1: // 投屏
                        // For PLAY, shortText is the text matched against the live channels.
                        fetchBizAndCast(Constants.LIVE_BIZ_CODE, shortText);
                        break;
                }
                break;
        }
    }

    /**
     * Replaces the list used on the next bind. notifyDataSetChanged rebinds row 0, which builds a
     * new live adapter with the new list.
     */
    public void setVideos(List<Video> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    /**
     * Used for remote keys and live casts when a box is cached; the id 0 turns off the voice
     * branch.
     */
    private void castWhenOnline(View view, PlayInfo playInfo, String command) {
        checkOnlineAndCast(view, playInfo, command, 0);
    }

    /**
     * Checks that the cached box is online, then sends exactly one kind of request. The order is:
     * a PlayInfo is cast with command; otherwise a view sends its key; otherwise a non-zero id
     * sends that key three times. A failed or negative check shows the error and sends nothing.
     */
    private void checkOnlineAndCast(View view, PlayInfo playInfo, String command, int id) {

        BoboApiManager.getInstance()
                .getOnlineStatus(UserUtils.getUserId(), bindEntry.getStbNo(),
                        new ResultCallback() {
                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                Logger.error(errorMsg);
                                ToastHelper.showToast(activity, errorMsg);
                            }

                            @Override
                            public void onSuccess(Object t) {
                                OnlineResponse response = (OnlineResponse) t;
                                if (response.isSuccess()) {
                                    Logger.info("line 334, Cool, iptv online");
                                    // Exceptions thrown while sending are printed and swallowed,
                                    // so they do not leave this callback.
                                    try {
                                        if (playInfo != null) {// 投屏播放
                                            BoboApiManager.getInstance()
                                                    .sendControl(command,
                                                            UserUtils.getUserId(),
                                                            bindEntry.getStbNo(), playInfo,
                                                            new ResultCallback() {
                                                                @Override
                                                                public void onFailure(int errorCode, String errorMsg) {
                                                                    ToastHelper.showToast(activity, errorMsg);
                                                                }

                                                                @Override
                                                                public void onSuccess(Object t) {
                                                                    BaseResponse response = (BaseResponse) t;
                                                                    if (!response.isSuccess()) {
                                                                        ToastHelper.showToast(activity,
                                                                                response.getResultMsg());
                                                                    }
                                                                }
                                                            });
                                        } else if (view != null) {// 遥控器点击
                                            sendKeyCode(view.getId());
                                        } else if (id != 0) {// 语音调节音量
                                            // Sends the key three times for one voice volume
                                            // request.
                                            for (int i = 0; i < 3; i++) {
                                                sendKeyCode(id);
                                                remoteCtrHolder.tvVoice1.setText("音量已调节");
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    ToastHelper.showToast(activity, response.getResultMsg());
                                }
                            }
                        });
    }
}
