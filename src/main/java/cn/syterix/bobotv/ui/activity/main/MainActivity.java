/*
 * Hosts the home screen: a bottom tab bar whose tabs and fragments are built from a home
 * configuration fetched from the server, plus a set of startup requests run from initView. The
 * update path is checkUpdate, then showUpdateDialog, then a storage permission request, then
 * downloadUpdate, then installApkWithPermissionCheck and installApk. Request codes 10010 and 10012
 * carry that install flow through onRequestPermissionsResult and onActivityResult. An RxBus String
 * event or a message-dialog action switches the selected tab through currentTab. A second back
 * press within one second clears the session before default back handling runs.
 */
package cn.syterix.bobotv.ui.activity.main;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.callback.ActionCallback;
import cn.syterix.bobotv.callback.StartStopCallback;
import cn.syterix.bobotv.manager.AdManager;
import cn.syterix.bobotv.manager.BobiOrderManager;
import cn.syterix.bobotv.manager.DeviceSearchDialog;
import cn.syterix.bobotv.manager.SdkInitializer;
import cn.syterix.bobotv.manager.StbBindManager;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.core.config.ConfigManager;
import cn.syterix.bobotv.core.iptv.IptvApi;
import cn.syterix.bobotv.model.cache.DataEngine;
import cn.syterix.bobotv.model.home.AreaDatas;
import cn.syterix.bobotv.model.home.Biz;
import cn.syterix.bobotv.model.home.DialogMessage;
import cn.syterix.bobotv.model.home.Items;
import cn.syterix.bobotv.model.iptv.resp.BaseResponse;
import cn.syterix.bobotv.model.video.UpdateBean;
import cn.syterix.bobotv.receiver.NetworkReceiver;
import cn.syterix.bobotv.service.StatisticsManager;
import cn.syterix.bobotv.service.api.RxBus;
import cn.syterix.bobotv.ui.activity.base.AppInitializer;
import cn.syterix.bobotv.ui.activity.base.BaseActivity;
import cn.syterix.bobotv.ui.fragment.base.BaseFragment;
import cn.syterix.bobotv.ui.fragment.main.H5Fragment;
import cn.syterix.bobotv.ui.fragment.main.TabLiveFragment;
import cn.syterix.bobotv.ui.fragment.main.TabMineFragment;
import cn.syterix.bobotv.ui.fragment.main.TabPlaceHolderFragment;
import cn.syterix.bobotv.ui.fragment.main.TabVideoFragment;
import cn.syterix.bobotv.ui.view.DLNABallView;
import cn.syterix.bobotv.ui.widget.bottomtab.CustomBottomTabWidget;
import cn.syterix.bobotv.ui.widget.bottomtab.TabItem;
import cn.syterix.bobotv.utils.DeviceUtils;
import cn.syterix.bobotv.utils.IdentityManager;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.PermissionRequester;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.UserUtils;
import cn.jzvd.Jzvd;

import com.smart.river.wifimanage.manager.SDNManager;

