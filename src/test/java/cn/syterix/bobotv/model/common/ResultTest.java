/*
 * Checks the three ways Result.parseJson can read success, and that a payload matching none of
 * them fails.
 */
package cn.syterix.bobotv.model.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResultTest {

    @Test
    public void successIsIreturn1000OrResultZeroOrTheFlag() {
        assertTrue(new Result().parseJson("{\"ireturn\":1000}").isSuccess());
        assertTrue(new Result().parseJson("{\"ireturn\":1,\"result\":\"0\"}").isSuccess());
        assertTrue(new Result().parseJson("{\"ireturn\":1,\"success\":true}").isSuccess());
        // 1001 with result "1" and no flag matches none of the three.
        assertFalse(new Result().parseJson("{\"ireturn\":1001,\"result\":\"1\"}").isSuccess());
    }
}
