/*
 * Parses a device information reply: Gson fills data with an Info read from the JSON data object,
 * and callers reach every value through getters and setters. All values, including usage rates and
 * status flags, are kept as strings, so any numeric or boolean use needs the caller to parse them.
 * Both the reply and Info implement Serializable.
 */
package com.smart.river.wifimanage.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.smart.river.wifimanage.common.CommonResponse;

import java.io.Serializable;

public class DeviceInfoEntity extends CommonResponse implements Serializable {
    /**
     * A non-static inner class, so Java serialization of an Info also writes its enclosing
     * DeviceInfoEntity. The fields of CommonResponse are written only if CommonResponse itself is
     * Serializable.
     */
    public class Info implements Serializable {
        @SerializedName("loid")
        @Expose
        private String loid;
        @SerializedName("ipAddress")
        @Expose
        private String ipAddress;

        @SerializedName("macAddress")
        @Expose
        private String macAddress;
        @SerializedName("fwVersion")
        @Expose
        private String fwVersion;
        @SerializedName("hwVersion")
        @Expose
        private String hwVersion;
        @SerializedName("model")
        @Expose
        private String model;
        @SerializedName("sn")
        @Expose
        private String sn;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("startTime")
        @Expose
        private String startTime;
        /**
         * Kept as a string, not a boolean, so whatever text the JSON holds is stored unchanged.
         */
        @SerializedName("isWlan")
        @Expose
        private String isWlan;
        /**
         * Usage rates arrive as strings. A caller that wants a number must parse it and handle a
         * null or non-numeric value.
         */
        @SerializedName("memoryUsageRate")
        @Expose
        private String memoryUsageRate;
        @SerializedName("cpuUsageRate")
        @Expose
        private String cpuUsageRate;
        @SerializedName("bindStatus")
        @Expose
        private String bindStatus;

        /**
         * Gives Gson a constructor to call. Because Info is an inner class, creating one with new
         * still needs an enclosing instance.
         */
        public Info() {
        }

        @Override
        public String toString() {
            return "Info{" +
                    "loid='" + loid + '\'' +
                    "\n macAddress='" + macAddress + '\'' +
                    "\n ipAddress='" + ipAddress + '\'' +
                    "\n fwVersion='" + fwVersion + '\'' +
                    "\n hwVersion='" + hwVersion + '\'' +
                    "\n model='" + model + '\'' +
                    "\n sn='" + sn + '\'' +
                    "\n status='" + status + '\'' +
                    "\n startTime='" + startTime + '\'' +
                    "\n isWlan='" + isWlan + '\'' +
                    "\n memoryUsageRate='" + memoryUsageRate + '\'' +
                    "\n cpuUsageRate='" + cpuUsageRate + '\'' +
                    "\n bindStatus='" + bindStatus + '\'' +
                    '}';
        }

        /**
         * Each accessor below only reads or replaces one field; the setters accept null without
         * any check.
         */
        public String getBindStatus() {
            return bindStatus;
        }

        public void setBindStatus(String bindStatus) {
            this.bindStatus = bindStatus;
        }

        public String getCpuUsageRate() {
            return cpuUsageRate;
        }

        public void setCpuUsageRate(String cpuUsageRate) {
            this.cpuUsageRate = cpuUsageRate;
        }

        public String getMemoryUsageRate() {
            return memoryUsageRate;
        }

        public void setMemoryUsageRate(String memoryUsageRate) {
            this.memoryUsageRate = memoryUsageRate;
        }

        public String getIsWlan() {
            return isWlan;
        }

        public void setIsWlan(String isWlan) {
            this.isWlan = isWlan;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getHwVersion() {
            return hwVersion;
        }

        public void setHwVersion(String hwVersion) {
            this.hwVersion = hwVersion;
        }

        public String getFwVersion() {
            return fwVersion;
        }

        public void setFwVersion(String fwVersion) {
            this.fwVersion = fwVersion;
        }

        public String getMacAddress() {
            return macAddress;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }

        public String getIpAddress() {
            return ipAddress;
        }

        public void setIpAddress(String ipAddress) {
            this.ipAddress = ipAddress;
        }

        public String getLoid() {
            return loid;
        }

        public void setLoid(String loid) {
            this.loid = loid;
        }

    }

    /**
     * Stays null when the reply has no data key, so getData can return null.
     */
    @SerializedName("data")
    @Expose
    private Info data;

    public Info getData() {
        return data;
    }

    public void setData(Info data) {
        this.data = data;
    }

    /**
     * Nests Info's multi-line dump, or the word null when data is absent.
     */
    @Override
    public String toString() {
        return "DeviceInfoEntity{" +
                "data=" + data +
                '}';
    }
}
