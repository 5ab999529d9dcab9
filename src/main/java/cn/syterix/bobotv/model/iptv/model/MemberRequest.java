/*
 * Holds the fields of a member request as public fields. The two-argument constructor sets only sn
 * and timestamp, and toString prints only user_id and timestamp.
 */
package cn.syterix.bobotv.model.iptv.model;

import java.io.Serializable;

public class MemberRequest implements Serializable {
    public String user_id;

    public String timestamp;
    public String chn;
    public String info;
    public String sn;

    public MemberRequest() {

    }

    public MemberRequest(String sn, String timestamp) {
        this.sn = sn;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "MemberRequest{" +
                "user_id='" + user_id + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }
}
