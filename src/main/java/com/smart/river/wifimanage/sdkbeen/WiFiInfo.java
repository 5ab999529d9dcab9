/*
 * Holds the settings of one WiFi radio: name, channel, enable, mode, password, band, encrytType,
 * bandwidth and broadcast. All nine are Strings, so flags such as enable and broadcast and numbers
 * such as channel are carried as text that callers must interpret. Each field has a plain getter
 * and setter, and the no-argument constructor leaves everything null. WiFiSettingInfo holds two
 * instances, in wifi2GParams and wifi5GParams.
 */
package com.smart.river.wifimanage.sdkbeen;

public class WiFiInfo {

    private String name;
    private String channel;
    /**
     * enable is text rather than a boolean, so an unset value is null, which is distinct from any
     * text meaning disabled.
     */
    private String enable;
    private String mode;
    private String password;
    private String band;
    private String encrytType;
    private String bandwidth;
    private String broadcast;

    public WiFiInfo() {
    }

    public String getBand() {
        return band;
    }

    public String getBandwidth() {
        return bandwidth;
    }

    public String getBroadcast() {
        return broadcast;
    }

    public String getChannel() {
        return channel;
    }

    public String getEnable() {
        return enable;
    }

    public String getEncrytType() {
        return encrytType;
    }

    public String getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public void setBand(String band) {
        this.band = band;
    }

    public void setBandwidth(String bandwidth) {
        this.bandwidth = bandwidth;
    }

    public void setBroadcast(String broadcast) {
        this.broadcast = broadcast;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public void setEncrytType(String encrytType) {
        this.encrytType = encrytType;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Quotes each of the nine fields in declaration order and prints null for unset ones.
     */
    @Override
    public String toString() {
        return "WiFiInfo{" +
                "name='" + name + '\'' +
                ", channel='" + channel + '\'' +
                ", enable='" + enable + '\'' +
                ", mode='" + mode + '\'' +
                ", password='" + password + '\'' +
                ", band='" + band + '\'' +
                ", encrytType='" + encrytType + '\'' +
                ", bandwidth='" + bandwidth + '\'' +
                ", broadcast='" + broadcast + '\'' +
                '}';
    }
}
