package com.smart.river.wifimanage.sdkbeen;

/**
 * Result handed to the app: code "0" is success, any other code comes with a message in msg.
 */
public class BaseResponse {

    private String code;

    private String msg;

    public BaseResponse() {
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
