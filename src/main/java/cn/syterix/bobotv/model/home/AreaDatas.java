/*
 * Holds one area of the home layout: its code, type, tab type, title, icon, data link, the list of
 * Items shown in it and a jump index. Every String field starts as an empty string and the item
 * list starts empty, so an instance that was never filled returns "" and an empty list rather than
 * null. The jump index is kept as text and turned into a number only when it is read.
 */
package cn.syterix.bobotv.model.home;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AreaDatas implements Serializable {
    private String areaCode = "";
    private String areaType = "";
    private String tabType = "";
    private String areaTitle = "";
    private String areaIcon = "";
    private String dataLink = "";
    private List<Items> items = new ArrayList<Items>();
    /**
     * Stored as a String; getJumpIndex converts it on each call instead of keeping a parsed
     * number.
     */
    private String jumpIndex = "";

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaIcon() {
        return areaIcon;
    }

    public String getAreaTitle() {
        return areaTitle;
    }

    public String getAreaType() {
        return areaType;
    }

    public String getDataLink() {
        return dataLink;
    }

    public List<Items> getItems() {
        return items;
    }

    /**
     * return 数据下标，从0开始
     * 若取不到则默认为第0项
     */
    public int getJumpIndex() {
        // Any parse failure, such as the empty default, a null or "abc", leaves the result at 0;
        // "3" gives 3, and a negative text such as "-1" passes through as -1.
        int changeInt = 0;
        try {
            changeInt = Integer.parseInt(jumpIndex);
        } catch (Exception e) {
        }
        return changeInt;
    }

    public String getTabType() {
        return tabType;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAreaIcon(String areaIcon) {
        this.areaIcon = areaIcon;
    }

    public void setAreaTitle(String areaTitle) {
        this.areaTitle = areaTitle;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    public void setDataLink(String dataLink) {
        this.dataLink = dataLink;
    }

    public void setItems(List<Items> items) {
        this.items = items;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    @Override
    public String toString() {
        return "AreaDatas{" +
                "areaCode='" + areaCode + '\'' +
                ", areaType='" + areaType + '\'' +
                ", tabType='" + tabType + '\'' +
                ", areaTitle='" + areaTitle + '\'' +
                ", areaIcon='" + areaIcon + '\'' +
                ", dataLink='" + dataLink + '\'' +
                ", items=" + items +
                ", jumpIndex=" + jumpIndex +
                '}';
    }


}
