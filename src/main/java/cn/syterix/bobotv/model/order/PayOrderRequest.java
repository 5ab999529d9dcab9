/*
 * Request body for paying an order, with public fields set once through the constructor in the
 * order user id, order number, system id, operation time, encrypted string and source.
 */
package cn.syterix.bobotv.model.order;

import java.io.Serializable;

public class PayOrderRequest implements Serializable {
    public String appUserId;
    public String orderNo;
    public String systemId;
    public String operTime;
    public String encrypStr;
    public String source;

    public PayOrderRequest(String appUserId, String orderNo, String systemId, String operTime, String encrypStr, String source) {
        this.appUserId = appUserId;
        this.orderNo = orderNo;
        this.systemId = systemId;
        this.operTime = operTime;
        this.encrypStr = encrypStr;
        this.source = source;
    }

}
