/*
 * Parses a family bind reply whose data object carries issuper, ssUserSessionKey, grayStatus,
 * title and content. data is private and has no getter, so in the shown code its contents show up
 * only through toString.
 */
package com.smart.river.wifimanage.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.smart.river.wifimanage.common.CommonResponse;

public final class FamilyBindEntityRes extends CommonResponse {

    /**
     * Prints data through FamilyBind.toString, or null when the reply had no data.
     */
    @Override
    public final String toString() {
        return "FamilyBindEntityRes{" +
                "data=" + data +
                '}';
    }

    /**
     * Non-static and final, so each FamilyBind holds a reference to an enclosing
     * FamilyBindEntityRes and cannot be subclassed.
     */
    public final class FamilyBind {
        @SerializedName("issuper")
        @Expose
        public String issuper;

        @Override
        public final String toString() {
            return "FamilyBind{" +
                    "issuper='" + issuper + '\'' +
                    ", ssUserSessionKey='" + ssUserSessionKey + '\'' +
                    ", grayStatus='" + grayStatus + '\'' +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    '}';
        }

        @SerializedName("ssUserSessionKey")
        @Expose
        public String ssUserSessionKey;

        @SerializedName("grayStatus")
        @Expose
        public String grayStatus;
        @SerializedName("title")
        @Expose
        public String title;
        /**
         * content is filled from the key named "content", or from the alternate key written in
         * this annotation.
         */
        @SerializedName(value = "content", alternate = {"dacontentta"})
        @Expose
        public String content;
    }

    @SerializedName("data")
    @Expose
    private FamilyBind data;
}
