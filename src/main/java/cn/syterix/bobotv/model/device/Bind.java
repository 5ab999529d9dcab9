/*
 * Bind describes one bound device and classifies it from deviceType, provider and deviceName. The
 * provider and name checks build on isSpeaker. A device whose type is not the speaker code
 * therefore never counts as either provider or as any named model.
 */
package cn.syterix.bobotv.model.device;

import cn.syterix.bobotv.model.iptv.resp.BaseResponse;

public class Bind extends BaseResponse {
    public String bindId = "";
    public String deviceId = "";
    /**
     * 设备类型，1：智能音响，4：SDN
     */
    public String deviceType = "";
    public String userId = "";
    public String bindTime = "";
    public String deviceName = "";
    /**
     * 厂商，ruoqi：若琪，tmall：天猫
     */
    public String provider = "";
    public String deviceParams = "";
    public String mac = "";
    public String deviceImage = "";
    public String openId = "";

    /**
     * True only for a speaker whose provider matches exactly; equals is case-sensitive, so a
     * differently cased provider fails.
     */
    public boolean isRokid() {
        return isSpeaker() && provider.equals("ruoqi");
    }

    public boolean isSDN() {
        return deviceType.equals("4");
    }

    public boolean isSpeaker() {
        return deviceType.equals("1");
    }

    public boolean isTmall() {
        return isSpeaker() && provider.equals("tmall");
    }

    /**
     * Requires isTmall and a name containing the substring; because contains is used, a name with
     * extra words before or after the substring still matches.
     */
    public boolean isTmallFangtang() {
        return isTmall() && deviceName.contains("方糖");
    }

    public boolean isTmallQuqi() {
        return isTmall() && deviceName.contains("曲奇");
    }

    @Override
    public String toString() {
        return "Bind{" +
                "bindId='" + bindId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", userId='" + userId + '\'' +
                ", bindTime='" + bindTime + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", provider='" + provider + '\'' +
                ", deviceParams='" + deviceParams + '\'' +
                ", mac='" + mac + '\'' +
                ", deviceImage='" + deviceImage + '\'' +
                ", openId='" + openId + '\'' +
                '}';
    }
}
