/*
 * Device is a catalog item parsed from JSON; its itemCode decides which model it is. Its title can
 * be stored as the current bound device name, which is static and so shared by all instances.
 */
package cn.syterix.bobotv.model.device;

import com.google.gson.Gson;

import java.io.Serializable;

public class Device implements Serializable {
    public static String currentBindDevice = "天猫曲奇";
    public static final String QUQI = "quqi";
    public static final String FANGTANG = "fangtang";

    public String hBigPic;
    public String hSmallPic;
    public String isVip;
    public String itemCode;
    public String itemType;
    public String itemIcon;
    public String squarePic;
    public String subTitle;
    public String vBigPic;
    public String vSmallPic;
    public String dataLink;
    public String catcode;
    public String title;

    public Device(String title, String itemType, String itemIcon) {
        this.title = title;
        this.itemType = itemType;
        this.itemIcon = itemIcon;
    }

    /**
     * The constant is on the left of equals, so a null itemCode yields false instead of throwing.
     */
    public boolean isFangtang() {
        return FANGTANG.equals(itemCode);
    }

    public boolean isFanxing() {
        return "fanxing".equals(itemCode);
    }

    public boolean isQuqi() {
        return QUQI.equals(itemCode);
    }

    public synchronized Device parseJson(String json) {
        return new Gson().fromJson(json, Device.class);
    }

    /**
     * Overwrites the shared static name with this title; a null title stores null.
     */
    public void setDeviceName() {
        currentBindDevice = title;
    }
}
