package cn.syterix.bobotv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import cn.syterix.bobotv.core.config.ConfigManager;
import cn.syterix.bobotv.http.client.ApiClient;
import cn.syterix.bobotv.manager.AdManager;
import cn.syterix.bobotv.manager.DeviceLists;
import cn.syterix.bobotv.manager.DeviceSearchDialog;
import cn.syterix.bobotv.model.cache.DataEngine;
import cn.syterix.bobotv.service.api.RxBus;
import cn.syterix.bobotv.ui.activity.iptv.IPTVLiveActivity;
import cn.syterix.bobotv.ui.activity.sdn.SDNSettingActivity;
import cn.syterix.bobotv.utils.PrivacyPolicy;
import cn.syterix.bobotv.utils.ShareDialogUtils;
import cn.syterix.bobotv.utils.TimerUtils;
import cn.syterix.bobotv.utils.UserUtils;

import io.reactivex.subjects.PublishSubject;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import stub.BackendServer;

/**
 * Drives the app under test the way it runs: the main looper is idled with its clock advanced (app
 * timers), background threads (requests to the backend stand-in) get real time.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /**
     * Starts the backend stand-in of this sandbox (once) and points the address settings at it
     * again: they are JVM-wide, and test classes of other sandboxes (another @Config) start
     * stand-ins of their own or move them. Returns the base address.
     */
    public static String startBackend() {
        return BackendServer.ensureStarted();
    }

    /**
     * The app's process-wide state, and the stand-in's users, codes, orders and binds, back to a
     * fresh start before each test (Robolectric keeps statics between tests, and other test
     * classes of the sandbox share them); the app's state again after it.
     */
    public static TestRule freshApp() {
        return new ExternalResource() {
            @Override
            protected void before() {
                startBackend();
                BackendServer.state().reset();
                reset();
            }

            @Override
            protected void after() {
                // answers still on their way would reach this test's screens (and the app's
                // statics) during the next test's start: wait until no request has run for 300 ms
                // (a request may start a moment after the screen that asks for it)
                Dispatcher requests = ((OkHttpClient) ApiClient.getRetrofit().callFactory()).dispatcher();
                long[] quietSince = {System.currentTimeMillis()};
                await(() -> {
                    if (requests.runningCallsCount() + requests.queuedCallsCount() > 0) {
                        quietSince[0] = System.currentTimeMillis();
                    }
                    return System.currentTimeMillis() - quietSince[0] >= 300;
                });
                runUntil(() -> false, 200);
                reset();
            }
        };
    }

    private static void reset() {
        // A click left waiting for its debounce by an earlier test would swallow every next one.
        set(DebouncingOnClickListener.class, "enabled", true);
        DataEngine.clear();
        UserUtils.loggedIn = false;
        AdManager.getInstance().dpAdEnabled = false;
        ConfigManager.getInstance().config = null;
        PrivacyPolicy.setDeclined(false);
        set(DeviceSearchDialog.class, "instance", new DeviceSearchDialog());
        DeviceLists.getInstance().devices = new ArrayList<>();
        DeviceLists.getInstance().boundDevices = new ArrayList<>();
        DeviceLists.getInstance().scannedDevices = new ArrayList<>();
        // rationales shown once per process, the double-tap guard and the last message banner
        set(ShareDialogUtils.class, "permissionRequested", new HashMap<String, Boolean>());
        set(ShareDialogUtils.class, "clickTimestamps", new ArrayList<Long>());
        set(ShareDialogUtils.class, "messageDialog", null);
        TimerUtils.cancel();
        SDNSettingActivity.wifi2GInfo = null;
        set(IPTVLiveActivity.class, "selectedChannelLink", "");
        // screens of earlier tests stay subscribed to the event bus: a new bus leaves them behind
        set(RxBus.getInstance(), "bus", PublishSubject.create().toSerialized());
    }

    /** Sets a field of the object, or the static field when target is a class. */
    private static void set(Object target, String name, Object value) {
        try {
            Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target instanceof Class ? null : target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (the request threads run for real) until the condition holds; fails after 15 s. */
    public static void await(BooleanSupplier condition) {
        assertTrue("timed out", idleWhile(condition, 15000));
    }

    /** Runs the main looper until the value shows (background threads run for real); returns it. */
    public static <T> T await(Supplier<T> value) {
        AtomicReference<T> shown = new AtomicReference<>();
        await(() -> {
            shown.set(value.get());
            return shown.get() != null;
        });
        return shown.get();
    }

    /** Runs the main looper for a while, so debounced input and once-a-frame clicks settle. */
    public static void settle(long millis) {
        idleWhile(() -> false, millis);
    }

    /** Idles the main looper (its clock stands) until the condition holds or the real time runs out; returns the condition. */
    private static boolean idleWhile(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        boolean held;
        while (!(held = condition.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return held;
    }

    /** Runs the app until the condition holds or the app time runs out; returns the condition. */
    public static boolean runUntil(BooleanSupplier condition, long appMillis) {
        for (long t = 0; t <= appMillis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** A tap, then the main looper's pending work (as after a real tap; ButterKnife's debouncing waits for it). */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger dragged from near the bottom of the view to near its top (a pull-up to load more). */
    public static void pullUp(View layout) {
        drag(layout, layout.getHeight() * 9 / 10, layout.getHeight() / 10);
    }

    /** A finger dragged along the middle of the view from one height to another, in ten moves. */
    public static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        int x = view.getWidth() / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /**
     * The next activity the app starts within the given app time, or null; intents without a
     * component (permission requests, chooser-less views) are passed over.
     */
    public static Intent nextStarted(long appMillis) {
        Intent[] started = new Intent[1];
        runUntil(() -> {
            do {
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } while (started[0] != null && started[0].getComponent() == null);
            return started[0] != null;
        }, appMillis);
        return started[0];
    }

    /** Creates, starts and resumes the activity the intent names. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The first shown view under root whose text is the given one, or null. */
    public static View findText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the type under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    /** The texts of the TextViews under the view, leaving out views (and their children) not visible. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Measures and lays out a view tree on a phone-wide screen of that height, so lists create their rows; returns the view. */
    public static View layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
        return view;
    }
}
