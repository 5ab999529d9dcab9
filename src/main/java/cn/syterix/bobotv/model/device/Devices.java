/*
 * Devices maps one page of a catalog JSON reply: a status, a code, paging numbers and the items of
 * that page as Device objects. Values are stored as given. Nothing checks that total, pagecount,
 * curpage and pagesize agree.
 */
package cn.syterix.bobotv.model.device;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Devices implements Serializable {

    /**
     * status : 200
     * code : iptv
     * total : 3636
     * pagecount : 73
     * curpage : 1
     * pagesize : 50
     * categoryitem : []
     */

    private String status;
    private String code;
    private int total;
    private int pagecount;
    private int curpage;
    private int pagesize;
    /**
     * Starts as an empty list. That list stays in place when the parsed JSON has no categoryitem
     * field, since Gson builds the object through its no-argument constructor.
     */
    private List<Device> categoryitem = new ArrayList<>();

    public List<Device> getCategoryitem() {
        return categoryitem;
    }

    public String getCode() {
        return code;
    }

    public int getCurpage() {
        return curpage;
    }

    public int getPagecount() {
        return pagecount;
    }

    public int getPagesize() {
        return pagesize;
    }

    public String getStatus() {
        return status;
    }

    public int getTotal() {
        return total;
    }

    public boolean isSuccess() {
        return this.status.equals("200");
    }

    /**
     * Returns a new object parsed from json; the receiver keeps its own values.
     */
    public synchronized Devices parseJson(String json) {
        return new Gson().fromJson(json, Devices.class);
    }

    public void setCategoryitem(List<Device> categoryitem) {
        this.categoryitem = categoryitem;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCurpage(int curpage) {
        this.curpage = curpage;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * "200" is on the left of equals, so a null status gives false.
     */
    public boolean success() {
        return "200".equals(status);
    }

    @Override
    public String toString() {
        return "IptvArea{" +
                "status='" + status + '\'' +
                ", code='" + code + '\'' +
                ", total=" + total +
                ", pagecount=" + pagecount +
                ", curpage=" + curpage +
                ", pagesize=" + pagesize +
                ", categoryitem=" + categoryitem +
                '}';
    }
}
