/*
 * Lazily creates one shared instance on the first getInstance call; init takes a Context and does
 * no work.
 */
package cn.syterix.bobotv.ui.activity.base;

import android.content.Context;

public final class AppInitializer {
    private static AppInitializer instance;

    private AppInitializer() {
    }


    public static AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }

        return instance;
    }

    public void init(Context context) {
    }
}
