/*
 * Retrofit declarations of the SDK's HTTP calls, each returning an RxJava Observable of a typed
 * response. Most of them POST a JSON map to the same "sdk/default" path and differ only in their
 * x-service-id header. The "isEncode:1" header makes HttpInterceptor replace the body with an
 * encrypted, signed envelope. queryAccessToken, wifiAutoBindGateway and initSDN are the calls that
 * leave the shared path or the service id.
 */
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

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface HttpService {


    /*********************** 应用服务（AC） *****************************/
    @Headers({
            "x-service-id:AC801001",
            "isEncode:1"
    })
    @POST("sdk/default")
    Observable<LoginResponse> freeLogin(@Body Map<String, Object> map);

    /*********************** 应用服务（AC） *****************************/
    @Headers({
            "x-service-id:AC801003",
            "isEncode:1"
    })
    @POST("sdk/default")
    Observable<DeviceActivateBindResponse> queryDeviceActivateBind(@Body Map<String, Object> map);


    /**
     * Form-encoded, with no isEncode header, so the interceptor forwards the fields unencrypted
     * but still adds the signing headers.
     */
    @POST("api/oauth2/account/userInfo.do")
    @Headers({
            "Content-Type:application/x-www-form-urlencoded; charset=utf-8",
    })
    @FormUrlEncoded
    Observable<AccessTokenResponse> queryAccessToken(@FieldMap Map<String, String> map);

    /**
     * GET without a body: the interceptor signs only the token and the timestamp, because the
     * parameter string is empty.
     */
    @GET("specialgetmsg/getsn/000000")
    Observable<WifiAutoBindResponse> wifiAutoBindGateway();

    /**
     * Has its own path and no x-service-id, but its body is still encrypted.
     */
    @Headers({
            "isEncode:1"
    })
    @POST("sdk/api/initToken")
    Observable<InitTokenRes> initSDN(@Body Map<String, Object> map);


    /*********************** 用户服务（UC） *****************************/
    @Headers({
            "x-service-id:AC804001",
            "isEncode:1"
    })
    @POST("sdk/default")
    Observable<FamilyBindEntityRes> freeBandingDevice(@Body Map<String, String> map);

    /**
     * On the shared path, x-service-id is all that tells the server which operation is meant, so a
     * copied block must get a new id.
     */
    @Headers({
            "x-service-id:UC204004",
            "isEncode:1"
    })
    @POST("sdk/default")
    Observable<DeviceInfoEntity> getDeviceInfo(@Body Map<String, String> map);

    /*********************** 应用服务（SDN） *****************************/
    @Headers({
            "x-service-id:AC804004",
            "isEncode:1"
    })
    @POST("sdk/default")
    Observable<SNDInfoEntityRes> getSDNInfo(@Body Map<String, String> map);


    @Headers({
            "x-service-id:TM801002",
            "isEncode:1"
    })
    @POST("sdk/default")
    Observable<DeviceEntityRes> getTerminalDeviceList(@Body Map<String, Object> map);

    @Headers({
            "x-service-id:TM801003",
            "isEncode:1"
    })
    @POST("sdk/default")
    Observable<DeviceDetailsEntityRes> terminalDeviceInfo(@Body Map<String, String> map);


    @Headers({
            "x-service-id:AC804005",
            "isEncode:1"
    })
    @POST("sdk/default")
    Observable<CommonResponse> unbindDevice(@Body Map<String, String> map);

    /**
     * Map<String, Object> lets values other than strings, such as nested maps or lists, be written
     * into the JSON body.
     */
    @Headers({
            "x-service-id:DM803003",
            "isEncode:1"
    })
    @POST("sdk/default")
    Observable<CommonResponse> setWifiParam(@Body Map<String, Object> map);

    @Headers({
            "x-service-id:DM803004",
            "isEncode:1"
    })
    @POST("sdk/default")
    Observable<WifiTimingResponse> getWifiParam(@Body Map<String, String> map);

    @Headers({
            "x-service-id:DM803005",
            "isEncode:1"
    })
    @POST("sdk/default")
    Observable<CommonResponse> closeWifiParam(@Body Map<String, String> map);

    @Headers({
            "x-service-id:TM801005",
            "isEncode:1"
    })
    @POST("sdk/default")
    Observable<CommonResponse> updateMountName(@Body Map<String, String> map);


    @Headers({
            "x-service-id:DM803001",
            "isEncode:1"
    })
    @POST("sdk/default")
    Observable<WifiParamResponse> getDeviceWlanList(@Body Map<String, String> map);

    @Headers({
            "x-service-id:DM803002",
            "isEncode:1"
    })
    @POST("sdk/default")
    Observable<CommonResponse> updateWlan(@Body Map<String, Object> map);

    /*********************** 设备服务（DM） *****************************/
    //设备管理-重启
    @Headers({
            "x-service-id:DM801001",
            "isEncode:1"
    })
    @POST("sdk/default")
    Observable<CommonResponse> deviceManageReboot(@Body Map<String, String> map);

    //设备管理-重置
    @Headers({
            "x-service-id:DM801002",
            "isEncode:1"
    })
    @POST("sdk/default")
    Observable<CommonResponse> deviceManageReset(@Body Map<String, String> map);


    @Headers({
            "x-service-id:DM803006",
            "isEncode:1"
    })
    @POST("sdk/default")
    Observable<CommonResponse> setWlanOnAndOff(@Body Map<String, String> map);

}
