/*
 * Tests the add-device screen opened on tab 1. The screen loads device types and devices in the
 * background and shows the devices of the selected type in a grid. The first test waits for the
 * loads, reads the type list, switches types by clicking recycler rows, and checks that the
 * gateway item starts AddSDNDeviceActivity. The second test holds the background work on a
 * TestScheduler, stops the screen before the answers arrive, and checks that they show after a
 * restart.
 */
package cn.syterix.bobotv.ui.activity.smart;

import static cn.syterix.bobotv.AppDriver.await;
import static cn.syterix.bobotv.AppDriver.layout;
import static cn.syterix.bobotv.AppDriver.settle;
import static cn.syterix.bobotv.AppDriver.texts;
import static cn.syterix.bobotv.ui.activity.sdn.SmartHomeTestSupport.logIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ListAdapter;

import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.R;
import cn.syterix.bobotv.manager.DeviceLists;
import cn.syterix.bobotv.model.device.Device;
import cn.syterix.bobotv.ui.activity.sdn.AddSDNDeviceActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The add-device screen lists the device types and, for each, the devices of the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddSmartDeviceActivityTest extends AppTestBase {

    /**
     * Titles come from the grid's adapter rather than from laid-out cells, so items off screen
     * count too; a missing grid or adapter gives an empty list.
     */
    private static List<String> deviceTitles(AddSmartDeviceActivity activity) {
        List<String> titles = new ArrayList<>();
        GridView grid = (GridView) activity.findViewById(R.id.grid_view);
        if (grid != null && grid.getAdapter() != null) {
            ListAdapter adapter = grid.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                titles.add(((Device) adapter.getItem(i)).title);
            }
        }
        return titles;
    }

    @Test
    public void listsTheTypesAndTheirDevicesAndTheGatewayOpensItsBindScreen() throws Exception {
        logIn();
        // A bound list left by an earlier test is cleared, so the wait below proves this screen
        // loaded it.
        DeviceLists.getInstance().boundDevices = null; // until the screen has loaded them
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddSmartDeviceActivity.class)
                .putExtra("defaultTab", 1);
        AddSmartDeviceActivity activity = Robolectric.buildActivity(AddSmartDeviceActivity.class, intent).setup().get();

        // The grid, the device list and the bound list fill independently, so all three are
        // awaited together.
        await(() -> deviceTitles(activity).equals(Arrays.asList("家庭网关"))
                && !DeviceLists.getInstance().devices.isEmpty() && DeviceLists.getInstance().boundDevices != null);
        // The window is laid out first so the type rows exist as views before their texts are
        // collected.
        List<String> types = texts(layout(activity.getWindow().getDecorView(), 4000).findViewById(R.id.recycler_view));
        assertEquals(Arrays.asList("IPTV", "家庭网关"), types);

        // The first type lists all three devices.
        activity.recyclerView.getChildAt(0).performClick();
        await(() -> deviceTitles(activity).equals(Arrays.asList("IPTV机顶盒", "智能音箱", "家庭网关")));

        activity.recyclerView.getChildAt(1).performClick();
        await(() -> deviceTitles(activity).equals(Arrays.asList("家庭网关")));
        GridView grid = (GridView) activity.findViewById(R.id.grid_view);
        // The cell is made through the adapter and its icon clicked, so the click works without
        // laying out the grid.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_device).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddSDNDeviceActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void listsArrivingAfterTheScreenWasStoppedShowOnItsReturn() throws Exception {
        logIn();
        // the requests go out only when the test lets the held background work run
        TestScheduler held = new TestScheduler();
        // Every io scheduler becomes the held TestScheduler, so work subscribed on io waits until
        // triggerActions.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> held);
        ActivityController<AddSmartDeviceActivity> screen;
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddSmartDeviceActivity.class)
                    .putExtra("defaultTab", 1);
            screen = Robolectric.buildActivity(AddSmartDeviceActivity.class, intent).setup();
            // Pausing, saving state and stopping follow the order of leaving a screen; the held
            // work is released only while the screen is stopped.
            screen.pause().saveInstanceState(new Bundle()).stop();
            held.triggerActions();
        } finally {
            // The handler is reset in finally so that a failure cannot leave later tests on the
            // held scheduler.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // Gives the answers released above time to arrive before the screen is restarted.
        settle(500);
        screen.restart().resume();
        await(() -> deviceTitles(screen.get()).equals(Arrays.asList("家庭网关")));
    }
}
