import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syterix.bobotv.AppDriver;
import cn.syterix.bobotv.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): starts the backend stand-in, then runs the app under Robolectric
 * from LApplication and the package's launch activity. The app's own timers and callbacks run (the
 * main looper is idled and its clock advanced, background threads get real time), each activity the
 * app starts is followed, and every screen reached is printed: activity name, then the visible
 * texts of its view tree and of its open dialogs. Where the app waits for the user, the launcher
 * plays the user's part: it agrees to the privacy terms, ticks both consents on the guide's last
 * page and enters as a guest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class LaunchApp {

    private ActivityController<? extends Activity> current;
    private CharSequence lastToast;

    @BeforeClass
    public static void startBackend() {
        System.out.println("backend stand-in: " + stub.BackendServer.ensureStarted());
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screens = 0; next != null && screens < 10; screens++) {
            open(next);
            next = AppDriver.nextStarted(5000);
            print(current.get());
            if (next == null && playUser(current.get())) {
                next = AppDriver.nextStarted(5000);
            }
        }
    }

    /** Starts the activity the intent names and stops (or destroys, when finished) the last one. */
    private void open(Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> previous = current;
        if (previous != null) {
            previous.pause();
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        current = Robolectric.buildActivity(type, intent).setup();
        if (previous != null) {
            previous.stop();
            if (previous.get().isFinishing()) {
                previous.destroy();
            }
        }
    }

    /** The user's part on the screens that wait for one; false where there is nothing to do. */
    private boolean playUser(Activity activity) {
        switch (activity.getClass().getSimpleName()) {
            case "UserAdviceActivity":
                tap(activity.findViewById(R.id.btn_agree));
                return true;
            case "GuideActivity":
                if (!activity.findViewById(R.id.ll_user_protocol).isShown()) {
                    tap(activity.findViewById(R.id.tv_skip));
                }
                tap(activity.findViewById(R.id.cb_user_protocol));
                tap(activity.findViewById(R.id.cb_user_flow_protocol));
                tap(activity.findViewById(R.id.btn_guest_entry));
                AppDriver.nextStarted(500);
                Dialog tip = ShadowDialog.getLatestDialog();
                if (tip != null && tip.isShowing()) {
                    print("dialog", tip.getWindow().getDecorView());
                    tap(tip.findViewById(R.id.btn_cancel));
                }
                return true;
            default:
                return false;
        }
    }

    private void tap(View view) {
        System.out.println("  (user taps) " + describe(view));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void print(Activity activity) {
        System.out.println();
        System.out.println("== " + activity.getClass().getSimpleName());
        print("screen", activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                print("dialog", dialog.getWindow().getDecorView());
            }
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("  [toast] " + toast);
            lastToast = toast;
        }
    }

    private void print(String what, View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("  [" + what + "] " + String.join(" | ", texts));
    }

    /** Texts of the views that are shown and at least partly on the screen. */
    private void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        String text = describe(view);
        if (!text.isEmpty()) {
            texts.add(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static String describe(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().trim();
        }
        if (view instanceof ImageView && view.getContentDescription() != null) {
            return "[" + view.getContentDescription() + "]";
        }
        return "";
    }
}
