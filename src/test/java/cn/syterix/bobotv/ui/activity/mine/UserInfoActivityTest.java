/*
 * Exercises four actions of the account screen, each for a user logged in by the @Before method:
 * nickname editing, avatar picking and upload, invite-code scanning, and logout. Child screens are
 * started for result. Each test takes the intent the account screen started, builds or answers
 * that screen by hand, and feeds the result back with receiveResult. Assertions check the backend
 * user record, the locally cached user, and the mine tab shown by TabMineFragmentTest.showMineTab.
 */
package cn.syterix.bobotv.ui.activity.mine;

import static cn.syterix.bobotv.AppDriver.await;
import static cn.syterix.bobotv.VideoTestSupport.loadConfig;
import static cn.syterix.bobotv.VideoTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.cache.DataEngine;
import cn.syterix.bobotv.ui.activity.zxing.CaptureActivity;
import cn.syterix.bobotv.ui.fragment.main.TabMineFragmentTest;
import cn.syterix.bobotv.utils.UserUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.BackendServer;

/** Nickname and avatar, invite code and logout from the account screen. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest extends AppTestBase {

    /**
     * Backend id of the user logged in before each test; it is used to read that user's record.
     */
    private String userId;

    @Before
    public void loggedIn() {
        // Loads the app config first, then logs in by phone number and keeps the returned id.
        loadConfig();
        userId = login("13912000035");
    }

    @Test
    public void theNewNicknameShowsOnTheMineTabOnReturn() {
        ActivityController<UserInfoActivity> account = Robolectric.buildActivity(UserInfoActivity.class).setup();
        account.get().findViewById(R.id.ll_nickname).performClick();
        // The nickname screen is started for a result, so its intent comes from the
        // started-for-result queue rather than from getNextStartedActivity.
        Intent next = shadowOf(account.get()).getNextStartedActivityForResult().intent;

        NickNameActivity screen = Robolectric.buildActivity(NickNameActivity.class, next).setup().get();
        ((EditText) screen.findViewById(R.id.edt_nickname)).setText("新的昵称啊");
        screen.findViewById(R.id.btn_update).performClick();
        await(screen::isFinishing);

        // The edit screen must report RESULT_OK, and the new name must appear both in the backend
        // record and on the mine tab.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("新的昵称啊", BackendServer.state().user(userId).nickname);
        View tab = TabMineFragmentTest.showMineTab();
        assertEquals("新的昵称啊", ((TextView) tab.findViewById(R.id.text_user_name)).getText().toString());
    }

    @Test
    public void aPickedPictureIsUploadedAndBecomesTheAvatar() throws Exception {
        // A real 400 by 400 PNG is written to the cache directory so the picked URI points to a
        // decodable image.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        screen.findViewById(R.id.ll_header).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks item 1 of the chooser, which the ACTION_PICK check below confirms is the picking
        // option; the position and id are both 1 and the view is null.
        chooser.getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // Answers the pick request as a gallery would, with the picture's file URI as the data.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        await(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));

        String address = BackendServer.state().user(userId).headpic;
        // The address is also the assertion message, so a failure shows the stored value.
        assertTrue(address, address.contains("/upload/"));
        // The cached user object must carry the same avatar address as the backend record.
        assertEquals(address, UserUtils.getUserObject().headpic);
    }

    @Test
    public void aScannedInviteCodeIsBoundToTheAccount() {
        // Camera permission is granted up front so no system prompt appears; only the app's own
        // rationale dialog, dismissed below, remains.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        screen.findViewById(R.id.ll_invite_code).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick(); // the first camera use's rationale
        // The scan screen may start on a later loop turn after the dialog closes, so the test
        // peeks until it is queued and only then takes it.
        await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("codeurl", "http://bobo.example/invite?code=BOBO2024"));
        await(() -> "邀请码添加成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("BOBO2024", BackendServer.state().user(userId).channelId);
        // Once bound, the invite row shows the entered-state label instead of a code.
        assertEquals("已录入", ((TextView) screen.findViewById(R.id.text_invite_code)).getText().toString());
    }

    @Test
    public void logoutClearsTheUserAndTheMineTabShowsTheLoggedOutHeader() {
        // The tab is shown before logging out so its header can be watched as it changes.
        View tab = TabMineFragmentTest.showMineTab();
        // the tab's own loads answer first (a late one would show the mobile again)
        await(() -> tab.findViewById(R.id.text_mobile).getVisibility() == View.VISIBLE);
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();

        screen.findViewById(R.id.text_logout).performClick();
        // Logout reaches the tab asynchronously, so the test waits for the tab's login prompt to
        // become visible.
        await(() -> tab.findViewById(R.id.text_login).getVisibility() == View.VISIBLE);

        assertTrue(screen.isFinishing());
        // The cached user is cleared, so DataEngine reports no user afterwards.
        assertNull(DataEngine.getInstance().getUser());
        assertEquals(View.GONE, tab.findViewById(R.id.text_user_name).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.text_mobile).getVisibility());
    }
}
