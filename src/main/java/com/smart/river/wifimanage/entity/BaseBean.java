/*
 * Base reply carrying only a message string, which Gson fills from the message key and toString
 * prints.
 */
package com.smart.river.wifimanage.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseBean {

    public BaseBean() {
    }

    @Override
    public String toString() {
        return "BaseBeen{" +
                "message='" + message + '\'' +
                '}';
    }

    @SerializedName("message")
    @Expose
    private String message;
}
