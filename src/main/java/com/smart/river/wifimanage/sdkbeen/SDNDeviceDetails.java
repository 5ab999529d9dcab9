/*
 * Plain mutable holder for one device's details: identity strings such as id, mac, alias and name,
 * maker fields, address fields, uptime, LAN port and an online flag. Every field is read and
 * written through a matching getter and setter, and the no-argument constructor leaves the strings
 * null and onlineStatus false. It is the payload type of DeviceDetailsEntity.
 */
package com.smart.river.wifimanage.sdkbeen;

public class SDNDeviceDetails {

    private String id;

    private String mac;

    private String alias;

    private String name;

    private String firm;

    private String brand;

    private String model;

    /**
     * upTime is kept as a String, so any parsing into a time or a number happens outside this
     * class.
     */
    private String upTime;

    private String ip;

    private String hostname;

    /**
     * A primitive boolean, so an unset value reads as false rather than null; its getter uses the
     * isX naming for booleans.
     */
    private boolean onlineStatus;

    private String lanPort;

    public SDNDeviceDetails() {
    }

    public String getAlias() {
        return alias;
    }

    public String getBrand() {
        return brand;
    }

    public String getFirm() {
        return firm;
    }

    public String getHostname() {
        return hostname;
    }

    public String getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public String getLanPort() {
        return lanPort;
    }

    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getUpTime() {
        return upTime;
    }

    public boolean isOnlineStatus() {
        return onlineStatus;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setFirm(String firm) {
        this.firm = firm;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLanPort(String lanPort) {
        this.lanPort = lanPort;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnlineStatus(boolean onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setUpTime(String upTime) {
        this.upTime = upTime;
    }

    /**
     * The online flag is printed under the key status, not onlineStatus, so search logs for
     * status=; string fields are quoted and show null when unset.
     */
    @Override
    public String toString() {
        return "SDNDeviceDetails{" +
                "id='" + id + '\'' +
                ", mac='" + mac + '\'' +
                ", alias='" + alias + '\'' +
                ", name='" + name + '\'' +
                ", firm='" + firm + '\'' +
                ", brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                ", upTime='" + upTime + '\'' +
                ", ip='" + ip + '\'' +
                ", hostname='" + hostname + '\'' +
                ", status=" + onlineStatus +
                ", lanPort='" + lanPort + '\'' +
                '}';
    }
}
