package com.smart.river.wifimanage.sdkbeen;

/**
 * Result of binding a gateway: whether the user became its super user, and the notice to show.
 * Gson fills the fields; FamilyBindEntity's toString prints them through this one.
 */
public class BindEntity {

    private String issuper;

    private String grayStatus;

    private String title;

    private String content;

    @Override
    public String toString() {
        return "BindEntity{" +
                "issuper='" + issuper + '\'' +
                ", grayStatus='" + grayStatus + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
