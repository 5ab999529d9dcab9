/*
 * Top-level result of a home-page request: a status, title, code, background and the ordered list
 * of AreaDatas that make up the page. parseJson builds a new Biz from JSON text when JsonUtils
 * classifies the text as an object, and otherwise hands back the instance it was called on, so
 * callers should use the returned value rather than the receiver. isSuccess reads the status
 * string, and IConstants gathers the string keys for area, filter, recommend and template types.
 */
package cn.syterix.bobotv.model.home;

import cn.syterix.bobotv.utils.JsonUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Biz implements Serializable {
    private List<AreaDatas> areaDatas = new ArrayList<AreaDatas>();
    private String background;
    private String code;
    private String status;
    private String title;

    public List<AreaDatas> getAreaDatas() {
        return areaDatas;
    }

    public String getBackground() {
        return background;
    }

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The literal comes first in the comparison, so a null status yields false instead of
     * throwing, and only exactly "200" yields true.
     */
    public boolean isSuccess() {
        return "200".equals(status);
    }

    /**
     * Synchronized on the receiver; the object case never modifies this instance, it only returns
     * the fresh Gson result.
     */
    public synchronized Biz parseJson(String str) {
        Gson gson = new Gson();
        JsonUtils.JsonType jsonType = JsonUtils.parseJsonType(str);
        switch (jsonType) {
            case JSON_TYPE_OBJECT:
                // The anonymous TypeToken resolves to the Biz type, so Gson creates and fills a
                // separate Biz object.
                return gson.fromJson(str, new TypeToken<Biz>() {
                }.getType());
            // Array and error cases, and any type the switch does not match, fall back to
            // returning this unchanged.
            case JSON_TYPE_ARRAY:
                return this;
            case JSON_TYPE_ERROR:
                return this;
        }
        return this;

    }

    public void setAreaDatas(List<AreaDatas> areaDatas) {
        this.areaDatas = areaDatas;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "Biz{" +
                "status='" + status + '\'' +
                ", title='" + title + '\'' +
                ", code='" + code + '\'' +
                ", background='" + background + '\'' +
                ", areaDatas=" + areaDatas +
                '}';
    }


    public interface IConstants {
        public final String BANNER = "banner";
        public final String LIST = "list";
        public final String FILTER = "filter";
        public final String RECOMMEND = "recommend";
        public final String AD = "ad";
        public final String BOTTOMNAVIGATE = "bottomNavigate";
        public final String NAVIGATE = "navigate";
        public final String WANGTING = "wangting";

        public final String FILTER_LIVEFILTER = "livefilter";
        public final String FILTER_CATEGORY = "category";
        public final String FILTER_BIZ = "biz";

        /**
         * Items.getFormatType returns four of these values: vod, series, album and channel.
         */
        public final String RECOMMEND_CHANNEL = "channel";
        public final String RECOMMEND_VOD = "vod";
        public final String RECOMMEND_AD = "ad";
        public final String RECOMMEND_ALBUM = "album";
        public final String RECOMMEND_SERIES = "series";
        public final String RECOMMEND_LINK = "link";

        public final String TP_ALBUM = "tp_album";
        public final String TP_SERIES = "tp_series";
        public final String TP_CHANNEL = "tp_channel";
        public final String TP_VOD = "tp_vod";
    }
}
