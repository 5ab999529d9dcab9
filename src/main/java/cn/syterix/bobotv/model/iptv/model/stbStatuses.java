/*
 * Plain holder of one box's status as public fields: whether it is bound and online, plus its
 * stbNo, stbName, adslName and bindId, with toString listing all six.
 */
package cn.syterix.bobotv.model.iptv.model;

import java.io.Serializable;

public class stbStatuses implements Serializable {
    public boolean bind;
    public String stbNo;
    public boolean online;
    public String stbName;
    public String adslName;
    public String bindId;

    @Override
    public String toString() {
        return "stbStatuses{" +
                "bind=" + bind +
                ", stbNo='" + stbNo + '\'' +
                ", online=" + online +
                ", stbName='" + stbName + '\'' +
                ", adslName='" + adslName + '\'' +
                ", bindId='" + bindId + '\'' +
                '}';
    }
}
