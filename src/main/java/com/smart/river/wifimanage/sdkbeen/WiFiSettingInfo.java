/*
 * Pairs two WiFiInfo records, one under wifi2GParams and one under wifi5GParams. Either can be
 * null, since the constructor sets neither and the setters accept any value; toString prints both.
 */
package com.smart.river.wifimanage.sdkbeen;

/**
 * WiFi设置
 */

public class WiFiSettingInfo {

    private WiFiInfo wifi2GParams;
    private WiFiInfo wifi5GParams;

    public WiFiSettingInfo() {
    }

    public WiFiInfo getWifi2GParams() {
        return wifi2GParams;
    }

    public WiFiInfo getWifi5GParams() {
        return wifi5GParams;
    }

    public void setWifi2GParams(WiFiInfo wifi2GParams) {
        this.wifi2GParams = wifi2GParams;
    }

    public void setWifi5GParams(WiFiInfo wifi5GParams) {
        this.wifi5GParams = wifi5GParams;
    }

    @Override
    public String toString() {
        return "WiFiSettingInfo{" +
                "wifi2GParams=" + wifi2GParams +
                ", wifi5GParams=" + wifi5GParams +
                '}';
    }
}
