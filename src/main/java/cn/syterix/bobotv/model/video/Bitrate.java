/*
 * Holds one bitrate option: a code, its play URL and the rate label, either built directly or read
 * from JSON.
 */
package cn.syterix.bobotv.model.video;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 波波tv 码率 对象
 */
public class Bitrate implements Serializable {
    public String code;
    public String url;
    public String rate;

    public Bitrate(String code, String url, String rate) {
        this.code = code;
        this.url = url;
        this.rate = rate;
    }

    /**
     * json 解析
     *
     * @param json json
     * @return Bitrate
     */
    public synchronized Bitrate parseJson(String json) {
        // Creates a fresh Bitrate from the JSON without touching this one.
        Gson gson = new Gson();
        return gson.fromJson(json, Bitrate.class);
    }

}
