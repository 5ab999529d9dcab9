package com.smart.river.wifimanage.sdkbeen;

/**
 * One device attached to the gateway: the device details plus the address of its logo.
 */
public class SDNDeviceEntity extends SDNDeviceDetails {

    private String logo;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
