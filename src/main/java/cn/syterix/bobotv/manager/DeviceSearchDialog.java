/*
 * Shows a dialog listing the user's bound IPTV box, and a bottom player-control panel, both owned
 * by one shared instance. showSearchDialog inflates the list, and buildItems resets it to a header
 * row. loadBindInfo then asks StbBindManager for binds, appends either the active box's name or a
 * bind prompt, and refreshes the adapter on the main thread. SearchAdapter maps each SearchItem's
 * numeric type to a layout and holder; tapping the box row reports it to iptvSelectListener and
 * closes the dialog. showPlayerControl puts a LeLinkPlayerControlView in a bottom dialog whose
 * exit path clears playing and calls stopListener.
 */
package cn.syterix.bobotv.manager;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.callback.ActionCallback;
import cn.syterix.bobotv.callback.PlaybackCallback;
import cn.syterix.bobotv.callback.SimpleCallback;
import cn.syterix.bobotv.callback.StringPairCallback;
import cn.syterix.bobotv.model.iptv.model.BindEntry;
import cn.syterix.bobotv.model.video.Bitrate;
import cn.syterix.bobotv.ui.activity.main.LoginActivity;
import cn.syterix.bobotv.ui.view.LeLinkPlayerControlView;
import cn.syterix.bobotv.utils.DialogUtils;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.ToastHelper;
import cn.syterix.bobotv.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class DeviceSearchDialog {

    /**
     * Created once in the static initializer below. The constructor is public, so other instances
     * can exist, but getInstance always returns this one.
     */
    private static DeviceSearchDialog instance;
    /**
     * Rows shown by SearchAdapter, in display order. buildItems clears and refills it, and the
     * bind-query callbacks append to it.
     */
    private List<SearchItem> items;
    private Dialog dialog;
    private SearchAdapter adapter;
    /**
     * Passed to a new control view on each showPlayerControl; changing it does not affect a panel
     * already shown.
     */
    private boolean live;
    /**
     * Used as the player panel title and as the second value given to iptvSelectListener when a
     * box row is tapped.
     */
    private String title;

    static {
        instance = new DeviceSearchDialog();
    }

    public String currentCode;
    private Activity activity;
    public BindEntry bindEntry;
    public boolean playing;
    private String currentBitrate;
    private List<Bitrate> bitrates;
    private ActionCallback stopListener;
    private Dialog playerDialog;
    private SimpleCallback closeListener;
    private StringPairCallback iptvSelectListener;
    private LeLinkPlayerControlView playerControlView;
    private PlaybackCallback playbackCallback;

    public void onDeviceChanged(String currentDeviceFriendyName) {

    }

    public void onCodeChanged(String currentCode) {

    }

    public void onUrlChanged(String currentUrl) {

    }

    /**
     * Leaves exactly one header row (type 102) synchronously. The box row is added later by the
     * asynchronous bind query, so for a while the list holds only the header. Clearing first keeps
     * rows from piling up when the dialog is shown again.
     */
    private synchronized void buildItems() {
        items.clear();
        items.add(new SearchItem(102, "您绑定了的电信盒子："));
        loadBindInfo();
    }

    // 多个线程调用此方法时，队列调用，不会并发调用其中的代码。
    synchronized void refreshAdapter() {
        ShareDialogUtils.runOnMainThread(() -> {
            if (adapter != null) {
                Logger.error("DLNA", "刷新 dlnaAdapter");
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A safe number check
     */
    public void validateNumber(String number) {
        // Parses only to test the string and discards the value. A non-numeric or null input just
        // prints a stack trace without being rethrown, so callers get no result either way.
        try {
            Integer.parseInt(number);
        } catch (Exception nfe) {
            nfe.printStackTrace();
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The bind query decides the second row. It is a type 103 row with the active box's formatted
     * name when binds exist and one is active, and otherwise a type 104 row that invites binding.
     * A query failure also yields a 104 row. Each path ends with refreshAdapter so the new row is
     * drawn.
     */
    private synchronized void loadBindInfo() {
        StbBindManager.getInstance().queryBinds(new StbBindManager.BindCallback() {
            @Override
            public void onSuccess4(BindEntry bindEntry) {
                // A null result keeps the previously stored entry instead of clearing it.
                if (bindEntry != null) {
                    DeviceSearchDialog.this.bindEntry = bindEntry;
                }

                BindEntry activeStb = DeviceSearchDialog.this.bindEntry.getActiveStb();
                if (DeviceSearchDialog.this.bindEntry != null && DeviceSearchDialog.this.bindEntry.bindList.size() > 0 && activeStb != null) {
                    items.add(new SearchItem(103, activeStb.getFormatStbName()));
                } else {
                    Logger.error("DLNA", "iptv content empty: 未绑定");
                    items.add(new SearchItem(104, "未绑定"));
                }
                // 刷新一下信息。
                refreshAdapter();
            }

            @Override
            public void onFailure4(String error) {
                Logger.error("DLNA", error);
                items.add(new SearchItem(104, "未绑定"));
                refreshAdapter();
            }
        });
    }

    public void setBitrateList(List<Bitrate> bitrateList) {
        // Keeps its own copy, so later changes to the caller's list do not reach the panel; null
        // stays null and is passed on as is.
        this.bitrates = bitrateList == null ? null : new ArrayList<Bitrate>(bitrateList);
    }

    public void logContentCode(String msg) {
        Logger.error("DLNA", "用于投屏的contentCode=" + msg);
    }

    /**
     * Performs the same three steps as the panel's exit button: clear playing, notify
     * stopListener, dismiss the player dialog.
     */
    public void stopPlayback() {
        playing = false;
        if (stopListener != null) {
            stopListener.onFinish();
        }
        if (playerDialog != null) {
            playerDialog.dismiss();
        }
    }

    public void clearCode() {
        currentCode = "";
    }

    public static DeviceSearchDialog getInstance() {
        return instance;
    }

    public void setStopListener(ActionCallback stopListener) {
        this.stopListener = stopListener;
    }

    public void setIptvSelectListener(StringPairCallback iptvSelectListener) {
        this.iptvSelectListener = iptvSelectListener;
    }

    // 投屏详情页登记的播放回调
    public void setPlaybackCallback(PlaybackCallback playbackCallback) {
        this.playbackCallback = playbackCallback;
    }

    private class IptvContentHolder extends RecyclerView.ViewHolder {
        private View root;
        private ImageView typeIcon;
        private TextView contentText;

        IptvContentHolder(View view) {
            super(view);
            root = view.findViewById(R.id.root_view);
            typeIcon = (ImageView) view.findViewById(R.id.iv_iptv_type);
            contentText = (TextView) view.findViewById(R.id.tv_iptv_content);
        }
    }

    private class IptvBindHolder extends RecyclerView.ViewHolder {
        private TextView bindText;

        IptvBindHolder(View view) {
            super(view);
            bindText = (TextView) view.findViewById(R.id.tv_iptv_bind);
        }
    }

    /**
     * Reads the outer items list directly, so changes to it appear after refreshAdapter.
     */
    private class SearchAdapter extends RecyclerView.Adapter {
        private Activity context;

        SearchAdapter(Activity context) {
            this.context = context;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions past the end map to type 0, which onCreateViewHolder turns into a blank
            // EmptyHolder.
            return items.size() - 1 >= position ? items.get(position).itemType : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            RecyclerView.ViewHolder holder;
            // items is private, and this class adds only types 102, 103 and 104, so the 99 to 101
            // branches are reached only if such rows are added here.
            switch (viewType) {
                case 99:    // DLNA Content Title
                    view = LayoutInflater.from(context).inflate(R.layout.item_device_search_title, parent, false);
                    holder = new DlnaTitleHolder(view);
                    break;
                case 100:   // DLNA Content
                    view = LayoutInflater.from(context).inflate(R.layout.item_dlna_search_content, parent, false);
                    holder = new DlnaContentHolder(view);
                    break;
                case 101:   // DLNA Empty
                    view = LayoutInflater.from(context).inflate(R.layout.item_dlna_search_empty, parent, false);
                    holder = new DlnaEmptyHolder(view);
                    break;
                case 102:   // iptv 标题
                    view = LayoutInflater.from(context).inflate(R.layout.item_device_search_title, parent, false);
                    // The IPTV header reuses the DLNA title layout and holder; onBindViewHolder
                    // hides its second text line.
                    holder = new DlnaHeaderHolder(view);
                    break;
                case 103:   // iptv绑定电信盒子之后的机顶盒名字
                    view = LayoutInflater.from(context).inflate(R.layout.item_iptv_search_content, parent, false);
                    holder = new IptvContentHolder(view);
                    break;
                case 104:   // iptv绑定电信盒子的界面
                    view = LayoutInflater.from(context).inflate(R.layout.item_iptv_search_empty, parent, false);
                    holder = new IptvBindHolder(view);
                    break;
                default:
                    view = new View(context);
                    holder = new EmptyHolder(view);
                    break;
            }
            return holder;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            int viewType = getItemViewType(position);
            String displayText = ""; // 要显示的文本
            switch (viewType) {
                case 101:   // DLNA Empty
                    DlnaEmptyHolder emptyHolder = (DlnaEmptyHolder) holder;
                    displayText = items.size() - 1 >= position ? items.get(position).getDisplayText() : "";
                    emptyHolder.contentText.setText(displayText);
                    // Context.getColor exists only from API 23 (M), so older devices keep the
                    // layout's default text color.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        emptyHolder.contentText.setTextColor(context.getColor(R.color.red_FF0000));
                    }
                    break;
                case 102:   // iptv 标题
                    DlnaHeaderHolder headerHolder = (DlnaHeaderHolder) holder;
                    displayText = items.size() - 1 >= position ? items.get(position).getDisplayText() : "";
                    headerHolder.titleText.setText(displayText);
                    headerHolder.techText.setVisibility(View.GONE);
                    break;
                case 103:   // iptv绑定电信盒子之后的机顶盒名字
                    IptvContentHolder iptvHolder = (IptvContentHolder) holder;
                    iptvHolder.typeIcon.setImageResource(R.mipmap.icon_iptv_w);
                    displayText = items.size() - 1 >= position ? items.get(position).getDisplayText() : "";
                    iptvHolder.contentText.setText(displayText);
                    // position is captured when the row is bound. The click re-reads items at that
                    // index and passes the possibly truncated display text, with title, before
                    // closing the search dialog.
                    iptvHolder.root.setOnClickListener(v -> {
                        if (iptvSelectListener != null) {
                            iptvSelectListener.onResolved(items.size() - 1 >= position ? items.get(position).getDisplayText() : "", title);
                        }
                        dialog.dismiss();
                    });
                    break;
                case 104:   // iptv绑定电信盒子的界面
                    IptvBindHolder bindHolder = (IptvBindHolder) holder;
                    // setFlags replaces all paint flags with the underline flag, so anti-aliasing
                    // has to be turned back on separately.
                    bindHolder.bindText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    bindHolder.bindText.getPaint().setAntiAlias(true);
                    bindHolder.bindText.setOnClickListener(v -> {
                        // Binding needs a logged-in user; otherwise a toast is shown and the login
                        // screen opens instead of the capture screen.
                        if (UserUtils.isLoggedIn()) {
                            ShareDialogUtils.openCaptureWithPermission(context);
                        } else {
                            ToastHelper.showToast(context, "请先登录");
                            LoginActivity.launch(context);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    private class EmptyHolder extends RecyclerView.ViewHolder {
        EmptyHolder(View view) {
            super(view);
        }
    }

    private class SearchItem {
        public int itemType;
        private String text;

        SearchItem(int type, String text) {
            itemType = type;
            this.text = text;
        }

        public String getDisplayText() {
            String ret;
            // Texts longer than 12 characters are cut to 12 plus "...". For example, a
            // 15-character box name becomes its first 12 characters and the ellipsis, while a
            // 12-character name is unchanged. Texts containing the phrase tested here are never
            // cut, and null is returned as null.
            if (text != null && text.length() > 12 && !text.contains("和您处于同一WiFi")) {
                ret = text.substring(0, 12) + "...";
            } else {
                ret = text;
            }

            return ret;
        }
    }

    /**
     * Each call builds a new control view from the current live flag, bitrate list and current
     * bitrate. It closes any panel still showing and opens a fresh bottom dialog, so the newest
     * panel replaces the old one.
     */
    public void showPlayerControl(Activity context) {
        playerControlView = new LeLinkPlayerControlView(context);
        playerControlView.setLive(live);
        playerControlView.setBitrateList(bitrates);
        playerControlView.setCurrentBitrate(currentBitrate);
        // Must happen before playerDialog is reassigned, because the reference to the old dialog
        // is lost afterwards.
        if (playerDialog != null && playerDialog.isShowing()) {
            playerDialog.dismiss();
        }
        playerDialog = DialogUtils.createBottomDialog(context, playerControlView);
        playerControlView.setTitle(title);
        playerControlView.setLeLinkPlayerPanelListener(new LeLinkPlayerControlView.PlayerPanelListener() {
            @Override
            public void onDown() {
                if (playerDialog != null) {
                    playerDialog.dismiss();
                }

                if (closeListener != null) {
                    closeListener.onComplete();
                }
            }

            @Override
            public void onVolumeUp() {

            }

            @Override
            public void onVolumeDown() {

            }

            @Override
            public void onFastBack() {
            }

            @Override
            public void pause() {
            }

            @Override
            public void onResume() {
            }

            @Override
            public void onFastForward() {
            }

            @Override
            public void onExit() {
                playing = false;
                if (stopListener != null) {
                    stopListener.onFinish();
                }
                if (playerDialog != null) {
                    playerDialog.dismiss();
                }
            }

            @Override
            public void onStandardBitrateSelected(String url) {
                onPlayerAction(url);
            }

            @Override
            public void onExtraBitrateSelected(String url) {
                onPlayerAction(url);
            }

            @Override
            public void onSuperBitrateSelected(String url) {
                onPlayerAction(url);
            }

            @Override
            public void onHighBitrateSelected(String url) {
                onPlayerAction(url);
            }

            @Override
            public void onSeekTo(int position) {
            }
        });
        if (playerDialog != null && !playerDialog.isShowing()) {
            playerDialog.show();
        }
    }

    private void onPlayerAction(String url) {

    }

    public void setLive(boolean live) {
        this.live = live;
    }

    private class DlnaHeaderHolder extends RecyclerView.ViewHolder {
        private TextView techText;
        private TextView titleText;

        DlnaHeaderHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_dlna_title);
            techText = (TextView) view.findViewById(R.id.tv_dlna_tech);
        }

    }

    private class DlnaEmptyHolder extends RecyclerView.ViewHolder {
        private TextView contentText;

        DlnaEmptyHolder(View view) {
            super(view);
            ImageView typeIcon = (ImageView) view.findViewById(R.id.iv_dlna_type);
            contentText = (TextView) view.findViewById(R.id.tv_dlna_content);
        }
    }

    private class DlnaContentHolder extends RecyclerView.ViewHolder {
        DlnaContentHolder(View view) {
            super(view);
            view.findViewById(R.id.root_view);
            ImageView typeIcon = (ImageView) view.findViewById(R.id.iv_dlna_type);
            TextView contentText = (TextView) view.findViewById(R.id.tv_dlna_content);
            GifImageView loadingView = (GifImageView) view.findViewById(R.id.iv_loading);
        }
    }

    private class DlnaTitleHolder extends RecyclerView.ViewHolder {
        DlnaTitleHolder(View view) {
            super(view);
            TextView titleText = (TextView) view.findViewById(R.id.tv_dlna_title);
            TextView techText = (TextView) view.findViewById(R.id.tv_dlna_tech);
        }
    }

    /**
     * Must run on the UI thread with a live activity, since it inflates views and shows a dialog.
     * The adapter is attached after buildItems, but rows added earlier are still drawn because the
     * adapter reads items at layout time. refreshAdapter skips notifying while adapter is null.
     * Each call replaces dialog and adapter, so a box-row click dismisses the most recently shown
     * dialog.
     */
    public synchronized void showSearchDialog(Activity activity) {
        View contentView = activity.getLayoutInflater().inflate(R.layout.view_dialog_dlna_search_result, null);
        dialog = DialogUtils.createDefaultScaleDialog(activity, contentView);
        RecyclerView rvView = (RecyclerView) contentView.findViewById(R.id.rc_view);
        contentView.findViewById(R.id.btn_close).setOnClickListener((View v) -> dialog.dismiss());
        // 准备数据
        buildItems();
        rvView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new SearchAdapter(activity);
        rvView.setAdapter(adapter);
        dialog.show();
    }

    /**
     * Every field read elsewhere starts non-null: an empty BindEntry, empty row and bitrate lists,
     * and empty code and bitrate strings. Reads before any query or setter therefore never meet
     * null.
     */
    public DeviceSearchDialog() {
        bindEntry = new BindEntry();
        items = new ArrayList<>();
        currentCode = "";
        playing = false;
        bitrates = new ArrayList<Bitrate>();
        currentBitrate = "";
    }
}
