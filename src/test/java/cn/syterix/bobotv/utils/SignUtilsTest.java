/*
 * Pins the signing helpers with literal inputs: plain MD5 hex of a text, and the platform
 * signature built from timestamp, app id, secret and parameters sorted by key. It also pins
 * one-decimal score formatting. No Android runtime is needed, so it runs on the plain JUnit
 * runner.
 */
package cn.syterix.bobotv.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class SignUtilsTest {

    @Test
    public void signIsMd5HexOfTheText() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SignUtils.sign("abc"));
    }

    @Test
    public void platformSignFollowsTimestampAppIdSecretThenSortedParams() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", "u1");
        params.put("stbNo", "s1");
        // The expected text joins the three values and each key=value pair with $, with keys in
        // ascending order: stbNo before userId.
        assertEquals(SignUtils.sign("100$app$secret$stbNo=s1$userId=u1"),
                SignUtils.sign("100", "app", "secret", params));

        Map<String, String> reordered = new LinkedHashMap<>();
        reordered.put("userId", "u1");
        reordered.put("stbNo", "s1");
        // A LinkedHashMap with the other insertion order signs the same, so parameters are sorted
        // rather than taken in map order. Swapping the first two arguments changes the signature,
        // and a null map signs only the three joined values.
        assertEquals(SignUtils.sign("100", "app", "secret", params), SignUtils.sign("100", "app", "secret", reordered));
        assertNotEquals(SignUtils.sign("100", "app", "secret", params), SignUtils.sign("app", "100", "secret", params));
        assertEquals(SignUtils.sign("100$app$secret"), SignUtils.sign("100", "app", "secret", null));
    }

    @Test
    public void aScoreIsShownWithOneDecimalRoundedHalfUp() {
        // 7.25 gives 7.3 under half-up rounding, where half-even would give 7.2.
        assertEquals("7.3", SignUtils.formatDouble(7.25));
    }
}
