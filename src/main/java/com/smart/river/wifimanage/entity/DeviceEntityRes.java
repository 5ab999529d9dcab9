/*
 * Parses a device list reply: the JSON data array becomes the devices list of DeviceEntity
 * objects, which stays null if the reply has no data key.
 */
package com.smart.river.wifimanage.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.smart.river.wifimanage.common.CommonResponse;

import java.util.List;

public final class DeviceEntityRes extends CommonResponse {
    @SerializedName("data")
    @Expose
    public List<DeviceEntity> devices;

    @Override
    public final String toString() {
        return "DeviceEntityRes{" +
                "data=" + devices +
                '}';
    }
}
