/*
 * Holds the reply of the H5 page interface: a status, playback and template URLs, column and item
 * identifiers, and user and product purchase details. parseJson builds a new instance from JSON
 * and isSuccess checks the status; the remaining members are plain data read by callers.
 */
package cn.syterix.bobotv.model.video;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * H5页对象
 */
@SuppressWarnings("ALL")
public class H5 implements Serializable {

    /**
     * status : H5接口返回码，200 表示成功
     * realUrl : 播放URL
     * vodType : 点播类型，0：单集点播资源；1：点播节目集；2：其它
     * url : 模板的URL
     * itemType : 栏目编码
     * dataLink : id=栏目ID&type=栏目编码&item=单集ID
     */

    public String status;
    public String realUrl;
    public String vodType;
    public String code;
    public String data;
    public String url;
    public String itemType;
    public String itemTitle;
    public String dataLink;
    public String itemCode;
    public String day;

    public String userId;
    public String appUserId;
    public String productId;
    public String productCode;
    public String productName;
    /**
     * The only numeric field; when the JSON omits it, it stays 0.0.
     */
    public double productPrice;
    public String pay_type;
    public String productType;

    public H5() {
    }

    /**
     * Compares from the literal, so a missing status reads as failure rather than throwing.
     */
    public boolean isSuccess() {
        return "200".equals(status);
    }


    @Override
    public String toString() {
        return "H5{" +
                "status='" + status + '\'' +
                ", realUrl='" + realUrl + '\'' +
                ", vodType='" + vodType + '\'' +
                ", code='" + code + '\'' +
                ", url='" + url + '\'' +
                ", itemType='" + itemType + '\'' +
                ", itemTitle='" + itemTitle + '\'' +
                ", dataLink='" + dataLink + '\'' +
                ", itemCode='" + itemCode + '\'' +
                ", day='" + day + '\'' +
                ", userId='" + userId + '\'' +
                ", appUserId='" + appUserId + '\'' +
                ", productId='" + productId + '\'' +
                ", productCode='" + productCode + '\'' +
                ", productName='" + productName + '\'' +
                ", productPrice='" + productPrice + '\'' +
                ", pay_type='" + pay_type + '\'' +
                ", productType='" + productType + '\'' +
                '}';
    }

    /**
     * json 解析
     *
     * @param json json
     * @return H5
     */
    public synchronized H5 parseJson(String json) {
        // Returns a new H5; the receiver's fields are neither read nor changed.
        Gson gson = new Gson();
        return gson.fromJson(json, H5.class);
    }
}
