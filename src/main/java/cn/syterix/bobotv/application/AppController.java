package cn.syterix.bobotv.application;

/**
 * App-wide launch state: 0 until the splash screen has handed over to the first real screen, then 1.
 */
public class AppController {

    private static final AppController instance = new AppController();

    private int launchState;

    public static AppController getInstance() {
        return instance;
    }

    public void setLaunchState(int launchState) {
        this.launchState = launchState;
    }
}
