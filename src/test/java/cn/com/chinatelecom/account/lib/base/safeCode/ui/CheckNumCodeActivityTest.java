/*
 * Walks the number safe code from setting to checking: a plain caller activity initialises CtAuth,
 * gets a token from SignInStandIn.login and opens the setting page, whose started intent is built
 * into a CheckNumCodeActivity. The code is typed, confirmed after a mismatch and saved, and the
 * callback must report result 0 and the success text. SafeCodeManager.checkNumberCode then opens
 * the page again for a check, where a wrong code shows a self-hiding notice and the right one
 * finishes the page. One AtomicReference takes each callback's result and is emptied between the
 * two phases.
 */
package cn.com.chinatelecom.account.lib.base.safeCode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.chinatelecom.account.R;
import cn.com.chinatelecom.account.SignInStandIn;
import cn.com.chinatelecom.account.lib.auth.CtAuth;
import cn.com.chinatelecom.account.lib.base.entities.SafeCodeResultModel;
import cn.com.chinatelecom.account.lib.base.safeCode.SafeCodeManager;
import cn.com.chinatelecom.account.lib.base.safeCode.SafeCodeNumView;
import cn.syterix.bobotv.AppDriver;
import cn.syterix.bobotv.AppTestBase;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The number-code page: a code is entered, confirmed and saved, then checked. */
@RunWith(RobolectricTestRunner.class)
public class CheckNumCodeActivityTest extends AppTestBase {

    @Test
    public void setsConfirmsAndChecksANumberCode() throws Exception {
        // The pages are started from this activity, so shadowOf(caller) is where their intents are
        // recorded.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CtAuth.getInstance().init(caller, "", "");
        String token = SignInStandIn.login(caller);
        AtomicReference<SafeCodeResultModel> result = new AtomicReference<>();

        CtAuth.getInstance().openNumberCodeSettingPage(caller, token, result::set);
        // Polls the main looper until the page's intent shows, since the start may come after a
        // request.
        Intent setIntent = AppDriver.await(() -> shadowOf(caller).getNextStartedActivity());
        CheckNumCodeActivity page = Robolectric.buildActivity(CheckNumCodeActivity.class, setIntent).setup().get();
        SafeCodeNumView code = page.findViewById(R.id.splitEdit3);
        View next = page.findViewById(R.id.number_safe_code_next_button);
        View save = page.findViewById(R.id.number_safe_code_save_button);
        TextView notSame = page.findViewById(R.id.number_safe_code_not_same_textview);

        // Six digits make the next button clickable.
        code.setText("123456");
        assertTrue(next.isClickable());
        next.performClick();
        assertEquals(View.VISIBLE, save.getVisibility());
        // A differing confirmation must show the not-same text on the notice view.
        code.setText("654321");
        assertEquals(page.getString(R.string.ct_account_safe_code_check_number_not_same), notSame.getText().toString());
        // A five-digit entry comes before the matching six, and save is checked only after the
        // full match.
        code.setText("12345");
        code.setText("123456");
        assertTrue(save.isClickable());
        save.performClick();
        // Polls until the save callback has filled the reference.
        SafeCodeResultModel saved = AppDriver.await(result::get);
        assertEquals(0, saved.result);
        assertEquals(page.getString(R.string.ct_account_set_number_code_success), saved.msg);

        // the saved code now passes the check page
        result.set(null);
        // The reference was emptied just above, so the await below waits for this check's own
        // answer and not the saved result.
        SafeCodeManager.checkNumberCode(caller, token, result::set);
        Intent checkIntent = AppDriver.await(() -> shadowOf(caller).getNextStartedActivity());
        CheckNumCodeActivity check = Robolectric.buildActivity(CheckNumCodeActivity.class, checkIntent).setup().get();
        // a wrong code shows the service's message, which hides itself a second later
        TextView notice = check.findViewById(R.id.number_safe_code_not_same_textview);
        ((SafeCodeNumView) check.findViewById(R.id.splitEdit3)).setText("111111");
        // The service answers the wrong code asynchronously, so the notice text is polled for its
        // error prefix.
        AppDriver.await(() -> notice.getText().toString().startsWith("数字安全码错误"));
        assertEquals(View.VISIBLE, notice.getVisibility());
        // runUntil moves the main looper's clock in 100 ms steps for up to 1500 ms of app time, so
        // the one-second hide fires without real waiting.
        assertTrue(AppDriver.runUntil(() -> notice.getVisibility() == View.GONE, 1500));
        ((SafeCodeNumView) check.findViewById(R.id.splitEdit3)).setText("123456");
        assertEquals(0, AppDriver.await(result::get).result);
        assertTrue(check.isFinishing());
    }
}
