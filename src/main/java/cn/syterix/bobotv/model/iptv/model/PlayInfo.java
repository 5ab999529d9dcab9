/*
 * Holds a code, type, mode, numeric point, name and jump URL as a bean whose strings default to
 * empty and whose point defaults to 0; createNewType is the only method that rewrites a value
 * itself.
 */
package cn.syterix.bobotv.model.iptv.model;

import java.io.Serializable;

public class PlayInfo implements Serializable {
    private String code = "";
    private String type = "";
    private String mode = "";
    private long point = 0;

    private String name = "";
    private String jumpurl = "";


    /**
     * Prefixes "tp_" to any type except "channel", for example "movie" becomes "tp_movie" and an
     * empty type becomes "tp_"; it is not idempotent, so a second call turns "tp_movie" into
     * "tp_tp_movie".
     */
    public void createNewType() {
        if (!type.equals("channel")) {
            type = "tp_" + type;
        }
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public long getPoint() {
        return point;
    }

    public void setPoint(long point) {
        this.point = point;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public void setJumpurl(String jumpurl) {
        this.jumpurl = jumpurl;
    }

    @Override
    public String toString() {
        return "PlayInfo{" +
                "code='" + code + '\'' +
                ", type='" + type + '\'' +
                ", mode='" + mode + '\'' +
                ", point=" + point +
                ", name='" + name + '\'' +
                ", jumpurl='" + jumpurl + '\'' +
                '}';
    }
}
