package cn.syterix.bobotv.model.video;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 波波tv 码率 视频 对象
 */
public class MediaList implements Serializable {
    public String bitrate;
    public String playUrl;
    public String downloadUrl;

    /**
     * json 解析
     *
     * @param json json
     * @return MediaList
     */
    public synchronized MediaList parseJson(String json) {
        // Returns a new MediaList built from the JSON; the receiver is not changed.
        Gson gson = new Gson();
        return gson.fromJson(json, MediaList.class);
    }

}
