package cn.syterix.bobotv.ui.activity.video;

import static cn.syterix.bobotv.AppDriver.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J11: a filter list shows the first page and asks for the next one when pulled up. */
@RunWith(RobolectricTestRunner.class)
public class SiftListActivityTest extends AppTestBase {

    @Test
    public void filterListPages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SiftListActivity.class);
        intent.putExtra("area_title", "筛选结果");
        intent.putExtra("dataLink", base + "api/videos/list?category=movie");
        SiftListActivity sift = Robolectric.buildActivity(SiftListActivity.class, intent).setup().get();
        RecyclerView grid = sift.findViewById(R.id.videolist_recycleview);
        await(() -> grid.getAdapter().getItemCount() == 4);

        View layout = sift.findViewById(R.id.id_swipe_ly);
        long t = SystemClock.uptimeMillis();
        int x = layout.getWidth() / 2;
        int from = layout.getHeight() * 9 / 10;
        int to = layout.getHeight() / 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10f, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, to, 0));

        await(() -> ShadowToast.showedToast(sift.getString(R.string.label_no_more)));
        assertEquals(4, grid.getAdapter().getItemCount());
    }
}
