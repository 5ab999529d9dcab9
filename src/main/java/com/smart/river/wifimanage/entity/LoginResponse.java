/*
 * Parses a login reply: the JSON data object becomes a LoginEntity, which is left null if the key
 * is missing.
 */
package com.smart.river.wifimanage.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.smart.river.wifimanage.common.CommonResponse;

public final class LoginResponse extends CommonResponse {

    @SerializedName("data")
    @Expose
    public LoginEntity data;

    @Override
    public final String toString() {
        return "LoginResponse{" + "data=" + data + '}';
    }
}
