/*
 * Models set-top-box bindings: one instance describes a single bound box, and a top-level instance
 * also carries the user's bindings in bindList, all filled from JSON by Gson. Status queries read
 * that list: getActiveStb finds the entry whose defaultFlag is "true", and queryBindStatus turns
 * emptiness and that lookup into one of three codes. removeStb and setBindList change the list in
 * place, so callers holding the list see those changes. getFormatStbName picks a display name from
 * stbName, or from stbNo with long numbers masked.
 */
package cn.syterix.bobotv.model.iptv.model;

import android.text.TextUtils;

import cn.syterix.bobotv.model.iptv.resp.BaseResponse;
import cn.syterix.bobotv.utils.StringUtils;
import cn.syterix.bobotv.utils.Logger;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BindEntry extends BaseResponse implements Serializable {
    /**
     * Result codes of queryBindStatus: 0 for an empty bindList, 1 when entries exist but none is
     * flagged active, 2 when one is.
     */
    public static final int TYPE_HAS_BIND_HISTORY_NO_ACTIVE = 1;
    public static final int TYPE_HAS_BIND_HISTORY_HAS_ACTIVE = 2;
    public static final int TYPE_NO_BIND_HISTORY = 0;

    private String bindId = "";
    private String appId = "bobo";
    private String stbNo = "";
    private String stbName = "";
    private String userId = "";
    private String adslName = "";
    private long bindTime;
    /**
     * Compared against the exact string "true"; any other value, such as "True" or "1", counts as
     * not active.
     */
    public String defaultFlag = "false";
    private String ver = "2.0";
    public List<BindEntry> bindList = new ArrayList<BindEntry>();

    public List<BindEntry> getBindList() {
        return bindList;
    }

    /**
     * When a different list is passed, the old list is emptied before the reference is replaced,
     * so any caller still holding the previous list sees it cleared.
     */
    public void setBindList(List<BindEntry> bindList) {
        if (this.bindList != bindList) {
            this.bindList.clear();
        }
        this.bindList = bindList;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getVer() {
        return ver;
    }

    public String getStbNo() {
        return StringUtils.isEmpty(stbNo) ? "" : stbNo;
    }

    public void setStbNo(String stbNo) {
        this.stbNo = stbNo;
    }

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public String getAdslName() {
        return adslName;
    }

    public void setAdslName(String adslName) {
        this.adslName = adslName;
    }

    public long getBindTime() {
        return bindTime;
    }

    public void setBindTime(long bindTime) {
        this.bindTime = bindTime;
    }

    public String getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    /**
     * Scans in list order and returns the first entry flagged "true", so if several are flagged
     * only the earliest is reported; returns null for an empty list or when no entry is flagged.
     */
    public BindEntry getActiveStb() {
        for (BindEntry m : bindList) {
            if (m.defaultFlag.equals("true")) {
                return m;
            }
        }

        return null;
    }

    /**
     * Example: an empty list gives 0; two entries, neither flagged, give 1; two entries with the
     * second flagged "true" give 2.
     */
    public int queryBindStatus() {
        if (!hasBindHistory()) {
            return TYPE_NO_BIND_HISTORY;
        } else {
            if (getActiveStb() == null && bindList.size() > 0) {
                return TYPE_HAS_BIND_HISTORY_NO_ACTIVE;
            } else {
                return TYPE_HAS_BIND_HISTORY_HAS_ACTIVE;
            }
        }
    }

    public boolean isActiveStb() {
        return defaultFlag.equals("true");
    }

    public boolean hasBindHistory() {
        return bindList.size() != 0;
    }

    /**
     * Removes only the first entry whose bindId matches; with no match the list is left unchanged.
     */
    public void removeStb(String bindId) {
        for (BindEntry m : bindList) {
            if (m.bindId.equals(bindId)) {
                bindList.remove(m);
                // Stopping right after the removal is required, because continuing the for-each
                // over a list that was just modified would throw ConcurrentModificationException.
                break;
            }
        }
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Despite its name, this overload assigns userId rather than reading it.
     */
    public void getUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "BindEntry{" +
                "stbNo='" + stbNo + '\'' +
                ", userId='" + userId + '\'' +
                ", bindId='" + bindId + '\'' +
                ", adslName='" + adslName + '\'' +
                ", bindTime=" + bindTime +
                ", defaultFlag='" + defaultFlag + '\'' +
                ", ver='" + ver + '\'' +
                ", bindList=" + bindList +
                '}';
    }

    public String getStbName() {
        return StringUtils.isEmpty(stbName) ? "" : stbName;
    }

    public void setStbName(String stbName) {
        this.stbName = stbName;
    }

    /**
     * A non-empty stbName always wins; otherwise stbNo is used, e.g. "12345678901234" (14
     * characters) becomes "1234***1234", while a number of 10 characters or fewer is returned
     * unmasked.
     */
    public String getFormatStbName() {
        if (!TextUtils.isEmpty(stbName)) {
            return stbName;
        } else {
            // Long box numbers are masked, keeping only the first and last four characters
            if (!TextUtils.isEmpty(stbNo) && stbNo.length() > 10) {
                try {
                    return stbNo.substring(0, 4) + "***" + stbNo.substring(stbNo.length() - 4, stbNo.length());
                } catch (Exception e) {
                    Logger.error(e.getLocalizedMessage());
                }
            }

            return stbNo;
        }
    }

    @Override
    public synchronized BindEntry parseJson(String json) {
        return new Gson().fromJson(json, BindEntry.class);
    }
}
