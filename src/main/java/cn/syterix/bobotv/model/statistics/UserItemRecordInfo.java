/*
 * Pairs a count with the date string it was recorded under; both fields carry @Expose, so even a
 * Gson limited to exposed fields writes the whole record.
 */
package cn.syterix.bobotv.model.statistics;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UserItemRecordInfo implements Serializable {

    /**
     * Stays 0 until setTimes is called.
     */
    @Expose
    private int times;

    @Expose
    private String recordDate;

    public String getRecordDate() {
        return recordDate;
    }

    public int getTimes() {
        return times;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    @Override
    public String toString() {
        return "UserItemRecordInfo{" +
                "times=" + times +
                ", recordDate='" + recordDate + '\'' +
                '}';
    }
}
