/*
 * Describes content to share: title, description, image and link plus styling fields, with
 * miniPragram false unless set.
 */
package cn.syterix.bobotv.model.video;

import java.io.Serializable;

/**
 * 分享视实体
 */
public class H5WeixinShare implements Serializable {

    /**
     * imgurl : 分享图片路径
     * link : 分享的跳转路径
     */
    public String code;
    public String title;
    public String desc;
    public String imgurl;
    public String link;
    public String type;
    public String bgcolor;
    public String bgimg;
    public String dataLink;
    public boolean miniPragram = false;
}
