/*
 * Plain holder for one nested entry with public String fields, each initialized to an empty string
 * so unassigned values read as "" instead of null.
 */
package cn.syterix.bobotv.model.home;

import java.io.Serializable;

public class SubItem implements Serializable {
    public String itemTitle = "";
    public String itemSubTitle = "";
    public String itemCode = "";
    public String itemType = "";
    public String itemIcon = "";
    public String hBigPic = "";
    public String hSmallPic = "";
    public String vBigPic = "";
    public String vSmallPic = "";
    public String squarePic = "";
    public String dataLink = "";
    public String isVip = "";

}
