/*
 * Carries a list of SDNDeviceEntity items in data on top of BaseResponse; toString prints the list
 * through its own toString, or null when it is unset.
 */
package com.smart.river.wifimanage.sdkbeen;

import java.util.List;

/**
 * 获取设备列表返回实体类
 */

public class DeviceEntityResponse extends BaseResponse {

    private List<SDNDeviceEntity> data;

    public List<SDNDeviceEntity> getData() {
        return data;
    }

    public void setData(List<SDNDeviceEntity> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DeviceEntityResponse{" +
                "data=" + data +
                '}';
    }
}
