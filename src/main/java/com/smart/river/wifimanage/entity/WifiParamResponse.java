/*
 * Gson model of the Wi-Fi list reply: the common response fields plus data, which holds one
 * parameter object per band.
 */
package com.smart.river.wifimanage.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.smart.river.wifimanage.common.CommonResponse;

public final class WifiParamResponse extends CommonResponse {

    @Expose
    @SerializedName("data")
    public WifiParamsData data;

    /**
     * Either band's field stays null when its key is missing from the reply.
     */
    public final class WifiParamsData {
        @Expose
        @SerializedName("wifi5GParam")
        public WifiParamData wifi5GParam;
        @Expose
        @SerializedName("wifi2GParam")
        public WifiParamData wifi2GParam;
    }
}
