/*
 * Public entry point for the SDN gateway calls. init registers the context through
 * APP.setInstance, which getDiskCache later reads, and stores the app key, secret, version name
 * and the server's token in one cache named sdn_cache. getSessionForToken adds the session key to
 * that cache, and logout blanks it. Every other call builds a parameter map, hands it to the
 * matching SDNInit method and adapts the server entity into an sdkbeen object through copyStatus
 * and field copies. Both the success and error paths report through listener.success, so a caller
 * tells them apart only by the code.
 */
package com.smart.river.wifimanage.manager;

import android.content.Context;

import com.smart.river.wifimanage.common.APP;
import com.smart.river.wifimanage.common.ResultCallback;
import com.smart.river.wifimanage.common.cache.DiskCache;
import com.smart.river.wifimanage.entity.DeviceEntity;
import com.smart.river.wifimanage.entity.DeviceEntityRes;
import com.smart.river.wifimanage.entity.InitTokenRes;
import com.smart.river.wifimanage.entity.LoginResponse;
import com.smart.river.wifimanage.entity.SNDInfoEntityRes;
import com.smart.river.wifimanage.entity.WifiParamData;
import com.smart.river.wifimanage.entity.WifiParamResponse;
import com.smart.river.wifimanage.sdkbeen.BaseResponse;
import com.smart.river.wifimanage.sdkbeen.BingStatusEntity;
import com.smart.river.wifimanage.sdkbeen.DeviceEntityResponse;
import com.smart.river.wifimanage.sdkbeen.SDNDeviceEntity;
import com.smart.river.wifimanage.sdkbeen.SDNInfo;
import com.smart.river.wifimanage.sdkbeen.SDNInfoEntity;
import com.smart.river.wifimanage.sdkbeen.SessionEntity;
import com.smart.river.wifimanage.sdkbeen.WiFiInfo;
import com.smart.river.wifimanage.sdkbeen.WiFiSettingEntity;
import com.smart.river.wifimanage.sdkbeen.WiFiSettingInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Public entry of the module. It keeps the keys, token and session in the module's cache, runs
 * the requests through SDNInit and turns the server entities into the sdkbeen classes. Every
 * result, failures included, arrives through BaseListener.success: code "0" is success, any
 * other code comes with its message.
 */
public final class SDNManager {

    /**
     * Every getDiskCache call opens this one name, so init, the session callback and logout all
     * read and write the same store.
     */
    private static final String CACHE_NAME = "sdn_cache";

    /**
     * Created by the first getInstance call and returned by every later call.
     */
    private static SDNManager manager;

    private SDNManager() {
    }

