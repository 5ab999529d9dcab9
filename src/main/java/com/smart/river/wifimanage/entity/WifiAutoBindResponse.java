/*
 * Gson model of the gateway record read in the first step of the auto-bind flow, mapping each JSON
 * key named in @SerializedName to a string field. SDNInit.wifiAutoBindDevice reads only SerialNum,
 * the one public field; every other field is visible only through toString.
 */
package com.smart.river.wifimanage.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class WifiAutoBindResponse {

    @Expose
    @SerializedName("loidStatus")
    private String loidStatus;
    @Expose
    @SerializedName("upstatPON")
    private String upstatPON;
    @Expose
    @SerializedName("upstatManager")
    private String upstatManager;
    @Expose
    @SerializedName("upstatDevAuth")
    private String upstatDevAuth;
    @Expose
    @SerializedName("upstatController")
    private String upstatController;
    @Expose
    @SerializedName("Manufacturer")
    private String Manufacturer;
    @Expose
    @SerializedName("Model")
    private String Model;
    @Expose
    @SerializedName("CustomerHWVersion")
    private String CustomerHWVersion;
    @Expose
    @SerializedName("CustomerSWVersion")
    private String CustomerSWVersion;
    /**
     * A null or empty SerialNum stops the auto-bind flow with error code 982 instead of binding.
     */
    @Expose
    @SerializedName("SerialNum")
    public String SerialNum;
    @Expose
    @SerializedName("Temperature")
    private String Temperature;
    @Expose
    @SerializedName("Region")
    private String Region;
    @Expose
    @SerializedName("apiresult")
    private String apiresult;

    @Override
    public String toString() {
        // Prints every field in declaration order, with null for any key missing from the reply;
        // SDNInit logs the response in this form.
        return "WIFIAutoBindResponse{" +
                "loidStatus='" + loidStatus + '\'' +
                ", upstatPON='" + upstatPON + '\'' +
                ", upstatManager='" + upstatManager + '\'' +
                ", upstatDevAuth='" + upstatDevAuth + '\'' +
                ", upstatController='" + upstatController + '\'' +
                ", Manufacturer='" + Manufacturer + '\'' +
                ", Model='" + Model + '\'' +
                ", CustomerHWVersion='" + CustomerHWVersion + '\'' +
                ", CustomerSWVersion='" + CustomerSWVersion + '\'' +
                ", SerialNum='" + SerialNum + '\'' +
                ", Temperature='" + Temperature + '\'' +
                ", Region='" + Region + '\'' +
                ", apiresult='" + apiresult + '\'' +
                '}';
    }

}
