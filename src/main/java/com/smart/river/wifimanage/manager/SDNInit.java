/*
 * Wraps each gateway and Wi-Fi request in a method that takes a parameter map and a listener,
 * sends the map through a service from HttpServiceFactory, applies the shared schedulers and
 * forwards the outcome to the listener. Callers get the single instance through getSdnInit, and
 * the class holds no other state. Most requests use getApiService; the 21cn token query uses
 * getOpenApiService, and the auto-bind flow uses getBackupService and then chains into
 * bindGatewayBySn. Results reach callers only through listener.success or listener.error.
 */
package com.smart.river.wifimanage.manager;

import android.text.TextUtils;

import com.smart.river.wifimanage.common.CommonResponse;
import com.smart.river.wifimanage.common.ResultCallback;
import com.smart.river.wifimanage.common.http.HttpResultSubscriber;
import com.smart.river.wifimanage.common.http.HttpServiceFactory;
import com.smart.river.wifimanage.entity.AccessTokenResponse;
import com.smart.river.wifimanage.entity.DeviceActivateBindResponse;
import com.smart.river.wifimanage.entity.DeviceDetailsEntityRes;
import com.smart.river.wifimanage.entity.DeviceEntityRes;
import com.smart.river.wifimanage.entity.DeviceInfoEntity;
import com.smart.river.wifimanage.entity.EmptyBaseBean;
import com.smart.river.wifimanage.entity.FamilyBindEntityRes;
import com.smart.river.wifimanage.entity.InitTokenRes;
import com.smart.river.wifimanage.entity.LoginResponse;
import com.smart.river.wifimanage.entity.SNDInfoEntityRes;
import com.smart.river.wifimanage.entity.WifiAutoBindResponse;
import com.smart.river.wifimanage.entity.WifiParamResponse;
import com.smart.river.wifimanage.entity.WifiTimingResponse;
import com.smart.river.wifimanage.sdkbeen.BaseResponse;
import com.smart.river.wifimanage.util.Logger;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 内部进行网络访问的实现类
 */

public final class SDNInit {

    /**
     * 单例模式
     */
    private static volatile SDNInit init;

    /**
     * 私有构造函数
     */
    private SDNInit() {
    }

