/*
 * Parses a reply whose data object holds loid, macAddress, ipAddress, fwVersion, hwVersion, model,
 * sn, status, startTime and isWlan into an SDNInfo. Callers read its public fields directly, while
 * loid, sn and isWlan are private and show up only in toString.
 */
package com.smart.river.wifimanage.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.smart.river.wifimanage.common.CommonResponse;

public final class SNDInfoEntityRes extends CommonResponse {
    /**
     * A non-static inner class, so an instance keeps a reference to the enclosing reply and needs
     * one when it is created with new.
     */
    public final class SDNInfo {
        /**
         * Lists the fields on one line, comma-separated, in the same order as the declarations
         * below.
         */
        @Override
        public final String toString() {
            return "SDNInfo{" +
                    "loid='" + loid + '\'' +
                    ", macAddress='" + macAddress + '\'' +
                    ", ipAddress='" + ipAddress + '\'' +
                    ", fwVersion='" + fwVersion + '\'' +
                    ", hwVersion='" + hwVersion + '\'' +
                    ", model='" + model + '\'' +
                    ", sn='" + sn + '\'' +
                    ", status='" + status + '\'' +
                    ", startTime='" + startTime + '\'' +
                    ", isWlan='" + isWlan + '\'' +
                    '}';
        }

        @SerializedName("loid")
        @Expose
        private String loid;
        @SerializedName("macAddress")
        @Expose
        public String macAddress;
        @SerializedName("ipAddress")
        @Expose
        public String ipAddress;
        @SerializedName("fwVersion")
        @Expose
        public String fwVersion;
        @SerializedName("hwVersion")
        @Expose
        public String hwVersion;
        @SerializedName("model")
        @Expose
        public String model;
        @SerializedName("sn")
        @Expose
        private String sn;
        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("startTime")
        @Expose
        public String startTime;
        @SerializedName("isWlan")
        @Expose
        private String isWlan;

    }

    @Override
    public final String toString() {
        return "SNDInfoEntityRes{" +
                "data=" + data +
                '}';
    }

    /**
     * Null when the reply carries no data key; toString then prints data=null.
     */
    @SerializedName("data")
    @Expose
    public SDNInfo data;
}
