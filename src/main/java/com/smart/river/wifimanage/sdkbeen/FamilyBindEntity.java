/*
 * Wraps a BindEntity as data on top of BaseResponse, with a getter, a setter and a toString that
 * shows only data.
 */
package com.smart.river.wifimanage.sdkbeen;

/**
 * 绑定返回数据实体
 */

public class FamilyBindEntity extends BaseResponse {

    private BindEntity data;

    public BindEntity getData() {
        return data;
    }

    public void setData(BindEntity data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "FamilyBindEntity{" +
                "data=" + data +
                '}';
    }
}
