package cn.com.chinatelecom.account.lib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import cn.com.chinatelecom.account.lib.app.utils.AccountLogger;

/**
 * Runs while an auth screen is in the background: the screens start it in onPause and stop it
 * when they come back or close. It notes how long the user was away.
 */
public class AppStatusService extends Service {

    private long since;

    @Override
    public void onCreate() {
        super.onCreate();
        since = SystemClock.elapsedRealtime();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        AccountLogger.log("auth screen away ms", String.valueOf(SystemClock.elapsedRealtime() - since));
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
