/*
 * Checks how HttpResultSubscriber turns a reply or a failure into exactly one call of success or
 * error. Recorder logs ok or code:msg, reply feeds a CommonResponse through onNext, and mapped
 * keeps only the code. Server codes map to the module's own codes, and under code 1 the message
 * picks the code. Exceptions become local codes with fixed messages.
 */
package com.smart.river.wifimanage.common.http;

import static org.junit.Assert.assertEquals;

import cn.syterix.bobotv.AppTestBase;

import com.google.gson.JsonParseException;
import com.smart.river.wifimanage.common.CommonResponse;
import com.smart.river.wifimanage.sdkbeen.BaseResponse;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpResultSubscriberTest extends AppTestBase {

    /**
     * Each callback adds one entry, so comparing the whole list also proves exactly one callback
     * fired.
     */
    private static final class Recorder extends HttpResultSubscriber<Object> {
        final List<String> calls = new ArrayList<>();

        @Override
        public void success(Object o) {
            calls.add("ok");
        }

        @Override
        public void error(BaseResponse response) {
            calls.add(response.getCode() + ":" + response.getMsg());
        }
    }

    private static List<String> reply(String code, String msg) {
        CommonResponse response = new CommonResponse();
        response.setCode(code);
        response.setMsg(msg);
        Recorder recorder = new Recorder();
        recorder.onNext(response);
        return recorder.calls;
    }

    private static String mapped(String code, String msg) {
        // Keeps the text before the first colon; get(0) throws if reply recorded no call.
        return reply(code, msg).get(0).split(":")[0];
    }

    @Test
    public void mapsServerCodesToTheModuleCodes() {
        // Code 0 goes to success with no error entry.
        assertEquals("[ok]", reply("0", "成功").toString());
        // Each row maps a server code to a module code; the assertion message is the server code,
        // so a failing row names itself. Several codes share a target, for example -2, 801120407
        // and 801120413 all give 999.
        String[][] table = {{"998", "998"}, {"-2", "999"}, {"801120407", "999"}, {"801120413", "999"},
                {"801120406", "997"}, {"801120400", "992"}, {"801120402", "991"}, {"801120401", "990"},
                {"801120409", "990"}, {"801120404", "989"}, {"801120411", "988"}, {"801120412", "987"},
                {"801120415", "986"}, {"801129999", "985"}};
        for (String[] row : table) {
            assertEquals(row[0], row[1], mapped(row[0], "x"));
        }
        // 801120417 becomes 996 and keeps the server's own message.
        assertEquals("[996:余额不足]", reply("801120417", "余额不足").toString());
        // Under code 1, the two fixed texts give 983 and 986, and any other text falls to 985 with
        // that text kept.
        assertEquals("983", mapped("1", "用户已绑定网关"));
        assertEquals("986", mapped("1", "用户没有绑定网关"));
        assertEquals("[985:其它]", reply("1", "其它").toString());
    }

    @Test
    public void repliesThatAreNoCommonResponseAndFailuresGiveOneLocalError() {
        Recorder notCommon = new Recorder();
        // A reply that is not a CommonResponse, here a String, gives 993 with a parse-error
        // message.
        notCommon.onNext("text");
        assertEquals("[993:数据解析错误]", notCommon.calls.toString());

        Recorder offline = new Recorder();
        // ConnectException and SocketTimeoutException both give 994, each with its own message,
        // and JsonParseException gives 993.
        offline.onError(new ConnectException());
        assertEquals("[994:连接错误]", offline.calls.toString());

        Recorder badJson = new Recorder();
        badJson.onError(new JsonParseException("x"));
        assertEquals("[993:解析错误]", badJson.calls.toString());
        Recorder slow = new Recorder();
        slow.onError(new SocketTimeoutException());
        assertEquals("[994:连接超时]", slow.calls.toString());
    }
}
