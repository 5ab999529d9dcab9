package com.smart.river.wifimanage.common;

import com.smart.river.wifimanage.sdkbeen.BaseResponse;

public interface ResultCallback {

    interface Listener<T> {
        /**
         * Called when a response is received.
         */
        void success(T response);

        /**
         * Called when an error has occurred.
         */
        void error(BaseResponse response);
    }
}
