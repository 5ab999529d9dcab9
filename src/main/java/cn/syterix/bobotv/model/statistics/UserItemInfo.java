/*
 * Holds the statistics for one item type: a stored value, the counters day30Times and day60Times,
 * a date string and a list of dated records. Only the setters change these numbers; nothing here
 * computes them from recordInfos.
 */
package cn.syterix.bobotv.model.statistics;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserItemInfo implements Serializable {

    @Expose
    private int day30Times;
    @Expose
    private int day60Times;
    @Expose
    private String value;
    @Expose
    private String type;

    private String lastCalculateDate;

    /**
     * Starts empty, but setRecordInfos accepts null, so readers cannot assume a list.
     */
    private List<UserItemRecordInfo> recordInfos = new ArrayList<>();


    /**
     * Only type is set: the counters start at 0 and value and lastCalculateDate at null.
     */
    public UserItemInfo(String type) {
        this.type = type;
    }

    public int getDay30Times() {
        return day30Times;
    }

    public int getDay60Times() {
        return day60Times;
    }

    public String getLastCalculateDate() {
        return lastCalculateDate;
    }

    public List<UserItemRecordInfo> getRecordInfos() {
        return recordInfos;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setDay30Times(int day30Times) {
        this.day30Times = day30Times;
    }

    public void setDay60Times(int day60Times) {
        this.day60Times = day60Times;
    }

    public void setLastCalculateDate(String lastCalculateDate) {
        this.lastCalculateDate = lastCalculateDate;
    }

    public void setRecordInfos(List<UserItemRecordInfo> recordInfos) {
        this.recordInfos = recordInfos;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "UserItemInfo{" +
                ", type='" + type + '\'' +
                ", day30Times=" + day30Times +
                ", day60Times=" + day60Times +
                ", value='" + value + '\'' +
                ", recordInfos=" + recordInfos +
                ", lastCalculateDate='" + lastCalculateDate + '\'' +
                '}';
    }
}
