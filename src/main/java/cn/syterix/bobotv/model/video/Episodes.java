/*
 * Holds one episode of an album with its code, title, description, index, data link and an isVip
 * code.
 */
package cn.syterix.bobotv.model.video;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 波波tv 剧集对象
 */
public class Episodes implements Serializable {
    public String code;
    public String title;
    public String desc;
    public String index;
    public String dataLink;
    public String isVip;

    /**
     * The three checks read isVip codes "0", "1" and "2"; comparing from the literal keeps a null
     * isVip from throwing, and then all three return false.
     */
    public boolean noVip() {
        return "0".equals(isVip);
    }


    public boolean vip() {
        return "1".equals(isVip);
    }


    public boolean free() {
        return "2".equals(isVip);
    }

    /**
     * json 解析
     *
     * @param json json
     * @return Episodes
     */
    public synchronized Episodes parseJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, Episodes.class);
    }
}
