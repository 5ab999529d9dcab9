package com.smart.river.wifimanage.common;

import com.smart.river.wifimanage.sdkbeen.BaseResponse;

/**
 * Base of every server reply: the code and msg keys, with code "0" meaning success.
 */
public class CommonResponse extends BaseResponse {

    public boolean isOk() {
        return "0".equals(getCode());
    }
}
