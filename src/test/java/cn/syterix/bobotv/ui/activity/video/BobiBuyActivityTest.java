/*
 * Drives a coin purchase from the price grid, through order creation, to the payment screen,
 * checking each step against the BackendServer state for the logged-in user. The buy screen loads
 * prices asynchronously, so the test waits on the grid's adapter before reading it. The order
 * Intent it starts for result is then fed into a newly built BobiPayActivity, whose pay button
 * ends with the payment SDK's cancel answer.
 */
package cn.syterix.bobotv.ui.activity.video;

import static cn.syterix.bobotv.AppDriver.await;
import static cn.syterix.bobotv.VideoTestSupport.loadConfig;
import static cn.syterix.bobotv.VideoTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.order.QueryBoBiPrice;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.BackendServer;
import stub.BackendState;

/** Buying coins lists the server's prices, creates an order and hands it to the payment SDK. */
@RunWith(RobolectricTestRunner.class)
public class BobiBuyActivityTest extends AppTestBase {

    @Test
    public void listsThePricesAndLeavesTheOrderUnpaidWhenTheSdkAnswers() {
        loadConfig();
        String userId = login("13912000023");
        BobiBuyActivity buy = Robolectric.buildActivity(BobiBuyActivity.class).setup().get();
        GridView grid = buy.findViewById(R.id.grid_view);
        // The grid fills after the price request returns, and three entries are expected from the
        // backend. Reading item 0 before this wait would fail.
        await(() -> grid.getAdapter().getCount() == 3);
        QueryBoBiPrice.Result first = (QueryBoBiPrice.Result) grid.getAdapter().getItem(0);
        assertEquals("bobi-10", first.getProductId());
        assertEquals("10播币", first.getDesc());

        buy.findViewById(R.id.tv_pay_confirm).performClick();
        // Confirming starts the pay screen for a result, so the shadow's pending for-result
        // request, not a plain start, carries the order.
        await(() -> shadowOf(buy).peekNextStartedActivityForResult() != null);
        Intent order = shadowOf(buy).getNextStartedActivityForResult().intent;
        List<BackendState.Order> orders = BackendServer.state().orders(userId);
        assertEquals(1, orders.size());
        // The backend holds exactly one order for this user, and its id must be the one passed to
        // the pay screen as the orderId extra.
        assertEquals(orders.get(0).orderId, order.getStringExtra("orderId"));

        BobiPayActivity pay = Robolectric.buildActivity(BobiPayActivity.class, order).setup().get();
        assertEquals("订单号：" + orders.get(0).orderId, ((TextView) pay.findViewById(R.id.tv_order_no)).getText().toString());
        pay.findViewById(R.id.tv_pay_now).performClick();
        await(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));

        // A cancelled payment keeps the pay screen open and credits nothing, so the balance stays
        // 0.
        assertFalse(pay.isFinishing());
        assertEquals(0, BackendServer.state().coins(userId));
    }
}
