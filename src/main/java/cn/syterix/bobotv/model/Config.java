/*
 * Serializable holder of five configuration groups, each a plain class of private fields with
 * getters and no setters. The flags default to false and the strings to null until a value is
 * filled in from outside. The "Mine" tab flags, the ad flags and the pay flag decide what the app
 * offers.
 */
package cn.syterix.bobotv.model;

import java.io.Serializable;

/**
 * Server configuration fetched at start: which ads run, whether playback needs authorisation, the
 * home page data link, the pay channels and which entries the "Mine" tab shows.
 */
public class Config implements Serializable {

    /**
     * Nothing here creates these groups; any group not filled in stays null, so check before
     * calling its getters.
     */
    public AdConfig adConfig;
    public AaaConfig aaaConfig;
    public EpgConfig epgConfig;
    public PayConfig payConfig;
    public UcenterConfig ucenterConfig;

    public static class AdConfig implements Serializable {
        /**
         * adOpen sits beside the per-placement flags; each getter returns its own flag and none
         * combines them.
         */
        private boolean adOpen;
        private boolean bobo_boot_ad_android;
        private boolean bobo_stop_ad_android;
        private boolean bobo_live_ad_android;
        private boolean bobo_vod_ad_android;
        private boolean bobo_banner_ad_android;
        private boolean bobo_DP_ad_android;

        /**
         * The getters use the get prefix, not is, even though they return boolean.
         */
        public boolean getAdOpen() {
            return adOpen;
        }

        public boolean getBobo_boot_ad_android() {
            return bobo_boot_ad_android;
        }

        public boolean getBobo_stop_ad_android() {
            return bobo_stop_ad_android;
        }

        public boolean getBobo_live_ad_android() {
            return bobo_live_ad_android;
        }

        public boolean getBobo_vod_ad_android() {
            return bobo_vod_ad_android;
        }

        public boolean getBobo_banner_ad_android() {
            return bobo_banner_ad_android;
        }

        public boolean getBobo_DP_ad_android() {
            return bobo_DP_ad_android;
        }
    }

    public static class AaaConfig implements Serializable {
        /**
         * A single flag for whether playback needs authorisation; it reads false unless it was
         * set.
         */
        private boolean authOpen;

        public boolean getAuthOpen() {
            return authOpen;
        }
    }

    public static class EpgConfig implements Serializable {
        /**
         * The home page data link; it stays null when no link was given.
         */
        private String indexDataLink;

        public String getIndexDataLink() {
            return indexDataLink;
        }
    }

    public static class PayConfig implements Serializable {
        private boolean taobao;

        /**
         * The pay page offers one channel, Alipay (the taobao flag), so there is a channel exactly
         * when that flag is on.
         */
        public boolean hasPayChannel() {
            return taobao;
        }

        public boolean getTaobao() {
            return taobao;
        }
    }

    public static class UcenterConfig implements Serializable {
        /**
         * Each flag shows one "Mine" tab entry; an entry whose flag was never set stays hidden.
         */
        private boolean showDuihuan;
        private boolean showChongzhi;
        private boolean showHistory;
        private boolean showFav;
        private boolean showIptvBind;
        private boolean showMianliuliang;
        private boolean showHuodong;
        private boolean showAbout;

        public boolean getShowDuihuan() {
            return showDuihuan;
        }

        public boolean getShowChongzhi() {
            return showChongzhi;
        }

        public boolean getShowHistory() {
            return showHistory;
        }

        public boolean getShowFav() {
            return showFav;
        }

        public boolean getShowIptvBind() {
            return showIptvBind;
        }

        public boolean getShowMianliuliang() {
            return showMianliuliang;
        }

        public boolean getShowHuodong() {
            return showHuodong;
        }

        public boolean getShowAbout() {
            return showAbout;
        }
    }
}
