/*
 * Drives AdManager against the test backend. Ads are loaded per position and shown at boot by
 * BootAdActivity and in a home row by BbAdapter. Tracking is checked in BackendServer's recorded
 * ad events, each an ad id and an event code joined by a colon. loadAd turns the callback into a
 * string, and nextStartedOf picks the wanted screen out of the activities a host started. The boot
 * and banner tests call loadConfig first; the tracking test does not.
 */
package cn.syterix.bobotv.manager;

import static cn.syterix.bobotv.AppDriver.await;
import static cn.syterix.bobotv.AppDriver.settle;
import static cn.syterix.bobotv.AppDriver.findText;
import static cn.syterix.bobotv.AppDriver.tap;
import static cn.syterix.bobotv.VideoTestSupport.loadConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.ad.AdBody;
import cn.syterix.bobotv.model.home.AreaDatas;
import cn.syterix.bobotv.model.home.Items;
import cn.syterix.bobotv.ui.activity.main.BootAdActivity;
import cn.syterix.bobotv.ui.activity.main.WebViewActivity;
import cn.syterix.bobotv.ui.adapter.BbAdapter;
import cn.syterix.bobotv.utils.PrefsUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.BackendServer;

/** Ads from the ad stand-in shown at boot and in the home rows, their clicks and tracking. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest extends AppTestBase {

    /**
     * Blocks until AdManager answers for the position. onNoAd maps to an empty string, so the wait
     * still ends and callers can tell it apart from a loaded ad.
     */
    private static String loadAd(Activity activity, String position) {
        AtomicReference<String> ad = new AtomicReference<>();
        AdManager.getInstance().loadAd(activity, position, new AdManager.AdLoadCallback() {
            @Override
            public void onAdLoaded(String result) {
                ad.set(result);
            }

            @Override
            public void onNoAd() {
                ad.set("");
            }
        });
        await(() -> ad.get() != null);
        return ad.get();
    }

    /**
     * Drains the shadow's queue of started intents in order and returns the first one aimed at the
     * given class, or null. Intents skipped on the way are consumed, so a later call will not see
     * them.
     */
    private static Intent nextStartedOf(Activity activity, Class<?> screen) {
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null;
             next = shadowOf(activity).getNextStartedActivity()) {
            // Intents with no explicit component are passed over.
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void theBootAdShowsAndItsClickOpensItsPage() {
        loadConfig();
        // A bare Activity is enough as the host that loadAd takes.
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        String bootAd = loadAd(splash, "bobo_boot_ad_android");

        // The ad JSON exactly as loadAd returned it is handed to the boot screen as the boot_ad
        // extra.
        Intent show = new Intent(splash, BootAdActivity.class).putExtra("boot_ad", bootAd);
        BootAdActivity boot = Robolectric.buildActivity(BootAdActivity.class, show).setup().get();
        // The :100 event for ad-boot-1 is expected once the screen is set up, before any tap.
        await(() -> BackendServer.state().adEvents().contains("ad-boot-1:100"));

        tap(boot.findViewById(R.id.tv_ad_click_jump));
        Intent page = nextStartedOf(boot, WebViewActivity.class);
        assertNotNull(page);
        // The boot ad's page is the test backend's base plus a path that carries the ad id.
        assertEquals(base + "page/ad.html?id=ad-boot-1", page.getStringExtra("url"));
        await(() -> BackendServer.state().adEvents().contains("ad-boot-1:101"));
    }

    @Test
    public void theBannerAdShowsInTheHomeRowsAndItsClickOpensItsPage() {
        loadConfig();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // preloadAdResources stores the banner ad in preferences under banner_ad; the wait ends
        // once that stored text contains the ad id.
        AdManager.getInstance().preloadAdResources(home);
        await(() -> PrefsUtils.getString(home, "banner_ad", "").contains("ad-banner-1"));

        // One home row whose area code and type are both ad, parsed from JSON with Gson; the empty
        // Items give the adapter no other data.
        List<AreaDatas> areas = new ArrayList<>(Collections.singletonList(
                new Gson().fromJson("{\"areaCode\": \"ad\", \"areaType\": \"ad\"}", AreaDatas.class)));
        RecyclerView rows = new RecyclerView(home);
        rows.setLayoutManager(new LinearLayoutManager(home));
        rows.setAdapter(new BbAdapter(home, areas, new Items()));
        home.setContentView(rows);
        // The row fills in asynchronously, so the banner's title text must appear before its :100
        // event is awaited.
        await(() -> findText(rows, "会员月卡") != null);
        await(() -> BackendServer.state().adEvents().contains("ad-banner-1:100"));

        ((View) findText(rows, "会员月卡").getParent()).performClick();
        // The click goes to the title's parent; unlike the boot ad, the banner's page URL carries
        // no ad id.
        Intent page = nextStartedOf(home, WebViewActivity.class);
        assertNotNull(page);
        assertEquals(base + "page/vip.html", page.getStringExtra("url"));
        await(() -> BackendServer.state().adEvents().contains("ad-banner-1:101"));
    }

    @Test
    public void eachTrackedEventIsReportedToItsOwnAddressOnly() {
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        String ad = loadAd(player, "bobo_stop_ad_android");
        AdBody body = new Gson().fromJson(ad, AdBody.class);

        // Two codes are requested. The checks below expect 200 to be recorded and 402 not, along
        // with no :100 or :101 event.
        AdManager.getInstance().reportTracking(new String[]{"200", "402"}, body);
        await(() -> BackendServer.state().adEvents().contains("ad-stop-1:200"));
        // Seeing one event proves nothing about later ones, so pending work gets a further settle
        // before the check that no others arrived.
        settle(300);

        assertTrue(BackendServer.state().adEvents().stream().noneMatch(e -> e.equals("ad-stop-1:100")
                || e.equals("ad-stop-1:101") || e.equals("ad-stop-1:402")));
    }
}
