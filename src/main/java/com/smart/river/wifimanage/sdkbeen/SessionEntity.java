/*
 * Wraps a BingStatusEntity as data on top of BaseResponse, exposing it through a getter and a
 * setter and printing it in toString.
 */
package com.smart.river.wifimanage.sdkbeen;

/**
 * session 返回数据实体
 */

public class SessionEntity extends BaseResponse{

    private BingStatusEntity data;

    public BingStatusEntity getData() {
        return data;
    }

    public void setData(BingStatusEntity data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SessionEntity{" +
                "data=" + data +
                '}';
    }
}
