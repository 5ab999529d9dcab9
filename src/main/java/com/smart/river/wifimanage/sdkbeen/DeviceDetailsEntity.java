/*
 * Carries the details of a single device as an SDNDeviceDetails in data, alongside what
 * BaseResponse adds; toString prints only data.
 */
package com.smart.river.wifimanage.sdkbeen;

/**
 * 获取单个设备详细信息返回实体类
 */

public class DeviceDetailsEntity extends BaseResponse {

    private SDNDeviceDetails data;

    public SDNDeviceDetails getData() {
        return data;
    }

    public void setData(SDNDeviceDetails data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DeviceDetailsEntity{" +
                "data=" + data +
                '}';
    }
}