    /**
     * 单例模式获取本类实例化
     */
    protected static SDNInit getSdnInit() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops a thread that waited on the lock from building a second instance; the
        // volatile field makes the constructed object visible to other threads.
        if (init == null) {
            synchronized (SDNInit.class) {
                if (init == null) {
                    init = new SDNInit();
                }
            }
        }
        return init;
    }

    /**
     * 网关初始化接口
     */
    protected final void init(Map<String, Object> map, final ResultCallback.Listener<InitTokenRes> listener) {
        // Logs the whole request map at debug level before sending, so every value in it appears
        // in the log.
        Logger.debug("TAG", "-----请求参数: " + map);
        // Each request method here except wifiAutoBindDevice has this shape: build the call from
        // the map, compose the shared schedulers, and subscribe a HttpResultSubscriber that
        // reports through error or success. The map is passed on as given and is not checked here,
        // and listener must be non-null or the callback throws NullPointerException.
        HttpServiceFactory.getApiService()
                .initSDN(map)
                .compose(HttpServiceFactory.applySchedulers())
                .subscribe(new HttpResultSubscriber<InitTokenRes>() {
                    @Override
                    public void error(BaseResponse response) {
                        // Failure responses are handed over unchanged and are not logged, unlike
                        // the success path.
                        listener.error(response);
                    }

                    @Override
                    public void success(InitTokenRes initTokenRes) {
                        // Logs the parsed token response under a different tag from the request
                        // log, then passes the same object on.
                        Logger.debug("ATG", "==initTokenRes==: " + initTokenRes);
                        listener.success(initTokenRes);
                    }
                });
    }

    /**
     * 网关绑定设备接口
     */
    protected final void bindGatewayBySn(Map<String, String> map, final ResultCallback.Listener<FamilyBindEntityRes>
            listener) {
        // wifiAutoBindDevice also calls this as its second step, with a map holding only the sn
        // key, so that flow ends with this request's FamilyBindEntityRes or error.
        HttpServiceFactory.getApiService()
                .freeBandingDevice(map)
                .compose(HttpServiceFactory.applySchedulers())
                .subscribe(new HttpResultSubscriber<FamilyBindEntityRes>() {
                    @Override
                    public void error(BaseResponse response) {
                        listener.error(response);
                    }

                    @Override
                    public void success(FamilyBindEntityRes response) {
                        listener.success(response);
                    }
                });
    }

    /**
     * 查询终端设备列表接口
     */
    protected final void queryMountDeviceList(Map<String, Object> map, final ResultCallback.Listener<DeviceEntityRes>
            listener) {
        // The map values are Object, as in init, login, activation status, updateWlan and
        // setWifiParam, so non-string parameters can be passed.
        HttpServiceFactory.getApiService()
                .getTerminalDeviceList(map)

                .compose(HttpServiceFactory.applySchedulers())
                .subscribe(new HttpResultSubscriber<DeviceEntityRes>() {
                    @Override
                    public void error(BaseResponse response) {
                        listener.error(response);
                    }

                    @Override
                    public void success(DeviceEntityRes response) {
                        listener.success(response);
                    }
                });
    }

    /**
     * 21cn 获取 AccessToken 接口
     */
    protected final void query21cnAccessionToken(Map<String, String> map, final ResultCallback.Listener<AccessTokenResponse> listener) {
        // Uses the open API service rather than the main one, so the token request goes wherever
        // that service is configured; the result arrives as AccessTokenResponse.
        HttpServiceFactory.getOpenApiService()
                .queryAccessToken(map)
                .compose(HttpServiceFactory.applySchedulers())
                .subscribe(new HttpResultSubscriber<AccessTokenResponse>() {
                    @Override
                    public void error(BaseResponse response) {
                        listener.error(response);
                    }

                    @Override
                    public void success(AccessTokenResponse response) {
                        listener.success(response);
                    }
                });
    }

    /**
     * 查询SDN信息
     */
    protected final void getSDNInfo(Map<String, String> map, final ResultCallback.Listener<SNDInfoEntityRes> listener) {
        // No field of SNDInfoEntityRes is inspected here; the parsed reply goes to the listener as
        // it is.
        HttpServiceFactory.getApiService()
                .getSDNInfo(map)
                .compose(HttpServiceFactory.applySchedulers())
                .subscribe(new HttpResultSubscriber<SNDInfoEntityRes>() {
                    @Override
                    public void error(BaseResponse response) {
                        listener.error(response);
                    }

                    @Override
                    public void success(SNDInfoEntityRes response) {
                        listener.success(response);
                    }
                });
    }

    /**
     * 登录接口，结果通过回调返回，本方法始终返回 null
     */
    protected final EmptyBaseBean getSessionForToken(Map<String, Object> map, final ResultCallback.Listener<LoginResponse> listener) {
        HttpServiceFactory.getApiService()
                .freeLogin(map)
                .compose(HttpServiceFactory.applySchedulers())
                .subscribe(new HttpResultSubscriber<LoginResponse>() {
                    @Override
                    public void error(BaseResponse response) {
                        listener.error(response);
                    }

                    @Override
                    public void success(LoginResponse response) {
                        listener.success(response);
                    }
                });
        return null;
    }

    /**
     * 检查设备激活绑定状态接口
     */
    protected final void queryDeviceActivateBind(Map<String, Object> map, final ResultCallback.Listener<DeviceActivateBindResponse> listener) {
        // The activation and bind status arrives as DeviceActivateBindResponse and is passed on
        // without inspection.
        HttpServiceFactory.getApiService()
                .queryDeviceActivateBind(map)
                .compose(HttpServiceFactory.applySchedulers())
                .subscribe(new HttpResultSubscriber<DeviceActivateBindResponse>() {
                    @Override
                    public void error(BaseResponse response) {
                        listener.error(response);
                    }

                    @Override
                    public void success(DeviceActivateBindResponse response) {
                        listener.success(response);
                    }
                });
    }

    /**
     * 获取终端设备详情接口
     */
    protected final void terminalDeviceInfo(Map<String, String> map, final ResultCallback.Listener<DeviceDetailsEntityRes> listener) {
        // The details reply is parsed into DeviceDetailsEntityRes; which device is queried depends
        // only on what the caller put in the map.
        HttpServiceFactory.getApiService()
                .terminalDeviceInfo(map)
                .compose(HttpServiceFactory.applySchedulers())
                .subscribe(new HttpResultSubscriber<DeviceDetailsEntityRes>() {
                    @Override
                    public void error(BaseResponse response) {
                        listener.error(response);
                    }

                    @Override
                    public void success(DeviceDetailsEntityRes response) {
                        listener.success(response);
                    }
                });
    }

    /**
     * 终端设备修改名称接口
     */
    protected final void updateMountName(Map<String, String> map, final ResultCallback.Listener<CommonResponse> listener) {
        // The rename reply, like those of the other write requests below, is only a
        // CommonResponse, so success carries just the common fields.
        HttpServiceFactory.getApiService()
                .updateMountName(map)
                .compose(HttpServiceFactory.applySchedulers())
                .subscribe(new HttpResultSubscriber<CommonResponse>() {
                    @Override
                    public void error(BaseResponse response) {
                        listener.error(response);
                    }

                    @Override
                    public void success(CommonResponse response) {
                        listener.success(response);
                    }
                });
    }

    /**
     * 网关设备重启接口
     */
    protected final void deviceManageReboot(Map<String, String> map, final ResultCallback.Listener<CommonResponse>
            listener) {
        // Reboot reports through a plain CommonResponse, as does the reset request below.
        HttpServiceFactory.getApiService()
                .deviceManageReboot(map)
                .compose(HttpServiceFactory.applySchedulers())
                .subscribe(new HttpResultSubscriber<CommonResponse>() {
                    @Override
                    public void error(BaseResponse response) {
                        listener.error(response);
                    }

                    @Override
                    public void success(CommonResponse response) {
                        listener.success(response);
                    }
                });
    }

    /**
     * 网关设备重置
     */
    protected final void deviceManageReset(Map<String, String> map, final ResultCallback.Listener<CommonResponse> listener) {
        HttpServiceFactory.getApiService()
                .deviceManageReset(map)
                .compose(HttpServiceFactory.applySchedulers())
                .subscribe(new HttpResultSubscriber<CommonResponse>() {
                    @Override
                    public void error(BaseResponse response) {
                        listener.error(response);
                    }

                    @Override
                    public void success(CommonResponse response) {
                        listener.success(response);
                    }
                });
    }

    /**
     * 网关设备信息
     */
    protected final void getDeviceInfo(Map<String, String> map, final ResultCallback.Listener<DeviceInfoEntity> listener) {
        // The gateway information arrives as DeviceInfoEntity and goes to the listener without
        // inspection.
        HttpServiceFactory.getApiService()
                .getDeviceInfo(map)
                .compose(HttpServiceFactory.applySchedulers())
                .subscribe(new HttpResultSubscriber<DeviceInfoEntity>() {
                    @Override
                    public void error(BaseResponse response) {
                        listener.error(response);
                    }

                    @Override
                    public void success(DeviceInfoEntity response) {
                        listener.success(response);
                    }
                });
    }

    /**
     * 获取终端wifi列表
     */
    protected final void getDeviceWlanList(Map<String, String> map, final ResultCallback.Listener<WifiParamResponse>
            listener) {
        // WifiParamResponse keeps the two bands' parameter objects under data; either may be null
        // if the reply lacks its key.
        HttpServiceFactory.getApiService().getDeviceWlanList(map)
                .compose(HttpServiceFactory.applySchedulers()).subscribe(new HttpResultSubscriber<WifiParamResponse>() {
            @Override
            public void error(BaseResponse response) {
                listener.error(response);
            }

            @Override
            public void success(WifiParamResponse response) {
                listener.success(response);
            }
        });
    }

    /**
     * 修改Wifi
     */
    protected final void updateWlan(Map<String, Object> map, final ResultCallback.Listener<CommonResponse> listener) {
        // The map values are Object here, so non-string Wi-Fi settings can be sent.
        HttpServiceFactory.getApiService().updateWlan(map)
                .compose(HttpServiceFactory.applySchedulers()).subscribe(new HttpResultSubscriber<CommonResponse>() {
            @Override
            public void error(BaseResponse response) {
                listener.error(response);
            }

            @Override
            public void success(CommonResponse response) {
                listener.success(response);
            }
        });
    }

    /**
     * Wlan全开关
     */
    protected final void setWlanOnAndOff(Map<String, String> map, final ResultCallback.Listener<CommonResponse> listener) {
        // The on/off switch takes a String-valued map and completes with a CommonResponse.
        HttpServiceFactory.getApiService().setWlanOnAndOff(map)
                .compose(HttpServiceFactory.applySchedulers()).subscribe(new HttpResultSubscriber<CommonResponse>() {
            @Override
            public void error(BaseResponse response) {
                listener.error(response);
            }

            @Override
            public void success(CommonResponse response) {
                listener.success(response);
            }
        });
    }

    /**
     * 获取终端wifi定时参数
     */
    protected final void getWifiParam(Map<String, String> map, final ResultCallback.Listener<WifiTimingResponse> listener) {
        // The reply is a WifiTimingResponse whose data exposes onTime, offTime and wifiStatus as
        // strings; their format is not checked here.
        HttpServiceFactory.getApiService().getWifiParam(map)
                .compose(HttpServiceFactory.applySchedulers()).subscribe(new HttpResultSubscriber<WifiTimingResponse>() {
            @Override
            public void error(BaseResponse response) {
                listener.error(response);
            }

            @Override
            public void success(WifiTimingResponse response) {
                listener.success(response);
            }
        });
    }

    /**
     * 终端wifi定时
     */
    protected final void setWifiParam(Map<String, Object> map, final ResultCallback.Listener<CommonResponse> listener) {
        // Unlike the timing query, setting the timing takes an Object-valued map.
        HttpServiceFactory.getApiService().setWifiParam(map)
                .compose(HttpServiceFactory.applySchedulers()).subscribe(new HttpResultSubscriber<CommonResponse>() {
            @Override
            public void error(BaseResponse response) {
                listener.error(response);
            }

            @Override
            public void success(CommonResponse response) {
                listener.success(response);
            }
        });
    }

    /**
     * 终端wifi关闭
     */
    protected final void closeWifiParam(Map<String, String> map, final ResultCallback.Listener<CommonResponse> listener) {
        // Closing the timing takes a String-valued map and, like setWifiParam, completes with a
        // CommonResponse.
        HttpServiceFactory.getApiService().closeWifiParam(map)
                .compose(HttpServiceFactory.applySchedulers()).subscribe(new HttpResultSubscriber<CommonResponse>() {
            @Override
            public void error(BaseResponse response) {
                listener.error(response);
            }

            @Override
            public void success(CommonResponse response) {
                listener.success(response);
            }
        });
    }

    /**
     * 解绑设备接口
     */
    protected final void unbindDevice(Map<String, String> map, final ResultCallback.Listener<CommonResponse> listener) {
        // Unbinding completes with a CommonResponse; the listener receives the reply unchanged.
        HttpServiceFactory.getApiService().unbindDevice(map)
                .compose(HttpServiceFactory.applySchedulers()).subscribe(new HttpResultSubscriber<CommonResponse>() {
            @Override
            public void error(BaseResponse response) {
                listener.error(response);
            }

            @Override
            public void success(CommonResponse response) {
                listener.success(response);
            }
        });
    }

    /**
     * 获取网关序列号后绑定设备
     */
    protected final void wifiAutoBindDevice(Map<String, String> map, final ResultCallback.Listener<FamilyBindEntityRes>
            listener) {
        // Two steps: read the gateway record from the backup service, then bind by its serial
        // number through bindGatewayBySn. It uses a plain Observer, not HttpResultSubscriber,
        // so error codes are set here.
        HttpServiceFactory.getBackupService().wifiAutoBindGateway().compose(HttpServiceFactory.applySchedulers()).subscribe(new
                Observer<WifiAutoBindResponse>() {
            // The Disposable is not stored, so once this request starts it cannot be cancelled
            // from this class.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(WifiAutoBindResponse response) {
                // Logs the raw response through its toString, including SerialNum, before any
                // check.
                Logger.debug("TAG", "1111:  " + response);
                // 当返回接口结果无序列号则无需再调用接口
                if (response != null && !TextUtils.isEmpty(response.SerialNum)) {
                    // A fresh map holding only the sn key is the whole request for the bind step.
                    Map<String, String> map = new HashMap<>();
                    map.put("sn", response.SerialNum);
                    // Passes the same listener on, so the caller receives the bind request's
                    // success or error as if it had called bindGatewayBySn directly.
                    bindGatewayBySn(map, listener);
                } else {
                    // A null response, a null serial and an empty serial all end here with code
                    // 982, and no bind request is made.
                    BaseResponse errorResponse = new BaseResponse();
                    errorResponse.setMsg("获取网关序列号失败");
                    errorResponse.setCode("982");
                    listener.error(errorResponse);

                }
            }

            @Override
            public void onError(Throwable e) {
                // Any error from the first request is reported with the same message and code as a
                // missing serial, and the Throwable itself is not passed on.
                BaseResponse errorResponse = new BaseResponse();
                errorResponse.setMsg("获取网关序列号失败");
                errorResponse.setCode("982");
                listener.error(errorResponse);
            }

            // If the first request completes without emitting a value, neither success nor error
            // reaches the listener.
            @Override
            public void onComplete() {

            }
        });
    }
}
