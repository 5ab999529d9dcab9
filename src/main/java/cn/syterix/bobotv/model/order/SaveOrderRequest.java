/*
 * Request body for placing an order, with public fields filled once through the constructor in the
 * order user id, product id, system id, operation time, encrypted string and source.
 */
package cn.syterix.bobotv.model.order;

import java.io.Serializable;

public class SaveOrderRequest implements Serializable {
    public String appUserId;
    public String productId;
    public String systemId;
    public String operTime;
    public String encrypStr;
    public String source;

    public SaveOrderRequest(String appUserId, String productId, String systemId, String operTime, String encrypStr, String source) {
        this.appUserId = appUserId;
        this.productId = productId;
        this.systemId = systemId;
        this.operTime = operTime;
        this.encrypStr = encrypStr;
        this.source = source;
    }

}
