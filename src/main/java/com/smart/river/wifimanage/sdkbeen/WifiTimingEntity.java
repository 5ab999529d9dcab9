/*
 * Wraps a WifiTimingInfo as data on top of BaseResponse, with a getter, a setter and a toString
 * that shows only data.
 */
package com.smart.river.wifimanage.sdkbeen;

/**
 * WiFi定时返回实体
 */

public class WifiTimingEntity extends BaseResponse {

    private WifiTimingInfo data;

    public WifiTimingInfo getData() {
        return data;
    }

    public void setData(WifiTimingInfo data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "WifiTimingEntity{" +
                "data=" + data +
                '}';
    }
}
