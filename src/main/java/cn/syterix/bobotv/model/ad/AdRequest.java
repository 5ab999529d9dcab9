/*
 * Holds the fields of an ad request for one placement: platform, client ip, placement id, user id,
 * the app in a Media object and the hardware in a Device object. The constants name the six
 * placement ids the client uses, and adResourceArray groups them. Media and Device are inner
 * classes, so they are created from an existing request, as request.new Device(), and then
 * attached with setMedia and setDevice.
 */
package cn.syterix.bobotv.model.ad;

import java.io.Serializable;

public class AdRequest implements Serializable {
    // 客户端，使用以下ID 获取广告
    public static final String BOBO_BOOT_AD = "bobo_boot_ad_android";
    public static final String BOBO_BANNER_AD = "bobo_banner_ad_android";
    public static final String BOBO_VOD_AD = "bobo_vod_ad_android";
    /**
     * The DP id keeps its uppercase letters, so any comparison against it is case-sensitive as
     * written.
     */
    public static final String BOBO_DP_AD = "bobo_DP_ad_android";
    public static final String BOBO_STOP_AD = "bobo_stop_ad_android";
    public static final String BOBO_LIVE_AD = "bobo_live_ad_android";
    /**
     * Lists the six placement ids in the order declared above; a new placement constant has to be
     * added here too if callers rely on the array covering all of them.
     */
    public static final String[] adResourceArray = new String[]{
            BOBO_BOOT_AD, BOBO_BANNER_AD, BOBO_VOD_AD, BOBO_DP_AD, BOBO_STOP_AD, BOBO_LIVE_AD
    };

    private String platform;
    /**
     * Stored as a plain string with no format check.
     */
    private String ip;
    /**
     * Nothing in this class checks that posId matches one of the constants above; any string is
     * accepted.
     */
    private String posId;
    private Media media;
    private Device device;
    private String userId;


    public String getPlatform() {
        return platform;
    }

    public String getIp() {
        return ip;
    }

    public String getPosId() {
        return posId;
    }

    public Media getMedia() {
        return media;
    }

    public Device getDevice() {
        return device;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    /**
     * Identifies the requesting app by id, version and bundle id; all three stay null until set.
     */
    public class Media implements Serializable {
        private String appId;
        private String appVersion;
        private String appBundleId;

        public String getAppBundleId() {
            return appBundleId;
        }

        public String getAppId() {
            return appId;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppBundleId(String appBundleId) {
            this.appBundleId = appBundleId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }
    }

    /**
     * Every device attribute, including screen width, height and dpi, is kept as a String, so
     * numeric values must be converted before being stored; unset fields stay null.
     */
    public class Device implements Serializable {
        private String ua;
        private String os;
        private String osVersion;
        private String deviceType;
        private String model;
        private String manufacturer;
        private String screenWidth;
        private String screenHeight;
        private String dpi;
        /**
         * imei, mac and androidId are set independently, and any of them may be left null.
         */
        private String imei;
        private String mac;
        private String androidId;


        public String getAndroidId() {
            return androidId;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getDpi() {
            return dpi;
        }

        public String getImei() {
            return imei;
        }

        public String getMac() {
            return mac;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public String getModel() {
            return model;
        }

        public String getOs() {
            return os;
        }

        public String getOsVersion() {
            return osVersion;
        }

        public String getScreenHeight() {
            return screenHeight;
        }

        public String getScreenWidth() {
            return screenWidth;
        }

        public String getUa() {
            return ua;
        }

        public void setAndroidId(String androidId) {
            this.androidId = androidId;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setDpi(String dpi) {
            this.dpi = dpi;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public void setScreenHeight(String screenHeight) {
            this.screenHeight = screenHeight;
        }

        public void setScreenWidth(String screenWidth) {
            this.screenWidth = screenWidth;
        }

        public void setUa(String ua) {
            this.ua = ua;
        }
    }
}
