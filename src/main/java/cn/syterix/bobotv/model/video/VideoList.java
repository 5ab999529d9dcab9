/*
 * Gson target for list-style responses that carry videos, collections, search results, categories,
 * history and paging strings. getLiveList trims the category items for display.
 */
package cn.syterix.bobotv.model.video;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoList implements Serializable {

    public List<Video> videoList;

    public List<Video> collectionList;

    public List<Video> searchlist;

    public String status;

    public List<Video> categoryitem;

    public List<Video> historyList;

    public String total;

    public String pagecount;

    public String curpage;

    public String pagesize;

    /**
     * Gson uses this no-arg constructor, so any list absent from the JSON stays an empty list
     * instead of null.
     */
    public VideoList() {
        videoList = new ArrayList<>();

        collectionList = new ArrayList<>();

        searchlist = new ArrayList<>();

        historyList = new ArrayList<>();

        categoryitem =new ArrayList<>();
    }

    public VideoList parseJson(String jasonStr) {

        Gson gson = new Gson();
        VideoList videoList = gson.fromJson(jasonStr, VideoList.class);
        return videoList;
    }


    /**
     * 直播数据
     */
    public List<Video> getLiveList() {
        // Copies at most the first four category items. When a fifth exists, a placeholder Video
        // with catcode "-1" is appended instead and the loop stops. Six items give four real
        // entries plus the placeholder; exactly four give just those four.
        List<Video> list = new ArrayList<>();
        for (int i = 0; i < categoryitem.size(); i++) {
            if ( i == 4) {
                Video video =new Video();
                video.catcode="-1";
                list.add(video);
                break;
            } else {
                list.add(categoryitem.get(i));
            }
        }
        return list;
    }
}
