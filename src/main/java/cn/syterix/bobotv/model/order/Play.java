/*
 * Holds a video URL and a code, with two static values, MAIN_VIDEO and VOD_AD.
 */
package cn.syterix.bobotv.model.order;

public class Play {
    public static int MAIN_VIDEO = 1;
    public static int VOD_AD = 0;

    public String videoUrl;
    public String code;

    public Play(String videoUrl, String code) {
        this.videoUrl = videoUrl;
        this.code = code;
    }
}