    public static SDNManager getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both passed the first check from creating two managers.
        if (manager == null) {
            synchronized (SDNManager.class) {
                if (manager == null) {
                    manager = new SDNManager();
                }
            }
        }
        return manager;
    }

    /**
     * The module's cache: sdn_app_key, sdn_app_secret, sdn_version_name, sdn_auth_key (token),
     * sdn_session_key and the optional base_url.
     */
    public DiskCache getDiskCache() {
        // Opens the cache through DiskCache.open on each call instead of keeping a handle. The
        // session callback calls it again when its answer arrives.
        return DiskCache.open(APP.getInstance(), CACHE_NAME);
    }

    /**
     * Stores the app's key and secret and asks the server for the token that signs later calls.
     */
    public void init(String appKey, String appSecret, Context context,
                     final SDNWiFiCallBack.BaseListener<BaseResponse> listener) {
        // This must come before getDiskCache on the next line, because getDiskCache opens the
        // cache with APP.getInstance().
        APP.setInstance(context);
        final DiskCache cache = getDiskCache();
        cache.put("sdn_app_key", appKey);
        cache.put("sdn_app_secret", appSecret);
        // versionName falls back to an empty string when the package has no version name or the
        // lookup throws.
        cache.put("sdn_version_name", versionName(context));
        // Only the app key goes to the server; the secret stays in the cache.
        Map<String, Object> map = new HashMap<>();
        map.put("appKey", appKey);
        SDNInit.getSdnInit().init(map, new ResultCallback.Listener<InitTokenRes>() {
            @Override
            public void success(InitTokenRes response) {
                // The token is stored only when both data and token are present. A success answer
                // without them leaves any earlier sdn_auth_key unchanged.
                if (response.data != null && response.data.token != null) {
                    cache.put("sdn_auth_key", response.data.token);
                }
                // The caller gets back only the code and message; the token stays in the cache.
                listener.success(copyStatus(response, new BaseResponse()));
            }

            @Override
            public void error(BaseResponse response) {
                // The error response is passed on unchanged through success, so a failure reaches
                // the caller the same way a success does.
                listener.success(response);
            }
        });
    }

    /**
     * Logs the user in with the access token of the operator account; the result is a
     * SessionEntity.
     */
    public void getSessionForToken(String accessToken, String openId,
                                   final SDNWiFiCallBack.BaseListener<BaseResponse> listener) {
        Map<String, Object> map = new HashMap<>();
        map.put("accessToken", accessToken);
        map.put("openId", openId);
        SDNInit.getSdnInit().getSessionForToken(map, new ResultCallback.Listener<LoginResponse>() {
            @Override
            public void success(LoginResponse response) {
                // The status is copied first, so an answer with null data still gives the caller
                // its code and message, with data left unset.
                SessionEntity entity = copyStatus(response, new SessionEntity());
                if (response.data != null) {
                    // A null session key keeps whatever key was stored before, including an empty
                    // one left by logout.
                    if (response.data.getSsUserSessionKey() != null) {
                        getDiskCache().put("sdn_session_key", response.data.getSsUserSessionKey());
                    }
                    // The result carries only issuper and authStatus; the session key is not
                    // handed to the caller.
                    BingStatusEntity status = new BingStatusEntity();
                    status.setIssuper(response.data.getIssuper());
                    status.setAuthStatus(response.data.getAuthStatus());
                    entity.setData(status);
                }
                listener.success(entity);
            }

            @Override
            public void error(BaseResponse response) {
                // The error is rewrapped as a SessionEntity, so the caller receives the same type
                // on both paths.
                listener.success(copyStatus(response, new SessionEntity()));
            }
        });
    }

    /**
     * Forgets the user's session; the app key and token stay.
     */
    public void logout() {
        // Writes an empty string instead of removing the key; sdn_app_key and sdn_auth_key are
        // left as they are.
        getDiskCache().put("sdn_session_key", "");
    }

    public void getSDNInfo(final SDNWiFiCallBack.BaseListener<SDNInfoEntity> listener) {
        SDNInit.getSdnInit().getSDNInfo(new HashMap<String, String>(), new ResultCallback.Listener<SNDInfoEntityRes>() {
            @Override
            public void success(SNDInfoEntityRes response) {
                // When data is null, the result carries the code and message with no SDNInfo.
                SDNInfoEntity entity = copyStatus(response, new SDNInfoEntity());
                if (response.data != null) {
                    SDNInfo info = new SDNInfo();
                    info.setStatus(response.data.status);
                    info.setModel(response.data.model);
                    info.setMacAddress(response.data.macAddress);
                    entity.setData(info);
                }
                listener.success(entity);
            }

            @Override
            public void error(BaseResponse response) {
                listener.success(copyStatus(response, new SDNInfoEntity()));
            }
        });
    }

    public void getDeviceWlanList(final SDNWiFiCallBack.BaseListener<WiFiSettingEntity> listener) {
        SDNInit.getSdnInit().getDeviceWlanList(new HashMap<String, String>(), new ResultCallback.Listener<WifiParamResponse>() {
            @Override
            public void success(WifiParamResponse response) {
                WiFiSettingEntity entity = copyStatus(response, new WiFiSettingEntity());
                if (response.data != null) {
                    WiFiSettingInfo info = new WiFiSettingInfo();
                    // toWiFiInfo returns null for a band the server left out. For example, an
                    // answer with only wifi2GParam gives 5G params of null.
                    info.setWifi2GParams(toWiFiInfo(response.data.wifi2GParam));
                    info.setWifi5GParams(toWiFiInfo(response.data.wifi5GParam));
                    entity.setData(info);
                }
                listener.success(entity);
            }

            @Override
            public void error(BaseResponse response) {
                listener.success(copyStatus(response, new WiFiSettingEntity()));
            }
        });
    }

    /**
     * Sends one band's settings: the 2.4G band when is2G is true, the 5G band otherwise. The
     * settings go under the same keys the Wi-Fi list reads (wifi2GParam / wifi5GParam).
     */
    public void updateWlan(boolean is2G, WiFiSettingInfo settingInfo,
                           final SDNWiFiCallBack.BaseListener<BaseResponse> listener) {
        Map<String, Object> map = new HashMap<>();
        // Only one band goes into the map. With is2G false, the 5G params are sent under
        // wifi5GParam and the 2G params are ignored. settingInfo must not be null.
        if (is2G) {
            map.put("wifi2GParam", settingInfo.getWifi2GParams());
        } else {
            map.put("wifi5GParam", settingInfo.getWifi5GParams());
        }
        // The update's answer is reduced to its code and message by commonListener.
        SDNInit.getSdnInit().updateWlan(map, commonListener(listener));
    }

    /**
     * Devices attached to the gateway, pageSize at a time from page pageNum (counted from 1);
     * onlineOnly leaves out the offline ones.
     */
    public void queryMountDeviceList(boolean onlineOnly, int pageSize, int pageNum,
                                     final SDNWiFiCallBack.BaseListener<DeviceEntityResponse> listener) {
        Map<String, Object> map = new HashMap<>();
        // The flag and page numbers go into the map as boxed Boolean and Integer values.
        map.put("onlineOnly", onlineOnly);
        map.put("pageSize", pageSize);
        map.put("pageNum", pageNum);
        SDNInit.getSdnInit().queryMountDeviceList(map, new ResultCallback.Listener<DeviceEntityRes>() {
            @Override
            public void success(DeviceEntityRes response) {
                DeviceEntityResponse entity = copyStatus(response, new DeviceEntityResponse());
                // A null device list leaves data unset, while an empty list gives an empty data
                // list.
                if (response.devices != null) {
                    List<SDNDeviceEntity> devices = new ArrayList<>();
                    // The server's order is kept. deviceId maps to id and deviceName maps to name;
                    // the other fields keep their names.
                    for (DeviceEntity device : response.devices) {
                        SDNDeviceEntity sdnDevice = new SDNDeviceEntity();
                        sdnDevice.setId(device.deviceId);
                        sdnDevice.setMac(device.mac);
                        sdnDevice.setAlias(device.alias);
                        sdnDevice.setName(device.deviceName);
                        sdnDevice.setFirm(device.firm);
                        sdnDevice.setBrand(device.brand);
                        sdnDevice.setModel(device.model);
                        sdnDevice.setUpTime(device.upTime);
                        sdnDevice.setOnlineStatus(device.onlineStatus);
                        sdnDevice.setLogo(device.logo);
                        devices.add(sdnDevice);
                    }
                    entity.setData(devices);
                }
                listener.success(entity);
            }

            @Override
            public void error(BaseResponse response) {
                listener.success(copyStatus(response, new DeviceEntityResponse()));
            }
        });
    }

    public void deviceManageReboot(final SDNWiFiCallBack.BaseListener<BaseResponse> listener) {
        // The reboot request sends an empty map, and its answer is reduced to code and message.
        SDNInit.getSdnInit().deviceManageReboot(new HashMap<String, String>(), commonListener(listener));
    }

    /**
     * Unbinds the user from the gateway.
     */
    public void unBindUserDevice(final SDNWiFiCallBack.BaseListener<BaseResponse> listener) {
        // Calls SDNInit.unbindDevice with no parameters.
        SDNInit.getSdnInit().unbindDevice(new HashMap<String, String>(), commonListener(listener));
    }

    /**
     * Binds the user to the gateway with serial number sn.
     */
    public void bindGateway(String sn, final SDNWiFiCallBack.BaseListener<BaseResponse> listener) {
        Map<String, String> map = new HashMap<>();
        // The serial number is sent exactly as given, under the key sn.
        map.put("sn", sn);
        SDNInit.getSdnInit().bindGatewayBySn(map, commonListener(listener));
    }

    /**
     * The generic R lets one adapter serve any response type. On success only code and msg are
     * copied into a plain BaseResponse; on error the response passes through unchanged.
     */
    private static <R extends BaseResponse> ResultCallback.Listener<R> commonListener(
            final SDNWiFiCallBack.BaseListener<BaseResponse> listener) {
        return new ResultCallback.Listener<R>() {
            @Override
            public void success(R response) {
                listener.success(copyStatus(response, new BaseResponse()));
            }

            @Override
            public void error(BaseResponse response) {
                listener.success(response);
            }
        };
    }

    /**
     * Overwrites code and msg on to and returns the same object, so callers can create and fill a
     * result in one expression. from must not be null.
     */
    private static <T extends BaseResponse> T copyStatus(BaseResponse from, T to) {
        to.setCode(from.getCode());
        to.setMsg(from.getMsg());
        return to;
    }

    /**
     * A null band gives null. Otherwise each field is copied one to one, with encrytType spelled
     * the same way on both sides.
     */
    private static WiFiInfo toWiFiInfo(WifiParamData data) {
        if (data == null) {
            return null;
        }
        WiFiInfo info = new WiFiInfo();
        info.setName(data.name);
        info.setPassword(data.password);
        info.setEncrytType(data.encrytType);
        info.setChannel(data.channel);
        info.setEnable(data.enable);
        info.setMode(data.mode);
        info.setBand(data.band);
        info.setBandwidth(data.bandwidth);
        info.setBroadcast(data.broadcast);
        return info;
    }

    private static String versionName(Context context) {
        try {
            // A null versionName, or any exception from the package manager, such as an unknown
            // package, gives an empty string instead of failing init.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (Exception e) {
            return "";
        }
    }
}
