/*
 * Holds one page or section of IPTV content returned by the server: a status, title and code,
 * paging counts, and content in one of three shapes, a list of Video categoryitem entries, a
 * single channel, or an area tree of AreaDatas, Items and SubItem. parseJson checks which shape
 * the JSON carries and either hands the whole text to Gson or builds the area tree field by field
 * with org.json. isSuccess reports whether the status string is "200". parseJson always returns a
 * new object and leaves the receiver as it was.
 */
package cn.syterix.bobotv.model.iptv.model;

import cn.syterix.bobotv.model.home.AreaDatas;
import cn.syterix.bobotv.model.home.Items;
import cn.syterix.bobotv.model.home.SubItem;
import cn.syterix.bobotv.model.video.Live;
import cn.syterix.bobotv.model.video.Video;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IptvArea implements Serializable {
    private String status = "";
    private String title = "";
    private String code = "";

    /**
     * Paging counts are filled only when Gson maps the response; the hand-built area path leaves
     * them at 0.
     */
    private int total = 0;
    private int pagecount = 0;
    private int curpage = 0;
    private int pagesize = 0;

    /**
     * These defaults are what the hand-built path returns for categoryitem and channel, so that
     * path never leaves those fields null.
     */
    private List<Video> categoryitem = new ArrayList<Video>();

    private List<AreaDatas> areaDatas = new ArrayList<>();

    private Live.ChannelBean channel = new Live.ChannelBean();

    public List<AreaDatas> getAreaDatas() {
        return areaDatas;
    }

    public void setAreaDatas(List<AreaDatas> areaDatas) {
        this.areaDatas = areaDatas;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPagecount() {
        return pagecount;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }

    public int getCurpage() {
        return curpage;
    }

    public void setCurpage(int curpage) {
        this.curpage = curpage;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public List<Video> getCategoryitem() {
        return categoryitem;
    }

    public void setCategoryitem(List<Video> categoryitem) {
        this.categoryitem = categoryitem;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * The status is compared as text, so it must be exactly "200"; the code field is not
     * consulted.
     */
    public boolean isSuccess() {
        return status.equals("200");
    }

    public Live.ChannelBean getChannel() {
        return channel;
    }

    public void setChannel(Live.ChannelBean channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        return "IptvArea{" +
                "status='" + status + '\'' +
                ", title='" + title + '\'' +
                ", code='" + code + '\'' +
                ", total=" + total +
                ", pagecount=" + pagecount +
                ", curpage=" + curpage +
                ", pagesize=" + pagesize +
                ", categoryitem=" + categoryitem +
                ", areaDatas=" + areaDatas +
                ", channel=" + channel +
                '}';
    }

    // Responses with categoryitem or channel go through Gson; otherwise areaDatas is parsed by hand
    public synchronized IptvArea parseJson(String json) throws JSONException {

        // Malformed JSON makes this constructor throw JSONException, which propagates to the
        // caller.
        JSONObject jsonObject = new JSONObject(json);

        JSONArray jsonArray = jsonObject.optJSONArray("categoryitem");
        JSONObject jsonObject2 = jsonObject.optJSONObject("channel");

        // A categoryitem array that is present but empty is treated the same as a missing one, so
        // the choice then rests on the channel object.
        if (jsonArray == null || jsonArray.length() <= 0) {

            if (jsonObject2 == null) {
                // Only status, code and title are copied onto the fresh instance; every other
                // top-level field keeps its default.
                IptvArea iptvArea = new IptvArea();
                iptvArea.status = jsonObject.optString("status");
                iptvArea.code = jsonObject.optString("code");
                iptvArea.title = jsonObject.optString("title");
                JSONArray areaDatasArray = jsonObject.optJSONArray("areaDatas");
                // When the areaDatas key is absent or not an array, the result has an empty area
                // list.
                if (areaDatasArray == null) {
                    return iptvArea;
                }

                for (int i = 0; i < areaDatasArray.length(); i++) {
                    // The element is cast directly, so an element that is not a JSON object throws
                    // ClassCastException rather than JSONException.
                    JSONObject areaDatasObject = (JSONObject) areaDatasArray.get(i);
                    AreaDatas areaDatas = new AreaDatas();
                    areaDatas.setAreaCode(areaDatasObject.optString("areaCode"));
                    areaDatas.setAreaType(areaDatasObject.optString("areaType"));
                    areaDatas.setTabType(areaDatasObject.optString("tabType"));
                    areaDatas.setAreaTitle(areaDatasObject.optString("areaTitle"));
                    areaDatas.setAreaIcon(areaDatasObject.optString("areaIcon"));
                    areaDatas.setDataLink(areaDatasObject.optString("dataLink"));

                    JSONArray itemsArray = areaDatasObject.optJSONArray("items");
                    // An area with no items array is still added to the result, just without any
                    // items taken from the JSON.
                    if (itemsArray == null) {
                        iptvArea.areaDatas.add(areaDatas);
                    } else {
                        for (int k = 0; k < itemsArray.length(); k++) {
                            Items items = new Items();
                            JSONObject m = itemsArray.optJSONObject(k);
                            items.subAreaCode = m.optString("subAreaCode");
                            items.subAreaType = m.optString("subAreaType");
                            items.subTabType = m.optString("subTabType");
                            items.subAreaTitle = m.optString("subAreaTitle");
                            items.subAreaTag = m.optString("subAreaTag");
                            items.subDataLink = m.optString("subDataLink");

                            JSONArray subitemsArray = m.optJSONArray("subitems");
                            // The null check sits in the loop condition, so a missing subitems
                            // array yields an Items entry with no sub-items rather than an error.
                            for (int h = 0; subitemsArray != null && h < subitemsArray.length(); h++) {
                                JSONObject n = subitemsArray.optJSONObject(h);
                                SubItem subItem = new SubItem();
                                subItem.itemTitle = n.optString("itemTitle");
                                subItem.itemSubTitle = n.optString("itemSubTitle");
                                subItem.itemCode = n.optString("itemCode");
                                subItem.itemType = n.optString("itemType");
                                subItem.itemIcon = n.optString("itemIcon");
                                subItem.hBigPic = n.optString("hBigPic");
                                subItem.hSmallPic = n.optString("hSmallPic");
                                subItem.vBigPic = n.optString("vBigPic");
                                subItem.vSmallPic = n.optString("vSmallPic");
                                subItem.squarePic = n.optString("squarePic");
                                subItem.dataLink = n.optString("dataLink");
                                subItem.isVip = n.optString("isVip");
                                items.subitems.add(subItem);
                            }

                            areaDatas.getItems().add(items);
                        }

                        // Each area is added only after all of its items are built, and areas,
                        // items and sub-items keep the order of their JSON arrays.
                        iptvArea.areaDatas.add(areaDatas);
                    }
                }

                return iptvArea;
            } else {
                // With a channel object present, Gson maps the whole payload, including paging
                // counts and any areaDatas, onto a new instance.
                return new Gson().fromJson(json, IptvArea.class);
            }


        } else {
            return new Gson().fromJson(json, IptvArea.class);
        }
    }
}
