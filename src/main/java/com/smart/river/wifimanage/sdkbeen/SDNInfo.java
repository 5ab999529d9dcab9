/*
 * Holds the gateway facts that SDNManager.getSDNInfo copies from the server entity: status, model
 * and MAC address, each kept as the server's string. The app reads them back through the getters
 * and toString. A field the server left out stays null.
 */
package com.smart.river.wifimanage.sdkbeen;

/**
 * Gateway facts: status "1" means online; the MAC address serves the app as bind code.
 */
public class SDNInfo {

    private String status;

    private String model;

    private String macAddress;

    public SDNInfo() {
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getModel() {
        return model;
    }

    public String getStatus() {
        return status;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "SDNInfo{" +
                "status='" + status + '\'' +
                ", model='" + model + '\'' +
                ", macAddress='" + macAddress + '\'' +
                '}';
    }
}
