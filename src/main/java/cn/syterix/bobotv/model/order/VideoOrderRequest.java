/*
 * Carries one video order's user, product, price and content details as public strings, set
 * together by the constructor, and renders them as JSON-shaped text through toString.
 */
package cn.syterix.bobotv.model.order;

import java.io.Serializable;

public class VideoOrderRequest implements Serializable {

    public  String userId;
    public  String mobile;
    public  String productName;
    public  String productCode;
    public  String price;
    public  String contentName;
    public  String contentType;
    public  String contentCode;
    public  String extras;
    /**
     * All nine parameters are Strings taken by position, so a swapped argument still compiles;
     * price, too, is kept as text.
     */
    public VideoOrderRequest(String userId, String mobile, String productName, String productCode, String price, String contentName, String contentType, String contentCode, String extras) {
        this.userId = userId;
        this.mobile = mobile;
        this.productName = productName;
        this.productCode = productCode;
        this.price = price;
        this.contentName = contentName;
        this.contentType = contentType;
        this.contentCode = contentCode;
        this.extras = extras;
    }

    @Override
    public String toString() {
        // Keys come out in alphabetical order and every value is wrapped in quotes, so a null
        // field prints as "null" and a price of 9.9 as "price":"9.9".
        return "{\"contentCode\":\"" + contentCode +
                "\",\"contentName\":\"" + contentName +
                "\",\"contentType\":\"" + contentType +
                "\",\"extras\":\"" + extras +
                "\",\"mobile\":\"" + mobile +
                "\",\"price\":\"" + price +
                "\",\"productCode\":\"" + productCode +
                "\",\"productName\":\"" + productName +
                "\",\"userId\":\"" + userId +
                "\"}";
    }
}
