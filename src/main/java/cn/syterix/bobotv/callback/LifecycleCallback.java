package cn.syterix.bobotv.callback;

/**
 * Six view lifecycle hooks, all without arguments.
 */
public interface LifecycleCallback {
    void onAttach();
    void onDetach();
    void onResume2();
    void onPauseView();
    void onStartView();
    void onDestroy2();

}
