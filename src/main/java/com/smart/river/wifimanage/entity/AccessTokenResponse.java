/*
 * Holds a parsed access-token reply. Gson fills the private fields from the JSON keys named in
 * each @SerializedName, and toString renders all of them on one line for logging. The class has no
 * getters.
 */
package com.smart.river.wifimanage.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AccessTokenResponse {

    /**
     * Gives Gson a constructor to call before it sets the fields.
     */
    public AccessTokenResponse() {
    }


    @Override
    public final String toString() {
        return "AccessTokenResponse{" + "msg='" + msg + '\'' + ", result=" + result + ", userIconUrl='" + userIconUrl + '\'' + ", nickName='" + nickName + '\'' + ", userIconUrl2='" + userIconUrl2 + '\'' +
                ", owner='" + owner + '\'' + ", userIconUrl3='" + userIconUrl3 + '\'' + ", mobileName='" + mobileName + '\'' + ", openId='" + openId + '\'' + '}';
    }

    @SerializedName("msg")
    @Expose
    private String msg;

    /**
     * This is a primitive int, so a reply without a result key leaves it at 0 rather than null.
     */
    @SerializedName("result")
    @Expose
    private int result;

    @SerializedName("userIconUrl")
    @Expose
    private String userIconUrl;
    @SerializedName("nickName")
    @Expose
    private String nickName;
    @SerializedName("userIconUrl2")
    @Expose
    private String userIconUrl2;
    @SerializedName("owner")
    @Expose
    private String owner;
    @SerializedName("userIconUrl3")
    @Expose
    private String userIconUrl3;


    @SerializedName("mobileName")
    @Expose
    private String mobileName;

    @SerializedName("openId")
    @Expose
    private String openId;

}
