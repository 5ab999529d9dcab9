/*
 * Follows the purchase path from the membership screen to the pay screen. The test waits for the
 * price to load and clicks confirm, then builds the pay screen from the intent the first screen
 * started. It checks that exactly one order exists for the user, with the shown subject and price,
 * and that the user has no entitlement, since nothing was paid.
 */
package cn.syterix.bobotv.ui.activity.mine;

import static cn.syterix.bobotv.AccountTestSupport.loginByOpenId;
import static cn.syterix.bobotv.AppDriver.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.R;
import cn.syterix.bobotv.model.user.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stub.BackendServer;
import stub.BackendState;

/** The old product purchase: the membership screen's choice opens the pay screen, which creates the order. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest extends AppTestBase {

    @Test
    public void payScreenCreatesTheOrderOfTheChosenProductAndLeavesItUnpaid() throws Exception {
        User user = loginByOpenId("pay-user", "token-1");
        UserCenterActivity center = Robolectric.setupActivity(UserCenterActivity.class);
        TextView amount = center.findViewById(R.id.text_pay_amount);
        // The amount text stays empty until the product has loaded, and confirm is clicked only
        // after that.
        await(() -> amount.getText().length() > 0);
        center.findViewById(R.id.btn_pay_conform).performClick();

        Intent next = shadowOf(center).getNextStartedActivity();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, next).setup().get();
        // The pay button becomes enabled once the pay screen is ready, so the backend orders are
        // read only after this.
        await(() -> pay.findViewById(R.id.btn_pay).isEnabled());

        List<BackendState.Order> orders = BackendServer.state().orders(user.object.id);
        assertEquals(1, orders.size());
        // The subject shown is the order's product name behind a fixed prefix.
        assertEquals("播播" + orders.get(0).productName, ((TextView) pay.findViewById(R.id.product_subject)).getText().toString());
        // Prices are compared as numbers with zero tolerance, so text formatting such as trailing
        // zeros does not matter.
        assertEquals(Double.parseDouble(orders.get(0).price),
                Double.parseDouble(((TextView) pay.findViewById(R.id.product_price)).getText().toString()), 0);
        assertTrue(BackendServer.state().entitlements(user.object.id).isEmpty());
    }
}
