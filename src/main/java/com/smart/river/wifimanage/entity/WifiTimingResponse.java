/*
 * Gson model of the Wi-Fi timing reply: the common response fields plus a data object holding the
 * schedule. SDNInit.getWifiParam delivers it to its listener. Only onTime, offTime and wifiStatus
 * are public; id, loid and both flags are visible only through toString.
 */
package com.smart.river.wifimanage.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.smart.river.wifimanage.common.CommonResponse;

public final class WifiTimingResponse extends CommonResponse {

    @Expose
    @SerializedName("data")
    public WifiTiming data;

    @Override
    public String toString() {
        return "WifiTimingEntityRes{" +
                "data=" + data +
                "}";
    }

    /**
     * Static nested class, so it can be created without an enclosing WifiTimingResponse instance.
     */
    public static final class WifiTiming {

        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("loid")
        private String loid;
        @Expose
        @SerializedName("onTime")
        public String onTime;
        @Expose
        @SerializedName("offTime")
        public String offTime;

        @Expose
        @SerializedName("openFlag")
        private String openFlag;

        @Expose
        @SerializedName("closeFlag")
        private String closeFlag;

        @Expose
        @SerializedName("wifiStatus")
        public String wifiStatus;

        @Override
        public String toString() {
            // Puts each field after id on its own line, and any unset field prints as null.
            return "WifiTiming{" +
                    "id='" + id + '\'' +
                    "\n loid='" + loid + '\'' +
                    "\n onTime='" + onTime + '\'' +
                    "\n offTime='" + offTime + '\'' +
                    "\n openFlag='" + openFlag + '\'' +
                    "\n closeFlag='" + closeFlag + '\'' +
                    "\n wifiStatus='" + wifiStatus + '\'' +
                    '}';
        }



    }
}
