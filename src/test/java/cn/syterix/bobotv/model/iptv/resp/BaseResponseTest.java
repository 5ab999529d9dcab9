/*
 * Checks how BaseResponse reads success from resultCode or status, and that a known failure code
 * swaps the server's message for the app's own text.
 */
package cn.syterix.bobotv.model.iptv.resp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BaseResponseTest {

    @Test
    public void successIsCode00000OrZeroOrStatus200() {
        assertTrue(new BaseResponse().parseJson("{\"resultCode\":\"00000\"}").isSuccess());
        assertTrue(new BaseResponse().parseJson("{\"resultCode\":\"0\"}").isSuccess());
        // A status of 200 is enough even when resultCode is not a success code.
        assertTrue(new BaseResponse().parseJson("{\"resultCode\":\"9\",\"status\":\"200\"}").isSuccess());
        assertFalse(new BaseResponse().parseJson("{\"resultCode\":\"02003\"}").isSuccess());
        // An empty object has neither field, so it is not a success.
        assertFalse(new BaseResponse().parseJson("{}").isSuccess());
    }

    @Test
    public void knownFailureCodeGivesItsMessage() {
        BaseResponse response = new BaseResponse().parseJson("{\"resultCode\":\"02003\",\"resultMsg\":\"x\"}");
        // The server's resultMsg "x" is not what getResultMsg returns for 02003.
        assertEquals("机顶盒不在线", response.getResultMsg());
    }
}
