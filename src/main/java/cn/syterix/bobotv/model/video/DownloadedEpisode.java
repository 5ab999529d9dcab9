/*
 * Stores one downloaded episode for the download manager: image and play URLs, name, number, size
 * and a selection flag that starts false.
 */
package cn.syterix.bobotv.model.video;

import cn.syterix.bobotv.utils.StringUtils;

import java.io.Serializable;

/**
 * 下载管理 ->电影->集
 */

public class DownloadedEpisode implements Serializable {
    /**
     * Fixed so that serialized episodes still read back while the fields stay compatible.
     */
    private static final long serialVersionUID = -7569157654162347217L;

    private String epImageUrl;
    private String epPlayUrl;
    // 集名称
    private String epName;
    // 集编号
    private String epNum;
    private long epSize;

    private boolean isSelected;

    public DownloadedEpisode() {
        setSelected(false);
    }

    public String getEpImageUrl() {
        return epImageUrl;
    }

    /**
     * Passes the name through StringUtils.nullToEmpty; DownloadedFilm.getEpisodesSize tests this
     * value for emptiness to decide whether to count the episode's size.
     */
    public String getEpName() {
        return StringUtils.nullToEmpty(epName);
    }

    public String getEpNum() {
        return epNum;
    }

    public String getEpPlayUrl() {
        return epPlayUrl;
    }

    public long getEpSize() {
        return epSize;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setEpImageUrl(String epImageUrl) {
        this.epImageUrl = epImageUrl;
    }

    public void setEpName(String epName) {
        this.epName = epName;
    }

    public void setEpNum(String epNum) {
        this.epNum = epNum;
    }

    public void setEpPlayUrl(String epPlayUrl) {
        this.epPlayUrl = epPlayUrl;
    }

    public void setEpSize(long epSize) {
        this.epSize = epSize;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
