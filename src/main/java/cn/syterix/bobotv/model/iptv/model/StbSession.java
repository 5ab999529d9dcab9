/*
 * Records a set-top-box session: a box number, login and last-active times stored as longs, and a
 * path; parseJson builds a new instance from JSON with Gson.
 */
package cn.syterix.bobotv.model.iptv.model;

import com.google.gson.Gson;

import java.io.Serializable;

public class StbSession implements Serializable{
    private String stbNo;
    private long loginTime;
    private long lastActive;
    private String path;

    public long getLastActive() {
        return lastActive;
    }

    public void setLastActive(long lastActive) {
        this.lastActive = lastActive;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public String getStbNo() {
        return stbNo;
    }

    public void setStbNo(String stbNo) {
        this.stbNo = stbNo;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The receiver is not modified; fields missing from the JSON stay null, or 0 for the times.
     */
    public synchronized StbSession parseJson(String json) {
        return new Gson().fromJson(json, StbSession.class);
    }
}
