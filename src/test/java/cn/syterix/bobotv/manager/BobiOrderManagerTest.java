/*
 * Walks a coin purchase of film m1002 end to end. The user logs in and asks for authorisation,
 * which offers a product. Buying is tried at a zero balance and at one coin short, then the
 * balance is topped up to exactly the price and the purchase made. Each helper wraps one
 * BobiOrderManager callback in an AtomicReference and waits, mapping failure to a value the
 * assertions read as a refusal. Balances are set directly on the backend's state for the logged-in
 * user.
 */
package cn.syterix.bobotv.manager;

import static cn.syterix.bobotv.AppDriver.await;
import static cn.syterix.bobotv.VideoTestSupport.loadConfig;
import static cn.syterix.bobotv.VideoTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.syterix.bobotv.AppTestBase;
import cn.syterix.bobotv.model.iptv.resp.BaseResponse;
import cn.syterix.bobotv.model.order.QueryBobi;
import cn.syterix.bobotv.model.video.AuthVideo;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.BackendServer;

/** A VIP film bought with coins, refused while the balance is short of the price. */
@RunWith(RobolectricTestRunner.class)
public class BobiOrderManagerTest extends AppTestBase {

    private static final String FILM = "m1002";

    /**
     * An auth failure becomes an empty AuthVideo, which reports no entitlement, so errors and
     * refusals look the same to the test.
     */
    private static AuthVideo auth() {
        AtomicReference<AuthVideo> answer = new AtomicReference<>();
        BobiOrderManager.getInstance().authVideo("vod", FILM, "", false, new BobiOrderManager.AuthCallback() {
            @Override
            public void onSuccess5(AuthVideo data) {
                answer.set(data);
            }

            @Override
            public void onFailure5(String errorMsg) {
                answer.set(new AuthVideo());
            }
        });
        await(() -> answer.get() != null);
        return answer.get();
    }

    /**
     * -1 marks a failed query, which no balance assertion accepts.
     */
    private static int balance() {
        AtomicReference<Integer> total = new AtomicReference<>();
        BobiOrderManager.getInstance().queryBobiNum(new BobiOrderManager.BobiCallback() {
            @Override
            public void onSuccess6(QueryBobi.Result data) {
                total.set(data.getTotal());
            }

            @Override
            public void onFailure6(String errorMsg) {
                total.set(-1);
            }
        });
        await(() -> total.get() != null);
        return total.get();
    }

    /**
     * Name, code and price pass through unchanged from the offered product. A failure yields an
     * empty BaseResponse, which the test expects to read as not successful.
     */
    private static BaseResponse buy(AuthVideo.Product product) {
        AtomicReference<BaseResponse> answer = new AtomicReference<>();
        BobiOrderManager.getInstance().orderVideo(product.name, product.code, product.price, "vod", FILM, "星际快递", false,
                new BobiOrderManager.OrderCallback() {
                    @Override
                    public void onSuccess7(BaseResponse data) {
                        answer.set(data);
                    }

                    @Override
                    public void onFailure7(String errorMsg) {
                        answer.set(new BaseResponse());
                    }
                });
        await(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void buyingWithCoinsFailsWithoutBalanceAndSucceedsOnceTheBalanceCoversThePrice() {
        loadConfig();
        String userId = login("13912000022");
        AuthVideo offer = auth();
        assertFalse(offer.isAuthSuccess());
        // The first offered product is expected to be type 1, and its string price is parsed for
        // the balance steps below.
        AuthVideo.Product coins = offer.products.get(0);
        assertEquals(1, coins.type);
        int price = Integer.parseInt(coins.price);

        assertEquals(0, balance());
        assertFalse(buy(coins).isSuccess());

        // For a price of 3, for example, 2 coins are set and the purchase must still fail.
        BackendServer.state().setCoins(userId, price - 1, 0);
        assertFalse(buy(coins).isSuccess());

        // An exact balance is enough. After the buy, auth succeeds and the balance falls by the
        // full price to 0.
        BackendServer.state().setCoins(userId, price, 0);
        assertEquals(price, balance());
        assertTrue(buy(coins).isSuccess());
        assertTrue(auth().isAuthSuccess());
        assertEquals(0, balance());
    }
}
