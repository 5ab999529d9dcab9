/*
 * Holds the login result fields that Gson reads from JSON, with plain getters and setters. It
 * implements Serializable so it can travel through Java serialization.
 */
package com.smart.river.wifimanage.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginEntity implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized forms readable after compatible changes
     * to the class. Changing it makes those forms fail to load.
     */
    private static final long serialVersionUID = -3040096452457271695L;
    @SerializedName("ssUserSessionKey")
    @Expose
    private String ssUserSessionKey;

    @SerializedName("issuper")
    @Expose
    private String issuper;

    @SerializedName("authStatus")
    @Expose
    private String authStatus;

    public String getAuthStatus() {
        return authStatus;
    }

    public String getIssuper() {
        return issuper;
    }

    public String getSsUserSessionKey() {
        return ssUserSessionKey;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public void setIssuper(String issuper) {
        this.issuper = issuper;
    }

    public void setSsUserSessionKey(String ssUserSessionKey) {
        this.ssUserSessionKey = ssUserSessionKey;
    }

    @Override
    public String toString() {
        // ssUserSessionKey is printed without quotes, unlike the other two fields.
        return "LoginEntity{" + "ssUserSessionKey=" + ssUserSessionKey + ", issuper='" + issuper + '\'' + ", authStatus='" + authStatus + '\'' + '}';
    }

}
