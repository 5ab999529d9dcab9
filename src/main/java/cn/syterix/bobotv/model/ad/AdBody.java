/*
 * Holds one ad entry decoded from JSON with Gson: an id and type, a Rescource with image, text and
 * video fields, a Link with click, deeplink, fallback and app package data, and a list of
 * AdTracking entries. parseJson builds a fresh AdBody from a JSON string. Rescource and Link are
 * inner classes, so every instance is bound to an enclosing AdBody. All three types are
 * Serializable, so a whole entry can go through Java serialization.
 */
package cn.syterix.bobotv.model.ad;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson fills these private fields directly by name, not through the setters, so renaming a field
 * changes which JSON key it reads.
 */
public class AdBody implements Serializable {
    private String adId;
    private String type;
    private Rescource resource;
    private Link link;
    /**
     * Starts as an empty list, so a body whose JSON has no tracking key still gives a list to
     * iterate; an explicit JSON null for the key replaces it with null.
     */
    private List<AdTracking> tracking = new ArrayList<>();

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public Link getLink() {
        return link;
    }

    public void setLink(Link link) {
        this.link = link;
    }

    public Rescource getResource() {
        return resource;
    }

    public void setResource(Rescource resource) {
        this.resource = resource;
    }

    public List<AdTracking> getTracking() {
        return tracking;
    }

    public void setTracking(List<AdTracking> tracking) {
        this.tracking = tracking;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Ignores the receiver's fields and returns a new AdBody decoded from json, so callers must
     * use the return value. A new Gson is created on each call. A null json gives null, and
     * malformed JSON makes Gson throw JsonSyntaxException.
     */
    public synchronized AdBody parseJson(String json) {
        return new Gson().fromJson(json, AdBody.class);
    }

    @Override
    public String toString() {
        // Labelled Body rather than AdBody; the nested resource, link and tracking entries print
        // through their own toString methods.
        return "Body{" +
                "adId='" + adId + '\'' +
                ", type='" + type + '\'' +
                ", resource=" + resource +
                ", link=" + link +
                ", tracking=" + tracking +
                '}';
    }

    /**
     * Inner, not static, class: outside AdBody it is created as body.new Rescource(), and Java
     * serialization of it also writes the enclosing AdBody.
     */
    public class Rescource implements Serializable {
        private String icon; // 图标
        private String logo; // logo
        private String spec;// 规格
        /**
         * img, img2 and description start as empty lists, so their getters return a list rather
         * than null unless a setter or a JSON null replaces it.
         */
        private List<String> img = new ArrayList<>(); // 图片
        private int imgWidth;// 图片宽度
        private int imgHeight; // 图片高度
        private String title; // 标题
        private List<String> img2 = new ArrayList<>();
        private List<String> description = new ArrayList<>();
        private String video;
        private int videoDuration;
        private int videoPlayType;

        public List<String> getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }

        public List<String> getImg() {
            return img;
        }

        public List<String> getImg2() {
            return img2;
        }

        public int getImgHeight() {
            return imgHeight;
        }

        public int getImgWidth() {
            return imgWidth;
        }

        public String getLogo() {
            return logo;
        }

        public String getSpec() {
            return spec;
        }

        public String getTitle() {
            return title;
        }

        public String getVideo() {
            return video;
        }

        public int getVideoDuration() {
            return videoDuration;
        }

        public int getVideoPlayType() {
            return videoPlayType;
        }

        public void setDescription(List<String> description) {
            this.description = description;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setImg(List<String> img) {
            this.img = img;
        }

        public void setImg2(List<String> img2) {
            this.img2 = img2;
        }

        public void setImgHeight(int imgHeight) {
            this.imgHeight = imgHeight;
        }

        public void setImgWidth(int imgWidth) {
            this.imgWidth = imgWidth;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public void setVideoDuration(int videoDuration) {
            this.videoDuration = videoDuration;
        }

        public void setVideoPlayType(int videoPlayType) {
            this.videoPlayType = videoPlayType;
        }


        @Override
        public String toString() {
            // Wraps string fields in single quotes and prints lists and numbers bare, the same
            // layout the other toString methods here use.
            return "Rescource{" +
                    "icon='" + icon + '\'' +
                    ", logo='" + logo + '\'' +
                    ", spec='" + spec + '\'' +
                    ", img=" + img +
                    ", imgWidth=" + imgWidth +
                    ", imgHeight=" + imgHeight +
                    ", title='" + title + '\'' +
                    ", img2=" + img2 +
                    ", description=" + description +
                    ", video='" + video + '\'' +
                    ", videoDuration=" + videoDuration +
                    ", videoPlayType=" + videoPlayType +
                    '}';
        }
    }

    /**
     * Inner class like Rescource; its string fields start as empty strings and appSize starts at
     * 0, so a Link built with new returns "" from its URL getters instead of null until set.
     */
    public class Link implements Serializable {
        private String clickUrl = "";
        private String deeplinkUrl = "";
        private int fallbackType;
        private String fallbackUrl = "";
        private String appPackage = "";
        private int appSize = 0;

        public String getAppPackage() {
            return appPackage;
        }

        public int getAppSize() {
            return appSize;
        }

        public String getClickUrl() {
            return clickUrl;
        }

        public String getDeeplinkUrl() {
            return deeplinkUrl;
        }

        public int getFallbackType() {
            return fallbackType;
        }

        public String getFallbackUrl() {
            return fallbackUrl;
        }

        public void setAppPackage(String appPackage) {
            this.appPackage = appPackage;
        }

        public void setAppSize(int appSize) {
            this.appSize = appSize;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }

        public void setDeeplinkUrl(String deeplinkUrl) {
            this.deeplinkUrl = deeplinkUrl;
        }

        public void setFallbackType(int fallbackType) {
            this.fallbackType = fallbackType;
        }

        public void setFallbackUrl(String fallbackUrl) {
            this.fallbackUrl = fallbackUrl;
        }


        @Override
        public String toString() {
            return "Link{" +
                    "clickUrl='" + clickUrl + '\'' +
                    ", deeplinkUrl='" + deeplinkUrl + '\'' +
                    ", fallbackType=" + fallbackType +
                    ", fallbackUrl='" + fallbackUrl + '\'' +
                    ", appPackage='" + appPackage + '\'' +
                    ", appSize=" + appSize +
                    '}';
        }
    }
}
