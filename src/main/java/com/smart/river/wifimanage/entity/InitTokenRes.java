/*
 * Parses a token initialization reply: data holds an InitToken with a token string and a useTime
 * string.
 */
package com.smart.river.wifimanage.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.smart.river.wifimanage.common.CommonResponse;

public final class InitTokenRes extends CommonResponse {

    @Override
    public final String toString() {
        return "InitTokenRes{" +
                "data=" + data +
                '}';
    }

    @SerializedName("data")
    @Expose
    public InitToken data;

    /**
     * Static nested, so Gson can build it with no enclosing reply object.
     */
    public static final class InitToken {

        @Override
        public final String toString() {
            return "InitTokenRes{" +
                    "token='" + token + '\'' +
                    ", useTime='" + useTime + '\'' +
                    '}';
        }

        @SerializedName("token")
        @Expose
        public String token;
        /**
         * Private with no accessor; in the shown code only toString reads it.
         */
        @SerializedName("useTime")
        @Expose
        private String useTime;


    }
}
