/*
 * Request body for querying coin prices, carrying user id, mobile, system id, operation time,
 * encrypted string and source, all set together by the constructor.
 */
package cn.syterix.bobotv.model.order;

import java.io.Serializable;

public class QueryBobiPriceRequest implements Serializable {

    public String userid;
    public String mobile;
    public String systemId;
    public String operTime;
    public String encrypStr;
    public String source;

    public QueryBobiPriceRequest(String userid, String mobile, String systemId, String operTime, String encrypStr, String source) {
        this.userid = userid;
        this.mobile = mobile;
        this.systemId = systemId;
        this.operTime = operTime;
        this.encrypStr = encrypStr;
        this.source = source;
    }

}
