package cn.syterix.bobotv.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import cn.syterix.bobotv.R;
import cn.syterix.bobotv.core.BoboApiManager;
import cn.syterix.bobotv.core.ResultCallback;
import cn.syterix.bobotv.model.cache.DataEngine;
import cn.syterix.bobotv.model.user.User;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stub.BackendServer;

/** Feedback sent from the feedback screen to the backend stand-in, and the empty-comment refusal. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.ensureStarted();
    }

    /** The signed-in user does not outlive the test (the sandbox keeps the app's statics). */
    @After
    public void signOut() {
        DataEngine.clear();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Signs in as the app does after the operator login: the server's user kept in DataEngine. */
    static User signIn(String openId) throws InterruptedException {
        AtomicReference<User> user = new AtomicReference<>();
        BoboApiManager.getInstance().loginByOpenId(openId, "token-" + openId, "", "device", new ResultCallback<User>() {
            @Override
            public void onSuccess(User data) {
                user.set(data);
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        await(() -> user.get() != null);
        DataEngine.getInstance().setUserInfo(user.get());
        return user.get();
    }

    private static FeedbackActivity submit(String comment, String contact) {
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        ((EditText) activity.findViewById(R.id.content)).setText(comment);
        ((EditText) activity.findViewById(R.id.contact)).setText(contact);
        ArrayList<View> submit = new ArrayList<>();
        activity.findViewById(R.id.title_bar).findViewsWithText(submit, "提交", View.FIND_VIEWS_WITH_TEXT);
        submit.get(0).performClick();
        return activity;
    }

    @Test
    public void submitSendsTheFeedbackAndClosesWithThanks() throws Exception {
        User user = signIn("feedback-user");
        FeedbackActivity activity = submit("播放时画面卡顿", "13800000001");
        await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals("提交成功，感谢您的反馈意见", ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> sent = BackendServer.state().feedback();
        Map<String, String> last = sent.get(sent.size() - 1);
        assertEquals(user.object.id, last.get("userId"));
        assertEquals("播放时画面卡顿", last.get("comment"));
        assertEquals("13800000001", last.get("contact"));
    }

    @Test
    public void emptyCommentIsRefusedAndNothingIsSent() throws Exception {
        signIn("feedback-user");
        int before = BackendServer.state().feedback().size();
        FeedbackActivity activity = submit("  ", "13800000001");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(before, BackendServer.state().feedback().size());
    }
}
