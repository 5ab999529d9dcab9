package cn.syterix.bobotv.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import cn.syterix.bobotv.AppDriver;
import cn.syterix.bobotv.R;
import cn.syterix.bobotv.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J3: the guide's last page, its two consents and the guest entry to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    private GuideActivity guide;

    @Before
    public void openGuide() {
        AppDriver.reset();
        guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(View.GONE, guide.findViewById(R.id.ll_user_protocol).getVisibility());
        AppDriver.tap(guide.findViewById(R.id.tv_skip));
        assertTrue(guide.findViewById(R.id.ll_user_protocol).isShown());
    }

    @Test
    public void guestEntryWithBothConsentsReachesTheMainScreen() {
        AppDriver.tap(guide.findViewById(R.id.cb_user_protocol));
        AppDriver.tap(guide.findViewById(R.id.cb_user_flow_protocol));
        AppDriver.tap(guide.findViewById(R.id.btn_guest_entry));
        Dialog freeFlowTip = ShadowDialog.getLatestDialog();
        AppDriver.tap(freeFlowTip.findViewById(R.id.btn_cancel));

        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PrefsUtils.getBooleanInScope(guide, "know_free_flow", false, false));
    }

    @Test
    public void guestEntryStopsWithAToastWhileAConsentIsUnticked() {
        AppDriver.tap(guide.findViewById(R.id.btn_guest_entry));
        assertEquals("请先同意《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());

        AppDriver.tap(guide.findViewById(R.id.cb_user_protocol));
        AppDriver.tap(guide.findViewById(R.id.btn_guest_entry));
        assertEquals("请先阅读上海电信用户免费领取《免流量权益》", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(guide).getNextStartedActivity());
    }
}
