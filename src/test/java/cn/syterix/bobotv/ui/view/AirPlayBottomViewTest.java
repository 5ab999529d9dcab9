/*
 * Drives the IPTV home screen's bind bar through Robolectric against the backend server state.
 * Each test logs a fresh mobile user in, binds boxes through IptvTestSupport and opens
 * IPTVActivity. It then taps the bar's views, confirms the dialogs they raise, and waits with
 * AppDriver.await until the bar's text or its grid adapter catches up. Results are checked both on
 * screen, through listed, and in BackendServer.state().binds for that user, read by position.
 */
package cn.syterix.bobotv.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.syterix.bobotv.AppDriver;
import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.IptvTestSupport;
import cn.syterix.bobotv.R;
import cn.syterix.bobotv.VideoTestSupport;
import cn.syterix.bobotv.model.iptv.model.BindEntry;
import cn.syterix.bobotv.ui.activity.iptv.IPTVActivity;
import cn.syterix.bobotv.utils.Constants;
import cn.syterix.bobotv.utils.ShareDialogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stub.BackendServer;
import stub.BackendState;

/**
 * The IPTV bind bar of the IPTV home: renaming the active box, switching to another box
 * and unbinding change what the bind list shows; and the rule of at most four boxes.
 */
@RunWith(RobolectricTestRunner.class)
public class AirPlayBottomViewTest extends AppTestBase {

    /**
     * Passes the IPTV area URL as arg_url and runs the activity through setup, so the bind bar is
     * laid out and has started loading before the test looks it up.
     */
    private static IPTVActivity openHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IPTVActivity.class)
                .putExtra("arg_url", Constants.IPTV_AREA_URL);
        return Robolectric.buildActivity(IPTVActivity.class, intent).setup().get();
    }

    /** The names the bind list shows, once it shows that many boxes. */
    private static String[] listed(View bar, int count) {
        GridView grid = bar.findViewById(R.id.grid_view);
        // The wait ends only when the adapter holds exactly count items, so a stale list of
        // another size is skipped. A stale list of the same size is not skipped, which is why
        // callers wrap listed in their own await on its content.
        AppDriver.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
        ListAdapter adapter = grid.getAdapter();
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            // Each row is built fresh through getView with no convertView, so the name comes from
            // a new row view rather than one already on screen.
            names[i] = ((TextView) adapter.getView(i, null, grid).findViewById(R.id.tv_name)).getText().toString();
        }
        return names;
    }

    private static void confirmLatestDialog() {
        // Takes the most recently shown dialog, so it must be called right after the tap that
        // raised the confirmation, before any other dialog appears.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void renamingSwitchingAndUnbindingChangeTheBindList() {
        // The returned user id is the key for reading this user's binds from the backend state.
        String userId = VideoTestSupport.login(IptvTestSupport.newMobile());
        IptvTestSupport.bind(IptvTestSupport.newStbNo());
        BindEntry second = IptvTestSupport.bind(IptvTestSupport.newStbNo()); // the active one
        AirPlayBottomView bar = openHome().findViewById(R.id.view_iptv_bind_status);
        TextView current = bar.findViewById(R.id.tv_iptv_info);
        // The label uses a full-width colon after 当前, while the grid rows checked below use an
        // ASCII colon.
        AppDriver.await(() -> current.getText().toString().startsWith("当前："));

        // the bar's taps go through its ButterKnife handler, called here without the library's
        // JVM-wide guard against double taps
        bar.onClick(current);
        // Picks the tv_ws option in the rename dialog; the OK of the latest dialog then confirms
        // the new name.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ws).performClick();
        confirmLatestDialog();
        AppDriver.await(() -> "当前：卧室".equals(current.getText().toString()));
        // Index 1 is the active second box, so the rename reached the server record and not only
        // the label.
        assertEquals("卧室", BackendServer.state().binds(userId).get(1).stbName);

        bar.onClick(bar.findViewById(R.id.tv_exchange_iptv));
        // the list the bar held before the rename may show first; the fetched one follows
        AppDriver.await(() -> "当前:卧室".equals(listed(bar, 2)[1]));
        GridView grid = bar.findViewById(R.id.grid_view);
        // Tapping a row that is not active offers to switch to it. After confirming, the server
        // marks box 0 active, and the prefix moves to row 0 while row 1 shows the plain name.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.ll_stb).performClick();
        confirmLatestDialog();
        AppDriver.await(() -> BackendServer.state().binds(userId).get(0).active);
        AppDriver.await(() -> listed(bar, 2)[0].startsWith("当前:"));
        assertEquals("卧室", listed(bar, 2)[1]);

        grid.getAdapter().getView(0, null, grid).findViewById(R.id.ll_stb).performClick(); // the active box: unbind
        confirmLatestDialog();
        // Box 0 is now the active one, so unbinding it leaves only the renamed second box, both in
        // the one-row list and on the server.
        assertEquals("卧室", listed(bar, 1)[0]);
        List<BackendState.Bind> left = BackendServer.state().binds(userId);
        assertEquals(1, left.size());
        assertEquals(second.getStbNo(), left.get(0).stbNo);
    }

    @Test
    public void aFifthBoxCannotBeAdded() {
        VideoTestSupport.login(IptvTestSupport.newMobile());
        // Four binds fill the limit, so the add button in the exchange list is hidden.
        for (int i = 0; i < 4; i++) {
            IptvTestSupport.bind(IptvTestSupport.newStbNo());
        }
        IPTVActivity home = openHome();
        AirPlayBottomView bar = home.findViewById(R.id.view_iptv_bind_status);
        bar.onClick(bar.findViewById(R.id.tv_exchange_iptv));
        listed(bar, 4);
        assertEquals(View.GONE, bar.findViewById(R.id.iv_add).getVisibility());

        // With four boxes, checkBindAndCapture shows the limit toast and starts no activity, which
        // the null next-started activity confirms.
        ShareDialogUtils.checkBindAndCapture(home);
        assertEquals("最多只能绑定4个机顶盒", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
