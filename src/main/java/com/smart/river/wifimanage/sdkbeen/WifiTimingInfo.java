/*
 * Holds a WiFi on/off schedule as three Strings: onTime, offTime and wifiStatus. No format is
 * checked here, so the text is stored and returned exactly as it was set.
 */
package com.smart.river.wifimanage.sdkbeen;

public class WifiTimingInfo {

    private String onTime;
    private String offTime;
    /**
     * wifiStatus is text rather than a boolean, and it stays null until it is set.
     */
    private String wifiStatus;

    public WifiTimingInfo() {
    }

    public String getOffTime() {
        return offTime;
    }

    public String getOnTime() {
        return onTime;
    }

    public String getWifiStatus() {
        return wifiStatus;
    }

    public void setOffTime(String offTime) {
        this.offTime = offTime;
    }

    public void setOnTime(String onTime) {
        this.onTime = onTime;
    }

    public void setWifiStatus(String wifiStatus) {
        this.wifiStatus = wifiStatus;
    }

    @Override
    public String toString() {
        return "WifiTimingEntity{" +
                "onTime='" + onTime + '\'' +
                ", offTime='" + offTime + '\'' +
                ", wifiStatus='" + wifiStatus + '\'' +
                '}';
    }
}
