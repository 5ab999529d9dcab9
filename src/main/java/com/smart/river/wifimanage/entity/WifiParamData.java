/*
 * Carries a set of Wi-Fi parameters as strings, read from and written to JSON by Gson and able to
 * pass through Java serialization. Every field starts as an empty string and has a matching getter
 * and setter.
 */
package com.smart.river.wifimanage.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WifiParamData implements Serializable {

    /**
     * The empty-string defaults run when the object is constructed through its implicit
     * no-argument constructor. When Gson parses JSON that lacks a key, that field stays an empty
     * string, while an explicit JSON null replaces it with null.
     */
    @SerializedName("band")
    @Expose
    public String band = "";
    @SerializedName("bandwidth")
    @Expose
    public String bandwidth = "";

    @SerializedName("broadcast")
    @Expose
    public String broadcast = "";

    @SerializedName("channel")
    @Expose
    public String channel = "";

    @SerializedName("enable")
    @Expose
    public String enable = "";
    @SerializedName("encrytType")
    @Expose
    public String encrytType = "";

    @SerializedName("mode")
    @Expose
    public String mode = "";
    @SerializedName("name")
    @Expose
    public String name = "";

    @SerializedName("password")
    @Expose
    public String password = "";

    @Override
    public String toString() {
        return "WifiParamData{" + "band='" + band + '\'' + ", bandwidth='" + bandwidth + '\'' + ", broadcast='" + broadcast + '\'' + ", channel='" + channel + '\'' + ", enable='" + enable + '\'' + ", encrytType='" + encrytType + '\'' + ", mode='" + mode + '\'' + ", name='" + name + '\'' + ", password='" + password + '\'' + '}';
    }

    /**
     * Because the fields are public, these accessors are optional: code may read through them or
     * through the fields with the same effect.
     */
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

    /**
     * Setters store the argument as given, including null, with no check.
     */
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

}
