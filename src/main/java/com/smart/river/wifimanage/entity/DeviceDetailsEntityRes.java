/*
 * Parses a single device's detail reply: Gson fills data with a DeviceDetails built from the JSON
 * data object, and toString on each level produces a dump for logging. Callers read the public
 * fields directly. In the shown code, the private fields are reached only through toString.
 */
package com.smart.river.wifimanage.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.smart.river.wifimanage.common.CommonResponse;

public final class DeviceDetailsEntityRes extends CommonResponse {

    @Override
    public final String toString() {
        return "DeviceDetailsEntityRes{" + "data=" + data + '}';
    }

    @SerializedName("data")
    @Expose
    public DeviceDetails data;

    /**
     * A non-static inner class, so its instances hold a reference to an enclosing
     * DeviceDetailsEntityRes and cannot be created with plain new outside one.
     */
    public final class DeviceDetails {
        /**
         * The booleans here are primitives: a key missing from the JSON leaves them false, so
         * false cannot tell an absent key from an explicit false.
         */
        @SerializedName("gameTag")
        @Expose
        private boolean gameTag;
        @SerializedName("outerTag")
        @Expose
        private boolean outerTag;

        @SerializedName("access")
        @Expose
        private String access;

        @SerializedName("allow")
        @Expose
        private boolean allow;

        @SerializedName("black")
        @Expose
        private boolean black;

        @SerializedName("os")
        @Expose
        private String os;

        @SerializedName("status")
        @Expose
        private boolean status;

        @SerializedName("telecom")
        @Expose
        private String telecom;

        @SerializedName("trust")
        @Expose
        private boolean trust;

        @SerializedName("type")
        @Expose
        private String type;

        /**
         * The public fields are the ones callers read directly. The private ones around them are
         * parsed but only show up in toString.
         */
        @SerializedName("alias")
        @Expose
        public String alias;
        @SerializedName("brand")
        @Expose
        public String brand;

        @SerializedName("firm")
        @Expose
        public String firm;

        @SerializedName("hostname")
        @Expose
        public String hostname;

        @SerializedName("id")
        @Expose
        public String id;

        @SerializedName("ip")
        @Expose
        public String ip;

        @SerializedName("lanPort")
        @Expose
        public String lanPort;

        @SerializedName("loid")
        @Expose
        private String loid;

        @SerializedName("mac")
        @Expose
        public String mac;

        @SerializedName("model")
        @Expose
        public String model;

        @SerializedName("name")
        @Expose
        public String name;

        @SerializedName("network")
        @Expose
        private boolean network;

        /**
         * Parsed as a primitive boolean, so a device whose JSON has no onlineStatus key reads as
         * false.
         */
        @SerializedName("onlineStatus")
        @Expose
        public boolean onlineStatus;

        @SerializedName("logo")
        @Expose
        private String logo;

        @SerializedName("upTime")
        @Expose
        public String upTime;

        /**
         * Builds one string with each field on its own line, so the dump is long but easy to scan
         * in a log.
         */
        @Override
        public final String toString() {
            return "DeviceDetails{" + "\n" + "access='" + access + '\'' + "\n alias='" + alias + '\'' + "\n allow=" + allow + "\n black=" + black + "\n brand='" + brand + '\'' + "\n firm='" + firm + '\'' + "\n gameTag=" + gameTag + "\n hostname='" + hostname + '\'' + "\n id='" + id + '\'' + "\n ip='" + ip + '\'' + "\n lanPort='" + lanPort + '\'' + "\n logo='" + logo + '\'' + "\n loid='" + loid + '\'' + "\n mac='" + mac + '\'' + "\n model='" + model + '\'' + "\n name='" + name + '\'' + "\n network=" + network + "\n os='" + os + '\'' + "\n outerTag=" + outerTag + "\n status=" + status + "\n telecom='" + telecom + '\'' + "\n trust=" + trust + "\n type='" + type + '\'' + "\n upTime='" + upTime + '\'' + "\n upTime" + "='" + onlineStatus + '\'' + '}';
        }
    }
}
