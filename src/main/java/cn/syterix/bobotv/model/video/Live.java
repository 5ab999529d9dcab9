/*
 * Models a live channel response: a status, one ChannelBean and its SchedulesBean program list.
 * The constructors fill every string with "" and every list with an empty list, so the vip checks
 * and hdPlayUrl can call methods on fields the JSON omits. parseJson returns a fresh Live, and
 * toString prints the whole tree.
 */
package cn.syterix.bobotv.model.video;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 波波tv 直播 对象
 */
@SuppressWarnings("ALL")
public class Live implements Serializable {

    public String status;
    public ChannelBean channel;
    public List<SchedulesBean> schedules;

    public Live() {
        status = "";
        channel = new ChannelBean();
        schedules = new ArrayList<SchedulesBean>();
    }

    @Override
    public String toString() {
        return "Live{" +
                "status='" + status + '\'' +
                ", channel=" + channel +
                ", schedules=" + schedules +
                '}';
    }

    /**
     * Creates a new Live from JSON; this instance is only the lock.
     */
    public synchronized Live parseJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, Live.class);
    }

    public static class ChannelBean {

        public String playUrl;
        public String code;
        public String hSmallPic;
        public String title;
        public String subtitle;
        public String channelnum;
        public String isVip;
        /**
         * Alternative streams by bitrate; hdPlayUrl reads its last entry.
         */
        public List<PlayUrls> playUrls;
        public String type;
        public String vBigPic;
        public String vSmallPic;
        public String hBigPic;
        public String squarePic;

        public ChannelBean() {
            playUrl = "";
            code = "";
            hSmallPic = "";
            title = "";
            subtitle = "";
            channelnum = "";
            isVip = "";
            playUrls = new ArrayList<PlayUrls>();
            type = "";
            vBigPic = "";
            vSmallPic = "";
            hBigPic = "";
            squarePic = "";
        }

        /**
         * Picks the last entry of playUrls, so the list order from the server decides which stream
         * counts as HD; e.g. three entries give the third URL, and an empty list falls back to
         * playUrl.
         */
        public String hdPlayUrl() {
            if (playUrls.size() > 0) {
                return playUrls.get(playUrls.size() - 1).getPlayUrl();
            }
            return playUrl;
        }

        /**
         * isVip "1" means VIP, "0" not VIP and "2" free; equals is called on isVip, so it must be
         * non-null, which the constructor's "" ensures unless the JSON sets it to null.
         */
        public boolean vip() {
            return isVip.equals("1");
        }

        public boolean noVip() {
            return isVip.equals("0");
        }

        public boolean free() {
            return isVip.equals("2");
        }

        @Override
        public String toString() {
            return "ChannelBean{" +
                    "code='" + code + '\'' +
                    ", title='" + title + '\'' +
                    ", subtitle='" + subtitle + '\'' +
                    ", type='" + type + '\'' +
                    ", channelnum='" + channelnum + '\'' +
                    ", playUrl='" + playUrl + '\'' +
                    ", hBigPic='" + hBigPic + '\'' +
                    ", hSmallPic='" + hSmallPic + '\'' +
                    ", vBigPic='" + vBigPic + '\'' +
                    ", vSmallPic='" + vSmallPic + '\'' +
                    ", squarePic='" + squarePic + '\'' +
                    ", isVip='" + isVip + '\'' +
                    ", playUrls=" + playUrls +
                    '}';
        }
    }

    //预约列表
    public static class SchedulesBean {

        public String code;
        public String title;
        public String type;
        public String starttime;
        public String endtime;
        public String playUrl;
        public String showStarttime;
        public String isNow;
        public String isVip;

        /**
         * Empty defaults keep every field non-null when the JSON omits it.
         */
        public SchedulesBean() {
            code = "";
            title = "";
            type = "";
            starttime = "";
            endtime = "";
            playUrl = "";
            showStarttime = "";
            isNow = "";
            isVip = "";
        }

        /**
         * Same three isVip codes as ChannelBean, with the same non-null requirement.
         */
        public boolean noVip() {
            return isVip.equals("0");
        }

        public boolean vip() {
            return isVip.equals("1");
        }

        public boolean free() {
            return isVip.equals("2");
        }

        @Override
        public String toString() {
            return "SchedulesBean{" +
                    "code='" + code + '\'' +
                    ", title='" + title + '\'' +
                    ", type='" + type + '\'' +
                    ", starttime='" + starttime + '\'' +
                    ", endtime='" + endtime + '\'' +
                    ", playUrl='" + playUrl + '\'' +
                    ", showStarttime='" + showStarttime + '\'' +
                    ", isNow='" + isNow + '\'' +
                    ", isVip='" + isVip + '\'' +
                    '}';
        }
    }
}
