package com.smart.river.wifimanage.sdkbeen;

/**
 * Result of binding a gateway: whether the user became its super user, and the notice to show.
 */
public class BindEntity {

    private String issuper;

    private String grayStatus;

    private String title;

    private String content;

    public String getContent() {
        return content;
    }

    public String getGrayStatus() {
        return grayStatus;
    }

    public String getIssuper() {
        return issuper;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGrayStatus(String grayStatus) {
        this.grayStatus = grayStatus;
    }

    public void setIssuper(String issuper) {
        this.issuper = issuper;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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
