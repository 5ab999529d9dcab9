package cn.syterix.bobotv.utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * One app-wide delayed task: the listener runs once on the main thread after the delay. Starting a
 * new task replaces a pending one; cancel drops the pending one.
 */
public class TimerUtils {

    private static Disposable disposable;

    public static synchronized void delay(long millis, final TimeListener listener) {
        cancel();
        disposable = Observable.timer(millis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onTick);
    }

    public static void runDelayed(long millis, TimeListener listener) {
        delay(millis, listener);
    }

    public static void schedule(long millis, TimeListener listener) {
        delay(millis, listener);
    }

    public static void startTimer(long millis, TimeListener listener) {
        delay(millis, listener);
    }

    public static synchronized void cancel() {
        DisposableUtils.dispose(disposable);
        disposable = null;
    }

    public static void cancelTimer() {
        cancel();
    }

    public interface TimeListener {
        /**
         * @param time the timer's value, 0 for the one run
         */
        void onTick(long time);
    }
}
