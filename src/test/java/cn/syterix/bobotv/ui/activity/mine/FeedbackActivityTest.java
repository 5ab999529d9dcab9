/*
 * Drives the feedback screen through its title-bar submit button and checks both the feedback list
 * in the backend state and the screen's own toast and finishing state. The submit helper fills
 * both fields and clicks before returning. Each test therefore logs in, submits, and then waits or
 * idles the main looper before asserting.
 */
package cn.syterix.bobotv.ui.activity.mine;

import static cn.syterix.bobotv.AccountTestSupport.loginByOpenId;
import static cn.syterix.bobotv.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.BackendServer;

/** Feedback sent from the feedback screen to the backend stand-in, and the empty-comment refusal. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends AppTestBase {

    private static FeedbackActivity submit(String comment, String contact) {
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        ((EditText) activity.findViewById(R.id.content)).setText(comment);
        ((EditText) activity.findViewById(R.id.contact)).setText(contact);
        ArrayList<View> submit = new ArrayList<>();
        // The submit button is found by its shown text under the title bar, not by id; if no view
        // shows that text, get(0) throws an IndexOutOfBoundsException.
        activity.findViewById(R.id.title_bar).findViewsWithText(submit, "提交", View.FIND_VIEWS_WITH_TEXT);
        submit.get(0).performClick();
        return activity;
    }

    @Test
    public void submitSendsTheFeedbackAndClosesWithThanks() throws Exception {
        User user = loginByOpenId("feedback-user", "token-1");
        FeedbackActivity activity = submit("播放时画面卡顿", "13800000001");
        // Sending is asynchronous, so the test waits for the screen to start finishing before it
        // reads the toast and the backend.
        await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals("提交成功，感谢您的反馈意见", ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> sent = BackendServer.state().feedback();
        // Only the last entry is checked, because the list can still hold feedback from earlier
        // tests.
        Map<String, String> last = sent.get(sent.size() - 1);
        assertEquals(user.object.id, last.get("userId"));
        assertEquals("播放时画面卡顿", last.get("comment"));
        assertEquals("13800000001", last.get("contact"));
    }

    @Test
    public void emptyCommentIsRefusedAndNothingIsSent() throws Exception {
        loginByOpenId("feedback-user", "token-1");
        // The count is taken before submitting because the list is not assumed empty; an unchanged
        // count afterwards proves nothing was sent.
        int before = BackendServer.state().feedback().size();
        // A comment of two spaces must be refused just like an empty one.
        FeedbackActivity activity = submit("  ", "13800000001");
        // Idling the main looper runs any posted work, so a toast is already shown before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(before, BackendServer.state().feedback().size());
    }
}
