/*
 * Request body with a mobile number, system id, operation time and encrypted string, set in one
 * constructor call.
 */
package cn.syterix.bobotv.model.order;

import java.io.Serializable;

public class UserFlowFreeRequest implements Serializable {
    public String mobile;
    public String systemId;
    public String operTime;
    public String encrypStr;

    public UserFlowFreeRequest(String mobile, String systemId, String operTime, String encrypStr) {
        this.mobile = mobile;
        this.systemId = systemId;
        this.operTime = operTime;
        this.encrypStr = encrypStr;
    }

}
