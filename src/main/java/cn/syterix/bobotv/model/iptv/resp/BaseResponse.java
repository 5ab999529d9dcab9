/*
 * Models the common envelope of IPTV service replies: a result code and message, a source tag, a
 * status string and share or check links, each getter falling back to built-in text or Constants
 * values when its field is empty. Subclasses add their own payload fields and override parseJson
 * with their own class so Gson fills the payload together with these fields. Callers parse a reply
 * with parseJson, then read isSuccess, and use getResultMsg for text to show.
 */
package cn.syterix.bobotv.model.iptv.resp;

import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.StringUtils;

import com.google.gson.Gson;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    /**
     * These defaults stay in place when a reply omits the keys, because Gson builds the object
     * through the no-arg constructor, so an unfilled instance reads as failed.
     */
    private String resultCode = "-1";
    private String resultMsg = "error";
    private String source;

    private String checkUrl;
    private String shareUrl;//分享链接
    private String title;//分享标题
    private String content;//分享内容

    /**
     * Starts as an empty string so isSuccess can compare it on a freshly built instance.
     */
    private String status = "";


    public BaseResponse() {
    }

    public BaseResponse(String source) {
        this.source = source;
    }

    /**
     * Falls back to Constants.SHARE_URL whenever StringUtils.isEmpty reports the stored link
     * empty, so callers always get a link to share; getCheckUrl below follows the same rule with
     * Constants.CHECK_URL.
     */
    public String getShareUrl() {
        return StringUtils.isEmpty(shareUrl) ? Constants.SHARE_URL : shareUrl;
    }

    public String getCheckUrl() {
        return StringUtils.isEmpty(checkUrl) ? Constants.CHECK_URL : checkUrl;
    }

    public void setCheckUrl(String checkUrl) {
        this.checkUrl = checkUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareTile(String shareTile) {
        this.title = shareTile;
    }

    /**
     * Returns the fixed promotional title when none was set; getShareDesc does the same for the
     * body text.
     */
    public String getShareTile() {
        return StringUtils.isEmpty(title) ? "IPTV新玩法，播播TV绑定送10元！" : title;
    }

    public void setShareDesc(String shareDesc) {
        this.content = shareDesc;
    }

    public String getShareDesc() {
        return StringUtils.isEmpty(content) ? "即刻使用播播TV客户端扫码绑定IPTV机顶盒，体验远程操控的畅快体验，还有现金红包赠送！" : content;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Known codes replace the stored resultMsg with fixed text before it is returned, so a later
     * toString shows the replaced message; any other code returns whatever message was parsed or
     * set, for example "-1" keeps "error".
     */
    public String getResultMsg() {
        switch (resultCode) {
            case "02003"://机顶盒不在线
                resultMsg = "机顶盒不在线";
                break;
            case "03001"://未找到机顶盒
                resultMsg = "未找到机顶盒";
                break;
            case "02002"://校验盒子和应用的绑定关系不通过
                resultMsg = "校验盒子和应用的绑定关系不通过";
                break;
            case "01001"://用户绑定参数错误
                resultMsg = "用户绑定参数错误";
                break;
            case "01002"://没有查询到绑定关系
                resultMsg = "没有查询到绑定关系";
                break;
            case "01003"://已经绑定过客户端
                resultMsg = "已经绑定过客户端";
                break;
            case "02001"://投屏出错了
                resultMsg = "投屏出错了";
                break;
            case "04007"://获取红包失败
                resultMsg = "获取红包失败";
                break;
            case "030002":
                resultMsg = "盒子用户不在线";
                break;
            default:
                break;

        }
        return resultMsg;
    }

    /**
     * Any one of three signals counts as success: for example resultCode "-1" with status "200"
     * returns true.
     */
    public boolean isSuccess() {
        return resultCode.equals("00000") || resultCode.equals("0") || status.equals("200");
    }

    /**
     * Builds and returns a new instance from the JSON without reading or changing this one; the
     * lock only orders calls made on the same instance.
     */
    public synchronized BaseResponse parseJson(String json) {
        Gson gson = new Gson();
        BaseResponse baseResponse = gson.fromJson(json, BaseResponse.class);
        return baseResponse;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMsg='" + resultMsg + '\'' +
                ", source='" + source + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", checkUrl='" + checkUrl + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", status='" + status + '\'' +
                '}';
    }


    public String getSource() {
        return source;
    }
}
