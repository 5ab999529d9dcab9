/*
 * Declares a success-only callback whose type argument must extend BaseResponse; it has no failure
 * method.
 */
package com.smart.river.wifimanage.manager;

import com.smart.river.wifimanage.sdkbeen.BaseResponse;

public interface SDNWiFiCallBack {

    /**
     * 回调接口
     */
    interface BaseListener<T extends BaseResponse> {

        /**
         * 成功回调
         */
        void success(T stateResponse);
    }
}
