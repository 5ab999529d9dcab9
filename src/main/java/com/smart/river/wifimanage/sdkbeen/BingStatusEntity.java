package com.smart.river.wifimanage.sdkbeen;

/**
 * Bind status of the logged-in user: issuper "1" for the gateway's first user, authStatus as the
 * server sends it.
 */
public class BingStatusEntity {

    private String issuper;

    private String authStatus;

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public void setIssuper(String issuper) {
        this.issuper = issuper;
    }

    @Override
    public String toString() {
        return "BingStatusEntity{" +
                "issuper='" + issuper + '\'' +
                ", authStatus='" + authStatus + '\'' +
                '}';
    }
}
