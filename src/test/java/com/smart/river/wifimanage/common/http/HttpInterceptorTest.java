/*
 * Runs HttpInterceptor inside a real OkHttpClient whose second interceptor captures the outgoing
 * request and answers with a canned JSON reply, so no network is used. The SDN key, secret, token,
 * session and version are first written into SDNManager's disk cache, where the interceptor finds
 * them. The test then checks that the body was replaced by an encoded form. It also checks the
 * signature header and each credential header.
 */
package com.smart.river.wifimanage.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.syterix.bobotv.AppTestBase;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.smart.river.wifimanage.common.APP;
import com.smart.river.wifimanage.common.cache.DiskCache;
import com.smart.river.wifimanage.manager.SDNManager;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpInterceptorTest extends AppTestBase {

    @Test
    public void encryptsTheBodyAndSignsItWithTokenTimestampAndSecret() throws Exception {
        APP.setInstance(RuntimeEnvironment.getApplication());
        DiskCache cache = SDNManager.getInstance().getDiskCache();
        cache.put("sdn_app_key", "key-1");
        cache.put("sdn_app_secret", "secret-1");
        cache.put("sdn_auth_key", "token-1");
        cache.put("sdn_session_key", "session-1");
        cache.put("sdn_version_name", "1.0.0");
        AtomicReference<Request> sent = new AtomicReference<>();
        // Order matters: HttpInterceptor runs first, so the capturing lambda sees the rewritten
        // request; the lambda never calls proceed, so the chain ends there.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HttpInterceptor())
                .addInterceptor(chain -> {
                    sent.set(chain.request());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                            .message("OK").body(ResponseBody.create("{\"code\":\"0\"}", MediaType.get("application/json")))
                            .build();
                }).build();
        // The request carries isEncode set to 1 and a body holding a serial number that must not
        // survive the rewrite in clear.
        Request request = new Request.Builder().url("http://127.0.0.1/sdn/sdk/default").header("isEncode", "1")
                .post(RequestBody.create("{\"sn\":\"GW2000A0001\"}", MediaType.get("application/json"))).build();

        // execute runs both interceptors on this thread, so the request is captured once it
        // returns; close releases the canned body.
        client.newCall(request).execute().close();

        Request signed = sent.get();
        Buffer buffer = new Buffer();
        // The rewritten body is copied into an okio Buffer so it can be read as UTF-8 text.
        signed.body().writeTo(buffer);
        String body = buffer.readUtf8();
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        assertTrue(json.has("sign") && json.has("encodeString"));
        assertFalse(body.contains("GW2000A0001"));
        // Recomputes the signature as Base64 of HmacSHA1, keyed with the app secret, over the
        // token, then the x-timestamp header, then the rewritten body text. Reading the timestamp
        // back from the header means the test needs no clock control.
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("secret-1".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String expected = Base64.getEncoder().encodeToString(
                mac.doFinal(("token-1" + signed.header("x-timestamp") + body).getBytes(StandardCharsets.UTF_8)));
        assertEquals(expected, signed.header("x-content-signature"));
        // The remaining headers carry the cached app key, token, session and version unchanged.
        assertEquals("key-1", signed.header("x-appkey"));
        assertEquals("token-1", signed.header("x-token"));
        assertEquals("session-1", signed.header("x-session"));
        assertEquals("1.0.0", signed.header("x-version"));
    }
}
