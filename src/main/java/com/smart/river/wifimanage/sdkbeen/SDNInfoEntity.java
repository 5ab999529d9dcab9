/*
 * Wraps an SDNInfo as data on top of BaseResponse; toString shows data between braces and prints
 * null when it is unset.
 */
package com.smart.river.wifimanage.sdkbeen;

/**
 * 获取SDN信息实体类
 */

public class SDNInfoEntity extends BaseResponse {

    private SDNInfo data;


    public SDNInfo getData() {
        return data;
    }

    public void setData(SDNInfo data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SDNInfoEntity{" +
                "data=" + data +
                "}";

    }
}
