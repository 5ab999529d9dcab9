/*
 * Drives CheckGestureActivity twice: first in set mode, opened directly with state 10, then in
 * check mode, opened by SafeCodeManager.checkGestureCode. draw() turns grid indices into a
 * synthetic touch stroke. The page's notice text and the result listener show what each gesture
 * led to. result is cleared between the phases, so each await sees only that phase's answer.
 */
package cn.com.chinatelecom.account.lib.base.safeCode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.com.chinatelecom.account.AuthErrorHandler;
import cn.com.chinatelecom.account.R;
import cn.com.chinatelecom.account.SignInStandIn;
import cn.com.chinatelecom.account.lib.auth.CtAuth;
import cn.com.chinatelecom.account.lib.base.entities.SafeCodeResultModel;
import cn.com.chinatelecom.account.lib.base.safeCode.GestureView;
import cn.com.chinatelecom.account.lib.base.safeCode.SafeCodeManager;
import cn.syterix.bobotv.AppDriver;
import cn.syterix.bobotv.AppTestBase;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gesture page: records a gesture (twice, the same), then checks what is drawn against it. */
@RunWith(RobolectricTestRunner.class)
public class CheckGestureActivityTest extends AppTestBase {

    /**
     * Holds the last result the gesture listener delivered; null until one arrives.
     */
    private final AtomicReference<SafeCodeResultModel> result = new AtomicReference<>();

    /** Draws the points (0-8, row by row) in one stroke. */
    private static void draw(GestureView view, int... points) {
        // lets the grid clear the previous gesture (it keeps a wrong one shown for a moment)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // Each point is the centre of its cell. For point 5, the column is 5 % 3 = 2 and the
            // row is 5 / 3 = 1, so x = 2.5 * width / 3 and y = 1.5 * height / 3.
            float x = (points[i] % 3 + 0.5f) * view.getWidth() / 3f;
            float y = (points[i] / 3 + 0.5f) * view.getHeight() / 3f;
            // The first point is a DOWN and the rest are MOVEs at one-millisecond steps, with an
            // UP at the last point one step later.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
            if (i == points.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Runs pending main-thread work so the notice text is updated before the assertions read
        // it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String notice(Activity page) {
        return ((TextView) page.findViewById(R.id.gesture_safe_code_notice_textview)).getText().toString();
    }

    @Test
    public void recordsAGestureAndChecksIt() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CtAuth.getInstance().init(caller, "", "");
        String token = SignInStandIn.login(caller);

        // set mode, as the number-code page opens it once the number code was checked
        AuthErrorHandler.setGestureResultListener(result::set);
        Intent set = new Intent(caller, CheckGestureActivity.class)
                .putExtra("state", 10).putExtra("accessToken", token).putExtra("code", "ticket");
        CheckGestureActivity setPage = Robolectric.buildActivity(CheckGestureActivity.class, set).setup().get();
        GestureView grid = setPage.findViewById(R.id.gesture_view);
        // A two-point gesture is refused with the less-than notice; the four-point gestures below
        // are accepted.
        draw(grid, 0, 1);
        assertEquals(setPage.getString(R.string.ct_account_safe_code_check_gesture_less_than_setting), notice(setPage));
        draw(grid, 0, 1, 2, 5);
        assertEquals(setPage.getString(R.string.ct_account_safe_code_check_gesture_notice_again), notice(setPage));
        // This differs from the first gesture only in its last point (4 instead of 5). The page
        // reports not_same and shows the reset link.
        draw(grid, 0, 1, 2, 4);
        assertEquals(setPage.getString(R.string.ct_account_safe_code_check_gesture_not_same), notice(setPage));
        assertEquals(View.VISIBLE, setPage.findViewById(R.id.reset_gesture_safe_code_textview).getVisibility());
        // Repeating 0, 1, 2, 5 completes the setting with result 0.
        draw(grid, 0, 1, 2, 5);
        assertEquals(0, AppDriver.await(result::get).result);

        // check mode: a wrong gesture shows the service's message, the right one passes
        result.set(null);
        SafeCodeManager.checkGestureCode(caller, token, result::set);
        // checkGestureCode starts the page from the caller, possibly after a delay, so the test
        // waits for the intent.
        Intent check = AppDriver.await(() -> shadowOf(caller).getNextStartedActivity());
        CheckGestureActivity checkPage = Robolectric.buildActivity(CheckGestureActivity.class, check).setup().get();
        GestureView checkGrid = checkPage.findViewById(R.id.gesture_view);
        // 3, 4, 5, 8 does not match the recorded 0, 1, 2, 5. The service's message arrives
        // asynchronously, so the test waits for it.
        draw(checkGrid, 3, 4, 5, 8);
        String wrong = AppDriver.await(() -> notice(checkPage).contains("错误") ? notice(checkPage) : null);
        assertTrue(wrong, wrong.startsWith("手势安全码错误"));
        // The recorded gesture passes with result 0.
        draw(checkGrid, 0, 1, 2, 5);
        assertEquals(0, AppDriver.await(result::get).result);
    }
}
