/*
 * Shows TabMineFragment in a bare host activity and checks its header and rows against the config
 * and the login state. showMineTab() returns the view only once the event bus has an observer. The
 * first test logs in and expects the name, the masked mobile, the free-flow expiry and all eight
 * rows. The second replaces the whole config with one that turns off the activity-centre row, and
 * expects the logged-out header.
 */
package cn.syterix.bobotv.ui.fragment.main;

import static cn.syterix.bobotv.AppDriver.await;
import static cn.syterix.bobotv.VideoTestSupport.loadConfig;
import static cn.syterix.bobotv.VideoTestSupport.login;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.R;
import cn.syterix.bobotv.core.config.ConfigManager;
import cn.syterix.bobotv.model.Config;
import cn.syterix.bobotv.service.api.RxBus;

import com.google.gson.Gson;

import io.reactivex.subjects.Subject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.BackendServer;

/** The Mine tab's header and the rows the server's config enables. */
@RunWith(RobolectricTestRunner.class)
public class TabMineFragmentTest extends AppTestBase {

    /**
     * These are the eight rows the first test expects to be visible under the loaded config.
     */
    private static final int[] ROWS = {R.id.rl_dh, R.id.rl_exchange, R.id.ll_play_history, R.id.ll_my_collect,
            R.id.ll_iptv_bind, R.id.ll_free, R.id.ll_active_center, R.id.ll_about_us};

    /**
     * The tab as the main screen shows it, in a host activity, once it listens to the event bus (it
     * subscribes on a background thread; the bus is new for each test).
     */
    public static View showMineTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabMineFragment tab = new TabMineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The bus observable is cast to Subject only to ask hasObservers, and the wait ends once
        // the fragment's subscription is in place.
        await(((Subject<?>) RxBus.getInstance().getObservable())::hasObservers);
        return tab.getView();
    }

    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUsersNameMaskedMobileFreeFlowExpiryAndTheEnabledRows() {
        loadConfig();
        login("13800000000");
        // The expected name is read from the backend's user record instead of being written as a
        // literal.
        String name = BackendServer.state().userByMobile("13800000000").nickname;

        View tab = showMineTab();
        // The header fills after the user request returns, so the mobile field's visibility is
        // awaited first.
        await(() -> tab.findViewById(R.id.text_mobile).getVisibility() == View.VISIBLE);
        // The expiry text arrives from a separate request, so it gets its own wait.
        await(() -> "2030-12-31".equals(text(tab, R.id.tv_expire_time)));

        assertEquals(name, text(tab, R.id.text_user_name));
        // The mobile keeps its first three and last four digits with four asterisks between them,
        // so 13800000000 becomes 138****0000.
        assertEquals("138****0000", text(tab, R.id.text_mobile));
        assertEquals(View.GONE, tab.findViewById(R.id.text_login).getVisibility());
        for (int row : ROWS) {
            assertEquals(View.VISIBLE, tab.findViewById(row).getVisibility());
        }
    }

    @Test
    public void aRowTheConfigDisablesIsHiddenAndTheLoggedOutHeaderShows() {
        // This replaces the whole config rather than one section, and only showHuodong is false.
        ConfigManager.getInstance().config = new Gson().fromJson("{\"ucenterConfig\": {\"showDuihuan\": true,"
                + " \"showChongzhi\": true, \"showHistory\": true, \"showFav\": true, \"showIptvBind\": true,"
                + " \"showMianliuliang\": true, \"showHuodong\": false, \"showAbout\": true}}", Config.class);

        View tab = showMineTab();

        // A disabled row becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.ll_active_center).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_about_us).getVisibility());
        // No one is logged in here, so the login prompt shows and the user name is gone.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.text_login).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.text_user_name).getVisibility());
    }
}
