/*
 * Holds an album response of a status, Video details and MediaList entries, built from JSON with
 * Gson.
 */
package cn.syterix.bobotv.model.video;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 剧集对象
 */
public class AlbumVideo implements Serializable {
    public String status;
    public Video vod = new Video();
    public List<MediaList> mediaList = new ArrayList<MediaList>();

    /**
     * json 解析
     *
     * @param json json
     * @return AlbumVideo
     */
    public synchronized AlbumVideo parseJson(String json) {
        // Returns a new instance; this object is left unchanged and only serves as the lock.
        Gson gson = new Gson();
        return gson.fromJson(json, AlbumVideo.class);
    }

}
