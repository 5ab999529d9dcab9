package com.smart.river.wifimanage.common.http;

import com.smart.river.wifimanage.common.CommonResponse;
import com.smart.river.wifimanage.entity.AccessTokenResponse;
import com.smart.river.wifimanage.entity.DeviceActivateBindResponse;
import com.smart.river.wifimanage.entity.DeviceDetailsEntityRes;
import com.smart.river.wifimanage.entity.DeviceEntityRes;
import com.smart.river.wifimanage.entity.DeviceInfoEntity;
import com.smart.river.wifimanage.entity.FamilyBindEntityRes;
import com.smart.river.wifimanage.entity.InitTokenRes;
import com.smart.river.wifimanage.entity.LoginResponse;
import com.smart.river.wifimanage.entity.SNDInfoEntityRes;
import com.smart.river.wifimanage.entity.WifiAutoBindResponse;
import com.smart.river.wifimanage.entity.WifiParamResponse;
import com.smart.river.wifimanage.entity.WifiTimingResponse;

import f.a.f_2;

import java.util.Map;

import l.b0.a;
import l.b0.d_2;
import l.b0.e_2;
import l.b0.j_2;
import l.b0.n;

public interface HttpService {


    /*********************** 应用服务（AC） *****************************/
    @j_2({
            "x-service-id:AC801001",
            "isEncode:1"
    })
    @n("sdk/default")
    f_2<LoginResponse> freeLogin(@a Map<String, Object> map);

    /*********************** 应用服务（AC） *****************************/
    @j_2({
            "x-service-id:AC801003",
            "isEncode:1"
    })
    @n("sdk/default")
    f_2<DeviceActivateBindResponse> queryDeviceActivateBind(@a Map<String, Object> map);


    @n("api/oauth2/account/userInfo.do")
    @j_2({
            "Content-Type:application/x-www-form-urlencoded; charset=utf-8",
    })
    @e_2
    f_2<AccessTokenResponse> queryAccessToken(@d_2 Map<String, String> map);

    @l.b0.f_2("specialgetmsg/getsn/000000")
    f_2<WifiAutoBindResponse> wifiAutoBindGateway();

    @j_2({
            "isEncode:1"
    })
    @n("sdk/api/initToken")
    f_2<InitTokenRes> initSDN(@a Map<String, Object> map);


    /*********************** 用户服务（UC） *****************************/
    @j_2({
            "x-service-id:AC804001",
            "isEncode:1"
    })
    @n("sdk/default")
    f_2<FamilyBindEntityRes> freeBandingDevice(@a Map<String, String> map);

    @j_2({
            "x-service-id:UC204004",
            "isEncode:1"
    })
    @n("sdk/default")
    f_2<DeviceInfoEntity> getDeviceInfo(@a Map<String, String> map);

    /*********************** 应用服务（SDN） *****************************/
    @j_2({
            "x-service-id:AC804004",
            "isEncode:1"
    })
    @n("sdk/default")
    f_2<SNDInfoEntityRes> getSDNInfo(@a Map<String, String> map);


    @j_2({
            "x-service-id:TM801002",
            "isEncode:1"
    })
    @n("sdk/default")
    f_2<DeviceEntityRes> getTerminalDeviceList(@a Map<String, Object> map);

    @j_2({
            "x-service-id:TM801003",
            "isEncode:1"
    })
    @n("sdk/default")
    f_2<DeviceDetailsEntityRes> terminalDeviceInfo(@a Map<String, String> map);


    @j_2({
            "x-service-id:AC804005",
            "isEncode:1"
    })
    @n("sdk/default")
    f_2<CommonResponse> unbindDevice(@a Map<String, String> map);

    @j_2({
            "x-service-id:DM803003",
            "isEncode:1"
    })
    @n("sdk/default")
    f_2<CommonResponse> setWifiParam(@a Map<String, Object> map);

    @j_2({
            "x-service-id:DM803004",
            "isEncode:1"
    })
    @n("sdk/default")
    f_2<WifiTimingResponse> getWifiParam(@a Map<String, String> map);

    @j_2({
            "x-service-id:DM803005",
            "isEncode:1"
    })
    @n("sdk/default")
    f_2<CommonResponse> closeWifiParam(@a Map<String, String> map);

    @j_2({
            "x-service-id:TM801005",
            "isEncode:1"
    })
    @n("sdk/default")
    f_2<CommonResponse> updateMountName(@a Map<String, String> map);


    @j_2({
            "x-service-id:DM803001",
            "isEncode:1"
    })
    @n("sdk/default")
    f_2<WifiParamResponse> getDeviceWlanList(@a Map<String, String> map);

    @j_2({
            "x-service-id:DM803002",
            "isEncode:1"
    })
    @n("sdk/default")
    f_2<CommonResponse> updateWlan(@a Map<String, Object> map);

    /*********************** 设备服务（DM） *****************************/
    //设备管理-重启
    @j_2({
            "x-service-id:DM801001",
            "isEncode:1"
    })
    @n("sdk/default")
    f_2<CommonResponse> deviceManageReboot(@a Map<String, String> map);

    //设备管理-重置
    @j_2({
            "x-service-id:DM801002",
            "isEncode:1"
    })
    @n("sdk/default")
    f_2<CommonResponse> deviceManageReset(@a Map<String, String> map);


    @j_2({
            "x-service-id:DM803006",
            "isEncode:1"
    })
    @n("sdk/default")
    f_2<CommonResponse> setWlanOnAndOff(@a Map<String, String> map);

}
