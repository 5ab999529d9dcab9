package cn.syterix.bobotv.callback;

/**
 * The taps on the six icons of a video's description row (VideoDescHolder).
 */
public interface LifecycleCallback {
    void onMomentsShareClick();
    void onIptvIconClick();
    void onFreeIconClick();
    void onQqShareClick();
    void onCollectIconClick();
    void onWeChatShareClick();

}
