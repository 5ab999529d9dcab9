/*
 * Checks AuthVideo.isAuthSuccess on parsed answers and on a fresh object.
 */
package cn.syterix.bobotv.model.video;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Content is entitled only when the auth answer has status 200 and offers no products. */
public class AuthVideoTest {

    private static AuthVideo parse(String json) {
        return new AuthVideo().parseJson(json);
    }

    @Test
    public void entitledOnlyWithStatus200AndNoProducts() {
        assertTrue(parse("{\"status\":\"200\",\"products\":[]}").isAuthSuccess());
        // One offered product is enough to deny entitlement, even at status 200.
        assertFalse(parse("{\"status\":\"200\",\"products\":[{\"code\":\"single-vod\",\"price\":\"3\",\"type\":1}]}").isAuthSuccess());
        assertFalse(parse("{\"status\":\"404\",\"products\":[]}").isAuthSuccess());
        // A new object with nothing parsed is not entitled.
        assertFalse(new AuthVideo().isAuthSuccess());
    }
}
