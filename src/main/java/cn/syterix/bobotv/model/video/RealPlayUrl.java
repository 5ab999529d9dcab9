/*
 * Holds the resolved playback address for a video: a status, the Video and the real play URL, read
 * from JSON.
 */
package cn.syterix.bobotv.model.video;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 波波tv 播放 url 的具体播放地址 对象
 */
public class RealPlayUrl implements Serializable {
    public String status;
    public Video vod;
    public String realPlayUrl;

    /**
     * json 解析
     *
     * @param json json
     * @return realPlayUrl
     */
    public synchronized RealPlayUrl parseJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, RealPlayUrl.class);
    }

    /**
     * Prints status and realPlayUrl only; vod is left out.
     */
    @Override
    public String toString() {
        return "RealPlayUrl{" +
                "status='" + status + '\'' +
                ", realPlayUrl='" + realPlayUrl + '\'' +
                '}';
    }
}
