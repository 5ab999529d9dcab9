/*
 * Describes one download-manager entry, either a single film or a series, and rolls up the
 * episodes it owns. The film fields hold its own URLs and size, while episodes holds the
 * per-episode records whose sizes getEpisodesSize sums. isSelected starts false and changes only
 * through setSelected.
 */
package cn.syterix.bobotv.model.video;

import android.text.TextUtils;

import cn.syterix.bobotv.utils.StringUtils;

import java.util.List;

/**
 * 下载管理->电影
 * 包含电影下载信息以及集下载信息
 * 某些程度来说也表示正在下载或者已下载完成的记录
 */

public class DownloadedFilm {
    // 是否是电影
    private boolean isFilm;
    // 影片编号
    private String filmVid;
    // 影片名称
    private String filmName;
    private String filmImageUrl;
    private String filmPlayUrl;
    private long filmSize;
    /**
     * May be null until setEpisodes is called; the count and size helpers treat null like an empty
     * list.
     */
    private List<DownloadedEpisode> episodes;
    private boolean isSelected;

    public DownloadedFilm() {
        setSelected(false);
    }

    public List<DownloadedEpisode> getEpisodes() {
        return episodes;
    }

    public int getEpisodesCount() {
        return episodes == null ? 0 : episodes.size();
    }

    /**
     * Adds up getEpSize of episodes whose name is non-empty, skipping nameless ones; e.g. episodes
     * sized 100 and 200 plus an unnamed one of 50 give 300. A null or empty list gives 0.
     */
    public long getEpisodesSize() {
        if (episodes == null || episodes.size() < 1) {
            return 0;
        }

        long size = 0;
        for (int i = 0; i < episodes.size(); i++) {
            DownloadedEpisode e = episodes.get(i);
            if (!TextUtils.isEmpty(e.getEpName())) {
                size += e.getEpSize();
            }
        }
        return size;
    }

    public String getFilmImageUrl() {
        return filmImageUrl;
    }

    /**
     * Goes through StringUtils.nullToEmpty, like DownloadedEpisode.getEpName.
     */
    public String getFilmName() {
        return StringUtils.nullToEmpty(filmName);
    }

    public String getFilmPlayUrl() {
        return filmPlayUrl;
    }

    public long getFilmSize() {
        return filmSize;
    }

    public String getFilmVid() {
        return filmVid;
    }

    public boolean isFilm() {
        return isFilm;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setEpisodes(List<DownloadedEpisode> episodes) {
        this.episodes = episodes;
    }

    public void setFilm(boolean film) {
        isFilm = film;
    }

    public void setFilmImageUrl(String filmImageUrl) {
        this.filmImageUrl = filmImageUrl;
    }

    public void setFilmName(String filmName) {
        this.filmName = filmName;
    }

    public void setFilmPlayUrl(String filmPlayUrl) {
        this.filmPlayUrl = filmPlayUrl;
    }

    public void setFilmSize(long filmSize) {
        this.filmSize = filmSize;
    }

    public void setFilmVid(String filmVid) {
        this.filmVid = filmVid;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
