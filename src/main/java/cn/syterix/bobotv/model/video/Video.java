/*
 * Serializable data for one playable item. It mixes catalogue fields (codes, pictures, cast,
 * score), playback fields and content-typed fields filled from JSON by Gson. Display helpers
 * derive a prefixed title, a provider line and a formatted score from those raw strings. The isVip
 * string drives the vip, noVip and free checks. A shared static splitter turns the actor, director
 * and tag strings into lists.
 */
package cn.syterix.bobotv.model.video;

import android.text.TextUtils;

import cn.syterix.bobotv.utils.SignUtils;
import cn.syterix.bobotv.utils.StringUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Video implements Serializable {

    public String code;

    public String catcode;

    public String title;

    public String desc;

    public String subTitle;

    public String actors;

    public String directors;

    public String year;

    public String country;

    public String tags;

    public String subtitle;

    public String score;

    /**
     * Starts as "0" rather than null, so a Video built in code or parsed without this key still
     * has a count string.
     */
    public String likeCount = "0";

    public boolean isLink = false;

    public String itemCode;
    public String itemIcon;
    public String itemType;
    /**
     * 是否免费【1:为vip；2:免费；】
     */
    public String isVip;

    public String dataLink;

    public long elapsedTime;

    //是否被选中
    public boolean isSelected;

    public String userId;


    public long episodeIndex;

    public String mainFolder;

    public String path;

    public String subFolder;

    //期别
    public int episodenum;

    public String vSmallPic;
    public String vBigPic;

    public String hSmallPic;

    public String hBigPic;

    public String squarePic;

    public String type;

    public String price;


    public String linkVideoCode;
    public String linkVideoType;
    public String linkVideoDataLink;
    public String linkVideoSource;

    //收藏
    public boolean isCollect;

    /**
     * Defaults to an empty string so readers of the play URL do not meet null before a URL is set.
     */
    public String realPlayUrl = "";

    //视频横竖屏幕
    public String orientation = "0";

    // 内容 ID
    public String contentId;

    // 内容名称
    public String contentName;

    // 内容类型（电视剧(series)、综艺(album)、电影(vod)、广告(ad)、直播(channel)、推荐（Link））
    public String contentType;

    // 节目海报图
    public String contentPoster;

    public String contentCode;

    // 多集视频数据列表
    public List<MediaList> mediaList = new ArrayList<>();

    /**
     * A null contentType is switched on as "", because switching on a null String throws. Types
     * not listed below, including "", return contentName with no prefix. Example: contentType
     * "vod" and contentName "X" give "电影：X".
     */
    public String getFormatTitle() {
        String showText = contentName;
        switch (contentType == null ? "" : contentType) {
            case "channel":
                showText = "直播：" + contentName;
                break;
            case "link":
                showText = "推荐：" + contentName;
                break;
            case "vod":
                showText = "电影：" + contentName;
                break;
            case "series":
                showText = "电视剧：" + contentName;
                break;
            case "album":
                showText = "综艺：" + contentName;
                break;
            case "ad":
                showText = "广告：" + contentName;
                break;
        }

        return showText;
    }

    // 获取内容提供方信息
    public String getProvider() {
        if (!StringUtils.isEmpty(provider)) {
            return "内容提供方：" + provider;
        }
        return subTitle;
    }

    /**
     * Any exception is caught and yields "", so an unparseable score such as "abc" reads the same
     * as a missing one.
     */
    public String getFormatScore() {
        try {
            if (StringUtils.isEmpty(score))
                return "";
            else {
                String formatScore = SignUtils.formatDouble(Double.valueOf(score));
                if (StringUtils.isEmpty(formatScore))
                    return "";
                return formatScore;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Has a side effect: an empty isVip is rewritten to "0". After this call noVip() returns true
     * for such an item, while vip(), noVip() and free() themselves only compare and never change
     * the field.
     */
    public boolean isVip() {
        if (StringUtils.isEmpty(isVip))
            isVip = "0";
        return isVip.equals("1");
    }

    public boolean vip() {
        return "1".equals(isVip);
    }

    public boolean noVip() {
        return "0".equals(isVip);
    }

    public boolean free() {
        return "2".equals(isVip);
    }

    /**
     * Returns a freshly parsed Video and leaves the instance it is called on unchanged.
     */
    public synchronized Video parseJson(String jasonStr) {
        Gson gson = new Gson();
        Video result = gson.fromJson(jasonStr, Video.class);
        return result;
    }

    public List<String> getActors() {
        return getActors(actors);
    }

    /**
     * Directors and tags reuse the same static splitter as actors, so all three share its
     * separator rules and its "未知" placeholder.
     */
    public List<String> getDirectors() {
        return getActors(directors);
    }

    public List<String> getTags() {
        return getActors(tags);
    }

    /**
     * Only the first separator found in this order is used: full-width comma, then ",", "/", "|",
     * then space. For example, "A，B,C" yields ["A", "B,C"]. Empty pieces are dropped, so a string
     * made only of separators gives an empty list. A null or empty input gives the single entry
     * "未知".
     */
    public static List<String> getActors(String actors) {
        List<String> mList = new ArrayList<>();
        if (!StringUtils.isEmpty(actors)) {
            if (actors.contains("，")) {
                for (String m : actors.split("，")) {
                    if (!TextUtils.isEmpty(m))
                        mList.add(m);
                }
            } else if (actors.contains(",")) {
                for (String m : actors.split(",")) {
                    if (!TextUtils.isEmpty(m))
                        mList.add(m);
                }
            } else if (actors.contains("/")) {
                for (String m : actors.split("/")) {
                    if (!TextUtils.isEmpty(m))
                        mList.add(m);
                }
            } else if (actors.contains("|")) {
                // String.split takes a regular expression, so the pipe must be escaped or it would
                // split between every character.
                for (String m : actors.split("\\|")) {
                    if (!TextUtils.isEmpty(m))
                        mList.add(m);
                }
            } else if (actors.contains(" ")) {
                // Runs of spaces produce empty pieces: "A  B" splits to "A", "", "B", and the
                // empty middle piece is skipped.
                for (String m : actors.split(" ")) {
                    if (!TextUtils.isEmpty(m))
                        mList.add(m);
                }
            } else {
                if (!TextUtils.isEmpty(actors))
                    mList.add(actors);
            }
        } else {
            mList.add("未知");
        }
        return mList;
    }

    /**
     * Re-runs the full parse and format of score on every call, so it agrees with what
     * getFormatScore would display.
     */
    public boolean isScoreValid() {
        return !(StringUtils.isEmpty(getFormatScore()));
    }

    public boolean isBobiValid() {
        return !(StringUtils.isEmpty(price));
    }

    /**
     * Read only through getProvider, which prefers it over subTitle when it is non-empty.
     */
    public String provider;


}
