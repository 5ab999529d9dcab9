/*
 * Shows the account's set-top boxes and smart devices in a RecyclerView through one
 * SmartHomeAdapter, which every network callback writes into. Two independent request chains start
 * from initData and reloadData. In the first, a bind query refreshes the bind entries and then
 * requests the boxes' online statuses. In the second, a logged-in user's smart device list fills
 * the speaker and SDN rows and then triggers an SDN login check, which in turn counts the SDN
 * devices that are online. Each step runs only after the previous one succeeds, so a failure
 * anywhere stops the rest of that chain.
 */
package cn.syterix.bobotv.ui.fragment.main;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.callback.SuccessMessageCallback;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.manager.LoginManager;
import cn.syterix.bobotv.manager.StbBindManager;
import cn.syterix.bobotv.model.device.AllSmartDevice;
import cn.syterix.bobotv.model.iptv.model.BindEntry;
import cn.syterix.bobotv.model.iptv.resp.OnlineListResponse;
import cn.syterix.bobotv.ui.adapter.SmartHomeAdapter;
import cn.syterix.bobotv.ui.fragment.base.BaseFragment;
import cn.syterix.bobotv.utils.FastJsonUtils;
import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.UserUtils;

import com.smart.river.wifimanage.manager.SDNManager;
import com.smart.river.wifimanage.manager.SDNWiFiCallBack;
import com.smart.river.wifimanage.sdkbeen.DeviceEntityResponse;
import com.smart.river.wifimanage.sdkbeen.SDNDeviceEntity;

/**
 * @ClassName TabSmartHomeFragment for Smart Home Fragment
 * @Descript Main Fragment  SmartHome   Fragment ;
 **/
public class TabSmartHomeFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.iv_add)
    ImageView ivAdd;

    /**
     * Assigned only in initAdapter, so initAdapter must have run before any response arrives,
     * because every success callback below dereferences it.
     */
    private SmartHomeAdapter smartHomeAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_smart_home;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info(tag, "start");
        // Each call of onStart re-runs both loads, so data already requested in initData is fetched
        // again and the adapter setters are called repeatedly.
        reloadData();
    }

    @Override
    protected void prepareViews() {
    }

    @Override
    public void initData() {
        Logger.info(tag, "initData");
        loadBindings();
        loadSmartDevices();
    }

    @Override
    protected void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        smartHomeAdapter = new SmartHomeAdapter(this);
        recyclerView.setAdapter(smartHomeAdapter);
    }

    @Override
    protected void reloadData() {
        loadBindings();
        loadSmartDevices();
    }

    /**
     * Does nothing for an empty user id; on success the whole response goes to the adapter, and a
     * failure is only logged, so the old statuses stay on screen.
     */
    public void loadOnlineStatus() {
        String userId = UserUtils.getUserId();
        if (StringUtils.isEmpty(userId)) return;
        BoboApiManager.getInstance().getOnlineList(userId, new ResultCallback<OnlineListResponse>() {
            @Override
            public void onSuccess(OnlineListResponse resp) {
                Logger.error("queryAllIptvOnlineStatus:\n" + resp.toString());
                smartHomeAdapter.updateStbStatuses(resp);
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.error("queryAllIptvOnlineStatus:\n" + msg);
            }
        });
    }

    public void loadBindings() {
        // The BindEntry handed to onSuccess4 is not used, because refreshBindEntries takes no
        // arguments; online statuses are requested only after this refresh succeeds.
        StbBindManager.getInstance().queryBinds(new StbBindManager.BindCallback() {
            @Override
            public void onSuccess4(BindEntry bindEntry) {
                smartHomeAdapter.refreshBindEntries();
                loadOnlineStatus();
            }

            @Override
            public void onFailure4(String errorMsg) {
                Logger.error(errorMsg);
            }
        });
    }

    public void loadSdnDevices() {
        // The mounted-device query is issued only from the success branch of the SDN login check,
        // so a failed login leaves the adapter's online count unchanged.
        LoginManager.instance.checkSdnLogin(getActivity(), new SuccessMessageCallback() {
            @Override
            public void onFailure(String errorMsg) {
                Logger.error("SDN", errorMsg);
            }

            @Override
            public void onSuccess() {
                Logger.error("SDN", "SDN登录成功");
                SDNManager.getInstance().queryMountDeviceList(false, 30, 1, new SDNWiFiCallBack.BaseListener<DeviceEntityResponse>() {
                    @Override
                    public void success(DeviceEntityResponse sdnDevices) {
                        // Only a non-null response whose code is the string "0" counts as success;
                        // a null response or any other code is logged, and the count is left as it
                        // was.
                        if (sdnDevices != null && TextUtils.equals(sdnDevices.getCode(), "0")) {
                            Logger.error("SDN", "===: " + FastJsonUtils.toJsonString(sdnDevices));
                            if (sdnDevices.getData()!=null){
                                // Example: three devices with two reporting online give
                                // setOnlineCount(2); when getData() is null the adapter is not
                                // updated at all.
                                int onlineCount = 0;
                                for (SDNDeviceEntity deviceEntity  : sdnDevices.getData()){
                                    if (deviceEntity.isOnlineStatus()){
                                        ++onlineCount;
                                    }
                                }
                                smartHomeAdapter.setOnlineCount(onlineCount);
                            }
                        } else {
                            Logger.error(sdnDevices != null ? "queryMountDeviceList:" + sdnDevices.getMsg() : "queryMountDeviceList error");
                        }
                    }
                });
            }
        });
    }

    /**
     * 获得服务器上账号绑定的所有智能设备列表
     */
    public void loadSmartDevices() {
        // When logged out, no request is made and the adapter keeps whatever devices it already
        // shows.
        if (UserUtils.isLoggedIn()) {
            BoboApiManager.getInstance().getSmartDevices(UserUtils.getUserId(), new ResultCallback<AllSmartDevice>() {
                @Override
                public void onSuccess(AllSmartDevice data) {
                    // A null body or null result skips both the adapter update and the follow-up
                    // SDN query.
                    if (data != null && data.result != null) {
                        Logger.error("all smart devices:" + data.result.toString());
                        smartHomeAdapter.setBindDevices( data.getSmartSpeakerList(), data.getSdnList());
                        // Chained here, so the SDN online count is refreshed only after the
                        // account's device list has loaded.
                        loadSdnDevices();
                    }
                }

                // Failures are ignored without logging, and the SDN query is not started.
                @Override
                public void onFailure(int code, String msg) {

                }
            });
        }

    }


}
