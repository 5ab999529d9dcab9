/*
 * Tests PullRefreshLayout laid out at 720 by 1280 with one full-size child. setUp counts listener
 * calls in refreshes and loads. Each test drags with AppDriver.drag from one y to another, then
 * checks the counters and the child's top offset. A pull that starts a refresh or a load leaves
 * the content shifted until setRefreshing or setLoading(false) brings its top back to 0.
 */
package cn.syterix.bobotv.ui.widget.refreshLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import cn.syterix.bobotv.AppDriver;
import cn.syterix.bobotv.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PullRefreshLayoutTest extends AppTestBase {

    private PullRefreshLayout layout;
    private View content;
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        layout = new PullRefreshLayout(RuntimeEnvironment.getApplication());
        content = new View(RuntimeEnvironment.getApplication());
        layout.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Measured and laid out by hand because the layout is attached to no window, so the child
        // has real bounds before any drag.
        layout.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 720, 1280);
        layout.setOnRefreshListener(() -> refreshes++);
        layout.setOnLoadListener(() -> loads++);
    }

    @Test
    public void pullingDownRefreshesAndHoldsUntilRefreshingEnds() {
        // Moves 700 px downward, from y 100 to 800, enough to start a refresh; while refreshing,
        // the content stays pushed down.
        AppDriver.drag(layout, 100, 800);

        assertEquals(1, refreshes);
        assertEquals(0, loads);
        assertTrue(content.getTop() > 0);
        layout.setRefreshing(false);
        assertEquals(0, content.getTop());
    }

    @Test
    public void pullingUpLoadsMoreAndHoldsUntilLoadingEnds() {
        // Moves 700 px upward, from y 900 to 200; while loading, the content stays pulled up with
        // a negative top.
        AppDriver.drag(layout, 900, 200);

        assertEquals(1, loads);
        assertEquals(0, refreshes);
        assertTrue(content.getTop() < 0);
        layout.setLoading(false);
        assertEquals(0, content.getTop());
    }

    @Test
    public void shortPullOrPullWithoutListenerStartsNothing() {
        // A 60 px pull down starts nothing. Then, with the load listener removed, a full pull up
        // also starts nothing, and the content settles back to top 0.
        AppDriver.drag(layout, 100, 160);
        layout.setOnLoadListener(null);
        AppDriver.drag(layout, 900, 200);

        assertEquals(0, refreshes);
        assertEquals(0, loads);
        assertEquals(0, content.getTop());
    }
}
