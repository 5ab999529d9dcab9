/*
 * Serializable list of banner entries, each carrying an icon, a small picture, a data link, a
 * code, a type and a title.
 */
package cn.syterix.bobotv.model;

import java.io.Serializable;
import java.util.List;

/**
 * The sign-in banner: the entries the banner pager shows.
 */
public class Sign implements Serializable {

    /**
     * Stays null when no entries were given.
     */
    public List<SignEntity> categoryitem;

    public static class SignEntity implements Serializable {
        public String itemIcon;
        public String hSmallPic;
        public String dataLink;
        public String itemCode;
        public String itemType;
        public String title;
    }
}