import okhttp3.Call;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {


    @BindView(R.id.tabWidget)
    CustomBottomTabWidget tabWidget;

    @BindView(R.id.dlna_ball)
    DLNABallView dlnaBallView;

    /**
     * Both lists are rebuilt by renderBottomTabs from the bottomNavigate area and then handed to
     * tabWidget.
     */
    private List<TabItem> tabItems;
    private List<BaseFragment> fragments;

    /**
     * Holds the last update-check response; showUpdateDialog and downloadUpdate read it, so they
     * only run after checkUpdate has stored a non-null value.
     */
    private UpdateBean updateBean;
    /**
     * Set when the download finishes and read by installApk, including when installApk runs again
     * after returning from the permission or settings screens.
     */
    private String apkPath;

    /**
     * Created with the activity, so its delayed tasks run on the UI thread; it is used only to end
     * the exit window.
     */
    private final Handler handler = new Handler();
    /**
     * True during the one-second window after the first back press, when a second press exits.
     */
    private boolean exiting = false;
    /**
     * Tab index passed to tabWidget.setCurrentTab: 1 for bus events and 3 for message-dialog
     * actions.
     */
    private int currentTab = 0;

    /**
     * Registered in initData2 and unregistered in onDestroy.
     */
    private NetworkReceiver networkReceiver;

    /**
     * Disposed in onDestroy so the bus subscription does not outlive the activity.
     */
    private io.reactivex.disposables.Disposable tabSwitchDisposable;

    @Override
    protected int getLayoutId() {
        // The layout must contain the tabWidget and dlna_ball views that MainActivity_ViewBinding
        // looks up.
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        // 注册首页切换
        tabSwitchDisposable = RxBus.getInstance().getObservable()
                .ofType(String.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((io.reactivex.functions.Consumer<String>) s -> {
                    // Any String posted on the bus selects tab 1, whatever the string says;
                    // observeOn above keeps this widget call on the main thread.
                    currentTab = 1;
                    tabWidget.setCurrentTab(currentTab);
                }, (io.reactivex.functions.Consumer<Throwable>) e -> {
                    // Supplying an error consumer keeps bus errors away from RxJava's global error
                    // handler.
                    e.getLocalizedMessage();
                });
    }

    @Override
    protected void initView() {
        // Window.setStatusBarColor exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Draw the content behind a transparent status bar
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        initData2();
    }

    @Override
    protected void onRetry2() {
        // The load-failed state retries only the home configuration, not the other startup
        // requests.
        showLoading();
        loadHomeConfig();
    }

    /**
     * Runs every startup task in turn; none of them waits for another's result.
     */
    private void initData2() {
        registerNetworkReceiver();
        // An SDK initialisation failure is caught so the remaining startup steps still run.
        try {
            SdkInitializer.getInstance().initSdk();
        } catch (Exception e) {
            e.printStackTrace();
        }
        handleIntentExtras();
        // 显示消息对话框
        showDialogMessage();
        // 加载导航配置数据
        loadHomeConfig();
        reportStats();
        // 应用升级
        checkUpdate();
        // 初始化启动管理器
        initStartupManager();
    }

    /**
     * Runs on creation and again from onNewIntent. It needs a non-blank dataLink and a non-null
     * type, while video_code may be missing.
     */
    private void handleIntentExtras() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            String type = extras.getString("type");
            String assetId = extras.getString("dataLink");
            String contentId = extras.getString("video_code");
            if (StringUtils.isBlank(assetId) || type == null) {
                return;
            }
            // Only "tp_vod" and "tp_series" open through openAirPlayByType with the video_code;
            // every other type opens the content detail screen without it.
            if (type.equals("tp_vod") || type.equals("tp_series")) {
                ShareDialogUtils.openAirPlayByType(context, type, assetId, contentId, "", "jump_list", false);
            } else {
                ShareDialogUtils.openContentDetailNoOrder(this, type, assetId, "jump_list", false);
            }
        }
    }

    /**
     * From Android O, installing an APK needs the per-app unknown-sources permission. When it is
     * missing, the request uses code 10010, which onRequestPermissionsResult handles. Older
     * versions install directly.
     */
    private void installApkWithPermissionCheck() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean isValid = getPackageManager().canRequestPackageInstalls();
            if (isValid) {
                installApk();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 10010);
            }
        } else {
            installApk();
        }
    }

    /**
     * Sends device identity, the numeric version code as a string, user, IP, MAC and the channel
     * meta-data value to the update check.
     */
    private void checkUpdate() {
        String ch = IdentityManager.generateUuid(this);
        String deviceType = DeviceUtils.getDeviceType(this);
        int versionCode = DeviceUtils.getVersionCode(this);
        String thisVersion = String.valueOf(versionCode);
        String userId = UserUtils.getUserId();
        String httpIP = DeviceUtils.getIpAddress();
        String mac = DeviceUtils.getMacAddress();
        String key = DeviceUtils.getMetaData(this, "UMENG_CHANNEL");
        BoboApiManager.getInstance().checkUpdate(ch, deviceType, thisVersion, userId,
                httpIP, mac, key, new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        updateBean = (UpdateBean) o;
                        if (updateBean == null) return;
                        Logger.error(updateBean.toString());
                        // The dialog appears only when all of these hold: the response is
                        // successful, hasUpdate reports a newer anroidversion than the installed
                        // version code, the activity is not finishing, and the platform field
                        // equals 2.
                        if (updateBean.success
                                && updateBean.hasUpdate(versionCode, updateBean.object.anroidversion)
                                && !isFinishing() && updateBean.object.platform == 2) {
                            showUpdateDialog();
                        }
                    }

                    // A failed update check stays silent and does not affect startup.
                    @Override
                    public void onFailure(int code, String error) {
                    }
                });
    }

    /**
     * Passes a null callback, so the binding query's result is not handled here.
     */
    private void initStartupManager() {
        // 查询绑定
        StbBindManager.getInstance().queryBinds(null);
    }

    /**
     * Clears cached data, reruns AppInitializer and logs out of SDNManager. It is used on the
     * second back press and when a forced update dialog is dismissed.
     */
    private void clearSession() {
        DataEngine.clear();
        AppInitializer.getInstance().init(this);
        SDNManager.getInstance().logout();
    }

    /**
     * Shows a non-cancelable horizontal progress dialog and saves the APK under the external cache
     * dir's download folder, using the server-given filename.
     */
    private void downloadUpdate() {
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setCancelable(false);
        pd.show();
        String url = updateBean.object.filepath;
        File target = getExternalCacheDir();
        File parent = new File(target, "download/");
        // Creates the folder before FileCallBack writes into it; the false returned when it
        // already exists is ignored.
        parent.mkdirs();
        Logger.error(url);
        com.zhy.http.okhttp.builder.OkHttpRequestBuilder builder = com.zhy.http.okhttp.OkHttpUtils.get();
        builder.url(url);
        ((com.zhy.http.okhttp.builder.GetBuilder) builder).build().execute(new com.zhy.http.okhttp.callback.FileCallBack(parent.getAbsolutePath(), updateBean.object.filename) {
            @Override
            public void inProgress(float progress, long total, int id) {
                Logger.error("update progress, " + progress + "/" + total);
                // progress is a fraction and total a byte count, so for total 20,000,000 and
                // progress 0.25 the bar reads 5,000,000 of 20,000,000.
                pd.setMax((int) total);
                pd.setProgress((int) (total * progress));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error("update fail," + e.getLocalizedMessage());
                Logger.error("update fail ", e.getLocalizedMessage());
                // On failure the dialog closes and nothing retries; the user would need a new
                // update check.
                pd.dismiss();
            }

            @Override
            public void onResponse(File file, int id) {
                pd.dismiss();
                // The path is stored before the install check because installApk may run later,
                // from a permission or settings result.
                apkPath = file.getAbsolutePath();
                installApkWithPermissionCheck();
            }
        });
    }

    private void showUpdateDialog() {
        // onStart is the user accepting the update, and the download starts only once storage
        // permission is granted. onStop clears the session only when forceflag equals 1.
        ShareDialogUtils.showUpdateDialog(this, updateBean, new StartStopCallback() {
            @Override
            public void onStart() {
                PermissionRequester.requestStorage(MainActivity.this, granted -> {
                    if (granted) {
                        downloadUpdate();
                    }
                });
            }

            @Override
            public void onStop() {
                if (updateBean.object.forceflag == 1) {
                    clearSession();
                }
            }
        });
    }

    /**
     * From Android N, file URIs cannot be handed to another app, so a FileProvider content URI
     * with a read grant is used. getUriForFile needs a provider registered under the package name
     * as authority whose paths cover the download folder. Any exception is only logged.
     */
    private void installApk() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            StatisticsManager.getInstance().updateUserInfo("deviceInfoVersion");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                File file = new File(apkPath);
                Uri uriForFile = FileProvider.getUriForFile(context, getPackageName(), file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
            }
            startActivityForResult(intent, 1008);
        } catch (Exception e) {
            Logger.error("bobotv", e.getLocalizedMessage());
        }
    }

    private void registerNetworkReceiver() {
        // Listens for the connectivity-change broadcast action on the shared context.
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        networkReceiver = new NetworkReceiver();
        context.registerReceiver(networkReceiver, filter);
    }

    /**
     * Unregistering a receiver that is not registered throws, so the exception is swallowed to
     * keep onDestroy going.
     */
    private void unregisterNetworkReceiver() {
        try {
            if (networkReceiver != null) {
                context.unregisterReceiver(networkReceiver);
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * Sends a "bobo" query with login name, user id and device UUID; the response is only logged.
     */
    private void reportStats() {
        String ch = IdentityManager.generateUuid(this);
        IptvApi.getInstance().query("bobo", UserUtils.getLoginName(),
                UserUtils.getUserId(), "", ch, new IptvApi.ResponseCallback() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        if (response == null) return;
                        Logger.debug(response.toString());
                    }

                    @Override
                    public void onError(String message) {
                        Logger.error(message);
                    }
                });
    }

    /**
     * Guests send an empty user id for the "login" scene. Messages whose isRepeat is false are
     * dropped. Style 0 shows a banner, 1 a single-button dialog and 2 a double-button dialog, and
     * any other style shows nothing. Every action selects tab 3.
     */
    private void showDialogMessage() {
        String userId = "";
        if (UserUtils.isLoggedIn()) {
            userId = UserUtils.getUserId();
        }
        BoboApiManager.getInstance().getDialogMessage(userId, "login", "",
                new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        DialogMessage dialogMessage = (DialogMessage) o;
                        if (dialogMessage == null) return;
                        Logger.error("dialog message >>> " + dialogMessage.toString());
                        if (!dialogMessage.getMessage().isRepeat()) {
                            return;
                        }
                        if (dialogMessage.getMessage().getStyle() == 0) {
                            ShareDialogUtils.showMessageBanner(MainActivity.this,
                                    dialogMessage, new ShareDialogUtils.ActionCallback() {
                                @Override
                                public void onAction() {
                                    currentTab = 3;
                                    tabWidget.setCurrentTab(currentTab);
                                }
                            });
                        } else if (dialogMessage.getMessage().getStyle() == 1) {
                            ShareDialogUtils.showSingleButtonMessageDialog(MainActivity.this,
                                    dialogMessage, new ShareDialogUtils.ActionCallback() {
                                @Override
                                public void onAction() {
                                    currentTab = 3;
                                    tabWidget.setCurrentTab(currentTab);
                                }
                            });
                        } else if (dialogMessage.getMessage().getStyle() == 2) {
                            ShareDialogUtils.showDoubleButtonMessageDialog(MainActivity.this,
                                    dialogMessage, new ShareDialogUtils.ActionCallback() {
                                @Override
                                public void onAction() {
                                    currentTab = 3;
                                    tabWidget.setCurrentTab(currentTab);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int code, String error) {
                    }
                });
    }

    private void loadHomeConfig() {
        // With no network the failure state appears at once, without a request; onRetry2 comes
        // back here.
        if (!isNetworkConnected()) {
            showLoadFailed();
            return;
        }
        String configUrl = ConfigManager.getInstance().config.epgConfig.getIndexDataLink();
        Logger.info("入口地址:" + configUrl);
        String tvrAddress = DeviceUtils.getTvrAddress(this);
        BoboApiManager.getInstance().getBizInfo(configUrl, UserUtils.getUserId(), "android", tvrAddress,
                new ResultCallback<Biz>() {
                    @Override
                    public void onSuccess(Biz mainBiz) {
                        if (mainBiz.isSuccess()) {
                            // The home Biz is cached under "/bblive2x.do" in DataEngine before the
                            // tabs are built from it.
                            DataEngine.getInstance().getBizHashMap().put("/bblive2x.do", mainBiz);
                            renderBottomTabs(mainBiz);
                        } else {
                            Logger.error("bobotv", "获取底部tab数据失败");
                            showLoadFailed();
                        }
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        Logger.error("bobotv", code + " " + error);
                        showLoadFailed();
                    }
                });
    }

    /**
     * Uses only the first area whose type is "bottomNavigate", because of the break. A null item
     * returns before the tabs are set and showContent runs, so the screen stays in its previous
     * state.
     */
    private void renderBottomTabs(Biz mainBiz) {
        Logger.info("tabBiz:" + mainBiz);
        for (AreaDatas areaItemsBiz : mainBiz.getAreaDatas()) {
            if (areaItemsBiz.getAreaType().equals("bottomNavigate")) {
                fragments = new ArrayList<>();
                tabItems = new ArrayList<>();
                List<Items> items = areaItemsBiz.getItems();
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    Items item = items.get(i);
                    if (item == null) {
                        return;
                    }
                    String dataLink = item.getDataLink();
                    String itemTitle = item.getItemTitle();
                    String tabIcon = item.getTabIcon(i);
                    String selectedItemIcon = item.getSelectedItemIcon();
                    String itemSubTitle = item.getItemSubTitle();
                    Bundle bundle = new Bundle();
                    bundle.putString("arg_url", dataLink);
                    bundle.putString("sub_arg_url", itemSubTitle);
                    TabItem tabItem = new TabItem(tabIcon, selectedItemIcon, itemTitle, dataLink);
                    // count is the fixed slot: 0 video, 1 live, 2 iptv, 3 discover, 4 mine. With
                    // four items, indexes 0, 1, 2 and 3 become slots 0, 1, 3 and 4, so the iptv
                    // slot is skipped and hidden. Other sizes map each index to the same slot.
                    int count = i;
                    // With four tabs the iptv slot is missing, so later tabs shift past it
                    if (size == 4) {
                        tabWidget.setIptvHidden(true);
                        if (count >= 2) {
                            count += 1;
                            tabWidget.hideIptv();
                        }
                    }
                    switch (count) {
                        case 0:
                            tabItem.setIconResIds(R.mipmap.ic_vector_video_normal,
                                    R.mipmap.ic_vector_video_pressed);
                            // 视频
                            TabVideoFragment tabVideoFragment = new TabVideoFragment();
                            // Only the video and discover fragments receive the bundle; the live
                            // and placeholder fragments get no arguments.
                            tabVideoFragment.setArguments(bundle);
                            fragments.add(tabVideoFragment);
                            break;
                        case 1:
                            tabItem.setIconResIds(R.mipmap.ic_vector_tv_normal,
                                    R.mipmap.ic_vector_tv_pressed);
                            // 直播
                            TabLiveFragment tabLiveFragment = new TabLiveFragment();
                            fragments.add(tabLiveFragment);
                            break;
                        case 2:
                            // iptv
                            tabItem.setIconResIds(R.mipmap.ic_vector_iptv_normal, R.mipmap.ic_vector_iptv_normal);
                            TabPlaceHolderFragment placeHolderFragment = new TabPlaceHolderFragment();
                            fragments.add(placeHolderFragment);
                            break;
                        case 3:
                            tabItem.setIconResIds(R.mipmap.ic_vector_discover_normal,
                                    R.mipmap.ic_vector_discover_pressed);
                            // 发现
                            H5Fragment h5Fragment = new H5Fragment();
                            // The discover page gets showTitle plus a new Items that carries only
                            // the dataLink.
                            bundle.putBoolean("showTitle", true);
                            h5Fragment.setArguments(bundle);
                            Items rl = new Items();
                            rl.setDataLink(dataLink);
                            h5Fragment.setItems(rl);
                            fragments.add(h5Fragment);
                            break;
                        case 4:
                            tabItem.setIconResIds(R.mipmap.ic_vector_mine_normal,
                                    R.mipmap.ic_vector_mine_pressed);
                            // 我的
                            TabMineFragment tabMineFragment = new TabMineFragment();
                            // On each refresh the mine tab hides the free-flow entry while the
                            // user is logged in and shows it otherwise.
                            tabMineFragment.setRefreshListener(() ->
                                    tabWidget.setFreeFlowHidden(UserUtils.isLoggedIn()));
                            fragments.add(tabMineFragment);
                            break;
                    }
                    tabItems.add(tabItem);
                }
                // The widget is initialised with the fragment manager before the item and fragment
                // lists are given to it; only then is the content shown.
                tabWidget.init(getSupportFragmentManager());
                tabWidget.setTabItemList(tabItems);
                tabWidget.setFragmentList(fragments);
                showContent();
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10012 is the unknown-sources settings screen opened from onRequestPermissionsResult.
        // Returning from it checks the permission again, which can reopen the request.
        if (requestCode == 10012) {
            installApkWithPermissionCheck();
        }
    }

    @Override
    public void onBackPressed() {
        // When the video player consumes the back press, for example to leave fullscreen, the
        // activity stays.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        unregisterNetworkReceiver();
        if (tabSwitchDisposable != null) {
            tabSwitchDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first press shows a toast and returns true, so the key is consumed and the activity
        // stays. A second press within 1000 ms clears the session and falls through to default
        // handling. Example: a press at 0 ms and another at 600 ms exits; a second press at 1200
        // ms starts a new window.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!exiting) {
                exiting = true;
                showToast(getString(R.string.toast_exit));
                handler.postDelayed(() -> {
                    exiting = false;
                    dismissToast();
                }, 1000);
                return true;
            } else {
                clearSession();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.error("onNewIntent执行了");
        // setIntent is needed so handleIntentExtras reads the new extras instead of those from the
        // launching intent.
        setIntent(intent);
        handleIntentExtras();
    }

    @Override
    protected void onPause() {
        // Stops every player and drops the stop listener while paused; onResume installs the
        // listener again.
        Jzvd.releaseAllVideos();
        DeviceSearchDialog.getInstance().setStopListener(null);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10010) {
            // 10010 comes from installApkWithPermissionCheck. If the permission is denied, the
            // unknown-sources settings screen opens with 10012, and onActivityResult handles its
            // return.
            boolean isValid = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (isValid) {
                installApk();
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                startActivityForResult(intent, 10012);
            }
        }
    }

    @Override
    protected void onResume() {
        // The ball is visible only while DeviceSearchDialog reports playing, and the listener
        // hides it when playback stops.
        dlnaBallView.setVisibility(DeviceSearchDialog.getInstance().playing ? View.VISIBLE : View.GONE);
        DeviceSearchDialog.getInstance().setStopListener(new ActionCallback() {
            @Override
            public void onFinish() {
                dlnaBallView.setVisibility(View.GONE);
            }
        });
        super.onResume();
    }

    @Override
    protected void onStart() {
        // Runs on every start, so ad resources and the bobi count are refreshed each time the
        // activity becomes visible; the count query passes a null callback.
        AdManager.getInstance().preloadAdResources(this);
        BobiOrderManager.getInstance().queryBobiNum(null);
        super.onStart();
    }

}
