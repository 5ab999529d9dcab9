/*
 * Holds a movie playback response of status, Video and MediaList entries, built from JSON via
 * parseJson.
 */
package cn.syterix.bobotv.model.video;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 电影播放
 * {"status":"200","vod":{},mediaList}
 */
public class Movie implements Serializable {
    public String status;
    public Video vod;
    public List<MediaList> mediaList;

    /**
     * Status defaults to "200", so JSON without a status still reads as that code; vod and
     * mediaList start non-null.
     */
    public Movie() {
        status = "200";
        vod = new Video();
        mediaList = new ArrayList<MediaList>();
    }

    /**
     * json 解析
     *
     * @param json json
     * @return Movie
     */
    public synchronized Movie parseJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, Movie.class);
    }
}
