/*
 * Holds a page of an album: status, the album Video, its albumitem videos and paging counts as
 * strings.
 */
package cn.syterix.bobotv.model.video;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 波波tv 点播对象集合
 */
public class Show implements Serializable {
    public String status;
    public Video album;
    public List<Video> albumitem;
    public String total;
    public String pagesize;
    public String curpage;
    public String pagecount;

    /**
     * Only albumitem gets a default, an empty list; album and the paging strings stay null when
     * absent.
     */
    public Show() {
        albumitem = new ArrayList<Video>();
    }

    /**
     * json 解析
     *
     * @param json json
     * @return Show
     */
    public synchronized Show parseJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, Show.class);
    }

}
