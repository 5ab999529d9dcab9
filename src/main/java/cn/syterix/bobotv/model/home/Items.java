/*
 * Describes one entry inside an area: titles, codes, several icon and picture URLs, a data link, a
 * VIP marker, a jump index, ad and template fields, and a nested sub-area whose public sub* fields
 * and SubItem list are read and written directly. The VIP marker is a string code read by four
 * checks: "1" for vip() and isVip(), "0" for noVip(), "2" for free(). getFormatType and
 * getVoiceTitle derive values from itemTitle, and getTabIcon chooses between the two icons by a
 * caller-supplied flag.
 */
package cn.syterix.bobotv.model.home;

import cn.syterix.bobotv.utils.Logger;
import cn.syterix.bobotv.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Items implements Serializable {
    public String subAreaCode;
    public String subAreaType;
    public String subTabType;
    public String subAreaTitle;
    public String subAreaTag;
    public String subDataLink;
    /**
     * Starts as an empty list; the other sub-area fields have no initializer and stay null until
     * assigned.
     */
    public List<SubItem> subitems = new ArrayList<SubItem>();
    /**
     * Holds 2, the same value getTabIcon checks to pick the second icon.
     */
    private final int IPTV_ICON = 2;//标识获取icon的不同路径
    private boolean isSelected;
    private String itemTitle;
    private String itemSubTitle;
    private String itemSubTitle2;
    private String itemCode;
    private String itemType;
    private String itemIcon;
    private String itemIcon2;
    private String selectedItemIcon;
    private String hBigPic;
    private String hSmallPic;
    private String vBigPic;
    private String vSmallPic;
    private String squarePic;
    private String dataLink;
    private String isVip;
    /**
     * A primitive, so it reads 0 when never set.
     */
    private int jumpIndex;
    private String adCode;
    private String templateType;

    public boolean free() {
        // Only the exact string "2" counts; null or any other value returns false.
        return "2".equals(isVip);
    }

    public String getAdCode() {
        return adCode;
    }

    public String getBannerSubTitle() {
        return itemSubTitle;
    }

    public String getDataLink() {
        return dataLink;
    }

    public String getFormatType() {
        // The local shadows the itemType field, so the result is computed on each call and never
        // stored. Checks run in order and the first keyword found wins: a title containing both 电影
        // and 直播 yields vod, and a title with no keyword yields an empty string. itemTitle must be
        // non-null.
        String itemType = "";
        if (itemTitle.contains("电影"))
            itemType = Biz.IConstants.RECOMMEND_VOD;
        else if (itemTitle.contains("电视剧"))
            itemType = Biz.IConstants.RECOMMEND_SERIES;
        else if (itemTitle.contains("综艺") || itemTitle.contains("资讯"))
            itemType = Biz.IConstants.RECOMMEND_ALBUM;
        else if (itemTitle.contains("直播"))
            itemType = Biz.IConstants.RECOMMEND_CHANNEL;
        return itemType;
    }

    public String getIsVip() {
        return isVip;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public String getItemIcon2() {
        return itemIcon2;
    }

    public String getItemSubTitle() {
        return itemSubTitle;
    }

    public String getItemSubTitle2() {
        return itemSubTitle2;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getItemType() {
        return itemType;
    }

    public int getJumpIndex() {
        return jumpIndex;
    }

    public String getSelectedItemIcon() {
        return selectedItemIcon;
    }

    public String getSquarePic() {

        return squarePic;
    }

    public String getTabIcon(int flag) {
        // Any other flag, including 0 or a negative number, returns itemIcon; flag 2 also writes
        // itemIcon2 to the log through Logger.error.
        if (flag == 2) {//flag为2时取itemIcon2
            Logger.error("iptv icon,itemIcon2 \n" + itemIcon2);
            return itemIcon2;
        } else
            return itemIcon;
    }

    public String getTemplateType() {
        return templateType;
    }

    public String getVoiceTitle() {
        // Exact match only, and the field itself is overwritten, so after one call getItemTitle
        // also returns the replaced text. Both 电视剧频道 and 上视电视剧 contain 电视剧, so getFormatType gives
        // series before and after. Requires a non-null itemTitle.
        if (itemTitle.equals("电视剧频道")) {
            itemTitle = "上视电视剧";
        }
        return itemTitle;
    }

    public String gethBigPic() {
        return hBigPic;
    }

    public String gethSmallPic() {
        return hSmallPic;
    }

    public String getvBigPic() {
        return vBigPic;
    }

    public String getvSmallPic() {
        return vSmallPic;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isVip() {
        // Writes "0" back into the field when StringUtils.isEmpty reports it empty, so after this
        // call noVip() returns true for an item that had no marker, while before it noVip()
        // returned false for a null marker.
        if (StringUtils.isEmpty(isVip))
            isVip = "0";//为空时视为非VIP
        return "1".equals(isVip);
    }

    public boolean noVip() {
        // Exact "0" only; a null marker gives false unless isVip() has already replaced it.
        return "0".equals(isVip);
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setDataLink(String dataLink) {
        this.dataLink = dataLink;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setItemIcon(String itemIcon) {
        this.itemIcon = itemIcon;
    }

    public void setItemSubTitle(String itemSubTitle) {
        this.itemSubTitle = itemSubTitle;
    }

    public void setItemSubTitle2(String itemSubTitle2) {
        this.itemSubTitle2 = itemSubTitle2;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setJumpIndex(int jumpIndex) {
        this.jumpIndex = jumpIndex;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setSelectedItemIcon(String selectedItemIcon) {
        this.selectedItemIcon = selectedItemIcon;
    }

    public void setSquarePic(String squarePic) {
        this.squarePic = squarePic;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public void sethBigPic(String hBigPic) {
        this.hBigPic = hBigPic;
    }

    public void sethSmallPic(String hSmallPic) {
        this.hSmallPic = hSmallPic;
    }

    public void setvBigPic(String vBigPic) {
        this.vBigPic = vBigPic;
    }

    public void setvSmallPic(String vSmallPic) {
        this.vSmallPic = vSmallPic;
    }

    @Override
    public String toString() {
        return "Items{" +
                "IPTV_ICON=" + IPTV_ICON +
                ", isSelected=" + isSelected +
                ", itemTitle='" + itemTitle + '\'' +
                ", itemSubTitle='" + itemSubTitle + '\'' +
                ", itemSubTitle2='" + itemSubTitle2 + '\'' +
                ", itemCode='" + itemCode + '\'' +
                ", itemType='" + itemType + '\'' +
                ", itemIcon='" + itemIcon + '\'' +
                ", itemIcon2='" + itemIcon2 + '\'' +
                ", selectedItemIcon='" + selectedItemIcon + '\'' +
                ", hBigPic='" + hBigPic + '\'' +
                ", hSmallPic='" + hSmallPic + '\'' +
                ", vBigPic='" + vBigPic + '\'' +
                ", vSmallPic='" + vSmallPic + '\'' +
                ", squarePic='" + squarePic + '\'' +
                ", dataLink='" + dataLink + '\'' +
                ", isVip='" + isVip + '\'' +
                ", jumpIndex=" + jumpIndex +
                ", adCode='" + adCode + '\'' +
                ", templateType='" + templateType + '\'' +
                ", subAreaCode='" + subAreaCode + '\'' +
                ", subAreaType='" + subAreaType + '\'' +
                ", subTabType='" + subTabType + '\'' +
                ", subAreaTitle='" + subAreaTitle + '\'' +
                ", subAreaTag='" + subAreaTag + '\'' +
                ", subDataLink='" + subDataLink + '\'' +
                ", subitems=" + subitems +
                '}';
    }

    public boolean vip() {
        // Same test as isVip() but without writing "0" into an empty marker.
        return "1".equals(isVip);
    }

}
