/*
 * Parses a device activate-bind reply whose data object carries one bandStatus string, on top of
 * whatever CommonResponse holds.
 */
package com.smart.river.wifimanage.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.smart.river.wifimanage.common.CommonResponse;

public final class DeviceActivateBindResponse extends CommonResponse {
    @SerializedName("data")
    @Expose
    public DeviceActivateBind data;

    @Override
    public final String toString() {
        return "DeviceActivateBindResponse{" + "data=" + data + '}';
    }

    /**
     * Static nested, so Gson can create it without an enclosing response instance.
     */
    public static final class DeviceActivateBind {
        @SerializedName("bandStatus")
        @Expose
        public String bandStatus;

        @Override
        public final String toString() {
            return "DeviceActivateBind{" + "bandStatus='" + bandStatus + '\'' + '}';
        }
    }
}
