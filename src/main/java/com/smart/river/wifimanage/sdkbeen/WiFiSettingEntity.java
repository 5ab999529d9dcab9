/*
 * Wraps a WiFiSettingInfo, which pairs the 2G and 5G WiFiInfo settings, as data on top of
 * BaseResponse, with a getter, a setter and a toString.
 */
package com.smart.river.wifimanage.sdkbeen;

/**
 * WiFi设置实体
 */

public class WiFiSettingEntity extends BaseResponse {

    private WiFiSettingInfo data;

    public WiFiSettingInfo getData() {
        return data;
    }

    public void setData(WiFiSettingInfo data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "WiFiSettingEntity{" +
                "data=" + data +
                "}";
    }
}
