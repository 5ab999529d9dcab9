/*
 * Request body for querying a coin balance, carrying the same user and signing fields as the price
 * request but a platform value instead of source.
 */
package cn.syterix.bobotv.model.order;

import java.io.Serializable;

public class QueryBobiRequest implements Serializable {
    public String userid;
    public String mobile;
    public String systemId;
    public String operTime;
    public String encrypStr;
    public String platform;

    public QueryBobiRequest(String userid, String mobile, String systemId, String operTime, String encrypStr, String platform) {
        this.userid = userid;
        this.mobile = mobile;
        this.systemId = systemId;
        this.operTime = operTime;
        this.encrypStr = encrypStr;
        this.platform = platform;
    }

}
