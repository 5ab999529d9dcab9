/*
 * Holds one bitrate and its play URL, with "0" standing for the default bitrate.
 */
package cn.syterix.bobotv.model.video;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 波波tv 码率 播放地址 对象
 */
public class PlayUrls implements Serializable {
    private String bitrate;
    private String playUrl;

    public PlayUrls() {
    }

    /**
     * Shows the default code "0" as "700", e.g. "0" gives "700" and "1500" stays "1500"; bitrate
     * must be set first, as equals is called on it.
     */
    public String getBitrate() {
        // 0代表是默认，显示为 700
        return bitrate.equals("0") ? "700" : bitrate;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * Tests the raw code, not the display value, so a bitrate of "700" returns false.
     */
    public boolean isDefaultBitrate() {
        // 0代表是默认
        return bitrate.equals("0");
    }

    /**
     * json 解析
     *
     * @param json json
     * @return MediaList
     */
    public synchronized MediaList parseJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, MediaList.class);
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    @Override
    public String toString() {
        return "PlayUrls{" +
                "bitrate='" + bitrate + '\'' +
                ", playUrl='" + playUrl + '\'' +
                '}';
    }
}
