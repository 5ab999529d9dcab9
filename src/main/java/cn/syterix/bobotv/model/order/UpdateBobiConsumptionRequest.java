/*
 * Request body for changing a coin balance: besides the user, mobile, system id, time and
 * encrypted string also carried by the other coin requests, it carries the number, a type and a
 * reason as strings. All fields are public and set in one constructor call, in declaration order.
 */
package cn.syterix.bobotv.model.order;

import java.io.Serializable;

public class UpdateBobiConsumptionRequest implements Serializable {

    public String userid;
    public String mobile;
    public String systemId;
    public String operTime;
    public String encrypStr;
    public String number;
    public String type;
    public String reason;

    public UpdateBobiConsumptionRequest(String userid, String mobile, String systemId, String operTime, String encrypStr, String number, String type, String reason) {
        this.userid = userid;
        this.mobile = mobile;
        this.systemId = systemId;
        this.operTime = operTime;
        this.encrypStr = encrypStr;
        this.number = number;
        this.type = type;
        this.reason = reason;
    }
}
