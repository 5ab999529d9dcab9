/*
 * TmallUnBindReq holds the five fields of an unbind request for one device id. The constructor
 * overwrites every empty-string default, so null arguments are stored as null.
 */
package cn.syterix.bobotv.model.device;

import java.io.Serializable;

public class TmallUnBindReq implements Serializable {

    private String openId = "";
    private String schema = "";
    private String userId = "";
    private String deviceId = "";
    private String ext = "";

    public TmallUnBindReq(String openId, String schema, String userId, String deviceId, String ext) {
        this.openId = openId;
        this.schema = schema;
        this.userId = userId;
        this.deviceId = deviceId;
        this.ext = ext;
    }
}
